/*
 * Asks the server for the latest release of this device's edition and hands it to a callback when
 * it is newer than the installed client. Otherwise it can show a toast. checkUpdate sends the
 * edition and the client version through ApiClient, and the anonymous callback decides among
 * callback, toast or silence.
 */
package cn.valririo.www.util

import android.app.Activity
import android.text.TextUtils
import app.login.ApiCallback
import app.login.ApiClient
import app.session.AppConfig
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.vo.SdkVersion
import java.util.HashMap
import kotlin.LazyThreadSafetyMode
import res.StringRes
import api.ApiConstants

class VersionChecker {
    companion object {
        /**
         * SYNCHRONIZED makes the single instance get built once, on first access, even when
         * several threads reach it.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VersionChecker() }
    }

    fun checkUpdate(
        activity: Activity,
        isPad: Boolean,
        isShowToast: Boolean,
        matchUpdateCallback: MatchUpdateCallback?
    ) {
        val params = HashMap<String, Any>(4)
        // The edition combines device type and suffix. For example, a pad with suffix "x" sends
        // "android_pos_pad_x".
        val edition = if (isPad) "android_pos_pad" else "android_pos_phone"
        val fullEdition = edition + "_" + AppConfig.editionSuffix
        val clientVersion = AppVersionInfo.getClientVersion()
        params["edition"] = fullEdition
        params["clientVersion"] = clientVersion
        ApiClient.request(ApiConstants.buildUrl("version/get/"), activity, params, SdkVersion::class.java, null, object : ApiCallback {
            override fun success(response: ApiRespondData<*>) {
                if (response.isSuccess && response.result != null) {
                    val result = response.result as SdkVersion
                    // An update needs a non-empty number and url. The number is compared with
                    // clientVersion part by part as numbers, so 2.10.0 is newer than 2.9.0.
                    if (!TextUtils.isEmpty(result.number)
                        && compareVersions(result.number, clientVersion) > 0
                        && !TextUtils.isEmpty(result.url)
                    ) {
                        // A non-empty choosableNumber limits the callback to a client whose
                        // version string equals it exactly. On a mismatch, the return below also
                        // skips the toast, so the user sees nothing.
                        if (!TextUtils.isEmpty(result.choosableNumber)) {
                            if (clientVersion == result.choosableNumber) {
                                matchUpdateCallback?.onVersionMatched(result)
                            }
                        } else {
                            matchUpdateCallback?.onVersionMatched(result)
                        }
                        return
                    }
                    // Reached when the server's version is missing, not newer or has no url; the
                    // toast says the version is already current.
                    if (isShowToast)
                        ManagerApp.getInstance().showToast(StringRes.version_new_already)
                }else
                {
                    // An unsuccessful reply or a null result shows the error toast, if toasts were
                    // requested.
                    if (isShowToast)
                    ManagerApp.getInstance().showToast(StringRes.version_new_error)
                }
            }

            override fun error(response: ApiRespondData<*>) {
                if (isShowToast)
                    ManagerApp.getInstance().showToast(StringRes.version_new_error)
            }

        })
    }

    /**
     * Compares dot-separated versions part by part as numbers; a missing or non-numeric part
     * counts as 0.
     */
    private fun compareVersions(a: String, b: String): Int {
        val x = a.split(".")
        val y = b.split(".")
        for (i in 0 until maxOf(x.size, y.size)) {
            // For example, "2.10" against "2.9.1" ties on 2, then 10 beats 9, giving a positive
            // result. "2.0" against "2" gives 0.
            val c = (x.getOrNull(i)?.toIntOrNull() ?: 0)
                .compareTo(y.getOrNull(i)?.toIntOrNull() ?: 0)
            if (c != 0) return c
        }
        return 0
    }

    /**
     * The callback parameter may be null, in which case checkUpdate only shows toasts.
     */
    interface MatchUpdateCallback {
        fun onVersionMatched(version: SdkVersion)
    }
}

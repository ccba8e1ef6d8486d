package app.login

import android.content.Context
import api.ApiConstants
import app.dao.PassProductManager
import app.session.AppConfig
import app.session.AppSession
import app.session.LoginData
import cache.CacheCleaner
import cn.garravan.valririo.checkout.domain.PassProduct
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.util.DateFormatter
import cn.valririo.www.vo.SdkCashier
import cn.valririo.www.vo.SdkGuider
import dao.GuiderManager
import data.LocalStore
import device.DeviceInfoProvider

/**
 * The login of the store account and a cashier: the POS server checks both, and the login is put
 * into effect and kept on the device, so the next start is logged in ([restore]).
 */
object CashierLogin {

    /** The server's answer: the cashier, and the store's guiders and pass products. */
    class LoginResult {
        var cashier: SdkCashier? = null
        var guiders: List<SdkGuider> = ArrayList()
        var passProducts: List<PassProduct> = ArrayList()
    }

    /** Whether a cashier is logged in. */
    @JvmStatic
    fun isLoggedIn(): Boolean = AppSession.cashierData?.loginCashier != null

    /** Logs in; listener hears success once the login is in effect, or error with the server's refusal. */
    fun login(context: Context, account: String, password: String, jobNumber: String, cashierPassword: String, listener: CommonApiListener) {
        val body = mapOf("account" to account, "password" to password, "jobNumber" to jobNumber, "cashierPassword" to cashierPassword)
        ApiClient.postRequest(ApiConstants.buildUrl("cashier/login"), context, body, LoginResult::class.java, 0, object : ApiCallback {
            override fun success(response: ApiRespondData<*>) {
                val result = response.result as LoginResult?
                if (!response.isSuccess || result == null) {
                    listener.error(response.allErrorMessage)
                    return
                }
                GuiderManager.save(result.guiders)
                PassProductManager.save(result.passProducts)
                val cashierData = LoginData()
                cashierData.loginCashier = result.cashier
                cashierData.loginDatetime = DateFormatter.getDateTimeStr()
                start(account, password, cashierData)
                LocalStore.saveLogin(AppSession.loginAccount, cashierData)
                listener.success()
            }

            override fun error(response: ApiRespondData<*>) {
                listener.error(response.volleyErrorMessage)
            }
        })
    }

    /** At the app's start: the login kept on the device, if any, is put into effect. */
    @JvmStatic
    fun restore() {
        val account = LocalStore.queryLoginAccount() ?: return
        val cashierData = LocalStore.queryCashierData() ?: return
        start(account.account, account.password, cashierData)
    }

    /** The session and the device forget the login. */
    @JvmStatic
    fun logout() {
        AppSession.loginAccount.account = ""
        AppSession.loginAccount.password = ""
        AppSession.cashierData = null
        LocalStore.saveLogin(null, null)
    }

    private fun start(account: String, password: String, cashierData: LoginData) {
        AppSession.loginAccount.account = account
        AppSession.loginAccount.password = password
        AppSession.cashierData = cashierData
        takeEffect()
    }

    /** Puts the cashier in AppSession into effect (also as the gate settings close with a kept login). */
    fun takeEffect() {
        ManagerApp.setLoginType(1)
        AppConfig.appMode = 1
        AppConfig.cashierType = 3
        ManagerApp.getInstance().initAfterLogin()
        CacheCleaner.clear()
        AppSession.deviceInfo = DeviceInfoProvider.getDeviceInfo()
    }
}

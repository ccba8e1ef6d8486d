/*
 * Checks that a store whose face configuration picks the offline platform gets the offline section
 * of the face settings screen, and that its sync button fills the local face store. The test logs
 * in, waits on the main thread until the configuration loaded by that login reports the offline
 * platform, and only then builds and drives the screen. The teardown resets the shared face
 * configuration, empties the local faces and logs out, so no later test starts with them.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting

import android.view.View
import android.widget.TextView
import app.login.CashierLogin
import cn.garravan.valririo.sync.entity.FaceConfigModel
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.http.faceDetect.FaceController
import cn.valririo.www.http.faceDetect.ValririoOfflineFaceApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testsupport.PosServerRule
import testsupport.awaitMain
import testsupport.logIn

/** The face settings of a store whose face configuration, loaded at login, chose the offline platform. */
@RunWith(RobolectricTestRunner::class)
class TelroDorFaceSettingActivityTest {

    @get:Rule
    val pos = PosServerRule()

    @After
    fun forget() {
        // FaceController.faceConfigModel is static state filled at login, so a fresh model keeps
        // the offline choice from carrying into other tests.
        FaceController.faceConfigModel = FaceConfigModel()
        ValririoOfflineFaceApi.clearLocalAllFaces()
        CashierLogin.logout()
    }

    @Test
    fun theOfflinePlatformsSyncLoadsTheStoresFaces() {
        logIn()
        // The configuration arrives after logIn returns, so the screen is built only once this
        // holds.
        awaitMain { FaceController.isValririoOfflineFace() }
        Robolectric.buildActivity(TelroDorFaceSettingActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.offline_face_ll).visibility)
            activity.findViewById<View>(R.id.pospalface_sync_data_tv).performClick()
            // The sync runs asynchronously; the toast marks its end, and only then is the count
            // read, one face here.
            awaitMain { ShadowToast.getTextOfLatestToast() == "人脸数据同步完成" }
            assertEquals("人脸数：1", activity.findViewById<TextView>(R.id.face_count_tv).text.toString())
        }
    }
}

package cn.valririo.www.app

import app.session.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ManagerAppTest {

    @After
    fun resetModes() {
        AppConfig.appMode = 0
        ManagerApp.appMode = 0
    }

    @Test
    fun startsFromManifestAndTakesTheLoginAppMode() {
        // The manifest names ManagerApp, so it is the application Robolectric starts.
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, ManagerApp.getInstance())

        // The local login on the settings screen sets the app mode, then initAfterLogin, after
        // which the printer setup reads ManagerApp.appMode.
        ManagerApp.setLoginType(1)
        AppConfig.appMode = 1
        ManagerApp.getInstance().initAfterLogin()
        assertEquals(1, ManagerApp.appMode)
    }
}

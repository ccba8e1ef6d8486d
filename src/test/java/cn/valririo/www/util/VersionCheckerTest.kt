/*
 * Runs VersionChecker.checkUpdate against the server that PosServerRule sets up, on a plain
 * Activity. Each test watches for one of two outcomes: a version handed to the Offer callback, or
 * a toast. The check answers asynchronously, so each test waits on the main looper with awaitMain
 * for whichever outcome it expects.
 */
package cn.valririo.www.util

import android.app.Activity
import cn.valririo.www.vo.SdkVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.PosServerRule
import testsupport.awaitMain

@RunWith(RobolectricTestRunner::class)
class VersionCheckerTest {

    @get:Rule
    val pos = PosServerRule()

    /**
     * JUnit creates a new test instance per test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Keeps the last offered version, and stays null when nothing is offered.
     */
    private class Offer : VersionChecker.MatchUpdateCallback {
        var version: SdkVersion? = null

        override fun onVersionMatched(version: SdkVersion) {
            this.version = version
        }
    }

    @Test
    fun aNewerVersionForThePhoneEditionIsOffered() {
        val offer = Offer()
        // The server's answer for this edition is expected to offer version 2.1.0 with its
        // download URL.
        VersionChecker.instance.checkUpdate(activity, false, true, offer)
        awaitMain { offer.version != null }
        assertEquals("2.1.0", offer.version!!.number)
        assertEquals("http://127.0.0.1/apk/telroDorSystem-2.1.0.apk", offer.version!!.url)
    }

    @Test
    fun anEditionTheServerDoesNotKnowOrNoAnswerToastsTheError() {
        val offer = Offer()
        // Only the second argument differs from the first test. With true, the check is expected
        // to end in the error toast instead of an offer.
        VersionChecker.instance.checkUpdate(activity, true, true, offer)
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("检查新版本失败", ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        // With the server stopped, the same call fails to connect and gives the same toast, and
        // the offer stays empty.
        pos.server.stop()
        VersionChecker.instance.checkUpdate(activity, false, true, offer)
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("检查新版本失败", ShadowToast.getTextOfLatestToast())
        assertNull(offer.version)
    }

    @Test
    fun versionsAreComparedPartByPartAsNumbers() {
        // The server offers 2.1.0; a client at 10.2.0 is newer, though "10.2.0" sorts first as text.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).versionName = "10.2.0"
        val offer = Offer()
        VersionChecker.instance.checkUpdate(activity, false, true, offer)
        awaitMain { offer.version != null || ShadowToast.getTextOfLatestToast() != null }
        assertNull(offer.version)
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())
    }
}

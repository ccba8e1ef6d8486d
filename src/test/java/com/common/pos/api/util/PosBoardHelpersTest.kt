/*
 * Exercises the device helper classes PosUtil, F10SensorUtil, DeviceHelper, NorvaLix and
 * PhController under Robolectric, using pseudo-terminals from Pty in place of serial ports. Serial
 * tests read the exact request bytes a helper writes, answer with a fixed reply frame and check
 * the callback or return value. Calls that block waiting for a reply run on another thread, or the
 * test polls a queue with a timeout. Broadcast-based helpers are checked through the shadow
 * application's list of sent intents, idling the main looper so receivers run. The NorvaLix
 * singleton is cleared after each test.
 */
package com.common.pos.api.util

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.dorlenia.sensor.DeviceHelper
import com.norvalix.NorvaLix
import com.quarirex.library.PhController
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Pty
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PosBoardHelpersTest {

    /**
     * Clearing mInstance by reflection makes the next getInstance build a new object around the
     * next test's application.
     */
    @After
    fun forgetNorvaLix() {
        // the helper is a singleton holding the test's application
        NorvaLix::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun f10SensorReadsHumidityAndTemperatureOverModbus() {
        // the sensor's port is fixed; the pty is linked there when the test may make the node
        assumeTrue(File("/dev").canWrite() && !File("/dev/ttyHSL3").exists())
        val sensor = F10SensorUtil.getInstance()
        // getSensorData blocks until a reply or a timeout, so it runs on this thread while the
        // test plays the device on the pty.
        val reading = Executors.newSingleThreadExecutor()
        Pty("/dev/ttyHSL3").use { pty ->
            sensor.initSerial()
            val data = reading.submit<FloatArray?> { sensor.getSensorData() }
            // The request is compared byte for byte before any reply is written.
            assertEquals("010300000002C40B", pty.read(8))
            // 4 data bytes: humidity 0x025D = 60.5 %, temperature 0x010F = 27.1 °C
            pty.write("010304025D010FCAFE")
            // A tolerance of 0 means the decoded floats must match exactly.
            assertArrayEquals(floatArrayOf(60.5f, 27.1f), data.get(3, TimeUnit.SECONDS), 0f)
            // no reply within 500 ms gives null
            assertNull(reading.submit<FloatArray?> { sensor.getSensorData() }.get(3, TimeUnit.SECONDS))
            sensor.destroySerial()
        }
        reading.shutdown()
    }

    @Test
    fun irCalibrationReportsTheCameraRepliesAcrossRestarts() {
        val events = LinkedBlockingQueue<String>()
        val callback = object : PosUtil.AdjustIrCallback {
            override fun adjustFail() { events.add("fail") }
            override fun adjustSuccess() { events.add("success") }
            override fun adjusting() { events.add("adjusting") }
        }
        val posUtil = PosUtil(RuntimeEnvironment.getApplication())
        Pty().use { pty ->
            posUtil.startAdjustIR(pty.device, callback, 0)
            assertEquals("53353541", pty.read(4))
            pty.write("53FF36FF36FF41")
            // The first reply frame is reported through adjusting().
            assertEquals("adjusting", events.poll(3, TimeUnit.SECONDS))
            posUtil.stopAdjustIR()
            // Stopping and starting again on the same PosUtil is expected to send the same request
            // and listen again.
            posUtil.startAdjustIR(pty.device, callback, 0)
            assertEquals("53353541", pty.read(4))
            pty.write("53FF4EFF4FFF41")
            // A different reply frame is reported through adjustFail().
            assertEquals("fail", events.poll(3, TimeUnit.SECONDS))
            posUtil.stopAdjustIR()
        }
    }

    @Test
    fun posUtilJavaPathsRunWithTheStandInLibrary() {
        // no relay on this host: the stand-in native answers -1
        assertEquals(-1, PosUtil.setRelayPower(1))
        assertEquals(-1, PosUtil.checkPhysicalStatus())
        // Port 2 with mode 1 is expected to give this path as returned, with no leading slash.
        assertEquals("dev/ttyS1", PosUtil.getRSSerialPort(2, 1))
        assertEquals(-2, PosUtil.sendSpecialWG("10201", 100, 2000))
    }

    @Test
    fun deviceHelperJavaPathsRunWithTheStandInLibrary() {
        val app = RuntimeEnvironment.getApplication()
        // The prefix length becomes a dotted mask: 24 ones fill three octets, and 20 ones give
        // 255.255 then 11110000 = 240 in the third.
        assertEquals("255.255.255.0", DeviceHelper.interMask2String(24))
        assertEquals("255.255.240.0", DeviceHelper.interMask2String(20))
        DeviceHelper.openLock(0)
        // Sends a static-IP broadcast, whose extras carry the addresses. The test reads the
        // gateway back below.
        DeviceHelper.controlEthStatic(app, true, "192.168.1.20", "192.168.1.1", "8.8.8.8", "8.8.4.4")
        // bars shown (systembar_hide 1): hiding sends the toggle, showing sends nothing
        Settings.System.putInt(app.contentResolver, "systembar_hide", 1)
        DeviceHelper.controlNavAndStateBar(app, false)
        DeviceHelper.controlNavAndStateBar(app, true)
        val sent: List<Intent> = shadowOf(app).broadcastIntents
        assertEquals(listOf("com.android.eth_static_ip", "com.android.changeBarHideStatus"), sent.map { it.action })
        assertEquals("192.168.1.1", sent[0].getStringExtra("gateway"))
        // No Ethernet information is available here, so the call returns null.
        assertNull(DeviceHelper.getEthInfo(app))
    }

    @Test
    fun inputBroadcastsArriveAgainAfterRegisteringAnew() {
        val app = RuntimeEnvironment.getApplication()
        val cards = mutableListOf<String>()
        val posUtil = PosUtil(app)
        posUtil.setListener(object : InputListener {
            override fun physical(position: Int, value: Int) {}
            override fun input(name: String, state: Int) {}
            override fun input(input1: Int, input2: Int) {}
            override fun wiegandInput(bytes: ByteArray) { cards.add(String(bytes)) }
        })
        posUtil.registerInputBroadcast()
        posUtil.unRegisterInputBroadcast()
        // Registering again after unregistering must attach a working receiver, or the broadcast
        // below would be lost.
        posUtil.registerInputBroadcast()
        app.sendBroadcast(Intent("com.android.action.WIEGANDINPUT").putExtra("data", "1234567".toByteArray()))
        // Idling runs the receiver, which passes the broadcast's data bytes to wiegandInput.
        shadowOf(Looper.getMainLooper()).idle()
        posUtil.unRegisterInputBroadcast()
        assertEquals(listOf("1234567"), cards)
        // made without a context: there is no receiver to register
        PosUtil().registerInputBroadcast()
        PosUtil().unRegisterInputBroadcast()
    }

    @Test
    fun rs485SwitchWithoutProductVersionDoesNothing() {
        // With no product version to act on, the switch returns 0.
        assertEquals(0, PosUtil.selectRS485_RS232(1))
    }

    @Test
    fun execCmdReturnsTheCommandOutput() {
        val results = LinkedBlockingQueue<String>()
        val norvaLix = NorvaLix.getInstance(RuntimeEnvironment.getApplication())
        norvaLix.setExecCmdListener { results.add(it) }
        norvaLix.execCmd(false, "echo gate-01")
        // poll without a timeout means the output must already be delivered when execCmd returns.
        // echo adds the trailing newline.
        assertEquals("gate-01\n", results.poll())
    }

    @Test
    fun norvaLixReadsTheMediaVolume() {
        val app = RuntimeEnvironment.getApplication()
        (app.getSystemService(android.content.Context.AUDIO_SERVICE) as AudioManager)
            .setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        // GetVolume reads the music stream, which was set to 5 just above.
        assertEquals(5, NorvaLix.getInstance(app).GetVolume(app))
    }

    @Test
    fun silentInstallLaunchesNoOtherPackageThatChanges() {
        val app = RuntimeEnvironment.getApplication()
        NorvaLix.getInstance(app).silentInstall("/sdcard/abc.apk")
        // The change broadcast names this app's own package. After idling, no activity start is
        // recorded.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:" + app.packageName)))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun phControllerShutsDownAndRebootsAsNamed() {
        val app = RuntimeEnvironment.getApplication()
        PhController.shutdown(app)
        PhController.reboot(app)
        // Each call sends one broadcast, recorded in call order.
        assertEquals(listOf("action.shutdown.by.app", "action.reboot.by.app"),
            shadowOf(app).broadcastIntents.map { it.action })
    }

    @Test
    fun ledReadsReportAFailedCommandAsAFailure() {
        // no getprop on this host: the shell answers 127
        val app = RuntimeEnvironment.getApplication()
        val results = mutableListOf<String>()
        val listener = object : PhController.OnResultListener {
            override fun onGetValue(value: String) { results.add("value $value") }
            override fun onSuccess(result: String) { results.add("success $result") }
            override fun onFailure(errorType: Int, error: String) { results.add("failure $errorType") }
        }
        PhController.whiteLight_Control_Read_Status(app, listener)
        PhController.whiteLight_Control_Read_Progress(app, listener)
        val end = System.currentTimeMillis() + 5000
        // Results come back on the main looper, so the loop keeps idling it until both arrive or 5
        // seconds pass.
        while (results.size < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Both reads report the shell's exit status 127 through onFailure, and neither reaches
        // onGetValue.
        assertEquals(listOf("failure 127", "failure 127"), results)
    }
}

package com.dorlenia

import com.dorlenia.cardreaderhelper.CardReaderHelper
import com.dorlenia.rgblightslibrary.RGBLightsHelper
import com.dorlenia.serialport.SerialPortTest
import com.dorlenia.serialportlibrary.SerialTempHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Pty
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DorleniaSerialHelpersTest {

    @Test
    fun rgbLightBarGetsColourBreathingAndFillFrames() {
        val lights = RGBLightsHelper.getInstance()
        // no /dev/ttyS3 here: the failed open leaves the helper free to open the given port
        assertFalse(lights.init())
        Pty().use { pty ->
            // a folder can't be opened as a port; the failure leaves the helper free again
            assertFalse(lights.init(File(pty.device).parent, 9600))
            assertTrue(lights.init(pty.device, 9600))
            lights.setBrightness(200)
            lights.green(true)
            assertEquals("A507FFA000C80000EE5A", pty.read(10))
            lights.breathingLamp(RGBLightsHelper.BREATHING_BLUE_LIGHT, 10)
            assertEquals("A508FFA101030A00D2EE5A", pty.read(11))
            lights.controlFillLight(300)
            assertEquals("A508FFA300FA0000EE5A", pty.read(10))
            lights.closeRGB()
            assertEquals("A507FFA000000000EE5A", pty.read(10))
            lights.close()
        }
    }

    @Test
    fun temperatureModuleAnswersSelfCheckAndTemperature() {
        val helper = SerialTempHelper.getInstance()
        val infos = LinkedBlockingQueue<String>()
        helper.setSerialTempListener(object : SerialTempHelper.SerialTempListener {
            override fun onTestInfoListener(hex: String) { infos.add(hex) }
            override fun onTempInfoListener(temp: Float, part1: Int, part2: Int) { infos.add("$temp $part1 $part2") }
        })
        assertFalse(helper.init())
        Pty().use { pty ->
            assertFalse(helper.init(File(pty.device).parent, 115200))
            assertTrue(helper.init(pty.device, 115200))
            assertTrue(helper.checkHumanTemp())
            assertEquals("A55501FB", pty.read(4))
            pty.write("A55501FB")
            assertEquals("A55501FB", infos.poll(3, TimeUnit.SECONDS))
            // a frame with a wrong sum is dropped (35.83 °C never shows), a right one reported:
            // 36.50 °C = 0x0E42, low byte first
            pty.write("A555FF0D01024E")
            Thread.sleep(200)
            pty.write("A555420E01024D")
            assertEquals("36.5 1 2", infos.poll(3, TimeUnit.SECONDS))
            // 37.20 °C = 0x0E88, whose sum byte 0x93 is above 0x7F
            pty.write("A555880E010293")
            assertEquals("37.2 1 2", infos.poll(3, TimeUnit.SECONDS))
            helper.close()
        }
    }

    @Test
    fun cardReaderOnItsBoardPortPassesCardBytesOn() {
        // the helper's port is fixed; the pty is linked there when the test may make the node
        assumeTrue(File("/dev").canWrite() && !File("/dev/ttyS4").exists())
        val reader = CardReaderHelper.getInstance()
        val reads = LinkedBlockingQueue<String>()
        reader.setCardReaderListener { buffer, size -> reads.add(buffer.take(size).joinToString("") { "%02X".format(it) }) }
        // the port isn't there yet: the failed open leaves the helper free to try again
        reader.initCardReader()
        Pty("/dev/ttyS4").use { pty ->
            reader.initCardReader()
            assertEquals("1A540D", pty.read(3))
            pty.write("02A1B2C3D403")
            assertEquals("02A1B2C3D403", reads.poll(3, TimeUnit.SECONDS))
            reader.close()
            assertEquals("1A550D", pty.read(3))
            // closed readers open again
            reader.initCardReader()
            assertEquals("1A540D", pty.read(3))
            reader.close()
            assertEquals("1A550D", pty.read(3))
        }
    }

    @Test
    fun serialPortResendsOnlyTheLatestData() {
        val port = SerialPortTest()
        Pty().use { pty ->
            assertTrue(port.openSerialPort(pty.device))
            port.writeData(byteArrayOf(0x11))
            assertEquals("11", pty.read(1))
            port.writeData(byteArrayOf(0x22))
            // outside special mode the latest data is sent again every second, the earlier no more
            assertEquals("222222", pty.read(3, 4000))
            port.closeSerialPort()
        }
    }

    @Test
    fun serialPortReadingStopsAtEndOfStream() {
        // a plain file plays a device whose stream ends after one read
        val file = File.createTempFile("port", null).apply { writeBytes(byteArrayOf(0x02, 0x41, 0x03)) }
        val sizes = LinkedBlockingQueue<Int>()
        val port = SerialPortTest()
        port.setSpecialSerialPort()
        port.setOnSerialPortChanged { _, size, _ -> sizes.add(size) }
        assertTrue(port.openSerialPort(file.path))
        Thread.sleep(300)
        port.closeSerialPort()
        file.delete()
        assertEquals(listOf(3), sizes.take(2))
    }
}

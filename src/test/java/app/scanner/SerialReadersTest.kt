package app.scanner

import android.os.Looper
import app.login.CommonApiListener
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import com.squareup.otto.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import testsupport.Pty
import java.io.File

/**
 * The serial QR scanner, the Telpo scanner and the serial card reader on their board ports (a pty
 * linked there): the bytes the device sends reach the bus as InputEvents.
 */
@RunWith(RobolectricTestRunner::class)
class SerialReadersTest {

    class Inputs {
        val events = mutableListOf<String>()

        @Subscribe
        fun onInput(event: InputEvent) {
            events.add("${event.type}:${event.data}")
        }
    }

    class Results : CommonApiListener {
        val calls = mutableListOf<String>()
        override fun success() { calls.add("success") }
        override fun error(msg: String?) { calls.add("error:$msg") }
    }

    private val inputs = Inputs()

    @Before
    fun register() = BusProvider.getInstance().register(inputs)

    @After
    fun unregister() = BusProvider.getInstance().unregister(inputs)

    /** The next event on the bus; the reader posts from its thread, the bus delivers on main. */
    private fun nextInput(): String {
        val deadline = System.currentTimeMillis() + 3000
        while (inputs.events.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no InputEvent", inputs.events.isNotEmpty())
        return inputs.events.removeAt(0)
    }

    private fun Pty.writeText(text: String) = write(text.toByteArray().joinToString("") { "%02X".format(it) })

    @Test
    fun serialScannerPostsEachCodeWithoutQuotesAndLineEnds() {
        assumeTrue(File("/dev").canWrite() && !File("/dev/ttyUSB5").exists() && !File("/dev/ttyUSB6").exists())
        val scanner = SerialScanner()
        val results = Results()
        scanner.open(results)
        assertEquals(listOf("error:该没有二维码节点"), results.calls)
        Pty("/dev/ttyUSB5").use { pty ->
            scanner.open(results)
            assertEquals("success", results.calls.last())
            pty.writeText("'TK2025000001'\r\n")
            assertEquals("1:TK2025000001", nextInput())
            pty.writeText("\"https://t.example/q?c=88\"\r\n")
            assertEquals("1:https://t.example/q?c=88", nextInput())
            scanner.close()
        }
    }

    @Test
    fun serialCardReaderPostsBytesFourToSevenAsTheCardNumber() {
        assumeTrue(File("/dev").canWrite() && !File("/dev/ttyS4").exists())
        val results = Results()
        SerialCardReader().start(results)
        assertTrue(results.calls.single(), results.calls.single().startsWith("error:") && "/dev/ttyS4" in results.calls.single())
        Pty("/dev/ttyS4").use { pty ->
            val reader = SerialCardReader()
            reader.start(results)
            assertEquals("success", results.calls.last())
            pty.write("02A00800A1B2C3D40A03")
            assertEquals("1:A1B2C3D4", nextInput())
            pty.write("02A008000A1B2C3D5E03")
            assertEquals("1:0A1B2C3D", nextInput())
            reader.close()
        }
    }

    @Test
    fun telpoScannerOpensTheSerialNodeOfItsModelAndPostsScansAsTypeZero() {
        assumeTrue(File("/dev").canWrite() && !File("/dev/ttyUSB0").exists())
        val results = Results()
        HelloScanner().open(results)
        assertEquals(listOf("error:该机型还没适配：robolectric"), results.calls)
        ShadowBuild.setModel("TPS530")
        Pty("/dev/ttyUSB0").use { pty ->
            val scanner = HelloScanner()
            scanner.open(results)
            pty.writeText("6901234567892\r\n")
            assertEquals("0:6901234567892", nextInput())
            scanner.close()
        }
    }
}

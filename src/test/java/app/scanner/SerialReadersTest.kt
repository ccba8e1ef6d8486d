/*
 * Drives the app's serial readers through ptys created at their device paths and checks what they
 * post on the Otto bus. The posts are collected by an Inputs subscriber registered before each
 * test and unregistered after it. Tests that create nodes under /dev skip themselves through
 * assumeTrue when /dev is not writable or a node they need already exists. Pty reads and writes
 * hex, so two helpers convert between text and hex.
 */
package app.scanner

import android.os.Looper
import app.idcard.IdCardReadListener
import app.idcard.IdCardReader
import app.login.CommonApiListener
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.IdCard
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
import testsupport.awaitMain
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * The serial QR scanner, the Telpo and P8 scanners and the serial and P8 card readers on their
 * board ports (a pty linked there, the P8 power node too): the bytes the device sends reach the
 * bus as InputEvents, and none once the reader is closed. Also the ID card reader's loop.
 */
@RunWith(RobolectricTestRunner::class)
class SerialReadersTest {

    /**
     * Records each InputEvent as "type:data" in arrival order, so "1:A1B2C3D4" is type 1 with that
     * data.
     */
    class Inputs {
        val events = mutableListOf<String>()

        @Subscribe
        fun onInput(event: InputEvent) {
            events.add("${event.type}:${event.data}")
        }
    }

    class Results : CommonApiListener {
        /**
         * Synchronized because a reader may call the listener from its own thread while the test
         * reads the list.
         */
        val calls: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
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
        // Polls for up to 3 s, idling the main looper each round so that posts queued for main are
        // delivered. It fails if nothing came; otherwise it removes and returns the oldest event,
        // so each call consumes one.
        val deadline = System.currentTimeMillis() + 3000
        while (inputs.events.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no InputEvent", inputs.events.isNotEmpty())
        return inputs.events.removeAt(0)
    }

    /**
     * Sends text as two hex digits per byte, so "AB" goes out as "4142".
     */
    private fun Pty.writeText(text: String) = write(text.toByteArray().joinToString("") { "%02X".format(it) })

    /** The text the app wrote on this node, up to [count] characters. */
    private fun Pty.readText(count: Int, timeoutMs: Long = 3000) =
        String(read(count, timeoutMs).chunked(2).map { it.toInt(16).toByte() }.toByteArray())

    /** No InputEvent is posted within a while. */
    private fun assertNoInput() {
        // Waits 300 ms so that a late post would have time to be queued, then delivers anything
        // pending before checking that the list is empty.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), inputs.events)
    }

    @Test
    fun serialScannerPostsEachCodeWithoutQuotesAndLineEnds() {
        // Runs only when neither node exists yet and /dev is writable.
        assumeTrue(File("/dev").canWrite() && !File("/dev/ttyUSB5").exists() && !File("/dev/ttyUSB6").exists())
        val scanner = SerialScanner()
        val results = Results()
        scanner.open(results)
        // Before any node exists, open reports the missing-node error through the listener and
        // does not throw.
        assertEquals(listOf("error:该没有二维码节点"), results.calls)
        Pty("/dev/ttyUSB5").use { pty ->
            scanner.open(results)
            assertEquals("success", results.calls.last())
            pty.writeText("'TK2025000001'\r\n")
            // The surrounding quotes and the CR LF are stripped, and the code is posted with type
            // 1.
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
        // With no node, start reports exactly one error, and the error names /dev/ttyS4.
        assertTrue(results.calls.single(), results.calls.single().startsWith("error:") && "/dev/ttyS4" in results.calls.single())
        Pty("/dev/ttyS4").use { pty ->
            val reader = SerialCardReader()
            reader.start(results)
            assertEquals("success", results.calls.last())
            // Frame bytes 02 A0 08 00 A1 B2 C3 D4 0A 03: bytes 4 to 7, counted from 0, give
            // A1B2C3D4.
            pty.write("02A00800A1B2C3D40A03")
            assertEquals("1:A1B2C3D4", nextInput())
            // In 02 A0 08 00 0A 1B 2C 3D 5E 03, the card number keeps its leading 0A.
            pty.write("02A008000A1B2C3D5E03")
            assertEquals("1:0A1B2C3D", nextInput())
            // a frame cut short holds no card number
            pty.write("02A00800")
            // The pause lets the short frame be read on its own; the full frame after it must
            // still be posted.
            Thread.sleep(300)
            pty.write("02A00800D4C3B2A10A03")
            assertEquals("1:D4C3B2A1", nextInput())
            reader.close()
        }
    }

    @Test
    fun telpoScannerOpensTheSerialNodeOfItsModelAndPostsScansAsTypeZero() {
        assumeTrue(File("/dev").canWrite() && !File("/dev/ttyUSB0").exists())
        val results = Results()
        HelloScanner().open(results)
        // Under Robolectric, the model name is "robolectric", which the scanner does not support,
        // so open fails with that name in the message.
        assertEquals(listOf("error:该机型还没适配：robolectric"), results.calls)
        // With this model set, the scanner reads from /dev/ttyUSB0, where the pty below is
        // created.
        ShadowBuild.setModel("TPS530")
        Pty("/dev/ttyUSB0").use { pty ->
            val scanner = HelloScanner()
            scanner.open(results)
            pty.writeText("6901234567892\r\n")
            // This scanner posts scans with type 0, where the serial readers use type 1.
            assertEquals("0:6901234567892", nextInput())
            scanner.close()
        }
    }

    @Test
    fun p8CardReaderPowersUpOnceForTwoStartsAndStopsOnClose() {
        assumeTrue(File("/dev").canWrite() && !File("/dev/ttyS9").exists() && !File("/dev/power").exists())
        Pty("/dev/power").use { power ->
            Pty("/dev/ttyS9").use { pty ->
                val results = Results()
                val reader = RfidCardReader()
                // Started twice on the same reader; both starts report success.
                reader.start(results)
                reader.start(results)
                // The callbacks can arrive after start returns, so the test waits for both.
                awaitMain { results.calls.size == 2 }
                assertEquals(listOf("success", "success"), results.calls)
                // off (the close before the first open), then one power cycle
                assertEquals("909091", power.readText(6))
                pty.write("A1B2C3D4")
                assertEquals("1:A1B2C3D4", nextInput())
                reader.close()
                // close writes "90" to the power node.
                assertEquals("90", power.readText(2))
                pty.write("0A1B2C3D")
                // After close, data on the port produces no InputEvent.
                assertNoInput()
            }
        }
    }

    @Test
    fun p8ScannerClosedWhileItsPortOpensStaysClosedAndUnpowered() {
        assumeTrue(File("/dev").canWrite() && !File("/dev/ttyACM0").exists() && !File("/dev/power").exists())
        // the power node is a FIFO: the open waits at its relays until the test reads the node
        assertEquals(0, ProcessBuilder("mkfifo", "/dev/power").start().waitFor())
        // The FIFO is deleted even when an assertion fails, because later tests skip themselves
        // while /dev/power exists.
        try {
            Pty("/dev/ttyACM0").use { pty ->
                val results = Results()
                val scanner = ScannerReader()
                // close is called while open is still blocked writing to the power node.
                scanner.open(results)
                scanner.close()
                FileInputStream("/dev/power").use { power ->
                    awaitMain { results.calls.isNotEmpty() }
                    // Once the power node is read and the open finishes, it reports an error, not
                    // success, because close already ran.
                    assertTrue(results.calls.single(), results.calls.single().startsWith("error:"))
                    // both relays on for the open, then off again
                    assertEquals("21312030", String(power.readBytes()))
                }
                // Data on the port after that produces no InputEvent, so the scanner did not start
                // reading.
                pty.writeText("6901234567892\r\n")
                assertNoInput()
            }
        } finally {
            File("/dev/power").delete()
        }
    }

    @Test
    fun idCardReaderStartedAgainStopsItsEarlierLoop() {
        // With no reader present, each loop calls onFail. The first listener spins inside onFail
        // until it is released, which holds the first loop there while start is called again.
        val reader = IdCardReader()
        val firstFails = AtomicInteger()
        val held = AtomicBoolean(true)
        // no reader here: each loop reports "not connected"; the first loop is held in its report
        reader.start(object : IdCardReadListener {
            override fun onSuccess(idCard: IdCard) {}
            override fun onFail(msg: String) {
                firstFails.incrementAndGet()
                while (held.get()) Thread.yield()
            }
        })
        // Waits until the first loop is held inside its report.
        awaitMain { firstFails.get() > 0 }
        val secondFails = AtomicInteger()
        reader.start(object : IdCardReadListener {
            override fun onSuccess(idCard: IdCard) {}
            override fun onFail(msg: String) { secondFails.incrementAndGet() }
        })
        // Releases the first loop. If the second start had not stopped it, it would go on and call
        // onFail again.
        held.set(false)
        // Waits for more than two failures from the second loop, which gives the first loop time
        // to fail again if it were still running.
        awaitMain { secondFails.get() > 2 }
        Thread.sleep(100)
        reader.stop()
        // The first listener saw exactly one failure, so its loop ended once it was released.
        assertEquals(1, firstFails.get())
    }
}

package doorlock

import android.os.Looper
import app.telrodor.TelroDorSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Pty
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Opening the gate through DoorManager with the serial gate drivers, a pty playing the gate:
 * the frames the driver sends, and the statuses it reports from the gate's frames.
 */
@RunWith(RobolectricTestRunner::class)
class DoorLocksTest {

    private val events = LinkedBlockingQueue<String>()

    private val listener = object : DoorLockListener {
        override fun onStatus(code: Int) { events.add("status:$code") }
        override fun onInfo(msg: String) { events.add("info:$msg") }
        override fun error(msg: String) { events.add("error:$msg") }
    }

    private fun next(timeoutMs: Long = 3000): String? = events.poll(timeoutMs, TimeUnit.MILLISECONDS)

    /**
     * Switches to the lock type with its port on the pty, which readStatus opens. The listener
     * also monitors the gate: SerialDoorLock2 takes an open's listener only after writing the
     * frame, and the pty answers at once.
     */
    private fun useGate(type: Int, pty: Pty) {
        TelroDorSettings.setDoorLockPath(pty.device)
        DoorManager.switchDoorLockType(type)
        DoorManager.setListener(listener)
    }

    /** Releases the driver (its port and receiver thread) before the pty goes. */
    @After
    fun noDriver() = DoorManager.switchDoorLockType(DoorManager.typeNone)

    @Test
    fun serialDoorLock2OpensForOneAndTwoReportsPassesAndTimeoutAndDropsBadChecksums() {
        Pty().use { pty ->
            useGate(1, pty)
            // head EB, device 1, open 0x40, people, XOR of the four
            DoorManager.openDoor(1, listener)
            assertEquals("EB014001AB", pty.read(5))
            pty.write("EB01C0002A") // left open
            assertEquals("status:${DoorStatus.OPEN_SUCCESS_CODE}", next())
            pty.write("EB01AA1555") // one passed to the left
            assertEquals("status:${DoorStatus.PASS_CODE}", next())

            DoorManager.openDoor(2, listener)
            assertEquals("EB014002A8", pty.read(5))
            pty.write("EB01C1002B") // right open
            assertEquals("status:${DoorStatus.OPEN_SUCCESS_CODE}", next())
            pty.write("EB01AA1656")
            assertEquals("status:${DoorStatus.PASS_CODE}", next())
            pty.write("EB01AA1600") // bad checksum: dropped
            assertNull(next(300))
            pty.write("EB01AA1656")
            assertEquals("status:${DoorStatus.PASS_CODE}", next())

            DoorManager.openDoor(1, listener)
            assertEquals("EB014001AB", pty.read(5))
            pty.write("EB01AA1757") // nobody came
            assertEquals("status:${DoorStatus.WAIT_TIMEOUT_CODE}", next())
            noDriver()
        }
    }

    @Test
    fun serialDoorLocksOpenForOneAndTwoAndCloseAfterTheLastPassOrATimeout() {
        val open = "7E800001000080AA00010100DE627E"
        val openCounted = "7E800001000080AA00010101CE437E"
        val close = "7E800001000081AA0001018AAB7E"
        fun event(code: String) = "7E80000100 00${code}AA000101007E".replace(" ", "")
        Pty().use { pty ->
            useGate(6, pty)
            DoorManager.openDoor(1, listener)
            assertEquals(open, pty.read(15))
            pty.write(event("00"))
            assertEquals("status:${DoorStatus.OPEN_SUCCESS_CODE}", next())
            pty.write(event("61"))
            assertEquals("status:${DoorStatus.PASS_CODE}", next())
            assertEquals(close, pty.read(14))

            DoorManager.openDoor(2, listener)
            assertEquals(openCounted, pty.read(15))
            pty.write(event("00"))
            assertEquals("status:${DoorStatus.OPEN_SUCCESS_CODE}", next())
            pty.write(event("62"))
            assertEquals("status:${DoorStatus.PASS_CODE}", next())
            assertEquals("", pty.read(14, 300)) // one still to come: the gate stays open
            pty.write(event("61"))
            assertEquals("status:${DoorStatus.PASS_CODE}", next())
            assertEquals(close, pty.read(14))

            // the gate reports that nobody came
            DoorManager.openDoor(1, listener)
            assertEquals(open, pty.read(15))
            pty.write(event("00"))
            assertEquals("status:${DoorStatus.OPEN_SUCCESS_CODE}", next())
            pty.write(event("63"))
            assertEquals("status:${DoorStatus.WAIT_TIMEOUT_CODE}", next())
            assertEquals(close, pty.read(14))

            // opened for two and nobody passes: the lock closes after 10 s by itself
            DoorManager.openDoor(2, listener)
            assertEquals(openCounted, pty.read(15))
            pty.write(event("00"))
            assertEquals("status:${DoorStatus.OPEN_SUCCESS_CODE}", next())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            assertEquals(close, pty.read(14))

            // lock type 4, the Baseus serial gate, speaks the same protocol
            useGate(4, pty)
            DoorManager.openDoor(1, listener)
            assertEquals(open, pty.read(15))
            pty.write(event("00"))
            assertEquals("status:${DoorStatus.OPEN_SUCCESS_CODE}", next())
            noDriver()
        }
    }

    @Test
    fun reconnectingASerialGateEndsItsEarlierReceiver() {
        // lock type 1 (SerialDoorLock2) and 6 (SerialDoorLock), each with a frame it reports
        val stillReceiving = ArrayList<Int>()
        for ((type, frame) in listOf(1 to "EB01C0002A", 6 to "7E800001000061AA000101007E")) {
            Pty().use { pty ->
                useGate(type, pty)
                // the receiver is busy with the gate's frame while the lock is chosen again
                val receiver = AtomicReference<Thread>()
                val busy = AtomicBoolean(true)
                DoorManager.setListener(object : DoorLockListener {
                    override fun onStatus(code: Int) {
                        receiver.set(Thread.currentThread())
                        while (busy.get()) Thread.onSpinWait()
                    }
                    override fun onInfo(msg: String) {}
                    override fun error(msg: String) {}
                })
                pty.write(frame)
                val deadline = System.currentTimeMillis() + 3000
                while (receiver.get() == null && System.currentTimeMillis() < deadline) Thread.sleep(5)
                DoorManager.switchDoorLockType(type)
                busy.set(false)
                receiver.get().join(3000)
                if (receiver.get().isAlive) stillReceiving.add(type)
                noDriver()
            }
        }
        assertEquals(emptyList<Int>(), stillReceiving)
    }

    @Test
    fun doorManagerReportsNoDriverAndAGateThatNeverAnswers() {
        DoorManager.switchDoorLockType(DoorManager.typeNone)
        DoorManager.openDoor(1, listener)
        assertEquals("error:未设置门锁类型", next())
        Pty().use { pty ->
            useGate(1, pty)
            DoorManager.openDoor(1, listener)
            assertEquals("EB014001AB", pty.read(5))
            assertEquals("error:开闸超时", next(10_000))
            noDriver()
        }
    }
}

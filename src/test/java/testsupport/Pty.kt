package testsupport

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.file.Files

/**
 * A pty pair made by socat: the app opens [device] as its serial port and the test plays the
 * device on the other end, writing replies and reading the frames the app sent (as hex).
 */
class Pty(device: String? = null) : Closeable {
    private val dir = Files.createTempDirectory("pty").toFile()
    val device: String = device ?: File(dir, "device").path
    private val peer = File(dir, "peer")
    private val socat = ProcessBuilder("socat", "pty,raw,echo=0,link=${this.device}", "pty,raw,echo=0,link=$peer")
        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
    private val input: FileInputStream
    private val output: FileOutputStream

    init {
        val deadline = System.currentTimeMillis() + 5000
        while (!File(this.device).exists() || !peer.exists()) {
            check(System.currentTimeMillis() < deadline) { "socat made no pty" }
            Thread.sleep(10)
        }
        input = FileInputStream(peer)
        output = FileOutputStream(peer)
    }

    fun write(hex: String) = output.write(hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray())

    /** The next [count] bytes the app wrote, as uppercase hex; fewer if [timeoutMs] runs out first. */
    fun read(count: Int, timeoutMs: Long = 3000): String {
        val sb = StringBuilder()
        val deadline = System.currentTimeMillis() + timeoutMs
        while (sb.length < 2 * count && System.currentTimeMillis() < deadline) {
            if (input.available() > 0) sb.append("%02X".format(input.read())) else Thread.sleep(5)
        }
        return sb.toString()
    }

    override fun close() {
        input.close()
        output.close()
        socat.destroy()
        socat.waitFor()
        dir.deleteRecursively()
    }
}

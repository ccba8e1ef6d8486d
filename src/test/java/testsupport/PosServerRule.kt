package testsupport

import android.os.Looper
import app.login.ApiClient
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.util.AppSettings
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import standin.server.PosServer

/**
 * Starts the POS stand-in server on a free port of 127.0.0.1 for one test and points the app's
 * server address setting at it.
 */
class PosServerRule : ExternalResource() {

    lateinit var server: PosServer

    override fun before() {
        server = PosServer.start(0)
        AppSettings.putServerUrl(server.url)
        ApiClient.prepare(ManagerApp.getContext())
    }

    override fun after() {
        server.stop()
    }
}

/**
 * Runs the main looper until done() holds. Volley answers on its network thread and hands the
 * reply to the main looper, which Robolectric's paused looper only runs when told to.
 */
fun awaitMain(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "no reply within $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

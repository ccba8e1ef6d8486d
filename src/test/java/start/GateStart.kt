package start

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.telrodor.TelroDorSettings
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorLoginActivity
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorMainActivity
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.util.AppSettings
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testsupport.PosServerRule
import testsupport.awaitMain
import testsupport.typeLogin
import java.io.File
import java.net.ServerSocket
import java.net.Socket

/**
 * The app's start (README): starts the stand-in POS server and a local Mosquitto for the remote
 * door, launches the launcher TelroDorMainActivity under Robolectric (the app's host here), prints
 * the texts on screen and writes a PNG of each window to target/start-<screen>.png. A fresh install
 * first logs in on the login screen (the stand-in's store account gate-01, password 123456, cashier
 * 1001, password 1001); it has no pass mode, so the gate then opens its pass-mode screen, shown too.
 * -Dindustry=food|scenicSpot|training stores the store's industry and
 * -DpassType=N a pass type, as the pass-mode screen stores it; -DscanVerification=true the scenic
 * gate's verification method by scanned code, as the scenic pass-mode screen stores it.
 * Not a test: run it with `mvn -B -q test -Dtest=GateStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GateStart {

    @get:Rule
    val server = PosServerRule()

    @Test
    fun start() {
        val port = ServerSocket(0).use { it.localPort }
        val broker = ProcessBuilder("mosquitto", "-p", "$port").redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .redirectErrorStream(true).start()
        try {
            while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) Thread.sleep(20)
            AppSettings.putMqttBrokerUrl("tcp://127.0.0.1:$port")
            System.getProperty("industry")?.let {
                ManagerApp.getContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString("industry", it).commit()
            }
            System.getProperty("passType")?.let { TelroDorSettings.setPassType(it.toInt()) }
            System.getProperty("scanVerification")?.let { TelroDorSettings.setScanVerification(it.toBoolean()) }
            Robolectric.buildActivity(TelroDorMainActivity::class.java).setup().use { controller ->
                val gate = controller.get()
                // a fresh install logs in first, with the stand-in's account gate-01 and cashier 1001
                val login = shadowOf(gate).nextStartedActivity
                Robolectric.buildActivity(TelroDorLoginActivity::class.java, login).setup().use {
                    show(it.get())
                    typeLogin(it.get(), "gate-01", "123456", "1001", "1001")
                    awaitMain { it.get().isFinishing }
                    shadowOf(gate).receiveResult(login, shadowOf(it.get()).resultCode, null)
                }
                show(gate)
                val next = shadowOf(gate).nextStartedActivity ?: return
                Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
                    .setup().use { show(it.get()) }
            }
        } finally {
            broker.destroy()
        }
    }

    private fun show(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("== " + activity.javaClass.simpleName)
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

package app.session

import android.content.Context
import cn.valririo.www.app.ManagerApp
import printsupport.PrinterCallback
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.charset.Charset

/** Forgets the print engine's callbacks, so the next PrinterSetup run installs them again. */
fun resetPrintEngine() {
    PrintManager.printerCallback = null
    PrinterCallback.deviceCallback = null
    PrinterCallback.eventCallback = null
    PrintManager.printerDevices = ArrayList()
    AppSession.printerDevices = ArrayList()
}

/** Writes the app's stored settings (the printer settings PrinterSetup reads among them). */
fun putSettings(vararg values: Pair<String, Any>) {
    val edit = ManagerApp.getContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
    for ((key, value) in values) {
        when (value) {
            is Int -> edit.putInt(key, value)
            is Boolean -> edit.putBoolean(key, value)
            else -> edit.putString(key, value.toString())
        }
    }
    edit.commit()
}

/** A network printer on 127.0.0.1: accepts one connection on a free port and keeps what it is sent. */
class FakeNetworkPrinter : AutoCloseable {
    private val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).apply { soTimeout = 5000 }
    val port: Int get() = server.localPort

    /** The bytes of the next connection, up to its end. */
    fun receive(): ByteArray = server.accept().use { socket ->
        socket.soTimeout = 5000
        val out = ByteArrayOutputStream()
        socket.getInputStream().copyTo(out)
        out.toByteArray()
    }

    override fun close() = server.close()
}

fun ByteArray.gbk(): String = String(this, Charset.forName("GBK"))

package serial

import android_serialport_api.SerialPort
import android_serialport_api.SerialPortInterface
import java.io.File

/**
 * Opens the serial port of a gate, scanner or card reader by its device path and closes it again.
 * The serialport. and app.serialport. SerialPortFactory of the callers are this class.
 */
class SerialPortFactory {

    private var port: SerialPortInterface? = null

    /** Opens path at baudrate; throws when the node is missing or not readable and writable. */
    fun open(path: String, baudrate: Int): SerialPortInterface {
        val opened = SerialPort(File(path), baudrate, 0)
        port = opened
        return opened
    }

    /** Closes the port this factory opened last, if any. */
    fun close() {
        port?.close()
        port = null
    }
}

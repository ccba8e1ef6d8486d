/*
 * Reads card frames from serial port /dev/ttyS4 at 115200 baud and posts each card number as a
 * type-1 InputEvent. start opens the port on the caller's thread. On success it runs readRunnable
 * on BackgroundExecutor and reports success. close sets closed so the loop ends, then closes the
 * streams and the port factory.
 */
package app.scanner

import android.os.SystemClock
import android_serialport_api.SerialPortInterface
import app.login.CommonApiListener
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.InputEvent
import cn.valririo.www.util.StringUtil
import logging.Logger
import serial.SerialPortFactory
import logging.AppLogger
import executor.BackgroundExecutor
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class SerialCardReader : Reader2 {
    private var serialManager: SerialPortFactory? = null
    private var serialPort: SerialPortInterface? = null
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null
    private var closed = false
    private val buffer = ByteArray(1024)
    private val readRunnable = Runnable {
        while (!closed) {
            try {
                // Stops once close() has cleared the stream.
                val stream = inputStream ?: return@Runnable
                val available = stream.available()
                if (available == 0) {
                    SystemClock.sleep(50)
                    continue
                }
                // Waits 50 ms so bytes arriving meanwhile join the same read.
                SystemClock.sleep(50)
                if (closed) return@Runnable
                val length = inputStream!!.read(buffer)
                // A read shorter than a frame holds no whole card number.
                if (length < 8) continue
                // The card number sits in bytes 4..7 of the frame
                val cardBytes = ByteArray(4)
                // Bytes 4..7 of 1A 2B 3C 4D give 1a2b3c4d, posted as 1A2B3C4D; %02x always yields
                // two digits per byte, negative ones included.
                System.arraycopy(buffer, 4, cardBytes, 0, 4)
                val buf = StringBuffer()
                for (i in cardBytes.indices) {
                    buf.append(String.format("%02x", cardBytes[i]))
                }
                if (StringUtil.isNotEmpty(buf.toString())) {
                    val cardNum = buf.toString().uppercase()
                    AppLogger.getInstance().info("海普天 刷卡器读取到卡号：$cardNum")
                    val inputEvent = InputEvent()
                    inputEvent.type = 1
                    inputEvent.data = cardNum
                    BusProvider.getInstance().post(inputEvent)
                }
                SystemClock.sleep(150)
            } catch (e: IOException) {
                e.printStackTrace()
                break
            } catch (e: Exception) {
                e.printStackTrace()
                return@Runnable
            }
        }
    }

    override fun start(commonApiListener: CommonApiListener) {
        try {
            serialManager = SerialPortFactory()
            serialPort = serialManager!!.open("/dev/ttyS4", 115200)
        } catch (e: Exception) {
            e.printStackTrace()
            commonApiListener.error(e.toString())
        }

        Logger.debug("XXXXXX mSerialPort = $serialPort")

        if (serialPort == null) {
            closed = true
        } else {
            closed = false
            inputStream = serialPort!!.inputStream
            outputStream = serialPort!!.outputStream
            // The loop starts only after closed is cleared and the streams are set.
            BackgroundExecutor.getInstance().execute(readRunnable)
            commonApiListener.success()
        }
    }

    override fun close() {
        // Ends the read loop at its next check; the factory is closed but kept.
        closed = true
        if (inputStream != null) {
            inputStream!!.close()
            inputStream = null
        }

        if (outputStream != null) {
            outputStream!!.close()
            outputStream = null
        }

        if (serialManager != null) {
            serialManager!!.close()
        }
    }
}

/*
 * Sends device power commands by writing short fixed strings to the /dev/power node through the
 * shared writeStringToFile helper. Shutdown, reboot and the two relay setters write to that same
 * node and differ only in the string they send.
 */
package app.device.power

import java.io.BufferedWriter
import java.io.FileWriter
import java.io.IOException

/**
 *电源操作类
 *
 */
class PowerController {

    companion object{

        private var redLedPath = "sys/class/leds/led_r/brightness"
        private var blueLedPath = "sys/class/leds/led_b/brightness"
        private var flashLedPath = "/sys/class/leds/led_f/brightness"
        private var statusLedPath = "/sys/class/leds/led_s/brightness"

        fun shutdown(){
            writeStringToFile("/dev/power", "90")
        }

        fun reboot(){
            writeStringToFile("/dev/power", "91")
        }

        fun setPowerRelayOne(open: Boolean?){
            // A null argument is handled like false, so the relay receives the second code.
            if (open == true){
                writeStringToFile("/dev/power", "21")
            }else{
                writeStringToFile("/dev/power", "20")
            }
        }

        fun setPowerRelayTwo(open: Boolean?){
            if (open == true){
                writeStringToFile("/dev/power", "31")
            }else{
                writeStringToFile("/dev/power", "30")
            }
        }

        /**
         * Writes the value as-is with no trailing newline, then closes the writer. An IOException
         * is printed and swallowed, so callers get no sign that the write failed.
         */
        fun writeStringToFile(path: String, value: String?) {
            try {
                val fw = FileWriter(path)
                val bw = BufferedWriter(fw)
                bw.write(value)
                bw.close()
            } catch (e: IOException) {
                e.printStackTrace()
                println("writeStringToFile write path:$path failed!")
            }
        }
    }
}

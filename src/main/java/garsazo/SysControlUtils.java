/*
 * Static helpers drive device hardware and system settings from app code. Most setters open a
 * fixed sysfs file, write the decimal text of an Integer and log the outcome, while the readers
 * return the first line of a device or sysfs file. Every file helper catches IOException itself,
 * so callers learn of failure only through a returned message string or not at all. System
 * properties are read and written by calling SystemProperties get and set through reflection, and
 * the permission-list helpers build on that pair. Other helpers send broadcast Intents with fixed
 * actions, or hand shell commands to CommandExecutor with a logging callback.
 */
package garsazo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;

import logging.AppLogger;

public class SysControlUtils {
    /**
     * Tag for the write helpers' log calls; readWiegandIn logs its read error under its own tag
     * instead.
     */
    public static String LOG_TAG = "SysFileUtils";
    /**
     * executeCommand compares the command against this exact string to decide whether progress
     * messages get logged, so editing the text changes that filter too.
     */
    public static String LED_STATUS_CMD="getprop persist.led.status";
    public static String LED_VALUE_CMD="getprop persist.led.value";

    /**
     * Returns the first line of the Wiegand input device without its line terminator. It returns
     * "" when opening or reading throws, and null when the device reports end of stream before any
     * text, so callers must handle both.
     */
    public static String readWiegandIn(int type) {
        File file = new File("/dev/wiegandin");
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String data = "";
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            data = bufferedReader.readLine();

        } catch (IOException e1) {
            e1.printStackTrace();
            Log.e("ex", "excepiton:" + e1.getMessage());
        } finally {
            // Closing in finally releases the handle even when readLine throws; closing the
            // BufferedReader also closes the FileReader it wraps.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * These three attribute paths are chosen by writeWiegand's type code, 0, 1 and 2 in that
     * order.
     */
    public static String WIEGAND26_PATH = "/sys/class/wiegand_out/wiegand_out_dev/wiegand26";

    public static String WIEGAND34_PATH = "/sys/class/wiegand_out/wiegand_out_dev/wiegand34";

    public static String WIEGAND66_PATH = "/sys/class/wiegand_out/wiegand_out_dev/wiegand66";


    /**
     * Maps type to an output attribute and writes value unchanged, with no newline added. Any type
     * other than 0, 1 or 2 returns "argument error" without touching the file system. Otherwise
     * the result is "write suc" or the IOException message. Example: type 1 with "1234" writes
     * 1234 to the wiegand34 file and returns "write suc".
     */
    public static String writeWiegand(int type, String value) {
        String path = "";
        if (type == 0) {
            path = WIEGAND26_PATH;
        } else if (type == 1) {
            path = WIEGAND34_PATH;

        } else if (type == 2) {

            path = WIEGAND66_PATH;
        } else {
            return "argument error";
        }
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(path);
            bw = new BufferedWriter(fw);
            bw.write(value);
            // Closing here flushes the buffered text into the attribute file, so the success log
            // that follows runs only after the write has reached the driver.
            bw.close();
            Log.d(LOG_TAG, "write success to value=" + value + " type "
                    + type);
        } catch (IOException exception) {
            exception.printStackTrace();
            Log.e(LOG_TAG, "can't write the " + path);
            // The finally block still runs before this message is handed back.
            return exception.getMessage();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "write suc";

    }

    /**
     * Writes String.valueOf(value) to the open-door control attribute, so 1 becomes the text "1".
     * A null Integer goes through valueOf(Object) and writes "null". Failures are only logged, and
     * the method returns normally either way.
     */
    public static void setOpenDoor(Integer value) {
        File relay0 = new File("/sys/devices/platform/io_control/open_door_control");

        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(relay0);
            bw = new BufferedWriter(fw);
            bw.write(String.valueOf(value));
            bw.close();

            Log.d(LOG_TAG, "write success to value=" + value);
        } catch (IOException exception) {
            exception.printStackTrace();
            Log.e(LOG_TAG, "can't write the " + relay0.getPath());
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same write-and-log pattern as setOpenDoor, aimed at the doorbell control attribute; the
     * caller gets no result.
     */
    public static void setDoorbell(Integer value) {
        File relay1 = new File("/sys/devices/platform/io_control/doorbell_control");

        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(relay1);
            bw = new BufferedWriter(fw);
            bw.write(String.valueOf(value));
            bw.close();

            Log.d(LOG_TAG, "write success to value=" + value);
        } catch (IOException exception) {
            exception.printStackTrace();
            Log.e(LOG_TAG, "can't write the " + relay1.getPath());
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the value's decimal text to the fire alarm control attribute. What each number means
     * is decided by the driver, since no range is checked here.
     */
    public static void setFireAlarm(Integer value) {
        File alarm = new File("/sys/devices/platform/io_control/fire_alm_control");

        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(alarm);
            bw = new BufferedWriter(fw);
            bw.write(String.valueOf(value));
            bw.close();

            Log.d(LOG_TAG, "write success to value=" + value);
        } catch (IOException exception) {
            exception.printStackTrace();
            Log.e(LOG_TAG, "can't write the " + alarm.getPath());
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the value's decimal text to the pwm2 control attribute under io_control; an
     * IOException is logged with the path and otherwise swallowed.
     */
    public static void setPwm2(Integer value) {
        File pwm2 = new File("/sys/devices/platform/io_control/pwm2_control");

        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(pwm2);
            bw = new BufferedWriter(fw);
            bw.write(String.valueOf(value));
            bw.close();

            Log.d(LOG_TAG, "write success to value=" + value);
        } catch (IOException exception) {
            exception.printStackTrace();
            Log.e(LOG_TAG, "can't write the " + pwm2.getPath());
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getRs485Enable reads back this same attribute file, so the two can be paired to confirm a
     * write.
     */
    public static void setRs485Enable(Integer value) {
        File rs485Enable = new File("/sys/devices/platform/io_control/r485en_control");

        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(rs485Enable);
            bw = new BufferedWriter(fw);
            bw.write(String.valueOf(value));
            bw.close();

            Log.d(LOG_TAG, "write success to value=" + value);
        } catch (IOException exception) {
            exception.printStackTrace();
            Log.e(LOG_TAG, "can't write the " + rs485Enable.getPath());
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same single-write pattern, aimed at the ds control attribute.
     */
    public static void setDs(Integer value) {
        File ds = new File("/sys/devices/platform/io_control/ds_control");

        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(ds);
            bw = new BufferedWriter(fw);
            bw.write(String.valueOf(value));
            bw.close();

            Log.d(LOG_TAG, "write success to value=" + value);
        } catch (IOException exception) {
            exception.printStackTrace();
            Log.e(LOG_TAG, "can't write the " + ds.getPath());
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the io_control setters, this writes to the pwmleds LED brightness attribute. The
     * accepted range comes from the driver.
     */
    public static void setRgbBrightness(Integer value) {
        File rgbBrightness = new File("/sys/devices/platform/pwmleds/leds/pwmrgb/brightness");
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(rgbBrightness);
            bw = new BufferedWriter(fw);
            bw.write(String.valueOf(value));
            bw.close();

            Log.d(LOG_TAG, "write success to value=" + value);
        } catch (IOException exception) {
            exception.printStackTrace();
            Log.e(LOG_TAG, "can't write the " + rgbBrightness.getPath());
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The parameter is named type but is written out as the value, exactly like the other setters.
     */
    public static void setRed(Integer type) {
        File red = new File("/sys/devices/platform/io_control/red_control");
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(red);
            bw = new BufferedWriter(fw);
            bw.write(String.valueOf(type));
            bw.close();
            Log.d(LOG_TAG, "write success to value=" + type);
        } catch (IOException exception) {
            exception.printStackTrace();
            Log.e(LOG_TAG, "can't write the " + red.getPath());
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the value's decimal text to the green control attribute; errors end in a log entry
     * only.
     */
    public static void setGreen(Integer type) {
        File green = new File("/sys/devices/platform/io_control/green_control");
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(green);
            bw = new BufferedWriter(fw);
            bw.write(String.valueOf(type));
            bw.close();
            Log.d(LOG_TAG, "write success to value=" + type);
        } catch (IOException exception) {
            exception.printStackTrace();
            Log.e(LOG_TAG, "can't write the " + green.getPath());
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Writes the value's decimal text to the relay control attribute, with the same catch-and-log
     * handling as the other setters.
     */
    public static void setRelay(Integer type) {
        File relay = new File("/sys/devices/platform/io_control/relay_control");
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(relay);
            bw = new BufferedWriter(fw);
            bw.write(String.valueOf(type));
            bw.close();
            Log.d(LOG_TAG, "write success to value=" + type);
        } catch (IOException exception) {
            exception.printStackTrace();
            Log.e(LOG_TAG, "can't write the " + relay.getPath());
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Generic form of the readers: returns the first line of any path, "" when the file cannot be
     * opened or read, and null when the file is empty. Nothing is logged apart from the stack
     * trace.
     */
    public static String readFirstLine(String fileName) {
        File efile = new File(fileName);
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String data = "";
        try {
            fileReader = new FileReader(efile);
            bufferedReader = new BufferedReader(fileReader);
            data = bufferedReader.readLine();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Reads back the RS-485 enable attribute that setRs485Enable writes, with the same ""/null
     * results as readFirstLine.
     */
    public static String getRs485Enable() {
        File r485 = new File("/sys/devices/platform/io_control/r485en_control");
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String data = "";
        try {
            fileReader = new FileReader(r485);
            bufferedReader = new BufferedReader(fileReader);
            data = bufferedReader.readLine();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Looks up the static get(String) of SystemProperties and invokes it reflectively; for a
     * static method the receiver argument is ignored. Returns null when any reflective step throws
     * or the result is not a String, otherwise whatever get returned.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static String getSystemProperty(String key) {
        String value = null;
        try {
            Class propertyClass = SystemProperties.class;
            Method method = propertyClass.getMethod("get", new Class[]{
                    String.class
            });
            method.setAccessible(true);
            Object result = method.invoke(propertyClass, new Object[]{
                    key
            });
            if (result != null && result instanceof String) {
                value = (String) result;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return value;
    }

    /**
     * Exposes the stored command text so a caller can pass it to executeCommand and get its
     * progress lines logged.
     */
    public static String getLedStatusCmd() {
        return LED_STATUS_CMD;
    }

    public static String getLedValueCmd() {
        return LED_VALUE_CMD;
    }


    /**
     * Same write pattern as the io_control setters, but reports like writeWiegand: "write suc" on
     * success or the IOException message on failure.
     */
    public static String setN4gen(Integer value) {
        File n4gen0 = new File("/sys/devices/platform/io_control/n4gen_control");

        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(n4gen0);
            bw = new BufferedWriter(fw);
            bw.write(String.valueOf(value));
            bw.close();

            Log.d(LOG_TAG, "write success to value=" + value);
        } catch (IOException exception) {
            exception.printStackTrace();
            Log.e(LOG_TAG, "can't write the " + n4gen0.getPath());
            return exception.getMessage();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "write suc";
    }



    /**
     * Sends a broadcast with a fixed action and no extras. What happens next depends on whichever
     * receiver registers for that action, and a null context makes the call return silently.
     */
    public static void sendRebootBroadcast(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action.reboot.by.app");
        context.sendBroadcast(intent);
    }

    /**
     * 关机广播
     */
    public static void sendShutdownBroadcast(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action.shutdown.by.app");
        context.sendBroadcast(intent);
    }

    /**
     * The time is passed as a long extra under the key "timeMillts", which a receiver must read
     * with that exact spelling.
     */
    public static void sendSetSystemTimeBroadcast(Context context, long timeMillts) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.hq.SET_SYSTEM_TIME");
        intent.putExtra("timeMillts", timeMillts);
        context.sendBroadcast(intent);
    }


    /**
     * 隐藏或显示虚拟按键广播
     */
    public static void sendHideVirtualKeyBroadcast(Context context, boolean isHide) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.lance.key");
        intent.putExtra("hide_Virtualkey", isHide);
        context.sendBroadcast(intent);
    }

    /**
     * 隐藏或显示statusbar广播
     */
    public static void sendHideStatusBarBroadcast(Context context, boolean isHide) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action.ACTION_HIDE_STATUS_BAR");
        intent.putExtra("is_show_statusbar", isHide);
        context.sendBroadcast(intent);
    }

    /**
     * 隐藏或显示statusbar下拉广播
     */
    public static void sendHideStatusBarDropBroadcast(Context context, boolean isHide) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action.ACTION_HIDE_STATUS_BAR_DROP");
        intent.putExtra("is_show_statusbar_drop", isHide);
        context.sendBroadcast(intent);
    }

    /**
     * Invokes the static set(String, String) through reflection. Every exception, including one
     * wrapping a rejection thrown by set itself, is caught and printed, so callers cannot tell
     * whether the property changed.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void setSystemProperty(String propKey, String propValue) {
        try {
            Class propertyClass = SystemProperties.class;
            Method setMethod = propertyClass.getMethod("set", new Class[]{
                    String.class, String.class
            });
            setMethod.setAccessible(true);
            setMethod.invoke(propertyClass, new Object[]{
                    propKey, propValue
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Splits the stored list on commas and returns null when the property is null, empty or equal
     * to Build.UNKNOWN. Example: "a,b" gives {"a","b"}; String.split drops trailing empty strings,
     * so "a,b," also gives two entries.
     */
    public static String[] getRunPermissionAllow() {
        String permissionStr = getSystemProperty("persist.hqvt.run.permission.allow");
        if (!TextUtils.isEmpty(permissionStr) && !Build.UNKNOWN.equals(permissionStr)) {
            return permissionStr.split(",");
        }
        return null;
    }

    /**
     * Stores at most the first five non-empty entries as a comma-separated system property.
     */
    public static int setRunPermissionAllow(String[] strs) {
        // Returns -1 and stores nothing for a null or zero-length array; a null element inside the
        // array is skipped by TextUtils.isEmpty instead.
        if (strs == null || strs.length == 0) {
            return -1;
        }
        int length = strs.length;
        StringBuffer sBuffer = new StringBuffer();
        // Entries past index four are ignored. Example: seven entries a to g store "a,b,c,d,e".
        final int RUN_STRS_LENGHT = 5;
        if (length > RUN_STRS_LENGHT) {
            for (int i = 0; i < RUN_STRS_LENGHT; i++) {
                if (TextUtils.isEmpty(strs[i])) {
                    continue;
                }
                // Only the entry at the last considered index omits the comma. Example:
                // {"a","","b"} appends "a,", skips index 1, then appends "b", giving "a,b"; but
                // {"a",""} gives "a,", which getRunPermissionAllow still splits to {"a"}.
                if (i == (RUN_STRS_LENGHT - 1)) {
                    sBuffer.append(strs[i]);
                } else {
                    sBuffer.append(strs[i] + ",");
                }
            }
        } else {
            for (int i = 0; i < length; i++) {
                if (TextUtils.isEmpty(strs[i])) {
                    continue;
                }
                if (i == (length - 1)) {
                    sBuffer.append(strs[i]);
                } else {
                    sBuffer.append(strs[i] + ",");
                }
            }
        }
        // Written even when every entry was empty, in which case an empty string is stored; the 0
        // result does not reflect whether the property write took effect.
        setSystemProperty("persist.hqvt.run.permission.allow", sBuffer.toString());
        return 0;
    }


    /**
     * Hands the command to CommandExecutor and logs through AppLogger. Failure and success are
     * always logged with the command text appended, while progress is logged only for the LED
     * status command.
     */
    public static void executeCommand(Context context, final String command) {
        CommandExecutor.execute(context, command, new CommandExecutor.CommandCallback() {
            @Override
            public void onProgress(String msg) {
                // Calling equals on the constant keeps a null command from throwing here; it
                // simply suppresses the progress log.
                if (LED_STATUS_CMD.equals(command)) {
                    AppLogger.log("正在执行:" + msg + command);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                AppLogger.log("错误码：" + errorCode + "错误信息：" + errorMsg + command);
            }

            @Override
            public void onSuccess(String msg) {
                AppLogger.log("执行成功 : " + msg + "    cmd：" + command);
            }
        });
    }
}

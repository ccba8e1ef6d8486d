/*
 * Drives device hardware through static helpers: relays, LEDs, backlight, GPIO lines, RS485 mode,
 * Wiegand output, door and sensor inputs, vendor storage and a barcode reader. Each call picks a
 * backend at run time from the cached internal model string and the ro.board.platform property: a
 * native method from the posutil library, a sysfs write, a shell command or FaceUtil. Most public
 * static methods and most native methods are synchronized on the class, so hardware calls from
 * different threads run one at a time. An instance adds event delivery: registerInputBroadcast
 * registers a broadcast receiver and starts a polling thread, and both report to the listener
 * given to setListener until unRegisterInputBroadcast. An instance also runs an IR adjustment
 * session over a serial port: startAdjustIR opens the port, starts a reader thread and sends a
 * start command, the reader parses reply frames into AdjustIrCallback calls, and stopAdjustIR
 * closes the session.
 */
package com.common.pos.api.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.common.face.api.FaceUtil;
import com.common.face.api.WiegandRd_Utils;
import com.common.face.api.WiegandRdlistener;
import com.telpo.tps550.api.serial.Serial;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Arrays;

public class PosUtil {
	public static final int GPIO_STATUS_INPUT = 0;	// GPIO为输入状态
	public static final int GPIO_STATUS_OUTPUT = 1;	// GPIO为输出状态
	public static final int GPIO_STATUS_LOW_LEVEL = 0;	// GPIO为低电平
	public static final int GPIO_STATUS_HIGH_LEVEL = 1;	// GPIO为高电平
	
	public static final int SELECT_TO_DOOR = 0;
	public static final int SELECT_TO_WIEGAND = 1;
	public static final int SWITCH_OPEN_INPUT1 = 0;
	public static final int SWITCH_OPEN_INPUT2 = 1;
	/**
	 * DOOR_INPUT and WIEGAND_INPUT are the from and to tokens that switchInputType compares
	 * against.
	 */
	public static final String DOOR_INPUT = "door_input";
	public static final String WIEGAND_INPUT = "wiegand_input";
	
	/**
	 * Sysfs GPIO numbers that callers can pass to setGPIOControl, setGPIOLevel and getGPIOStatus,
	 * which build /sys/class/gpio/gpio<N> paths from the number.
	 */
	public static final int GPIO1 = 41;
	public static final int GPIO2 = 144;
	public static final int GPIO3 = 145;
	public static final int GPIO4 = 152;

    /**
     * These values can serve as the index of F206_commute_led, which hands its index unchanged to
     * F206Interface.
     */
    public static final int F206_RED = 3;
    public static final int F206_BLUE = 4;
    public static final int F206_GREEN = 5;

	/**
	 * Read once when the class loads, and every model check in this class compares against this
	 * cached value, so later changes to the source value are not seen.
	 */
	private static String internalModel = Utils.getInternalModel();
	/**
	 * Shared by the torch path of setColorLed: a non-null camera means the flash torch is on and
	 * the camera is held open, and parameters belongs to that same opened camera.
	 */
	private static Camera camera = null;
	private static Camera.Parameters parameters = null;

	/**
	 * Poll results are posted here, so InputListener callbacks coming from the poller run on the
	 * main looper.
	 */
	private Handler myHandler = new Handler(Looper.getMainLooper());
	@Deprecated
	private WiegandInputListener wiegandInputListener;
	private Context mContext = null;
	/**
	 * Static, so one flag is shared by all instances; unRegisterInputBroadcast on any instance
	 * ends the poll loop of every instance.
	 */
	private static boolean has_regist_listener = false;
	/**
	 * Last values seen by the poll loop, where -1 means none yet; they are compared and updated
	 * only inside runnables posted to the main thread.
	 */
	private static int last_rk356x_key_value = -1, last_rk356x_door_value = -1;
	private static int last_rk356x_hall_value =-1, last_rk356x_hall2_value = -1;
	/**
	 * Hall readings written by the poll thread and read later by a posted runnable; a newer poll
	 * can overwrite them before that runnable runs.
	 */
	private static int rk356x_hall_value =-1, rk356x_hall2_value = -1;
	private IntentFilter mIntentFilter = null;
	private InputReceiver wiegandInputReceiver = null;
	/**
	 * Volatile so a running poll loop sees when registerInputBroadcast installs a newer thread,
	 * and then exits.
	 */
	private volatile Thread inputPollThread = null;

	/**
	 * callback through readThread make up the IR adjustment session; startAdjustIR creates each
	 * one only when it is missing, and stopAdjustIR clears them.
	 */
	private AdjustIrCallback callback;
	private InputStream mInputStream;
	private OutputStream mOutputStream;
	private ReadThread readThread;
	private Serial serial;
	/**
	 * Holds received bytes as hex text that is not yet parsed into a full frame; ReadThread
	 * appends to it and checkResult trims it.
	 */
	private StringBuffer adjustIRBuffer = new StringBuffer();

	static {
		// Must load before any native method below is called; a load failure makes class
		// initialization fail, so no method of this class can be used.
		System.loadLibrary("posutil");
	}

	/**
	 * Synchronized static natives lock PosUtil.class, the same monitor as the synchronized static
	 * wrappers, so native calls and wrapper logic do not interleave across threads.
	 */
	private synchronized native static int F206Interface(int index, String value, int len);
	private synchronized native static int TPS967MInterface(int index, String value, int len, int time);
	public synchronized native static int TPS967MDoor(int index);
	public native static int TPS680QtpPwr(int state);
	public native static int T20colorLed(byte[] buffer, int len);
	private synchronized native static int setCameraPowerJNI(int state);
	private synchronized native static int setColorLedJNI(int state, int index);
	private synchronized native static int setColorLedPowerCharJNI(int state, int index);
    private synchronized native static int setIRLedJNI(int state);
	public synchronized native static int zhangfpupdateback(int state);
	public synchronized native static int zhangfpupdatefront(int state);
	@Deprecated
	private synchronized native static int setBackLightJNI(int index, String output, int len);
	@Deprecated
	private synchronized native static int getBackLightJNI(int state);
	private synchronized native static int setLedLightJNI(int index, String output, int len);
	private synchronized native static int getLedLightJNI(int state);
	public synchronized native static int getMsrPower2();
	private synchronized native static int specialWG(String data, int datalen, int group, int pulse);
	public synchronized native static int setRelayPower2Qualcomm(int state);
	private synchronized native static int setRelayPower2RK(int state);
	private synchronized native static int setRelayPower2TPS967(int state);
	public synchronized native static int setIdcardPower(int state);
	public synchronized native static int setLanPower(int state);
	public synchronized native static int setMsrPower(int state);
	public synchronized native static int setMoneyBoxPower(int state);
	public synchronized native static int setSimPower(int state);
	private synchronized native static int controlF10Led(int state);
	public synchronized native static int setOTGPower(int state);
	public synchronized native static int resetBT();
	public synchronized native static int setSimPowerKey(int state);
	public synchronized native static int setSimRest(int state);
	public synchronized native static int setLedPowerJNI(int state);
	public synchronized native static int setLedBright(int state);
	private synchronized native static int controlLedBrightChar(int state,String nStr,int len);
	private synchronized native static int controlLedBrightLong(int state,long nStr);
	private synchronized native static int controlLedBrightInt(int state,int nStr);
	private synchronized native static int setRelayPowerJNI(int state);
	private synchronized native static int setRelayPowerJNIV216(int state);
	private synchronized native static int setRelayPowerCharJNI(int state);
	private synchronized native static int setRelayPower2JNIV216(int state);
	private synchronized native static int setRs485StatusJNIV216(int state);
	private synchronized native static int setRs485StatusJNI(int state,int second);
	private synchronized native static int setRs485StatusSelectJNI(int nStr, int state, int second);
	private synchronized native static int colorLedControlJNI(int nStr, int color, int light);
	private synchronized native static int signalledControlJNI(int nStr, int color, int light);
	private synchronized native static int powerledControlJNI(int nStr, int color, int light);
	private synchronized native static int laserLedControlJNI(int nStr, int color, int light);
	private synchronized native static int fillLedControlJNI(int nStr, int color, int light);
	private synchronized native static int outputV216JNI(int nStr, int state);
	public native static int onTimeBoot(int type, int enable, int mons, int hour, int min, int sedons, int days, int newyear, int phone);
	private synchronized native static String readVendorStorage(int index);
	private synchronized native static int readVendorStorage2(int index,byte[] buffer);
	private synchronized native static int writeVendorStorage(String content, int length, int index);
	public synchronized native static int rgatest(byte[] array,byte[] array1);
	public synchronized native static int readi2c(byte[] array);
	
	private synchronized native static int lightSensorControlJNI(int state);
	private synchronized native static int getPriximitySensorStatusJNI(int state);
	/**
	 * Wiegand output natives, one per bit format, wrapped by the public getWg26Status,
	 * getWg32Status, getWg34Status and getWg36Status.
	 */
	private synchronized native static int getWg26StatusJNI(long card);
	@Deprecated
	private synchronized native static int getWg32StatusJNI(long card);
	private synchronized native static int getWg34StatusJNI(long card);
	private synchronized native static int getWg36StatusJNI(long card);

	public synchronized native static int getBellStatus();
	
	public synchronized native static int jiahuiControlLed(int ledIndex, int brightVal);
	public synchronized native static int setFlushLedPower(int state);
	private synchronized native static int readC101temJni();
	private static native int decodeRead(int timeout, byte[] buffer);

	public synchronized native static int setWGD0(int value);
	public synchronized native static int setWGD1(int value);
	public synchronized native static int setIRCameraPower(int onoff);
	public native static int getCorrection(int type, int ev);
	public native static int setCorrection(int type, int ev, int exposure, int gain);
    public synchronized native static int resetCameraIPC(int state);
    public synchronized native static int resetUsbHub(int state);
	public synchronized native static int setUsbPsamPower(int state);

    public synchronized native static int TPS988SetColorLedPower(int colorLed, int state);//0:关闭LED,1:打开LED
    public synchronized native static int setEMC(int state);

    private synchronized native static int F225LedControl(int index, int status);
    public native static int TPM315ioControl(int index, int value);

	public PosUtil(){
		
	}
	
	public PosUtil(Context context){
		
		mContext = context;
	}

	/**
	 * Any status other than 1 turns the LED off. For example, status 1 sends "255" with length 3,
	 * and status 0 sends "0" with length 1.
	 */
	public static synchronized int F206_commute_led(int index, int status) {
		String value;
		if (status == 1) {
			value = "255";
		} else {
			value = "0";
		}
		return F206Interface(index, value, value.length());
	}

	/**
	 * Uses inverted text at native index 6: status 1 sends "0" and any other status sends "1",
	 * always with length 1.
	 */
	public static synchronized int F206_net_power(int status) {
		return F206Interface(6, status == 1 ? "0" : "1", 1);
	}

	/**
	 * Same inverted encoding as F206_net_power, at index 1; F206_warn_led uses index 2.
	 */
	public static synchronized int F206_runtime_led(int status) {
		return F206Interface(1, status == 1 ? "0" : "1", 1);
	}

	public static synchronized int F206_warn_led(int status) {
		return F206Interface(2, status == 1 ? "0" : "1", 1);
	}

	/**
	 * Reads only the first byte of the lock control node and parses it as a decimal digit, so a
	 * file starting with "1" gives 1. Returns -1 if the node cannot be opened or read.
	 */
	private static int checkLockStatusForRK3399(){
        FileInputStream fis;
        int status = -1;
		try
        {
            fis = new FileInputStream(new File("/sys/class/lock/ctrl"));
        }
        catch(FileNotFoundException e)
        {
			e.printStackTrace();
			return status;
		}
		try
        {
            byte[] bytes = new byte[1];
            fis.read(bytes);
            status = Integer.valueOf(new String(bytes));
            fis.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return status;
	}

	/**
	 * Returns -1 on every call; input state comes from checkPhysicalStatus or
	 * getPriximitySensorStatus instead.
	 */
	public static int checkInputStatus(){
		return -1;
	}

	/**
	 * Calls the static getDoorMagneticStatus of a class looked up by name, so this class links
	 * without it; any failure, including the class being absent, leaves -1.
	 */
	private static int checkLockStatusForF10(){
		int status = -1;

		try
		{
			Class<?> c = Class.forName("com.common.pos.telpo.TelpoIo");
			Method m = c.getMethod("getDoorMagneticStatus");

			// invoke(null) works because the target method is static; the boxed result is cast to
			// int.
			status = (int) m.invoke(null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return status;
	}

	public static synchronized int getPriximitySensorStatus400b(int state) {
		return getPriximitySensorStatus(state);
	}

	public static synchronized int getWg36Status(long key) {
		return getWg36StatusJNI(key);
	}

	/**
	 * Checks the model first, then the platform, then the switch bit. F10 wins over the rk3399
	 * check, and the switch-status file is read only when neither applies and type is 0 or more;
	 * with type -1 the result on other hardware is -1.
	 */
	private static int getPhysicalStatus(int type){
		if("F10".equals(internalModel))
			return checkLockStatusForF10();

		if("rk3399".equalsIgnoreCase(Utils.getProperty("ro.board.platform", "")))
			return checkLockStatusForRK3399();

		if(type > -1){
			return getSWstatus(type, readSWstatus());
		}
		return -1;
	}

	/**
	 * Passes -1, so this form gives a result only on F10 and rk3399 boards.
	 */
	public static int checkPhysicalStatus(){
		return checkPhysicalStatus(-1);
	}

	public static int checkPhysicalStatus(int type){
		return getPhysicalStatus(type);
	}

	/**
	 * Returns the first line of the gpio-keys switch status file, or null if it cannot be opened
	 * or read; both readers are closed in finally.
	 */
	private static String readSWstatus() {
		BufferedReader SWstatusBuffer = null;
		FileReader SWstatusFr = null;
		String tempString = null;
		try {
			SWstatusFr = new FileReader("/sys/devices/platform/gpio-keys/switches_status");
			SWstatusBuffer = new BufferedReader(SWstatusFr);
			tempString = SWstatusBuffer.readLine();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (SWstatusBuffer != null) {
				try {
					SWstatusBuffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (SWstatusFr != null) {
				try {
					SWstatusFr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return tempString;
	}

	/**
	 * Parses status as hex and tests bit number door. For example, status "5" (binary 101) gives 0
	 * for door 1 and 1 for door 2. A null or non-hex status gives -1.
	 */
	private static int getSWstatus(int door, String status) {
		try {
			if (status != null) {
				long longStatus = Long.valueOf(status, 16);
				if (((longStatus & (1 << door))) == 0L) {//read open
					return 0;
				} else {
					return 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Writes only on TPS980P and only for the values 0 or 1, through a root shell; other values do
	 * nothing.
	 */
	public static void selectD0(int model) {
		if ("TPS980P".equals(internalModel)) {
			if (model == GPIO_STATUS_LOW_LEVEL || model == GPIO_STATUS_HIGH_LEVEL) {
				String strcmd = "echo " + model + " > /sys/class/lock/ctrl";
				ShellUtils.execCommand(strcmd, true);
			}
		}
	}

	/**
	 * Locks the class explicitly, which matches the monitor of the synchronized static methods. A
	 * raw -1 is passed through; any other raw value is scaled by 0.0625, so a raw 400 gives 25.0.
	 */
	public static float readC101tem(){
		synchronized(PosUtil.class) {
			int c101tem = readC101temJni();
			Log.d("tagg", "tem=" + c101tem);
			if(c101tem == -1 )return -1;
			return c101tem * 0.0625f;
		}
	}

	/**
	 * Returns the root shell output of the hall node for type 1 or 2, and null for any other type.
	 */
	public static synchronized String getHallStatus(int type) {
		String ret = null;
		if (type == 1) {
			ret = ShellUtils.execCommand("cat /sys/class/gpio-ctrl/hall_status/enable", true).successMsg;
		} else if (type == 2) {
			ret = ShellUtils.execCommand("cat /sys/class/gpio-ctrl/hall2_status/enable", true).successMsg;
		}
		return ret;

	}

	/**
	 * Relay 1 and 2 go to the single-relay methods, and higher numbers go to the sysfs relay node.
	 * On TPS970 every type goes straight to FaceUtil.RelaysSet, so the TPS970 branch of
	 * setRelayPower(int), which calls back here with type 1, ends in FaceUtil without looping.
	 */
	public static synchronized int setRelayPower(int type, int state) {
		int ret = -1;
		if (type == 1) {//Relay 1
			if ("TPS970".equals(internalModel)) {
				ret = FaceUtil.RelaysSet(1,state);
			} else {
				ret = setRelayPower(state);
			}
		} else if (type == 2) {//Relay 2
			if ("TPS970".equals(internalModel)) {
				ret = FaceUtil.RelaysSet(2,state);
			} else {
				ret = setRelayPower1(state);
			}
		} else {//其他Relay
			if ("TPS970".equals(internalModel)) {
				ret = FaceUtil.RelaysSet(type,state);
			} else {
				ret = rk356x_rk3588_common_setRelay(type, state);
			}
		}
		return ret;
	}

    /**
     * type 0 is the RGB camera and type 1 the IR camera; any other type returns -1 without
     * touching hardware.
     */
    public static synchronized int setCameraPower(int type, int status) {
        int ret = -1;
        if (type == 0) {//RGB_Camera
            ret = setCameraPower(status);
        } else if (type == 1) {//IR_Camera
            ret = setIRCameraPower(status);
        }
        return ret;
    }

	/**
	 * Picks one backend per model, and earlier checks win, so F10 and C20 never reach the platform
	 * branch. Branches that write through ShellUtils leave ret at -1, so -1 is returned for them
	 * whatever the command does.
	 */
	public static synchronized int setLedLight(int status){
		int ret = -1;
		String strcmd = "";
		if ("F10".equals(internalModel) || "F10B".equals(internalModel)) {
			ret = controlLedBright(3, status);
		} else if ("C20".equals(internalModel)) {
			// C20 treats status as on/off: values above 1 become 1, sent at LED index 60.
			ret = setColorLedJNI((status > 1) ? 1 : status, 60);
		} else if (Utils.getProperty("ro.board.platform", "").contains("rk") || "T20P".equals(internalModel) || "D60".equals(internalModel) || "C50H".equals(internalModel)) {
			// TPS462 is tested before the 255 cap, so it also gets on/off only.
			if ("TPS462".equals(internalModel)) {
				ret = setLedPowerJNI((status > 1) ? 1 : status);
			} else {
				// Caps the level at 255, while negative values pass through unchanged; the text
				// form is used by the native branches below.
				status = (status > 255) ? 255 : status;
				String value = "" + status;
				if ("F2".equals(internalModel) || "F8B".equals(internalModel)) {
					ret = controlLedBright(3, status);
				} else if ("TPS985".equals(internalModel) || "F8P".equals(internalModel) || "F8".equals(internalModel)) {
					strcmd = "echo " + status + " > " + "/sys/class/backlight/led-brightness/brightness";
					ShellUtils.execCommand(strcmd, true);
				} else if ("TPS980P".equals(internalModel) || "rk3399".equalsIgnoreCase(Utils.getProperty("ro.board.platform", "")) || "rk356x".equalsIgnoreCase(Utils.getProperty("ro.board.platform", ""))) {
					if ("C50A".equals(internalModel)) {
						ret = setLedLightJNI(2, value, value.length());
					} else {
						ret = setLedLightJNI(1, value, value.length());
					}
				} else if("C50H".equals(internalModel)) {
					// C50H sends the word "on" or "off" instead of a number.
					String c50Status = (status > 0) ? "on" : "off";
					ret = setLedLightJNI(3, c50Status, c50Status.length());
				} else if ("TPS967".equals(internalModel) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					strcmd = "echo " + status + " > " + "/sys/class/backlight/backlight_extend/brightness";
					ShellUtils.execCommand(strcmd, true);
				} else if ("T20P".equals(internalModel) || "D60".equals(internalModel)) {
					strcmd = "echo " + status + " > " + "/sys/class/leds/filllight/brightness";
					ShellUtils.execCommand(strcmd, false);
					ret = -1;
				} else if ("TPS465".equals(internalModel) || "TPS467".equals(internalModel) || "TPS468".equals(internalModel)
						|| "TPS469".equals(internalModel) || "TPS967".equals(internalModel)) {
					strcmd = "echo " + status + " > " + "/sys/class/backlight/rk28_bl_sub/brightness";
					ShellUtils.execCommand(strcmd, true);
				} else {
					ret = setLedLightJNI(0, value, value.length());
				}
			}
		} else {
			// Other platforms use a 0 to 31 scale, so a request of 200 becomes 31.
			status = (status > 31) ? 31 : status;//max 31
			ret = setLedBright(status);
		}
		return ret;
	}

	public static synchronized int setLedPower(int status) {
		return setLedLight(status);
	}

    /**
     * 设置GPIO的输入输出模式
     * @param gpio GPIO 编号;
     * @param model GPIO输入输出模式：0为输入/1为输出。
     * @return -1 非TPS980P或命令执行失败;0 设置成功.
     */
	public static synchronized int setGPIOControl(int gpio, int model) {
		int ret = -1;
		String strcmd = "";
		if ("TPS980P".equals(internalModel)) {
			// Any model other than GPIO_STATUS_INPUT writes "out". For example, gpio 41 with model
			// 1 gives "echo out > /sys/class/gpio/gpio41/direction". The direction node exists
			// only for a GPIO already exported in sysfs.
			strcmd = "echo " + (model == GPIO_STATUS_INPUT ? "in" : "out") + " > /sys/class/gpio/gpio" + gpio + "/direction";
			// A non-negative shell result counts as success and is reported as 0.
			ret = ShellUtils.execCommand(strcmd, true).result >= 0 ? 0 : -1;
		}
		return  ret;
	}

	/**
	 * 设置GPIO的输出电平
	 * @param gpio GPIO 编号;
	 * @param status GPIO电平：0为低电平/1为高电平；
	 * @return -1 非TPS980P或命令执行失败;0 设置成功.
	 */
	public static synchronized int setGPIOLevel(int gpio, int status) {
		int ret = -1;
		String strcmd = "";
		if ("TPS980P".equals(internalModel)) {
			// status is written as given, with no check for 0 or 1.
			strcmd = "echo " + status + " > " + "/sys/class/gpio/gpio" + gpio + "/value";
			ret = ShellUtils.execCommand(strcmd, true).result >= 0 ? 0 : -1;
		}
		return ret;
	}

	/**获取指定的GPIO状态
	 * @param gpio GPIO 编号;
	 * @return 两个值,默认为-1. 其中第一个值为GPIO 模式:0为输入/1为输出, 第二个值为GPIO 电平:0为低电平/1为高电平
	 */
	public static synchronized int[] getGPIOStatus(int gpio) {
		int[] status = {-1, -1};
		String strcmd = "";
		if ("TPS980P".equals(internalModel)) {
			strcmd = "cat /sys/class/gpio/gpio" + gpio + "/direction";
			String ret = ShellUtils.execCommand(strcmd, true).successMsg;
			if (ret != null) {
				// Any non-null reply other than exactly "in" counts as output (1).
				status[0] = ret.equals("in") ? 0 : 1;
			}
			strcmd = "cat /sys/class/gpio/gpio" + gpio + "/value";
			ret = ShellUtils.execCommand(strcmd, true).successMsg;
            if (ret != null) {
                // The value node's text is parsed as a decimal integer into the second slot.
                status[1] = Integer.valueOf(ret);
            }
		}
		return status;
	}

    /**
     * Sets three system properties in one non-root shell call.
     */
    public static synchronized void controlLedBrightRUN() {
		ShellUtils.execCommand(new String[]{"setprop persist.start.value 2","setprop persist.start.aw200036 1"
	,"setprop telpo.start.telposervice 1"}, false);
	}

    /**
     * Clears the property, pauses 100 ms, then sends brightness 1 to LED index 4, so the property
     * change and the LED write are kept apart in time.
     */
    public static synchronized void controlLedBrightCLOSE() {
		ShellUtils.execCommand("setprop persist.start.aw200036 0", false);
		try{ Thread.sleep(100);
		}catch(InterruptedException e){e.printStackTrace();}
		controlLedBright(0x04, 1);
	}

    /**
     * Adjust the brightness of a special LED (index is offset by 100)
     *
     * @param LedIndex led index
     * @param brightness led brightness 0~255
     * @return result of the native call, -1 when brightness is out of range
     */
    public static synchronized int controlSpecialLedBright(int LedIndex, int brightness) {

        // Special LEDs sit 100 above the normal index, so LedIndex 3 becomes 103 before the native
        // call; brightness is sent as decimal text with its length.
        LedIndex += 100;
        if (0 <= brightness && brightness <= 255) {
            String value = brightness + "";
            return controlLedBrightChar(LedIndex,value,value.length());
        } else {
            return -1;
        }
    }

    /**
     * Adjust the LED brightness
     *
     * @param LedIndex led
     * @param brightness led brightness 0~255
     * @return result of the native call, -1 when brightness is out of range
     */
	public static synchronized int controlLedBright(int LedIndex,int brightness){
        // Models in this first list take brightness as decimal text; out-of-range values fall
        // through to the final -1.
        if (("TPS652".equals(internalModel)) || ("V10".equals(internalModel)) || ("V405".equals(internalModel)) || ("V502".equals(internalModel))) {
            if (0 <= brightness && brightness <= 255) {
                String value = brightness + "";
                return controlLedBrightChar(LedIndex,value,value.length());
            }
        } else if ("F8B".equals(internalModel)) {
            if (0 <= brightness && brightness <= 255) {
                // Builds four index/brightness pairs for channels 0 to 3, with index 0 coming from
                // the array's default zero. For brightness 128 the bytes are
                // {0,128,1,128,2,128,3,128}, with 128 stored as (byte)-128 with the same bits.
                byte[] light_buf = new byte[8];
                byte bval = (byte) brightness;

                light_buf[1] = bval;
                light_buf[2] = 1;
                light_buf[3] = bval;
                light_buf[4] = 2;
                light_buf[5] = bval;
                light_buf[6] = 3;
                light_buf[7] = bval;

                return T20colorLed(light_buf,light_buf.length);
            }
        } else {
            // All other models pass brightness unchecked to the native int variant.
            return controlLedBrightInt(LedIndex,brightness);
        }
        return -1;
	}

	public static synchronized int controlLedBright(int ledIndex, long brightVal) {
		return controlLedBrightLong(ledIndex, brightVal);
	}

	public static synchronized int setOutputV216(int index,int status){

        // Accepts index 1 to 8 and status 0 or 1 only; anything else returns -1 without a native
        // call.
        if(index < 1 || index >8 || (status != 0 && status!=1 )) return -1;

        return outputV216JNI(index, status);
	}

	/**
	 * 控制摄像头
	 * @param state 0:关闭/1:打开
	 */
    public static synchronized int setCameraPower(int state){
        // TPS401B resets the USB hub with the same state instead of using the camera power call.
        if ("TPS401B".equals(internalModel)) {
            return resetUsbHub(state);
        }else{

            return setCameraPowerJNI(state);
        }
	}
	
	/**
	 * 控制红外LED（用于补光）
	 * @param state 0:关闭/1:打开
	 */
    public static synchronized int setIRLed(int state){
        return setIRLedJNI(state);
    }

	/**
	 * 读取条形码
	 * @param timeout 超时时间
	 */
	public static synchronized String barcode_scaner(int timeout) throws Exception{
		// The native call returns a count of bytes written into out_buf, or a negative code; -2
		// becomes "Read Timeout", any other negative "Read Error", and a count is decoded as
		// UTF-8.
		byte[] out_buf = new byte[2048];
		int ret = decodeRead(timeout, out_buf);
		if(ret < 0)
		{
			if(ret == -2) throw new Exception("Read Timeout");
			else throw new Exception("Read Error");
		}
		
		String s = new String(out_buf, 0, ret, "UTF-8");

		return s;
	}

	/**
	 * 控制补光LED
	 * @param state 0:关闭/1:打开
	 */
	public static synchronized int setColorLed(int state,int type){
    	int index = type;

		// Only positive values collapse to 1; zero and negatives pass through.
		if(state > 0) state = 1;

		// Maps the aliases 60, 61 and 62 to 1, 2 and 3; 4 and 5 map to themselves, and any other
		// type passes through unchanged for the backends below to accept or reject.
		if(index == 1 || index == 60) index = 1;
		else if(index == 2 || index == 61) index = 2;
		else if(index == 3 || index == 62) index = 3;
		else if(index == 4) index = 4;
		else if(index == 5) index = 5;

		// Each model branch handles only some indexes, and an index a branch does not list falls
		// to the final -1 instead of reaching the generic native call.
		if ("TPS970".equals(internalModel)) {
			if(index == 1){
				return FaceUtil.GPIOSet("white_led_en",state);
			}else if(index == 2){
				return FaceUtil.GPIOSet("red_led_en",state);
			}else if(index == 4){
				return FaceUtil.GPIOSet("blue_led_en",state);
			}				
		} else if ("TPS988".equals(internalModel)){
			if(index == 5){
				return TPS988SetColorLedPower(1,state);
            }else if(index == 4){
                return TPS988SetColorLedPower(2,state);
            }else if(index == 2){
                return TPS988SetColorLedPower(3,state);
            }
        } else if ("TPS508".equals(internalModel)){
			if(index == 1){
				if(new File("/sys/class/leds/led-white").canRead()) {
					return FaceUtil.LedSet("led-white", state);
				}else{
					// Without the white LED node, the camera flash in torch mode is used as the
					// light, and the static camera field records whether the camera is held.
					if (state == 0){
						// Turning off resets the flash mode, releases the camera and clears the
						// field; if nothing is held, -1 is returned.
						if(camera != null) {
							parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

							camera.setParameters(parameters);
							camera.release();
							camera = null;
							return 0;
						}else {
							return -1;
						}
					}else if (state == 1) {
						// Turning on opens camera 0 only when none is held; a second on request
						// returns -1 and keeps the existing torch.
						if (camera == null){
							camera = Camera.open(0);

							parameters = camera.getParameters();
							parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							camera.setParameters(parameters);
							return 0;
						}else{
							return -1;
						}
					}
				}
			}else if(index == 4){
				return FaceUtil.LedSet("led-blue",state);
			}else if(index == 2){
				return FaceUtil.LedSet("led-red",state);
			}
        } else if ("C101".equals(internalModel) || "C101P".equals(internalModel) || "V405".equals(internalModel) || "S1".equals(internalModel) || "C31".equals(internalModel) || "K210".equals(internalModel) || "V502".equals(internalModel)){
            // V502 refuses to switch indexes 2 and 3 off, returning -1.
            if ("V502".equals(internalModel) && (index == 2 || index ==3) && state == 0){
                return -1;
            }
        	if (index == 1){
                return setColorLedPowerCharJNI(state, 1);
            }else if (index == 2){
                return setColorLedPowerCharJNI(state, 2);
            }else if (index == 3){
                return setColorLedPowerCharJNI(state, 3);
            }else if (index == 4){
                return setColorLedPowerCharJNI(state, 4);
            }else if (index == 5){
                return setColorLedPowerCharJNI(state, 5);
            }
        }else{
			// Other models hand state and the mapped index to the generic native call, so unlisted
			// indexes reach hardware here.
			return setColorLedJNI(state,index);
		}
    	return -1;
    }

	/**
	 * Dispatches by mode range (fill, laser, colour, then power and signal) before looking at the
	 * model. luminance must be 0 to 255. A non-empty persist.ledcontrol.type property overrides
	 * the model checks for fill lights, and when it equals "1" it also does so for colour LEDs.
	 */
	public static synchronized int setColorLed(int mode, int ledcolor, int luminance) {
		String ledType = Utils.getProperty("persist.ledcontrol.type", "");
		if (luminance < 0 || luminance > 255) {
			return -1;
		}
		if (mode >= LedConstants.Type.FILL_LIGHT_1 && mode <= LedConstants.Type.FILL_LIGHT_4) {
			if (!ledType.isEmpty()) {
				// The property value is parsed as the LED index, so a non-numeric value makes
				// Integer.valueOf throw.
				return fillLedControlJNI(Integer.valueOf(ledType), ledcolor, luminance);
			}
			if ("F10B".equals(internalModel) || "F2B".equals(internalModel) || "F2".equals(internalModel)) {
				// Remaps colour codes to this model's LED indexes: 1 becomes 3, 2 becomes 0, 3
				// becomes 1, 4 becomes 2 and 6 becomes 5, while 5 and other codes pass through.
				if (ledcolor == 1) {
					ledcolor = 3;
				} else if (ledcolor == 2) {
					ledcolor = 0;
				} else if (ledcolor == 3) {
					ledcolor = 1;
				} else if (ledcolor == 4) {
					ledcolor = 2;
				} else if (ledcolor == 6) {
					ledcolor = 5;
				}
				return controlLedBright(ledcolor, luminance);
			}
			if ("C50".equals(internalModel)) {
				return fillLedControlJNI(1, 1, luminance);
			}
			if ("C50H".equals(internalModel)) {
				String c50Status = (luminance > 0) ? "on" : "off";
				int ledIndex = 100201;
				if (mode == LedConstants.Type.FILL_LIGHT_1) {
					ledIndex = 3;
				} else if (mode == LedConstants.Type.FILL_LIGHT_2) {
					ledIndex = 4;
				}
				return setLedLightJNI(ledIndex, c50Status, c50Status.length());
			}
			// Remaining models treat the fill light as the single LED driven by setLedLight, with
			// luminance as its level.
			return setLedLight(luminance);
		}
		if (mode >= LedConstants.Type.LASER_LED_1 && mode <= LedConstants.Type.LASER_LED_2) {
			// Both laser modes address native LED 1, and the mode value itself is not passed on.
			return laserLedControlJNI(1, ledcolor, luminance);
		}
		if (mode >= LedConstants.Type.COLOR_LED_1 && mode <= LedConstants.Type.COLOR_LED_13) {
			if (ledType.equals("1")) {
				// 100101~100113 map to led 1~13
				mode = mode - 100100;
				return colorLedControlJNI(mode, ledcolor, luminance);
			}
			if ("T20".equals(internalModel) || "T20P".equals(internalModel)) {
				// Each colour LED owns three consecutive channels. For the third LED (mode
				// COLOR_LED_1 + 2) base is 6, so colour 2 sets channel 6, 3 sets 7, 4 sets 8, 5
				// sets 6 and 7, and 1 sets all three; any other colour returns -1.
				int base = (mode - LedConstants.Type.COLOR_LED_1) * 3;
				byte first = (byte) base;
				byte second = (byte) (base + 1);
				byte third = (byte) (base + 2);
				byte bval = (byte) luminance;
				byte[] light_buf;
				if (ledcolor == 2) {
					light_buf = new byte[]{first, bval};
				} else if (ledcolor == 3) {
					light_buf = new byte[]{second, bval};
				} else if (ledcolor == 4) {
					light_buf = new byte[]{third, bval};
				} else if (ledcolor == 5) {
					light_buf = new byte[]{first, bval, second, bval};
				} else if (ledcolor == 1) {
					light_buf = new byte[]{first, bval, second, bval, third, bval};
				} else {
					light_buf = null;
				}
				if (light_buf == null) {
					return -1;
				}
				return T20colorLed(light_buf, light_buf.length);
			}
			if ("TPS652".equals(internalModel) || "V10".equals(internalModel) || "V405".equals(internalModel)
					|| "D104".equals(internalModel) || "F10B".equals(internalModel) || "F2B".equals(internalModel)) {
				if (ledcolor == 1) {
					ledcolor = 3;
				} else if (ledcolor == 2) {
					ledcolor = 0;
				} else if (ledcolor == 3) {
					ledcolor = 1;
				} else if (ledcolor == 4) {
					ledcolor = 2;
				} else if (ledcolor == 6) {
					ledcolor = 5;
				}
				return controlLedBright(ledcolor, luminance);
			}
			// Other models reuse the on/off overload, passing luminance as its state and ledcolor
			// as its type, so any positive luminance means on.
			if (!"C10PLUS".equals(internalModel) && !"C10T".equals(internalModel)) {
				return setColorLed(luminance, ledcolor);
			}
			// C10PLUS and C10T only switch: luminance becomes 1 when positive. Colours 5, 4 and 2
			// pick LEDs 1, 2 and 3 of TPS988SetColorLedPower, and other colours return -1.
			if (luminance > 0) {
				luminance = 1;
			}
			if (ledcolor == 5) {
				return TPS988SetColorLedPower(1, luminance);
			}
			if (ledcolor == 4) {
				return TPS988SetColorLedPower(2, luminance);
			}
			if (ledcolor == 2) {
				return TPS988SetColorLedPower(3, luminance);
			}
		} else {
			// Outside the colour range only the two named single modes are handled; any other mode
			// returns -1.
			if (mode == LedConstants.Type.POWER_LED_1) {
				return powerledControlJNI(1, ledcolor, luminance);
			}
			if (mode == LedConstants.Type.SIGNAL_LED_1) {
				return signalledControlJNI(1, ledcolor, luminance);
			}
		}
		return -1;
	}

	/**
	 * 控制门锁输出
	 * @param state 0:关闭/1:打开
	 */
	public static synchronized int setRelayPower(int state){
		// Checks run in order and the first match wins: TPS970, then the char-based models, then
		// V216, then the sysfs relay node on the listed platforms, else the default native call.
		// TPS970 goes through setRelayPower(1, state), which calls FaceUtil directly.
		if ("TPS970".equals(internalModel)) {
			return setRelayPower(1, state);
		}
		if ("C101".equals(internalModel) || "C101P".equals(internalModel) || "F225".equals(internalModel)) {
			return setRelayPowerCharJNI(state);
		}
		if ("V216".equals(internalModel)) {
			return setRelayPowerJNIV216(state);
		}
		String platform = Utils.getProperty("ro.board.platform", "");
		// rk3399 joins the sysfs path only from Android 11 (API level R) on; older rk3399 builds
		// use setRelayPowerJNI.
		if ("rk356x".equalsIgnoreCase(platform) || "rk3588".equalsIgnoreCase(platform) || "T20P".equals(internalModel)
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && "rk3399".equalsIgnoreCase(platform))) {
			return rk356x_rk3588_common_setRelay(1, state);
		}
		return setRelayPowerJNI(state);
	}

	/**
	 * 控制门锁输出
	 * @param state 0:关闭/1:打开
	 */
    public static synchronized int setRelayPower1(int state){
		// Second relay: TPS970 and TPS967 have their own paths, rk boards split between V216, the
		// sysfs relay2 node and an rk native call, and non-rk platforms use
		// setRelayPower2Qualcomm.
		if ("TPS970".equals(internalModel)) {
			return setRelayPower(2,state);
		} else if ("TPS967".equals(internalModel)) {
			return setRelayPower2TPS967(state);
		} else if(Utils.getProperty("ro.board.platform", "").contains("rk")){
			if("V216".equals(internalModel)) {
				return setRelayPower2JNIV216(state);
			}

			if ("rk356x".equalsIgnoreCase(Utils.getProperty("ro.board.platform", "")) || "rk3588".equalsIgnoreCase(Utils.getProperty("ro.board.platform", ""))) {
				return rk356x_rk3588_common_setRelay(2, state);
			} else {
				return setRelayPower2RK(state);
			}
		}else{
			return setRelayPower2Qualcomm(state);
		}
	}

	/**
	 * Writes the inverted state as text to /sys/class/gpio-ctrl/relay<type>/enable. For example,
	 * type 2 with state 1 writes "0" to relay2/enable. Values other than 0 and 1 are written
	 * unchanged. Returns 0 after write and flush, and -1 if opening or writing throws.
	 */
	private static int rk356x_rk3588_common_setRelay(int type, int state) {
		String strcmd = "";
		FileOutputStream out = null;
		// the relay node uses inverted logic
		if (state == 0) {
			state = 1;
		} else if (state == 1) {
			state = 0;
		}

		try {
			strcmd = "/sys/class/gpio-ctrl/relay" + type + "/enable";
			out = new FileOutputStream(new File(strcmd));
			out.write((""+state).getBytes());
			out.flush();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发送自定义位数的Wiegand数据
	 * @param cardNumBin 二进制字符串形式的Wiegand数据
	 */
	public static synchronized int sendSpecialWG(String cardNumBin) {
		// TPS970 sends the whole bit string as one number: its length sets the bit count, and it
		// is parsed as base 2, where Long.parseLong throws NumberFormatException for a non-binary
		// string or one past 63 significant bits. Other models use group 100 and pulse 2000
		// through the checked overload.
		Log.d("tagg", "sendSpecialWG > cardNumBin[" + cardNumBin + "]");
		if ("TPS970".equals(internalModel)) {
			FaceUtil.WiegandSetBitLength(cardNumBin.length());
			return FaceUtil.WiegandSend(Long.parseLong(cardNumBin, 2));
		}
		return sendSpecialWG(cardNumBin, 100, 2000);
	}

	public static synchronized int sendSpecialWG(String cardNumBin, int bits) {
		// A 48-bit request is first rebuilt by Utils.spliceSpecialWG48 and then sent like any
		// other bit string; for other bit counts the string is sent as is.
		if (bits == 48) {
			return sendSpecialWG(Utils.spliceSpecialWG48(cardNumBin));
		}
		return sendSpecialWG(cardNumBin);
	}
	
	/**
	 * 发送自定义位数的Wiegand数据
	 * @param number 二进制字符串形式的Wiegand数据，长度1~128
	 * @param group 取值1~500
	 * @param pules 取值1~5000
	 */
    public static synchronized int sendSpecialWG(String number, int group, int pules){

		// Returns -2 for null, a length outside 1 to 128, a group outside 1 to 500, pules outside
		// 1 to 5000, or any character other than 0 and 1; an empty string fails the length test.
		if(number == null){
			return -2;
		}
		int len = number.length();
		if(len > 128 || len < 1 || group > 500 || group < 1|| pules > 5000|| pules < 1 || !isBin(number))
		{
			return -2;
		}
        return specialWG(number,len,group,pules);
	}
	/**
	 * Returns true for an empty string; sendSpecialWG rejects that case by length before calling
	 * this.
	 */
	private static boolean isBin(String str)
	{
		for(int i = 0; i < str.length(); i++)
		{
			if(str.charAt(i) != '1' && str.charAt(i) != '0')return false;
		}
		return true;
	}

	/**
	 * 控制RS485
	 * @param Status 0:rs232/1:rs485
	 */
    public static synchronized int setRs485Status(int Status){

		// On F8 the values 0 and 1 are swapped before use; other values pass through.
		if("F8".equals(internalModel)){
			if (Status == 1) {
				Status = 0;
			} else if (Status == 0) {
				Status = 1;
			}
		}

		if ("TPS970".equals(internalModel)) {
			return FaceUtil.RS485SetMode(Status);
		}

		if("V216".equals(internalModel)) {
			return setRs485StatusJNIV216(Status);

		} else if (Utils.getProperty("ro.board.platform", "").equalsIgnoreCase("rk356x") || "T20P".equals(internalModel)
				|| (Utils.getProperty("ro.board.platform", "").equalsIgnoreCase("rk3399") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
				) {
			// The mode is sent as one character of text with a time of 0; the rk3399 route here
			// requires Android 11 (API level R) or newer.
			return TPS967MInterface(2, ""+Status, 1, 0);
		} else {

			// The one-argument form passes a fixed 10000, the same as setRs485Status(Status, 10)
			// on this route.
			return setRs485StatusJNI(Status,10000);
		}
	}

	/**
	 * 控制RS485
	 * @param Status 0:rs232/1:rs485
	 * @param second 时长（秒）
	 */
    public static synchronized int setRs485Status(int Status,int second){

		if("F8".equals(internalModel)){
			if (Status == 1) {
				Status = 0;
			} else if (Status == 0) {
				Status = 1;
			}
		}

		if ("TPS970".equals(internalModel)) {
			return FaceUtil.RS485SetMode(Status);
		}

		if("V216".equals(internalModel)) {
			return setRs485StatusJNIV216(Status);

		} else if (Utils.getProperty("ro.board.platform", "").equalsIgnoreCase("rk356x")) {
			// Seconds become milliseconds, so second 5 gives 5000. Unlike the one-argument form,
			// this overload sends T20P and rk3399 to the native fallback instead of
			// TPS967MInterface.
			return TPS967MInterface(2, ""+Status, 1, second * 1000);
		} else {

			return setRs485StatusJNI(Status,second * 1000);
		}
	}

    public static synchronized int setRs485StatusSelect(int port,int Status,int second){

		if("F8".equals(internalModel)){
			if (Status == 1) {
				Status = 0;
			} else if (Status == 0) {
				Status = 1;
			}
		}

		if ("TPS970".equals(internalModel)) {
			// port is ignored on TPS970, V216 and rk356x; only the fallback native call uses it.
			return FaceUtil.RS485SetMode(Status);
		}

        if("V216".equals(internalModel)) {
			return setRs485StatusJNIV216(Status);

		}else if(Utils.getProperty("ro.board.platform", "").equalsIgnoreCase("rk356x")){
			return TPS967MInterface(2, ""+Status, 1, second * 1000);
		}else {

			return setRs485StatusSelectJNI(port, Status,second * 1000);
		}
	}

	public static synchronized int setRs485StatusSelect(int port,int Status){

    	if("F8".equals(internalModel)){
			if (Status == 1) {
				Status = 0;
			} else if (Status == 0) {
				Status = 1;
			}
		}

		if ("TPS970".equals(internalModel)) {
			return FaceUtil.RS485SetMode(Status);
		}

        if("V216".equals(internalModel)) {
			return setRs485StatusJNIV216(Status);

		}else if(Utils.getProperty("ro.board.platform", "").equalsIgnoreCase("rk356x")){
			return TPS967MInterface(2, ""+Status, 1, 0);
		}else {

			// Without a time argument the fallback passes 100 * 1000, the same as giving second
			// 100 to the three-argument form.
			return setRs485StatusSelectJNI(port, Status,100 * 1000);
		}
	}

	/**
	 * Only the rk356x platform handles this, through native index 1; elsewhere it returns -1.
	 */
	public static synchronized int setWgStatus(int status) {
		if ("rk356x".equalsIgnoreCase(Utils.getProperty("ro.board.platform", ""))) {
			return TPS967MInterface(1, "" + status, 1, 0);
		}
		return -1;
	}

	public static synchronized int setBell(int Status){
		
		return setEMC(Status);
	}

	/**
	 * 输出wiegand26数据
	 */
	public static synchronized int getWg26Status(long key){

		// On TPS970 the bit length is set to 26 first and then the key is sent; the 32 and 34
		// variants follow the same two-step order with their own lengths.
		if ("TPS970".equals(internalModel)) {
			FaceUtil.WiegandSetBitLength(26);
			return FaceUtil.WiegandSend(key);
		} 

		return getWg26StatusJNI(key);
	}

	/**
	 * 输出wiegand32数据
	 */
	public static synchronized int getWg32Status(long key){

		if ("TPS970".equals(internalModel)) {
			FaceUtil.WiegandSetBitLength(32);
			return FaceUtil.WiegandSend(key);
		}

		return getWg32StatusJNI(key);
	}

	/**
	 * 输出wiegand34数据
	 */
	public static synchronized int getWg34Status(long key){

		if ("TPS970".equals(internalModel)) {
			FaceUtil.WiegandSetBitLength(34);
			return FaceUtil.WiegandSend(key);
		}
		
		return getWg34StatusJNI(key);
	}

	/**
	 * TPS970 maps any non-zero proximity reading to 1; other models query door 0 through the
	 * general method.
	 */
	public static synchronized int getPriximitySensorStatus() {
		if ("TPS970".equals(internalModel)) {
			return (FaceUtil.ExtInputGetState("SenProximity") != 0) ? 1 : 0;
		}
		return getPriximitySensorStatus(0);
	}

	/**
	 * 获取指定door磁检状态
	 * @param door 输入编号
	 */
	public static synchronized int getPriximitySensorStatus(int door){
		// While the shared Wiegand door-key model property is "1" and persist.share.wg.enable is
		// anything but "0", every door returns -1 before any hardware is read.
		if(Utils.getProperty("ro.share.wg.doorkey.model","").equals("1") && !Utils.getProperty("persist.share.wg.enable","").equals("0")){
			return -1;
		}

		if("rk356x".equalsIgnoreCase(Utils.getProperty("ro.board.platform", "")) || "F8".equals(internalModel) || Utils.getProperty("ro.share.wg.doorkey.model","").equals("1")) {
			// F8 swaps doors 2 and 3 before the native read; other numbers pass unchanged.
			if("F8".equals(internalModel)){
				if(door == 2){
					door = 3;
				}else if(door == 3){
					door = 2;
				}
			}
			return TPS967MDoor(door);
		}

		// On F10 and on non-F8 rk3399 boards, models other than F2, F2A and D104 ignore door and
		// return checkPhysicalStatus(). Those three read door 2 from node 3 and door 3 from node
		// 2, where "0" reports 1; their other doors continue to the checks below.
		if ("F10".equals(internalModel) || ("rk3399".equalsIgnoreCase(Utils.getProperty("ro.board.platform", "")) && !"F8".equals(internalModel))) {
			if(!"F2".equals(internalModel) && !"F2A".equals(internalModel) && !"D104".equals(internalModel)){
				return checkPhysicalStatus();
			}
			if (door == 2) {
				return ("0".equals(getStatus985(3))) ? 1 : 0;
			} else if(door == 3){
				return ("0".equals(getStatus985(2))) ? 1 : 0;
			}
		}

		if ("TPS970".equals(internalModel)) {
			if (door == 0) {
				return (FaceUtil.ExtInputGetState("SenProximity") != 0) ? 1 : 0;
			} else if (door == 1) {
				// The hall reading is inverted, so 0 reports 1, unlike the other three inputs.
				return (FaceUtil.ExtInputGetState("SenHall") == 0) ? 1 : 0;
			} else if (door == 4) {
				return (FaceUtil.ExtInputGetState("SenLight") != 0) ? 1 : 0;
			}else if (door == 5) {
				return (FaceUtil.ExtInputGetState("SenStand") != 0) ? 1 : 0;
			}
			// Only doors 0, 1, 4 and 5 are known on TPS970; others give -1.
			return -1;
		} else if("TPS985".equals(internalModel)){
			String sta = null;
			int val = -1;

			// Door 1 is inverted like the F2 branch above. Doors 6, 7 and 8 map the text "1" to 1,
			// "0" to 0, and anything else, null included, to -1; other doors keep -1.
			if (door == 1) {
				val = ("0".equals(getStatus985(3) )) ? 1 : 0;
			}else if (door == 6) {
				sta = getStatus985(1);
				val = ("1".equals(sta)) ? 1 : ("0".equals(sta)) ? 0 :-1;
			}else if(door == 7) {
				sta = getStatus985(2);
				val = ("1".equals(sta)) ? 1 : ("0".equals(sta)) ? 0 :-1;
			}else if(door == 8) {
				sta = getStatus985(4);
				val = ("1".equals(sta)) ? 1 : ("0".equals(sta)) ? 0 :-1;
			}
			return val;
		}

		return getPriximitySensorStatusJNI(door);
	}

	/**
	 * Doors 1 and 4 export a GPIO, set it to input and return its value through root shell
	 * commands without opening the readers. Doors 2 and 3 read the first line of a file. Any other
	 * door, or a failed read, returns null.
	 */
	public static synchronized String getStatus985(int door){
		BufferedReader bufferedReader = null;
		String str = null;
		Reader Fread_door = null;
		try{
			
			if(door == 1){
                
                ShellUtils.execCommand("echo 153 > /sys/class/gpio/export", true);
                ShellUtils.execCommand("echo in > /sys/class/gpio/gpio153/direction", true);
                
                return ShellUtils.execCommand("cat /sys/class/gpio/gpio153/value", true).successMsg;
                
			}else if(door == 4){
                
                ShellUtils.execCommand("echo 84 > /sys/class/gpio/export", true);
                ShellUtils.execCommand("echo in > /sys/class/gpio/gpio84/direction", true);
                
                return ShellUtils.execCommand("cat /sys/class/gpio/gpio84/value", true).successMsg;
                
			}			
			
			if(door == 2){
				Fread_door = new FileReader("sys/class/telpoio/door_status");
			}else if(door == 3){
				Fread_door = new FileReader("sys/class/telpoio/door_open");
			}

			if(Fread_door != null){
				bufferedReader = new BufferedReader(Fread_door);
				str = bufferedReader.readLine();
			}

		}catch(FileNotFoundException ex){

			ex.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		} finally{
			
			if(bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(Fread_door != null) {
				try {
					Fread_door.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}

	/**
	 * 获取背光亮度
	 */
    public static synchronized int getBackLight(){
    	
    	// Native index 1 serves TPS980P, TPS985 and rk3399, and index 0 all others; setBackLight
    	// uses the same split.
    	if("TPS980P".equals(internalModel) || "TPS985".equals(internalModel) || "rk3399".equalsIgnoreCase(Utils.getProperty("ro.board.platform", ""))){
    		return getBackLightJNI(1);
		}
    	
		return getBackLightJNI(0);
	}

	/**
	 * 设置背光亮度
	 * @param brightness 0~255
	 */
	public static synchronized int setBackLight(int brightness) {
		// Out-of-range brightness returns -1 without a native call; the value is sent as decimal
		// text with its length.
		if (brightness >= 0 && brightness <= 255) {
			String value = "" + brightness;
			if ("TPS980P".equals(internalModel) || "TPS985".equals(internalModel) || "rk3399".equalsIgnoreCase(Utils.getProperty("ro.board.platform", ""))) {
				return setBackLightJNI(1, value, value.length());
			}
			return setBackLightJNI(0, value, value.length());
		}
		return -1;
	}
    
	/**
	 * 获取补光LED当前亮度值
	 */
    public synchronized static int getLedLight(){
    	
    	// TPS985 and the listed TPS46x models read the sysfs brightness as text and parse it, and
    	// a failed read or parse returns -1; the others use the native getter with index 1 or 0.
    	if ("TPS985".equals(internalModel)) {
			try {
				return Integer.valueOf(ShellUtils.execCommand("cat /sys/class/backlight/led-brightness/brightness", true).successMsg);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		} else if ("TPS980P".equals(internalModel) || "rk3399".equalsIgnoreCase(Utils.getProperty("ro.board.platform", ""))){
    		return getLedLightJNI(1);
    	} else if ("TPS465".equals(internalModel) || "TPS467".equals(internalModel)
				|| "TPS468".equals(internalModel) || "TPS469".equals(internalModel)) {
			try {
				return Integer.valueOf(ShellUtils.execCommand("cat /sys/class/backlight/rk28_bl_sub/brightness", true).successMsg);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

		return getLedLightJNI(0);
	}

	/**
	 * 写入VendorStorage数据
	 * @param content 要写的数据
	 * */
	public static synchronized int write_VendorStorage(String content,int addr){
		// Rejects null content and content over 512 bytes in the default encoding; the char count
		// from content.length() is what is passed as the length.
		if((content != null) && (content.getBytes().length > 512))
		{
			return -1;
		}
		if(content != null){
			int len = content.length();
			return writeVendorStorage(content, len,addr);
		} else{
			return -1;
		}
	}
	
	/**
	 * 读取VendorStorage数据
	 * */
    public static synchronized String read_VendorStorage(int addr){
    	
    	// A positive count from the native read keeps that many bytes of the 512-byte buffer and
    	// decodes them with the default charset; zero or a negative count gives null.
    	byte[] bytes = new byte[512];
    	
    	int time = readVendorStorage2(addr, bytes);
    	
    	if(time > 0){
    		
    		byte[] buffer = Arrays.copyOfRange(bytes, 0, time);
    		return  new String(buffer);
    	}
    	
    	return null;
	}

	public static synchronized int lightSensorControl(int mode) {
		return lightSensorControlJNI(mode);
	}

	public static String getRS232SerialPort() {
		// Fixed lookup by model, used by getRSSerialPort when Utils reports no configured RS232
		// list.
		if ("V102".equals(internalModel) || "V216".equals(internalModel)) {
			return "dev/ttyS3";
		}
		if ("F2".equals(internalModel)) {
			return "dev/ttyUSB8";
		}
		if ("F8".equals(internalModel)) {
			return "dev/ttyUSB7";
		}
		return "dev/ttyS1";
	}

	public static String getRS485SerialPort() {
		if ("V102".equals(internalModel)) {
			return "dev/ttyS3";
		}
		if ("F2".equals(internalModel) || "F203".equals(internalModel) || "F2D".equals(internalModel)
				|| "F8".equals(internalModel) || "F801".equals(internalModel) || "TPS537".equals(internalModel)
				|| "TPS967".equals(internalModel) || "TPS980".equals(internalModel)
				|| "TPS980P".equals(internalModel) || "TPS983".equals(internalModel)
				|| "TPS985".equals(internalModel) || "TPS986".equals(internalModel)
				|| "TPS990H".equals(internalModel) || "V216".equals(internalModel)) {
			return "dev/ttyS4";
		}
		// The contains check catches every TPS530 variant, and two of them get a different port.
		if (internalModel.contains("TPS530")) {
			if ("TPS530G".equals(internalModel) || "TPS530T".equals(internalModel)) {
				return "dev/ttyHSL0";
			}
			return "dev/ttyMT1";
		}
		if ("TPS465B".equals(internalModel) || "TPX910L".equals(internalModel) || "TPS950".equals(internalModel)
				|| "TPS950L".equals(internalModel) || "TPS950B".equals(internalModel)
				|| "TPS980Q".equals(internalModel)) {
			return "dev/ttyHSL1";
		}
		if ("TPX920".equals(internalModel)) {
			return "dev/ttyHSL2";
		}
		if ("F10".equals(internalModel)) {
			return "dev/ttyHSL3";
		}
		if ("TPS743".equals(internalModel)) {
			return "dev/ttyUSB7";
		}
		return "dev/ttyS1";
	}

	/**
	 * 获取串口路径
	 * @param type 1:RS232/2:RS485
	 * @param number 串口序号，从1开始
	 */
	public static String getRSSerialPort(int type, int number) {
		// number is 1-based and below 1 gives null. With a configured list "a,b", number 2 gives
		// "b" and number 3 gives null. With no list the fixed model lookup is used, whatever the
		// number. A type other than 1 or 2 gives null.
		String port = null;
		if (number < 1) {
			return null;
		}
		if (type == 1) {
			String allPorts = Utils.getAllRS232SerialPort();
			if (!allPorts.isEmpty()) {
				String[] ports = allPorts.split(",");
				if (ports.length >= number) {
					port = ports[number - 1];
				}
			} else {
				port = getRS232SerialPort();
			}
		} else if (type == 2) {
			String allPorts = Utils.getAllRS485SerialPort();
			if (!allPorts.isEmpty()) {
				String[] ports = allPorts.split(",");
				if (ports.length >= number) {
					port = ports[number - 1];
				}
			} else {
				port = getRS485SerialPort();
			}
		}
		return port;
	}

	/**
	 * Turns a switch between door and Wiegand input into a 0/1 value written either to the F225
	 * sysfs node or to persist.share.wg.enable, which getPriximitySensorStatus checks; the two
	 * routes flip the value in opposite directions. For example, Wiegand to door with sw 0 writes
	 * 0 on F225 but sets the property to "1" elsewhere. Returns true whatever happens, and
	 * same-type or unknown pairs change nothing.
	 */
	public static boolean switchInputType(String from, String to, int sw) {
		// Maps the CommonConstants switch codes to 0 and 1; other values are used as given.
		if (sw == CommonConstants.InputStatus.SWITCH_OPEN_INPUT1) {
			sw = 0;
		} else if (sw == CommonConstants.InputStatus.SWITCH_OPEN_INPUT2) {
			sw = 1;
		}
		if (from.equals(WIEGAND_INPUT) && to.equals(DOOR_INPUT)) {
			if ("F225".equals(internalModel)) {
				ShellUtils.execCommand("echo " + sw + " > /sys/devices/platform/soc/soc:wiegand_input/door_open_det", false);
			} else {
				sw ^= 1;
				Utils.setProperty("persist.share.wg.enable", "" + sw);
			}
		} else if (to.equals(WIEGAND_INPUT) && from.equals(DOOR_INPUT)) {
			if ("F225".equals(internalModel)) {
				sw ^= 1;
				ShellUtils.execCommand("echo " + sw + " > /sys/devices/platform/soc/soc:wiegand_input/door_open_det", false);
			} else {
				Utils.setProperty("persist.share.wg.enable", "" + sw);
			}
		}
		Log.d("tagg", "switchInputType sw = " + sw);
		return true;
	}
    
    /**
     * Exports GPIO 144, sets it to output, then writes 1 for status 1 and 0 for anything else; in
     * sysfs the value write depends on the export and direction steps before it.
     */
    public static synchronized void microwavePowerControl(int status){

    	ShellUtils.execCommand("echo 144 > /sys/class/gpio/export", true);
    	ShellUtils.execCommand("echo out > /sys/class/gpio/gpio144/direction", true);
    	if(status == 1){
    		ShellUtils.execCommand("echo 1 > /sys/class/gpio/gpio144/value", true);
    	}else{
    		ShellUtils.execCommand("echo 0 > /sys/class/gpio/gpio144/value", true);
    	}
    	
    }

    /**
     * Sets up event delivery for this instance. inputListener is read at each event, so
     * setListener may be called before or after this.
     */
    public void registerInputBroadcast() {
        if ("TPS970".equals(internalModel)) {
            if (wiegandRd == null) {
                wiegandRd = new WiegandRd_Utils(mContext);
            }
            wiegandRd.open();
		}

        if ("S1".equals(internalModel)) {
            // A receiver is registered once while the filter and receiver are kept;
            // unRegisterInputBroadcast clears the receiver, so a later call registers a new one.
            // Without a Context nothing is registered, but polling still starts.
            if ((mIntentFilter == null || wiegandInputReceiver == null) && mContext != null) {
				mIntentFilter = new IntentFilter();
				mIntentFilter.addAction("android.intent.action.ExtInput");
				wiegandInputReceiver = new InputReceiver();
                mContext.registerReceiver(wiegandInputReceiver, mIntentFilter);
            }
        } else {
            if((mIntentFilter == null || wiegandInputReceiver == null) && mContext != null){
                mIntentFilter = new IntentFilter("com.android.action.WIEGANDINPUT");
                mIntentFilter.addAction("android.intent.action.PHYSICAL_STATUS");
                wiegandInputReceiver = new InputReceiver();
                mContext.registerReceiver(wiegandInputReceiver, mIntentFilter);
            }
		}

		// Resetting the last values to -1 makes the first valid reading after registration reach
		// the listener as a change.
		has_regist_listener = true;
		last_rk356x_key_value = -1;
		last_rk356x_door_value = -1;
		last_rk356x_hall_value = -1;
		last_rk356x_hall2_value = -1;
		// poll the inputs and report changes on the main thread; a later register replaces the poller
		inputPollThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (has_regist_listener && inputPollThread == Thread.currentThread())
				{
					// Door 2 is reported as physical key 1 and door 3 as input 1. Both go through
					// getPriximitySensorStatus routing, so a -1 reading, for example while Wiegand
					// sharing is enabled, is never reported.
					final int rk356x_key_value = getPriximitySensorStatus(2);
					final int rk356x_door_value = getPriximitySensorStatus(3);
					// Only F10B and F8B also poll doors 9 and 10 as hall sensors, reported as
					// physical 2 and 3.
					if ("F10B".equals(internalModel) || "F8B".equals(internalModel)) {
						rk356x_hall_value = getPriximitySensorStatus(9);
						rk356x_hall2_value = getPriximitySensorStatus(10);
                    }
					// Comparison and last-value updates run on the main thread. A -1 is still
					// stored as the last value, so the next valid reading counts as a change.
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							if (rk356x_key_value != -1 && last_rk356x_key_value != rk356x_key_value && inputListener != null)
								inputListener.physical(1, rk356x_key_value);
							last_rk356x_key_value = rk356x_key_value;
							if (rk356x_door_value != -1 && last_rk356x_door_value != rk356x_door_value && inputListener != null)
								inputListener.input(1, rk356x_door_value);
							last_rk356x_door_value = rk356x_door_value;
							if ("F10B".equals(internalModel) || "F8B".equals(internalModel)){
								if(rk356x_hall_value != -1 && last_rk356x_hall_value != rk356x_hall_value && inputListener != null){
									inputListener.physical(2,rk356x_hall_value);
								}
								last_rk356x_hall_value = rk356x_hall_value;

								if (rk356x_hall2_value != -1 && last_rk356x_hall2_value != rk356x_hall2_value && inputListener != null)
									inputListener.physical(3,rk356x_hall2_value);
								last_rk356x_hall2_value = rk356x_hall2_value;
							}
						}
						
					});
					
					// Polls about every 50 ms; the loop ends on its next pass after unregistering
					// or after a newer thread replaces this one.
					sleepThread(50);
				}
			}
		});
		inputPollThread.start();
		    }

    @Deprecated
    public void registerBroadcastWiegandInput() {
        registerInputBroadcast();
    }

    /**
     * Unregisters only if a receiver was registered, and keeps the filter. Clearing the static
     * flag ends the polling loop of every instance.
     */
    public void unRegisterInputBroadcast() {
		if(mIntentFilter != null && wiegandInputReceiver != null  && mContext != null){
			mContext.unregisterReceiver(wiegandInputReceiver);
			wiegandInputReceiver = null;
		}
		if (wiegandRd != null){
			wiegandRd.removeListeners();
			wiegandRd.close();
		}
		has_regist_listener = false;
	}

    @Deprecated
    public void unRegisterBroadcastWiegandInput() {
        unRegisterInputBroadcast();
    }
	
	/**
	 * An interruption is logged and swallowed, and the thread's interrupt flag is not restored.
	 */
	private static void sleepThread(int ms)
	{
		try{
			Thread.sleep(ms);
		}catch(InterruptedException e){
			e.printStackTrace();
		}
	}

	public void startAdjustIR(AdjustIrCallback callback, int startDelay) {
		// Only TPS950 gets /dev/ttyHSL2 and TPS455 gets /dev/ttyS4. Every other model, TPS980P
		// included, uses /dev/ttyS0, because the middle test is true for any model other than
		// TPS950.
		startAdjustIR("TPS455".equals(internalModel) ? "/dev/ttyS4"
				: ("TPS980P".equals(internalModel) || !"TPS950".equals(internalModel)) ? "/dev/ttyS0" : "/dev/ttyHSL2",
				callback, startDelay);
	}

	public void startAdjustIR(String path, AdjustIrCallback callback, final int startDelay) {
		try {
			// Each part is created only when missing, so a repeated call reuses the open port and
			// reader and keeps the first callback; stopAdjustIR must run before a new callback
			// takes effect.
			if (this.callback == null) {
				this.callback = callback;
			}
			if (serial == null) {
				// Opens the port at 115200 baud, and the two stream fields below are filled from
				// it once.
				serial = new Serial(path, 115200, 0);
			}
			if (mOutputStream == null) {
				mOutputStream = serial.b();
			}
			if (mInputStream == null) {
				mInputStream = serial.a();
			}
			if (readThread == null) {
				readThread = new ReadThread();
				readThread.start();
			}
			// A negative startDelay opens the session without sending the start command. Otherwise
			// the command is written from a separate thread after startDelay milliseconds, so this
			// method returns at once.
			if (startDelay >= 0) {
				// send the adjust command after the delay
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(startDelay);
							mOutputStream.write(Utils.toBytes("53353541"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the callback first so frames parsed afterwards report nothing, then stops the reader
	 * and closes the output and the port; the input stream field is only dropped.
	 */
	public void stopAdjustIR() {
		try {
			callback = null;
			if (readThread != null) {
				// The reader loop tests isInterrupted on each pass, so it ends on its next
				// iteration.
				readThread.interrupt();
				readThread = null;
			}
			if (mOutputStream != null) {
				mOutputStream.close();
				mOutputStream = null;
			}
			mInputStream = null;
			if (serial != null) {
				serial.close();
				serial = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// parses 14-char hex frames starting with "53" from the received data
	private void checkResult(String result) {
		// Text before a parsed frame is dropped along with it. When the next "53" has fewer than
		// 14 characters from its start, the loop stops and adjustIRBuffer keeps its content so the
		// next read can complete the frame. For example, "AA53FF4FFF4BFF41" finds start 2, takes
		// characters 2 to 16 as the success frame and leaves an empty buffer. Frames matching none
		// of the three patterns are consumed silently.
		if (result == null) {
			return;
		}
		while (result.contains("53")) {
			int start = result.indexOf("53");
			// start + 13 is the index of the frame's last character; if it is not inside the
			// string, the frame is incomplete.
			if (start + 13 >= result.length()) {
				break;
			}
			int end = start + 14;
			String frame = result.substring(start, end);
			AdjustIrCallback adjustCallback = callback;
			if ("53FF36FF36FF41".equals(frame)) {
				Log.d("tagg", "adjusting ...");
				if (adjustCallback != null) {
					adjustCallback.adjusting();
				}
			} else if ("53FF4FFF4BFF41".equals(frame)) {
				Log.d("tagg", "adjust success ...");
				if (adjustCallback != null) {
					adjustCallback.adjustSuccess();
				}
			} else if ("53FF4EFF4FFF41".equals(frame)) {
				Log.d("tagg", "adjust failed ...");
				if (adjustCallback != null) {
					adjustCallback.adjustFail();
				}
			}
			// The buffer is replaced with the text after the frame, so it holds exactly what
			// remains to be parsed.
			adjustIRBuffer.setLength(0);
			result = result.substring(end);
			adjustIRBuffer.append(result);
		}
	}

	/**
	 * Returns false for null or empty data.
	 */
	private boolean isContainZero(byte[] data) {
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				if (data[i] == 0) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public interface AdjustIrCallback {
		void adjustFail();

		void adjustSuccess();

		void adjusting();
	}

	/**
	 * Polls available() without sleeping. Each read of up to 64 bytes is hex-encoded and appended,
	 * unless it contains a zero byte, in which case the whole chunk is skipped.
	 */
	private class ReadThread extends Thread {
		@Override
		public void run() {
			super.run();
			while (!isInterrupted()) {
				try {
					byte[] buffer = new byte[64];
					if (mInputStream != null && mInputStream.available() > 0) {
						byte[] data = Arrays.copyOfRange(buffer, 0, mInputStream.read(buffer));
						Log.d("tagg", "buffer[" + Utils.toHexString(data) + "]");
						if (!isContainZero(data)) {
							adjustIRBuffer.append(Utils.toHexString(data));
							checkResult(adjustIRBuffer.toString());
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Turns three broadcast actions into listener calls. Wiegand data goes to both the deprecated
	 * and the current listener. A physical_status extra becomes physical(code, status), with code
	 * -1 when missing. An input_status extra becomes input(-1, status), and ExtInput name and
	 * state pairs become input(name, status). Each physical and input step has its own try, so a
	 * failure in one does not stop the other.
	 */
	public class InputReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d("tagg", "InputReceiver > receive[" + action + "]");
            if ("com.android.action.WIEGANDINPUT".equals(action)) {
                Bundle b = intent.getExtras();
                final byte[] data = b.getByteArray("data");
                if (data != null) {
                    if(wiegandInputListener != null)
                        wiegandInputListener.wiegandInput(data);

                    if (inputListener != null)
                        inputListener.wiegandInput(data);
                }
            } else if ("android.intent.action.PHYSICAL_STATUS".equals(action)) {
                try {
                    if (inputListener != null) {
                        if (intent.hasExtra("physical_status")) {
                            Bundle b = intent.getExtras();
                            int status = b.getInt("physical_status");
                            int key = intent.getIntExtra("code", -1);
                            inputListener.physical(key, status);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (inputListener != null) {
                        if (intent.hasExtra("input_status")) {
                            Bundle b = intent.getExtras();
                            int status = b.getInt("input_status");
                            inputListener.input(-1, status);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("android.intent.action.ExtInput".equals(action)) {
                try {
                    if (inputListener != null) {
                        if (intent.hasExtra("name") && intent.hasExtra("state")) {
                            Bundle b = intent.getExtras();
                            String nameStr = b.getString("name");
                            int status = b.getInt("state");
                            inputListener.input(nameStr, status);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
		}
    }

	@Deprecated
    public interface WiegandInputListener {
		void wiegandInput(byte[] data);
	}

	/**
	 * Set by setListener on models other than TPS970, and read at event time by InputReceiver and
	 * the poll runnables.
	 */
	private InputListener inputListener;
	/**
	 * Created for TPS970 with mContext by registerInputBroadcast, setListener or getWiegandInput;
	 * unRegisterInputBroadcast removes its listeners and closes it but keeps the object.
	 */
	private WiegandRd_Utils wiegandRd;
	@Deprecated
	public void getWiegandInput(final WiegandInputListener listener){
		// On TPS970 each call adds another listener that passes the received text as bytes in the
		// default charset; elsewhere the listener replaces the previous one.
		if ("TPS970".equals(internalModel)) {
			if (wiegandRd == null) {
				wiegandRd = new WiegandRd_Utils(mContext);
			}
			wiegandRd.addListener(new WiegandRdlistener() {
				@Override
				public void onRecv(String msg) {
					listener.wiegandInput(msg.getBytes());
				}
			});
		} else {
			wiegandInputListener = listener;
		}
    }

    public void setListener(final InputListener listener){
        // Same split as getWiegandInput: on TPS970 only wiegandInput is wired to this listener and
        // inputListener stays as it was, while other models store it for the receiver and poller.
        if ("TPS970".equals(internalModel)) {
            if (wiegandRd == null) {
                wiegandRd = new WiegandRd_Utils(mContext);
            }
            wiegandRd.addListener(new WiegandRdlistener() {
                @Override
                public void onRecv(String msg) {
                    listener.wiegandInput(msg.getBytes());
                }
            });
        } else {
            this.inputListener = listener;
        }
    }

	/**
	 * Stores the display value in a system property, then powers off and on through TPS680QtpPwr,
	 * returning the result of the power-on call.
	 */
	public static synchronized int TPS680QsetDisplay(int data) {
		Utils.setProperty("persist.same.display", "" + data);
		TPS680QtpPwr(0);
		return TPS680QtpPwr(1);
	}

	public static synchronized int selectRS485_RS232(int data) {
		// Acts only when ro.product.version starts with "1", switching through setUsbPsamPower;
		// other versions return 0 without touching hardware.
		String ver = getProperty("ro.product.version", "");
		if (ver.startsWith("1")) {
			return setUsbPsamPower(data);
		} else {
			return 0;
		}
	}

	/**
	 * Reads android.os.SystemProperties.get through reflection, and any failure is logged with the
	 * default returned. invoke receives the Class object as receiver, which a static method
	 * ignores.
	 */
	private static String getProperty(String key, String defaultValue) {
		String value = defaultValue;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			value = (String)(get.invoke(c, key, defaultValue));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}

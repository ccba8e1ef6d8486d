/*
 * A process-wide singleton that gives apps one entry point to board hardware and system controls.
 * LEDs, relay, backlight, USB hub and Wiegand output are driven by reading and writing short
 * decimal text in /proc and sysfs nodes. Reboot, install, time, Ethernet and shell commands are
 * not done here: each is sent as a broadcast with a custom action string for a receiver elsewhere
 * to carry out. A background thread polls a proc node and reports through a Handler to the
 * listener given to setDismDetStListener. After a silent install, a one-shot receiver launches the
 * installed package.
 */
package com.norvalix;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Display;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Calendar;

public class NorvaLix {
	private static final String TAG = "NorvaLix";
	private static final String TF1 = "TF1";

	private static String curModel;// Configuration
	/**
	 * leftLedNode and gLedNode name the same file, as do rightLedNode and rLedNode, so
	 * leftLedOperate and controlGLed both drive one node, and likewise rightLedOperate and
	 * controlRLed.
	 */
	private static String leftLedNode = "/proc/led_g_contral";
	private static String rightLedNode = "/proc/led_r_contral";
	private static String gLedNode = "/proc/led_g_contral";
	private static String rLedNode = "/proc/led_r_contral";
	private static String usbHubNode = "/proc/usb_en_contral";
	private static String middleLedNode = "/sys/devices/backlight2.25/backlight/rk32_bl/brightness";
	private static String relayNode = "/proc/relay_contral";
	private static String brightnessNode = "/sys/class/backlight/backlight2/brightness";
	private static String screenNode = "/proc/bl_en_contral";

	private static String wiegand26Node = "/sys/devices/platform/wiegand-gpio/wiegand26";
	private static String wiegand34Node = "/sys/devices/platform/wiegand-gpio/wiegand34";

	private Context mContext;
	/**
	 * Set only inside the synchronized getInstance, so two threads calling it at once still share
	 * one instance.
	 */
	private static NorvaLix mInstance;
	OnExecCmdListener eclistener;
	InstallFinishReceiver mInstallFinishReceiver;
	String mInstallPackageName;

	private NorvaLix(Context context) {
		mContext = context;
		curModel = Build.MODEL;
	}

	/**
	 * Only the first Context passed is kept; for example, getInstance(a) then getInstance(b)
	 * returns the instance bound to a, and b is ignored.
	 */
	public static synchronized NorvaLix getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NorvaLix(context);
		}
		return mInstance;
	}

	/**
	 * Returns the first character of the node as a single digit: "1\n" gives 1 and "10" also gives
	 * 1. An empty file gives -1. A missing file is created if possible and -1 is returned. A first
	 * character that is not a digit makes parseInt throw NumberFormatException, which none of the
	 * catch blocks handle.
	 */
	private int readNode(String node) {
		File f = new File(node);
		if (f == null || f.exists() == false) {
			try {
				f.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			FileInputStream inStream = null;
			try {
				inStream = new FileInputStream(f);
				InputStreamReader fileReader = new InputStreamReader(inStream);
				int v = fileReader.read();
				if (v != -1) {
					return Integer.parseInt(String.valueOf((char) v));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e1) {
					}
				}
			}
		}

		return -1;
	}

	/**
	 * Unlike readNode, parses the whole trimmed first line, so multi-digit levels work: "128\n"
	 * gives 128. A missing node is created if possible and gives -1, as does an empty file.
	 */
	private int getBrightnessNode() {
		File f = new File(brightnessNode);
		if (f == null || f.exists() == false) {
			try {
				f.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			FileInputStream inStream = null;
			try {
				inStream = new FileInputStream(f);
				BufferedReader fileReader = new BufferedReader(new InputStreamReader(inStream));
				String v = fileReader.readLine();
				if (v != null) {
					return Integer.parseInt(v.trim());
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e1) {
					}
				}
			}
		}

		return -1;
	}

	/**
	 * Reads the first character as a digit, like readNode, but leaves a missing node alone and
	 * returns -1. The polling thread treats that -1 as the closed state.
	 */
	private int dismDetStNode() {
		File f = new File("/proc/dism_det_st");
		if (f == null || f.exists() == false) {
		} else {
			FileInputStream inStream = null;
			try {
				inStream = new FileInputStream(f);
				InputStreamReader fileReader = new InputStreamReader(inStream);
				int v = fileReader.read();
				if (v != -1) {
					return Integer.parseInt(String.valueOf((char) v));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e1) {
					}
				}
			}
		}

		return -1;
	}

	/**
	 * The loop body returns on its first pass, so this yields the first line of the node, or null
	 * when the file is empty or cannot be read.
	 */
	private String readStringNode(String node) {
		File file = new File(node);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) {
				return tempString;
			}
			reader.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return null;
	}

	/**
	 * Writes the decimal text of v with no newline, for example 255 becomes "255", and returns
	 * true once it is flushed and closed. Returns false when the node does not exist (nothing is
	 * created) or cannot be opened.
	 */
	private boolean writeBrightnessNode(String node, int v) {

		File f = new File(node);
		if (f.exists()) {
			try {
				StringBuffer buffer = new StringBuffer("");
				buffer.append(v);

				try {
					OutputStream outputStream = new FileOutputStream(f);
					OutputStreamWriter outSteamWriter = new OutputStreamWriter(
							outputStream);
					PrintWriter writer = new PrintWriter(outSteamWriter);
					writer.print(buffer.toString());
					writer.flush();
					outputStream.close();
					return true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			} catch (IOException e) {
			}
		}
		return false;
	}

	/**
	 * Same write path as writeBrightnessNode: decimal text, no newline, only to a node that
	 * already exists. Negative values are written with a minus sign.
	 */
	private boolean writeNode(String node, int v) {
		File f = new File(node);
		if (f.exists()) {
			try {
				StringBuffer buffer = new StringBuffer("");
				buffer.append(v);
				try {
					OutputStream outputStream = new FileOutputStream(f);
					OutputStreamWriter outSteamWriter = new OutputStreamWriter(
							outputStream);
					PrintWriter writer = new PrintWriter(outSteamWriter);
					writer.print(buffer.toString());
					writer.flush();
					outputStream.close();
					return true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			} catch (IOException e) {
			}
		}
		return false;
	}

	/**
	 * A one-shot receiver: it reacts only to the package named in mInstallPackageName. It then
	 * launches that package and unregisters itself, so the next silentInstall creates and
	 * registers a fresh one. Events for other packages leave it registered.
	 */
	private class InstallFinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Install the app succeed
			// Start Activity
			String packageName = intent.getData().getSchemeSpecificPart();
			// If silentInstall could not read the archive, mInstallPackageName is null, equals is
			// false, and every event is ignored.
			if (!packageName.equals(mInstallPackageName)) {
				return;
			}
			Intent i = mContext.getPackageManager().getLaunchIntentForPackage(
					packageName);
			if (i != null) {
				// NEW_TASK is required here because mContext is not guaranteed to be an Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			}

			// Unregister IntentReceiver
			mContext.unregisterReceiver(mInstallFinishReceiver);
			mInstallFinishReceiver = null;
		}

	}

	private void registerIntentReceivers() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// ACTION_PACKAGE_ADDED and ACTION_PACKAGE_CHANGED carry a package: URI, so the filter
		// matches nothing without this scheme.
		filter.addDataScheme("package");
		mContext.registerReceiver(mInstallFinishReceiver, filter);
	}

	// Interface of ExecCmd
	public void execCmd(boolean rootCmd, String cmd) {
		// Runs synchronously on the caller's thread. setExecCmdListener must be called first,
		// because the result goes straight to eclistener.
		String result = rootCmd ? ExecCmd.doExecSuCmd(cmd) : ExecCmd
				.doExecCmd(cmd);
		eclistener.onResult(result);
	}

	/**
	 * ROOT权限执行CMD(bin)
	 * 
	 * @param rootCmd
	 */
	public void execSuCmd(String rootCmd) {
		// Nothing runs in this process; the command string is handed off by broadcast, and the
		// call does nothing when there is no context.
		if (mContext != null)
			mContext.sendBroadcast(new Intent("com.tchip.EXEC_CMD")
					.putExtra("command", rootCmd));
	}

	/**
	 * Read external gpio value(Android Interface)
	 * 
	 * @param pin
	 * @return
	 */
	public int ReadExtrnalGpioValue(int pin) {
		// Returns -1 when the output has too few lines, the chosen line is 9 characters or
		// shorter, or it has no colon.
		int value = -1;
		Runtime runtime = Runtime.getRuntime();
		try {
			Process proc = runtime.exec("cat /sys/devices/virtual/misc/mtgpio/pin");
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader read = new BufferedReader(is);

			int idx = 0;
			String result = null;
			while ((result = read.readLine()) != null && (idx - 1) != pin) {
				idx++;
			}

			if (result != null && result.length() > 9) {
				if(result.contains("-"))
					result = result.replaceAll("-", "");
				if(result.contains(":"))
					value = Integer.parseInt(result.split(":")[1].substring(2, 3));
			}

		} catch (IOException e) {
		}
		return value;
	}

	/**
	 * Finds the line the same way as ReadExtrnalGpioValue, overwrites one character after the
	 * colon and broadcasts the rebuilt line as a command. Nothing is written to the pin file
	 * directly.
	 */
	public void SetExtrnalGpioValue(int pin, boolean value) {
		Runtime runtime = Runtime.getRuntime();
		try {
			Process proc = runtime.exec("cat /sys/devices/virtual/misc/mtgpio/pin");
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader read = new BufferedReader(is);

			int idx = 0;
			String result = null;
			while ((result = read.readLine()) != null && (idx - 1) != pin) {
				idx++;
			}

			if (result != null && result.length() > 9 && result.contains(":")) {
				String[] resultBox = result.split(":");
				// The character replaced is at index 4 of the text after the colon when that text
				// contains a dash, otherwise at index 3.
				int len = resultBox[1].contains("-") ? 4 : 3;
				resultBox[1] = resultBox[1].substring(0, len)
						+ (value ? "1" : "0")
						+ resultBox[1].substring(len + 1,
								resultBox[1].length());
				result = resultBox[0] + ":" + resultBox[1];
				if (mContext != null) {
					mContext.sendBroadcast(new Intent("com.tchip.EXEC_CMD")
							.putExtra("command", result));
				}
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Get SN
	 * 
	 * @return
	 */
	public String getSystemSerialNO() {
		String serial = Settings.System.getString(mContext.getContentResolver(),
				"tchip_serialno");
		// Build.SERIAL is used when the stored setting is null, empty or equal to the literal
		// checked here, so setSystemSerialNO with that literal restores the hardware serial.
		return (serial == null || serial.isEmpty() || "Tchip".equals(serial) ? Build.SERIAL : serial);
	}

	/**
	 * Set SN
	 * 
	 * @param serial
	 */
	public void setSystemSerialNO(String serial) {
		Settings.System.putString(mContext.getContentResolver(),
				"tchip_serialno", serial);
	}

	public void setSystemTimeAuto() {
		if (mContext != null)
			mContext.sendBroadcast(new Intent("com.tchip.SET_SYSTEM_TIME_AUTO"));
	}

	public String getSDcardPath(Context context) {
		String path = "";
		String sdcardstate = Environment.getExternalStorageState();
		File sdcardDir = Environment.getExternalStorageDirectory();
		// Returns "" rather than null unless external storage is mounted and is an existing,
		// writable directory.
		if (sdcardstate.equals(Environment.MEDIA_MOUNTED) && sdcardDir.exists()
				&& sdcardDir.isDirectory() && sdcardDir.canWrite())
			path = sdcardDir.getAbsolutePath();
		return path;
	}

	public String getUSBPath(Context context, int which) {
		String path = null;
		File usbFile = new File("/storage/usbotg");
		// Returns null unless the fixed path is writable.
		if (usbFile.canWrite())
			path = "/storage/usbotg";
		return path;
	}

	/**
	 * @category Network
	 */
	public String getCurrentIP() {
		String ip = ProviderUtil.getValue(mContext, ProviderUtil.Name.NETWORK_IP,
				"not available");
		return ip;
	}

	public String getCurrentNetType() {
		return NetWorkType.getNetworkType(mContext);
	}

	public String getEthMacAddress() {
		return EthernetUtil.getMacAddress();
	}

	public String getEthIPAddress() {
		return EthernetUtil.getEthernetIp();
	}

	/**
	 * 
	 * @param ipAddr
	 *            192.168.16.2
	 * @param netmask
	 *            255.255.255.0 (not sent)
	 * @param gw
	 * @param dns
	 */
	public void setEthIPAddress(String ipAddr, String netmask, String gw,
			String dns) {
		Intent intent = new Intent("com.tchip._SET_ETH_IP_ADDRESS");
		intent.putExtra("ipAddr", ipAddr);
		intent.putExtra("gw", gw);
		intent.putExtra("dns", dns);

		// netmask is not added to the intent, and nothing is sent without a context.
		if (mContext != null)
			mContext.sendBroadcast(intent);
	}

	public int GetVolume(Context context) {
		int volume = 0;
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		return volume;
	}

	public boolean SetVolume(Context context, int nVol) {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		// Flags 0 sets the music stream volume without showing volume UI, and the method returns
		// true whatever the value.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, nVol, 0);

		return true;
	}

	public String getRunningMemory() {
		String memoryInfo = null;
		if (mContext != null) {
			ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
			ActivityManager am = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			am.getMemoryInfo(memory);
			// totalMem is the device's total RAM, not the free amount, formatted as a readable
			// size such as "2.00 GB".
			memoryInfo = Formatter.formatFileSize(mContext, memory.totalMem);
		}
		return memoryInfo;
	}

	public String getInternalStorageMemory() {
		String memoryInfo = null;
		if (mContext != null) {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long totalBlocks = stat.getBlockCountLong();
			// Total data partition size is block count times block size in long arithmetic; for
			// example 1,000,000 blocks of 4096 bytes gives 4,096,000,000 bytes before formatting.
			memoryInfo = Formatter.formatFileSize(mContext, totalBlocks * blockSize);
		}
		return memoryInfo;
	}

	public String getNandFlashMemory() {
		String memoryInfo = null;
		if (mContext != null) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long totalBlocks = stat.getBlockCountLong();
			// Same calculation as getInternalStorageMemory, applied to the external storage
			// directory.
			memoryInfo = Formatter.formatFileSize(mContext, totalBlocks * blockSize);
		}
		return memoryInfo;
	}

	public String getAPIVersion() {
		// Joins the API level, release name and Build.TIME (build time in milliseconds) with
		// underscores.
		return Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE + "_" + Build.TIME;
	}

	public String getFirmwareVersion() {
		// Build.VERSION.SDK is the API level as a string, not a firmware build string.
		return Build.VERSION.SDK;
	}

	public String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getFormattedKernelVersion() {
		return FileOperator.getKernelVersion();
	}

	public String getAndroidModel() {
		return Build.MODEL;
	}

	public String getAndroidDisplay() {
		return Build.DISPLAY + "_" + Build.TIME;
	}

	/**
	 * Recovery upgragde
	 * 
	 * @param path
	 *            /storage/sdcard0/package.zip
	 */
	public void installRecoveryPackage(String path) {
		mContext.sendBroadcast(new Intent("com.tchip.RECOVERY_UPDATE").putExtra("path", path));
	}

	/**
	 * Rebooting
	 */
	public void reboot() {
		if (mContext != null)
			mContext.sendBroadcast(new Intent("android.intent.action.reboot"));
	}

	/**
	 * Shut down.
	 */
	public void shutDown() {
		if (mContext != null)
			mContext.sendBroadcast(new Intent("android.intent.action.shutdown"));
	}

	public void rebootRecovery() {
		if (mContext != null)
			mContext.sendBroadcast(new Intent("com.tchip.RECOVERY"));
	}

	public void otaUpdate(String path) {
		if (path != null && mContext != null)
			mContext.sendBroadcast(new Intent("com.tchip.SYSTEM_UPDATE").putExtra("path", path));
	}

	/**
	 * Silent Install
	 * 
	 * @param path
	 *            /storage/sdcard0/abc.apk
	 */
	public void silentInstall(String path) {
		PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(path, 0);
		// The package name is read before the install so that InstallFinishReceiver can pick out
		// its own event. A second call before the first finishes overwrites it, so only the latest
		// package is launched.
		mInstallPackageName = info == null ? null : info.packageName;
		// The receiver is registered only while none is pending, which avoids registering it
		// twice.
		if (mInstallFinishReceiver == null) {
			mInstallFinishReceiver = new InstallFinishReceiver();
			registerIntentReceivers();
		}

		mContext.sendBroadcast(new Intent("com.tchip.SILENT_INSTALL").putExtra("path", path));
	}

	public void killApp(String packageName) {
		if (mContext != null)
			mContext.sendBroadcast(new Intent("com.tchip.KILL_APP").putExtra("packagename", packageName));
	}

	public void setSystemTime(long time) {
		if (mContext != null)
			mContext.sendBroadcast(new Intent("com.tchip.SET_SYSTEM_TIME").putExtra("time", time));
	}

	public void setTime(Context context, int year, int month, int date,
			int hourOfDay, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// Takes a 1-based month and converts it to Calendar's 0-based field: month 3 becomes 2,
		// which is March. Seconds and milliseconds keep their current values.
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DATE, date);
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		long when = calendar.getTimeInMillis();
		// The broadcast is sent only when the time in seconds fits a signed 32-bit counter.
		if (when / 1000 < Integer.MAX_VALUE) {
			context.sendBroadcast(new Intent("com.tchip.SET_TIME").putExtra(
					"time", when));
		}
	}

	/**
	 * Take a screenshot partly.
	 * 
	 * @param path
	 *            File path
	 * @param name
	 *            prefix Eg:screenshot
	 */
	public void takeScreenshot(String path, String name) {
		Intent intent = new Intent("rk.android.screenshot.action");
		intent.putExtra("path", path);
		intent.putExtra("name", name);
		mContext.sendBroadcast(intent);
	}

	public void takeScreenshot() {
		// With no path or name extras, the receiver falls back to its own defaults.
		Intent intent = new Intent("rk.android.screenshot.action");
		mContext.sendBroadcast(intent);
	}

	/**
	 * screenRotationDegree
	 * 
	 * @param ScreenRotationDegree
	 *            : 0 90 180 270
	 */
	public void setScreenRotationDegree(int ScreenRotationDegree) {
		// Both persistent properties get the same degree value, and the broadcast signals that a
		// reboot is needed before the rotation takes effect.
		SystemProperties.set("persist.sf.hwrotation", ScreenRotationDegree + "");
		SystemProperties.set("persist.orientation.einit", ScreenRotationDegree + "");
		mContext.sendBroadcast(new Intent("com.tchip.NEED_REBOOT"));
	}

	public int getScreenRotationDegree() {
		// Reads back what setScreenRotationDegree stored, defaulting to 0. A non-numeric property
		// would throw NumberFormatException.
		return Integer.parseInt(SystemProperties.get(
				"persist.sf.hwrotation", "0"));
	}

	/**
	 * brightness
	 * 
	 * @param systemBrightness
	 */
	public void setSystemBrightness(int systemBrightness) {
		ProviderUtil.setValue(mContext, ProviderUtil.Name.TCHIP_SYSTEM_BRIGHTNESS,
				systemBrightness + "");
	}

	// Read Only
	public int getScreenWidth() {
		DisplayManager dm = (DisplayManager) mContext
				.getSystemService(Context.DISPLAY_SERVICE);
		Display[] displays = dm.getDisplays();
		// Uses the first display DisplayManager reports; the size is read, never set.
		return displays[0].getWidth();
	}

	// Read Only
	public int getScreenHeight() {
		DisplayManager dm = (DisplayManager) mContext
				.getSystemService(Context.DISPLAY_SERVICE);
		Display[] displays = dm.getDisplays();
		return displays[0].getHeight();
	}

	public void setStatusBar(boolean needShow) {
		if (needShow)
			mContext.sendBroadcast(new Intent("com.outform.unhideStatusBar"));
		else
			mContext.sendBroadcast(new Intent("com.outform.hideStatusBar"));
	}

	// return 1 or 0, not find return 1
	public int getStatusBar() {
		return Settings.System.getInt(mContext.getContentResolver(),
				"auto_status_bar_show", 1);
	}

	public void setNavBar(boolean needShow) {
		if (needShow)
			mContext.sendBroadcast(new Intent("com.outform.unhideNavBar"));
		else
			mContext.sendBroadcast(new Intent("com.outform.hideNavBar"));
	}

	// return 1 or 0, not find return 1
	public int getNavBar() {
		return Settings.System.getInt(mContext.getContentResolver(),
				"auto_nav_bar_show", 1);
	}

	public boolean isScreenBacklightEnabled() {
		// True only when the first character is '1'; a missing or empty node gives -1, which reads
		// as false.
		return readNode(screenNode) == 1 ? true : false;
	}

	public boolean setScreenBacklight(boolean isEnable) {
		return writeNode(screenNode, isEnable ? 1 : 0);
	}

	public boolean isUsbHubEnabled() {
		boolean isUsbHubEnabled = false;

		String st_read = readStringNode(usbHubNode);
		// Tests with contains, so any first line with a '1' in it, such as "10", counts as
		// enabled.
		if (null != st_read && st_read.contains("1")) {
			isUsbHubEnabled = true;
		}

		return isUsbHubEnabled;
	}

	public boolean setUsbHubEnabled(boolean isEnable) {
		return writeNode(usbHubNode, isEnable ? 1 : 0);
	}

	public int getLedBrightness() {
		// Returns -1 when the node is missing or empty.
		return getBrightnessNode();
	}

	public boolean setLedBrightness(int brightness) {
		return writeBrightnessNode(brightnessNode, brightness);
	}

	public boolean controlGLed(boolean isbright) {
		return writeBrightnessNode(gLedNode, isbright ? 1 : 0);
	}

	public boolean controlRLed(boolean isbright) {
		return writeBrightnessNode(rLedNode, isbright ? 1 : 0);
	}

	public boolean rightLedOperate(boolean on) {
		return writeNode(rightLedNode, on ? 1 : 0);
	}

	public boolean leftLedOperate(boolean on) {
		return writeNode(leftLedNode, on ? 1 : 0);
	}

	public boolean middleLedOperate(int brightness) {
		// Middle Led
		return writeNode(middleLedNode, brightness);
	}

	public boolean operateRelay(boolean isOpen) {
		return writeNode(relayNode, isOpen ? 1 : 0);
	}

	public String getUartPath(String config) {
		// Returns the same fixed device whatever config is passed.
		return "/dev/ttyMT0";
	}

	DismDetStThread dismDetStThread;
	OnDismDetStListener dismDetStListener;
	/**
	 * Re-read on every loop iteration, so a change through setDismDetStFrq applies from the next
	 * sleep.
	 */
	private long dismDetStSleep = 1000;// ms

	public interface OnDismDetStListener {

		public void onOpened();

		public void onClosed();
	}

	/**
	 * Loops forever: it sleeps, reads the node, then posts message 0 when the value is 1 and
	 * message 1 for anything else, including -1 for a missing node. An interrupt is only logged,
	 * and polling continues.
	 */
	class DismDetStThread extends Thread {

		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(dismDetStSleep);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				int det_st = dismDetStNode();
				if (det_st == 1) {
					Message msg = new Message();
					msg.what = 0;
					dismDetStHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 1;
					dismDetStHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Built with the no-argument Handler constructor, it binds to the looper of the thread that
	 * creates this singleton, so listener callbacks run on that thread and not on the polling
	 * thread.
	 */
	Handler dismDetStHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismDetStListener.onOpened();
				break;

			case 1:
				dismDetStListener.onClosed();
				break;
			// Only logs; no code in this class sends message 2.
			case 2:
				Log.d("wwj_api", "test thread is alive....");
				break;
			default:
				break;
			}
		}
	};

	public void setDismDetStListener(OnDismDetStListener listener) {
		// The thread is created once and started only if it is not running. The listener is set
		// just after the start, and the first read happens only after one full sleep, by which
		// time the listener has been set.
		if (dismDetStThread == null)
			dismDetStThread = new DismDetStThread();
		if (!dismDetStThread.isAlive())
			dismDetStThread.start();
		this.dismDetStListener = listener;
	}

	// set sleep for Thread
	public void setDismDetStFrq(long times) {
		// The value is in milliseconds; a value of 0 makes the loop poll without pausing.
		dismDetStSleep = times;
	}

	OnSilentInstallListener siListener;

	public interface OnSilentInstallListener {

		public void onResult(boolean result, String msg);
	}

	public void setSilentInstallListener(OnSilentInstallListener listener) {
		this.siListener = listener;
	}

	public interface OnExecCmdListener {
		public void onResult(String result);
	}
	
	public void GetSystemLogcat(String path) {
		
	}

	public void setExecCmdListener(OnExecCmdListener listener) {
		this.eclistener = listener;
	}

	public static void Transform_to_Binary(int num) {

		for (int i = 31; i >= 0; i--) {
			// Prints 32 bits, most significant first. The unsigned shift makes negative numbers
			// print a leading 1: 5 prints 29 zeros then 101, and -1 prints 32 ones.
			System.out.print((num >>> i) & 1);
		}

	}

	public boolean writeWiegand26(String inputData) {
		// Accepts exactly 24 characters; any other length, or null, returns false without writing.
		if (inputData != null && inputData.length() == 24) {
			int wiegandValue = 0;
			for (int i = 0; i < 24; i++) {
				String s = inputData.substring(i, i + 1);
				int r = Integer.parseInt(s);
				// Each digit shifts the value left and is ORed into the low bit, so the first
				// character becomes the highest bit. For example, 21 zeros followed by "101" gives
				// 5. A non-digit character throws NumberFormatException.
				wiegandValue = wiegandValue << 1 | r;
			}
			return writeNode(wiegand26Node, wiegandValue);
		}
		return false;
	}

	public boolean writeWiegand34(String inputData) {
		// With 32 characters every int bit is filled, so a leading '1' makes the value negative;
		// "1" followed by 31 zeros is written as "-2147483648".
		if (inputData != null && inputData.length() == 32) {
			int wiegandValue = 0;
			for (int i = 0; i < 32; i++) {
				String s = inputData.substring(i, i + 1);
				int r = Integer.parseInt(s);
				wiegandValue = wiegandValue << 1 | r;
			}
			return writeNode(wiegand34Node, wiegandValue);
		}
		return false;
	}

	public boolean writeWiegand26(int inputData) {
		// Writes the number as given, without checking that it fits in 24 bits.
		return writeNode(wiegand26Node, inputData);
	}

	public boolean writeWiegand34(int inputData) {
		return writeNode(wiegand34Node, inputData);
	}

	public byte[] ReadExtROM(int Offset, int Size, int KeyIndex, int SecretK) {
		return null;
	}

	public int SetControl(int cmd, int param) {
		return -1;
	}

	public int WriteExtROM(int Offset, int Size, int KeyIndex, int SecretK,
			byte[] bDataIn) {

		return -1;
	}

}

/*
 * Drives board pins and a Wiegand interface by writing and reading sysfs nodes through two native
 * calls. Pin methods turn a name into a node under /sys/class/gpio_sw/, with five aliases mapped
 * to fixed pins. They then append /data for levels or /cfg for direction. Wiegand methods write
 * fixed nodes under /sys/class/wiegand/wiegand/. startWiegand stores a context and arms a uevent
 * observer, which re-arms itself on each matching event while that context is set.
 */
package android.os;

import android.content.Context;

public class Gpio {
	/**
	 * Set only by startWiegand, and only with a non-null argument; while it is null, uevents are
	 * ignored and the observer is not re-armed.
	 */
	public static Context context = null;

	public static UEventObserver observer = new UEventObserver() {
		@Override
		public void onUEvent(UEventObserver.UEvent event) {
			if (context != null) {
				Gpio.notifyWiegand();
			}
		}
	};
	/**
	 * Both natives take a full sysfs path, and every public method here returns their int status
	 * unchanged.
	 */
	private static native int nativeReadGpio(String path);

	private static native int nativeWriteGpio(String path, String value);

	/**
	 * Returns the native read of the pin's data node. For example, "GPIO3" reads
	 * /sys/class/gpio_sw/GPIO5B3/data, while an unlisted name such as "GPIO5C3" is used as the
	 * node name directly.
	 */
	public static int readGpioValue(String gpio) {
		String gpioPath = null;
		if ("GPIO3".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B3");
			gpioPath = String.valueOf(gpioPath).concat("/data");
		} else if ("GPIO4".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B2");
			gpioPath = String.valueOf(gpioPath).concat("/data");
		} else if ("GPIO5".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5C3");
			gpioPath = String.valueOf(gpioPath).concat("/data");
		} else if ("GPIO6".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B4");
			gpioPath = String.valueOf(gpioPath).concat("/data");
		} else if ("OUT-2".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B5");
			gpioPath = String.valueOf(gpioPath).concat("/data");
		} else {
			// A null gpio throws NullPointerException inside toGpioPath, since String.concat
			// rejects a null argument.
			gpioPath = Gpio.toGpioPath(gpio);
			gpioPath = String.valueOf(gpioPath).concat("/data");
		}
		if (gpioPath != null) {
			return Gpio.nativeReadGpio(gpioPath);
		}
		return 999;
	}

	public static int setRelay(int ledValue) {
		String nodePath = "/sys/class/wiegand/wiegand/relay";
		// Inverted: ledValue 1 writes "0", and any other value, such as 0 or 2, writes "1".
		return Gpio.nativeWriteGpio(nodePath, Integer.toString(ledValue == 1 ? 0 : 1));
	}

	/**
	 * Writes "0" to the pin's cfg node; setOutputDirection writes "1" to the same node, using the
	 * same alias table.
	 */
	public static int setInputDirection(String gpio) {
		String gpioPath = null;
		if ("GPIO3".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B3");
			gpioPath = String.valueOf(gpioPath).concat("/cfg");
		} else if ("GPIO4".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B2");
			gpioPath = String.valueOf(gpioPath).concat("/cfg");
		} else if ("GPIO5".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5C3");
			gpioPath = String.valueOf(gpioPath).concat("/cfg");
		} else if ("GPIO6".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B4");
			gpioPath = String.valueOf(gpioPath).concat("/cfg");
		} else if ("OUT-2".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B5");
			gpioPath = String.valueOf(gpioPath).concat("/cfg");
		} else {
			gpioPath = Gpio.toGpioPath(gpio);
			gpioPath = String.valueOf(gpioPath).concat("/cfg");
		}
		if (gpioPath != null) {
			return Gpio.nativeWriteGpio(gpioPath, Integer.toString(0));
		}
		return 999;
	}

	public static int setOutputDirection(String gpio) {
		String gpioPath = null;
		if ("GPIO3".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B3");
			gpioPath = String.valueOf(gpioPath).concat("/cfg");
		} else if ("GPIO4".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B2");
			gpioPath = String.valueOf(gpioPath).concat("/cfg");
		} else if ("GPIO5".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5C3");
			gpioPath = String.valueOf(gpioPath).concat("/cfg");
		} else if ("GPIO6".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B4");
			gpioPath = String.valueOf(gpioPath).concat("/cfg");
		} else if ("OUT-2".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B5");
			gpioPath = String.valueOf(gpioPath).concat("/cfg");
		} else {
			gpioPath = Gpio.toGpioPath(gpio);
			gpioPath = String.valueOf(gpioPath).concat("/cfg");
		}
		if (gpioPath != null) {
			return Gpio.nativeWriteGpio(gpioPath, Integer.toString(1));
		}
		return 999;
	}

	/**
	 * Writes "1" to the pin's data node; setLow writes "0" to the same node, using the same alias
	 * table.
	 */
	public static int setHigh(String gpio) {
		String gpioPath = null;
		if ("GPIO3".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B3");
			gpioPath = String.valueOf(gpioPath).concat("/data");
		} else if ("GPIO4".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B2");
			gpioPath = String.valueOf(gpioPath).concat("/data");
		} else if ("GPIO5".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5C3");
			gpioPath = String.valueOf(gpioPath).concat("/data");
		} else if ("GPIO6".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B4");
			gpioPath = String.valueOf(gpioPath).concat("/data");
		} else if ("OUT-2".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B5");
			gpioPath = String.valueOf(gpioPath).concat("/data");
		} else {
			gpioPath = Gpio.toGpioPath(gpio);
			gpioPath = String.valueOf(gpioPath).concat("/data");
		}
		if (gpioPath != null) {
			return Gpio.nativeWriteGpio(gpioPath, Integer.toString(1));
		}
		return 999;
	}

	public static int setLow(String gpio) {
		String gpioPath = null;
		if ("GPIO3".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B3");
			gpioPath = String.valueOf(gpioPath).concat("/data");
		} else if ("GPIO4".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B2");
			gpioPath = String.valueOf(gpioPath).concat("/data");
		} else if ("GPIO5".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5C3");
			gpioPath = String.valueOf(gpioPath).concat("/data");
		} else if ("GPIO6".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B4");
			gpioPath = String.valueOf(gpioPath).concat("/data");
		} else if ("OUT-2".equals(gpio)) {
			gpioPath = Gpio.toGpioPath("GPIO5B5");
			gpioPath = String.valueOf(gpioPath).concat("/data");
		} else {
			gpioPath = Gpio.toGpioPath(gpio);
			gpioPath = String.valueOf(gpioPath).concat("/data");
		}
		if (gpioPath != null) {
			return Gpio.nativeWriteGpio(gpioPath, Integer.toString(0));
		}
		return 999;
	}

	/**
	 * The short names the Jld boards' framework Gpio answers to (JldGpioProxy calls these): a reads,
	 * d sets input, e sets output, f drives high and g drives low.
	 */
	public static int a(String gpio) {
		return readGpioValue(gpio);
	}

	public static int d(String gpio) {
		return setInputDirection(gpio);
	}

	public static int e(String gpio) {
		return setOutputDirection(gpio);
	}

	public static int f(String gpio) {
		return setHigh(gpio);
	}

	public static int g(String gpio) {
		return setLow(gpio);
	}

	/**
	 * A null context leaves any earlier one in place. The result is the status of the mode write
	 * alone; the pause and the observer registration do not change it.
	 */
	public static int startWiegand(int wiegand_type, Context c) {
		if (c != null) {
			Gpio.context = c;
		}
		String nodePath = "/sys/class/wiegand/wiegand/wiegand";
		// 26-bit -> 1, 34-bit -> 2, anything else -> 0
		int ret = Gpio.nativeWriteGpio(nodePath,
				Integer.toString(wiegand_type == 26 ? 1 : (wiegand_type == 34 ? 2 : 0)));
		// Pauses 40 ms before registering the observer; an interrupt only ends the pause early, is
		// not reported, and leaves the thread's interrupt flag cleared.
		try {
			Thread.sleep(40L);
		} catch (Exception localException) {
		}
		Gpio.notifyWiegand();
		return ret;
	}

	/**
	 * Integer.valueOf throws NumberFormatException for non-numeric text or values beyond int
	 * range. Above 16777215, for example "16777216", it returns 2424 without writing. Negative
	 * numbers pass the check, and an accepted string is written unchanged.
	 */
	public static int sendWiegand26(String wiegand) {
		if (Integer.valueOf(wiegand).intValue() > 16777215) {
			return 2424;
		}
		String nodePath = "/sys/class/wiegand/wiegand/wiegand_send26";
		return Gpio.nativeWriteGpio(nodePath, wiegand);
	}

	/**
	 * Same pattern with Long.valueOf: "4294967296" returns 3232 without writing, non-numeric input
	 * throws NumberFormatException, and accepted strings are written as given.
	 */
	public static int sendWiegand34(String wiegand) {
		if (Long.valueOf(wiegand).longValue() > 4294967295L) {
			return 3232;
		}
		String nodePath = "/sys/class/wiegand/wiegand/wiegand_send34";
		return Gpio.nativeWriteGpio(nodePath, wiegand);
	}

	/**
	 * Only prefixes the name, so "GPIO5C3" becomes "/sys/class/gpio_sw/GPIO5C3"; the name itself
	 * is not checked.
	 */
	private static String toGpioPath(String gpio) {
		return String.valueOf("/sys/class/gpio_sw/").concat(gpio);
	}

	public static void notifyWiegand() {
		// Observes uevents matching "Wiegand="; the earlier registration is dropped first, so
		// repeated calls keep one.
		observer.stopObserving();
		observer.startObserving("Wiegand=");
	}
}

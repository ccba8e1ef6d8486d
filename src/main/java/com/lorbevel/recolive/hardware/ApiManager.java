/*
 * Keeps one process-wide instance that chooses a matching set of GPIO, device-path, system and
 * Wiegand proxies once, at construction, from Build.MODEL and the string given to init. init must
 * run before get, because get only returns the stored instance and yields null until then. Callers
 * then fetch each proxy through the accessors, which return null when neither constructor branch
 * ran.
 */
package com.lorbevel.recolive.hardware;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lorbevel.recolive.hardware.gpio.GPIOProxy;
import com.lorbevel.recolive.hardware.gpio.HwitGpioProxy;
import com.lorbevel.recolive.hardware.gpio.JldGpioProxy;
import com.lorbevel.recolive.hardware.gpio.TMCGpioProxy;
import com.lorbevel.recolive.hardware.info.AbstractDevPath;
import com.lorbevel.recolive.hardware.info.HwitDevPath;
import com.lorbevel.recolive.hardware.info.JldDevPath;
import com.lorbevel.recolive.hardware.info.TmcDevPath;
import com.lorbevel.recolive.hardware.sys.HwitSysProxy;
import com.lorbevel.recolive.hardware.sys.JldSysProxy;
import com.lorbevel.recolive.hardware.sys.SystemProxy;
import com.lorbevel.recolive.hardware.sys.TmcSysProxy;
import com.lorbevel.recolive.hardware.wiegand.HwitWiegand;
import com.lorbevel.recolive.hardware.wiegand.JldWiegand;
import com.lorbevel.recolive.hardware.wiegand.TmcWiegand;
import com.lorbevel.recolive.hardware.wiegand.WiegandProxy;

// 依据平台 实例化代理对象
public class ApiManager {

	private static ApiManager apiManager;
	private GPIOProxy mGpioProxy;
	private AbstractDevPath mDevPath;
	private SystemProxy mSystemProxy;
	private WiegandProxy mWiegandProxy;
	/**
	 * True only when the constructor took the non-"22:18" branch.
	 */
	private boolean oldVersion;

	/**
	 * The model check runs first, so a DORLENIA-v2.0 device ignores s. Any other model with a null
	 * or empty s leaves every proxy null and oldVersion false.
	 */
	private ApiManager(Context context, String s) {
		if (Build.MODEL.equalsIgnoreCase("DORLENIA-v2.0")) {
			this.mGpioProxy = new TMCGpioProxy();
			this.mDevPath = new TmcDevPath();
			this.mSystemProxy = new TmcSysProxy();
			this.mWiegandProxy = new TmcWiegand(context);
			this.oldVersion = false;
		} else if (!TextUtils.isEmpty(s)) {
			// A string starting with "22:18" selects the Jld set; any other non-empty value, such
			// as "10:00", falls to the Hwit set.
			boolean isJld = s.startsWith("22:18");
			if (isJld) {
				this.mWiegandProxy = new JldWiegand(context);
				this.mGpioProxy = new JldGpioProxy();
				this.mSystemProxy = new JldSysProxy(context);
				this.mDevPath = new JldDevPath();
				this.oldVersion = false;
			} else {
				this.mWiegandProxy = new HwitWiegand(context);
				this.mGpioProxy = new HwitGpioProxy();
				this.mSystemProxy = new HwitSysProxy();
				this.mDevPath = new HwitDevPath();
				this.oldVersion = true;
			}
		}
	}

	/**
	 * Shares the class lock with init, so a caller sees either null or the fully built instance,
	 * never a half-set one.
	 */
	public static synchronized ApiManager get() {
		return apiManager;
	}

	/**
	 * The null check means only the first call builds the instance; the context and string of
	 * every later call are dropped.
	 */
	public static synchronized void init(Context context, String s) {
		if(apiManager==null){
			apiManager = new ApiManager(context, s);

		}
	}

	public AbstractDevPath devPath() {
		return this.mDevPath;
	}

	public GPIOProxy gpioProxy() {
		return this.mGpioProxy;
	}

	public boolean isOldVersion() {
		return this.oldVersion;
	}

	public SystemProxy systemProxy() {
		return this.mSystemProxy;
	}

	public WiegandProxy wiegandProxy() {
		return this.mWiegandProxy;
	}
}

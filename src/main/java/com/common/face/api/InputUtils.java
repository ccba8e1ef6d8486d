/*
 * Wraps the "extinput" system service: reads an input's state by calling its getState(String)
 * through reflection, and passes broadcasts for two intent actions on to a listener. The
 * constructor fetches the service and its runtime class, and getState needs both.
 * registerBroastCast_onResume stores the listener and registers the single receiver.
 * unregisterBroadCast_onPause removes it, so the two calls must be paired. -3 is the shared "no
 * value" marker: getState returns it when a call fails, and the receiver drops any intent that
 * carries it.
 */
package com.common.face.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public class InputUtils {

    private static final String TAG = "InputUtils";
    public static final String EXTINPUT_SERVICE = "extinput";

    public static final String SENOR_CHANGE_ACTION = "android.intent.action.SensorChange";
    public static final String EXTINPUT_BROADCASE_ACTION = "android.intent.action.ExtInput";

    private Context mContext = null;
    private Class mInputManagerClass = null;
    private Object mInputManager = null;
    private onExtInputListener mExtInputListener = null;

    public InputUtils(Context context) {
        mContext = context;
        mInputManagerClass = mContext.getSystemService(EXTINPUT_SERVICE).getClass();
        mInputManager = mContext.getSystemService(EXTINPUT_SERVICE);
    }

    /**
     * The method is looked up again on the service's runtime class on every call. Any reflective
     * failure is printed and falls through to -3, as does a missing service class.
     */
    public int getState(String string) {
        if (mInputManagerClass != null) {
            try {
                return (int) mInputManagerClass
                        .getMethod("getState", new Class[]{String.class})
                        .invoke(mInputManager, string);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "Not initialized");
        }
        return -3;
    }

    /**
     * The listener is stored before registering, so the first intent delivered already sees it. A
     * second call without unregistering stores the new listener and registers the same receiver
     * again.
     */
    public void registerBroastCast_onResume(onExtInputListener mlistener) {
        this.mExtInputListener = mlistener;
        IntentFilter inputFilter = new IntentFilter();
        inputFilter.addAction(EXTINPUT_BROADCASE_ACTION);
        inputFilter.addAction(SENOR_CHANGE_ACTION);
        mContext.registerReceiver(mInputBroadcastReceiver, inputFilter);
    }

    public void unregisterBroadCast_onPause() {
        mContext.unregisterReceiver(mInputBroadcastReceiver);
    }

    public interface onExtInputListener {
        void getDateInfo(String name, int state);
    }

    // 广播监听
    BroadcastReceiver mInputBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("name");
            // -3 is the default for an intent with no "state" extra. Such intents are skipped
            // below, so listeners never receive -3.
            int state = intent.getIntExtra("state", -3);
            if (mExtInputListener != null) {
                if (state != -3) {
                    mExtInputListener.getDateInfo(name, state);
                }
            }
        }
    };
}

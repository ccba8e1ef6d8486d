/*
 * Turns card-number broadcasts into listener callbacks: onReceive accepts only the
 * TMC_WIEGAND_ACTION intent, reads its "Card number" string extra and hands it to the listener
 * given at construction.
 */
package com.lorbevel.recolive.hardware.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class WiegandReceiver extends BroadcastReceiver {
    public static final String TMC_WIEGAND_ACTION = "com.android.Receiver.Wiend";
    private TMCWiegandListener mTmcWiegandListener;

    public WiegandReceiver(TMCWiegandListener tmcWiegandListener){
        this.mTmcWiegandListener = tmcWiegandListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TMC_WIEGAND_ACTION.equals(action)) {
            String cardNum = intent.getStringExtra("Card number");
            // Null or empty card numbers are dropped silently, as is any value when the listener
            // is null, so callbacks only ever see non-empty strings.
            if (!TextUtils.isEmpty(cardNum)){
                if (mTmcWiegandListener != null){
                    mTmcWiegandListener.onReceiveNum(cardNum);
                }
            }
        }
    }

    public interface TMCWiegandListener{
        void onReceiveNum(String cardNum);
    }
}

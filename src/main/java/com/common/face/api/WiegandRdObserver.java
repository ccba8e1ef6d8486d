/*
 * Forwards Observable payloads to a WiegandRdlistener, passing on only the text before the first
 * ';' as the card number.
 */
package com.common.face.api;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;

public class WiegandRdObserver implements Observer {

    private static final String TAG = "WiegandRdObserver";

    private WiegandRdlistener mWiegandRdlistener;

    public WiegandRdObserver(WiegandRdlistener mWiegandRdlistener) {
        this.mWiegandRdlistener = mWiegandRdlistener;
    }

    @Override
    public void update(Observable o, Object arg) {
        String recvstr = arg.toString();
        Log.e(TAG, "update: "+recvstr);
        // A payload without ';' is passed on whole, because split then returns one element.
        String[] result = recvstr.split(";");
        String cardNumber = result[0];
        mWiegandRdlistener.onRecv(cardNumber);
    }
}

/*
 * Turns an Observable payload shaped "card;state" into a card number and an integer swipe state,
 * and hands both to the NfcRdlistener.
 */
package com.common.face.api;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;

public class NfcRdObserver implements Observer {

    private static final String TAG = "NfcRdObserver";
    private NfcRdlistener mNfcRdlistener;

    public NfcRdObserver(NfcRdlistener mNfcRdlistener) {
        this.mNfcRdlistener = mNfcRdlistener;
    }

    @Override
    public void update(Observable o, Object arg) {
        String recvstr = arg.toString();
        Log.e(TAG, "update: "+recvstr );
        // For example, "A1B2;1" gives card "A1B2" and state 1. A payload with no ';' or with a
        // non-numeric second field throws out of update.
        String[] result = recvstr.split(";");
        String cardNumber = result[0];
        int swipeState = Integer.parseInt(result[1]);
        mNfcRdlistener.onSwipe(cardNumber,swipeState);
    }
}

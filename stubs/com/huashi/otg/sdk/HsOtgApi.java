package com.huashi.otg.sdk;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the Huashi OTG ID card reader SDK (a USB reader, not served): there is no reader
 * here, so init reports not connected (0), no card is ever authenticated or read (0), and the
 * module number is empty.
 */
public class HsOtgApi {

    public HsOtgApi(Handler handler, Context context) {
    }

    /** 1 when the reader is connected. */
    public int init() {
        return 0;
    }

    public String GetSAMID() {
        return "";
    }

    /** 1 when a card lies on the reader. */
    public int Authenticate(long findTimeout, long selectTimeout) {
        return 0;
    }

    /** 1 when the card was read into info. */
    public int ReadCard(HSIDCardInfo info, long readTimeout, long imageTimeout) {
        return 0;
    }

    public void unInit() {
    }
}

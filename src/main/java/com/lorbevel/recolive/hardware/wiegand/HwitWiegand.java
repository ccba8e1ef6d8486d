package com.lorbevel.recolive.hardware.wiegand;

import android.content.Context;

/**
 * The Wiegand proxy ApiManager builds for Hwit boards.
 */
public class HwitWiegand extends WiegandProxy {

    public HwitWiegand(Context context) {
    }
}

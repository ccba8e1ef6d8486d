package com.lorbevel.recolive.hardware.wiegand;

import android.content.Context;

/**
 * The Wiegand proxy ApiManager builds for Tmc boards.
 */
public class TmcWiegand extends WiegandProxy {

    public TmcWiegand(Context context) {
    }
}

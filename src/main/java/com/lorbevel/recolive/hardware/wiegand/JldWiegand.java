package com.lorbevel.recolive.hardware.wiegand;

import android.content.Context;

/**
 * The Wiegand proxy ApiManager builds for Jld boards.
 */
public class JldWiegand extends WiegandProxy {

    public JldWiegand(Context context) {
    }
}

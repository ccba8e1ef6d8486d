package com.common.face.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the face-terminal SDK's Wiegand reader (native, not served). It keeps the
 * listeners it is given; with no reader here, open() starts nothing and no card ever arrives.
 */
public class WiegandRd_Utils {
    private final List<WiegandRdlistener> listeners = new ArrayList<>();

    public WiegandRd_Utils(Context context) {
    }

    public void open() {
    }

    public void close() {
    }

    public void addListener(WiegandRdlistener listener) {
        listeners.add(listener);
    }

    public void removeListeners() {
        listeners.clear();
    }
}

package com.lorbevel.recolive.hardware.wiegand;

/**
 * Per-board Wiegand proxy that ApiManager builds beside the GPIO and system proxies. Nothing in
 * the app calls a Wiegand member yet, so the type holds none.
 */
public abstract class WiegandProxy {
}

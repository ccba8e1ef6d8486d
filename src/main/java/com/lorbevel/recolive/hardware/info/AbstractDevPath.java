/*
 * Abstract source of per-board serial device paths for QR, NFC, monitor, temperature and USB
 * peripherals.
 */
package com.lorbevel.recolive.hardware.info;

public abstract class AbstractDevPath {
    public abstract String qrPath();

    public abstract String nfcPath();

    public abstract String monitorPath();

    public abstract String tempPath();

    public abstract String usbPath();
}

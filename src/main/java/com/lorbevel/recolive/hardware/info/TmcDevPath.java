/*
 * Tmc board mapping of peripherals to serial ports: QR, NFC and USB all share /dev/ttyS4, the
 * monitor uses /dev/ttyS2 and temperature /dev/ttyS1.
 */
package com.lorbevel.recolive.hardware.info;

public class TmcDevPath extends AbstractDevPath {
    @Override
    public String qrPath() {
        return "/dev/ttyS4";
    }

    @Override
    public String nfcPath() {
        return "/dev/ttyS4";
    }

    @Override
    public String monitorPath() {
        return "/dev/ttyS2";
    }

    @Override
    public String tempPath() {
        return "/dev/ttyS1";
    }

    @Override
    public String usbPath() {
        return "/dev/ttyS4";
    }
}

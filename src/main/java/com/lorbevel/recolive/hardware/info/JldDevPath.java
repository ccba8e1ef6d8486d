/*
 * Jld board mapping of peripherals to serial ports: QR, NFC and USB all share /dev/ttyS4, the
 * monitor uses /dev/ttyS0 and temperature /dev/ttyS3.
 */
package com.lorbevel.recolive.hardware.info;

public class JldDevPath extends AbstractDevPath {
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
        return "/dev/ttyS0";
    }

    @Override
    public String tempPath() {
        return "/dev/ttyS3";
    }

    @Override
    public String usbPath() {
        return "/dev/ttyS4";
    }
}

package cn.valririo.www.util;

import android.hardware.usb.UsbDevice;
import android.text.TextUtils;

/**
 * A name for a USB device that a person can recognise in the printer list.
 */
public class UsbDeviceUtil {

    /** The product name the device reports, or its system name (/dev/bus/usb/...) without one. */
    public static String getDeviceName(UsbDevice usbDevice) {
        String name = usbDevice.getProductName();
        return TextUtils.isEmpty(name) ? usbDevice.getDeviceName() : name;
    }
}

package cn.valririo.www.otto;

import android.hardware.usb.UsbDevice;

/**
 * Bus event for a device's state: a printer's connection (device 0, its name, connect type,
 * index, message and shown name) or, with type 11, a USB device.
 */
public class DeviceEvent {

    private int device;
    private String deviceName;
    private int type;
    private int index;
    private String msg;
    private String showName;
    private UsbDevice usbDevice;

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }
}

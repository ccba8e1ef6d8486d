/*
 * Lists the USB devices the system reports as attached, each as a vendor id, product id and name,
 * and filters out those already stored in UsbInfoTable. The system service is fetched from the
 * stored context on each call.
 */
package cn.valririo.www.app;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

import app.dao.UsbInfoTable;
import cn.valririo.www.mo.SdkUsbInfo;
import cn.valririo.www.util.UsbDeviceUtil;

/** The USB devices attached to this device, as the app records them. */
public class UsbHelper {

    private final Context context;

    public UsbHelper(Context context) {
        this.context = context;
    }

    public UsbManager getUsbManager() {
        return (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /** Every attached device. */
    public List<SdkUsbInfo> getUsbInfos() {
        List<SdkUsbInfo> infos = new ArrayList<>();
        UsbManager usbManager = getUsbManager();
        // Without a USB service the list is empty, so getNewUsbInfos then returns an empty list
        // too.
        if (usbManager == null) {
            return infos;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            SdkUsbInfo info = new SdkUsbInfo();
            info.setVendorId(device.getVendorId());
            info.setProductId(device.getProductId());
            info.setName(UsbDeviceUtil.getDeviceName(device));
            infos.add(info);
        }
        return infos;
    }

    /** The attached devices that UsbInfoTable does not hold yet. */
    public List<SdkUsbInfo> getNewUsbInfos() {
        List<SdkUsbInfo> stored = UsbInfoTable.getInstance().query(null, null);
        List<SdkUsbInfo> infos = new ArrayList<>();
        for (SdkUsbInfo info : getUsbInfos()) {
            // Membership is decided by SdkUsbInfo's equals, checked against every stored row.
            if (!stored.contains(info)) {
                infos.add(info);
            }
        }
        return infos;
    }
}

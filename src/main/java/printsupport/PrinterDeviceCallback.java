package printsupport;

import android.hardware.usb.UsbDevice;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.hardware.printer.oject.UsbPrinterRecord;
import cn.valririo.www.mo.SdkCloudPrinter;
import cn.valririo.www.mo.SdkPrinterJob;

/** Where the print engine keeps its job queue and printer records, and the device names it needs. */
public interface PrinterDeviceCallback {

    /** Drops every queued job. */
    void stopJobs();

    void addJob(SdkPrinterJob sdkPrinterJob);

    List<SdkPrinterJob> queryJobs(String sqlWhere, String[] selectionArgs);

    void updateJob(SdkPrinterJob sdkPrinterJob);

    ArrayList<SdkCloudPrinter> queryCloudPrinters(String sqlWhere, String[] selectionArgs);

    void saveCloudPrinter(SdkCloudPrinter printer);

    void saveUsbInfo(UsbPrinterRecord usbInfo);

    String getUsbDeviceName(UsbDevice usbDevice);

    /** Serial ports a printer may sit on. */
    List<String> getSerialPorts();
}

package printsupport;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.mo.BleDeviceExt;
import printengine.BasePrinter;
import printengine.PrintJobEntry;
import printengine.PrintTextUtil;

/**
 * What the print engine asks of the app: receipt header texts, which job kinds each printer
 * takes, text for the printer, Bluetooth printer records and printer types. The static slots hold
 * the app's helpers for images, bitmaps, logging, barcodes, storage and events; PrinterSetup fills
 * them all once.
 */
public abstract class PrinterCallback {

    public static PrinterImageSaver imageSaver;
    public static PrinterBitmapHelper bitmapHelper;
    public static PrinterLogger logger;
    public static BarcodeEncoderHelper barcodeEncoder;
    public static PrinterDeviceCallback deviceCallback;
    public static PrinterEventCallback eventCallback;

    /** Lines above a receipt's items: address (when showCompanyTel), phone, a divider, the message. */
    public abstract ArrayList<String> buildHeaderLines(PrintTextUtil printerUtil, boolean showCompanyTel);

    /** The store's company name, centred. */
    public abstract ArrayList<String> buildCompanyLines(PrintTextUtil printerUtil);

    /**
     * The job kinds printer takes for one kind of request (japRespType 1 checkout, 2 order,
     * 3 kitchen, anything else general), each with the printer uid it prints under.
     */
    public abstract List<PrintJobEntry> getPrintItems(BasePrinter printerData, long printerUid, int japRespType);

    /** The job kinds a kitchen printer takes for an order type and print type. */
    public abstract List<PrintJobEntry> getKitchenItems(int orderType, int printType, int japRespType, long printerUid);

    /** Text as the printer prints it. */
    public abstract String toPlainText(String sourceText);

    public abstract void saveBleDevice(BleDeviceExt data);

    public abstract ArrayList<BleDeviceExt> loadBleDevices(long uid, boolean isVersion3);

    /** The stored type of the printer with this uid. */
    public abstract int getPrinterType(long printerUid);
}

package app.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.usb.UsbManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.hardware.printer.oject.PrintTicketData;
import cn.valririo.www.hardware.printer.oject.ProductLabelJob;
import cn.valririo.www.mo.SdkPrinterGroup;
import cn.valririo.www.mo.SdkPrinterBinding;
import cn.valririo.www.mo.SdkPrinterJob;
import cn.valririo.www.mo.SdkTicketTemplate;
import cn.valririo.www.mo.SdkUsbInfo;
import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.util.AppSettings;
import cn.valririo.www.util.ClickThrottle;
import cn.valririo.www.util.MoneyFormatter;
import printengine.BasePrinter;
import printengine.EscPos;
import printengine.KitchenPrinter;
import printengine.PrintJobEntry;
import printengine.PrintTextUtil;
import printengine.ReceiptPrinter;
import printsupport.PrinterCallback;

/**
 * The print engine's entry point and its settings. PrinterSetup copies the app's settings into
 * the static fields and installs printerCallback (with the static slots of PrinterCallback).
 * addJob prints a receipt on each printer whose job list takes it, keeping the job in the queue
 * the persistence callbacks store; addLabelJob prints product labels on the label printers;
 * printTest sends a test page to a network printer. Printing runs
 * on the engine's own worker thread, one job after another.
 */
public class PrintManager {

    public static final PrintManager instance = new PrintManager();

    /** TCP port of network printers (raw ESC/POS, 9100 on every receipt printer). */
    public static int networkPort = 9100;

    // ── settings PrinterSetup copies in ──

    public static Context context;
    public static Gson gson;
    public static List<SdkTicketTemplate> ticketTemplates;
    public static SdkTicketTemplate defaultTicketTemplate;
    public static List<SdkPrinterGroup> printerGroups;
    public static List<SdkPrinterBinding> printerBindings;
    public static boolean showOriginalPrice;
    public static boolean showDiscount;
    public static int appMode;
    public static long storeUid;
    public static String account;
    public static String password;
    public static String rootPath;
    public static String imagePath;
    public static String channel;
    public static String apiHost;
    public static String imageHost;
    /** Receipt copies; never 0 (a stored 0 becomes 8). */
    public static int printCount;
    /** Print speed; Integer.MAX_VALUE for no limit. */
    public static int printSpeed;
    public static int receiptBaudrate;
    public static int kitchenBaudrate;
    public static UsbManager usbManager;
    public static boolean isSunmiRockchip;
    public static boolean runModeIsThree;
    public static boolean localPrintEnabled;
    public static boolean isLandiErp;
    public static boolean runModeIsOne;
    public static boolean autoPrint;
    public static boolean printLogo;
    public static boolean printBarcode;
    public static boolean printQrCode;
    public static String qrCodeContent;
    public static boolean printRemark;
    /** 0: receipt printers also take checkout receipts with their general jobs. */
    public static int receiptPrintMode;
    public static int labelPrintMode;
    public static int kitchenPrintCount;
    public static int kitchenFontSize;
    public static int kitchenPaperWidth;
    public static int kitchenLineSpacing;
    public static int firstPrinterType;
    public static int secondPrinterType;
    public static int thirdPrinterType;
    public static int fourthPrinterType;
    /** 0: receipt printers also take the kitchen jobs (under printer uid 10000). */
    public static int kitchenPrinterType;
    public static int tableMode;
    public static boolean debugMode;
    public static boolean testMode;
    public static boolean fileLogEnabled;
    public static String builtInPrinterModel;
    public static boolean scaleEnabled;
    public static boolean customerDisplayEnabled;
    public static boolean cashDrawerEnabled;
    public static String language;
    public static String currencySymbol;
    public static int decimalDigits;
    public static int quantityDecimalDigits;
    public static String weightUnit;
    public static List<SdkUsbInfo> usbInfos;
    /** The printers jobs go to. */
    public static List<BasePrinter> printerDevices = new ArrayList<>();
    public static boolean takeoutEnabled;
    public static String labelTemplate;
    public static boolean kdsEnabled;
    public static boolean tableServiceEnabled;
    public static int receiptCopies;
    public static int labelCopies;
    public static int checkoutCopies;
    public static int refundCopies;
    public static int handoverCopies;
    public static int rechargeCopies;
    public static int orderCopies;
    public static String marketRegion;
    public static Object currentCashier;
    public static boolean isIMachineAp02;
    public static boolean isSelfServiceDevice;
    public static boolean printImageEnabled;
    public static boolean useSdkPrinter;
    public static boolean isF700Device;
    public static String countryCode;
    public static boolean printTax;
    public static BigDecimal taxRate;
    public static String taxName;
    public static boolean serviceFeeEnabled;
    public static BigDecimal serviceFeeRate;
    public static int labelPaperWidth;
    public static int labelPaperHeight;

    /** The app's answers to the engine; null until PrinterSetup has run with an account. */
    public static PrinterCallback printerCallback;

    /** The store's kitchen printers; userPrinters and allKitchenPrinters are one list. */
    public static final List<KitchenPrinter> userPrinters = new CopyOnWriteArrayList<>();
    public static final List<KitchenPrinter> allKitchenPrinters = userPrinters;

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final AtomicLong lastJobUid = new AtomicLong(System.currentTimeMillis());

    /**
     * Prints job on every network receipt printer whose job list (PrinterCallback.getPrintItems,
     * general requests) takes its kind. Each job is queued through the persistence callbacks
     * (state waiting) and updated to done or failed once sent. Without the callbacks (PrinterSetup
     * not run with an account) the job is only logged.
     */
    public static void addJob(PrintTicketData job) {
        if (printerCallback == null) {
            logging.Logger.log("PrintManager", "print engine not set up, job dropped:", job.getClass().getSimpleName());
            return;
        }
        for (BasePrinter printer : printerDevices) {
            if (!(printer instanceof ReceiptPrinter) || !accepts(printer, job.getClass())) {
                continue;
            }
            final ReceiptPrinter receiptPrinter = (ReceiptPrinter) printer;
            final SdkPrinterJob row = new SdkPrinterJob();
            row.setUid(lastJobUid.incrementAndGet());
            row.setPrinterUid(printer.getIndex());
            row.setJobType(job.getClass().getSimpleName());
            row.setContent(gson.toJson(job));
            row.setState(SdkPrinterJob.STATE_WAITING);
            row.setCreatedDatetime(ClickThrottle.getDateTimeString());
            PrinterCallback.deviceCallback.addJob(row);

            final byte[] page = render(job);
            worker.execute(() -> {
                try {
                    receiptPrinter.write(page);
                    row.setState(SdkPrinterJob.STATE_DONE);
                } catch (IOException e) {
                    row.setState(SdkPrinterJob.STATE_FAILED);
                    PrinterCallback.logger.logError("PrintManager", receiptPrinter.getIp(), e.getMessage());
                }
                PrinterCallback.deviceCallback.updateJob(row);
            });
        }
    }

    /**
     * Prints job on every printer whose general job list names ProductLabelJob (the label
     * printers): each product's qty times the job's copies labels, each an ESC/POS raster image
     * followed by GS FF. Reports through the event callback the labels sent, or that no label
     * printer is set or one can't be reached. Without the callbacks the job is only logged.
     */
    public static void addLabelJob(ProductLabelJob job) {
        if (printerCallback == null) {
            logging.Logger.log("PrintManager", "print engine not set up, job dropped: ProductLabelJob");
            return;
        }
        EscPos page = new EscPos().init();
        int count = 0;
        for (Product product : job.getProducts()) {
            byte[] label = renderLabel(product.getSdkProduct());
            for (int i = product.getQty().intValue() * job.getCopies(); i > 0; i--, count++) {
                page.image(label).nextLabel();
            }
        }
        final byte[] bytes = page.toBytes();
        final int labels = count;
        worker.execute(() -> {
            String report = context.getString(R.string.label_printer_not_set);
            for (BasePrinter printer : printerDevices) {
                if (accepts(printer, ProductLabelJob.class)) {
                    try {
                        printer.write(bytes);
                        report = context.getString(R.string.label_print_sent, labels, printer.getShowName());
                    } catch (IOException e) {
                        report = context.getString(R.string.print_test_failed, printer.getIp());
                    }
                }
            }
            PrinterCallback.eventCallback.postToastMessage(report);
        });
    }

    /**
     * One label of labelPaperWidth × labelPaperHeight mm at 8 dots a mm: the product's name and
     * price, and below them its barcode (EAN-13 when the code is one, else Code 128).
     */
    private static byte[] renderLabel(SdkProduct product) {
        int width = labelPaperWidth * 8;
        int height = labelPaperHeight * 8;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(height / 8f);
        canvas.drawText(product.getName(), width / 8f, height / 6f, paint);
        canvas.drawText(currencySymbol + MoneyFormatter.formatMoney(product.getSellPrice()), width / 8f, height / 3f, paint);
        Bitmap barcode = PrinterCallback.barcodeEncoder.encodeBarcode(product.getBarcode(), width * 3 / 4, height / 2, false);
        if (barcode != null) {
            canvas.drawBitmap(barcode, width / 8f, height * 5 / 12f, null);
        }
        return PrinterCallback.bitmapHelper.toBytes(bitmap, width, builtInPrinterModel);
    }

    /** Whether the printer's general job list names jobClass. */
    private static boolean accepts(BasePrinter printer, Class<?> jobClass) {
        List<PrintJobEntry> entries = printerCallback.getPrintItems(printer, printer.getIndex(), 0);
        if (entries != null) {
            for (PrintJobEntry entry : entries) {
                if (entry.getJobClass() == jobClass) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Columns of the receipt paper: 32 on 58 mm, 48 on 80 mm. */
    private static int receiptColumns() {
        return "58mm".equals(AppSettings.getPaperSize()) ? 32 : 48;
    }

    /**
     * The receipt: company and header lines, the title of its ticket type, one line per product
     * (its sdkProduct.name on the left, its qty on the right, read from the product's fields),
     * the print time.
     */
    private static byte[] render(PrintTicketData job) {
        PrintTextUtil util = new PrintTextUtil(receiptColumns());
        List<String> lines = new ArrayList<>(printerCallback.buildCompanyLines(util));
        lines.addAll(printerCallback.buildHeaderLines(util, true));
        if (job.getTicketType() == PrintTicketData.TYPE_STOCK_TAKING) {
            lines.addAll(util.centerLines(context.getString(R.string.print_title_stock_taking)));
        }
        lines.add(util.dividerLine());
        for (Object product : job.getProducts()) {
            JsonElement tree = gson.toJsonTree(product);
            String name = field(tree, "sdkProduct", "name");
            String qty = field(tree, "qty");
            lines.addAll(util.leftRight(
                    printerCallback.toPlainText(name != null ? name : String.valueOf(product)),
                    qty != null ? qty : ""));
        }
        lines.add(util.dividerLine());
        lines.add(context.getString(R.string.print_time, ClickThrottle.getDateTimeString()));

        EscPos page = new EscPos().init();
        for (String line : lines) {
            page.line(line);
        }
        return page.feed(4).cut().toBytes();
    }

    /** The text at path in a JSON tree, or null when a step is missing. */
    private static String field(JsonElement tree, String... path) {
        JsonElement node = tree;
        for (String key : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = ((JsonObject) node).get(key);
        }
        return node == null || node.isJsonNull() ? null : node.getAsString();
    }

    /**
     * Sends a test page to the network printer at ip (port networkPort) as printer printerIndex
     * (0: the first receipt printer). When the printer can't be reached the user is told through
     * the event callback.
     */
    public void printTest(final String ip, int printerIndex) {
        final ReceiptPrinter printer = new ReceiptPrinter(ip, printerIndex, ip, ip);
        final byte[] page = new EscPos().init()
                .align(1).doubleSize(true).line(context.getString(R.string.print_test_title)).doubleSize(false)
                .align(0)
                .line(context.getString(R.string.print_test_ip, ip))
                .line(context.getString(R.string.print_time, ClickThrottle.getDateTimeString()))
                .line(context.getString(R.string.print_test_ok))
                .feed(4).cut().toBytes();
        worker.execute(() -> {
            try {
                printer.write(page);
            } catch (IOException e) {
                logging.Logger.log("PrintManager", "test page to", ip, "failed:", e.getMessage());
                if (PrinterCallback.eventCallback != null) {
                    PrinterCallback.eventCallback.postToastMessage(context.getString(R.string.print_test_failed, ip));
                }
            }
        });
    }
}

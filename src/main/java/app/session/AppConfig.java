package app.session;

import android.os.Build;

import java.math.BigDecimal;

/**
 * App-wide configuration flags and values: the build flavour, the run and app modes, the store's
 * feature switches, print copies, and the money, quantity, tax and payment settings. Set when the
 * app starts and when a cashier logs in; read everywhere.
 */
public class AppConfig {

    // Build and modes
    /** Build flavour; never null. */
    public static String flavor = "";
    public static String channel = "";
    /** Suffix of the edition name sent with the update check ("android_pos_phone_" + suffix). */
    public static String editionSuffix = "telroDorSystem";
    public static boolean isCustomBuild = false;
    public static boolean debugMode = false;
    public static boolean testMode = false;
    public static boolean fileLogEnabled = false;
    public static boolean logEnabled = false;
    public static int runMode = 0;
    public static int appMode = 0;
    public static int cashierType = 0;
    /** Unattended mode: 0 off, 1 boss, 2 cashier, 3 in-store. */
    public static int unattendedMode = 0;

    // Devices
    public static int printerCount = 0;
    public static boolean hasBuiltInPrinter = false;
    public static String builtInPrinterModel = "";
    public static boolean scaleEnabled = false;
    public static boolean customerDisplayEnabled = false;
    public static boolean cashDrawerEnabled = false;

    // Store features
    public static boolean orderGoodsOn = false;
    public static boolean productCheckOn = false;
    public static boolean productAddOn = true;
    public static boolean productEditOn = true;
    public static boolean takeoutEnabled = false;
    public static boolean kdsEnabled = false;
    public static boolean tableServiceEnabled = false;
    public static int tableMode = 0;
    public static boolean categoryKitchenPrinterEnabled = false;
    public static boolean showNameEnabled = false;
    public static boolean useCheckUpdateTime = false;
    public static boolean batchSwitchOn = false;
    /** The product search adds each product chosen to the cart and stays open. */
    public static boolean batchSelectOn = false;
    /** 0 adds a scanned product at once; any other value opens the edit screen first. */
    public static int scanAddMode = 0;
    public static boolean keepTakingUnit = false;
    public static boolean sellAdjustEnabled = false;

    /**
     * Case (packing) products are left out of product lists and counts. Held by the session's
     * config object (AppSession.instance.config), which the product queries are handed.
     */
    public boolean hideCaseProduct = false;

    // Receipts and labels
    public static boolean showOriginalPrice = false;
    public static boolean showDiscount = false;
    public static boolean printImageEnabled = false;
    public static String labelTemplate = "";
    /** Receipt copies beyond the first. */
    public static int extraReceiptCopies = 0;
    public static int labelCopies = 1;
    public static int checkoutCopies = 1;
    public static int refundCopies = 1;
    public static int handoverCopies = 1;
    public static int rechargeCopies = 1;
    public static int orderCopies = 1;

    // Money, quantity, tax
    public static String marketRegion = "";
    public static String currencySymbol = "¥";
    public static int decimalDigits = 2;
    public static int quantityDecimalDigits = 3;
    public static String weightUnit = "kg";
    public static boolean printTax = false;
    public static BigDecimal taxRate = BigDecimal.ZERO;
    public static String taxName = "";
    public static boolean serviceFeeEnabled = false;
    public static BigDecimal serviceFeeRate = BigDecimal.ZERO;

    // Online payment
    /** The online-pay flow with status queries, instead of the older code-check flow. */
    public static boolean useNewOnlinePay = true;
    /** Milliseconds between two queries of a payment that is still in progress. */
    public static int payQueryInterval = 3000;
    public static boolean skipDiscountOnOnlinePay = false;

    /** Scale barcodes carry a five-digit product code (otherwise seven). */
    public static boolean fiveDigitScaleBarcode = false;

    public static boolean isFiveDigitScaleBarcode() {
        return fiveDigitScaleBarcode;
    }

    /** True on iMin devices. */
    public static boolean isIminDevice() {
        return "imin".equalsIgnoreCase(Build.MANUFACTURER) || "imin".equalsIgnoreCase(Build.BRAND);
    }
}

package cn.valririo.www.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.valririo.www.app.ManagerApp;

/**
 * The app's stored settings, kept in one SharedPreferences file: the store's industry and the
 * device kind, the store's feature switches, the face settings, and the printer settings.
 * settings.AppSettings and storage.AppSettings name this same store.
 */
public class AppSettings {

    private static final String FILE_NAME = "app_settings";

    private static final String KEY_INDUSTRY = "industry";
    private static final String KEY_DEVICE_KIND = "deviceKind";

    /** Stored industry values. */
    private static final String INDUSTRY_TRAINING = "training";
    private static final String INDUSTRY_SCENIC_SPOT = "scenicSpot";
    private static final String INDUSTRY_FOOD = "food";
    private static final String INDUSTRY_CLOTHING = "clothing";
    private static final String INDUSTRY_WEIGHING = "weighing";
    private static final String INDUSTRY_CONVENIENT_STORE = "convenientStore";

    /** Stored device kinds. */
    private static final String DEVICE_FACE = "face";
    private static final String DEVICE_GATE = "gate";

    /** The server address until one is set. */
    private static final String DEFAULT_SERVER_URL = "https://pos-server.example";

    private static SharedPreferences preferences() {
        return ManagerApp.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(String key, boolean def) {
        return preferences().getBoolean(key, def);
    }

    private static int getInt(String key, int def) {
        return preferences().getInt(key, def);
    }

    private static String getString(String key, String def) {
        return preferences().getString(key, def);
    }

    // ── industry and device ──

    private static boolean isIndustry(String industry) {
        return industry.equals(getString(KEY_INDUSTRY, ""));
    }

    public static boolean isTrainingIndustry() {
        return isIndustry(INDUSTRY_TRAINING);
    }

    public static boolean isScenicSpotIndustry() {
        return isIndustry(INDUSTRY_SCENIC_SPOT);
    }

    public static boolean isScenicAreaIndustry() {
        return isScenicSpotIndustry();
    }

    /** Option the offline face model is built with. */
    public static int faceModelOption() {
        return getInt("face_model_option", 0);
    }

    public static boolean isFoodIndustry() {
        return isIndustry(INDUSTRY_FOOD);
    }

    public static boolean isClothingIndustry() {
        return isIndustry(INDUSTRY_CLOTHING);
    }

    public static boolean isWeighingIndustry() {
        return isIndustry(INDUSTRY_WEIGHING);
    }

    public static boolean isConvenientStore() {
        return isIndustry(INDUSTRY_CONVENIENT_STORE);
    }

    public static boolean isFaceDevice() {
        return DEVICE_FACE.equals(getString(KEY_DEVICE_KIND, ""));
    }

    public static boolean isGateDevice() {
        return DEVICE_GATE.equals(getString(KEY_DEVICE_KIND, ""));
    }

    // ── server ──

    /**
     * The POS server's root address (scheme, host and port, e.g. "http://127.0.0.1:8080"), from
     * which ApiConstants builds the request addresses.
     */
    public static String getServerUrl() {
        return getString("serverUrl", DEFAULT_SERVER_URL);
    }

    public static void putServerUrl(String url) {
        preferences().edit().putString("serverUrl", url).apply();
    }

    // ── gate ──

    /** The MQTT broker the remote door control connects to (MqttHelper). */
    public static String getMqttBrokerUrl() {
        return getString("mqttBrokerUrl", "tcp://mqtt-broker.example:1883");
    }

    public static void putMqttBrokerUrl(String url) {
        preferences().edit().putString("mqttBrokerUrl", url).apply();
    }

    // ── store features ──

    public static boolean isOrderGoodsEnabled() {
        return getBoolean("orderGoodsEnabled", false);
    }

    public static boolean isPriceCollectEnabled() {
        return getBoolean("priceCollectEnabled", false);
    }

    public static boolean isLabelPrintEnabled() {
        return getBoolean("labelPrintEnabled", false);
    }

    public static boolean isPriceLabelEnabled() {
        return getBoolean("priceLabelEnabled", false);
    }

    public static boolean isAuditLevelEnabled() {
        return getBoolean("auditLevelEnabled", false);
    }

    public static boolean showAllStock() {
        return getBoolean("showAllStock", false);
    }

    public static boolean isGoodsNumberEnabled() {
        return getBoolean("goodsNumberEnabled", false);
    }

    public static boolean isStockPositionEnabled() {
        return getBoolean("stockPositionEnabled", false);
    }

    public static boolean hasStockPosition() {
        return isStockPositionEnabled();
    }

    public static boolean hasFoodSetting() {
        return getBoolean("foodSetting", false);
    }

    public static boolean hasFoodExtSetting() {
        return getBoolean("foodExtSetting", false);
    }

    public static boolean hasProductTag() {
        return getBoolean("productTag", false);
    }

    public static boolean isProductionDateEnabled() {
        return getBoolean("productionDateEnabled", false);
    }

    public static boolean isSnEnabled() {
        return getBoolean("snEnabled", false);
    }

    public static boolean isExtBarcodeEnabled() {
        return getBoolean("extBarcodeEnabled", false);
    }

    public static boolean showAttribute5AsBarcode() {
        return getBoolean("attribute5AsBarcode", false);
    }

    public static boolean useNewProductSearch() {
        return getBoolean("newProductSearch", false);
    }

    // ── face ──

    public static boolean getFaceSwitchOn() {
        return getBoolean("faceSwitchOn", false);
    }

    public static void putFaceSwitchOn(boolean on) {
        preferences().edit().putBoolean("faceSwitchOn", on).apply();
    }

    /** The minimum face width, as the label picked from the face_width_percentage list. */
    public static String getFaceWidthPercentage() {
        return getString("faceWidthPercentage", "");
    }

    public static void putFaceWidthPercentage(String value) {
        preferences().edit().putString("faceWidthPercentage", value).apply();
    }

    // ── printing ──

    /** The receipt paper width, "58mm" or "80mm"; never null. */
    public static String getPaperSize() {
        return getString("paperSize", "80mm");
    }

    /** Receipt copies; 0 means not set. */
    public static int getPrintCount() {
        return getInt("printCount", 0);
    }

    /** Index into the printer speed list. */
    public static int getPrintSpeedIndex() {
        return getInt("printSpeedIndex", 0);
    }

    /** Index into the baud rate list. */
    public static int getReceiptBaudrateIndex() {
        return getInt("receiptBaudrateIndex", 0);
    }

    /** Index into the baud rate list. */
    public static int getKitchenBaudrateIndex() {
        return getInt("kitchenBaudrateIndex", 0);
    }

    public static int getKitchenPrinterType() {
        return getInt("kitchenPrinterType", 0);
    }

    public static boolean getAutoPrint() {
        return getBoolean("autoPrint", true);
    }

    public static boolean getPrintLogo() {
        return getBoolean("printLogo", false);
    }

    public static boolean getPrintBarcode() {
        return getBoolean("printBarcode", false);
    }

    public static boolean getPrintQrCode() {
        return getBoolean("printQrCode", false);
    }

    public static String getQrCodeContent() {
        return getString("qrCodeContent", "");
    }

    public static boolean getPrintRemark() {
        return getBoolean("printRemark", false);
    }

    public static int getReceiptPrintMode() {
        return getInt("receiptPrintMode", 0);
    }

    public static int getLabelPrintMode() {
        return getInt("labelPrintMode", 0);
    }

    public static int getKitchenPrintCount() {
        return getInt("kitchenPrintCount", 1);
    }

    public static int getKitchenFontSize() {
        return getInt("kitchenFontSize", 0);
    }

    /** Kitchen paper width in millimetres. */
    public static int getKitchenPaperWidth() {
        return getInt("kitchenPaperWidth", 80);
    }

    public static int getKitchenLineSpacing() {
        return getInt("kitchenLineSpacing", 0);
    }

    /** The type of the printer with this uid (0 to 3 are the four receipt printer slots). */
    public static int getPrinterType(long printerUid) {
        return getInt("printerType" + printerUid, 0);
    }

    /** Label paper width in millimetres. */
    public static int getLabelPaperWidth() {
        return getInt("labelPaperWidth", 40);
    }

    /** Label paper height in millimetres. */
    public static int getLabelPaperHeight() {
        return getInt("labelPaperHeight", 30);
    }
}

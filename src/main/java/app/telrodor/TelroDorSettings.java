/*
 * Persists the gate settings through CashierDataLoader as one string per key and hands them back
 * typed. Numbers are saved as decimal text and parsed on every read, booleans are saved as "1" or
 * "0", and each getter supplies its own default for an unset key. TelroDorConfig.loadSettings
 * copies many of these values into static fields, so for those values a setter changes the live
 * configuration only at the next load. The verification flags are read directly whenever methods
 * are counted.
 */
package app.telrodor;

import android.os.Build;

import data.CashierDataLoader;

public class TelroDorSettings {
    /**
     * These strings are the stored names. Changing one makes the old saved value unreachable, and
     * its getter then returns the default, so each key must stay spelled exactly as it is.
     */
    private final static String KEY_USE_CAMERA_VALUE = "UseCameraValue";
    private final static String KEY_FACE_CAMERA_RESOLUTION_VALUE = "FaceCameraResolutionValue";
    private final static String KEY_FACE_DETECT_RATE_VALUE = "FaceDetectRateValue";
    private final static String KEY_DOOR_ENTRY_GUIDER = "TelroDorGuider";
    private final static String KEY_USE_PASS_PRODUCT = "UsePassProduct";
    private final static String KEY_FIX_PRICE_PRODUCT = "FixPriceProduct";
    private final static String KEY_DEVICE_MODEL_VALUE = "DeviceModelValue";
    private final static String KEY_ID_CARD_VALUE = "IdCardValue";
    private final static String KEY_FUN_TYPE_VALUE = "funTypeValue";
    private final static String KEY_PASS_PRODUCT_USE_TIME = "PassProductUseTime";
    private final static String KEY_SUCCESSFUL_DWELL_TIME = "SuccessfulDwellTime";
    private final static String KEY_RELAY_POWER_TIME = "RelayPowerTime";
    private final static String KEY_PASS_TIME_OUT = "PassTimeOut";
    private final static String KEY_PASS_TYPE = "PassType";
    private final static String KEY_FILL_LIGHT_SWITCH = "FillLightSwitch";
    private final static String KEY_FILL_LIGHT_COLOR = "FillLightClolr";
    private final static String KEY_CARD_VERIFICATION = "CardVerification";
    private final static String KEY_CUSTOMER_VERIFICATION = "CustomerVerification";
    private final static String KEY_SCAN_VERIFICATION = "ScanVerification";
    private final static String KEY_PASS_PRODUCT_UIDS = "PassProductUids";
    private final static String KEY_GATE_PASS_TYPE = "GatePassType";
    private final static String KEY_DOOR_ENTRY_VERIFICATION_METHOD = "TelroDorVerMethod";
    private final static String KEY_FACE_VERIFICATION = "FaceVerification";
    private final static String KEY_ID_CARD_VERIFICATION = "IdCardVerification";
    private final static String KEY_DOOR_LOCK_TYPE = "doorLockType";
    private final static String KEY_DOOR_LOCK_PATH = "DoorLockPath";
    private final static String KEY_DOOR_ENTRY_DEVICE_TYPE = "TelrodorDeviceType";


    /**
     * typeOne, typeTwo and typeThree are plain public statics, not constants, and
     * defaultDeviceType copies typeOne's value once when the class loads.
     */
    public static int typeOne = 1;
    public static int typeTwo = 2;
    public static int typeThree = 3;
    /**
     * getTelrodorDeviceType reads this at call time as its default, so changing it changes what an
     * unset key returns.
     */
    public static int deviceType = 0;
    public static int defaultDeviceType = typeOne;


    public static final String getUseCameraValue() {
        return CashierDataLoader.getString(KEY_USE_CAMERA_VALUE, "");
    }

    public static final void setUseCameraValue(String value) {
        CashierDataLoader.putString(KEY_USE_CAMERA_VALUE, value);
    }

    /**
     * Stores a position in the rate list, not the rate itself. The default position is 6 when
     * TelroDorConfig.deviceModel is currently 1, and 4 otherwise. Stored text that is not an
     * integer throws NumberFormatException.
     */
    public static final int getFaceDetectRate() {
        return Integer.parseInt(CashierDataLoader.getString(KEY_FACE_DETECT_RATE_VALUE, TelroDorConfig.isDeviceModelOne() ? "6" : "4"));
    }

    /**
     * The position is written as decimal text; for example, 5 becomes "5".
     */
    public static final void setFaceDetectRate(int position) {
        CashierDataLoader.putString(KEY_FACE_DETECT_RATE_VALUE, position + "");
    }

    public static final String getFaceCameraResolution() {
        return CashierDataLoader.getString(KEY_FACE_CAMERA_RESOLUTION_VALUE, "");
    }

    /**
     * The expected form is width*height, such as "1280*720". Other text makes TelroDorConfig fall
     * back to 800*600.
     */
    public static final void setFaceCameraResolution(String value) {
        CashierDataLoader.putString(KEY_FACE_CAMERA_RESOLUTION_VALUE, value);
    }

    public static final long getTelroDorGuider() {
        // 0 is stored to mean no guider. TelroDorConfig.loadSettings checks for exactly that
        // value.
        return Long.parseLong(CashierDataLoader.getString(KEY_DOOR_ENTRY_GUIDER, "0"));
    }

    /**
     * Passing 0 clears the guider, which is how TelroDorConfig.clearPassState uses it.
     */
    public static final void setTelroDorGuider(long uid) {
        CashierDataLoader.putString(KEY_DOOR_ENTRY_GUIDER, uid + "");
    }

    public static String getUsePassProduct() {
        return CashierDataLoader.getString(KEY_USE_PASS_PRODUCT, "");
    }

    public static void setUsePassProduct(String value) {
        CashierDataLoader.putString(KEY_USE_PASS_PRODUCT, value);
    }

    public static String getFixPriceProduct() {
        return CashierDataLoader.getString(KEY_FIX_PRICE_PRODUCT, "");
    }

    public static void setFixPriceProduct(String value) {
        CashierDataLoader.putString(KEY_FIX_PRICE_PRODUCT, value);
    }

    /**
     * A stored value always wins. The build model matters only when the key is unset, giving 4 on
     * one specific model string and 0 on all others.
     */
    public static final int getDeviceModelValue() {
        String model = Build.MODEL;
        String defaultValue = "0";
        if (model != null && model.equals("HPT-P8")) {
            defaultValue = "4";
        }
        return Integer.parseInt(CashierDataLoader.getString(KEY_DEVICE_MODEL_VALUE, defaultValue));
    }

    /**
     * The value saved here replaces the model-based default from then on.
     */
    public static final void setDeviceModelValue(int value) {
        CashierDataLoader.putString(KEY_DEVICE_MODEL_VALUE, value + "");
    }

    public static final int getIdCardValue() {
        return Integer.parseInt(CashierDataLoader.getString(KEY_ID_CARD_VALUE, "0"));
    }

    public static final void setIdCardValue(int value) {
        CashierDataLoader.putString(KEY_ID_CARD_VALUE, value + "");
    }

    public static final int getFunTypeValue() {
        return Integer.parseInt(CashierDataLoader.getString(KEY_FUN_TYPE_VALUE, "0"));
    }

    /**
     * An index into the industry's list of function names. A value at or past the end of that list
     * makes every TelroDorConfig function check return false.
     */
    public static final void setFunTypeValue(int value) {
        CashierDataLoader.putString(KEY_FUN_TYPE_VALUE, value + "");
    }

    /**
     * Returns int, but TelroDorConfig keeps the value in a long field.
     */
    public static final int getPassProductUseTime() {
        return Integer.parseInt(CashierDataLoader.getString(KEY_PASS_PRODUCT_USE_TIME, "1"));
    }

    public static final void setPassProductUseTime(int value) {
        CashierDataLoader.putString(KEY_PASS_PRODUCT_USE_TIME, value + "");
    }

    /**
     * This is an index, not milliseconds. The default 8 maps to 8000 ms in
     * TelroDorConfig.loadSettings.
     */
    public static final int getSuccessfulDwellTime() {
        return Integer.parseInt(CashierDataLoader.getString(KEY_SUCCESSFUL_DWELL_TIME, "8"));
    }

    /**
     * Expects an index from 0 to 8. Other values are stored, but loadSettings then leaves the
     * dwell time unchanged.
     */
    public static final void setSuccessfulDwellTime(int value) {
        CashierDataLoader.putString(KEY_SUCCESSFUL_DWELL_TIME, value + "");
    }

    /**
     * This is an index. The default 0 maps to 1000 ms in TelroDorConfig.loadSettings.
     */
    public static final int getRelayPowerTime() {
        return Integer.parseInt(CashierDataLoader.getString(KEY_RELAY_POWER_TIME, "0"));
    }

    /**
     * Expects an index from 0 to 6, for the same reason as the dwell time.
     */
    public static final void setRelayPowerTime(int value) {
        CashierDataLoader.putString(KEY_RELAY_POWER_TIME, value + "");
    }

    /**
     * Defaults to 8 when unset. loadSettings does not read this value.
     */
    public static final int getPassTimeOut() {
        return Integer.parseInt(CashierDataLoader.getString(KEY_PASS_TIME_OUT, "8"));
    }

    public static final void setPassTimeOut(int value) {
        CashierDataLoader.putString(KEY_PASS_TIME_OUT, value + "");
    }

    /**
     * The default -1 matches the starting value of TelroDorConfig.passType.
     */
    public static final int getPassType() {
        return Integer.parseInt(CashierDataLoader.getString(KEY_PASS_TYPE, "-1"));
    }

    /**
     * TelroDorConfig.passType is refreshed from this value on each load.
     */
    public static final void setPassType(int value) {
        CashierDataLoader.putString(KEY_PASS_TYPE, value + "");
    }

    /**
     * Defaults to 1, and TelroDorConfig sends this value as text for device model 5.
     */
    public static final int getFillLightSwitch() {
        return Integer.parseInt(CashierDataLoader.getString(KEY_FILL_LIGHT_SWITCH, "1"));
    }

    public static final void setFillLightSwitch(int value) {
        CashierDataLoader.putString(KEY_FILL_LIGHT_SWITCH, value + "");
    }

    public static final int getFillLightColor() {
        return Integer.parseInt(CashierDataLoader.getString(KEY_FILL_LIGHT_COLOR, "0"));
    }

    public static final void setFillLightColor(int value) {
        CashierDataLoader.putString(KEY_FILL_LIGHT_COLOR, value + "");
    }

    /**
     * Only the exact text "1" counts as enabled; anything else stored, including "true", reads as
     * false. This flag and the customer flag are counted for the training industry only.
     */
    public static final boolean isCardVerification() {
        return CashierDataLoader.getString(KEY_CARD_VERIFICATION, "0").equals("1");
    }

    /**
     * Writes "1" or "0", the only two forms the matching getter checks for.
     */
    public static final void setCardVerification(boolean isCardVerification) {
        CashierDataLoader.putString(KEY_CARD_VERIFICATION, isCardVerification ? "1" : "0");
    }

    public static final boolean isCustomerVerification() {
        return CashierDataLoader.getString(KEY_CUSTOMER_VERIFICATION, "0").equals("1");
    }

    public static final void setCustomerVerification(boolean isCustomerVerification) {
        CashierDataLoader.putString(KEY_CUSTOMER_VERIFICATION, isCustomerVerification ? "1" : "0");
    }

    public static final boolean isScanVerification() {
        return CashierDataLoader.getString(KEY_SCAN_VERIFICATION, "0").equals("1");
    }

    public static final void setScanVerification(boolean isScanVerification) {
        CashierDataLoader.putString(KEY_SCAN_VERIFICATION, isScanVerification ? "1" : "0");
    }

    /**
     * Returned as raw text, empty when unset; any list format inside the text is left to the
     * caller.
     */
    public static String getPassProductUids() {
        return CashierDataLoader.getString(KEY_PASS_PRODUCT_UIDS, "");
    }

    public static void setPassProductUids(String value) {
        CashierDataLoader.putString(KEY_PASS_PRODUCT_UIDS, value);
    }

    public static final int getGatePassType() {
        return Integer.parseInt(CashierDataLoader.getString(KEY_GATE_PASS_TYPE, "0"));
    }

    public static final void setGatePassType(int value) {
        CashierDataLoader.putString(KEY_GATE_PASS_TYPE, value + "");
    }

    /**
     * The default "1,2" is returned as raw text, with no splitting done here.
     */
    public static final String getTelroDorVerMethod() {
        return CashierDataLoader.getString(KEY_DOOR_ENTRY_VERIFICATION_METHOD, "1,2");
    }

    public static final void setTelroDorVerMethod(String value) {
        CashierDataLoader.putString(KEY_DOOR_ENTRY_VERIFICATION_METHOD, value);
    }

    /**
     * TelroDorConfig.getVerifyMethodCount counts this flag for scenic spots only.
     */
    public static final boolean isFaceVerification() {
        return CashierDataLoader.getString(KEY_FACE_VERIFICATION, "0").equals("1");
    }

    public static final void setFaceVerification(boolean isFaceVerification) {
        CashierDataLoader.putString(KEY_FACE_VERIFICATION, isFaceVerification ? "1" : "0");
    }

    /**
     * Also counted only for scenic spots.
     */
    public static final boolean isIdCardVerification() {
        return CashierDataLoader.getString(KEY_ID_CARD_VERIFICATION, "0").equals("1");
    }

    public static final void setIdCardVerification(boolean isIdCardVerification) {
        CashierDataLoader.putString(KEY_ID_CARD_VERIFICATION, isIdCardVerification ? "1" : "0");
    }

    /**
     * Copied into TelroDorConfig.doorLockType and passed to DoorManager on each load.
     */
    public static final int getDoorLockType() {
        return Integer.parseInt(CashierDataLoader.getString(KEY_DOOR_LOCK_TYPE, "0"));
    }

    public static final void setDoorLockType(int value) {
        CashierDataLoader.putString(KEY_DOOR_LOCK_TYPE, value + "");
    }

    /**
     * Returns the fixed device path below when no path is stored.
     */
    public static final String getDoorLockPath() {
        return CashierDataLoader.getString(KEY_DOOR_LOCK_PATH, "/dev/ttysWK0");
    }

    public static final void setDoorLockPath(String value) {
        CashierDataLoader.putString(KEY_DOOR_LOCK_PATH, value);
    }


    public static final void setTelrodorDeviceType(int value) {
        CashierDataLoader.putString(KEY_DOOR_ENTRY_DEVICE_TYPE, value + "");
    }

    /**
     * An unset key yields the current deviceType field (0 unless it has been changed), turned into
     * text and parsed back.
     */
    public static final int getTelrodorDeviceType() {
        return Integer.parseInt(CashierDataLoader.getString(KEY_DOOR_ENTRY_DEVICE_TYPE, deviceType + ""));
    }

}

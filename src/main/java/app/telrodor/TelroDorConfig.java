/*
 * Holds the gate's runtime settings in static fields, which keep their starting values until
 * loadSettings copies them from TelroDorSettings. loadSettings also pushes values outward: the
 * preview size into CameraPreview, the lock type into DoorManager, and, for device model 5, the
 * fill light switch through a background task. The function checks look up the stored function
 * index in the industry's localized list of function names and compare that entry by text.
 * startPassModeActivity opens the pass mode screen for the current industry.
 */
package app.telrodor;

import android.app.Activity;
import android.content.Intent;

import tracker.EventTracker;

import doorlock.DoorManager;

import cn.garravan.valririo.sync.entity.SyncTicketingDevice;
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorMainActivity;
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.TelroDorPassModeFoodActivity;
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.TelroDorPassModeScenicspotActivity;
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting.TelroDorPassModeTrainingActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.util.AppSettings;
import cn.valririo.www.util.ListUtils;
import cn.valririo.www.vo.SdkGuider;

import java.util.List;

import dao.GuiderManager;

import logging.Logger;

import logging.AppLogger;

import app.camera.CameraPreview;

import executor.BackgroundExecutor;

/**
 * 配置数据统一保存类
 */
public class TelroDorConfig {

    //人脸识别
    public static float faceDetectRate = 0.3f;
    public static String useCamera = "";
    //通过导购员
    public static SdkGuider telroDorGuider = null;
    //设备类型
    public static int deviceModel = 0;
    //过卡器（身份证）类型
    public static int idCardValue = 0;
    //功能类型
    public static int funTypeValue = 0;
    //通行产品使用次数
    public static long passProductUseTimes = 1;
    public static SyncTicketingDevice ticketingDevice;
    //闸机功能 开始
    public static long successDwellTime = 7000;
    public static long relayPowerTime = 1000;

    // 记录当前通行数据
    public static int passType = -1;
    //闸机功能 结束
    //锁门类型
    public static int doorLockType = 0;

    /**
     * Only the saved values are reset. telroDorGuider keeps its object until the next
     * loadSettings, which reads the stored 0 as no guider.
     */
    public static void clearPassState() {
        TelroDorSettings.setTelroDorGuider(0L);
        TelroDorSettings.setUsePassProduct("");
    }

    /**
     * The training industry has its own list of function names, and all other industries share the
     * default list; funTypeValue refers to an entry of whichever list this returns.
     */
    public static String[] getFunTypeItems() {
        if (AppSettings.isTrainingIndustry()) {
            return ManagerApp.getInstance().getResources().getStringArray(R.array.fun_type_items_art);
        } else {
            return ManagerApp.getInstance().getResources().getStringArray(R.array.fun_type_items);
        }
    }

    /**
     * Counts the enabled verification flags from a different set of three per industry: scan, face
     * and ID card for scenic spots, and scan, customer and card for training. Scenic spot is
     * tested first, and any other industry gives 0. Example: a scenic spot with scan and face on
     * and ID card off returns 2.
     */
    public static int getVerifyMethodCount() {
        int result = 0;
        if (AppSettings.isScenicSpotIndustry()) {
            if (TelroDorSettings.isScanVerification()) {
                result += 1;
            }
            if (TelroDorSettings.isFaceVerification()) {
                result += 1;
            }
            if (TelroDorSettings.isIdCardVerification()) {
                result += 1;
            }
        } else if (AppSettings.isTrainingIndustry()) {
            if (TelroDorSettings.isScanVerification()) {
                result += 1;
            }
            if (TelroDorSettings.isCustomerVerification()) {
                result += 1;
            }
            if (TelroDorSettings.isCardVerification()) {
                result += 1;
            }
        }
        return result;
    }

    /**
     * Reads the stored settings into the static fields and applies the ones that drive hardware.
     * Calling it again overwrites the fields it assigns, except that the dwell and relay times
     * keep their value when the stored index is out of range.
     */
    public static void loadSettings() {
        // getFaceDetectRate picks its default from deviceModel, which this method refreshes only
        // further down, so that default follows the model value from before this call.
        int detectRatePosition = TelroDorSettings.getFaceDetectRate();
        String[] faceDetectRateArray = ManagerApp.getInstance().getResources().getStringArray(R.array.face_detect_rate_settings);
        // A position past the end of the array, or a non-numeric entry, throws here, before any
        // later setting is loaded.
        faceDetectRate = Float.valueOf(faceDetectRateArray[detectRatePosition]);
        Logger.debug("tag---->faceDetectVaule = " + faceDetectRate + "    positon = " + detectRatePosition);
        useCamera = TelroDorSettings.getUseCameraValue();
        Logger.debug("tag---->useCamera = " + useCamera);
        loadCameraResolution();
        doorLockType = TelroDorSettings.getDoorLockType();
        Logger.debug("tag---->doorLockType = " + doorLockType);
        DoorManager.INSTANCE.switchDoorLockType(doorLockType);
        long guiderId = TelroDorSettings.getTelroDorGuider();
        // A stored 0 skips the database query. Otherwise the first row with that uid is used, and
        // if no row matches there is no guider. Example: a stored 42 with no row for uid 42 gives
        // null.
        if (guiderId != 0) {
            List<SdkGuider> guiderList = GuiderManager.getInstance().query("uid=?", new String[]{guiderId + ""});
            if (ListUtils.isNotEmpty(guiderList)) {
                telroDorGuider = guiderList.get(0);
            } else {
                telroDorGuider = null;
            }
        } else {
            telroDorGuider = null;
        }
        deviceModel = TelroDorSettings.getDeviceModelValue();
        idCardValue = TelroDorSettings.getIdCardValue();
        funTypeValue = TelroDorSettings.getFunTypeValue();
        passProductUseTimes = TelroDorSettings.getPassProductUseTime();
        Logger.debug("tag----->passProductUseTimes = " + passProductUseTimes);
        // Maps the index to milliseconds: 0 gives 500, 3 gives 2000 and 8 gives 8000. Any other
        // index hits default and keeps the current value.
        switch (TelroDorSettings.getSuccessfulDwellTime()) {
            case 0:
                successDwellTime = 500L;
                break;
            case 1:
                successDwellTime = 1000L;
                break;
            case 2:
                successDwellTime = 1500L;
                break;
            case 3:
                successDwellTime = 2000L;
                break;
            case 4:
                successDwellTime = 3000L;
                break;
            case 5:
                successDwellTime = 4000L;
                break;
            case 6:
                successDwellTime = 6000L;
                break;
            case 7:
                successDwellTime = 7000L;
                break;
            case 8:
                successDwellTime = 8000L;
                break;
            default:
                break;
        }
        //拨杆、提闸通电时间
        switch (TelroDorSettings.getRelayPowerTime()) {
            case 0:
                relayPowerTime = 1000L;
                break;
            case 1:
                relayPowerTime = 2000L;
                break;
            case 2:
                relayPowerTime = 3000L;
                break;
            case 3:
                relayPowerTime = 5000L;
                break;
            case 4:
                relayPowerTime = 7000L;
                break;
            case 5:
                relayPowerTime = 10000L;
                break;
            case 6:
                relayPowerTime = 15000L;
                break;
            default:
                break;
        }
        // 记录当前通行数据
        passType = TelroDorSettings.getPassType();


        // The fill light call runs on the background executor and reads the switch inside the
        // task, so it may finish after loadSettings returns.
        if (TelroDorConfig.deviceModel == 5) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    EventTracker.INSTANCE.applyFillLightSwitch(TelroDorSettings.getFillLightSwitch() + "");
                }
            });
        }
    }

    /**
     * Parses text of the form width*height. It falls back to 800*600 when the text is null, has no
     * '*', splits into other than two parts, is not numeric, or has a side of 0 or less. Example:
     * "1280*720" gives 1280 by 720, while "1280x720" and "0*720" both give 800 by 600.
     */
    private static void loadCameraResolution() {
        String currCameraResolution = TelroDorSettings.getFaceCameraResolution();
        int width = 800;
        int height = 600;
        if (currCameraResolution != null && currCameraResolution.contains("*")) {
            // The '*' is escaped because split takes a regular expression, which rejects a bare
            // '*'.
            String[] parts = currCameraResolution.split("\\*");
            if (parts.length == 2) {
                // Any parse failure is caught and the fallback stays in place, so bad stored text
                // does not stop loadSettings.
                try {
                    int currWidth = Integer.parseInt(parts[0]);
                    int currHeight = Integer.parseInt(parts[1]);
                    if (currWidth > 0 && currHeight > 0) {
                        width = currWidth;
                        height = currHeight;
                    }
                } catch (Exception e) {
                }
            }
        }
        // Both fields are written on every load, fallback included, so a cleared setting leaves no
        // old size behind.
        CameraPreview.previewWidth = width;
        CameraPreview.previewHeight = height;
        AppLogger.getInstance().log("人脸摄像头分辨率目标：" + width + "*" + height);
    }

    /**
     * TelroDorSettings.getFaceDetectRate reads this to choose its default position.
     */
    public static boolean isDeviceModelOne() {
        return deviceModel == 1;
    }

    /**
     * Matches by the localized text of the entry, so the result depends on both the industry list
     * and the current language resources. An index at or past the end of the list returns false; a
     * negative index passes the length check and throws.
     */
    public static boolean isOpenDoorFun() {
        boolean result = false;
        String[] funTypeArray = getFunTypeItems();
        if (funTypeArray.length > funTypeValue) {
            result = ManagerApp.getInstance().getString(R.string.fun_open_door).equals(funTypeArray[funTypeValue]);
        }
        return result;
    }

    public static boolean isCashierFun() {
        boolean result = false;
        String[] funTypeArray = getFunTypeItems();
        if (funTypeArray.length > funTypeValue) {
            result = ManagerApp.getInstance().getString(R.string.fun_cashier).equals(funTypeArray[funTypeValue]);
        }
        return result;
    }

    public static boolean isPassProductFun() {
        boolean result = false;
        String[] funTypeArray = getFunTypeItems();
        if (funTypeArray.length > funTypeValue) {
            result = ManagerApp.getInstance().getString(R.string.fun_pass_product).equals(funTypeArray[funTypeValue]);
        }
        return result;
    }

    public static boolean isScanAndPassProductFun() {
        boolean result = false;
        String[] funTypeArray = getFunTypeItems();
        if (funTypeArray.length > funTypeValue) {
            result = ManagerApp.getInstance().getString(R.string.fun_scan_and_pass_product).equals(funTypeArray[funTypeValue]);
        }
        return result;
    }

    public static boolean isScanCodeFun() {
        boolean result = false;
        String[] funTypeArray = getFunTypeItems();
        if (funTypeArray.length > funTypeValue) {
            result = ManagerApp.getInstance().getString(R.string.fun_scan_code).equals(funTypeArray[funTypeValue]);
        }
        return result;
    }

    public static boolean isPhoneScanCodeFun() {
        boolean result = false;
        String[] funTypeArray = getFunTypeItems();
        if (funTypeArray.length > funTypeValue) {
            result = ManagerApp.getInstance().getString(R.string.fun_phone_scan_code).equals(funTypeArray[funTypeValue]);
        }
        return result;
    }

    /**
     * Scenic spot is checked before training, and every other industry gets the food screen.
     * isFirst travels under the "isFrist" extra key, and the request code comes back to the
     * caller's onActivityResult.
     */
    public static void startPassModeActivity(Activity activity, boolean isFirst) {
        if (AppSettings.isScenicSpotIndustry()) {
            Intent intent = new Intent(activity, TelroDorPassModeScenicspotActivity.class);
            intent.putExtra("isFrist", isFirst);
            activity.startActivityForResult(intent, TelroDorMainActivity.REQUEST_PASS_MODE_SCENICSPOT);
        } else if (AppSettings.isTrainingIndustry()) {
            Intent intent = new Intent(activity, TelroDorPassModeTrainingActivity.class);
            intent.putExtra("isFrist", isFirst);
            activity.startActivityForResult(intent, TelroDorMainActivity.REQUEST_PASS_MODE_TRAINING);
        } else {
            Intent intent = new Intent(activity, TelroDorPassModeFoodActivity.class);
            intent.putExtra("isFrist", isFirst);
            activity.startActivityForResult(intent, TelroDorMainActivity.REQUEST_PASS_MODE_FOOD);
        }
    }
}

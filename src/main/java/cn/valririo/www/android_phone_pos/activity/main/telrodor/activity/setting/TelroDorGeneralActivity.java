/*
 * Shows and edits the general settings of the door device. loadSettings reads each stored value
 * from TelroDorSettings into index and text fields. showCurrentSettings then displays those values
 * and, through applyFunctionVisibility, shows only the rows that fit the chosen function. Each tap
 * in onClick records in requestType which value picker it opened, and onActivityResult uses that
 * field to route request code 82, while codes 41, 19, 269 and 275 are handled by their own cases.
 * The door lock type and the function are also copied into TelroDorConfig fields.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android_serialport_api.SerialPortFinder;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import doorlock.DoorLockListener;
import doorlock.DoorStatus;
import doorlock.DoorManager;

import app.dao.DbHelper;
import dao.GuiderManager;
import app.dao.PassProductManager;
import dao.ProductManager;

import app.telrodor.TelroDorConfig;
import app.telrodor.TelroDorSettings;

import app.location.ActivityNavigator;
import app.session.AppSession;

import cn.garravan.valririo.checkout.domain.PassProduct;
import cn.valririo.www.android_phone_pos.activity.customer.GuiderChooseActivity;
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorSearchActivity;
import cn.valririo.www.android_phone_pos.activity.setting.BaseSettingActivity;
import cn.valririo.www.android_phone_pos.activity.setting.ValueSelectActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SelectValue;
import cn.valririo.www.util.ClickThrottle;
import cn.valririo.www.util.ListUtils;
import cn.valririo.www.util.MoneyFormatter;
import cn.valririo.www.util.DeviceIdUtil;
import cn.valririo.www.util.StringUtil;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkProduct;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import logging.AppLogger;

/**
 * Settings screen for the door-entry device. Each choice is written to TelroDorSettings as soon
 * as it is picked, so canSave and saveSettings only defer to the base class.
 */
public class TelroDorGeneralActivity extends BaseSettingActivity {
    @Bind(R.id.left_iv)
    ImageView leftIv;
    @Bind(R.id.title_tv)
    AutofitTextView titleTv;
    @Bind(R.id.right_iv)
    ImageView rightIv;
    @Bind(R.id.pass_product_tv)
    TextView pass_product_tv;
    @Bind(R.id.face_detect_rate_tv)
    TextView face_detect_rate_tv;
    @Bind(R.id.use_camera_tv)
    TextView use_camera_tv;
    /**
     * theDoorLockLl and doorLockSerialPathLl start out visible in applyFunctionVisibility and are
     * hidden only for the fun_phone_scan_code function.
     */
    @Bind(R.id.the_door_lock_ll)
    LinearLayout theDoorLockLl;
    @Bind(R.id.the_door_lock_tv)
    TextView theDoorLockTv;
    @Bind(R.id.door_lock_serial_path_ll)
    LinearLayout doorLockSerialPathLl;
    @Bind(R.id.door_lock_serial_path_tv)
    TextView doorLockSerialPathTv;
    @Bind(R.id.guider_tv)
    TextView guider_tv;
    @Bind(R.id.device_model_tv)
    TextView deviceModelTv;
    @Bind(R.id.fun_tv)
    TextView fun_tv;
    @Bind(R.id.pass_product_ll)
    LinearLayout pass_product_ll;
    @Bind(R.id.guider_ll)
    LinearLayout guider_ll;
    @Bind(R.id.successful_dwell_time_tv)
    TextView successfulDwellTimeTv;
    @Bind(R.id.product_name_tv)
    TextView product_name_tv;
    @Bind(R.id.pass_product__use_times_ll)
    LinearLayout pass_product__use_times_ll;
    @Bind(R.id.pass_product__use_times_tv)
    TextView pass_product__use_times_tv;
    @Bind(R.id.face_detect_rate_ll)
    LinearLayout face_detect_rate_ll;
    @Bind(R.id.use_camera_ll)
    LinearLayout use_camera_ll;
    @Bind(R.id.ticket_verification_method_ll)
    LinearLayout ticket_verification_method_ll;
    @Bind(R.id.ticket_verification_method_tv)
    TextView ticket_verification_method_tv;
    /**
     * device_name_ll has no click handling; applyFunctionVisibility shows it only for the
     * fun_scenicspot function, and updateTicketVerificationViews fills device_name_tv.
     */
    @Bind(R.id.device_name_ll)
    LinearLayout device_name_ll;
    @Bind(R.id.device_name_tv)
    TextView device_name_tv;
    @Bind(R.id.id_card_ll)
    LinearLayout id_card_ll;
    @Bind(R.id.id_card_tv)
    TextView id_card_tv;
    @Bind(R.id.telrodor_device_type_ll)
    LinearLayout telrodor_device_type_ll;
    @Bind(R.id.telrodor_device_type_tv)
    TextView telrodor_device_type_tv;


    //人脸检测率
    private String[] faceDetectRateItems;
    /**
     * Holds the stored setting itself, which is used directly as an index into faceDetectRateItems
     * with no range check.
     */
    private int faceDetectRateIndex;

    //相机id
    private String cameraId;
    /**
     * Stays null if getCameraIdList throws in loadSettings; onClick and showCurrentSettings both
     * check for null or empty before using it.
     */
    private String[] cameraIds;

    //锁控类型
    private String[] doorLockTypeItems;
    //功能类型
    private String[] funItems;
    //设备类型
    private String[] deviceModelItems;
    //验票设备
    private String[] idCardItems;
    //串口地址
    private String[] serialPaths;
    /**
     * The stored serial path text; onClick matches it by equals against serialPaths to find the
     * entry to preselect.
     */
    private String serialPath;

    /**
     * Like faceDetectRateIndex, these indices are stored settings used directly as array
     * positions; only funIndex is range-checked, in showCurrentSettings.
     */
    private int funIndex;
    private int deviceModelIndex;
    //设备类型
    private String[] deviceTypeItems;
    private int idCardIndex;
    private int deviceTypeIndex;

    //开门停留时长
    private String[] dwellTimeItems;
    //当前选中的停留时长的位置
    private int dwellTimeIndex;

    //通行商品使用次数
    private String[] passProductUseTimeItems;
    /**
     * Kept as text so it can be compared with the entries of passProductUseTimeItems;
     * onActivityResult parses the chosen entry back to an int before storing it.
     */
    private String passProductUseTimes;

    /**
     * The guider chosen now, or the one loaded in showCurrentSettings; onClick hands it to
     * GuiderChooseActivity so it is preselected there.
     */
    private SdkGuider guider;

    /**
     * These values are kept in requestType and are not Android request codes. Because they are
     * final and set from constants, they can serve as case labels in onActivityResult, and
     * removing final would break that switch.
     */
    public final int faceDetectRateRequest = 1;
    public final int cameraRequest = 2;
    public final int doorLockRequest = 3;
    public final int serialPathRequest = 4;
    public final int deviceModelRequest = 5;
    public final int funRequest = 6;
    public final int dwellTimeRequest = 7;
    public final int passProductUseTimesRequest = 8;
    public final int idCardRequest = 9;
    public final int deviceTypeRequest = 10;

    /**
     * Holds only the picker opened most recently, so any code-82 result is read as the answer to
     * that picker.
     */
    private int requestType = faceDetectRateRequest;

    //已选择验票方式的SelectValue
    ArrayList<SelectValue> selectedTicketMethods = new ArrayList<>(3);
    //验票方式选项
    ArrayList<SelectValue> ticketMethodOptions = new ArrayList<>(3);


    /**
     * One handler serves every clickable row; each branch that opens a value picker sets
     * requestType first, so onActivityResult can tell which setting the returned index belongs to.
     */
    @OnClick({R.id.card_read_type_ll,R.id.face_detect_rate_ll, R.id.use_camera_ll, R.id.the_door_lock_ll, R.id.door_lock_serial_path_ll,
            R.id.pass_product_ll, R.id.test_btn, R.id.guider_ll, R.id.device_model_ll, R.id.fun_ll,R.id.telrodor_device_type_ll,
            R.id.successful_dwell_time_ll, R.id.pass_product__use_times_ll, R.id.id_card_ll, R.id.ticket_verification_method_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.face_detect_rate_ll:
                requestType = faceDetectRateRequest;
                ActivityNavigator.startValueSelect(this, ValueSelectActivity.buildIntent(this, getString(R.string.face_detect_rate_notice), faceDetectRateItems, faceDetectRateIndex));
                break;

            case R.id.use_camera_ll:
                // With no camera ids the branch only shows a toast and leaves requestType
                // unchanged.
                if (cameraIds != null && cameraIds.length > 0) {
                    requestType = cameraRequest;
                    // Stays -1 when no camera id is stored or the stored id is no longer in the
                    // list.
                    int defaultPosition = -1;
                    if (StringUtil.isNotEmpty(cameraId)) {
                        for (int i = 0; i < cameraIds.length; i++) {
                            if (cameraId.equals(cameraIds[i])) {
                                defaultPosition = i;
                                break;
                            }
                        }
                    }
                    ActivityNavigator.startValueSelect(this, ValueSelectActivity.buildIntent(this, getString(R.string.use_camera_notice), cameraIds, defaultPosition));
                } else {
                    showToast(R.string.no_camera);
                }
                break;

            case R.id.the_door_lock_ll:
                requestType = doorLockRequest;
                // The live TelroDorConfig.doorLockType serves directly as the preselected index,
                // not a local copy.
                ActivityNavigator.startValueSelect(this, ValueSelectActivity.buildIntent(this, getString(R.string.the_door_lock_type), doorLockTypeItems, TelroDorConfig.doorLockType));
                break;

            case R.id.device_model_ll:
                requestType = deviceModelRequest;
                ActivityNavigator.startValueSelect(this, ValueSelectActivity.buildIntent(this, getString(R.string.device_model), deviceModelItems, deviceModelIndex));
                break;

            case R.id.fun_ll:
                requestType = funRequest;
                ActivityNavigator.startValueSelect(this, ValueSelectActivity.buildIntent(this, getString(R.string.fun_str), funItems, funIndex));
                break;

            case R.id.telrodor_device_type_ll:
                requestType = deviceTypeRequest;
                ActivityNavigator.startValueSelect(this, ValueSelectActivity.buildIntent(this, getString(R.string.telrodor_device_type), deviceTypeItems, deviceTypeIndex));
                break;

            case R.id.successful_dwell_time_ll:
                requestType = dwellTimeRequest;
                ActivityNavigator.startValueSelect(this, ValueSelectActivity.buildIntent(this, getString(R.string.successful_dwell_time), dwellTimeItems, dwellTimeIndex));
                break;

            case R.id.pass_product__use_times_ll:
                requestType = passProductUseTimesRequest;
                // passProductUseTimes is the stored count as text; for example, a stored 5 becomes
                // "5" and is preselected only if an array entry is exactly "5", and otherwise the
                // position stays -1.
                int defaultPosition = -1;
                for (int i = 0; i < passProductUseTimeItems.length; i++) {
                    if (passProductUseTimeItems[i].equals(passProductUseTimes)) {
                        defaultPosition = i;
                        break;
                    }
                }
                ActivityNavigator.startValueSelect(this, ValueSelectActivity.buildIntent(this, getString(R.string.pass_product_use_time), passProductUseTimeItems, defaultPosition));
                break;

            case R.id.door_lock_serial_path_ll:
                //开锁串口
                if (serialPaths.length <= 0) {
                    showToast(R.string.no_searal_path);
                    return;
                }

                int selectIndex = -1;
                for (int i = 0; i < serialPaths.length; i++) {
                    if (serialPath.equals(serialPaths[i])) {
                        selectIndex = i;
                        break;
                    }
                }

                // requestType is set only after the port check passes, so an empty list leaves any
                // earlier value in place.
                requestType = serialPathRequest;
                ActivityNavigator.startValueSelect(this, ValueSelectActivity.buildIntent(this, getString(R.string.door_lock_serial_path), serialPaths, selectIndex));
                break;

            case R.id.id_card_ll:
                requestType = idCardRequest;
                ActivityNavigator.startValueSelect(this, ValueSelectActivity.buildIntent(this, getString(R.string.telrodor_id_card), idCardItems, idCardIndex));
                break;

            case R.id.guider_ll:
                Intent intent = new Intent(this, GuiderChooseActivity.class);
                if (guider != null) {
                    intent.putExtra("singleGuider", guider);
                }
                intent.putExtra("singleSelect", true);
                ActivityNavigator.startGuiderChoose(this,intent);
                break;

            case R.id.pass_product_ll://设置通行商品
                // Returns early when ClickThrottle reports a tap on the "pass_product_ll" key
                // within the 2000 given.
                if (ClickThrottle.isClickedWithin("pass_product_ll", 2000)) {
                    return;
                }

                // Three paths follow. Scan-and-pass picks pass cards from AppSession.passProducts
                // and later stores their uids. Pass product picks products from the database and
                // later stores their barcodes. Every other function opens a single product search
                // that returns under code 19.
                if (TelroDorConfig.isPassProductFun() || TelroDorConfig.isScanAndPassProductFun()) {
                    if (TelroDorConfig.isScanAndPassProductFun()) {
                        if (ListUtils.isNotEmpty(AppSession.passProducts)) {
                            ArrayList<SelectValue> options = new ArrayList<>(AppSession.passProducts.size());

                            ArrayList<SelectValue> selectedValues = new ArrayList<>(1);
                            ArrayList<String> barcodes = new ArrayList<>(1);

                            // In this mode the stored setting is a comma list of pass-card uids,
                            // as savePassProducts writes it with isPassCard set.
                            String value = TelroDorSettings.getUsePassProduct();
                            if (!TextUtils.isEmpty(value)) {
                                barcodes.addAll(Arrays.asList(value.split(",")));
                            }

                            // Each stored code selects at most one option and is then removed.
                            // Breaking right after the removal leaves the inner for-each before it
                            // can touch the changed list. For example, with "7,9" stored, the card
                            // with uid 7 is selected and later cards only compare against "9".
                            for (PassProduct each : AppSession.passProducts) {
                                SelectValue selectValue = new SelectValue(each.getDescription(), each.getUid());
                                options.add(selectValue);

                                for (String b : barcodes) {
                                    // The uid is turned into text with + "" so it can be compared
                                    // with the split setting.
                                    if (b != null && b.equals(each.getUid() + "")) {
                                        selectedValues.add(selectValue);
                                        barcodes.remove(b);
                                        break;
                                    }
                                }
                            }

                            // The set_up_verification_card title passed here is the string that
                            // the code-269 branch in onActivityResult checks in order to save the
                            // returned choice as card uids.
                            ActivityNavigator.startMultiSelect(activity, options, selectedValues, 2, getString(R.string.set_up_verification_card));
                            return;
                        } else {
                            showToast(R.string.no_pass_card_please_create_first);
                        }
                        return;
                    }

                    // The inner join keeps only products that have a passproduct row, the left
                    // join keeps products that have no options, and only enabled products are
                    // listed.
                    String sql = "select " + ProductManager.getInstance().getQueryColumns() +
                            " from product INNER JOIN passproduct ON passproduct.productUid=product.uid" +
                            " LEFT JOIN productoption ON product.uid=productoption.productUid" +
                            " WHERE product.enable=1";
                    Cursor cursor = DbHelper.getDatabase().rawQuery(sql, null);
                    List<Product> products = new ArrayList<>();
                    if (cursor != null) {
                        // Rows for which readProduct returns null are skipped, and the cursor is
                        // closed once all rows have been read.
                        if (cursor.moveToFirst()) {
                            while (!cursor.isAfterLast()) {
                                final SdkProduct sdkProduct = ProductManager.getInstance().readProduct(cursor, false);
                                if (sdkProduct != null) {
                                    // Each product is wrapped with quantity one, and its minimum
                                    // and maximum shown prices are both set to the sell price.
                                    sdkProduct.setSdkCategory(null);
                                    Product product = new Product(sdkProduct, BigDecimal.ONE);
                                    product.setShowMinPrice(sdkProduct.getSellPrice());
                                    product.setShowMaxPrice(sdkProduct.getSellPrice());
                                    product.setShowBarcode(sdkProduct.getBarcode());
                                    product.setHasMore(false);
                                    products.add(product);
                                }
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                    }

                    if (ListUtils.isNotEmpty(products)) {
                        ArrayList<SelectValue> options = new ArrayList<>(products.size());
                        ArrayList<SelectValue> selectedValues = new ArrayList<>(1);
                        ArrayList<String> barcodes = new ArrayList<>(1);

                        // In this mode the stored setting holds barcodes, so options are matched
                        // by barcode even though each option carries the product uid.
                        String value = TelroDorSettings.getUsePassProduct();
                        if (!TextUtils.isEmpty(value)) {
                            barcodes.addAll(Arrays.asList(value.split(",")));
                        }

                        for (Product product : products) {
                            SelectValue selectValue = new SelectValue(product.getSdkProduct().getName(), product.getSdkProduct().getUid());
                            options.add(selectValue);

                            for (String b : barcodes) {
                                if (product.getSdkProduct().getBarcode().equals(b)) {
                                    selectedValues.add(selectValue);
                                    barcodes.remove(b);
                                    break;
                                }
                            }
                        }

                        // The 275 passed here matches the onActivityResult case that saves the
                        // returned selection as barcodes through savePassProducts.
                        ActivityNavigator.startProductMultiSelect(activity, options, selectedValues, 275, getString(R.string.set_up_pass_product), true);
                        return;
                    } else {
                        showToast(R.string.no_pass_product_please_create_first);
                    }

                } else {
                    // The remaining functions choose a single product through the search screen;
                    // its result is handled under code 19 in onActivityResult, which stores one
                    // barcode.
                    Intent intent1 = new Intent(this, TelroDorSearchActivity.class);
                    intent1.putExtra("target", 1000);
                    startActivityForResult(intent1, 19);
                }
                break;

            case R.id.test_btn:
                // Returns early when ClickThrottle flags a fast repeat on the "test_btn" key, so
                // one test open is not started twice.
                if (ClickThrottle.isFastClick("test_btn")) {
                    return;
                }

                openTestDoor();

                break;

            case R.id.card_read_type_ll:
                // Opens a separate settings screen; no result from it is handled in this class.
                ActivityNavigator.startCardReadTypeSetting(this);
                break;

            case R.id.ticket_verification_method_ll:
                // The current selectedTicketMethods go in as the preselection, and the result
                // comes back under code 269 with the ticket_verification_method title.
                ActivityNavigator.startMultiSelect(activity, ticketMethodOptions, selectedTicketMethods, 2, getString(R.string.ticket_verification_method));
                break;
        }
    }

    /**
     * The order matters: the layout must be set before binding, binding must come before
     * loadSettings because that method writes to bound views, and loadSettings fills the arrays
     * and indices that showCurrentSettings reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telrodor_setting_general);
        ButterKnife.bind(this);
        initTitleBar();
        titleTv.setText(R.string.menu_gen);
        loadSettings();
        showCurrentSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume();
    }

    @Override
    protected boolean canSave() {
        return super.canSave();
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
    }

    /**
     * Also writes to views, through updatePassProductText and updateTicketVerificationViews, so it
     * relies on ButterKnife.bind having run first.
     */
    private void loadSettings() {
        updatePassProductText();

        faceDetectRateIndex = TelroDorSettings.getFaceDetectRate();
        faceDetectRateItems = getResources().getStringArray(R.array.face_detect_rate_settings);

        cameraId = TelroDorSettings.getUseCameraValue();
        // getCameraIdList can throw a CameraAccessException; the catch leaves cameraIds null, and
        // the camera row then shows only the no_camera toast.
        CameraManager cameraManager = (CameraManager) this.getSystemService(Context.CAMERA_SERVICE);
        try {
            cameraIds = cameraManager.getCameraIdList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        doorLockTypeItems = getResources().getStringArray(R.array.door_lock_type_items);

        funItems = TelroDorConfig.getFunTypeItems();
        deviceModelItems = getResources().getStringArray(R.array.device_model);
        idCardItems = getResources().getStringArray(R.array.device_idcard);

        // The list of found ports may be empty, which the serial-path branch of onClick checks
        // before opening its picker.
        SerialPortFinder serialPortFinder = new SerialPortFinder();
        List<String> allDevicesPath = serialPortFinder.getAllAvailableDevices();
        serialPaths = allDevicesPath.toArray(new String[allDevicesPath.size()]);

        funIndex = TelroDorSettings.getFunTypeValue();
        serialPath = TelroDorSettings.getDoorLockPath();
        deviceModelIndex = TelroDorSettings.getDeviceModelValue();
        idCardIndex = TelroDorSettings.getIdCardValue();
        deviceTypeIndex = TelroDorSettings.getTelrodorDeviceType();
        deviceTypeItems = getResources().getStringArray(R.array.telrodor_device_type);

        dwellTimeIndex = TelroDorSettings.getSuccessfulDwellTime();
        dwellTimeItems = getResources().getStringArray(R.array.dwell_time_items);

        // The stored use count is an int and is turned into text for comparison with the item
        // strings.
        passProductUseTimes = TelroDorSettings.getPassProductUseTime() + "";
        passProductUseTimeItems = getResources().getStringArray(R.array.pass_product_use_time_items);

        //验票方式
        updateTicketVerificationViews();
    }

    /**
     * Rebuilds the ticket-method options from the current device type. It then reloads the stored
     * selection from TelroDorSettings.
     */
    private void updateTicketVerificationViews() {
        // The order of the options comes from HashMap iteration over the Integer keys, not from
        // the order in which they are put in.
        HashMap<Integer, String> allMethods = new HashMap<>(2);
        // ID-card and face verification are offered only for TelroDorSettings.deviceType. QR code
        // is offered for every type.
        if (deviceTypeIndex == TelroDorSettings.deviceType) {
            allMethods.put(TelroDorSettings.typeOne, getString(R.string.ticket_verification_idcard));
            allMethods.put(TelroDorSettings.typeThree, getString(R.string.ticket_verification_face));
        }
        allMethods.put(TelroDorSettings.typeTwo, getString(R.string.ticket_verification_qrcode));


        ticketMethodOptions.clear();
        for (Integer key : allMethods.keySet()) {
            ticketMethodOptions.add(new SelectValue(allMethods.get(key), key));
        }

        // Every non-empty part must parse as an integer, or parseInt throws. Ids not offered for
        // the current device type are dropped; for example, with typeTwo and typeOne stored and a
        // device type other than deviceType, only typeTwo's label survives.
        String setting = TelroDorSettings.getTelroDorVerMethod();
        String[] split = setting.split(",");

        selectedTicketMethods.clear();
        StringBuilder vals = new StringBuilder();
        for (String s : split) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            Integer methodId = Integer.parseInt(s);
            String methodName = allMethods.get(methodId);
            if (methodName != null) {
                vals.append(methodName).append(",");
                selectedTicketMethods.add(new SelectValue(methodName, methodId));
            }
        }

        // The trailing comma is removed, so "A,B," becomes "A,B", and an empty selection shows an
        // empty text.
        String result = "";
        if (!TextUtils.isEmpty(vals)) {
            result = vals.deleteCharAt(vals.length() - 1).toString();
        }
        ticket_verification_method_tv.setText(result);

        String deviceId = DeviceIdUtil.getDeviceId();
        // The name becomes the ticketing device's name with the device id in parentheses, or only
        // the id when TelroDorConfig.ticketingDevice is null.
        String deviceName = TelroDorConfig.ticketingDevice != null ? TelroDorConfig.ticketingDevice.getName() + "(" + deviceId + ")" : deviceId;
        device_name_tv.setText(deviceName);
    }

    /**
     * A null or empty selection returns without changing the setting or the text. With isPassCard,
     * the uids are stored joined by commas, so uids 7 and 9 become "7,9". Otherwise the products
     * are looked up by uid and their barcodes are stored instead.
     */
    private void savePassProducts(ArrayList<SelectValue> selectedValues, boolean isPassCard) {
        if (ListUtils.isNotEmpty(selectedValues)) {
            List<Long> selectedUids = new ArrayList<>(selectedValues.size());
            for (SelectValue each : selectedValues) {
                selectedUids.add(each.getUid());
            }
            if (isPassCard) {
                StringBuilder sb = new StringBuilder();
                for (Long e : selectedUids) {
                    sb.append(e).append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                TelroDorSettings.setUsePassProduct(sb.toString());
            } else {
                List<SdkProduct> sdkProducts = ProductManager.getInstance().getProductsByUids(selectedUids);
                StringBuilder sb = new StringBuilder();
                for (SdkProduct e : sdkProducts) {
                    sb.append(e.getBarcode()).append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                TelroDorSettings.setUsePassProduct(sb.toString());
            }
            updatePassProductText();
        }
    }

    /**
     * An empty selection stores "" because deleteCharAt runs only when something was appended. The
     * final updateTicketVerificationViews call re-reads the setting, drops ids not offered for the
     * device type and rebuilds selectedTicketMethods.
     */
    private void saveTicketMethods(ArrayList<SelectValue> selectedValues) {
        StringBuilder vals = new StringBuilder();
        selectedTicketMethods.clear();
        if (ListUtils.isNotEmpty(selectedValues)) {
            selectedTicketMethods.addAll(selectedValues);

            for (SelectValue sv : selectedTicketMethods) {
                vals.append(sv.getUid()).append(",");
            }

            vals.deleteCharAt(vals.length() - 1);
        }

        String result = vals.toString();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        TelroDorSettings.setTelroDorVerMethod(result);
        updateTicketVerificationViews();
    }

    /**
     * dwellTime is an index into dwellTimeItems, and that index, not a duration, is what gets
     * stored; for example, applyDwellTime(8) needs at least nine items.
     */
    private void applyDwellTime(int dwellTime) {
        dwellTimeIndex = dwellTime;
        successfulDwellTimeTv.setText(dwellTimeItems[dwellTimeIndex]);
        TelroDorSettings.setSuccessfulDwellTime(dwellTimeIndex);

    }

    /**
     * Every row is first reset to a default state, with only the door-lock rows visible, and then
     * the branch for the current function shows its own rows. The function is recognized by
     * comparing label text, not index. resetDwellTime is true only after the user changes the
     * function, so opening the screen keeps the stored dwell time.
     */
    private void applyFunctionVisibility(boolean resetDwellTime) {
        pass_product_ll.setVisibility(View.GONE);
        guider_ll.setVisibility(View.GONE);
        pass_product__use_times_ll.setVisibility(View.GONE);
        face_detect_rate_ll.setVisibility(View.GONE);
        use_camera_ll.setVisibility(View.GONE);
        theDoorLockLl.setVisibility(View.VISIBLE);
        doorLockSerialPathLl.setVisibility(View.VISIBLE);
        ticket_verification_method_ll.setVisibility(View.GONE);
        device_name_ll.setVisibility(View.GONE);
        id_card_ll.setVisibility(View.GONE);
        telrodor_device_type_ll.setVisibility(View.GONE);

        // funIndex must be in range here; showCurrentSettings clamps it first, and the function
        // picker returns an index from funItems.
        if (funItems[funIndex].equals(getString(R.string.fun_cashier))) {
            pass_product_ll.setVisibility(View.VISIBLE);
            pass_product_ll.setVisibility(View.VISIBLE);
            face_detect_rate_ll.setVisibility(View.VISIBLE);
            use_camera_ll.setVisibility(View.VISIBLE);
            product_name_tv.setText("\u8bbe\u7f6e\u6d88\u8d39\u5546\u54c1");
            if (resetDwellTime) {
                applyDwellTime(8);
            }

        } else if (funItems[funIndex].equals(getString(R.string.fun_open_door))) {
            face_detect_rate_ll.setVisibility(View.VISIBLE);
            use_camera_ll.setVisibility(View.VISIBLE);
            if (resetDwellTime) {
                applyDwellTime(3);
            }
        } else if (funItems[funIndex].equals(getString(R.string.fun_pass_product))) {
            showPassProductSettings(resetDwellTime);
        } else if (funItems[funIndex].equals(getString(R.string.fun_scan_code))) {//扫码
            guider_ll.setVisibility(View.VISIBLE);
        } else if (funItems[funIndex].equals(getString(R.string.fun_phone_scan_code))) {//手机端扫码
            guider_ll.setVisibility(View.VISIBLE);
            // This is the only branch that hides the door-lock type and serial-path rows.
            theDoorLockLl.setVisibility(View.GONE);
            doorLockSerialPathLl.setVisibility(View.GONE);
        } else if (funItems[funIndex].equals(getString(R.string.fun_scenicspot))) {
            ticket_verification_method_ll.setVisibility(View.VISIBLE);
            telrodor_device_type_ll.setVisibility(View.VISIBLE);
            id_card_ll.setVisibility(View.VISIBLE);
            device_name_ll.setVisibility(View.VISIBLE);
        } else if (funItems[funIndex].equals(getString(R.string.fun_scan_and_pass_product))) {
            // The rows shown by showPassProductSettings are then adjusted, so the hide and the
            // label change must come after that call to take effect.
            showPassProductSettings(resetDwellTime);
            pass_product__use_times_ll.setVisibility(View.GONE);
            product_name_tv.setText(getString(R.string.set_up_verification_card));
        }
    }

    private void showCurrentSettings() {
        face_detect_rate_tv.setText(faceDetectRateItems[faceDetectRateIndex]);

        // With no cameras the camera text is left unset, matching the toast shown by onClick.
        if (cameraIds != null && cameraIds.length > 0)
            use_camera_tv.setText(cameraId);

        theDoorLockTv.setText(doorLockTypeItems[TelroDorConfig.doorLockType]);

        // A stored index past the end falls back to 0; for example, with 7 items and a stored 9
        // the first item is shown. The reset value is not written back to the settings.
        if (funIndex > funItems.length - 1) {
            funIndex = 0;
        }
        fun_tv.setText(funItems[funIndex]);
        deviceModelTv.setText(deviceModelItems[deviceModelIndex]);
        id_card_tv.setText(idCardItems[idCardIndex]);
        telrodor_device_type_tv.setText(deviceTypeItems[deviceTypeIndex]);

        doorLockSerialPathTv.setText(serialPath);

        pass_product__use_times_tv.setText(passProductUseTimes);

        // A uid of 0 means no guider, which is also what onActivityResult stores when the choice
        // is cleared; otherwise the first matching row is used.
        long guiderUid = TelroDorSettings.getTelroDorGuider();
        if (guiderUid != 0) {
            String sql = "uid=?";
            String[] args = {guiderUid + ""};

            List<SdkGuider> sdkGuiders = GuiderManager.getInstance().query(sql, args);
            if (ListUtils.isNotEmpty(sdkGuiders)) {
                guider = sdkGuiders.get(0);
                guider_tv.setText(sdkGuiders.get(0).getName());
            }
        }

        // Called with false so the stored dwell time is not replaced when the screen opens.
        applyFunctionVisibility(false);

        successfulDwellTimeTv.setText(dwellTimeItems[dwellTimeIndex]);
    }

    /**
     * A comma means several entries, so only a count is shown; for example, "7,9" shows
     * pass_product_num with 2. A single value is a pass-card uid in scan-and-pass mode and a
     * barcode otherwise. When a lookup finds nothing, the text is left as it was.
     */
    private void updatePassProductText() {
        String usePassProduct = TelroDorSettings.getUsePassProduct();
        if (StringUtil.isNotEmpty(usePassProduct)) {
            if (usePassProduct.contains(",")) {
                String[] codes = usePassProduct.split(",");
                pass_product_tv.setText(getString(R.string.pass_product_num, codes.length));
            } else {
                if (TelroDorConfig.isScanAndPassProductFun()) {
                    // In scan-and-pass mode a non-numeric single value cannot be a card uid, so
                    // the text is cleared instead of parsed.
                    if (MoneyFormatter.isNumeric(usePassProduct)) {
                        PassProduct passProduct = PassProductManager.getInstance().getByUid(Long.parseLong(usePassProduct));
                        if (passProduct != null) {
                            pass_product_tv.setText(passProduct.getDescription());
                        }
                    } else {
                        pass_product_tv.setText("");
                    }
                } else {
                    SdkProduct sdkProduct = ProductManager.getInstance().getProductByBarcode(usePassProduct);
                    if (sdkProduct != null) {
                        pass_product_tv.setText(sdkProduct.getName());
                    }
                }
            }
        } else {
            pass_product_tv.setText("");
        }
    }

    /**
     * Shared by the fun_pass_product and fun_scan_and_pass_product branches of
     * applyFunctionVisibility; the second branch changes the rows and label afterwards.
     */
    private void showPassProductSettings(boolean resetDwellTime) {
        face_detect_rate_ll.setVisibility(View.VISIBLE);
        use_camera_ll.setVisibility(View.VISIBLE);
        pass_product__use_times_ll.setVisibility(View.VISIBLE);
        pass_product_ll.setVisibility(View.VISIBLE);
        guider_ll.setVisibility(View.VISIBLE);

        product_name_tv.setText("\u8bbe\u7f6e\u6d88\u8d39\u6b21\u5361\u5546\u54c1");
        if (resetDwellTime) {
            applyDwellTime(8);
        }
    }

    /**
     * Applies TelroDorConfig.doorLockType to the door manager before opening, so a type just
     * picked on this screen takes effect for the test.
     */
    private void openTestDoor() {
        showLoading(getString(R.string.door_opening));

        DoorManager door = DoorManager.INSTANCE;
        door.switchDoorLockType(TelroDorConfig.doorLockType);
        door.openDoor(1, new DoorLockListener() {
            @Override
            public void onStatus(final int openStatus) {
                // The callbacks hand their UI work to runOnUiThread rather than touching views
                // directly. Only a success status dismisses the loading and shows a toast; other
                // statuses are not handled here.
                if (DoorStatus.isOpenSuccess(openStatus)) {
                    TelroDorGeneralActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TelroDorGeneralActivity.this.dismissLoading();
                            showToast(R.string.door_open_success);
                        }
                    });
                }
            }

            @Override
            public void onInfo(@NonNull String warning) {
                // Warnings are only logged, and the loading stays shown.
                AppLogger.getInstance().log(TAG + "warning:" + warning);
            }

            @Override
            public void error(@NonNull final String error) {
                // An error dismisses the loading and shows the door manager's own message text.
                TelroDorGeneralActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TelroDorGeneralActivity.this.dismissLoading();
                        showToastText(error);
                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 82 is dispatched on requestType; the other codes each belong to one screen
        // started in onClick.
        switch (requestCode) {
            case 82:
                // In this branch a null data skips everything, and resultCode is not checked; the
                // chosen index arrives in the defaultPosition extra.
                if (data != null) {
                    switch (requestType) {
                        case faceDetectRateRequest:
                            // When the extra is missing, the current index is kept.
                            faceDetectRateIndex = data.getIntExtra("defaultPosition", faceDetectRateIndex);
                            face_detect_rate_tv.setText(faceDetectRateItems[faceDetectRateIndex]);
                            TelroDorSettings.setFaceDetectRate(faceDetectRateIndex);
                            break;

                        case cameraRequest:
                            // When the extra is missing, the index falls back to 0, the first
                            // camera.
                            int cameraIndex = data.getIntExtra("defaultPosition", 0);
                            use_camera_tv.setText(cameraIds[cameraIndex]);
                            TelroDorSettings.setUseCameraValue(cameraIds[cameraIndex]);

                            break;
                        case doorLockRequest:
                            // Writes the shared TelroDorConfig value as well as the stored
                            // setting, so later opens such as openTestDoor use it at once.
                            TelroDorConfig.doorLockType = data.getIntExtra("defaultPosition", 1);
                            theDoorLockTv.setText(doorLockTypeItems[TelroDorConfig.doorLockType]);
                            TelroDorSettings.setDoorLockType(TelroDorConfig.doorLockType);
                            break;

                        case serialPathRequest:
                            // The returned index is mapped back to a path through serialPaths, the
                            // same array the picker was shown.
                            serialPath = serialPaths[data.getIntExtra("defaultPosition", 0)];
                            doorLockSerialPathTv.setText(serialPath);
                            TelroDorSettings.setDoorLockPath(serialPath);
                            break;

                        case deviceModelRequest:
                            deviceModelIndex = data.getIntExtra("defaultPosition", 0);
                            deviceModelTv.setText(deviceModelItems[deviceModelIndex]);
                            TelroDorSettings.setDeviceModelValue(deviceModelIndex);

                            break;

                        case funRequest:
                            // The stored pass products are cleared first, because
                            // updatePassProductText reads the same stored text as card uids or
                            // barcodes depending on the function.
                            TelroDorSettings.setUsePassProduct("");
                            updatePassProductText();

                            funIndex = data.getIntExtra("defaultPosition", 0);
                            fun_tv.setText(funItems[funIndex]);
                            TelroDorSettings.setFunTypeValue(funIndex);
                            // Also updates TelroDorConfig, because the isPassProductFun checks in
                            // onClick and updatePassProductText depend on the current function.
                            TelroDorConfig.funTypeValue = funIndex;

                            // Passing true resets the dwell time for the functions whose branches
                            // call applyDwellTime.
                            applyFunctionVisibility(true);
                            break;

                        case dwellTimeRequest:
                            int dwellTime = data.getIntExtra("defaultPosition", 0);
                            applyDwellTime(dwellTime);
                            break;

                        case passProductUseTimesRequest:
                            int useTimesIndex = data.getIntExtra("defaultPosition", 0);
                            passProductUseTimes = passProductUseTimeItems[useTimesIndex];
                            pass_product__use_times_tv.setText(passProductUseTimes);
                            // Every entry of passProductUseTimeItems must be numeric text, or
                            // parseInt throws here.
                            TelroDorSettings.setPassProductUseTime(Integer.parseInt(passProductUseTimes));
                            break;

                        case idCardRequest:
                            idCardIndex = data.getIntExtra("defaultPosition", 0);
                            id_card_tv.setText(idCardItems[idCardIndex]);
                            TelroDorSettings.setIdCardValue(idCardIndex);
                            break;

                        case deviceTypeRequest:
                            deviceTypeIndex = data.getIntExtra("defaultPosition", 0);
                            telrodor_device_type_tv.setText(deviceTypeItems[deviceTypeIndex]);
                            TelroDorSettings.setTelrodorDeviceType(deviceTypeIndex);
                            // Switching to deviceType rebuilds the options so ID card and face
                            // appear. Switching to defaultDeviceType keeps only the typeTwo method
                            // and saves it. Any other index changes no methods.
                            if(deviceTypeIndex==TelroDorSettings.deviceType){
                                updateTicketVerificationViews();
                            }else if(deviceTypeIndex==TelroDorSettings.defaultDeviceType){
                                ArrayList<SelectValue> selectValues = new ArrayList<>(1);
                                selectValues.add( new SelectValue(getString(R.string.ticket_verification_qrcode), TelroDorSettings.typeTwo));
                                saveTicketMethods(selectValues);
                            }
                            break;
                    }
                }

                break;

            case 41:
                if (resultCode == Activity.RESULT_OK) {
                    // A null guider clears the text and stores 0, which showCurrentSettings reads
                    // as no guider.
                    guider = (SdkGuider) data.getSerializableExtra("singleGuider");
                    if (guider != null) {
                        guider_tv.setText(guider.getName());
                        TelroDorSettings.setTelroDorGuider(guider.getUid());
                    } else {
                        guider_tv.setText("");
                        TelroDorSettings.setTelroDorGuider(0);
                    }
                }


                break;

            case 19:
                if (resultCode == Activity.RESULT_OK) {
                    // Stores a single barcode, which updatePassProductText later shows by product
                    // lookup.
                    Product passProduct = (Product) data.getSerializableExtra("product");
                    if (passProduct != null) {
                        pass_product_tv.setText(passProduct.getSdkProduct().getName());
                        TelroDorSettings.setUsePassProduct(passProduct.getSdkProduct().getBarcode());
                    }
                }
                // This return skips the super.onActivityResult call made for every other code.
                return;

            case 269:
                if (resultCode == Activity.RESULT_OK) {
                    // The valueTitle string decides how the selection is saved: ticket methods,
                    // product barcodes, or card uids.
                    String tag = data.getStringExtra("valueTitle");
                    ArrayList<SelectValue> selectedValues = data.getParcelableArrayListExtra("valueSelected");
                    if (getString(R.string.ticket_verification_method).equals(tag)) {
                        saveTicketMethods(selectedValues);
                    } else if (getString(R.string.set_up_pass_product).equals(tag)) {
                        savePassProducts(selectedValues, false);
                    } else if (getString(R.string.set_up_verification_card).equals(tag)) {
                        savePassProducts(selectedValues, true);
                    }
                }
                break;

            case 275:
                if (resultCode == Activity.RESULT_OK) {
                    // This result reads the selection from the "selectedValues" extra, while code
                    // 269 reads "valueSelected".
                    savePassProducts(data.getParcelableArrayListExtra("selectedValues"), false);
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}

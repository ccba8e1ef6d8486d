package app.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import cn.garravan.valririo.sync.entity.SyncProductBatch;
import cn.valririo.www.android_phone_pos.activity.comm.SelectValueActivity;
import cn.valririo.www.android_phone_pos.activity.comm.SupplierSelectActivity;
import cn.valririo.www.android_phone_pos.activity.newCheck.collect.ProductCollectActivity;
import cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.progress.CheckProductsActivity;
import cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.progress.CommitConfirmActivity;
import cn.valririo.www.android_phone_pos.activity.product.CurrentPriceInputActivity;
import cn.valririo.www.android_phone_pos.activity.product.ExtBarcodesActivity;
import cn.valririo.www.android_phone_pos.activity.product.LabelPrintActivity;
import cn.valririo.www.android_phone_pos.activity.product.ProductEditActivity;
import cn.valririo.www.android_phone_pos.activity.product.ProductPhotoActivity;
import cn.valririo.www.android_phone_pos.activity.product.ProductTagSelectActivity;
import cn.valririo.www.android_phone_pos.activity.setting.AboutActivity;
import cn.valririo.www.android_phone_pos.activity.setting.AccountSettingActivity;
import cn.valririo.www.android_phone_pos.activity.setting.CardReadTypeActivity;
import cn.valririo.www.android_phone_pos.activity.setting.ValueMultiSelectActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SelectValue;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductTagGroup;
import cn.valririo.www.vo.SdkSupplier;

/**
 * Opens the app's screens with the extras and request codes their callers read back.
 */
public class ActivityNavigator {

    /** Request code of a product detail screen, whose result carries "product" and "position". */
    public static final int REQUEST_PRODUCT_DETAIL = 9;
    /** The current price entered: "sdkProduct" (the Product) and "currentPrice". */
    public static final int REQUEST_CURRENT_PRICE = 11;
    /** The product's tags chosen: "product". */
    public static final int REQUEST_PRODUCT_TAG = 14;
    /** A count type chosen: "defaultPosition". */
    public static final int REQUEST_SELECT_ITEM = 75;
    /** Labels printed. */
    public static final int REQUEST_LABEL_PRINT = 162;
    /** A supplier chosen: "supplier". */
    public static final int REQUEST_SUPPLIER = 169;
    /** The tag groups chosen: "values". */
    public static final int REQUEST_TAG_GROUPS = 276;
    /** The label print type chosen: "type" and "count". */
    public static final int REQUEST_LABEL_PRINT_TYPE = 344;
    /** The extra barcodes edited: "extBarcodes". */
    public static final int REQUEST_EXT_BARCODES = 375;

    /** A product picked from several: "chooseProduct". */
    public static final int REQUEST_PRODUCT_SEARCH = 8;
    /** A product counted: "product" (its quantity) and "transferProduct" (add it to the count). */
    public static final int REQUEST_PRODUCT_COLLECT = 103;
    /** The commit confirmed: "type" (the confirm asked) and "checked" (print the result). */
    public static final int REQUEST_COMMIT_CONFIRM = 195;
    /** A product kept in batches counted: "product" (its quantity) and "batchNo". */
    public static final int REQUEST_BATCH_PRODUCT = 295;
    /** A batch counted in a plan: "product" (its quantity) and "batchNo". */
    public static final int REQUEST_PRODUCT_BATCH = 296;
    /** A stock-taking's product list looked at. */
    public static final int REQUEST_CHECK_PRODUCTS = 200;

    private ActivityNavigator() {
    }

    /** Opens the screen intent names (the product detail) for its result. */
    public static void startWithIntent(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, REQUEST_PRODUCT_DETAIL);
    }

    /** Asks the current price of a current-price product. */
    public static void showCurrentPriceInput(Activity activity, Product product) {
        Intent intent = new Intent(activity, CurrentPriceInputActivity.class);
        intent.putExtra("sdkProduct", product);
        activity.startActivityForResult(intent, REQUEST_CURRENT_PRICE);
    }

    /** Asks which of its tags (tastes) the product line gets. */
    public static void showProductTagSelect(Activity activity, Product product) {
        Intent intent = new Intent(activity, ProductTagSelectActivity.class);
        intent.putExtra("product", product);
        activity.startActivityForResult(intent, REQUEST_PRODUCT_TAG);
    }

    /** Opens the label print type popup intent names. */
    public static void startLabelPrintType(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, REQUEST_LABEL_PRINT_TYPE);
    }

    /**
     * Opens the label print of AppSession.current.labelPrintProducts; single is true when they
     * are one product's labels (its detail screen), false for a picked list.
     */
    public static void startLabelPrint(Activity activity, boolean single) {
        Intent intent = new Intent(activity, LabelPrintActivity.class);
        intent.putExtra("single", single);
        activity.startActivityForResult(intent, REQUEST_LABEL_PRINT);
    }

    /** Picks a supplier; the current one is ticked. */
    public static void goToSelectSupplier(Activity activity, SdkSupplier supplier) {
        Intent intent = new Intent(activity, SupplierSelectActivity.class);
        intent.putExtra("supplier", supplier);
        activity.startActivityForResult(intent, REQUEST_SUPPLIER);
    }

    /** Picks one of values (selected ticked); the result comes on requestCode as "selectedValues". */
    public static void goToSingleSelect(Activity activity, ArrayList<SelectValue> values,
            ArrayList<SelectValue> selected, int requestCode, String title, boolean showSearch) {
        goToMultiSelect(activity, values, selected, requestCode, true, title, null, showSearch);
    }

    /**
     * Picks several of values (one when singleChoice; selected ticked); the result comes on
     * requestCode as "selectedValues". The picker has no search box and no preset other than
     * selected, so showSearch and extra change nothing.
     */
    public static void goToMultiSelect(Activity activity, ArrayList<SelectValue> values,
            ArrayList<SelectValue> selected, int requestCode, boolean singleChoice, String title,
            Object extra, boolean showSearch) {
        Intent intent = new Intent(activity, SelectValueActivity.class);
        intent.putExtra("title", title);
        intent.putParcelableArrayListExtra("values", values);
        intent.putParcelableArrayListExtra("selectedValues", selected);
        intent.putExtra("singleChoice", singleChoice);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Picks the tag groups a product uses; they come back as "values", marked selected or not. */
    public static void goToAddTag(Activity activity, ArrayList<SdkProductTagGroup> tagGroups) {
        Intent intent = new Intent(activity, SelectValueActivity.class);
        intent.putExtra("title", activity.getString(R.string.title_select_tag_group));
        intent.putExtra("tagGroups", tagGroups);
        activity.startActivityForResult(intent, REQUEST_TAG_GROUPS);
    }

    /** Picks one of items (position ticked); the result is "defaultPosition". */
    public static void goToSelectItem(Activity activity, String title, String[] items, int position) {
        Intent intent = new Intent(activity, SelectValueActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("items", items);
        intent.putExtra("defaultPosition", position);
        activity.startActivityForResult(intent, REQUEST_SELECT_ITEM);
    }

    /** Edits a product's extra barcodes; they come back as "extBarcodes". */
    public static void goToExtBarcodes(Activity activity, ArrayList<String> extBarcodes) {
        Intent intent = new Intent(activity, ExtBarcodesActivity.class);
        intent.putExtra("extBarcodes", extBarcodes);
        activity.startActivityForResult(intent, REQUEST_EXT_BARCODES);
    }

    /** Shows the product's photos; launchMode is added to the intent's flags. */
    public static void startProductPhotoActivity(Context context, Product product, int launchMode) {
        Intent intent = new Intent(context, ProductPhotoActivity.class);
        intent.putExtra("product", product);
        intent.addFlags(launchMode);
        context.startActivity(intent);
    }

    /** Opens the product form for a new product with this barcode. */
    public static void openProductInfo(Activity activity, String barcode) {
        Intent intent = new Intent(activity, ProductEditActivity.class);
        intent.putExtra("barcode", barcode);
        activity.startActivity(intent);
    }

    /** Opens the product picker intent names (several products for one barcode). */
    public static void startProductSearch(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, REQUEST_PRODUCT_SEARCH);
    }

    /** Opens the newer product picker intent names; it answers as startProductSearch's. */
    public static void startProductSearchNew(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, REQUEST_PRODUCT_SEARCH);
    }

    /**
     * Counts product on the collect screen; target names the kind of count (3: stock-taking).
     * With needConfirm the quantity is entered and replaces the count, otherwise one is added.
     */
    public static void openProductCollect(Activity activity, Product product, int target, boolean needConfirm) {
        Intent intent = new Intent(activity, ProductCollectActivity.class);
        intent.putExtra("product", product);
        intent.putExtra("target", target);
        intent.putExtra("needConfirm", needConfirm);
        activity.startActivityForResult(intent, REQUEST_PRODUCT_COLLECT);
    }

    /** Counts a case product (cases, as a product of its own) on the collect screen. */
    public static void openCaseProduct(Activity activity, Product product) {
        openProductCollect(activity, product, 3, true);
    }

    /** Counts a product kept in batches: a batch is picked and the quantity entered is added. */
    public static void openBatchProductAdd(Activity activity, SdkProduct sdkProduct, int target, boolean batchSelect) {
        openBatchProduct(activity, sdkProduct, target, batchSelect);
    }

    /** As openBatchProductAdd, from the count already taken. */
    public static void openBatchProductEdit(Activity activity, SdkProduct sdkProduct, int target, boolean batchSelect) {
        openBatchProduct(activity, sdkProduct, target, batchSelect);
    }

    private static void openBatchProduct(Activity activity, SdkProduct sdkProduct, int target, boolean batchSelect) {
        Intent intent = new Intent(activity, ProductCollectActivity.class);
        intent.putExtra("product", new Product(sdkProduct, null));
        intent.putExtra("target", target);
        intent.putExtra("needConfirm", true);
        intent.putExtra("batchSelect", true);
        activity.startActivityForResult(intent, REQUEST_BATCH_PRODUCT);
    }

    /** Counts one batch of a product in a plan; the quantity entered is the batch's count. */
    public static void openProductBatch(Activity activity, Product product, int position, SyncProductBatch batch, int checkMode) {
        Intent intent = new Intent(activity, ProductCollectActivity.class);
        intent.putExtra("product", product);
        intent.putExtra("batchNo", batch.getBatchNo());
        intent.putExtra("needConfirm", true);
        activity.startActivityForResult(intent, REQUEST_PRODUCT_BATCH);
    }

    /** Asks to confirm a stock-taking's commit, with the choice to print it. */
    public static void showCommitConfirm(Fragment fragment, String message) {
        Intent intent = new Intent(fragment.requireContext(), CommitConfirmActivity.class);
        intent.putExtra("message", message);
        fragment.startActivityForResult(intent, REQUEST_COMMIT_CONFIRM);
    }

    /** Asks to confirm a zero commit, step type (1, 2) of two; buttonRes is the confirm text. */
    public static void showZeroCommitConfirm(Fragment fragment, String message, int type, int buttonRes) {
        Intent intent = new Intent(fragment.requireContext(), CommitConfirmActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("type", type);
        intent.putExtra("button", buttonRes);
        fragment.startActivityForResult(intent, REQUEST_COMMIT_CONFIRM);
    }

    /** Lists a stock-taking's products of one kind (CheckProductsActivity's types). */
    public static void startCheckProducts(Activity activity, int type) {
        Intent intent = new Intent(activity, CheckProductsActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_CHECK_PRODUCTS);
    }

    /** Lists the products sold since the stock-taking started. */
    public static void startSaleProducts(Activity activity) {
        startCheckProducts(activity, CheckProductsActivity.TYPE_SALE);
    }

    // ── gate settings pickers and screens ──

    /** Request code of ValueSelectActivity; its result carries "defaultPosition". */
    public static final int REQUEST_VALUE_SELECT = 82;
    /** Request code of GuiderChooseActivity; its result carries "singleGuider". */
    public static final int REQUEST_GUIDER_CHOOSE = 41;
    /** Request code of the multi-select started by startMultiSelect: "valueTitle", "valueSelected". */
    public static final int REQUEST_MULTI_SELECT = 269;
    /** Request code of the account screen; result 1 means the cashier logged out. */
    public static final int REQUEST_ACCOUNT_SETTING = 72;

    /** Opens a ValueSelectActivity intent (ValueSelectActivity.buildIntent). */
    public static void startValueSelect(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, REQUEST_VALUE_SELECT);
    }

    /** Opens a GuiderChooseActivity intent. */
    public static void startGuiderChoose(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, REQUEST_GUIDER_CHOOSE);
    }

    /**
     * Picks several of options (selected ticked); the result comes on REQUEST_MULTI_SELECT with
     * title as "valueTitle". mode is the caller's kind of list; the screen is the same for all.
     */
    public static void startMultiSelect(Activity activity, ArrayList<SelectValue> options,
            ArrayList<SelectValue> selected, int mode, String title) {
        activity.startActivityForResult(multiSelectIntent(activity, options, selected, title), REQUEST_MULTI_SELECT);
    }

    /** As startMultiSelect for products, on requestCode with the result as "selectedValues". */
    public static void startProductMultiSelect(Activity activity, ArrayList<SelectValue> options,
            ArrayList<SelectValue> selected, int requestCode, String title, boolean multiple) {
        activity.startActivityForResult(multiSelectIntent(activity, options, selected, title), requestCode);
    }

    private static Intent multiSelectIntent(Activity activity, ArrayList<SelectValue> options,
            ArrayList<SelectValue> selected, String title) {
        Intent intent = new Intent(activity, ValueMultiSelectActivity.class);
        intent.putExtra("title", title);
        intent.putParcelableArrayListExtra("values", options);
        intent.putParcelableArrayListExtra("selectedValues", selected);
        return intent;
    }

    public static void startCardReadTypeSetting(Activity activity) {
        activity.startActivity(new Intent(activity, CardReadTypeActivity.class));
    }

    public static void startAccountSetting(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AccountSettingActivity.class), REQUEST_ACCOUNT_SETTING);
    }

    public static void startAbout(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }
}

package app.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import cn.valririo.www.android_phone_pos.activity.comm.SelectValueActivity;
import cn.valririo.www.android_phone_pos.activity.comm.SupplierSelectActivity;
import cn.valririo.www.android_phone_pos.activity.product.CurrentPriceInputActivity;
import cn.valririo.www.android_phone_pos.activity.product.ExtBarcodesActivity;
import cn.valririo.www.android_phone_pos.activity.product.LabelPrintActivity;
import cn.valririo.www.android_phone_pos.activity.product.ProductPhotoActivity;
import cn.valririo.www.android_phone_pos.activity.product.ProductTagSelectActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SelectValue;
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
}

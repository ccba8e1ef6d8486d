package app.location;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.garravan.valririo.sync.entity.SyncProductBatch;
import cn.valririo.www.android_phone_pos.activity.newCheck.collect.ProductCollectActivity;
import cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.progress.CheckProductsActivity;
import cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.progress.CommitConfirmActivity;
import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkProduct;

/**
 * Opens the app's screens with the extras and request codes their callers read back.
 */
public class ActivityNavigator {

    /** Request code of a product detail screen, whose result carries "product" and "position". */
    public static final int REQUEST_PRODUCT_DETAIL = 9;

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

    /**
     * Opens the product add/edit screen for a new product with this barcode. That screen is the
     * product forms' (issue 13), named by its class name until it is on main.
     */
    public static void openProductInfo(Activity activity, String barcode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "cn.valririo.www.android_phone_pos.activity.product.ProductEditActivity");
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
}

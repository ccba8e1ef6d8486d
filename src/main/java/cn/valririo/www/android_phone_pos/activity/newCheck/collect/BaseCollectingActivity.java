/*
 * Base screen for stocktaking collection: a subclass supplies the view binding, and this class
 * turns scanned barcodes and chosen products into counted quantities for the current stocktaking
 * task. searchByBarcode looks a code up and either opens a picker, case or collect screen, or
 * hands one product to selectProduct and handleProductSelected. Results from those screens come
 * back through onActivityResult. Each write builds a StocktakingSchemeTaskResult keyed by scheme
 * uid, task uid and product uid, checks it with isInScope, stamps the current time and the RFID
 * card EPC, and inserts it. onProductUpdated is the hook a subclass uses to refresh after a
 * change.
 */
package cn.valririo.www.android_phone_pos.activity.newCheck.collect;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewbinding.ViewBinding;

import app.dao.DbHelper;
import dao.ProductManager;
import dao.ProductTagMappingDao;
import dao.StocktakingProductQuantityDao;
import dao.StocktakingSchemeTaskResultDao;
import app.session.AppConfig;
import app.session.AppSession;
import app.location.ActivityNavigator;

import cn.garravan.valririo.sync.entity.SyncCategoryOption;
import cn.valririo.www.android_phone_pos.activity.comm.SimpleWarningDialogFragment;
import cn.valririo.www.android_phone_pos.activity.main.PopProductSelectActivity;
import cn.valririo.www.android_phone_pos.activity.main.PopProductSelectActivityNew;
import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.ClickThrottle;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.ListUtils;
import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkCategoryOption;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductTagMapping;
import cn.valririo.www.vo.StocktakingSchemeTask;
import cn.valririo.www.vo.StocktakingSchemeTaskResult;

import state.SaleState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class BaseCollectingActivity<T extends ViewBinding> extends BaseActivity {
    protected PosGlobals globals;
    protected T binding;
    /**
     * Read once in onCreate. Every query and row below uses its scheme uid and uid, so result
     * handling needs onCreate to have run first.
     */
    protected StocktakingSchemeTask stocktakingTask;
    /**
     * Passed on to the batch edit and add screens; nothing else here reads it.
     */
    protected boolean batchSelectEnabled = false;
    /**
     * Copied onto every result row written, and added to outOfScopeEpcs when a product is out of
     * scope; this class only reads it and never assigns it.
     */
    protected String rfidCardEpc;
    /**
     * A set, so an EPC rejected several times is kept once.
     */
    protected HashSet<String> outOfScopeEpcs = new HashSet<>();
    /**
     * Package-private so ProductNotFoundCallback can reset it; while it is false, further
     * not-found barcodes show no dialog.
     */
    boolean notFoundWarningEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createBinding runs before setContentView and before globals and stocktakingTask are set,
        // so an implementation cannot use them yet.
        binding = createBinding();
        setContentView(binding.getRoot());

        globals = CollectingContext.Companion.obtainApplicationInstance().getGlobals();
        stocktakingTask = globals.getStocktakingTask();
    }

    protected abstract T createBinding();

    /**
     * Opens the product picker with target 2, the same target that searchByBarcode uses when a
     * code has several hits.
     */
    protected void openProductSearch(String barcode, int searchType, String barcodeKey) {
        Intent intent = new Intent(this, PopProductSelectActivity.class);
        intent.putExtra("searchType", searchType);
        // The barcode is stored under the key the caller passes in barcodeKey, not under a fixed key.
        intent.putExtra(barcodeKey, barcode);
        intent.putExtra("target", 2);
        ActivityNavigator.startProductSearch(this, intent);
    }

    /**
     * Works like openProductSearch but opens the newer picker, with the barcode under attribute5
     * and target 1003.
     */
    protected void openProductSearchNew(String barcode) {
        Intent intent = new Intent(this, PopProductSelectActivityNew.class);
        intent.putExtra("attribute5", barcode);
        intent.putExtra("target", 1003);
        ActivityNavigator.startProductSearchNew(this, intent);
    }

    protected void openProductDetail(String barcode) {
        ActivityNavigator.openProductInfo(this, barcode);
    }

    /**
     * Counts rows that join the product's common attribute row, where enableBatch=1, to its
     * enabled batches; any match makes it a batch product. With batches switched on, it opens the
     * batch edit screen when checkScan is false and scanAddMode is not 0, and the batch add screen
     * otherwise. With batches off, it shows a warning and handles the product as a plain one.
     */
    public void selectProduct(SdkProduct sdkProduct, boolean checkScan, long categoryUid) {
        long count = DbHelper.count("productcommonattribute pca JOIN productBatch pb ON (pca.productUid=pb.productUid AND pb.enabled=1)", "pca.productUid=? AND pca.enableBatch=1", new String[]{sdkProduct.getUid() + ""});
        if (count > 0) {
            if (AppConfig.batchSwitchOn) {
                // 打开批加单
                if (!checkScan && AppConfig.scanAddMode != 0) {
                    ActivityNavigator.openBatchProductEdit(this, sdkProduct, 3, batchSelectEnabled);
                } else {
                    ActivityNavigator.openBatchProductAdd(this, sdkProduct, 3, batchSelectEnabled);
                }
            } else {
                showToast(R.string.batch_switch_is_turned_off);

                // 批次已停用，默认为有码商品，按照非批处理商品加减逻辑添加
                handleProductSelected(sdkProduct, checkScan, categoryUid);
            }
        } else {
            handleProductSelected(sdkProduct, checkScan, categoryUid);
        }
    }

    /**
     * Chooses between two paths with the same test that selectProduct uses. When fastScan is false
     * and scanAddMode is not 0, the count goes up by one and is written at once. Otherwise the
     * collect screen opens so the user can enter the quantity.
     */
    public void handleProductSelected(SdkProduct sdkProduct, boolean fastScan, long categoryUid) {
        // 快捷添加
        Product product = new Product(sdkProduct, null);
        if (!fastScan && AppConfig.scanAddMode != 0) {
            boolean isFoundProductInDB = false;

            // Only the first stored row for this scheme, task and product is used, and its
            // quantity plus one becomes the new count; a stored 3, for example, becomes 4.
            List<StocktakingSchemeTaskResult> products = StocktakingSchemeTaskResultDao.getInstance().query("schemeUid=? AND schemeTaskUid=? AND uid=?", new String[]{stocktakingTask.getSchemeUid() + "", stocktakingTask.getUid() + "", sdkProduct.getUid() + ""});
            if (ListUtils.isNotEmpty(products)) {
                isFoundProductInDB = true;
                StocktakingSchemeTaskResult stocktakingSchemeTaskResult = products.get(0);
                product = stocktakingSchemeTaskResult.convertToProduct();
                product.setQty(product.getQty().add(BigDecimal.ONE));
            }

            if (!isFoundProductInDB) {
                // With no stored row, the first scan counts 1.
                product.setQty(BigDecimal.ONE);
            }

            // The row carries the full new total, not the increment, and is written with insert
            // each time the product is counted.
            StocktakingSchemeTaskResult stocktakingSchemeTaskResult = new StocktakingSchemeTaskResult(stocktakingTask.getSchemeUid(), stocktakingTask.getUid(), product.getSdkProduct());
            // Scope is checked after the quantity is worked out but before anything is written, so
            // an out-of-scope product leaves the stored count unchanged.
            if (!isInScope(stocktakingSchemeTaskResult)) {
                showToast("该商品不在此次盘点范围 ");
                recordOutOfScopeEpc();
                return;
            }
            stocktakingSchemeTaskResult.setQuantity(product.getQty());
            stocktakingSchemeTaskResult.setCreateDatetime(DateUtil.now());
            stocktakingSchemeTaskResult.setSysUpdateDatetime(DateUtil.now());
            stocktakingSchemeTaskResult.setRfidCardEpc(rfidCardEpc);
            StocktakingSchemeTaskResultDao.getInstance().insert(stocktakingSchemeTaskResult);

            // addCount is false on this quick path and true on the result paths in
            // onActivityResult.
            onProductUpdated(product, false);
        } else {
            boolean isValid = false;
            List<StocktakingSchemeTaskResult> products = StocktakingSchemeTaskResultDao.getInstance().query("schemeUid=? AND schemeTaskUid=? AND uid=?", new String[]{stocktakingTask.getSchemeUid() + "", stocktakingTask.getUid() + "", sdkProduct.getUid() + ""});
            if (ListUtils.isNotEmpty(products)) {
                // The collect screen opens with the stored row's product, so it starts from the
                // counted quantity when one exists.
                product = products.get(0).convertToProduct();
            }

            // A categoryUid of 0 turns the category check off; onActivityResult passes 0 for
            // products picked from the search list.
            if (categoryUid != 0 && product != null) {
                // The product passes if its category equals categoryUid or the category uid of any
                // option stored under categoryUid. With categoryUid 7 and options for categories 8
                // and 9, for example, a product in 9 passes and a product in 10 is refused with a
                // toast.
                List<SdkCategoryOption> sdkCategoryOptions = AppSession.categoryOptions.get(categoryUid);
                if (ListUtils.isNotEmpty(sdkCategoryOptions)) {
                    for (SyncCategoryOption categoryOption : sdkCategoryOptions) {
                        if (product.getSdkProduct().getCategoryUid() == categoryOption.getCategoryUid()) {
                            isValid = true;
                            break;
                        }
                    }
                }
                isValid = product.getSdkProduct().getCategoryUid() == categoryUid || isValid;
                if (!isValid) {
                    showToast(R.string.category_no_contain_product);
                    return;
                }
            }
            // 新窗
            ActivityNavigator.openProductCollect(this, product, 3, isNeedConfirm());
        }
    }

    /**
     * Default for the confirm flag sent to the collect screen; a subclass can override it to
     * return false.
     */
    protected boolean isNeedConfirm() {
        return true;
    }

    /**
     * Results are capped at 100 rows. No hit shows the not-found dialog and locks ClickThrottle,
     * while any hit unlocks it. One hit is routed by product type; more than one opens the picker
     * with the barcode as preBarcode and searchType 1, whatever searchType was passed in.
     */
    public void searchByBarcode(String barcode, long categoryUid, int searchType) {
        if (TextUtils.isEmpty(barcode)) {
            return;
        }
        ProductManager productManager = ProductManager.getInstance();
        Cursor cursor = productManager.searchCursor(barcode, searchType, 100, AppSession.ProductCacheEntry.DEFAULT);
        // A null cursor ends the search without a dialog and without changing ClickThrottle.
        if (cursor == null) {
            return;
        }
        if (cursor.getCount() == 0) {
            showProductNotFound(barcode);
            ClickThrottle.lock();
        } else {
            ClickThrottle.unlock();
            SdkProduct sdkProduct;
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                Product product = productManager.fromCursor(cursor);
                // A case product, and a product whose attribute9 is "5", skip selectProduct. Each
                // of these paths closes the cursor itself because it returns early.
                if (product.getSdkProduct().getIsCaseProduct() == 1) {
                    ActivityNavigator.openCaseProduct(this, product);
                    cursor.close();
                    return;
                }

                if ("5".equals(product.getSdkProduct().getAttribute9())) {
                    // 商品信息快捷添加
                    ActivityNavigator.openProductCollect(this, product, 3, isNeedConfirm());
                    cursor.close();
                    return;
                }

                sdkProduct = product.getSdkProduct();
                selectProduct(sdkProduct, false, categoryUid);
            } else {
                Intent intent = new Intent(this, PopProductSelectActivity.class);
                intent.putExtra("searchType", 1);
                intent.putExtra("preBarcode", barcode);
                intent.putExtra("target", 2);
                ActivityNavigator.startProductSearch(this, intent);
            }

        }
        // Closes the cursor for the not-found, single-product and many-hit paths alike.
        cursor.close();
    }

    /**
     * Shows at most one not-found dialog at a time: the flag goes false here, and in this code
     * only the callback's cancel, confirm or dismiss sets it back.
     */
    protected void showProductNotFound(String barcode) {
        if (!notFoundWarningEnabled) {
            return;
        }
        notFoundWarningEnabled = false;
        SimpleWarningDialogFragment fragment = SimpleWarningDialogFragment.newInstance(getString(R.string.barcode_product_not_found, barcode));
        fragment.setNegativeText(getString(R.string.skip));
        fragment.setPositiveText(getString(R.string.menu_product_add));
        fragment.setCallback(new ProductNotFoundCallback(this, barcode));
        fragment.show(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Feeds the picked product back through selectProduct with category 0, so no category
        // check applies.
        if (requestCode == ActivityNavigator.REQUEST_PRODUCT_SEARCH) {
            if (resultCode == RESULT_OK) {
                SdkProduct sdkProduct = (SdkProduct) data.getSerializableExtra("chooseProduct");
                selectProduct(sdkProduct, false, 0);
            }
        } else if (requestCode == ActivityNavigator.REQUEST_BATCH_PRODUCT) {
            if (resultCode == RESULT_OK) {
                List<Product> products = new ArrayList<>();
                // The batch screen returns either a list under colorSizeBatchProducts or one
                // product under product. Each product is added to the stored count by
                // saveScannedProduct, which does not call onProductUpdated.
                if (data.getBooleanExtra("colorSizeBatchSelect", false)) {
                    products.addAll((List<Product>) data.getSerializableExtra("colorSizeBatchProducts"));
                } else {
                    products.add((Product) data.getSerializableExtra("product"));
                }

                for (Product product : products) {
                    saveScannedProduct(product);
                }
            }
        } else if (requestCode == ActivityNavigator.REQUEST_PRODUCT_COLLECT) {
            if (resultCode == RESULT_OK) {
                Product product = (Product) data.getSerializableExtra("product");
                // transferProduct decides whether the entered quantity adds to the stored one or
                // replaces it. For example, a stored 5 and an entered 2 give 7 when it is true and
                // 2 when it is false.
                boolean addQuantity = data.getBooleanExtra("transferProduct", false);

                StocktakingSchemeTaskResult stocktakingSchemeTaskResult = new StocktakingSchemeTaskResult(stocktakingTask.getSchemeUid(), stocktakingTask.getUid(), product.getSdkProduct());
                if (!isInScope(stocktakingSchemeTaskResult)) {
                    showToast("该商品不在此次盘点范围 ");
                    recordOutOfScopeEpc();
                    return;
                }
                BigDecimal quantity = product.getQty();
                if (addQuantity) {
                    List<StocktakingSchemeTaskResult> stocktakingSchemeTaskResults = StocktakingSchemeTaskResultDao.getInstance().query("schemeUid=? AND schemeTaskUid=? AND uid=?", new String[]{stocktakingTask.getSchemeUid() + "", stocktakingTask.getUid() + "", product.getSdkProduct().getUid() + ""});
                    if (ListUtils.isNotEmpty(stocktakingSchemeTaskResults)) {
                        StocktakingSchemeTaskResult schemeTaskResult = stocktakingSchemeTaskResults.get(0);
                        Product productFromDb = schemeTaskResult.convertToProduct();
                        quantity = productFromDb.getQty().add(quantity);
                    }
                }
                stocktakingSchemeTaskResult.setQuantity(quantity);
                stocktakingSchemeTaskResult.setCreateDatetime(DateUtil.now());
                stocktakingSchemeTaskResult.setSysUpdateDatetime(DateUtil.now());
                stocktakingSchemeTaskResult.setRfidCardEpc(rfidCardEpc);
                StocktakingSchemeTaskResultDao.getInstance().insert(stocktakingSchemeTaskResult);

                // Receives the product as the collect screen returned it, so its quantity is the
                // entered amount even when a larger total was written.
                onProductUpdated(product, true);
                if (AppConfig.logEnabled) {
                    SaleState.log("商品barcode=" + stocktakingSchemeTaskResult.getSdkProduct().getBarcode() + "，数量" + stocktakingSchemeTaskResult.getQuantity());
                }
            }
        } else if (requestCode == 198) {
            onProductUpdated(null, true);
        } else if (requestCode == 238) {
            onProductUpdated(null, true);
        } else if (requestCode == 239) {
            if (resultCode == RESULT_OK) {// 刷新盘点数量
                SdkProduct sdkProduct = (SdkProduct) data.getSerializableExtra("sdkProduct");
                // Reads the count from StocktakingProductQuantityDao for this task and product; a
                // null quantity writes nothing and skips the refresh.
                BigDecimal quantity = StocktakingProductQuantityDao.getInstance().getQuantity(stocktakingTask.getUid(), sdkProduct.getUid());
                if (quantity != null) {
                    Product product = new Product(sdkProduct, quantity);
                    StocktakingSchemeTaskResult stocktakingSchemeTaskResult = new StocktakingSchemeTaskResult(stocktakingTask.getSchemeUid(), stocktakingTask.getUid(), sdkProduct);
                    if (!isInScope(stocktakingSchemeTaskResult)) {
                        showToast("该商品不在此次盘点范围 ");
                        recordOutOfScopeEpc();
                        return;
                    }

                    stocktakingSchemeTaskResult.setQuantity(quantity);
                    stocktakingSchemeTaskResult.setCreateDatetime(DateUtil.now());
                    stocktakingSchemeTaskResult.setSysUpdateDatetime(DateUtil.now());
                    stocktakingSchemeTaskResult.setRfidCardEpc(rfidCardEpc);
                    StocktakingSchemeTaskResultDao.getInstance().insert(stocktakingSchemeTaskResult);
                    onProductUpdated(product, true);
                }
            }
        }
    }

    /**
     * Adds the product's quantity to the stored row, so a stored 2 plus a batch of 3 writes 5;
     * with no stored row, the product's own quantity is written. An out-of-scope product gets a
     * toast, and no path here calls onProductUpdated.
     */
    public void saveScannedProduct(Product product) {
        SdkProduct sdkProduct = product.getSdkProduct();
        BigDecimal addQuantity = product.getQty();

        List<StocktakingSchemeTaskResult> stocktakingSchemeTaskResults = StocktakingSchemeTaskResultDao.getInstance().query("schemeUid=? AND schemeTaskUid=? AND uid=?", new String[]{stocktakingTask.getSchemeUid() + "", stocktakingTask.getUid() + "", sdkProduct.getUid() + ""});
        if (ListUtils.isNotEmpty(stocktakingSchemeTaskResults)) {
            StocktakingSchemeTaskResult schemeTaskResult = stocktakingSchemeTaskResults.get(0);
            product = schemeTaskResult.convertToProduct();
            product.setQty(product.getQty().add(addQuantity));
        }

        StocktakingSchemeTaskResult stocktakingSchemeTaskResult = new StocktakingSchemeTaskResult(stocktakingTask.getSchemeUid(), stocktakingTask.getUid(), product.getSdkProduct());
        if (!isInScope(stocktakingSchemeTaskResult)) {
            showToast("该商品不在此次盘点范围 ");
            recordOutOfScopeEpc();
            return;
        }
        stocktakingSchemeTaskResult.setQuantity(product.getQty());
        stocktakingSchemeTaskResult.setCreateDatetime(DateUtil.now());
        stocktakingSchemeTaskResult.setSysUpdateDatetime(DateUtil.now());
        stocktakingSchemeTaskResult.setRfidCardEpc(rfidCardEpc);
        StocktakingSchemeTaskResultDao.getInstance().insert(stocktakingSchemeTaskResult);
    }

    /**
     * Decides by the collecting context's range type. An empty type allows everything. productTag
     * needs at least one of the product's tag uids among the range uids, so an untagged product
     * fails. product checks the product uid, category checks the uid of the product's category,
     * and any other type allows the product.
     */
    public boolean isInScope(StocktakingSchemeTaskResult scannedSchemeTaskResult) {
        CollectingContext.Companion companion = CollectingContext.Companion;
        String rangeType = companion.obtainApplicationInstance().getRangeType();
        if (TextUtils.isEmpty(rangeType)) {
            return true;
        }
        if (TextUtils.equals(rangeType, "productTag")) {
            SdkProduct sdkProduct = scannedSchemeTaskResult.getSdkProduct();
            List<SdkProductTagMapping> sdkProductTagMappings = ProductTagMappingDao.getInstance().query("productUid=?", new String[]{"" + sdkProduct.getUid()});
            if (ListUtils.isEmpty(sdkProductTagMappings)) {
                return false;
            }
            for (SdkProductTagMapping tagMapping : sdkProductTagMappings) {
                if (CollectingContext.Companion.obtainApplicationInstance().getRangeUids().contains(tagMapping.getProductTagUid())) {
                    return true;
                }
            }
            return false;
        }
        if (TextUtils.equals(rangeType, "product")) {
            SdkProduct sdkProduct = scannedSchemeTaskResult.getSdkProduct();
            return companion.obtainApplicationInstance().getRangeUids().contains(sdkProduct.getUid());
        }
        if (TextUtils.equals(rangeType, "category")) {
            SdkCategory sdkCategory = scannedSchemeTaskResult.getSdkProduct().getSdkCategory();
            return companion.obtainApplicationInstance().getRangeUids().contains(sdkCategory.getUid());
        }
        return true;
    }

    /**
     * An empty or null EPC is not recorded.
     */
    private void recordOutOfScopeEpc() {
        if (!TextUtils.isEmpty(rfidCardEpc)) {
            outOfScopeEpcs.add(rfidCardEpc);
        }
    }

    /**
     * Empty hook; product is null for codes 198 and 238.
     */
    protected void onProductUpdated(Product product, boolean addCount) {

    }
}

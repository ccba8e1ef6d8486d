/*
 * Product search screen that finds products by keyword and hands the chosen one back to the
 * activity that opened it, or feeds cart changes made on other screens into the shared selling
 * data. Typing in keywordEt, through the number keyboard fragment or the system keyboard, cancels
 * and replaces a Timer so that searchProducts runs 200 ms after the last change. searchProducts
 * fills resultCursor, and showSearchResults wraps it in an adapter and clicks a lone result
 * itself; a row click ends in returnSelectedProduct, which sets RESULT_OK and finishes.
 * resultCursor and lastKeyword are shared by these steps, and releaseCursor detaches the adapter
 * before a cursor is closed. onActivityResult routes results by request code into CartController
 * and AppSession.sellingData.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity;

import app.location.ActivityHelper;
import app.location.ActivityNavigator;
import app.location.ColorRes;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.garravan.valririo.sync.entity.SyncProductUnit;
import cn.valririo.www.android_phone_pos.activity.comm.NumberKeyboardFragment;
import cn.valririo.www.android_phone_pos.activity.comm.CartController;
import cn.valririo.www.android_phone_pos.activity.main.ProductDetailActivity;
import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.ClickThrottle;
import cn.valririo.www.util.AppSettings;
import cn.valririo.www.util.StringUtil;
import cn.valririo.www.vo.SdkCurrentPrice;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductUnit;

import app.session.AppSession;

import java.math.BigDecimal;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.dao.DbHelper;
import dao.ProductManager;

import app.menu.ProductSearchAdapter;
import app.menu.OnProductActionListener;

import logging.Logger;

import app.config.ConfigHelper;

public class TelroDorSearchActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    LinearLayout titleBar;
    @Bind(R.id.keyword_et)
    EditText keywordEt;
    @Bind(R.id.clear_iv)
    ImageView clearIv;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.main_car_iv)
    ImageView mainCarIv;
    @Bind(R.id.amount_symbol_tv)
    TextView amountSymbolTv;
    @Bind(R.id.amount_tv)
    TextView amountTv;
    @Bind(R.id.shopping_card_ll)
    LinearLayout shoppingCardLl;
    @Bind(R.id.system_keyboard_ll)
    LinearLayout systemKeyboardLl;
    @Bind(R.id.cnt_tv)
    TextView cntTv;
    @Bind(R.id.cnt_dv)
    View cntDv;

    /**
     * Number keyboard that is created and attached in onCreate, so onClick depends on onCreate
     * having run.
     */
    private NumberKeyboardFragment keyboardFragment;

    // 从哪个页面跳转过来
    private int targetType = 1006;

    /**
     * Cursor behind the list. It stays open while the adapter shows it and is closed only in
     * releaseCursor.
     */
    private Cursor resultCursor;
    private ProductSearchAdapter searchAdapter;
    /**
     * Debounce timer for typing. It is replaced by a fresh Timer after every cancel, because a
     * cancelled java.util.Timer cannot schedule again.
     */
    private Timer searchTimer;
    /**
     * Stays null unless the target extra is 1000; in that case each new adapter gets no action
     * callbacks.
     */
    private OnProductActionListener productListener;
    /**
     * Keyword whose single hit was already auto-selected. showSearchResults uses it so the same
     * lone result is not clicked again while the user keeps extending that keyword.
     */
    private String lastKeyword;
    private ProductManager productManager = ProductManager.getInstance();
    private CartController cartController;

    /**
     * Empties the list without a query: the list stays visible with no adapter and the clear icon
     * hides. lastKeyword resets, so the next lone result is auto-selected again. resultCursor is
     * not closed here.
     */
    private void clearSearchResults() {
        clearIv.setVisibility(View.INVISIBLE);
        listView.setAdapter(null);
        listView.setVisibility(View.VISIBLE);
        lastKeyword = null;
    }

    /**
     * The id comes from a list row and is looked up as a product uid. A missing product only shows
     * a toast and keeps the screen open.
     */
    private void selectProductById(long productId) {
        SdkProduct checkProduct = productManager.getProductByUid(productId);
        if (checkProduct == null) {
            showToast(R.string.product_not_exist);
        } else {
            returnSelectedProduct(checkProduct);
        }
    }

    /**
     * Returns the product to the caller as a Product of quantity 1. The base unit's name and uid
     * are copied only when the product has a base unit that carries a sync unit. A null argument
     * returns without finishing.
     */
    private void returnSelectedProduct(SdkProduct sdkProduct) {
        if (sdkProduct == null) {
            return;
        }

        Intent intent = new Intent();
        Product product = new Product(sdkProduct, BigDecimal.ONE);

        SdkProductUnit productUnit = sdkProduct.getBaseUnit();
        if (productUnit != null) {
            SyncProductUnit syncProductUnit = productUnit.getSyncProductUnit();
            if (syncProductUnit != null) {
                product.setProductUnitName(syncProductUnit.getName());
                product.setProductUnitUid(syncProductUnit.getUid());
            }
        }

        intent.putExtra("product", product);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Detaching the adapter first keeps the list from reading a cursor that is about to be closed.
     * The field is nulled only when a still-open cursor was closed here.
     */
    private void releaseCursor() {
        listView.setAdapter(null);
        if (resultCursor != null && !resultCursor.isClosed()) {
            resultCursor.close();
            resultCursor = null;
        }
    }

    /**
     * Reads and changes views, so it must run on the UI thread; the timer task and the delayed
     * post in onCreate both switch to that thread first.
     */
    private void searchProducts() {
        String keyword = keywordEt.getText().toString();
        Logger.debug("searchProduct keyword = " + keyword);

        String normalizedKeyword = StringUtil.normalize(keyword);

        if (!StringUtil.isEmpty(normalizedKeyword)) {
            clearIv.setVisibility(View.VISIBLE);

            listView.setAdapter(null);

            releaseCursor();

            // Targets 1006 and 1007 query the database directly. For example, if normalizing
            // leaves "Cola" unchanged, lower-casing gives "cola" and the pattern "%cola%". That
            // pattern is bound to all three placeholders, so a product matches when its barcode,
            // name or lower-cased pinyin contains it. The inner join keeps only products with a
            // passproduct row, only enabled products qualify, and at most 100 rows return.
            if (targetType == 1006 ||
                    targetType == 1007) {
                normalizedKeyword = normalizedKeyword.toLowerCase();
                String likeKeyword = "%" + normalizedKeyword + "%";
                String sql = "select " + ProductManager.getInstance().getProjection() + " from product"
                        + " INNER JOIN passproduct ON passproduct.productUid=product.uid"
                        + " LEFT JOIN productoption ON product.uid=productoption.productUid"
                        + " WHERE product.enable=1 AND (product.barcode LIKE ? OR product.name"
                        + " LIKE ? OR lower(product.pinyin) LIKE ?) LIMIT 100";

                resultCursor = DbHelper.getDatabase().rawQuery(sql,
                        new String[]{likeKeyword, likeKeyword, likeKeyword});
            } else {
                // Every other target searches through ProductManager with the session's current
                // filter.
                resultCursor = productManager.searchProductsByKeyword(normalizedKeyword, false, 0, 0,
                        AppSession.sellingData.filter);
            }

            // When the cursor is null or empty, the list stays detached, because releaseCursor
            // already removed the adapter, and only the not-found message shows.
            if (resultCursor != null && resultCursor.getCount() > 0) {
                showSearchResults(normalizedKeyword);
            } else {
                showMessage("找不到商品");
            }
        } else {
            // With no keyword, targets 1006 and 1007 list all products; every other target just
            // empties the list.
            if (targetType == 1006 ||
                    targetType == 1007) {
                releaseCursor();
                resultCursor = ProductManager.getInstance().loadAllProducts();
                if (resultCursor != null && resultCursor.getCount() > 0) {
                    showSearchResults(normalizedKeyword);
                } else {
                    clearSearchResults();
                }
            } else {
                clearSearchResults();
            }
        }
    }

    /**
     * Builds a fresh adapter on each call. Example: "col" with one hit is clicked and stored as
     * lastKeyword. If that product is missing, the toast keeps the screen open; then "cola" with
     * one hit is not clicked again, because it contains "col", while "xyz" with one hit is
     * clicked. Two or more rows clear lastKeyword.
     */
    private void showSearchResults(final String keyword) {
        searchAdapter = new ProductSearchAdapter(this, resultCursor, false);
        searchAdapter.setShowImage(true);
        searchAdapter.setProductListener(productListener);
        listView.setAdapter(searchAdapter);

        if (resultCursor.getCount() == 1) {
            if (lastKeyword == null || !keyword.contains(lastKeyword)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lastKeyword = keyword;
                        // performItemClick goes through the list's item listener, so the row's _id
                        // reaches selectProductById just like a tap. The view passed is null and
                        // position 0 is the first row.
                        resultCursor.moveToFirst();
                        listView.performItemClick(null, 0, resultCursor.getLong(resultCursor.getColumnIndex("_id")));
                    }
                });
            }
        } else {
            lastKeyword = null;
        }
    }

    /**
     * Dispatches on the request code of the screen that finished; every branch ignores a result
     * other than RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 58) {
            if (resultCode == RESULT_OK) {
                String qrCode = data.getStringExtra("qrCode");
                if (!StringUtil.isEmpty(qrCode)) {
                    // Setting the text fires the TextWatcher, so a scanned code longer than two
                    // characters is searched 200 ms later.
                    keywordEt.setText(qrCode);
                    keywordEt.setSelection(keywordEt.length());
                }

            }
        } else if (requestCode == 9 ||
                requestCode == 295) {
            if (resultCode == RESULT_OK) {
                // Outside batch mode, the returned data is passed straight through to this
                // screen's caller and the search screen closes.
                if (!ConfigHelper.isBatchMode()) {
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    boolean colorSizeBatchSelect = data.getBooleanExtra("colorSizeBatchSelect", false);

                    if (colorSizeBatchSelect) {
                        List<Product> colorSizeBatchProducts = (List<Product>) data.getSerializableExtra("colorSizeBatchProducts");
                        for (Product p : colorSizeBatchProducts) {
                            cartController.addProduct(p);
                        }
                    } else {
                        int position = data.getIntExtra("position", -1);
                        Product modifiedProduct = (Product) data.getSerializableExtra("product");

                        // A position other than -1 is handled as a possible cart edit. If a line
                        // matches by isAllSameProduct, the first such line is updated when the new
                        // quantity is above zero and removed when it is zero or less. With no
                        // match, the product is added to the cart.
                        if (position != -1) {
                            int index = -1;
                            for (int i = 0, size = AppSession.sellingData.cart.list.size(); i < size; i++) {
                                if (AppSession.sellingData.cart.list.get(i).isAllSameProduct(modifiedProduct)) {
                                    index = i;
                                    break;
                                }
                            }

                            //先前购物车并没有，需要新添加
                            if (index == -1) {
                                cartController.addProduct(modifiedProduct);
                                return;
                            }

                            //购物车里面有，需要修改数量
                            if (modifiedProduct.getQty().compareTo(BigDecimal.ZERO) > 0) {
                                AppSession.sellingData.updateQuantity(modifiedProduct, index);

                            } else {
                                //购物车有，但是要删除的
                                AppSession.sellingData.removeAt(index);
                            }
                        } else {
                            cartController.addProduct(modifiedProduct);
                        }
                    }
                }
            }
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                Product currentProduct = (Product) data.getSerializableExtra("sdkProduct");
                BigDecimal currentPrice = (BigDecimal) data.getSerializableExtra("currentPrice");
                Logger.debug("XXXXXXXX currentPrice = " + currentPrice);

                SdkProduct sdkProduct = currentProduct.getSdkProduct();
                // The old price is read before setSellPrice overwrites it, so the recorded change
                // keeps both values: a product selling at 5 that is changed to 4 stores old 5 and
                // current 4.
                BigDecimal oldPrice = sdkProduct.getSellPrice();

                sdkProduct.setSellPrice(currentPrice);
                ProductManager.getInstance().updateProduct(sdkProduct, 0);

                SdkCurrentPrice sdkCurrentPrice = new SdkCurrentPrice();
                sdkCurrentPrice.setProductUid(sdkProduct.getUid());
                sdkCurrentPrice.setProductBarcode(sdkProduct.getBarcode());
                sdkCurrentPrice.setOldPrice(oldPrice);
                sdkCurrentPrice.setCurrentPrice(currentPrice);
                // The change is kept in the session's priceChanges and applied to the matching
                // entry in cartProducts before the product itself is added to the cart.
                AppSession.sellingData.priceChanges.add(sdkCurrentPrice);

                updateCurrentPrice(sdkCurrentPrice);
                cartController.addProduct(currentProduct);
            }
        } else if (requestCode == 14) {
            if (resultCode == RESULT_OK) {
                Product product = (Product) data.getSerializableExtra("product");
                cartController.addProduct(product);
            }
        } else if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                SdkProduct sdkProduct = (SdkProduct) data.getSerializableExtra("sdkProduct");
                // Request 20 hands the chosen product back to the caller just as a tapped row
                // does.
                returnSelectedProduct(sdkProduct);
            }
        }
    }

    @OnClick({R.id.clear_iv, R.id.shopping_card_ll, R.id.system_keyboard_ll})
    public void onClick(View view) {
        // Clicks arrive through the generated binder's debouncing listeners, and each case is
        // chosen by view id.
        switch (view.getId()) {
            case R.id.clear_iv:
                keyboardFragment.reset();
                break;
            case R.id.shopping_card_ll:
                break;
            case R.id.system_keyboard_ll:
                // Clears the FLAG_ALT_FOCUSABLE_IM set in onCreate, so the system input method may
                // appear for keywordEt. Then the number keyboard and this switch bar are hidden;
                // nothing in this class shows either one again.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                keyboardFragment.reset();
                systemKeyboardLl.setVisibility(View.INVISIBLE);
                // commitAllowingStateLoss avoids the exception a plain commit throws once the
                // activity's state has been saved.
                getSupportFragmentManager().beginTransaction().hide(keyboardFragment).commitAllowingStateLoss();
                ClickThrottle.clearFocus(keywordEt);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the content view so the system soft keyboard stays away while the number
        // keyboard fragment supplies input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        setContentView(R.layout.activity_telrodor_product_search);
        // Binding has to come before initViews and every use of a bound field below.
        ButterKnife.bind(TelroDorSearchActivity.this);

        initViews();

        // The field starts at 1006, but an intent without a "target" extra yields 1000. Only 1006
        // and 1007 use the direct SQL search and list all products on an empty keyword.
        if (getIntent() != null) {
            targetType = getIntent().getIntExtra("target", 1000);
        }

        if (targetType == 1000) {
            initProductListener();
        }

        cartController = CartController.create(this);

        keyboardFragment = new NumberKeyboardFragment();
        keyboardFragment.setMode(1);
        // Any action the keyboard reports cancels the screen the same way as the title's back
        // button, with a null view.
        keyboardFragment.setOnKeyboardActionListener(new NumberKeyboardFragment.OnKeyboardActionListener() {
            @Override
            public void onKeyboardAction(String str) {
                onTitleLeftClick(null);
            }
        });
        addFragment(keyboardFragment, R.id.keyboard_fl, false);
        keyboardFragment.setMode(1);
        keyboardFragment.bindEditText(keywordEt);


        keywordEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the field's normal touch handling in place.
                return false;
            }
        });


        keywordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The search key runs the query at once, bypassing the timer, and returning true
                // consumes the action. Empty text only detaches the list and resets lastKeyword.
                // This differs from the TextWatcher path, which calls searchProducts for empty
                // text and may list all products.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keywordEt.requestFocus();
// 这里处理回车事件，完成搜索
                    if (TextUtils.isEmpty(keywordEt.getText().toString())) {
                        listView.setAdapter(null);
                        lastKeyword = null;
                    } else {
                        searchProducts();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Created before the watcher is attached, because afterTextChanged cancels it on the first
        // change.
        searchTimer = new Timer("timer-search");
        keywordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.debug("afterTextChanged = " + s);
                // Cancel-and-replace debounces typing. Entering "c", "o", "l", "a" quickly
                // schedules a search at "col", cancels it at "cola" and schedules again, so one
                // query runs for "cola". Lengths 1 and 2 schedule nothing, so earlier results stay
                // shown; clearing the field searches at once.
                searchTimer.cancel();
                searchTimer = new Timer("timer-search");
                int keywordLen = keywordEt.length();
                if (keywordLen > 0) {
                    // Keeps the caret at the end of the text, also after setText from a scanned
                    // code.
                    keywordEt.setSelection(keywordEt.length());
                    if (keywordEt.length() > 2) {
                        searchTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The TimerTask runs on the timer's own thread, so the search is
                                // posted back to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        searchProducts();
                                    }
                                });
                            }
                        }, 200);
                    }
                } else {
                    searchProducts();
                }
            }
        });

        ColorRes.setListStyle(listView, 60);
        // Both real taps and the automatic single-result click end here, and the row id is used as
        // the product uid.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.debug("productLs onItemClick id = " + id);
                ClickThrottle.hideSoftInput(keywordEt);
                selectProductById(id);
            }
        });


        if (AppSettings.isConvenientStore()) {
            keywordEt.setHint(R.string.product_name_query_convenient_store);
        }

        pageReady = true;


        // The first search runs 100 ms after creation on the UI thread with the field's current
        // text, normally empty. So targets 1006 and 1007 open with all products listed, and the
        // others with an empty list.
        keywordEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchProducts();
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        // Closes the cursor and cancels the timer so that no queued search runs after destruction.
        // Cancelling also lets the timer's non-daemon thread end.
        releaseCursor();
        searchTimer.cancel();
        searchTimer = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onTitleLeftClick(View v) {
        // v is null when the keyboard triggers this. The caller receives RESULT_CANCELED with no
        // data.
        setResult(RESULT_CANCELED);
        ClickThrottle.hideSoftInput(v);
        finish();
    }

    @Override
    public void onTitleRightClick(View view) {
        super.onTitleRightClick(view);
        ActivityHelper.open(this);
    }

    /**
     * Scans AppSession.cartProducts, not sellingData.cart.list, and changes only the first product
     * whose uid matches. That product's sell price and its shown minimum and maximum prices are
     * all set to the new price. The list is refreshed only on a match.
     */
    public void updateCurrentPrice(SdkCurrentPrice sdkCurrentPrice) {
        int updatePosition = -1;
        int size = AppSession.cartProducts.size();
        for (int i = 0; i < size; i++) {
            Product p = AppSession.cartProducts.get(i);
            SdkProduct sp = p.getSdkProduct();

            if (sp.getUid() == sdkCurrentPrice.getProductUid()) {
                updatePosition = i;

                BigDecimal newPrice = sdkCurrentPrice.getCurrentPrice();
                sp.setSellPrice(newPrice);
                p.setShowMinPrice(newPrice);
                p.setShowMaxPrice(newPrice);
                break;
            }
        }

        Logger.debug("setCurrentPriceProduct updatePosition = " + updatePosition);

        if (updatePosition > -1) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The resulting listener is passed to every adapter built in showSearchResults.
     */
    private void initProductListener() {
        productListener = new OnProductActionListener() {
            @Override
            public void onAddClick(long uid) {
            }

            @Override
            public void onImageClick(long productUid, ImageView imageView, ImageView topIv) {
            }

            @Override
            public void onDetail(long productUid) {
                SdkProduct sdkProduct = ProductManager.getInstance().getProductByUid(productUid);
                if (sdkProduct == null) {
                    showToast(R.string.product_not_found);
                    return;
                }

                // The detail screen receives the product with quantity 1 and the first part of its
                // barcode shown.
                String barcode = sdkProduct.getFirstPartBarcode();
                Product product = new Product(sdkProduct, BigDecimal.ONE);
                product.setShowBarcode(barcode);

                // index is the first cart line holding this uid, or -1 when the product is not in
                // the cart. It is sent to the detail screen as "position".
                int index = -1;
                for (int i = 0, size = AppSession.sellingData.cart.list.size(); i < size; i++) {
                    if (AppSession.sellingData.cart.list.get(i).getSdkProduct().getUid() == productUid) {
                        index = i;
                        break;
                    }
                }

                Intent intent = new Intent();
                intent.setClass(TelroDorSearchActivity.this, ProductDetailActivity.class);
                intent.putExtra("product", product);
                intent.putExtra("position", index);

                ActivityNavigator.startWithIntent(TelroDorSearchActivity.this, intent);
            }

            @Override
            public void onRefresh(long productUid) {
                // A product the selling data holds is passed to refreshProduct. When none is found
                // and containsProduct also reports it absent, a toast says the product has
                // changed.
                Product p = AppSession.sellingData.getProductByUid(productUid);
                if (p != null) {
                    AppSession.sellingData.refreshProduct(p.getSdkProduct());
                } else if (!AppSession.sellingData.containsProduct(productUid)) {
                    showToast(R.string.product_has_changed);

                }
            }

            @Override
            public void onPriceChange(long productUid, BigDecimal newPrice) {

            }
        };
    }

}

/*
 * Either answers at once or shows a form, and both paths end in finishWith, which returns the
 * product with a new quantity and the batch. product and batchNo are read in onCreate and used
 * again there; confirm may replace batchNo with the batch picked. When no confirmation is needed
 * onCreate returns before the layout is set, so batchSp and qtyEt stay unset and confirm is never
 * reachable.
 */
package cn.valririo.www.android_phone_pos.activity.newCheck.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.garravan.valririo.sync.entity.SyncProductBatch;
import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.mo.Product;
import dao.ProductBatchDao;

/**
 * Takes the count of one product (extra "product"): the quantity entered is returned as the
 * product's quantity ("product"), with "transferProduct" false: it replaces the count. Without
 * "needConfirm" nothing is asked: one is returned with "transferProduct" true, added to the count.
 * The batch counted is the fixed "batchNo", or one of the product's batches picked when
 * "batchSelect"; it is returned as "batchNo".
 */
public class ProductCollectActivity extends BaseActivity {

    /**
     * Read from the "product" extra; onCreate and finishWith call getSdkProduct on it, so the
     * extra must be present.
     */
    private Product product;
    private String batchNo;
    private Spinner batchSp;
    private EditText qtyEt;
    private final List<String> batchNos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        product = (Product) intent.getSerializableExtra("product");
        batchNo = intent.getStringExtra("batchNo");
        // needConfirm defaults to true, so only an explicit false skips the form.
        if (!intent.getBooleanExtra("needConfirm", true)) {
            finishWith(BigDecimal.ONE, true);
            return;
        }
        setContentView(R.layout.activity_product_collect);
        ((TextView) findViewById(R.id.name_tv)).setText(product.getSdkProduct().getName());
        TextView batchTv = findViewById(R.id.batch_tv);
        batchSp = findViewById(R.id.batch_sp);
        // A fixed batch takes precedence: with batchNo given, the spinner is not filled even when
        // batchSelect is set.
        if (batchNo != null) {
            batchTv.setText(batchNo);
            batchTv.setVisibility(View.VISIBLE);
        } else if (intent.getBooleanExtra("batchSelect", false)) {
            // Only enabled batches of this product's uid are listed, in query order.
            for (SyncProductBatch batch : ProductBatchDao.getInstance().query("productUid=? AND enabled=1",
                    new String[]{String.valueOf(product.getSdkProduct().getUid())})) {
                batchNos.add(batch.getBatchNo());
            }
            batchSp.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, batchNos));
            batchSp.setVisibility(View.VISIBLE);
        }
        qtyEt = findViewById(R.id.qty_et);
        if (product.getQty() != null) {
            qtyEt.setText(product.getQty().toPlainString());
        }
        findViewById(R.id.confirm_btn).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        BigDecimal qty;
        try {
            // Empty text also throws NumberFormatException, so it gets the same toast as "abc";
            // "12.5" is accepted.
            qty = new BigDecimal(qtyEt.getText().toString().trim());
        } catch (NumberFormatException e) {
            showToast(R.string.collect_qty_error);
            return;
        }
        // Zero passes; only negatives are refused.
        if (qty.signum() < 0) {
            showToast(R.string.collect_qty_error);
            return;
        }
        // With no batch rows the spinner reports position -1, so batchNo keeps its value; with
        // [B1, B2] and position 1 it becomes "B2".
        if (batchSp.getVisibility() == View.VISIBLE && batchSp.getSelectedItemPosition() >= 0) {
            batchNo = batchNos.get(batchSp.getSelectedItemPosition());
        }
        finishWith(qty, false);
    }

    private void finishWith(BigDecimal qty, boolean addToCount) {
        Intent data = new Intent();
        // A new Product carries the same sdk product with the new quantity; batchNo may be null.
        data.putExtra("product", new Product(product.getSdkProduct(), qty));
        data.putExtra("transferProduct", addToCount);
        data.putExtra("batchNo", batchNo);
        setResult(RESULT_OK, data);
        finish();
    }
}

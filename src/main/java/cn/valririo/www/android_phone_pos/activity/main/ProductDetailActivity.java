/*
 * The Serializable "product" extra fills two views. The title gets the underlying product's name.
 * The info text gets two lines: the shown barcode, then the currency symbol followed by the
 * formatted minimum price.
 */
package cn.valririo.www.android_phone_pos.activity.main;

import android.os.Bundle;
import android.widget.TextView;

import app.session.CurrencyText;
import cn.valririo.www.android_phone_pos.base.BaseActivity;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.MoneyFormatter;

/**
 * A product's detail (extra "product"): its name, barcode and price.
 */
public class ProductDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telrodor_text_info);
        // The product is a copy read from the intent, and nothing here writes it back to the
        // caller.
        Product product = (Product) getIntent().getSerializableExtra("product");
        ((TextView) findViewById(R.id.title_tv)).setText(product.getSdkProduct().getName());
        ((TextView) findViewById(R.id.info_tv)).setText(product.getShowBarcode() + "\n"
                + CurrencyText.symbol + MoneyFormatter.formatMoney(product.getShowMinPrice()));
    }
}

/*
 * Binds the rows of a product-search cursor into list items: each row is read into a product
 * through ProductManager and shown as name, barcode and price with the currency symbol, plus an
 * image whose visibility follows setShowImage. A tap on the image reports the product's uid to the
 * listener's onDetail. Both setters are only read in bindView, so rows already on screen keep the
 * old values until they are bound again.
 */
package app.menu;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.location.ColorRes;
import app.session.CurrencyText;
import cn.valririo.www.android_phone_pos.telroDorSystem.R;
import cn.valririo.www.util.MoneyFormatter;
import cn.valririo.www.vo.SdkProduct;
import dao.ProductManager;

/**
 * The rows of a product search (a cursor whose `_id` is the product uid): name, barcode and price,
 * with the product image when shown; a tap on the image asks the listener for the product's detail.
 */
public class ProductSearchAdapter extends CursorAdapter {

    private boolean showImage;
    private OnProductActionListener productListener;

    public ProductSearchAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public void setProductListener(OnProductActionListener productListener) {
        this.productListener = productListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_stock_search_part, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Final so the click handler keeps this row's product, since the cursor moves on to other
        // rows.
        final SdkProduct product = ProductManager.getInstance().readProduct(cursor, false);
        ((TextView) view.findViewById(R.id.name_tv)).setText(product.getName());
        ((TextView) view.findViewById(R.id.code_tv)).setText(product.getBarcode());
        ((TextView) view.findViewById(R.id.price_tv)).setText(CurrencyText.symbol + MoneyFormatter.formatMoney(product.getSellPrice()));
        ImageView imageView = view.findViewById(R.id.img);
        imageView.setVisibility(showImage ? View.VISIBLE : View.GONE);
        // Set on every bind so a reused view does not keep the previous row's image.
        imageView.setImageResource(ColorRes.getDefaultImageRes());
        // Passing null when no listener is set clears a handler left on the view by an earlier
        // row.
        imageView.setOnClickListener(productListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productListener.onDetail(product.getUid());
            }
        });
    }
}

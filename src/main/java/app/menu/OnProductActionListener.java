package app.menu;

import android.widget.ImageView;

import java.math.BigDecimal;

/**
 * What a product list reports of the taps on its products. A list handles only the taps it offers,
 * so the tile actions have empty defaults.
 */
public interface OnProductActionListener {

    void onAddClick(long uid);

    void onImageClick(long productUid, ImageView imageView, ImageView topIv);

    void onDetail(long productUid);

    void onRefresh(long productUid);

    void onPriceChange(long productUid, BigDecimal newPrice);

    /** The count of a product in the cart was tapped. */
    default void onCountClick(long productUid, BigDecimal count) {
    }

    /** The delete (or decrease) icon of a product in the cart was tapped. */
    default void onDeleteClick(long productUid) {
    }

    /** The product's picture was tapped. */
    default void onImageClick(long productUid) {
    }

    /** The product's tile was tapped. */
    default void onProductClick(long productUid, ImageView imageView, ImageView topIv) {
    }
}

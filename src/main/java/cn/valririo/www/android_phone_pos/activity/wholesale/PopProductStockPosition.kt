/*
 * Shows one product's details on a single screen, built from the SdkProduct passed in the
 * launching intent. onCreate inflates the view binding and fills the included product part: image,
 * name, stock, price, codes and goods number. It also fills the separate stock position field,
 * then sets the content view. Everything is read once from the intent and never refreshed
 * afterwards.
 */
package cn.valririo.www.android_phone_pos.activity.wholesale

import android.os.Bundle
import android.view.View
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.databinding.ItemStockSearchPartBinding
import cn.valririo.www.android_phone_pos.databinding.PopProductStockPositionBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.util.AppSettings
import cn.valririo.www.util.DisplayUtil
import cn.valririo.www.util.StringUtil
import cn.valririo.www.util.ValueConverter
import cn.valririo.www.vo.SdkProduct
import app.config.ConfigHelper
import app.location.ColorRes

class PopProductStockPosition : BaseActivity() {

    private lateinit var binding: PopProductStockPositionBinding
    private lateinit var partBinding: ItemStockSearchPartBinding
    private lateinit var sdkProduct: SdkProduct

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PopProductStockPositionBinding.inflate(layoutInflater)
        partBinding = binding.partLl

        // The extra must be present, because a null intent or a missing "sdkProduct" makes this
        // non-null cast throw.
        sdkProduct = intent?.getSerializableExtra("sdkProduct") as SdkProduct
        DisplayUtil.loadProductImage(partBinding.img, sdkProduct.barcode, ColorRes.defaultImageRes())
        partBinding.nameTv.text = sdkProduct.name

        // Only the label wording depends on the show-all-stock setting; the value shown below is
        // sdkProduct.stock either way.
        partBinding.stockLabelTv.text = if (AppSettings.showAllStock()) {
            getString(R.string.all_stock_str)
        } else {
            getString(R.string.stock)
        }
        partBinding.stockTv.text = ValueConverter.dcm2String(sdkProduct.stock)
        partBinding.priceTv.text = DisplayUtil.formatMoney(ValueConverter.dcm2String(sdkProduct.sellPrice))

        // The field is cleared first so that the visibility check below sees only this product's
        // codes; null or empty codes leave it empty and hidden.
        partBinding.codeTv.text = ""
        val codes = ConfigHelper.getProductCodes(sdkProduct)
        if (StringUtil.isNotNullOrEmpty(codes)) {
            partBinding.codeTv.append(codes);
        }

        if (partBinding.codeTv.length() > 0) {
            partBinding.codeTv.visibility = View.VISIBLE
        } else {
            partBinding.codeTv.visibility = View.GONE
        }

        // Goods number and stock position are only shown when one of these modes is on
        if (AppSettings.isGoodsNumberEnabled() || AppSettings.isStockPositionEnabled()) {
            partBinding.goodsNumberTv.text = ""
            val attribute4 = sdkProduct.attribute4
            if (!StringUtil.isNullOrEmpty(attribute4)) {
                partBinding.goodsNumberTv.append(getString(R.string.goods_number_ph, attribute4));
                partBinding.goodsNumberTv.visibility = View.VISIBLE
            } else {
                partBinding.goodsNumberTv.visibility = View.GONE
            }

            // The stock position is on the outer binding, not the part, and when it is absent or
            // empty its text is left as the layout defines it.
            if (sdkProduct.productCommonAttribute != null) {
                val stockPosition = sdkProduct.productCommonAttribute.stockPosition
                if (!StringUtil.isNullOrEmpty(stockPosition)) {
                    binding.stockPositionTv.text = stockPosition;
                }
            }
        } else {
            // With both modes off, the stock position field is not touched either.
            partBinding.goodsNumberTv.visibility = View.GONE
        }

        setContentView(binding.root)
    }

    companion object
}

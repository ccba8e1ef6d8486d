/*
 * Renders each product row of a food-ordering product list from a database cursor, combining the
 * cursor data with the shared cart and stock state in AppSession. CursorAdapter calls newView to
 * inflate a row and attach a Holder as its tag, then calls bindView for each row it shows.
 * bindView turns the cursor row into a Product and, for grouped products, merges sibling rows that
 * share attribute5. Name, image and stock badge are rebound only when the row's SdkProduct
 * changes. Price, cart quantity, weighing state and photo access are recomputed on every bind,
 * because the cart can change while the product stays the same.
 */
package app.ui.order

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CursorAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.location.ActivityNavigator
import app.location.ColorRes
import app.session.AppSession
import app.session.CurrencyText
import app.dao.ProductDbHelper
import dao.ProductManager
import app.dao.ProductPermissionHelper
import app.menu.OnProductActionListener

import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.Product
import cn.valririo.www.util.ClickThrottle
import cn.valririo.www.util.MoneyFormatter
import cn.valririo.www.util.StringUtil
import cn.valririo.www.util.ValueConverter
import cn.valririo.www.view.RoundAngleImageView2
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.SdkProductImage

import ui.ViewIds
import router.AppRouter
import api.ApiConstants

import java.math.BigDecimal

/**
 * The context must be an Activity, because init casts it to Activity. The count toast also casts
 * it to BaseActivity. The listener may be null, and then all row clicks do nothing.
 */
class ChineseFoodProductCursorAdapter(
    private val context: Context,
    cursor: Cursor,
    private val listener: OnProductActionListener?,
) : CursorAdapter(context, cursor, false) {
    /**
     * When false, a display barcode ending in "-" matches cart lines by barcode prefix or by
     * isAttr5Equals. When true, such a barcode falls through to the attribute5 rule instead.
     */
    private var fuzzyMatch: Boolean = false
    private val dataManager: ProductManager
    /**
     * Resolved once from the theme attribute gray03 and reused for the unit suffix of every price.
     */
    private val grayColor: Int

    init {
        this.dataManager = ProductManager.getInstance()

        // 初始化
        this.grayColor = ColorRes.getAttrColor(context as Activity, R.attr.gray03)
    }

    /**
     * Builds the price label and, from the current cart, the quantity badge, the
     * waiting-for-weight label and the delete or decrease button for one row. It runs on every
     * bind, so every view it touches is set in both branches to undo what a recycled row showed
     * before.
     */
    private fun bindCountAndPrice(v: View, product: Product) {
        val sb = StringBuilder(32)
        val minPrice: BigDecimal = product.showMinPrice
        val maxPrice: BigDecimal = product.showMaxPrice
        var realPrice: BigDecimal? = product.showMinPrice
        // A price range is shown when min and max differ. For example, min 10 and max 12 give
        // symbol+10, then "~", then symbol+12, with each number formatted by MoneyFormatter.
        if (minPrice.compareTo(maxPrice) != 0) {
            sb.append(CurrencyText.symbol)
            sb.append(MoneyFormatter.formatMoney(minPrice))
            sb.append("~")
            sb.append(CurrencyText.symbol)
            sb.append(MoneyFormatter.formatMoney(maxPrice))
        } else {
            // 时价菜取最新的价格
            if (product.sdkProduct.isCurrentProduct) {
                // Current-price products take the latest sellPrice from the database instead of
                // the cached showMinPrice. The query result is dereferenced with !!.
                val productNew: SdkProduct = ProductManager.getInstance().queryByUid(product.sdkProduct.uid)!!
                realPrice = productNew.sellPrice
            }
            sb.append(CurrencyText.symbol)
            sb.append(MoneyFormatter.formatMoney(realPrice))
        }

        val unit: String = product.sdkProduct.baseUnitName
        // An empty unit name adds nothing, and a unit such as kg becomes "/kg".
        val unitString = (if (unit.isNotEmpty()) "/" else "") + unit

        val spannableString = SpannableString(sb.append(unitString))
        val len: Int = spannableString.length

        // 有单位时，单位显示为灰色
        if (!unitString.isEmpty()) {
            // The span covers only the unit suffix at the end. With "/kg" (length 3) on a
            // 10-character text, startIndex is 7, and characters 7 to 10 are drawn gray in a
            // normal weight.
            val startIndex = spannableString.length - unitString.length
            spannableString.setSpan(
                ForegroundColorSpan(this.grayColor),
                startIndex,
                len,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 常规字体显示
            spannableString.setSpan(
                StyleSpan(Typeface.NORMAL),
                startIndex,
                len,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        v.findViewById<TextView>(ViewIds.price_tv).text = spannableString

        // 商品要显示的数量
        var cnt: BigDecimal = BigDecimal.ZERO
        // 是否全部属于待称重
        var isAllWeigh: Boolean? = null
        // 购物车中待称重商品条数
        var waitWeighCnt = 0
        var lineCnt = 0
        val curProducts = AppSession.productCache.cartItems
        for (cartItem in curProducts) {
            val mainProduct = cartItem.mainProduct
            var lineQty: BigDecimal = BigDecimal.ZERO
            // A cart line counts toward this row when its barcode equals the display barcode. If
            // the display barcode ends in "-" and fuzzyMatch is false, a barcode prefix or
            // isAttr5Equals also counts. Otherwise, for a grouped product, attribute5 equal to the
            // display barcode counts. Lines without a main product are skipped.
            if (mainProduct != null) {
                val showBarCode = product.showBarcode
                if (mainProduct.sdkProduct.barcode == showBarCode) {
                    lineQty = lineQty.add(mainProduct.qty)
                } else if (showBarCode.endsWith("-") && !fuzzyMatch) {
                    if (mainProduct.sdkProduct.barcode.startsWith(showBarCode) || mainProduct.isAttr5Equals(product)) {
                        lineQty = lineQty.add(mainProduct.qty)
                    }
                } else {
                    if (product.isHasMore && showBarCode == mainProduct.sdkProduct.attribute5) {
                        // 这里用attribute5一致来判断同一类商品
                        lineQty = lineQty.add(mainProduct.qty)
                    }
                }

                // Matching lines that are waiting for weight add nothing to cnt, and they set
                // isAllWeigh to true, which nothing resets. Every other line adds its lineQty to
                // cnt. Example: one waiting line of 1 and one normal line of 2 give isAllWeigh
                // true and cnt 2.
                if (lineQty.compareTo(BigDecimal.ZERO) > 0 && mainProduct.isWaitWeigh == 1) {
                    if (isAllWeigh == null) {
                        isAllWeigh = true
                    }
                } else {
                    cnt = cnt.add(lineQty)
                }

                if (lineQty.compareTo(BigDecimal.ZERO) > 0) {
                    lineCnt++
                }

                // Counts matching lines with a positive quantity that are either weighing products
                // waiting for weight or products that are not weighed. This count is shown in the
                // waiting label when more than one line matches.
                if ((mainProduct.sdkProduct.isWeighting && lineQty.compareTo(BigDecimal.ZERO) > 0 && mainProduct.isWaitWeigh == 1) || (!mainProduct.sdkProduct.isWeighting && lineQty.compareTo(BigDecimal.ZERO) > 0)) {
                    waitWeighCnt++
                }
            }
        }

        val root = v.findViewById<ConstraintLayout>(ViewIds.root_ll)
        // The background is reset on every bind, so a recycled view does not keep another
        // background.
        root.setBackgroundDrawable(context.resources.getDrawable(R.drawable.main_product_item_bg))

        // Nothing in the cart for this product: the count, the delete button and the waiting label
        // are all hidden.
        if ((cnt.compareTo(BigDecimal.ZERO) <= 0) && isAllWeigh != true) {
            // 数字
            v.findViewById<TextView>(ViewIds.cnt_tv).visibility = View.GONE
            // 叉叉
            v.findViewById<LinearLayout>(ViewIds.del_ll).visibility = View.GONE
            // 待称重
            v.findViewById<TextView>(ViewIds.wait_weigh_tv).visibility = View.GONE
        } else {
            // 数量
            val cntStr = MoneyFormatter.formatNumber(cnt, "", 3)
            v.findViewById<TextView>(ViewIds.cnt_tv).text = cntStr

            if (isAllWeigh == true) {
                v.findViewById<TextView>(ViewIds.wait_weigh_tv).visibility =
                    View.VISIBLE
                // 数量
                v.findViewById<TextView>(ViewIds.cnt_tv).visibility = View.GONE
                // With several matching lines, the label shows the waiting text, a newline, then
                // waitWeighCnt followed by the cnt_fen string. With a single line, it shows the
                // waiting text only.
                if (lineCnt > 1) {
                    // 待称重条数，商品行数
                    v.findViewById<TextView>(ViewIds.wait_weigh_tv).text =
                        ValueConverter.getString(
                            R.string.wait_weigh
                        ) + "\n" + waitWeighCnt + ValueConverter.getString(R.string.cnt_fen)
                } else {
                    //  待称重
                    v.findViewById<TextView>(ViewIds.wait_weigh_tv).text =
                        ValueConverter.getString(R.string.wait_weigh)
                }
            } else {
                // 待称重
                v.findViewById<TextView>(ViewIds.wait_weigh_tv).visibility = View.GONE
                // 数量
                v.findViewById<TextView>(ViewIds.cnt_tv).visibility = View.VISIBLE
            }

            // A count that spans more than one cart line cannot be edited from this row, so a
            // toast points the user to the cart. Otherwise the listener receives the uid and the
            // summed count.
            v.findViewById<TextView>(ViewIds.cnt_tv).setOnClickListener { v: View? ->
                if (lineCnt > 1) {
                    (context as BaseActivity).showToast("请前往购物车修改！")
                } else if (listener != null) {
                    listener.onCountClick(product.sdkProduct.uid, cnt)
                }
            }

            // A count above one shows the decrease icon, and a count of one or less shows the
            // delete icon. Both icons report onDeleteClick with the product uid.
            if (cnt.compareTo(BigDecimal.ONE) > 0) {
                // 叉叉
                v.findViewById<ImageView>(ViewIds.del_iv).setImageResource(R.drawable.ic_quantity_cut)
            } else {
                // 叉叉
                v.findViewById<ImageView>(ViewIds.del_iv).setImageResource(R.drawable.ic_quantity_del)
            }
            // 删除
            v.findViewById<LinearLayout>(ViewIds.del_ll).visibility = View.VISIBLE
            v.findViewById<LinearLayout>(ViewIds.del_ll).setOnClickListener { view: View? ->
                if (listener != null) {
                    listener.onDeleteClick(product.sdkProduct.uid)
                }
            }
        }
    }

    private fun bindPhotoCount(v: View, product: Product) {
        // The photo entry is shown only when a user is logged in, the product has an SdkProduct,
        // and ProductPermissionHelper allows that user to view photos for this uid. Fast repeated
        // taps are dropped before the photo screen is started.
        if (AppSession.currentUser == null || product.sdkProduct == null || !(ProductPermissionHelper.getInstance()
                .canViewPhotos(product.sdkProduct.uid, AppSession.currentUser.uid))
        ) {
            v.findViewById<TextView>(ViewIds.photo_count_tv).visibility = View.GONE
        } else {
            v.findViewById<TextView>(ViewIds.photo_count_tv).visibility = View.VISIBLE
            v.findViewById<TextView>(ViewIds.photo_count_tv).setOnClickListener { view: View? ->
                if (ClickThrottle.isFastClick()) {
                    return@setOnClickListener
                }
                ActivityNavigator.startProductPhotoActivity(context, product, AppRouter.INSTANCE.getLaunchMode())
            }
        }
    }

    override fun bindView(view: View, context: Context?, cursor: Cursor?) {
        // Reads the row under the cursor and, for grouped products, replaces it with a sibling and
        // sums the siblings' stock before binding.
        var p: Product = dataManager.cursorToProduct(cursor)

        var stockAmount: BigDecimal = BigDecimal.ZERO
        if (p.isHasMore() && !TextUtils.isEmpty(p.getSdkProduct().getAttribute5())) {
            // Queries every product that shares this attribute5. Their stock is summed whether or
            // not one of them replaces p.
            val productList: MutableList<SdkProduct> = dataManager.queryProducts(
                "attribute5=?",
                arrayOf(p.getSdkProduct().getAttribute5())
            )
            if (!productList.isEmpty()) {
                for (sdkProduct: SdkProduct in productList) {
                    // A sibling with attribute7 "1" replaces p and keeps the cursor row's min and
                    // max price and display barcode. If several siblings qualify, the last one in
                    // the query order wins.
                    if ("1" == sdkProduct.getAttribute7()) {
                        val moreProduct = Product(sdkProduct, AppSession.getDefaultQty(sdkProduct))
                        moreProduct.setShowMinPrice(p.showMinPrice)
                        moreProduct.setShowMaxPrice(p.showMaxPrice)
                        moreProduct.setShowBarcode(p.showBarcode)
                        moreProduct.setHasMore(true)
                        p = moreProduct
                    }
                    stockAmount = stockAmount.add(sdkProduct.getStock())
                }
            }
        }

        val sdkProduct: SdkProduct? = p.getSdkProduct()
        val holder: Holder = view.getTag() as Holder
        // The name, image and stock badge are bound only when the holder shows a different
        // SdkProduct, compared with !=, which uses equals. The price and cart state below are
        // always refreshed.
        if (holder.sdkProduct == null || holder.sdkProduct != sdkProduct) {
            holder.bind(p, stockAmount)
        }

        // 绑定价格和购物车相关信息
        bindCountAndPrice(view, p)

        // 绑定照片数量
        bindPhotoCount(view, p)
    }

    /**
     * Inflates the row layout and stores a Holder as the view tag. bindView casts that tag back to
     * Holder, so every row must come from here.
     */
    override fun newView(context: Context?, cursor: Cursor?, parent: ViewGroup?): View {
        val view: View =
            LayoutInflater.from(this.context).inflate(R.layout.adapter_chinese_food_product, parent, false)

        view.setTag(Holder(view))
        return view
    }


    /**
     * Keeps the SdkProduct last bound to a row, so bindView can skip rebinding the static parts
     * when the row shows the same product again.
     */
    inner class Holder(private val itemView: View) {
        val sdkProduct: SdkProduct?
            get() = this.currentSdkProduct


        private var currentSdkProduct: SdkProduct? = null

        private fun onRowClick(view: View?, product: Product) {
            if (listener != null) {
                listener.onProductClick(product.getSdkProduct().getUid(), null, null)
            }
        }

        private fun bindImage(sdkProduct: SdkProduct) {
            val cover: SdkProductImage? = sdkProduct.getCover() // 存放原路径,方便判断是否一致
            // The image view's tag holds the cover path that was last loaded. Comparing it with
            // the new path avoids reloading the same image when the row is rebound.
            val oldCoverPath = itemView.findViewById<RoundAngleImageView2>(ViewIds.img).getTag() as String?

            itemView.findViewById<RoundAngleImageView2>(ViewIds.img).setDefaultImageResId(ColorRes.getDefaultImageResId())
            itemView.findViewById<RoundAngleImageView2>(ViewIds.img).setErrorImageResId(ColorRes.getDefaultImageResId())
            itemView.findViewById<RoundAngleImageView2>(ViewIds.img)
                .setOnClickListener { view: View? -> onImageClick(sdkProduct, view) }

            val newCoverPath = if (cover == null) null else cover.getPath()
            if (StringUtil.isEmpty(newCoverPath)) {
                itemView.findViewById<RoundAngleImageView2>(ViewIds.img)
                    .setImageUrl(null, ManagerApp.getImageLoader())
                itemView.findViewById<RoundAngleImageView2>(ViewIds.img).setTag(null)
            } else {
                // The image loads only when the path changed, using ApiConstants' prefix plus the
                // relative cover path. An empty new path clears both the image and the tag.
                if (StringUtil.isEmpty(oldCoverPath) || oldCoverPath != newCoverPath) {
                    itemView.findViewById<RoundAngleImageView2>(ViewIds.img)
                        .setImageUrl(ApiConstants.getImageUrlPrefix() + newCoverPath, ManagerApp.getImageLoader())
                    itemView.findViewById<RoundAngleImageView2>(ViewIds.img).setTag(newCoverPath)
                }
            }
        }

        private fun onImageClick(sdkProduct: SdkProduct, view: View?) {
            if (ClickThrottle.isFastClick()) {
                return
            }

            if (listener != null) {
                listener.onImageClick(sdkProduct.getUid())
            }
        }

        fun bind(product: Product, allStock: BigDecimal) {
            itemView.findViewById<TextView>(ViewIds.name_tv).text =
                product.getSdkProduct().getName()

            bindImage(product.getSdkProduct())

            // The out-of-stock badge is hidden when the cart cache has enough stock for one unit,
            // or when the summed sibling stock is positive. Otherwise it shows when userOption's
            // getStockBelowZero is not 0.
            val matchStock: Boolean =
                AppSession.productCache.hasEnoughStock(product.getSdkProduct(), BigDecimal.ONE)

            if (matchStock) {
                itemView.findViewById<ImageView>(ViewIds.out_of_store_iv).visibility = View.INVISIBLE
            } else {
                if (allStock.compareTo(BigDecimal.ZERO) > 0) {
                    itemView.findViewById<ImageView>(ViewIds.out_of_store_iv).visibility = View.INVISIBLE
                } else {
                    if (AppSession.userOption != null && AppSession.userOption.getStockBelowZero() != 0) {
                        itemView.findViewById<ImageView>(ViewIds.out_of_store_iv).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<ImageView>(ViewIds.out_of_store_iv).visibility = View.INVISIBLE
                    }
                    // Regardless of the user option, the badge is forced visible when
                    // ProductDbHelper has any row for this uid with sellState "1".
                    if (ProductDbHelper.getInstance().query(
                            "productUid=? AND sellState=?",
                            arrayOf("" + product.getSdkProduct().getUid(), "1")
                        ).size > 0
                    ) {
                        itemView.findViewById<ImageView>(ViewIds.out_of_store_iv).visibility = View.VISIBLE
                    }
                }
            }

            // The row click is attached only when a promotion pass product uid is set; otherwise a
            // recycled row drops the click of the product it showed before.
            if (product.getPromotionPassProductUid() != 0L) {
                itemView.setOnClickListener { view: View? -> onRowClick(view, product) }
            } else {
                itemView.setOnClickListener(null)
            }

            // Set last, so the comparison in bindView sees this product only after the whole bind
            // has finished.
            this.currentSdkProduct = product.getSdkProduct()
        }
    }
}

/*
 * Shows a searchable product list where the user picks products to print labels for, sets how many
 * labels each gets, and hands the chosen set to the label print screen. A SearchEvent starts
 * SearchProductTask, which fills ProductAdapter. Row taps toggle adapter positions in
 * selectedPositions, and getPrintQty works out each product's quantity from printType, printCount
 * and customQtyMap. Pop-up activities send back new quantities or a new print type through
 * onActivityResult. Confirming copies the selection into AppSession.current.labelPrintProducts and
 * opens the print screen, and that list is emptied again when the print screen returns.
 */
package cn.valririo.www.android_phone_pos.activity.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiConstants
import cn.valririo.www.android_phone_pos.base.BaseFragment
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.android_phone_pos.view.RecyclerViewItemDecoration
import cn.valririo.www.android_phone_pos.view.quickadapter.QuickAdapter
import cn.valririo.www.android_phone_pos.view.quickadapter.QuickViewHolder
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.Product
import cn.valririo.www.otto.SearchEvent
import cn.valririo.www.util.AppSettings
import cn.valririo.www.util.ImagePathUtil
import cn.valririo.www.util.ListUtils
import cn.valririo.www.util.MoneyFormatter
import cn.valririo.www.util.NetworkUtil
import cn.valririo.www.util.StringUtil
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.SdkProductImage
import com.android.volley.toolbox.NetworkImageView
import app.config.ConfigHelper
import dao.ProductImageTable
import com.squareup.otto.Subscribe
import kotlinx.android.synthetic.main.fragment_label_print_item.*
import app.location.ActivityNavigator
import app.location.ColorRes
import app.session.AppSession
import java.math.BigDecimal

class LabelPrintItemFragment : BaseFragment() {

    /**
     * Holds adapter positions rather than products, so they only make sense for the current list.
     * SearchProductTask clears them whenever a new result arrives.
     */
    internal val selectedPositions = ArrayList<Int>()

    internal lateinit var adapter: ProductAdapter

    /**
     * Fixed label count kept as text. MoneyFormatter parses it when printType is 1, and cancel_tv
     * displays it.
     */
    private var printCount = "1"

    /**
     * Holds quantities the user set per product in the pop-up. As a HashMap it matches keys
     * through SdkProduct's equals and hashCode, and getPrintQty reads it only while printType is
     * 0.
     */
    private val customQtyMap = HashMap<SdkProduct, BigDecimal>()

    // 0: print by stock or per-product quantity, 1: print a fixed count
    internal var printType = 1

    /**
     * The select-all control has three states: activated when every row is checked, selected when
     * only some are, and neither when none are. Example: 3 of 5 rows checked gives isSelected true
     * and isActivated false. onSelectAllClick reads isActivated to choose between clearing and
     * checking all.
     */
    internal fun updateSelectAllState() {
        select_all_ll.isActivated = false
        select_all_ll.isSelected = false

        if (ListUtils.isNotEmpty(selectedPositions)) {
            if (selectedPositions.size == adapter.getData().size) {
                select_all_ll.isActivated = true
            } else {
                select_all_ll.isSelected = true
            }
        } else {
            select_all_ll.isActivated = false
        }
    }

    /**
     * Lets the hosting LabelPrintItemActivity react before each user action. It does nothing if
     * the fragment has no activity, the activity is destroyed, or the activity is of another type.
     */
    private fun notifyActivity() {
        val activity = activity
        if (activity != null && !requireActivity().isDestroyed) {
            if (activity is LabelPrintItemActivity) {
                activity.onFragmentAction()
            }
        }
    }

    /**
     * With printType 0, a custom quantity from customQtyMap wins over the product's stock. With
     * printType 1, every product gets printCount. Example: printType 1 and printCount "3" give 3
     * for every row, whatever the stock.
     */
    private fun getPrintQty(sdkProduct: SdkProduct): BigDecimal {
        return if (printType == 0) {
            if (customQtyMap.containsKey(sdkProduct)) {
                customQtyMap[sdkProduct]!!
            } else {
                sdkProduct.stock
            }
        } else {
            MoneyFormatter.parseDecimal(printCount)
        }
    }

    /**
     * Builds Product objects in the order the rows were checked, not in list order. Positions
     * outside the current data range are skipped.
     */
    private fun getSelectedProducts(): ArrayList<Product> {
        val productList = ArrayList<Product>()

        for (i in selectedPositions.indices) {
            val position = selectedPositions[i]
            if (position >= 0 && position < adapter.getData().size) {
                val sdkProduct = adapter.getItem(position)
                val product = Product(sdkProduct, getPrintQty(sdkProduct))
                productList.add(product)
            }
        }

        return productList
    }

    override fun initViews() {
        recyclerview.layoutManager = LinearLayoutManager(activity)
        recyclerview.addItemDecoration(RecyclerViewItemDecoration(resources.getColor(R.color.listDivider), 1, 0))

        adapter = ProductAdapter()
        recyclerview.adapter = adapter
        // Tapping a row toggles whether its position is checked. Only that row and the select-all
        // state are then refreshed.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (selectedPositions.indexOf(position) > -1) {
                selectedPositions.remove(position)
            } else {
                selectedPositions.add(position)
            }
            adapter.notifyItemChanged(position)
            updateSelectAllState()
        }

        // A tap on count_fl (registered in the adapter constructor) first notifies the activity.
        // In fixed-count mode a row's count cannot be edited. Otherwise the quantity pop-up opens
        // with the current quantity and the position, and its answer comes back under request code
        // 84.
        adapter.setOnItemChildClickListener { _, _, position ->
            notifyActivity()

            if (printType == 1) {
                return@setOnItemChildClickListener
            }

            val intent = Intent(activity, PopLabelPrintProductNumberActivity::class.java)
            val sdkProduct = adapter.getItem(position)
            val product = Product(sdkProduct, getPrintQty(sdkProduct))
            intent.putExtra("product", product)
            intent.putExtra("position", position)
            startActivityForResult(intent, 84)
        }

        select_all_ll.setOnClickListener { onSelectAllClick(it) }

        // cancel_tv shows the current print mode and opens the print type pop-up.
        cancel_tv.text = getString(R.string.label_print_count, printCount)
        cancel_tv.setOnClickListener { onPrintTypeClick(it) }
        confirm_tv.setOnClickListener { onConfirmClick(it) }
    }

    /**
     * If every row was checked (activated), clearing leaves none checked. Otherwise, a partial
     * selection included, every position gets checked. Example: 2 of 5 checked becomes all 5.
     */
    private fun onSelectAllClick(view: View) {
        selectedPositions.clear()
        if (!select_all_ll.isActivated) {
            for (i in adapter.getData().indices) {
                selectedPositions.add(i)
            }
        }
        adapter.notifyDataSetChanged()

        updateSelectAllState()
    }

    private fun onPrintTypeClick(view: View) {
        notifyActivity()

        val intent = Intent(activity, PopLabelPrintProductTypeActivity::class.java)
        intent.putExtra("type", printType)
        intent.putExtra("count", printCount)

        ActivityNavigator.startLabelPrintType(activity, intent)
    }

    /**
     * Labels are sent only if at least one selected product has a quantity above zero. The whole
     * selection, zero-quantity products included, is then stored in the session and the print
     * screen opens. Otherwise one of two warnings is shown.
     */
    private fun onConfirmClick(view: View) {
        notifyActivity()

        val productList = getSelectedProducts()
        if (productList.size > 0) {
            for (product in productList) {
                if (product.qty > BigDecimal.ZERO) {
                    AppSession.current.labelPrintProducts.clear()
                    AppSession.current.labelPrintProducts.addAll(productList)

                    ActivityNavigator.startLabelPrint(activity, false)
                    return
                }
            }

            showToast(R.string.label_print_product_qty_zero_warn)
        } else {
            showToast(R.string.no_label_print_product_warn)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 84 answers the per-product quantity pop-up. The returned qty is stored for whatever
        // product now sits at the returned position.
        if (requestCode == 84) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val product = data.getSerializableExtra("product") as Product
                val position = data.getIntExtra("position", -1)
                if (position >= 0) {
                    val sdkProduct = adapter.getItem(position)
                    customQtyMap[sdkProduct] = product.qty

                    adapter.notifyItemChanged(position)
                }
            }
        } else if (requestCode == ActivityNavigator.REQUEST_LABEL_PRINT) {
            AppSession.current.labelPrintProducts.clear()
            if (resultCode == Activity.RESULT_OK) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            } else {
                activity?.finish()
            }
        } else if (requestCode == ActivityNavigator.REQUEST_LABEL_PRINT_TYPE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val newPrintType = data.getIntExtra("type", 0)
                // Work is skipped only when the type stays 0. Choosing type 1 again still applies
                // a possibly new count. Example: 0 to 0 changes nothing, while 1 to 1 with count
                // "5" updates the label text and the rows.
                if (printType != newPrintType || newPrintType != 0) {
                    printType = newPrintType

                    if (newPrintType == 1) {
                        // A result of type 1 must carry a "count" extra, or the !! throws.
                        printCount = data.getStringExtra("count")!!
                        cancel_tv.text = getString(R.string.label_print_count, printCount)
                    } else {
                        cancel_tv.text = getString(R.string.label_print_stock)
                    }

                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_label_print_item, container, false)
        onRootViewInflated()

        return rootView
    }

    /**
     * initViews runs here because the synthetic view references need rootView, which onCreateView
     * has just inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Each SearchEvent from the Otto bus starts a background SearchProductTask, whose result
     * replaces the list.
     */
    @Subscribe
    fun searchProduct(event: SearchEvent) {
        NetworkUtil.execute(SearchProductTask(event, this))
    }

    /**
     * Exposes isActive so that SearchProductTask can check the fragment before touching its views.
     */
    internal fun isFragmentActive(): Boolean {
        return isActive()
    }

    inner class ProductAdapter : QuickAdapter<SdkProduct, QuickViewHolder> {

        constructor() : super(R.layout.item_label_print_product) {
            addChildClickViewIds(R.id.count_fl)
        }

        /**
         * Looks up cover images for the product's barcode in the local table and keeps the last
         * one with a non-empty path, after normalizing it. The view's tag remembers the loaded
         * path, so a recycled view already showing that image is not reloaded. With no path, the
         * default image is shown and the tag is cleared.
         */
        private fun loadProductImage(netImage: NetworkImageView, sdkProduct: SdkProduct) {
            val coverImages = ProductImageTable.getInstance().query("barcode=? AND isCover=?", arrayOf(sdkProduct.barcode, "1"))
            var sdkProductImage: SdkProductImage? = null
            if (coverImages.size > 0) {
                for (tempProductImage in coverImages) {
                    if (!tempProductImage.path.isNullOrEmpty()) {
                        tempProductImage.path = ImagePathUtil.normalizePath(tempProductImage.path)
                        sdkProductImage = tempProductImage
                    }
                }
            }

            val tempTag: String? = netImage.tag as String?
            val picPath = sdkProductImage?.path

            netImage.setDefaultImageResId(ColorRes.getDefaultImageRes())
            netImage.setErrorImageResId(ColorRes.getDefaultImageRes())

            if (picPath.isNullOrEmpty()) {
                netImage.setImageUrl(null, ManagerApp.getImageLoader())
                netImage.tag = null
            } else {
                // Skip reloading when the view already shows this image
                if (!StringUtil.isEmpty(tempTag) && tempTag == sdkProductImage!!.path) {
                    return
                }

                val prefix: String = ApiConstants.getImageUrlPrefix()
                val imgUrl = "$prefix${sdkProductImage!!.path}"
                netImage.setImageUrl(imgUrl, ManagerApp.getImageLoader())
                netImage.tag = sdkProductImage!!.path
            }
        }

        /**
         * Each row shows the image, the name, either attribute5 or the barcode depending on a
         * setting, and the quantity from getPrintQty. Because of that quantity, a change of
         * printType needs notifyDataSetChanged.
         */
        override fun convert(holder: QuickViewHolder, sdkProduct: SdkProduct) {
            val position = getItemPosition(sdkProduct)

            loadProductImage(holder.getView(R.id.picture_iv), sdkProduct)
            holder.setText(R.id.name_tv, sdkProduct.name)
            holder.setText(R.id.barcode_tv, if (AppSettings.showAttribute5AsBarcode()) sdkProduct.attribute5 else sdkProduct.barcode)
            holder.setText(R.id.count_tv, MoneyFormatter.formatNumber(getPrintQty(sdkProduct)))

            // Show only the attributes before the article number, separated by spaces
            var attr: String? = ConfigHelper.getProductAttribute(sdkProduct)
            if (attr.isNullOrEmpty()) {
                attr = ""
            } else {
                val artNoDesc = ManagerApp.getInstance().getString(R.string.art_no)
                // Example: for "Red,L," followed by the art_no text, the index is above 0, so
                // "Red,L," is kept and shown as "Red L ". An index of 0 means the text starts with
                // the article number, so nothing is shown.
                val artNoDescIndex = attr.indexOf(artNoDesc)
                if (artNoDescIndex == 0) {
                    attr = ""
                } else if (artNoDescIndex > 0) {
                    attr = attr.substring(0, artNoDescIndex).replace(",", " ")
                } else {
                    attr = attr.replace(",", " ")
                }
            }
            holder.setText(R.id.attr_tv, attr)
            // The check mark follows selectedPositions, using the position found by
            // getItemPosition.
            holder.getView<View>(R.id.check_iv).isActivated = selectedPositions.indexOf(position) > -1

            // The count area is highlighted when the quantity is a fixed count or was set by hand.
            // It stays plain while it shows stock.
            holder.getView<View>(R.id.count_fl).isSelected = printType == 1 || customQtyMap.containsKey(sdkProduct)
        }
    }
}

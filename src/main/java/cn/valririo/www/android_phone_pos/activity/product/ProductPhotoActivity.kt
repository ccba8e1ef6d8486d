/*
 * Lists every stored image of the product passed as "product", under its name, one square row per
 * image. Image rows are found by the product's barcode and their paths are normalized. Each row
 * loads the image URL prefix plus that path through the app's shared image loader. The confirm
 * view is hidden, as there is nothing to pick.
 */
package cn.valririo.www.android_phone_pos.activity.product

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import api.ApiConstants
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.Product
import cn.valririo.www.util.ImagePathUtil
import com.android.volley.toolbox.NetworkImageView
import dao.ProductImageTable

/**
 * The photos of a product ("product"), loaded from the image server, one under the other.
 */
class ProductPhotoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_list)
        val product = intent.getSerializableExtra("product") as Product
        findViewById<TextView>(R.id.title_tv)!!.text = product.sdkProduct.name
        findViewById<View>(R.id.confirm_tv)!!.visibility = View.GONE
        // mapNotNull drops rows with a null path and any path the normalizing returns as null, so
        // every list item is a non-null path.
        val paths = ProductImageTable.getInstance().query("barcode=?", arrayOf(product.sdkProduct.barcode ?: ""))
            .mapNotNull { it.path?.let(ImagePathUtil::normalizePath) }
        findViewById<ListView>(R.id.list_lv)!!.adapter = object : ArrayAdapter<String>(this, 0, paths) {
            override fun getView(position: Int, convertView: View?, parent: android.view.ViewGroup): View {
                // Recycled rows are reused; a new row is as tall as the screen is wide (720 by 720
                // on a 720-pixel screen), with FIT_CENTER scaling the picture inside.
                val image = convertView as? NetworkImageView ?: NetworkImageView(context).apply {
                    layoutParams = android.widget.AbsListView.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.widthPixels
                    )
                    scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
                }
                image.setImageUrl(ApiConstants.getImageUrlPrefix() + getItem(position), cn.valririo.www.app.ManagerApp.getImageLoader())
                return image
            }
        }
    }
}

/*
 * Writes rows straight into the app database returned by DbHelper.getDatabase(), one row per call,
 * with each product and its optional brand link keyed by the same uid. Tags link a product to a
 * tag by uid.
 */
package testsupport

import android.content.ContentValues
import app.dao.DbHelper

/** Rows of the shop's products, brands and tags that the stock-taking screens read. */
object StockRows {

    fun product(uid: Long, name: String, barcode: String, stock: Int, categoryUid: Long = 0, brandUid: Long? = null) {
        val db = DbHelper.getDatabase()
        db.insert("product", null, ContentValues().apply {
            put("uid", uid)
            put("name", name)
            put("barcode", barcode)
            put("stock", stock)
            put("categoryUid", categoryUid)
        })
        // With brandUid null, no productcommonattribute row is written, so the product has no
        // brand row at all.
        if (brandUid != null) {
            db.insert("productcommonattribute", null, ContentValues().apply {
                put("productUid", uid)
                put("brandUid", brandUid)
            })
        }
    }

    fun tag(productUid: Long, tagUid: Long) {
        DbHelper.getDatabase().insert("productTagMapping", null, ContentValues().apply {
            put("productUid", productUid)
            put("productTagUid", tagUid)
        })
    }
}

/*
 * Inserts bare product and category rows straight into the test database so that DAO tests have
 * rows to join against.
 */
package app.dao

import android.content.ContentValues

/** Rows of the plain tables (product, category) that the DAO tests join with. */
object TestRows {

    /**
     * noStock is put as given, so the default leaves the column null.
     */
    fun product(uid: Long, categoryUid: Long, enable: Int = 1, noStock: Int? = null) {
        DatabaseManager.getDatabase().insert("product", null, ContentValues().apply {
            put("uid", uid)
            put("categoryUid", categoryUid)
            put("enable", enable)
            put("noStock", noStock)
        })
    }

    /**
     * A non-null order also adds a categoryOption row keyed by sdkCategoryUid with that
     * categoryOrder. Without an order, the category gets no such row.
     */
    fun category(uid: Long, name: String, order: Int? = null) {
        val db = DatabaseManager.getDatabase()
        db.insert("category", null, ContentValues().apply {
            put("uid", uid)
            put("name", name)
        })
        if (order != null) {
            db.insert("categoryOption", null, ContentValues().apply {
                put("sdkCategoryUid", uid)
                put("categoryOrder", order)
            })
        }
    }
}

/*
 * Links each pass product to the products it includes, one row per link, each with its own unique
 * uid. Reads come back filtered by the caller and ordered by insertion.
 */
package dao

import app.dao.BaseDao
import cn.garravan.valririo.sync.entity.SyncPassProductItem

/**
 * The courses (products) each pass product covers.
 */
object PassProductItemManager : BaseDao() {

    init {
        tableName = "passproductitem"
    }

    val instance: PassProductItemManager
        get() = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`passProductUid` BIGINT(19) NOT NULL," +
                "`productUid` BIGINT(19) NOT NULL," +
                "UNIQUE(`uid`)" +
                ");"
        )
        return true
    }

    /** The items that match the selection (every one for a null selection), in stored order. */
    fun getDatas(selection: String?, args: Array<String>?): List<SyncPassProductItem> {
        val items = ArrayList<SyncPassProductItem>()
        // Ordering by the autoincrement id returns items in insertion order. A pass product
        // covering three products yields three rows sharing its passProductUid.
        val cursor = db.query(tableName, arrayOf("uid", "passProductUid", "productUid"), selection, args, null, null, "id")
        while (cursor.moveToNext()) {
            val item = SyncPassProductItem()
            item.uid = cursor.getLong(0)
            item.passProductUid = cursor.getLong(1)
            item.productUid = cursor.getLong(2)
            items.add(item)
        }
        cursor.close()
        return items
    }
}

/*
 * Records which tags each product carries, one row per product and tag pair. Rows are read back by
 * a selection the caller supplies.
 */
package dao

import app.dao.BaseDao
import cn.valririo.www.vo.SdkProductTagMapping

/**
 * The tags given to products: one row per product and tag.
 */
object ProductTagMappingDao : BaseDao() {

    init {
        tableName = "productTagMapping"
    }

    @JvmStatic
    fun getInstance(): ProductTagMappingDao = this

    override fun createTable(): Boolean {
        // No unique key is declared, so the same product and tag pair can be stored more than
        // once. ProductManager's tag count goes through an IN subquery over productUid, so each
        // product still counts once there.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`productTagUid` BIGINT(19) NOT NULL" +
                ");"
        )
        return true
    }

    fun query(selection: String, args: Array<String>): List<SdkProductTagMapping> {
        val mappings = ArrayList<SdkProductTagMapping>()
        // The getLong(0) and getLong(1) calls below depend on this projection order.
        val cursor = db.query(tableName, arrayOf("productUid", "productTagUid"), selection, args, null, null, null)
        while (cursor.moveToNext()) {
            val mapping = SdkProductTagMapping()
            mapping.productUid = cursor.getLong(0)
            mapping.productTagUid = cursor.getLong(1)
            mappings.add(mapping)
        }
        cursor.close()
        return mappings
    }
}

/*
 * Keeps the rows that link a product uid to an attribute uid with an optional suggest value, and
 * reads them back as SdkProductAttributeMapping objects. AttributeDao's package query joins this
 * table on productAttributeUid.
 */
package app.dao

import cn.valririo.www.vo.SdkProductAttributeMapping

/**
 * The attributes each product has (its tastes and price-changing flags).
 */
object AttributeMappingDao : BaseDao() {

    init {
        tableName = "productAttributeMapping"
    }

    @JvmStatic
    fun getInstance(): AttributeMappingDao = this

    override fun createTable(): Boolean {
        // There is no UNIQUE clause, so the same product and attribute pair can be stored more
        // than once.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`productAttributeUid` BIGINT(19) NOT NULL," +
                "`suggest` SMALLINT(4)" +
                ");"
        )
        return true
    }

    fun searchData(selection: String, args: Array<String>): List<SdkProductAttributeMapping> {
        val mappings = ArrayList<SdkProductAttributeMapping>()
        // No ordering is given, so row order is left to SQLite. Selection and args cannot be null
        // here.
        val cursor = db.query(tableName, arrayOf("productUid", "productAttributeUid", "suggest"), selection, args, null, null, null)
        while (cursor.moveToNext()) {
            val mapping = SdkProductAttributeMapping()
            mapping.productUid = cursor.getLong(0)
            mapping.productAttributeUid = cursor.getLong(1)
            // A NULL suggest stays null instead of becoming the 0 that getInt would return.
            mapping.suggest = if (cursor.isNull(2)) null else cursor.getInt(2)
            mappings.add(mapping)
        }
        cursor.close()
        return mappings
    }
}

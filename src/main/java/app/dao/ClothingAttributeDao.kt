/*
 * Stores the clothing label text of each product and reads the rows back as
 * SdkProductAttributeForClothing objects. The fields are material, origin place, standard and STC.
 * The UNIQUE productUid allows at most one row per product.
 */
package app.dao

import cn.valririo.www.vo.SdkProductAttributeForClothing

/**
 * The clothing label fields of each clothing product.
 */
object ClothingAttributeDao : BaseDao() {

    init {
        tableName = "productAttributeForClothing"
    }

    @JvmStatic
    fun getInstance(): ClothingAttributeDao = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`material` VARCHAR(128)," +
                "`originalPlace` VARCHAR(128)," +
                "`performStandard` VARCHAR(128)," +
                "`STC` VARCHAR(64)," +
                "UNIQUE(`productUid`)" +
                ");"
        )
        // A failing execSQL throws, so the method returns true or does not return.
        return true
    }

    fun searchData(selection: String, args: Array<String>): List<SdkProductAttributeForClothing> {
        val rows = ArrayList<SdkProductAttributeForClothing>()
        // No ordering is given. Because productUid is unique, a selection on one product returns
        // zero or one row.
        val cursor = db.query(
            tableName, arrayOf("productUid", "material", "originalPlace", "performStandard", "STC"),
            selection, args, null, null, null
        )
        while (cursor.moveToNext()) {
            val row = SdkProductAttributeForClothing()
            row.productUid = cursor.getLong(0)
            row.material = cursor.getString(1)
            row.originalPlace = cursor.getString(2)
            row.performStandard = cursor.getString(3)
            // STC goes through its setter. Any of the four text columns can be null.
            row.setSTC(cursor.getString(4))
            rows.add(row)
        }
        cursor.close()
        return rows
    }
}

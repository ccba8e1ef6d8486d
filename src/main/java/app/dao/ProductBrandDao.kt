/*
 * Stores product brands in the productBrand table, one row per unique uid, and reads them back as
 * SdkProductBrand objects.
 */
package app.dao

import cn.valririo.www.mo.SdkProductBrand

/**
 * The product brands.
 */
object ProductBrandDao : BaseDao() {

    init {
        tableName = "productBrand"
    }

    @JvmStatic
    fun getInstance(): ProductBrandDao = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`name` VARCHAR(128)," +
                "UNIQUE(`uid`)" +
                ");"
        )
        return true
    }

    /**
     * The selection and args go to the query unchanged. The null orderBy leaves the row order to
     * SQLite. Indexes 0 and 1 follow the uid, name projection.
     */
    fun searchData(selection: String, args: Array<String>): List<SdkProductBrand> {
        val brands = ArrayList<SdkProductBrand>()
        val cursor = db.query(tableName, arrayOf("uid", "name"), selection, args, null, null, null)
        while (cursor.moveToNext()) {
            val brand = SdkProductBrand()
            brand.uid = cursor.getLong(0)
            brand.name = cursor.getString(1)
            brands.add(brand)
        }
        cursor.close()
        return brands
    }
}

/*
 * Stores attribute packages under a unique uid with their name and reads them back as
 * SdkProductAttributePackage objects in uid order. AttributeDao joins this table on uid to name a
 * product's packages.
 */
package app.dao

import cn.valririo.www.vo.SdkProductAttributePackage

/**
 * Product attribute packages (taste groups).
 */
object AttributePackageDao : BaseDao() {

    init {
        tableName = "productAttributePackage"
    }

    @JvmStatic
    fun getInstance(): AttributePackageDao = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`packageName` VARCHAR(64)," +
                "UNIQUE(`uid`)" +
                ");"
        )
        return true
    }

    fun searchData(selection: String?, args: Array<String>?): List<SdkProductAttributePackage> {
        val packages = ArrayList<SdkProductAttributePackage>()
        // A null selection with null args returns every package. Ordering by uid keeps repeated
        // reads in the same order.
        val cursor = db.query(tableName, arrayOf("uid", "packageName"), selection, args, null, null, "uid")
        while (cursor.moveToNext()) {
            val attributePackage = SdkProductAttributePackage()
            attributePackage.uid = cursor.getLong(0)
            // packageName can be null because the column has no NOT NULL.
            attributePackage.packageName = cursor.getString(1)
            packages.add(attributePackage)
        }
        cursor.close()
        return packages
    }
}

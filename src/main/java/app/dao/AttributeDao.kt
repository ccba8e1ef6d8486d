/*
 * Maps the productAttribute table to SdkProductAttribute objects and finds the attribute packages
 * a product's attributes belong to. DatabaseManager calls createTable when it opens the database.
 * searchData reads only the uid and name columns. getProductPackageValues joins the mapping table
 * of AttributeMappingDao and the package table of AttributePackageDao, so it needs both of their
 * tables to exist.
 */
package app.dao

import cn.valririo.www.mo.SelectValue
import cn.valririo.www.vo.SdkProductAttribute

/**
 * Product attributes: the tastes of an attribute package and the price-changing flags (group
 * "priceChanging").
 */
object AttributeDao : BaseDao() {

    init {
        // createTable and every query read the lateinit tableName, so it must be set here; reading
        // it unset throws.
        tableName = "productAttribute"
    }

    @JvmStatic
    fun getInstance(): AttributeDao = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`packageUid` BIGINT(19)," +
                "`attributeGroup` VARCHAR(64)," +
                "`attributeName` VARCHAR(64)," +
                "UNIQUE(`uid`)" +
                ");"
        )
        // A failing execSQL throws instead of returning false.
        return true
    }

    fun searchData(selection: String?, args: Array<String>?): List<SdkProductAttribute> {
        val attributes = ArrayList<SdkProductAttribute>()
        // Only uid and attributeName are filled; packageUid and attributeGroup keep the object's
        // defaults. A null selection returns every row, ordered by uid.
        val cursor = db.query(tableName, arrayOf("uid", "attributeName"), selection, args, null, null, "uid")
        while (cursor.moveToNext()) {
            val attribute = SdkProductAttribute()
            attribute.uid = cursor.getLong(0)
            attribute.attributeName = cursor.getString(1)
            attributes.add(attribute)
        }
        cursor.close()
        return attributes
    }

    /** The attribute packages (taste groups) the product's attributes belong to, as name/uid. */
    fun getProductPackageValues(productUid: Long): ArrayList<SelectValue> {
        val values = ArrayList<SelectValue>()
        // DISTINCT lists a package once even when the product maps to several of its attributes.
        // For example, attributes 11 and 12 in package 5 give one entry for 5. An attribute with a
        // NULL packageUid drops out of the inner join.
        val cursor = db.rawQuery(
            "SELECT DISTINCT pkg.uid, pkg.packageName FROM productAttributeMapping m " +
                "INNER JOIN $tableName a ON a.uid=m.productAttributeUid " +
                "INNER JOIN productAttributePackage pkg ON pkg.uid=a.packageUid " +
                "WHERE m.productUid=? ORDER BY pkg.uid",
            arrayOf(productUid.toString())
        )
        while (cursor.moveToNext()) {
            // SelectValue takes the name (column 1) first and the uid (column 0) second.
            values.add(SelectValue(cursor.getString(1), cursor.getLong(0)))
        }
        cursor.close()
        return values
    }
}

/*
 * Answers area-scoped stock questions over ProductAreaStock, which stores one stock figure per
 * product and area pair. The count and category lookups join this table with product. They keep
 * only enabled products whose noStock is null or 0, and they also drop case products when the
 * session config says to hide them. findStock reads the stored figure for a single pair.
 */
package app.dao2

import app.config.ConfigHelper
import app.dao.BaseDao
import app.dao.DbHelper
import app.dao.SdkCategoryMapper
import app.session.AppSession
import app.session.CurrencyText
import cn.valririo.www.vo.SdkCategoryOption
import java.math.BigDecimal

object ProductAreaStockDao : BaseDao() {
    init {
        tableName = "ProductAreaStock"
    }

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`userId` INT(10) NOT NULL," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`areaUid` BIGINT(19) NOT NULL," +
                "`stock` DECIMAL(11,3) NOT NULL," +
                "`createDatetime` DATETIME NOT NULL," +
                "`sysUpdateDatetime` DATETIME NOT NULL," +
                "UNIQUE(productUid,areaUid)" +
                ");"
        )
        return true
    }

    fun countProductsInArea(areaUid: Long): Long {
        // The hide flag is read from the session config on every call, so a config change applies
        // to the next query.
        val isHideCaseProduct = ConfigHelper.hideCaseProduct(AppSession.instance.config)
        // When the flag is off, the trailing clause is an empty string and the filter ends after
        // the noStock test.
        return DbHelper.count(
            "$tableName pas INNER JOIN product ON product.uid=pas.productUid",
            "areaUid=? AND " +
                " product.enable=1 AND (product.noStock IS NULL OR product.noStock=0) " +
                if (isHideCaseProduct) " AND (product.iscaseproduct IS NULL OR product.iscaseproduct=0) " else "",
            arrayOf(areaUid.toString())
        )
    }

    fun findCategoriesInArea(areaUid: Long): List<SdkCategoryOption> {
        val isHideCaseProduct = ConfigHelper.hideCaseProduct(AppSession.instance.config)
        // GROUP BY returns one row per category, however many area products share it. Categories
        // without a categoryOption row sort last: orders 2, none and 1 come out as 1, 2, then the
        // unordered one.
        val categorySql = """
            SELECT ctg.* FROM category ctg INNER JOIN product ON ctg.uid=product.categoryUid
             LEFT JOIN categoryOption ctgOpt ON ctgOpt.sdkCategoryUid=ctg.uid 
             WHERE product.uid IN (SELECT productUid FROM $tableName WHERE areaUid=$areaUid) 
                AND  product.enable=1 AND (product.noStock IS NULL OR product.noStock=0) ${if (isHideCaseProduct) " AND (product.iscaseproduct IS NULL OR product.iscaseproduct=0) " else ""}
             GROUP BY ctg.uid ORDER BY IFNULL(ctgOpt.categoryOrder, 9999999)
        """.trimIndent()

        val categories = SdkCategoryMapper.readCategories(db.rawQuery(categorySql, null))
        // The capacity leaves one extra slot for the uncategorized entry.
        val options = ArrayList<SdkCategoryOption>(categories.size + 1)
        for (category in categories) {
            options.add(SdkCategoryMapper.createSdkCategoryOption(category))
        }

        // Products of this area without a category get an extra "null" category entry.
        val hasUncategorizedSql = """
                product.uid IN (SELECT productUid FROM $tableName WHERE areaUid=$areaUid) 
                    AND product.categoryUid=0 AND  product.enable=1 AND (product.noStock IS NULL OR product.noStock=0) ${if (isHideCaseProduct) " AND (product.iscaseproduct IS NULL OR product.iscaseproduct=0) " else ""}
                    LIMIT 1
            """.trimIndent()
        // A product with no category has categoryUid 0. The resulting entry is appended after all
        // ordered categories, and only its existence matters, not the count.
        if (DbHelper.count("product", hasUncategorizedSql, null) > 0) {
            options.add(SdkCategoryMapper.createSdkCategoryOption(CurrencyText.getNullCategory()))
        }

        return options
    }

    fun findStock(areaUid: Long, productUid: Long): BigDecimal? {
        // UNIQUE(productUid, areaUid) lets at most one row match.
        val cursor = db.query(tableName, arrayOf("stock"), "areaUid=$areaUid AND productUid=$productUid", null, null, null, null)
        var stock: BigDecimal? = null
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val value = cursor.getString(0)
                // stock is NOT NULL, so null is returned only when the pair has no row. Otherwise
                // the stored value's text form is parsed; for example, "12.5" becomes 12.5.
                stock = value?.let { BigDecimal(it) }
            }
            cursor.close()
        }
        return stock
    }
}

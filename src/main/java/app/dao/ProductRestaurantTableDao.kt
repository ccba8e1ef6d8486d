/*
 * Keeps a mapping from products to restaurant tables and answers, for one table, which categories
 * have products available there. Both queries left-join product to this table. A product with no
 * mapping row counts at every table, while a mapped product counts only where a row names the
 * given table. Only products with enable=1 count.
 */
package app.dao

import cn.valririo.www.vo.SdkCategory

/**
 * 产品&餐台表
 */
object ProductRestaurantTableDao : BaseDao() {
    init {
        tableName = "productRestaurantTable"
    }

    override fun createTable(): Boolean {
        val sql =
            """CREATE TABLE IF NOT EXISTS $tableName (
                `id` INTEGER PRIMARY KEY AUTOINCREMENT,
                `userId` INT(10) NOT NULL,
                `productUid` BIGINT(19) NOT NULL,
                `tableUid` BIGINT(19) NOT NULL /*'关联restauranttable.uid'*/, 
                `createDatetime` DATETIME DEFAULT NULL, 
                `sysUpdateDatetime` DATETIME DEFAULT NULL);
            """.trimMargin()

        db.execSQL(sql)

        // The index on tableUid serves the tableUid filter used by both queries below.
        val idxTableUid = "CREATE INDEX IF NOT EXISTS `tableUidIdx` ON `productRestaurantTable` (`tableUid`);"
        db.execSQL(idxTableUid)

        return true
    }

    /**
     * Returns the distinct uids, among the given categories, that have at least one enabled
     * product usable at tableUid. An empty input returns an empty list before any query, since IN
     * () is not valid SQL.
     */
    fun queryCategoryIds(categorys: MutableList<SdkCategory>, tableUid: Long): MutableList<Long> {
        val categoryIds = mutableListOf<Long>()
        if (categorys.isEmpty()) {
            return categoryIds
        }
        // The uids are joined into a literal list that is spliced into the IN clause: uids 3, 7
        // and 12 give "3,7,12". Only tableUid is a bound parameter.
        val builder = StringBuilder()
        for (i in categorys.indices) {
            val categoryUid = categorys[i].uid
            builder.append(categoryUid)
            if (i != categorys.size - 1) {
                builder.append(",")
            }
        }
        val cursor = db.query(
            "product LEFT JOIN productRestaurantTable rt ON rt.productUid=product.uid",
            arrayOf("DISTINCT product.categoryUid as ctgUid"),
            "product.categoryUid IN ($builder) AND product.enable=1 AND (rt.tableUid IS NULL OR rt.tableUid=?)",
            arrayOf("$tableUid"),
            null, null, null
        )

        cursor?.let {
            if (it.moveToFirst()) {
                while (!it.isAfterLast) {
                    val categoryUid = it.getLong(0)
                    categoryIds.add(categoryUid)
                    it.moveToNext()
                }
            }
            it.close()
        }

        return categoryIds
    }

    /**
     * True when any enabled product in categoryUid is usable at tableUid, judged from the cursor's
     * row count alone.
     */
    fun existsProduct(categoryUid: Long, tableUid: Long): Boolean {
        var result = false
        val cursor = db.query(
            "product LEFT JOIN productRestaurantTable rt ON rt.productUid=product.uid",
            arrayOf("product.uid"),
            "product.categoryUid=? AND product.enable=1 AND (rt.tableUid IS NULL OR rt.tableUid=?)",
            arrayOf(categoryUid.toString(), tableUid.toString()),
            null, null, null
        )
        cursor?.let {
            if (it.count > 0) {
                result = true
            }

            it.close()
        }
        return result
    }
}

/*
 * Stores promotion combo categories keyed by uid and reads them back in display order.
 * queryCategories takes an optional WHERE clause with bound arguments. It maps each row by column
 * position, so its indices follow the column order in createTable.
 */
package app.dao

import cn.garravan.valririo.sync.entity.SyncPromotionComboCategory
import cn.valririo.www.util.ValueConverter

object PromotionComboCategoryDao : BaseDao() {
    init {
        tableName = "promotionComboCategory"
    }

    override fun createTable(): Boolean {
        val sql =
            """CREATE TABLE IF NOT EXISTS `$tableName` (
                `id` INTEGER PRIMARY KEY AUTOINCREMENT,
                `userId` INT(10) NOT NULL,
                `uid` BIGINT(19) NOT NULL,
                `name` VARCHAR(255) NOT NULL,
                `enable` SMALLINT(4) NOT NULL /*'1有效，-1删除'*/,
                `displayOrder` INT(10) DEFAULT NULL /*'排序'*/,
                `hideFromClient` SMALLINT(4) DEFAULT NULL /*'是否在客户端销售隐藏 0/NULL-否，1-是'*/,
                `createdDatetime` DATETIME,
                `updatedDatetime` DATETIME,
                UNIQUE(`uid`)
            )
            """.trimIndent()
        db.execSQL(sql)
        return true
    }


    /**
     * Sorting uses IFNULL(displayOrder, 9999) and then id. With displayOrder values 2, NULL and 1,
     * rows come back as 1, then 2, then the NULL one, and equal keys keep id order. The id column
     * itself is not copied to the entity.
     */
    fun queryCategories(searchKeywords: String?, conditions: Array<String>?): List<SyncPromotionComboCategory> {
        val list = ArrayList<SyncPromotionComboCategory>()
        val cursor = db.query(
            tableName,
            null,
            searchKeywords,
            conditions,
            null,
            null,
            "IFNULL(displayOrder, 9999),id"
        )

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val category = SyncPromotionComboCategory()
                    category.userId = cursor.getLong(1)
                    category.uid = cursor.getLong(2)
                    category.name = cursor.getString(3)
                    category.enable = cursor.getInt(4)
                    // A NULL displayOrder becomes 9999999 on the entity, whereas a NULL
                    // hideFromClient is simply left unset.
                    category.displayOrder = if (cursor.isNull(5)) 9999999 else cursor.getInt(5)
                    if (!cursor.isNull(6)) {
                        category.hideFromClient = cursor.getInt(6)
                    }
                    category.createdDatetime = ValueConverter.stringToDate(cursor.getString(7))
                    category.updatedDatetime = ValueConverter.stringToDate(cursor.getString(8))

                    list.add(category)
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }

        return list
    }
}

/*
 * Stores each product's sale options in productoption, where UNIQUE(productUid) keeps one row per
 * product. searchData turns the rows it selects into SyncProductOption objects.
 */
package app.dao

import cn.garravan.valririo.sync.entity.SyncProductOption

/**
 * Products' sale options (hidden from the online shop or from self-service kiosks): one row per
 * product.
 */
object ProductOptionDao : BaseDao() {

    init {
        tableName = "productoption"
    }

    @JvmStatic
    fun getInstance(): ProductOptionDao = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`userId` INT(10)," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`hideFromEShop` SMALLINT(4)," +
                "`hideFromSelfService` SMALLINT(4)," +
                "UNIQUE(`productUid`)" +
                ");"
        )
        return true
    }

    fun searchData(selection: String, args: Array<String>): List<SyncProductOption> {
        val options = ArrayList<SyncProductOption>()
        // The column indexes read in the loop follow this projection's order.
        val cursor = db.query(
            tableName, arrayOf("productUid", "userId", "hideFromEShop", "hideFromSelfService"),
            selection, args, null, null, null
        )
        while (cursor.moveToNext()) {
            val option = SyncProductOption()
            option.productUid = cursor.getLong(0)
            option.userId = cursor.getInt(1)
            // Both hide flags can be NULL in the table. The isNull checks carry NULL through as
            // null instead of a number, so "not set" stays distinct from an explicit 0.
            option.hideFromEShop = if (cursor.isNull(2)) null else cursor.getInt(2)
            option.hideFromSelfService = if (cursor.isNull(3)) null else cursor.getInt(3)
            options.add(option)
        }
        cursor.close()
        return options
    }
}

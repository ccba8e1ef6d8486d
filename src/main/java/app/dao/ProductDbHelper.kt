package app.dao

/**
 * Product sell states: one row per product; sell state 1 shows the product as out of stock.
 */
object ProductDbHelper : BaseDao() {

    init {
        tableName = "productSellState"
    }

    @JvmStatic
    fun getInstance(): ProductDbHelper = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`sellState` SMALLINT(4) NOT NULL," +
                "UNIQUE(`productUid`)" +
                ");"
        )
        return true
    }

    /** The product uids of the rows that match the selection. */
    fun query(selection: String?, args: Array<String>?): List<Long> {
        val uids = ArrayList<Long>()
        val cursor = db.query(tableName, arrayOf("productUid"), selection, args, null, null, null)
        while (cursor.moveToNext()) {
            uids.add(cursor.getLong(0))
        }
        cursor.close()
        return uids
    }
}

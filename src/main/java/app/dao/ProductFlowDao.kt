package app.dao

/**
 * Product flows (stock transfers) sent to this store, and whether each was confirmed.
 */
object ProductFlowDao : BaseDao() {

    init {
        tableName = "productFlow"
    }

    @JvmStatic
    fun instance(): ProductFlowDao = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`confirmed` SMALLINT(4) NOT NULL DEFAULT 0" +
                ");"
        )
        return true
    }

    /** The number of rows that match the selection. */
    fun count(selection: String, args: Array<String>): Int {
        return DbHelper.count(tableName, selection, args).toInt()
    }
}

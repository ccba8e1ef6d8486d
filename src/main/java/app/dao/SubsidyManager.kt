package app.dao

/**
 * The store's meal subsidy rules, synced from the server; their presence decides whether a
 * customer's subsidy is asked for at checkout.
 */
object SubsidyManager : BaseDao() {

    init {
        tableName = "subsidyRule"
    }

    @JvmStatic
    fun getInstance(): SubsidyManager = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "UNIQUE(`uid`)" +
                ");"
        )
        return true
    }

    /** The number of rules stored. */
    fun count(): Long = DbHelper.count(tableName, "1=1", null)
}

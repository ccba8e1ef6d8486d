package app.dao

/**
 * The orders placed online (web/app orders) and their state.
 */
object WebOrderDao : BaseDao() {

    init {
        tableName = "webOrder"
    }

    @JvmStatic
    fun instance(): WebOrderDao = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`state` SMALLINT(4) NOT NULL DEFAULT 0" +
                ");"
        )
        return true
    }

    /** The number of rows that match the selection. */
    fun count(selection: String, args: Array<String>): Int {
        return DbHelper.count(tableName, selection, args).toInt()
    }
}

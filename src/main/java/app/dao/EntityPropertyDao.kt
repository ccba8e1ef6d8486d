package app.dao

/**
 * Extra properties of products, categories and attributes (their display names): one value per
 * property code and entity uid.
 */
object EntityPropertyDao : BaseDao() {

    init {
        tableName = "entityProperty"
    }

    @JvmStatic
    val instance: EntityPropertyDao
        get() = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`entityPropertyCode` INT(10) NOT NULL," +
                "`entityUid` BIGINT(19) NOT NULL," +
                "`value` VARCHAR(255)," +
                "UNIQUE(`entityPropertyCode`,`entityUid`)" +
                ");"
        )
        return true
    }

    /** The value of the first row that matches the selection, or null when none does. */
    fun queryValue(selection: String, args: Array<String>): String? {
        val cursor = db.query(tableName, arrayOf("value"), selection, args, null, null, null, "1")
        try {
            return if (cursor.moveToFirst()) cursor.getString(0) else null
        } finally {
            cursor.close()
        }
    }
}

package app.dao

/**
 * The setting plans the server sends (a set of settings to apply to this device), and whether one
 * is enabled and waiting.
 */
object SettingPlanDao : BaseDao() {

    init {
        tableName = "settingPlan"
    }

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`enable` SMALLINT(4) NOT NULL DEFAULT 0," +
                "UNIQUE(`uid`)" +
                ");"
        )
        return true
    }

    /** Whether an enabled setting plan is stored. */
    fun isEnabled(): Boolean = DbHelper.count(tableName, "enable=?", arrayOf("1")) > 0
}

/*
 * Creates the table linking each cashier uid to an area uid for a user, with an index on the pair.
 */
package app.dao

/**
 * @Class: 收银员与区域的映射
 */
object CashierAreaMappingDao : BaseDao() {

    init {
        tableName = "cashierAreaMapping"
    }

    override fun createTable(): Boolean {
        // db is assigned here first, so the statements below run against the database
        // DatabaseManager returns.
        db = DatabaseManager.getDatabase()
        val sql = """CREATE TABLE IF NOT EXISTS `$tableName` (
                `id` INTEGER PRIMARY KEY,
                `userId` INT(10) NOT NULL,
                `cashierUid` BIGINT(19) NOT NULL,
                `areaUid` BIGINT(19) NOT NULL);
                """.trimIndent()
        db.execSQL(sql)

        db.execSQL("CREATE INDEX IF NOT EXISTS `uk_cashierUid_areaUid` ON `$tableName` (`cashierUid`, `areaUid`);")
        return true
    }
}

package app.dao

import cn.valririo.www.vo.SdkCashier

/**
 * The shop's cashiers (table cashier): job number, password and the permissions granted, as a
 * comma-separated list of auth uids.
 */
object CashierDao : BaseDao() {

    init {
        tableName = "cashier"
    }

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`name` VARCHAR(64)," +
                "`jobNumber` VARCHAR(32)," +
                "`password` VARCHAR(64)," +
                "`authUids` TEXT," +
                "UNIQUE(`uid`)" +
                ");"
        )
        return true
    }

    /** The cashier with job number [jobNumber]; null when there is none. */
    fun findByJobNumber(jobNumber: String): SdkCashier? {
        val cursor = db.query(
            tableName, arrayOf("uid", "name", "jobNumber", "password", "authUids"), "jobNumber=?", arrayOf(jobNumber),
            null, null, null
        )
        try {
            if (!cursor.moveToFirst()) return null
            val cashier = SdkCashier()
            cashier.uid = cursor.getLong(0)
            cashier.name = cursor.getString(1)
            cashier.jobNumber = cursor.getString(2)
            cashier.password = cursor.getString(3)
            cursor.getString(4)?.split(",")?.filter { it.isNotBlank() }?.forEach { cashier.authUids.add(it.trim().toLong()) }
            return cashier
        } finally {
            cursor.close()
        }
    }
}

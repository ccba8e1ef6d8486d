package app.dao

/**
 * The batches of the products kept in batches: one row per product batch.
 */
object ProductBatchTable : BaseDao() {

    init {
        tableName = "productBatch"
    }

    @JvmStatic
    fun getInstance(): ProductBatchTable = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`batchNo` VARCHAR(64)," +
                "`enabled` SMALLINT(4) NOT NULL DEFAULT 1" +
                ");"
        )
        return true
    }

    /** The batch numbers of the rows that match the selection. */
    fun queryWhere(selection: String, args: Array<String>): List<String?> {
        val batchNos = ArrayList<String?>()
        val cursor = db.query(tableName, arrayOf("batchNo"), selection, args, null, null, null)
        while (cursor.moveToNext()) {
            batchNos.add(cursor.getString(0))
        }
        cursor.close()
        return batchNos
    }
}

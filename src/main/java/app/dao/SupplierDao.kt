/*
 * Stores suppliers one row per unique server uid and maps the rows back to SdkSupplier objects for
 * callers that pass their own where-clause.
 */
package app.dao

import cn.valririo.www.vo.SdkSupplier

/**
 * The store's product suppliers.
 */
object SupplierDao : BaseDao() {

    init {
        tableName = "supplier"
    }

    @JvmStatic
    fun getInstance(): SupplierDao = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`name` VARCHAR(128)," +
                "UNIQUE(`uid`)" +
                ");"
        )
        return true
    }

    fun searchData(selection: String, args: Array<String>): List<SdkSupplier> {
        val suppliers = ArrayList<SdkSupplier>()
        // Columns are read by position, so uid and name must stay in this order for the getLong(0)
        // and getString(1) below; with no orderBy, rows come in whatever order the database
        // returns.
        val cursor = db.query(tableName, arrayOf("uid", "name"), selection, args, null, null, null)
        while (cursor.moveToNext()) {
            val supplier = SdkSupplier()
            supplier.uid = cursor.getLong(0)
            supplier.name = cursor.getString(1)
            suppliers.add(supplier)
        }
        cursor.close()
        return suppliers
    }
}

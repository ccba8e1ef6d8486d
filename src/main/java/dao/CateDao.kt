/*
 * Keeps one row per product, with the uids of its printers held together in a single text column,
 * and reads rows back by a selection the caller supplies.
 */
package dao

import app.dao.BaseDao
import cn.valririo.www.vo.SdkProductPrinter

/**
 * The kitchen printers each product prints on.
 */
object CateDao : BaseDao() {

    init {
        tableName = "productPrinter"
    }

    @JvmStatic
    fun getInstance(): CateDao = this

    override fun createTable(): Boolean {
        // IF NOT EXISTS lets this run on every start without touching existing rows. UNIQUE on
        // productUid allows at most one printer list per product.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`printerUids` VARCHAR(512)," +
                "UNIQUE(`productUid`)" +
                ");"
        )
        return true
    }

    fun searchData(selection: String, args: Array<String>): List<SdkProductPrinter> {
        val rows = ArrayList<SdkProductPrinter>()
        // The getLong(0) and getString(1) calls below depend on this projection order. The
        // selection and args go straight to SQLite, so each placeholder needs a matching arg.
        val cursor = db.query(tableName, arrayOf("productUid", "printerUids"), selection, args, null, null, null)
        while (cursor.moveToNext()) {
            val row = SdkProductPrinter()
            row.productUid = cursor.getLong(0)
            row.printerUids = cursor.getString(1)
            rows.add(row)
        }
        cursor.close()
        return rows
    }
}

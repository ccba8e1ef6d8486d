/*
 * Keeps counted quantities for stock-taking scheme tasks in one SQLite table, unique on scheme,
 * task and product uid. createTable has to run before query or insert, and all three use BaseDao's
 * db handle. Quantities are stored as plain decimal strings: insert writes them with
 * toPlainString, and query reads them back through ValueConverter.toDecimal. query also looks up
 * each row's product in ProductManager, so every result carries a product object.
 */
package dao

import android.content.ContentValues
import app.dao.BaseDao
import cn.valririo.www.util.ValueConverter
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.StocktakingSchemeTaskResult
import com.tencent.wcdb.database.SQLiteDatabase

/**
 * The quantities counted in stock-taking scheme tasks: one row per scheme, task and product (uid)
 * holding the running total.
 */
object StocktakingSchemeTaskResultDao : BaseDao() {

    init {
        tableName = "stocktakingSchemeTaskResult"
    }

    @JvmStatic
    fun getInstance(): StocktakingSchemeTaskResultDao = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`schemeUid` BIGINT(19) NOT NULL," +
                "`schemeTaskUid` BIGINT(19) NOT NULL," +
                "`uid` BIGINT(19) NOT NULL," +
                "`quantity` DECIMAL(11,3)," +
                "`createDatetime` DATETIME," +
                "`sysUpdateDatetime` DATETIME," +
                "`rfidCardEpc` VARCHAR(64)," +
                "UNIQUE(`schemeUid`,`schemeTaskUid`,`uid`)" +
                ");"
        )
        return true
    }

    /** The rows matching [selection], each with its product (a bare one when it is not stored). */
    fun query(selection: String, args: Array<String>): List<StocktakingSchemeTaskResult> {
        val results = ArrayList<StocktakingSchemeTaskResult>()
        // Ordering by id gives insertion order, and a replaced row moves to the end: REPLACE
        // deletes the old row and inserts a new one with a fresh id.
        val cursor = db.query(
            tableName,
            arrayOf("schemeUid", "schemeTaskUid", "uid", "quantity", "createDatetime", "sysUpdateDatetime", "rfidCardEpc"),
            selection, args, null, null, "id"
        )
        while (cursor.moveToNext()) {
            // The getX indexes follow the column array above: uid is index 2, quantity 3.
            // Reordering that array means renumbering every read below.
            val productUid = cursor.getLong(2)
            val product = ProductManager.findProductByUid(productUid) ?: SdkProduct().apply { uid = productUid }
            val result = StocktakingSchemeTaskResult(cursor.getLong(0), cursor.getLong(1), product)
            result.quantity = ValueConverter.toDecimal(cursor.getString(3))
            result.createDatetime = cursor.getString(4)
            result.sysUpdateDatetime = cursor.getString(5)
            result.rfidCardEpc = cursor.getString(6)
            results.add(result)
        }
        cursor.close()
        return results
    }

    /** Writes [result]; it replaces the row of the same scheme, task and product. */
    fun insert(result: StocktakingSchemeTaskResult) {
        val values = ContentValues()
        values.put("schemeUid", result.schemeUid)
        values.put("schemeTaskUid", result.schemeTaskUid)
        values.put("uid", result.uid)
        // A null quantity is stored as SQL NULL. Otherwise toPlainString writes the value without
        // an exponent, so a quantity of 1E+3 is stored as "1000".
        values.put("quantity", result.quantity?.toPlainString())
        values.put("createDatetime", result.createDatetime)
        values.put("sysUpdateDatetime", result.sysUpdateDatetime)
        values.put("rfidCardEpc", result.rfidCardEpc)
        // CONFLICT_REPLACE makes this an upsert on the scheme, task and uid triple. Writing 5 and
        // then 7 for the same product leaves one row holding 7, so callers must pass the new
        // total, not the amount just counted.
        db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
}

package app.dao

import android.content.ContentValues
import com.tencent.wcdb.database.SQLiteDatabase
import java.math.BigDecimal

/**
 * The sale tickets made on this device (table saleTicket): one row per ticket, its content as the
 * JSON sent to the server, and whether the server has it yet.
 */
object SaleTicketDao : BaseDao() {

    init {
        tableName = "saleTicket"
    }

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`datetime` DATETIME," +
                "`customerUid` BIGINT(19)," +
                "`totalAmount` DECIMAL(10,2)," +
                "`content` TEXT," +
                "`uploaded` SMALLINT(4) NOT NULL DEFAULT 0," +
                "UNIQUE(`uid`)" +
                ");"
        )
        return true
    }

    /** Stores the ticket; a ticket stored again replaces its row. */
    fun save(uid: Long, datetime: String, customerUid: Long?, totalAmount: BigDecimal, content: String, uploaded: Boolean) {
        val cv = ContentValues()
        cv.put("uid", uid)
        cv.put("datetime", datetime)
        cv.put("customerUid", customerUid)
        cv.put("totalAmount", totalAmount.toPlainString())
        cv.put("content", content)
        cv.put("uploaded", if (uploaded) 1 else 0)
        db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Records that the server has the ticket. */
    fun markUploaded(uid: Long) {
        val cv = ContentValues()
        cv.put("uploaded", 1)
        db.update(tableName, cv, "uid=?", arrayOf(uid.toString()))
    }
}

/*
 * Writes each fetched ticket as one row keyed by its unique uid, then passes the same ticket on so
 * its items are stored next to it; refund and reversed fall back to 0 when not given.
 */
package app.dao

import android.content.ContentValues
import cn.valririo.www.vo.TicketSimpleInfoForStockTaking
import com.tencent.wcdb.database.SQLiteDatabase

/**
 * The sale tickets fetched for a stock-taking: one row per ticket; their items go to
 * TicketItemStockTakingTable.
 */
object TicketInfoCache : BaseDao() {

    init {
        tableName = "TicketSimpleInfoForStockTaking"
    }

    /**
     * The UNIQUE uid constraint is what lets the CONFLICT_REPLACE insert below find and replace a
     * ticket already stored.
     */
    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`sn` VARCHAR(64)," +
                "`cashierUid` BIGINT(19)," +
                "`datetime` DATETIME," +
                "`reverseTime` DATETIME," +
                "`refund` SMALLINT(4) NOT NULL DEFAULT 0," +
                "`reversed` SMALLINT(4) NOT NULL DEFAULT 0," +
                "UNIQUE(`uid`)" +
                ");"
        )
        return true
    }

    /** Stores the tickets and their items; a ticket stored again replaces its row. */
    fun saveTickets(tickets: List<TicketSimpleInfoForStockTaking>) {
        for (ticket in tickets) {
            val cv = ContentValues()
            cv.put("uid", ticket.uid)
            cv.put("sn", ticket.sn)
            cv.put("cashierUid", ticket.cashierUid)
            cv.put("datetime", ticket.datetime)
            cv.put("reverseTime", ticket.reverseTime)
            cv.put("refund", ticket.refund)
            cv.put("reversed", ticket.reversed)
            // With CONFLICT_REPLACE a ticket whose uid already exists has its old row deleted and
            // a new one inserted, so its autoincrement id changes.
            db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE)
            // Items go in right after their ticket's row, ticket by ticket; an empty list writes
            // nothing.
            TicketItemStockTakingTable.insertTicketItems(ticket)
        }
    }
}

/*
 * Stores one payment result per ticket, keeping its type, data, payment response and config as
 * text columns. save checks for an existing row through queryByTicketUid and then calls insert or
 * update, and both of those build the same column map from the UnionPayResult. query turns rows
 * back into objects by column position, so it depends on the column order in createTable.
 */
package app.dao

import android.content.ContentValues
import cn.valririo.www.vo.UnionPayResult
import com.tencent.wcdb.Cursor

object UnionPayResultDao : BaseDao() {

    init {
        tableName = "unionPayResult"
    }

    /**
     * UNIQUE applies to ticketUid alone, and the lookup and update in save match on ticketUid too.
     */
    override fun createTable(): Boolean {
        val sql = """CREATE TABLE IF NOT EXISTS $tableName (
                `id` INTEGER PRIMARY KEY AUTOINCREMENT,
                `userId` BIGINT(19) NOT NULL,
                `ticketUid` BIGINT(19) NOT NULL,
                `type` TEXT DEFAULT NULL,
                `data` TEXT DEFAULT NULL,
                `payRes` TEXT DEFAULT NULL,
                `paymentConfig` TEXT DEFAULT NULL,
                `datetime` TEXT DEFAULT NULL,
                 UNIQUE(ticketUid));
            """.trimMargin()
        db.execSQL(sql)
        return true
    }

    /**
     * Overwrites every column of the row with this ticketUid, userId included. If no row matches,
     * nothing changes.
     */
    fun update(payResult: UnionPayResult) {
        // Builds the same column map as insert, so the two must stay in step when a column is
        // added.
        val cv = ContentValues()
        cv.put("userId", payResult.userId)
        cv.put("ticketUid", payResult.ticketUid)
        cv.put("type", payResult.type)
        cv.put("data", payResult.data)
        cv.put("payRes", payResult.payRes)
        cv.put("paymentConfig", payResult.paymentConfig)
        cv.put("datetime", payResult.datetime)
        db.update(
            tableName,
            cv,
            "ticketUid=?",
            arrayOf(payResult.ticketUid.toString())
        )
    }

    /**
     * Adds a row without checking for one first. Because ticketUid is UNIQUE, a second insert for
     * the same ticket is rejected, so save is the path for repeat results.
     */
    fun insert(payResult: UnionPayResult) {
        val cv = ContentValues()
        cv.put("userId", payResult.userId)
        cv.put("ticketUid", payResult.ticketUid)
        cv.put("type", payResult.type)
        cv.put("data", payResult.data)
        cv.put("payRes", payResult.payRes)
        cv.put("paymentConfig", payResult.paymentConfig)
        cv.put("datetime", payResult.datetime)
        db.insert(tableName, null, cv)
    }

    /**
     * Upsert keyed on ticketUid. It inserts when the lookup finds no row and otherwise
     * overwrites the stored row.
     */
    fun save(payResult: UnionPayResult) {
        val unionPayResults = queryByTicketUid(payResult)
        if (unionPayResults.isEmpty()) {
            insert(payResult)
        } else {
            update(payResult)
        }
    }

    /**
     * Only the ticketUid of the passed object is used, and its other fields play no part in the
     * lookup. Given the UNIQUE constraint, the list holds at most one entry.
     */
    fun queryByTicketUid(payResult: UnionPayResult): List<UnionPayResult> {
        return query(
            "ticketUid=?",
            arrayOf(payResult.ticketUid.toString())
        )
    }

    /**
     * searchKeywords is a WHERE clause bound against conditions, and null for both returns all
     * rows. Columns are read from index 1, so id is skipped and userId through datetime map to
     * indices 1 to 7 in declared order.
     */
    fun query(searchKeywords: String?, conditions: Array<String>?): MutableList<UnionPayResult> {
        val list = mutableListOf<UnionPayResult>()
        val cursor: Cursor? = db.query(tableName, null, searchKeywords, conditions, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val unionPayResult = UnionPayResult()
                    unionPayResult.userId = cursor.getInt(1)
                    unionPayResult.ticketUid = cursor.getLong(2)
                    unionPayResult.type = cursor.getString(3)
                    unionPayResult.data = cursor.getString(4)
                    unionPayResult.payRes = cursor.getString(5)
                    unionPayResult.paymentConfig = cursor.getString(6)
                    unionPayResult.datetime = cursor.getString(7)

                    list.add(unionPayResult)

                    cursor.moveToNext()
                }
            }
            // The cursor is closed only when the query returned one, and a null cursor yields an
            // empty list.
            cursor.close()
        }
        return list
    }
}

package app.dao

import android.content.ContentValues
import cn.valririo.www.util.ValueConverter
import cn.valririo.www.vo.TicketItemSimpleInfoForStockTaking
import com.tencent.wcdb.database.SQLiteDatabase

/**
 * The batches sold ticket items were taken from, for stock-taking: one row per item and batch.
 */
object StockTakingBatchTable : BaseDao() {

    init {
        tableName = "TicketItemBatchForStockTaking"
    }

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`ticketItemId` BIGINT(19)," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`batchNo` VARCHAR(64)," +
                "`batchStockCost` DECIMAL(10,5)," +
                "`ticketUid` BIGINT(19) NOT NULL," +
                "UNIQUE(`ticketItemId`,`batchNo`)" +
                ");"
        )
        return true
    }

    /**
     * Writes the batch rows of [item], sold on ticket [ticketUid], inside the caller's transaction.
     * Like the item rows, an item stored again replaces its rows.
     */
    fun insertItem(item: TicketItemSimpleInfoForStockTaking, ticketUid: Long) {
        val batches = item.batches ?: return
        for (batch in batches) {
            val cv = ContentValues()
            cv.put("ticketItemId", item.id)
            cv.put("productUid", item.productUid)
            cv.put("batchNo", batch.batchNo)
            cv.put("batchStockCost", ValueConverter.decimalToString(batch.batchStockCost))
            cv.put("ticketUid", ticketUid)
            db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }
}

package app.dao

import android.content.ContentValues
import cn.garravan.valririo.sync.entity.SyncStockTakingPlan
import cn.valririo.www.util.ValueConverter
import java.math.BigDecimal

/**
 * A counted quantity adjusted for what was sold after it was counted: [adjustQty] = counted −
 * [subQty] sold since, in the unit counted ([productUnitUid], [productUnitName]); [batchNo] for a
 * batch's count.
 */
data class SellAdjust(
    val productUid: Long,
    val batchNo: String?,
    val adjustQty: BigDecimal,
    val subQty: BigDecimal,
    val productUnitUid: Long?,
    val productUnitName: String?
)

/**
 * The sale adjustments of a stock-taking (table productSellAdjust): counts taken while the shop
 * kept selling are lowered by the quantities sold after each product (or batch) was counted. Rows
 * are kept under the participant whose count they adjust.
 */
object SellAdjustRepository : BaseDao() {

    private val columns = arrayOf("productUid", "batchNo", "adjustQty", "subQty", "productUnitUid", "productUnitName")

    init {
        tableName = "productSellAdjust"
    }

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`participantUid` BIGINT(19)," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`batchNo` VARCHAR(64)," +
                "`productUnitUid` BIGINT(19)," +
                "`productUnitName` VARCHAR(32)," +
                "`subQty` DECIMAL(11,3)," +
                "`adjustQty` DECIMAL(11,3)," +
                "`hasSub` SMALLINT(4)," +
                "`isAuto` SMALLINT(4)" +
                ");"
        )
        return true
    }

    fun querySellAdjusts(selection: String, args: Array<String>): List<SellAdjust> {
        val adjusts = ArrayList<SellAdjust>()
        val cursor = db.query(tableName, columns, selection, args, null, null, "id")
        while (cursor.moveToNext()) {
            adjusts.add(
                SellAdjust(
                    cursor.getLong(0), cursor.getString(1),
                    ValueConverter.toDecimal(cursor.getString(2)), ValueConverter.toDecimal(cursor.getString(3)),
                    if (cursor.isNull(4)) null else cursor.getLong(4), cursor.getString(5)
                )
            )
        }
        cursor.close()
        return adjusts
    }

    fun queryByParticipantUid(participantUid: Long): List<SellAdjust> =
        querySellAdjusts("participantUid=?", arrayOf(participantUid.toString()))

    /**
     * Adjusts each product counted in [plan] (rows of the plan's participant) by the quantity sold
     * on the stored tickets after it was counted (after [since] when it has no count time).
     */
    fun updateSellAdjusts(plan: SyncStockTakingPlan, since: String) {
        val cursor = db.rawQuery(
            "SELECT pc.uid, pc.updateStock, pc.productUnitUid, pc.productUnitName, " +
                "SUM(${TicketItemStockTakingTable.signedQuantityExpression("item.quantity")}) " +
                "FROM product_check pc INNER JOIN TicketItemSimpleInfoForStockTaking item ON item.productUid=pc.uid " +
                "INNER JOIN TicketSimpleInfoForStockTaking ticket ON ticket.uid=item.ticketUid " +
                "WHERE pc.planUid=? AND pc.participantUid=? AND ticket.datetime>IFNULL(pc.updatedDatetime, ?) " +
                "GROUP BY pc.uid",
            arrayOf(plan.uid.toString(), plan.planType.toString(), since)
        )
        while (cursor.moveToNext()) {
            val counted = ValueConverter.toDecimal(cursor.getString(1))
            val sold = ValueConverter.toDecimal(cursor.getString(4))
            save(plan.planType.toLong(), cursor.getLong(0), null, counted.subtract(sold), sold,
                if (cursor.isNull(2)) null else cursor.getLong(2), cursor.getString(3))
        }
        cursor.close()
    }

    /** As [updateSellAdjusts], for each counted batch (the plan's batch stock) and its sold batches. */
    fun updateBatchSellAdjusts(plan: SyncStockTakingPlan, since: String) {
        val cursor = db.rawQuery(
            "SELECT batch.productUid, batch.productBatchNo, batch.baseUnitStock, " +
                "SUM(${TicketItemStockTakingTable.signedQuantityExpression("sold.batchStockCost")}) " +
                "FROM StockTakingPlanProductBatchStockItem batch " +
                "INNER JOIN TicketItemBatchForStockTaking sold ON sold.productUid=batch.productUid AND sold.batchNo=batch.productBatchNo " +
                "INNER JOIN TicketSimpleInfoForStockTaking ticket ON ticket.uid=sold.ticketUid " +
                "WHERE ticket.datetime>IFNULL(batch.updatedDatetime, ?) GROUP BY batch.productUid, batch.productBatchNo",
            arrayOf(since)
        )
        while (cursor.moveToNext()) {
            val counted = ValueConverter.toDecimal(cursor.getString(2))
            val sold = ValueConverter.toDecimal(cursor.getString(3))
            save(plan.planType.toLong(), cursor.getLong(0), cursor.getString(1), counted.subtract(sold), sold, null, null)
        }
        cursor.close()
    }

    /** Replaces the participant's adjustment of the product (or batch). */
    private fun save(
        participantUid: Long, productUid: Long, batchNo: String?, adjustQty: BigDecimal, subQty: BigDecimal,
        unitUid: Long?, unitName: String?
    ) {
        db.delete(
            tableName, "participantUid=? AND productUid=? AND IFNULL(batchNo,'')=?",
            arrayOf(participantUid.toString(), productUid.toString(), batchNo ?: "")
        )
        val values = ContentValues()
        values.put("participantUid", participantUid)
        values.put("productUid", productUid)
        values.put("batchNo", batchNo)
        values.put("productUnitUid", unitUid)
        values.put("productUnitName", unitName)
        values.put("subQty", subQty.toPlainString())
        values.put("adjustQty", adjustQty.toPlainString())
        values.put("hasSub", 1)
        values.put("isAuto", 1)
        db.insert(tableName, null, values)
    }
}

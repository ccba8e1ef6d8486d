package stock

import android.content.ContentValues
import app.dao.DbHelper
import checking.StockTakingSession
import cn.garravan.valririo.sync.entity.SyncStockTakingPlan
import cn.valririo.www.util.ValueConverter
import cn.valririo.www.vo.SdkProductCK
import cn.valririo.www.vo.SdkStockTakingItem
import java.math.BigDecimal

/**
 * The batches of a stock-taking's products kept in batches: the batch counts taken for the plan
 * (StockTakingPlanProductBatchStockItem), the batches a zero commit sets to zero, and the stock
 * the device shows once a commit has gone through.
 */
object BatchStockHelper {

    /** Fills the item's batches with the batch counts taken for its product. */
    fun fillBatchItems(item: SdkStockTakingItem, plan: SyncStockTakingPlan, sessionUid: Long) {
        val counted = countedBatches(item.productUid)
        item.batchItems = if (counted.isEmpty()) null else counted
    }

    /**
     * With [zeroCommit], the product's enabled batches that [existing] does not hold, each set to
     * zero; otherwise none.
     */
    fun getBatchStockItems(
        productUid: Long, zeroCommit: Boolean, plan: SyncStockTakingPlan, participantUid: Long,
        existing: List<SdkStockTakingItem.BatchItem>?
    ): ArrayList<SdkStockTakingItem.BatchItem> {
        val batches = ArrayList<SdkStockTakingItem.BatchItem>()
        if (!zeroCommit) {
            return batches
        }
        val cursor = DbHelper.getDatabase().rawQuery(
            "SELECT batchNo FROM productBatch WHERE productUid=? AND enabled=1 ORDER BY id", arrayOf(productUid.toString())
        )
        while (cursor.moveToNext()) {
            val batchNo = cursor.getString(0)
            if (existing?.any { it.batchNo == batchNo } != true) {
                batches.add(SdkStockTakingItem.BatchItem(batchNo, BigDecimal.ZERO))
            }
        }
        cursor.close()
        return batches
    }

    /**
     * After a commit the product's stock on the device is its count, in base units: for a product
     * kept in batches the sum of its counted batches (the row's count when none was counted).
     */
    fun updateBatchStock(
        row: SdkProductCK, zeroCommit: Boolean, plan: SyncStockTakingPlan, sessionUid: Long,
        participant: StockTakingSession.Participant
    ) {
        val product = row.sdkProduct
        val batches = if (product.enableBatch) countedBatches(product.uid) else emptyList()
        val stock = if (batches.isEmpty()) {
            product.getBaseUnitQty(row.updateStock, row.productUnitUid)
        } else {
            batches.fold(BigDecimal.ZERO) { sum, batch -> sum.add(batch.newStock) }
        }
        val values = ContentValues()
        values.put("stock", stock.toPlainString())
        DbHelper.getDatabase().update("product", values, "uid=?", arrayOf(product.uid.toString()))
    }

    private fun countedBatches(productUid: Long): MutableList<SdkStockTakingItem.BatchItem> {
        val batches = ArrayList<SdkStockTakingItem.BatchItem>()
        val cursor = DbHelper.getDatabase().rawQuery(
            "SELECT productBatchNo, baseUnitStock FROM StockTakingPlanProductBatchStockItem WHERE productUid=? ORDER BY id",
            arrayOf(productUid.toString())
        )
        while (cursor.moveToNext()) {
            batches.add(SdkStockTakingItem.BatchItem(cursor.getString(0), ValueConverter.toDecimal(cursor.getString(1))))
        }
        cursor.close()
        return batches
    }
}

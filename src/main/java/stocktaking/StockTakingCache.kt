package stocktaking

import app.dao.DbHelper

/**
 * The data a stock-taking keeps on the device until it is committed: the counted rows, the
 * counted batch stock, the sale adjustments and the sale tickets fetched for it.
 */
object StockTakingCache {

    /** Drops it all, once a commit has gone through. */
    @JvmStatic
    fun clear() {
        val db = DbHelper.getDatabase()
        for (table in arrayOf(
            "product_check", "StockTakingPlanProductBatchStockItem", "productSellAdjust",
            "TicketSimpleInfoForStockTaking", "TicketItemSimpleInfoForStockTaking", "TicketItemBatchForStockTaking"
        )) {
            db.delete(table, null, null)
        }
    }
}

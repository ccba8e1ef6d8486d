package statistics

import app.dao.DbHelper
import app.dao.ProductCkRepository
import app.dao.TicketItemStockTakingTable
import checking.StockTakingSession
import cn.garravan.valririo.sync.entity.SyncStockTakingPlan

/**
 * The summary counts of a stock-taking plan, from the rows counted for it (product_check rows of
 * the plan under the participant the plan's type names, as the commit uploads them).
 */
object CountCalculator {

    /**
     * Six counts of products: 0 the plan covers, 1 counted, 2 counted above their stock, 3
     * counted below it, 4 not counted yet, 5 sold since the plan started.
     */
    fun calculate(plan: SyncStockTakingPlan): LongArray {
        val uids = StockTakingSession.getSelectedUids()
        val counted = "product_check pc LEFT JOIN product p ON p.uid=pc.uid"
        val rows = "pc.planUid=? AND pc.participantUid=?"
        val args = arrayOf(plan.uid.toString(), plan.planType.toString())
        return longArrayOf(
            ProductCkRepository.countPlanProducts(plan.planType, *uids),
            DbHelper.count(counted, rows, args),
            DbHelper.count(counted, "$rows AND pc.updateStock>IFNULL(p.stock,0)", args),
            DbHelper.count(counted, "$rows AND pc.updateStock<IFNULL(p.stock,0)", args),
            ProductCkRepository.getUncheckedProductUids(plan.uid, plan.planType, *uids).size.toLong(),
            TicketItemStockTakingTable.countSellProducts(plan)
        )
    }
}

/*
 * Exercises TicketItemStockTakingTable over tickets stored by TicketInfoCache. The plan's
 * createTime and the category uids in StockTakingSession.selectedUids limit which ticket items
 * count. countSellProducts, getSellQuantities, queryStockCheckCursor and queryProductSellDetails
 * are each checked against one data set. The session selection is global state, so it is emptied
 * after each test.
 */
package app.dao

import android.content.ContentValues
import checking.StockTakingSession
import cn.garravan.valririo.sync.entity.SyncStockTakingPlan
import cn.valririo.www.util.ValueConverter
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.TicketItemBatchForStockTaking
import cn.valririo.www.vo.TicketItemSimpleInfoForStockTaking
import cn.valririo.www.vo.TicketSimpleInfoForStockTaking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class TicketItemStockTakingTableTest {

    @After
    fun clearSession() {
        StockTakingSession.selectedUids = LongArray(0)
    }

    /**
     * Giving a batchNo makes the item carry one batch, whose batchStockCost equals the item
     * quantity.
     */
    private fun item(id: Long, productUid: Long, qty: String, batchNo: String? = null) =
        TicketItemSimpleInfoForStockTaking().apply {
            this.id = id
            this.productUid = productUid
            quantity = BigDecimal(qty)
            if (batchNo != null) {
                batches = listOf(TicketItemBatchForStockTaking().apply {
                    this.batchNo = batchNo
                    batchStockCost = BigDecimal(qty)
                })
            }
        }

    /**
     * Every ticket gets sn "SN" plus its uid and cashier 7, which matches the cashier row inserted
     * in the test.
     */
    private fun ticket(uid: Long, datetime: String, refund: Int, vararg items: TicketItemSimpleInfoForStockTaking) =
        TicketSimpleInfoForStockTaking().apply {
            this.uid = uid
            sn = "SN$uid"
            cashierUid = 7
            this.datetime = datetime
            this.refund = refund
            this.items = items.toList()
        }

    /**
     * Puts each value as its string form, whatever its Kotlin type.
     */
    private fun row(table: String, vararg pairs: Pair<String, Any>) {
        DatabaseManager.getDatabase().insert(table, null, ContentValues().apply {
            for ((k, v) in pairs) put(k, v.toString())
        })
    }

    @Test
    fun storedTicketItemsGiveTheSalesOfThePlansCategoriesSinceItStarted() {
        // Category 10 holds products 1 and 2 (2 is kept in batches), category 20 holds product 3.
        TestRows.product(1, 10)
        TestRows.product(2, 10)
        TestRows.product(3, 20)
        for (uid in 1L..3L) row("product_check", "uid" to uid, "name" to "P$uid")
        row("cashier", "uid" to 7, "name" to "Ann", "jobNumber" to "007")
        // Product 2 has one batch, B1, with a baseUnitStock of 9 in the plan's batch stock rows
        // and a matching productBatch row.
        row("StockTakingPlanProductBatchStockItem", "productUid" to 2, "productBatchNo" to "B1", "baseUnitStock" to 9)
        row("productBatch", "productUid" to 2, "batchNo" to "B1")

        val plan = SyncStockTakingPlan().apply {
            planType = -9999
            // Tickets dated before this time are not counted.
            createTime = ValueConverter.parseDatetime("2024-05-01 08:00:00")
        }
        // In the sale, product 1 has items of 3 and -1, product 3 sells 5 (but sits in category
        // 20), and product 2 sells 2 from batch B1.
        val sale = ticket(100, "2024-05-01 09:00:00", 0, item(2, 1, "3"), item(3, 3, "5"), item(4, 2, "2", "B1"), item(5, 1, "-1"))
        TicketInfoCache.saveTickets(listOf(
            // Before the plan started: not counted.
            ticket(99, "2024-04-30 10:00:00", 0, item(1, 1, "4")),
            sale,
            ticket(101, "2024-05-01 10:00:00", 1, item(6, 1, "1"))
        ))
        // Storing a ticket again replaces its rows.
        TicketInfoCache.saveTickets(listOf(sale))
        // Only category 10 is selected; the queries below read this value.
        StockTakingSession.selectedUids = longArrayOf(10)

        // Products 1 and 2 are the only ones in category 10 sold after the plan's createTime. This
        // gives 2; ticket 99 is too early and product 3 is in category 20.
        assertEquals(2L, TicketItemStockTakingTable.countSellProducts(plan))
        val quantities = TicketItemStockTakingTable.getSellQuantities(plan).associateBy { it.productUid }
        assertEquals(setOf(1L, 2L), quantities.keys)
        // For product 1, sellQuantity is the 3 sold, refundQuantity is 1, and totalSales is the
        // net 3 - 1 = 2.
        assertEquals(0, BigDecimal("3").compareTo(quantities.getValue(1).sellQuantity))
        assertEquals(0, BigDecimal("1").compareTo(quantities.getValue(1).refundQuantity))
        assertEquals(0, BigDecimal("2").compareTo(quantities.getValue(1).totalSales))

        // The check list: product 1 from its ticket items, product 2 from its batch rows.
        val outQty = HashMap<Long, Double>()
        // outQty per product uid (_id): product 1 gets its net 2 from ticket items, and product 2
        // gets the 2 sold from batch B1.
        TicketItemStockTakingTable.queryStockCheckCursor(plan).use {
            while (it.moveToNext()) outQty[it.getLong(it.getColumnIndexOrThrow("_id"))] = it.getDouble(it.getColumnIndexOrThrow("outQty"))
        }
        assertEquals(mapOf(1L to 2.0, 2L to 2.0), outQty)

        val product1 = SdkProduct().apply { uid = 1 }
        val details = ArrayList<Pair<String, Double>>()
        TicketItemStockTakingTable.queryProductSellDetails(product1, plan).use {
            // The columns are read by position: 5 is the ticket sn and 4 is the quantity.
            while (it.moveToNext()) details.add(it.getString(5) to it.getDouble(4))
        }
        // The refund ticket 101 lists product 1 at -1; ticket 99, from before the plan, is absent.
        assertEquals(listOf("SN100" to 3.0, "SN101" to -1.0), details.sortedBy { it.first })
        // For product 2, which is kept in batches, the details cursor has one row, and it names
        // batch B1.
        TicketItemStockTakingTable.queryProductSellDetails(SdkProduct().apply { uid = 2 }, plan).use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("B1", it.getString(it.getColumnIndexOrThrow("batchNo")))
        }

        // A category with no sales finds nothing.
        StockTakingSession.selectedUids = longArrayOf(30)
        // With only category 30 selected, no stored item matches, so both the count and the list
        // are empty.
        assertEquals(0L, TicketItemStockTakingTable.countSellProducts(plan))
        assertEquals(0, TicketItemStockTakingTable.getSellQuantities(plan).size)
    }
}

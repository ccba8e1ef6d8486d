/*
 * Records each stocked ticket line's product quantity for stock taking and builds SQL that totals
 * what was sold, refunded or reversed since a plan was created or since each product was last
 * checked. insertTicketItems fills this table and passes each line to StockTakingBatchTable inside
 * one transaction; the query methods then read it alongside the ticket headers, product_check and
 * the batch tables. Products listed in StockTakingPlanProductBatchStockItem are read from batch
 * rows, all others from this table, and the two halves are joined with UNION.
 * AppConfig.useCheckUpdateTime decides which time filter every query uses.
 */
package app.dao

import android.content.ContentValues
import logging.Logger
import app.session.AppConfig
import cn.garravan.valririo.sync.entity.SyncStockTakingPlan
import cn.valririo.www.util.MoneyFormatter
import cn.valririo.www.util.ValueConverter
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.SdkStockTakingTimeRangeProductSellQuantity
import cn.valririo.www.vo.TicketSimpleInfoForStockTaking
import com.tencent.wcdb.Cursor
import com.tencent.wcdb.database.SQLiteDatabase
import java.math.BigDecimal
import java.util.ArrayList

/**
 * tableName is set once at load; the queries below use the database field, which createTable
 * assigns from DatabaseManager.
 */
object TicketItemStockTakingTable : BaseDao() {

    init {
        tableName = "TicketItemSimpleInfoForStockTaking"
    }

    // ── SQL build helpers ────────────────────────────────────────────────────

    private fun buildProductTimeFilter(startTime: String?): String {
        // When the flag is on, startTime is ignored and each ticket is compared with its product's
        // own updatedDatetime, so a product with no update time matches every ticket. Otherwise
        // startTime is inlined as a quoted literal, so the comparison is textual and needs the
        // same format as the stored datetimes. A ticket sold before the cutoff but reversed after
        // it still passes, through the reverseTime test.
        return if (AppConfig.useCheckUpdateTime) {
            "AND (sellTicket.reverseTime>pc.updatedDatetime OR sellTicket.datetime>pc.updatedDatetime OR pc.updatedDatetime IS NULL)"
        } else {
            "AND (sellTicket.reverseTime>'$startTime' OR sellTicket.datetime>'$startTime')"
        }
    }

    private fun buildBatchTimeFilter(startTime: String?, includeNull: Boolean): String {
        // Same choice as the product filter, but compared against the batch row's updatedDatetime;
        // includeNull also lets tickets with a NULL datetime pass in that mode only.
        return if (AppConfig.useCheckUpdateTime) {
            "AND (sellTicket.reverseTime>checkBatch.updatedDatetime OR sellTicket.datetime>checkBatch.updatedDatetime ${if (includeNull) "OR sellTicket.datetime IS NULL" else ""} )"
        } else {
            "AND (sellTicket.reverseTime>'$startTime' OR sellTicket.datetime>'$startTime')"
        }
    }

    /**
     * The result holds one "?" placeholder, so callers must bind the product uid. The tableName
     * parameter shadows the object's own table name.
     */
    fun buildProductUidFilter(tableName: String, startTime: String): String {
        return "$tableName.productUid=? ${buildProductTimeFilter(startTime)}"
    }

    // Quantity made negative for reversed tickets and for refunds
    fun signedQuantityExpression(qtyName: String = "quantity"): String {
        // The two signs multiply, so a refund ticket that was then reversed counts positive again:
        // quantity 2 gives 2 * -1 * -1 = 2.
        return "$qtyName * (CASE reversed WHEN 1 THEN -1 ELSE 1 END) * (CASE refund WHEN 1 THEN -1 ELSE 1 END)"
    }

    fun batchStockCostExpression(): String {
        // Same sign rule as signedQuantityExpression, applied to a batch line's stock cost;
        // queryProductSellDetails sums it per ticket and batch.
        return "sellBatch.batchStockCost * (CASE reversed WHEN 1 THEN -1 ELSE 1 END) * (CASE refund WHEN 1 THEN -1 ELSE 1 END)"
    }

    // ── schema ──────────────────────────────────────────────────────────────

    override fun createTable(): Boolean {
        // Inserts supply explicit ids, so AUTOINCREMENT only applies when a caller leaves id out.
        database = DatabaseManager.getDatabase()
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
            "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
            "`productUid` BIGINT(19) NOT NULL," +
            "`quantity` DECIMAL(10,5) NOT NULL," +
            "`ticketUid` BIGINT(19) NOT NULL" +
            ");"
        )
        return true
    }

    // ── inserts ──────────────────────────────────────────────────────────────

    @Synchronized
    fun insertTicketItems(info: TicketSimpleInfoForStockTaking) {
        // All lines of one ticket, with their batch rows, are written in a single transaction and
        // committed together.
        database.beginTransaction()
        // A ticket whose items list is null throws here instead of inserting nothing.
        for (item in info.items!!) {
            // Lines with a negative quantity are never stored; zero-quantity lines are kept.
            if (item.quantity!! < BigDecimal.ZERO) continue
            val cv = ContentValues()
            cv.put("id", item.id)
            cv.put("productUid", item.productUid)
            // The quantity is stored as MoneyFormatter's text form of the BigDecimal.
            cv.put("quantity", MoneyFormatter.format(item.quantity!!))
            cv.put("ticketUid", info.uid)
            // Because the line id is written and conflicts replace, inserting the same ticket
            // again overwrites its rows instead of duplicating them.
            database.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE)
            // Called while this table's transaction is still open, once per stored line.
            StockTakingBatchTable.insertItem(item, info.uid)
        }
        database.setTransactionSuccessful()
        database.endTransaction()
    }

    // ── queries ────────────────────────────────────────────────────────────

    fun countSellProducts(plan: SyncStockTakingPlan): Long {
        val planType = plan.planType
        // Only these four plan types are counted; any other type returns 0 without querying.
        val isValidType = planType == -9999 || planType == -9998 || planType == -9994 || planType == -9993
        if (!isValidType) return 0L

        val startTime = ValueConverter.formatDateTime(plan.createTime)
        // first is spliced straight after the table name as join text, and second opens the WHERE
        // clause.
        val productCond = ExtData.buildPlanFilter(plan, tableName)
        // Non-batch half: products sold on in-range tickets that have no row in
        // StockTakingPlanProductBatchStockItem, one row per product.
        val subQuery = "SELECT $tableName.productUid FROM $tableName${productCond.first} " +
            "INNER JOIN TicketSimpleInfoForStockTaking sellTicket ON sellTicket.uid=$tableName.ticketUid " +
            "INNER JOIN product_check pc ON pc.uid=$tableName.productUid " +
            "WHERE ${productCond.second} ${buildProductTimeFilter(startTime)} " +
            "AND $tableName.productUid NOT IN (" +
            "SELECT productUid FROM StockTakingPlanProductBatchStockItem GROUP BY productUid" +
            ") GROUP BY $tableName.productUid"

        val batchCond = ExtData.buildPlanFilter(plan, "checkBatch")
        // Batch half: batch stock rows matched to sold batches by product uid and batch number,
        // restricted to products that have sold batch lines.
        val batchSub = "SELECT checkBatch.productUid FROM StockTakingPlanProductBatchStockItem checkBatch ${batchCond.first} " +
            "INNER JOIN TicketItemBatchForStockTaking sellBatch ON checkBatch.productUid=sellBatch.productUid " +
            "AND checkBatch.productBatchNo=sellBatch.batchNo " +
            "INNER JOIN TicketSimpleInfoForStockTaking sellTicket ON sellTicket.uid=sellBatch.ticketUid " +
            "WHERE ${batchCond.second} ${buildBatchTimeFilter(startTime, false)} " +
            "AND checkBatch.productUid IN (" +
            "SELECT productUid FROM TicketItemBatchForStockTaking GROUP BY productUid" +
            ") GROUP BY checkBatch.productUid"

        // Both halves select only productUid, so UNION drops duplicates and the row count is the
        // number of distinct products. A null cursor counts as 0.
        val cursor = database.rawQuery("$subQuery UNION $batchSub", null)
        return if (cursor != null) {
            val count = cursor.count.toLong()
            cursor.close()
            count
        } else {
            0L
        }
    }

    fun getSellQuantities(plan: SyncStockTakingPlan): ArrayList<SdkStockTakingTimeRangeProductSellQuantity> {
        // Only plan types -9999 and -9998 run a query; for any other type, including the -9994 and
        // -9993 that countSellProducts accepts, the list comes back empty.
        val checkCondition = ExtData.buildPlanFilter(plan, tableName)
        val result = ArrayList<SdkStockTakingTimeRangeProductSellQuantity>(512)

        // With per-product check times, reversals are filtered on reverseTime and plain sales on
        // datetime, so two grouped queries run and their rows are merged by productUid.
        if (AppConfig.useCheckUpdateTime) {
            // The CASE factors act as 0/1 masks: reversed=1 with refund=0 feeds
            // reverseSellQuantity, reversed=1 with refund=1 feeds reverseRefundQuantity. A
            // reversed sale of 3 adds 3 to reverseSellQuantity and 0 to the other sum.
            var cursor = when (plan.planType) {
                -9999, -9998 -> database.query(
                    "$tableName ${checkCondition.first} " +
                        "INNER JOIN TicketSimpleInfoForStockTaking sellTicket ON sellTicket.uid=$tableName.ticketUid " +
                        "INNER JOIN product_check pc ON pc.uid=$tableName.productUid",
                    arrayOf(
                        "$tableName.productUid",
                        "SUM(quantity * (CASE reversed WHEN 1 THEN 1 ELSE 0 END) * (CASE refund WHEN 1 THEN 0 ELSE 1 END)) AS reverseSellQuantity",
                        "SUM(quantity * (CASE reversed WHEN 1 THEN 1 ELSE 0 END) * (CASE refund WHEN 1 THEN 1 ELSE 0 END)) AS reverseRefundQuantity"
                    ),
                    "${checkCondition.second} AND sellTicket.reverseTime>pc.updatedDatetime",
                    null, "$tableName.productUid", null, null, null
                )
                else -> null
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast) {
                        val item = SdkStockTakingTimeRangeProductSellQuantity()
                        item.productUid = cursor.getLong(0)
                        item.reverseSellQuantity = ValueConverter.toDecimal(cursor.getString(1))
                        item.reverseRefundQuantity = ValueConverter.toDecimal(cursor.getString(2))
                        result.add(item)
                        cursor.moveToNext()
                    }
                }
                cursor.close()
            }

            // Second pass over tickets not reversed: refund=0 sums into sellQuantity, refund=1
            // into refundQuantity, limited to tickets sold after the product's update time.
            cursor = when (plan.planType) {
                -9999, -9998 -> database.query(
                    "$tableName ${checkCondition.first} " +
                        "INNER JOIN TicketSimpleInfoForStockTaking sellTicket ON sellTicket.uid=$tableName.ticketUid " +
                        "INNER JOIN product_check pc ON pc.uid=$tableName.productUid",
                    arrayOf(
                        "$tableName.productUid",
                        "SUM(quantity * (CASE reversed WHEN 1 THEN 0 ELSE 1 END) * (CASE refund WHEN 1 THEN 0 ELSE 1 END)) AS sellQuantity",
                        "SUM(quantity * (CASE reversed WHEN 1 THEN 0 ELSE 1 END) * (CASE refund WHEN 1 THEN 1 ELSE 0 END)) AS refundQuantity"
                    ),
                    "${checkCondition.second} AND sellTicket.datetime>pc.updatedDatetime",
                    null, "$tableName.productUid", null, null, null
                )
                else -> null
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast) {
                        val item = SdkStockTakingTimeRangeProductSellQuantity()
                        item.productUid = cursor.getLong(0)
                        item.sellQuantity = ValueConverter.toDecimal(cursor.getString(1))
                        item.refundQuantity = ValueConverter.toDecimal(cursor.getString(2))
                        // Linear search for a product already added by the first pass; a match
                        // only receives the sell and refund figures, and a new product is
                        // appended.
                        val existing = result.firstOrNull { it.productUid == item.productUid }
                        if (existing == null) {
                            result.add(item)
                        } else {
                            existing.sellQuantity = item.sellQuantity
                            existing.refundQuantity = item.refundQuantity
                        }
                        cursor.moveToNext()
                    }
                }
                cursor.close()
            }

            for (item in result) {
                // Net sold = sell − refund − reversed sell + reversed refund; for example 10 − 2 −
                // 1 + 0 = 7.
                item.totalSales = item.sellQuantity!!
                    .subtract(item.refundQuantity!!)
                    .subtract(item.reverseSellQuantity!!)
                    .add(item.reverseRefundQuantity)
            }
        } else {
            // With plan-time filtering one query yields all four masked sums per product, and
            // totalSales is computed row by row with the same formula.
            val cursor: Cursor? = when (plan.planType) {
                -9999, -9998 -> database.query(
                    "$tableName ${checkCondition.first} " +
                        "INNER JOIN TicketSimpleInfoForStockTaking sellTicket ON sellTicket.uid=$tableName.ticketUid " +
                        "INNER JOIN product_check pc ON pc.uid=$tableName.productUid",
                    arrayOf(
                        "$tableName.productUid",
                        "SUM(quantity * (CASE reversed WHEN 1 THEN 0 ELSE 1 END) * (CASE refund WHEN 1 THEN 0 ELSE 1 END)) AS sellQuantity",
                        "SUM(quantity * (CASE reversed WHEN 1 THEN 0 ELSE 1 END) * (CASE refund WHEN 1 THEN 1 ELSE 0 END)) AS refundQuantity",
                        "SUM(quantity * (CASE reversed WHEN 1 THEN 1 ELSE 0 END) * (CASE refund WHEN 1 THEN 0 ELSE 1 END)) AS reverseSellQuantity",
                        "SUM(quantity * (CASE reversed WHEN 1 THEN 1 ELSE 0 END) * (CASE refund WHEN 1 THEN 1 ELSE 0 END)) AS reverseRefundQuantity"
                    ),
                    "${checkCondition.second} ${buildProductTimeFilter(ValueConverter.formatDateTime(plan.createTime))}",
                    null, "$tableName.productUid", null, null, null
                )
                else -> null
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast) {
                        val item = SdkStockTakingTimeRangeProductSellQuantity()
                        item.productUid = cursor.getLong(0)
                        item.sellQuantity = ValueConverter.toDecimal(cursor.getString(1))
                        item.refundQuantity = ValueConverter.toDecimal(cursor.getString(2))
                        item.reverseSellQuantity = ValueConverter.toDecimal(cursor.getString(3))
                        item.reverseRefundQuantity = ValueConverter.toDecimal(cursor.getString(4))
                        item.totalSales = item.sellQuantity!!
                            .subtract(item.refundQuantity!!)
                            .subtract(item.reverseSellQuantity!!)
                            .add(item.reverseRefundQuantity)
                        result.add(item)
                        cursor.moveToNext()
                    }
                }
                cursor.close()
            }
        }
        return result
    }

    /**
     * Returns one row per product, in the same 11-column order in both halves: name, stock,
     * updateStock, unit uid, unit name, outQty, _id, subQty, adjustQty, hasSub, isAuto. The
     * product uid is aliased to _id, the column Android's CursorAdapter requires. The caller owns
     * and must close the cursor.
     */
    fun queryStockCheckCursor(plan: SyncStockTakingPlan): android.database.Cursor {
        val sellProductCond = ExtData.buildPlanFilter(plan, "sellProduct")

        val nonBatchSubSql = "$tableName sellProduct ${sellProductCond.first} " +
            "INNER JOIN TicketSimpleInfoForStockTaking sellTicket ON sellTicket.uid=sellProduct.ticketUid " +
            "INNER JOIN product_check pc ON pc.uid=sellProduct.productUid " +
            "LEFT JOIN productSellAdjust adjust ON adjust.productUid=sellProduct.productUid " +
            "LEFT JOIN productStocksCheck psc ON psc.productUid=sellProduct.productUid"

        // Non-batch products: outQty is the signed ticket-line total, and subQty, adjustQty,
        // hasSub and isAuto come from the LEFT JOINed adjust row, so they are NULL when the
        // product has none.
        val nonBatchGroupSql = "SELECT pc.name, psc.stock, pc.updateStock, pc.productUnitUid, pc.productUnitName, " +
            "SUM(${signedQuantityExpression()}) AS outQty, sellProduct.productUid AS _id, " +
            "subQty, adjustQty, hasSub, isAuto FROM $nonBatchSubSql " +
            "WHERE ${sellProductCond.second} ${buildProductTimeFilter(ValueConverter.formatDateTime(plan.createTime))} " +
            "AND sellProduct.productUid NOT IN (" +
            "SELECT productUid FROM StockTakingPlanProductBatchStockItem GROUP BY productUid" +
            ")GROUP BY sellProduct.productUid"

        val batchCond = ExtData.buildPlanFilter(plan, "checkBatch")

        // Per-product total of signed batch stock cost from in-range tickets, with NULL ticket
        // datetimes allowed in update-time mode; it is joined below as the derived table
        // sellBatch.
        val batchSellSubSql = "(SELECT sellBatch.productUid AS productUid, " +
            "SUM(${signedQuantityExpression("sellBatch.batchStockCost")}) AS outQty " +
            "FROM StockTakingPlanProductBatchStockItem checkBatch ${batchCond.first} " +
            "INNER JOIN TicketItemBatchForStockTaking sellBatch ON checkBatch.productUid=sellBatch.productUid " +
            "AND checkBatch.productBatchNo=sellBatch.batchNo " +
            "INNER JOIN TicketSimpleInfoForStockTaking sellTicket ON sellTicket.uid=sellBatch.ticketUid " +
            "WHERE ${batchCond.second} ${buildBatchTimeFilter(ValueConverter.formatDateTime(plan.createTime), true)} " +
            "AND checkBatch.productUid IN (" +
            "SELECT productUid FROM TicketItemBatchForStockTaking GROUP BY productUid" +
            ") GROUP BY checkBatch.productUid) AS sellBatch"

        // The sales total is LEFT JOINed so batch rows with no in-range sales remain, with outQty
        // NULL. Unit exchange rows only match an adjustment's unit when enabled.
        val batchGroupSubSql = "StockTakingPlanProductBatchStockItem checkBatch ${batchCond.first} " +
            "LEFT JOIN $batchSellSubSql ON checkBatch.productUid=sellBatch.productUid " +
            "INNER JOIN product_check pc ON pc.uid=checkBatch.productUid " +
            "LEFT JOIN productSellAdjust adjust ON adjust.productUid=checkBatch.productUid " +
            "AND adjust.batchNo=checkBatch.productBatchNo " +
            "LEFT JOIN productStocksCheck psc ON psc.productUid=checkBatch.productUid " +
            "LEFT JOIN productUnitExchange ex ON " +
            "(adjust.productUid=ex.productUid AND adjust.productUnitUid=ex.productUnitUid AND ex.enable=1)"

        // For each batch row, adjustQty uses the batch's baseUnitStock when the adjustment has no
        // batch number, or when none exists since the LEFT JOIN then leaves batchNo NULL.
        // Otherwise it converts the adjusted quantity to base units: 2 units with exchangeQuantity
        // 12 give 24, and a missing exchange multiplies by 1. isAuto defaults to 1.
        val batchSql = "SELECT pc.name, psc.stock, pc.updateStock, " +
            "pc.productUnitUid, pc.productUnitName, sellBatch.outQty, " +
            "checkBatch.productUid AS _id, SUM(adjust.subQty) AS subQty, " +
            "SUM(CASE WHEN (adjust.batchNo IS NULL OR adjust.batchNo='') " +
            "THEN checkBatch.baseUnitStock " +
            "ELSE (adjust.adjustQty * (CASE WHEN ex.exchangeQuantity ISNULL THEN 1 ELSE ex.exchangeQuantity END)) END) " +
            "AS adjustQty, SUM(hasSub) AS hasSub, IFNULL(isAuto, 1) AS isAuto " +
            "FROM $batchGroupSubSql " +
            "WHERE ${batchCond.second} " +
            "AND checkBatch.productUid IN (" +
            "SELECT productUid FROM TicketItemBatchForStockTaking GROUP BY productUid" +
            ")GROUP BY checkBatch.productUid"

        Logger.log("batchSql=$batchSql")
        // UNION pairs columns by position, so both selects must keep the same 11 columns in the
        // same order.
        val sql = "$nonBatchGroupSql UNION $batchSql"
        Logger.log("sql=$sql")
        return database.rawQuery(sql, null)
    }

    // Products without batches are read from ticket items, batched products from their batch rows
    fun queryProductSellDetails(product: SdkProduct, plan: SyncStockTakingPlan): android.database.Cursor {
        // The presence of any ProductBatchTable row for the product decides whether ticket lines
        // or batch lines are listed.
        val batches = ProductBatchTable.getInstance().queryWhere("productUid=?", arrayOf(product.uid.toString()))

        if (batches == null || batches.isEmpty()) {
            // One row per ticket line, with an unnamed signed quantity column; batchNo is NULL so
            // both branches return the same ten columns in the same positions. product_check is
            // joined for the filter's updatedDatetime.
            return database.query(
                "$tableName sellItem  INNER JOIN TicketSimpleInfoForStockTaking sellTicket " +
                    "ON sellTicket.uid=sellItem.ticketUid " +
                    "INNER JOIN cashier ON cashier.uid=sellTicket.cashierUid " +
                    "INNER JOIN product_check pc ON pc.uid=sellItem.productUid",
                arrayOf(
                    "sellTicket.datetime", "sellTicket.reverseTime", "refund", "reversed",
                    signedQuantityExpression(), "sn", "cashier.name", "cashier.jobNumber",
                    "sellItem.productUid AS _id", "NULL AS batchNo"
                ),
                "sellItem.productUid=? ${buildProductTimeFilter(ValueConverter.formatDateTime(plan.createTime))}",
                arrayOf(product.uid.toString()), null, null, null, null
            )
        } else {
            // Rows are grouped by ticket and batch number, so each ticket contributes one row per
            // batch, its lines' costs summed.
            return database.query(
                "StockTakingPlanProductBatchStockItem checkBatch  " +
                    "INNER JOIN TicketItemBatchForStockTaking sellBatch ON sellBatch.productUid=checkBatch.productUid " +
                    "AND sellBatch.batchNo=checkBatch.productBatchNo " +
                    "INNER JOIN TicketSimpleInfoForStockTaking sellTicket ON sellTicket.uid=sellBatch.ticketUid " +
                    "INNER JOIN cashier ON cashier.uid=sellTicket.cashierUid",
                arrayOf(
                    "sellTicket.datetime", "sellTicket.reverseTime", "refund", "reversed",
                    "SUM(${batchStockCostExpression()})", "sn", "cashier.name", "cashier.jobNumber",
                    "sellBatch.id AS _id", "sellBatch.batchNo AS batchNo"
                ),
                "checkBatch.productUid=? ${buildBatchTimeFilter(ValueConverter.formatDateTime(plan.createTime), true)}",
                arrayOf(product.uid.toString()), "sellTicket.uid, sellBatch.batchNo", null, null, null
            )
        }
    }
}

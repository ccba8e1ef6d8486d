/*
 * Builds one text line per product for the chosen list and shows the lines in a plain
 * ArrayAdapter. The lines are built once in onCreate from StockTakingSession.plan and are not
 * refreshed later. Type 3 looks up the plan's unchecked product uids. TYPE_SALE reads the plan's
 * sale cursor. Every other type filters the plan's counted rows by comparing the counted quantity
 * with the stock, and a missing stock counts as zero.
 */
package cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.progress

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.dao.ProductCkRepository
import app.dao.TicketItemStockTakingTable
import checking.StockTakingSession
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import dao.ProductManager
import java.math.BigDecimal

/**
 * One list of the session's plan (extra "type"): 990 the products counted, 1 those counted above
 * their stock, 2 below it, 3 those not counted yet, TYPE_SALE those sold since the plan started.
 */
class CheckProductsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_products)
        val plan = StockTakingSession.plan
        // Without the extra the type is 990. In the counted branch only 990, 1 and 2 let rows
        // through, so any other value shows the total title over an empty list.
        val type = intent.getIntExtra("type", 990)
        findViewById<TextView>(R.id.title_tv).setText(
            when (type) {
                1 -> R.string.stock_check_more
                2 -> R.string.stock_check_less
                3 -> R.string.stock_check_lack
                TYPE_SALE -> R.string.stock_check_sale
                else -> R.string.this_check_total_num
            }
        )
        val lines = ArrayList<String>()
        if (type == 3) {
            // Uids whose product is no longer found are dropped by mapNotNull, and the counted
            // quantity of these rows is always "0".
            ProductCkRepository.getUncheckedProductUids(plan.uid, plan.planType, *StockTakingSession.getSelectedUids())
                .mapNotNull { ProductManager.findProductByUid(it) }
                .forEach { lines.add(getString(R.string.check_products_line, it.name, stock(it.stock), "0")) }
        } else if (type == TYPE_SALE) {
            val cursor = TicketItemStockTakingTable.queryStockCheckCursor(plan)
            while (cursor.moveToNext()) {
                // Columns are read by position (0 and 5), so the order of the query's columns must
                // stay fixed.
                lines.add(getString(R.string.check_sale_line, cursor.getString(0), cursor.getString(5)))
            }
            cursor.close()
        } else {
            ProductCkRepository.searchData(
                "planUid=? AND participantUid=?", arrayOf(plan.uid.toString(), plan.planType.toString())
            ).filter {
                // BigDecimal.compareTo ignores scale, so 5 and 5.00 are equal. Example: counted 7
                // against stock 5 gives 1 (type 1), and counted 3 against stock 5 gives -1 (type
                // 2).
                val difference = it.updateStock.compareTo(stock(it.sdkProduct.stock))
                type == 990 || (type == 1 && difference > 0) || (type == 2 && difference < 0)
            }.forEach {
                lines.add(getString(R.string.check_products_line, it.sdkProduct.name, stock(it.sdkProduct.stock), it.updateStock.toPlainString()))
            }
        }
        findViewById<ListView>(R.id.product_ls).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, lines)
    }

    /**
     * Example: a product with no stock counted at 2 compares against 0 and lands in the "more"
     * list.
     */
    private fun stock(stock: BigDecimal?): BigDecimal = stock ?: BigDecimal.ZERO

    companion object {
        const val TYPE_SALE = 5
    }
}

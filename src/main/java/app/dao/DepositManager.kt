package app.dao

import android.content.ContentValues
import cn.valririo.www.util.ValueConverter
import java.math.BigDecimal

/**
 * Customers' deposited products: one row per ticket and product, with the quantity taken so far.
 */
object DepositManager : BaseDao() {

    init {
        tableName = "customerProductDeposit"
    }

    @JvmStatic
    fun getInstance(): DepositManager = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`ticketSn` VARCHAR(64) NOT NULL," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`takeQty` DECIMAL(11,3) NOT NULL DEFAULT 0," +
                "UNIQUE(`ticketSn`,`productUid`)" +
                ");"
        )
        return true
    }

    /** Sets the taken quantity of the deposit of [productUid] on ticket [ticketSn]. */
    fun updateTakeQty(ticketSn: String, productUid: Long, takeQty: BigDecimal) {
        val cv = ContentValues()
        cv.put("takeQty", ValueConverter.decimalToString(takeQty))
        db.update(tableName, cv, "ticketSn=? AND productUid=?", arrayOf(ticketSn, productUid.toString()))
    }
}

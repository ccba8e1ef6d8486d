package dao

import app.dao.BaseDao
import cn.valririo.www.util.ValueConverter
import java.math.BigDecimal

/**
 * The quantities counted for products in stock-taking tasks: one row per task and product.
 */
object StocktakingProductQuantityDao : BaseDao() {

    init {
        tableName = "stocktakingProductQuantity"
    }

    @JvmStatic
    fun getInstance(): StocktakingProductQuantityDao = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`taskUid` BIGINT(19) NOT NULL," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`quantity` DECIMAL(11,3)," +
                "UNIQUE(`taskUid`,`productUid`)" +
                ");"
        )
        return true
    }

    /** The quantity counted for [productUid] in task [taskUid]; null when none was. */
    fun getQuantity(taskUid: Long, productUid: Long): BigDecimal? {
        val cursor = db.query(
            tableName, arrayOf("quantity"), "taskUid=? AND productUid=?",
            arrayOf(taskUid.toString(), productUid.toString()), null, null, null
        )
        try {
            return if (cursor.moveToFirst()) ValueConverter.stringToDecimal(cursor.getString(0)) else null
        } finally {
            cursor.close()
        }
    }
}

package app.dao

import android.content.ContentValues
import android.database.Cursor
import checking.StockTakingSession
import cn.valririo.www.util.DateFormatter
import cn.valririo.www.util.ValueConverter
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.SdkProductCK
import cn.valririo.www.vo.SdkStockTakingItem
import dao.ProductManager
import java.math.BigDecimal

/**
 * The products counted in stock-taking plans (table product_check, alias pc): one row per plan,
 * participant and product with the quantity counted (updateStock) in the unit counted. Also the
 * plan's products left uncounted, by the plan's scope: categories (-9999, -9994, -9993), brands
 * (-9998), tags (-9995) or the session's area (-9997, -9991, -9989).
 */
object ProductCkRepository : BaseDao() {

    init {
        tableName = "product_check"
    }

    @JvmStatic
    fun getInstance(): ProductCkRepository = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`planUid` BIGINT(19)," +
                "`participantUid` BIGINT(19)," +
                "`name` VARCHAR(128)," +
                "`updateStock` DECIMAL(11,3)," +
                "`productUnitUid` BIGINT(19)," +
                "`productUnitName` VARCHAR(32)," +
                "`updatedDatetime` DATETIME" +
                ");"
        )
        return true
    }

    /** The rows matching [selection] (columns of product_check), each with its product. */
    fun searchData(selection: String, args: Array<String>): List<SdkProductCK> {
        val rows = ArrayList<SdkProductCK>()
        val cursor = db.query(
            tableName,
            arrayOf("id", "uid", "planUid", "participantUid", "updateStock", "productUnitUid", "productUnitName", "updatedDatetime"),
            selection, args, null, null, "id"
        )
        while (cursor.moveToNext()) {
            val row = SdkProductCK()
            row.id = cursor.getLong(0)
            row.sdkProduct = ProductManager.findProductByUid(cursor.getLong(1)) ?: SdkProduct().apply { uid = cursor.getLong(1) }
            row.planUid = cursor.getLong(2)
            row.participantUid = cursor.getLong(3)
            row.updateStock = ValueConverter.toDecimal(cursor.getString(4))
            row.productUnitUid = if (cursor.isNull(5)) null else cursor.getLong(5)
            row.productUnitName = cursor.getString(6)
            row.updatedDatetime = cursor.getString(7)
            rows.add(row)
        }
        cursor.close()
        return rows
    }

    fun queryProducts(selection: String, args: Array<String>): List<SdkProductCK> = searchData(selection, args)

    fun queryProductCKs(selection: String, args: Array<String>): List<SdkProductCK> = searchData(selection, args)

    /**
     * Adds [quantity] to the count of [product] in plan [planUid] by [participantUid] (a first
     * count makes the row) and returns the new total.
     */
    fun addQuantity(planUid: Long, participantUid: Long, product: SdkProduct, quantity: BigDecimal): BigDecimal {
        val existing = findRow(planUid, participantUid, product.uid)
        val total = (existing?.updateStock ?: BigDecimal.ZERO).add(quantity)
        writeCount(existing, planUid, participantUid, product, total)
        return total
    }

    /**
     * Sets the count of batch [batchNo] of [product] (the plan's batch stock, in base units) and
     * makes the product's count in plan [planUid] by [participantUid] the sum of its counted
     * batches.
     */
    fun saveBatchCount(planUid: Long, participantUid: Long, product: SdkProduct, batchNo: String, quantity: BigDecimal) {
        db.delete(
            "StockTakingPlanProductBatchStockItem", "productUid=? AND productBatchNo=?",
            arrayOf(product.uid.toString(), batchNo)
        )
        val batch = ContentValues()
        batch.put("productUid", product.uid)
        batch.put("productBatchNo", batchNo)
        batch.put("baseUnitStock", quantity.toPlainString())
        batch.put("updatedDatetime", DateFormatter.getCurrentDateTime())
        db.insert("StockTakingPlanProductBatchStockItem", null, batch)

        val cursor = db.rawQuery(
            "SELECT SUM(baseUnitStock) FROM StockTakingPlanProductBatchStockItem WHERE productUid=?",
            arrayOf(product.uid.toString())
        )
        val total = if (cursor.moveToFirst()) ValueConverter.toDecimal(cursor.getString(0)) else quantity
        cursor.close()
        writeCount(findRow(planUid, participantUid, product.uid), planUid, participantUid, product, total)
    }

    private fun findRow(planUid: Long, participantUid: Long, productUid: Long): SdkProductCK? =
        searchData(
            "planUid=? AND participantUid=? AND uid=?",
            arrayOf(planUid.toString(), participantUid.toString(), productUid.toString())
        ).firstOrNull()

    /** Makes [total] the count of [product] ([existing]: its row, null when it has none yet). */
    private fun writeCount(existing: SdkProductCK?, planUid: Long, participantUid: Long, product: SdkProduct, total: BigDecimal) {
        val values = ContentValues()
        values.put("updateStock", total.toPlainString())
        values.put("updatedDatetime", DateFormatter.getCurrentDateTime())
        if (existing == null) {
            values.put("uid", product.uid)
            values.put("planUid", planUid)
            values.put("participantUid", participantUid)
            values.put("name", product.name)
            db.insert(tableName, null, values)
        } else {
            db.update(tableName, values, "id=?", arrayOf(existing.id.toString()))
        }
    }

    /**
     * The counted rows matching [selection] (on pc) for the lists of check mode 1 (by batch): one
     * row per counted batch of the plan's batch stock, batch numbers in batchNo; rows of products
     * without batches have a null batchNo. Columns _id (the row id), uid, name, stock,
     * updateStock, productUnitName, batchNo.
     */
    fun queryCheckedCursor(selection: String, args: Array<String>): Cursor =
        db.rawQuery(
            "SELECT pc.id AS _id, pc.uid, pc.name, p.stock, " +
                "IFNULL(batch.baseUnitStock, pc.updateStock) AS updateStock, pc.productUnitName, " +
                "batch.productBatchNo AS batchNo FROM $tableName pc " +
                "LEFT JOIN product p ON p.uid=pc.uid " +
                "LEFT JOIN StockTakingPlanProductBatchStockItem batch ON batch.productUid=pc.uid " +
                "WHERE $selection ORDER BY pc.updatedDatetime DESC, pc.id DESC",
            args
        )

    /** As [queryCheckedCursor], one row per counted product (batchNo null): the other check modes. */
    fun queryCheckedCursorDefault(selection: String, args: Array<String>): Cursor =
        db.rawQuery(
            "SELECT pc.id AS _id, pc.uid, pc.name, p.stock, pc.updateStock, pc.productUnitName, " +
                "NULL AS batchNo FROM $tableName pc LEFT JOIN product p ON p.uid=pc.uid " +
                "WHERE $selection ORDER BY pc.updatedDatetime DESC, pc.id DESC",
            args
        )

    fun queryPlanCursorFiltered(selection: String, args: Array<String>): Cursor = queryCheckedCursor(selection, args)

    fun queryPlanCursor(selection: String, args: Array<String>): Cursor = queryCheckedCursorDefault(selection, args)

    /**
     * The plan's products not counted in plan [planUid] as items setting their stock to zero
     * (takingStock and newStock 0, operateType 2). [uids]: the categories, brands or tags the
     * plan covers, by [planType].
     */
    fun getZeroStockItems(planUid: Long, planType: Int, vararg uids: Long): MutableList<SdkStockTakingItem> {
        return getUncheckedProductUids(planUid, planType, *uids).mapTo(ArrayList()) { productUid ->
            SdkStockTakingItem().apply {
                this.productUid = productUid
                operateType = 2
                takingStock = BigDecimal.ZERO
                newStock = BigDecimal.ZERO
            }
        }
    }

    /** The uids of the plan's products not counted in plan [planUid] (see [getZeroStockItems]). */
    fun getUncheckedProductUids(planUid: Long, planType: Int, vararg uids: Long): List<Long> {
        val scope = planScope(planType, uids)
        val cursor = db.rawQuery(
            "SELECT p.uid FROM product p WHERE p.enable=1 AND ${scope.first} " +
                "AND p.uid NOT IN (SELECT uid FROM $tableName WHERE planUid=?) ORDER BY p.uid",
            scope.second + planUid.toString()
        )
        val productUids = ArrayList<Long>()
        while (cursor.moveToNext()) {
            productUids.add(cursor.getLong(0))
        }
        cursor.close()
        return productUids
    }

    /** The number of enabled products a plan of [planType] covering [uids] takes stock of. */
    fun countPlanProducts(planType: Int, vararg uids: Long): Long {
        val scope = planScope(planType, uids)
        return DbHelper.count("product p", "p.enable=1 AND ${scope.first}", scope.second)
    }

    /** The condition on product p keeping a plan's products, with its arguments. */
    private fun planScope(planType: Int, uids: LongArray): Pair<String, Array<String>> {
        val marks = uids.joinToString(",") { "?" }
        val args = uids.map { it.toString() }.toTypedArray()
        return when (planType) {
            -9999, -9994, -9993 -> Pair("p.categoryUid IN ($marks)", args)
            -9998 -> Pair("p.uid IN (SELECT productUid FROM productcommonattribute WHERE brandUid IN ($marks))", args)
            -9995 -> Pair("p.uid IN (SELECT productUid FROM productTagMapping WHERE productTagUid IN ($marks))", args)
            -9997, -9991, -9989 -> Pair(
                "p.uid IN (SELECT productUid FROM ProductAreaStock WHERE areaUid=?)",
                arrayOf(StockTakingSession.areaRule.uid.toString())
            )
            else -> Pair("1=1", emptyArray())
        }
    }
}

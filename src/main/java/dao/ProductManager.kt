package dao

import android.database.Cursor
import app.dao.BaseDao
import app.session.AppSession
import cn.garravan.valririo.sync.entity.SyncProductCommonAttribute
import cn.valririo.www.mo.Product
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.SdkSupplier
import java.math.BigDecimal

/**
 * The shop's products (table product) with their common attributes (table productcommonattribute):
 * reading rows into SdkProduct, finding products by uid and searching them by keyword.
 */
object ProductManager : BaseDao() {

    /** Search option bits (AppSession.getSearchOption()): which fields a keyword is looked for in. */
    const val SEARCH_NAME = 1
    const val SEARCH_BARCODE = 2
    const val SEARCH_PINYIN = 4

    init {
        tableName = "product"
    }

    @JvmStatic
    fun getInstance(): ProductManager = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`categoryUid` BIGINT(19) NOT NULL DEFAULT 0," +
                "`name` VARCHAR(128)," +
                "`barcode` VARCHAR(32)," +
                "`pinyin` VARCHAR(128)," +
                "`sellPrice` DECIMAL(11,2)," +
                "`stock` DECIMAL(11,3)," +
                "`customerPrice` DECIMAL(11,2)," +
                "`isCustomerDiscount` SMALLINT(4) NOT NULL DEFAULT 0," +
                "`description` VARCHAR(255)," +
                "`attribute1` VARCHAR(64)," +
                "`attribute4` VARCHAR(64)," +
                "`attribute5` VARCHAR(64)," +
                "`attribute7` VARCHAR(64)," +
                "`attribute8` VARCHAR(64)," +
                "`isCurrentPrice` SMALLINT(4) NOT NULL DEFAULT 0," +
                "`supplierUid` BIGINT(19)," +
                "`baseUnitName` VARCHAR(32)," +
                "`enable` SMALLINT(4) NOT NULL DEFAULT 1," +
                "`noStock` SMALLINT(4)," +
                "`isGift` SMALLINT(4)," +
                "`iscaseproduct` SMALLINT(4)," +
                "UNIQUE(`uid`)" +
                ");"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS productcommonattribute (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`enableBatch` SMALLINT(4)," +
                "`brandUid` BIGINT(19)," +
                "`pluCode` VARCHAR(16)," +
                "`isBarcodeScale` SMALLINT(4)," +
                "`stockPosition` VARCHAR(64)," +
                "`enableSN` SMALLINT(4)," +
                "UNIQUE(`productUid`)" +
                ");"
        )
        return true
    }

    /**
     * Products whose name, barcode or pinyin (the fields searchOption names) contain keyword, or
     * whose barcode is keyword when exactMatch; within a category when categoryUid is not 0, only
     * enabled ones when enabledOnly, case products only when includeCaseProducts, and matching the
     * screen's productFilter condition when it has one. Ordered by barcode.
     */
    fun searchByKeyword(
        keyword: String, exactMatch: Boolean, searchOption: Int, productFilter: String?,
        categoryUid: Long, enabledOnly: Boolean, includeCaseProducts: Boolean
    ): Cursor = search(keyword, exactMatch, searchOption, productFilter, categoryUid, enabledOnly, includeCaseProducts, null)

    /** The older search: name, barcode and pinyin of enabled products, at most limit rows (0: all). */
    fun queryByKeyword(keyword: String, exactMatch: Boolean, categoryUid: Long, limit: Int, productFilter: String?): Cursor =
        search(
            keyword, exactMatch, SEARCH_NAME or SEARCH_BARCODE or SEARCH_PINYIN, productFilter, categoryUid, true, false,
            if (limit > 0) limit.toString() else null
        )

    private fun search(
        keyword: String, exactMatch: Boolean, searchOption: Int, productFilter: String?,
        categoryUid: Long, enabledOnly: Boolean, includeCaseProducts: Boolean, limit: String?
    ): Cursor {
        val where = StringBuilder()
        val args = ArrayList<String>()
        if (exactMatch) {
            where.append("barcode=?")
            args.add(keyword)
        } else {
            val fields = ArrayList<String>()
            if (searchOption and SEARCH_NAME != 0) fields.add("name")
            if (searchOption and SEARCH_BARCODE != 0) fields.add("barcode")
            if (searchOption and SEARCH_PINYIN != 0) fields.add("pinyin")
            where.append(fields.joinToString(" OR ", "(", ")") { "$it LIKE ?" })
            fields.forEach { _ -> args.add("%$keyword%") }
        }
        if (categoryUid != 0L) {
            where.append(" AND categoryUid=?")
            args.add(categoryUid.toString())
        }
        if (enabledOnly) {
            where.append(" AND enable=1")
        }
        if (!includeCaseProducts) {
            where.append(" AND IFNULL(iscaseproduct,0)=0")
        }
        if (!productFilter.isNullOrEmpty()) {
            where.append(" AND (").append(productFilter).append(")")
        }
        return db.query(tableName, null, where.toString(), args.toTypedArray(), null, null, "barcode", limit)
    }

    /** Every row of cursor as a product (with its common attribute when withAttributes); closes it. */
    fun readProducts(cursor: Cursor, withAttributes: Boolean): List<SdkProduct> {
        val products = ArrayList<SdkProduct>(cursor.count)
        cursor.moveToPosition(-1)
        while (cursor.moveToNext()) {
            products.add(readProduct(cursor, withAttributes))
        }
        cursor.close()
        return products
    }

    /** The product of the cursor's current row. */
    fun readProduct(cursor: Cursor, withAttributes: Boolean): SdkProduct {
        val product = SdkProduct()
        product.uid = cursor.getLong(cursor.getColumnIndexOrThrow("uid"))
        product.categoryUid = cursor.getLong(cursor.getColumnIndexOrThrow("categoryUid"))
        product.name = text(cursor, "name")
        product.barcode = text(cursor, "barcode")
        product.sellPrice = decimal(cursor, "sellPrice") ?: BigDecimal.ZERO
        product.stock = decimal(cursor, "stock") ?: BigDecimal.ZERO
        product.customerPrice = decimal(cursor, "customerPrice")
        product.isCustomerDiscount = int(cursor, "isCustomerDiscount")
        product.description = text(cursor, "description")
        product.attribute1 = text(cursor, "attribute1")
        product.attribute4 = text(cursor, "attribute4")
        product.attribute5 = text(cursor, "attribute5")
        product.attribute7 = text(cursor, "attribute7")
        product.attribute8 = text(cursor, "attribute8")
        product.isCurrentProduct = int(cursor, "isCurrentPrice") == 1
        product.noStock = int(cursor, "noStock")
        product.isGift = int(cursor, "isGift")
        product.baseUnitName = text(cursor, "baseUnitName")
        val supplierIndex = cursor.getColumnIndexOrThrow("supplierUid")
        if (!cursor.isNull(supplierIndex)) {
            product.sdkSupplier = SdkSupplier().apply { uid = cursor.getLong(supplierIndex) }
        }
        if (withAttributes) {
            product.productCommonAttribute = readCommonAttribute(product.uid)
        }
        return product
    }

    /** The product with this uid, with its common attribute; null when there is none. */
    fun queryByUid(uid: Long): SdkProduct? = queryProducts("uid=?", arrayOf(uid.toString())).firstOrNull()

    /** The products matching selection, with their common attributes. */
    fun queryProducts(selection: String, args: Array<String>): MutableList<SdkProduct> =
        ArrayList(readProducts(db.query(tableName, null, selection, args, null, null, "barcode"), true))

    /** The cursor's current row as a list line of one unit. */
    fun cursorToProduct(cursor: Cursor?): Product {
        val sdkProduct = readProduct(cursor!!, false)
        return Product(sdkProduct, AppSession.getDefaultQty(sdkProduct))
    }

    private fun readCommonAttribute(productUid: Long): SyncProductCommonAttribute? {
        val cursor = db.query(
            "productcommonattribute", arrayOf("pluCode", "isBarcodeScale", "stockPosition", "brandUid", "enableSN"),
            "productUid=?", arrayOf(productUid.toString()), null, null, null
        )
        try {
            if (!cursor.moveToFirst()) return null
            val attribute = SyncProductCommonAttribute()
            attribute.productUid = productUid
            attribute.pluCode = cursor.getString(0)
            attribute.isBarcodeScale = if (cursor.isNull(1)) null else cursor.getInt(1)
            attribute.stockPosition = cursor.getString(2)
            attribute.brandUid = if (cursor.isNull(3)) null else cursor.getLong(3)
            attribute.enableSN = if (cursor.isNull(4)) null else cursor.getInt(4)
            return attribute
        } finally {
            cursor.close()
        }
    }

    private fun text(cursor: Cursor, column: String): String? = cursor.getString(cursor.getColumnIndexOrThrow(column))

    private fun int(cursor: Cursor, column: String): Int {
        val index = cursor.getColumnIndexOrThrow(column)
        return if (cursor.isNull(index)) 0 else cursor.getInt(index)
    }

    private fun decimal(cursor: Cursor, column: String): BigDecimal? {
        val index = cursor.getColumnIndexOrThrow(column)
        return if (cursor.isNull(index)) null else BigDecimal(cursor.getString(index))
    }
}

package dao

import android.content.ContentValues
import android.database.Cursor
import app.dao.BaseDao
import app.dao.DbHelper
import app.session.AppSession
import cn.garravan.valririo.sync.entity.SyncProductCommonAttribute
import cn.valririo.www.mo.Product
import cn.valririo.www.vo.SdkCategory
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.SdkSupplier
import java.math.BigDecimal

/**
 * The shop's products (table product) with their common attributes (table productcommonattribute):
 * reading rows into SdkProduct, finding products by uid or barcode and searching them by keyword;
 * and the product lists and counts of a stock-taking plan (by category, brand or tag; tags from
 * productTagMapping, quantities counted from product_check).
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

    @JvmStatic
    fun instance(): ProductManager = this

    /** The product columns readProduct reads, qualified for queries that join other tables. */
    private val READ_COLUMNS = listOf(
        "uid", "categoryUid", "name", "barcode", "sellPrice", "stock", "customerPrice", "isCustomerDiscount",
        "description", "attribute1", "attribute4", "attribute5", "attribute7", "attribute8", "isCurrentPrice",
        "noStock", "isGift", "baseUnitName", "iscaseproduct", "attribute9", "supplierUid"
    ).joinToString(", ") { "product.$it" }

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
                "`attribute9` VARCHAR(64)," +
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
        categoryUid: Long, enabledOnly: Boolean, includeCaseProducts: Boolean, limit: String?,
        columns: Array<String>? = null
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
        return db.query(tableName, columns, where.toString(), args.toTypedArray(), null, null, "barcode", limit)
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
        product.isCaseProduct = int(cursor, "iscaseproduct")
        product.attribute9 = text(cursor, "attribute9")
        val supplierIndex = cursor.getColumnIndexOrThrow("supplierUid")
        if (!cursor.isNull(supplierIndex)) {
            product.sdkSupplier = SdkSupplier().apply { uid = cursor.getLong(supplierIndex) }
        }
        if (withAttributes) {
            product.productCommonAttribute = readCommonAttribute(product.uid)
            product.enableBatch = DbHelper.count("productcommonattribute", "productUid=? AND enableBatch=1", arrayOf(product.uid.toString())) > 0
            product.sdkCategory = readCategory(product.categoryUid)
        }
        return product
    }

    /** The select list of a query (on product, joined or not) whose rows readProduct reads. */
    fun getQueryColumns(): String = READ_COLUMNS

    fun getProductSelectColumns(): String = READ_COLUMNS

    fun getProductFromCursor(cursor: Cursor, withAttributes: Boolean): SdkProduct? = readProduct(cursor, withAttributes)

    /** The select list of a product list query: the uid as `_id` (the list's row id) and the read columns. */
    fun getProjection(): String = "product.uid AS _id, $READ_COLUMNS"

    /** The enabled products, by barcode, as product list rows. */
    fun loadAllProducts(): Cursor =
        db.rawQuery("SELECT ${getProjection()} FROM product WHERE enable=1 ORDER BY barcode", null)

    /** The product list rows (see [getProjection]) of [queryByKeyword]'s search. */
    fun searchProductsByKeyword(keyword: String, exactMatch: Boolean, categoryUid: Long, limit: Int, productFilter: String?): Cursor =
        search(
            keyword, exactMatch, SEARCH_NAME or SEARCH_BARCODE or SEARCH_PINYIN, productFilter, categoryUid, true, false,
            if (limit > 0) limit.toString() else null, arrayOf("uid AS _id", "*")
        )

    fun getProductByUid(uid: Long): SdkProduct? = queryByUid(uid)

    /** Stores the product's sell price. */
    fun updateProduct(sdkProduct: SdkProduct, flag: Int) {
        val values = ContentValues()
        values.put("sellPrice", sdkProduct.sellPrice?.toPlainString())
        db.update(tableName, values, "uid=?", arrayOf(sdkProduct.uid.toString()))
    }

    /** The product with this barcode (the first, by barcode order); null when there is none. */
    fun getProductByBarcode(barcode: String): SdkProduct? =
        queryProducts("barcode=?", arrayOf(barcode)).firstOrNull()

    fun findSdkProduct(barcode: String): SdkProduct? = getProductByBarcode(barcode)

    fun findByBarcode(barcode: String): SdkProduct? = getProductByBarcode(barcode)

    fun queryByKey(barcode: String): SdkProduct? = getProductByBarcode(barcode)

    /** The products with these uids. */
    fun getProductsByUids(uids: List<Long>): List<SdkProduct> =
        queryProducts("uid IN (${uids.joinToString(",") { "?" }})", uids.map { it.toString() }.toTypedArray())

    /** The product with this uid, with its common attribute; null when there is none. */
    fun queryByUid(uid: Long): SdkProduct? = queryProducts("uid=?", arrayOf(uid.toString())).firstOrNull()

    /** The same lookup as [queryByUid], under the name the gate's course check uses. */
    fun getSdkProduct(uid: Long): SdkProduct? = queryByUid(uid)

    /** The products matching selection, with their common attributes. */
    fun queryProducts(selection: String, args: Array<String>): MutableList<SdkProduct> =
        ArrayList(readProducts(db.query(tableName, null, selection, args, null, null, "barcode"), true))

    /** The cursor's current row as a list line of one unit. */
    fun cursorToProduct(cursor: Cursor?): Product {
        val sdkProduct = readProduct(cursor!!, false)
        return Product(sdkProduct, AppSession.getDefaultQty(sdkProduct))
    }

    /**
     * The enabled products whose barcode is [barcode], at most [limit], with the uid as `_id`;
     * rows for [fromCursor]. Every search type and cache entry reads this one table.
     */
    fun searchCursor(barcode: String, searchType: Int, limit: Int, entry: AppSession.ProductCacheEntry): Cursor? =
        db.rawQuery("SELECT uid AS _id, * FROM $tableName WHERE enable=1 AND barcode=? ORDER BY id LIMIT $limit", arrayOf(barcode))

    /** The product of the cursor's current row (a searchCursor row), with no quantity. */
    fun fromCursor(cursor: Cursor): Product = Product(readProduct(cursor, true), null)

    fun findProductByUid(uid: Long): SdkProduct? = queryByUid(uid)

    fun findProductById(uid: Long): SdkProduct? = queryByUid(uid)

    /**
     * The enabled products of brand [brandUid] with the quantity counted in plan [planUid]
     * (`_id` = product uid, name, barcode, stock, checkedQty); with [hideZeroStock] products
     * whose stock is zero are left out.
     */
    fun queryBrandProducts(planUid: Long, brandUid: Long, hideZeroStock: Boolean): Cursor =
        queryPlanProducts(
            "INNER JOIN productcommonattribute pca ON pca.productUid=p.uid", "pca.brandUid=?",
            planUid, brandUid, hideZeroStock
        )

    /** As [queryBrandProducts], for the products tagged [tagUid]. */
    fun queryTagProducts(planUid: Long, tagUid: Long, hideZeroStock: Boolean): Cursor =
        queryPlanProducts(
            "INNER JOIN productTagMapping ptm ON ptm.productUid=p.uid", "ptm.productTagUid=?",
            planUid, tagUid, hideZeroStock
        )

    private fun queryPlanProducts(join: String, condition: String, planUid: Long, uid: Long, hideZeroStock: Boolean): Cursor =
        db.rawQuery(
            "SELECT p.uid AS _id, p.name, p.barcode, p.stock, SUM(pc.updateStock) AS checkedQty " +
                "FROM $tableName p $join " +
                "LEFT JOIN product_check pc ON pc.uid=p.uid AND pc.planUid=? " +
                "WHERE p.enable=1 AND $condition ${if (hideZeroStock) "AND IFNULL(p.stock,0)<>0" else ""} " +
                "GROUP BY p.uid ORDER BY p.name",
            arrayOf(planUid.toString(), uid.toString())
        )

    /** The enabled products of the categories [categoryUids] (with stock only, with [hideZeroStock]). */
    fun countCtgProducts(hideZeroStock: Boolean, vararg categoryUids: Long): Long =
        countProducts("", "p.categoryUid IN (%s)", categoryUids, hideZeroStock)

    /** The enabled products of the brands [brandUids]. */
    fun countBrandProducts(vararg brandUids: Long): Long =
        countProducts("INNER JOIN productcommonattribute pca ON pca.productUid=p.uid", "pca.brandUid IN (%s)", brandUids, false)

    /** The enabled products with one of the tags [tagUids], each product once. */
    fun countTagProducts(vararg tagUids: Long): Long =
        countProducts("", "p.uid IN (SELECT productUid FROM productTagMapping WHERE productTagUid IN (%s))", tagUids, false)

    /** Counts the enabled products matching [condition], whose %s takes one mark per uid. */
    private fun countProducts(join: String, condition: String, uids: LongArray, hideZeroStock: Boolean): Long =
        DbHelper.count(
            "$tableName p $join",
            "p.enable=1 AND " + condition.format(uids.joinToString(",") { "?" }) +
                if (hideZeroStock) " AND IFNULL(p.stock,0)<>0" else "",
            uids.map { it.toString() }.toTypedArray()
        )

    private fun readCategory(categoryUid: Long): SdkCategory? {
        val cursor = db.query("category", arrayOf("uid", "name"), "uid=?", arrayOf(categoryUid.toString()), null, null, null)
        try {
            return if (cursor.moveToFirst()) SdkCategory().apply {
                uid = cursor.getLong(0)
                name = cursor.getString(1)
            } else null
        } finally {
            cursor.close()
        }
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

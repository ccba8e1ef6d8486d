/*
 * Keeps a local copy of the products of a stall check task and answers lookups on it.
 * saveTaskItems fills the table from a DetailResponseModel. countProducts and findCategories then
 * join the stored product uids with the product table, applying the same enabled, noStock and
 * case-product filters. findStockByProduct and findItemByProduct read single rows back by
 * productUid alone, without regard to taskId.
 */
package app.dao2

import android.content.ContentValues
import app.config.ConfigHelper
import app.dao.BaseDao
import app.dao.DbHelper
import app.dao.SdkCategoryMapper
import app.session.AppSession
import app.session.CurrencyText
import cn.valririo.www.http.vo.DetailItem
import cn.valririo.www.http.vo.DetailProduct
import cn.valririo.www.http.vo.DetailResponseModel
import cn.valririo.www.util.MoneyFormatter
import cn.valririo.www.util.ValueConverter
import cn.valririo.www.vo.SdkCategoryOption
import com.tencent.wcdb.Cursor
import java.math.BigDecimal

object StallCheckTaskProductDao : BaseDao() {
    init {
        tableName = "StallCheckTaskProduct"
    }

    override fun createTable(): Boolean {
        // UNIQUE(productUid) applies to the whole table, so each product can be stored only once
        // whatever its taskId.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`taskId` INT(19) NOT NULL," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`barcode` VARCHAR(32) NOT NULL," +
                "`categoryName` VARCHAR(128) NULL DEFAULT NULL," +
                "`name` VARCHAR(128) NOT NULL," +
                "`attribute6` VARCHAR(128) NULL DEFAULT NULL," +
                "`unitName` VARCHAR(32) NULL DEFAULT NULL," +
                "`stock` DECIMAL(11,3) NOT NULL," +
                "`unitNewStock` DECIMAL(11,3) NULL DEFAULT NULL," +
                "UNIQUE(`productUid`)" +
                ");"
        )
        return true
    }

    fun countProducts(): Long {
        val isHideCaseProduct = ConfigHelper.hideCaseProduct(AppSession.instance.config)
        // Counts the stored rows whose product passes the filters. A stored uid with no matching
        // product row is not counted because of the inner join.
        return DbHelper.count(
            "$tableName pas INNER JOIN product ON product.uid=pas.productUid",
            " product.enable=1 AND (product.noStock IS NULL OR product.noStock=0) " +
                if (isHideCaseProduct) " AND (product.iscaseproduct IS NULL OR product.iscaseproduct=0) " else "",
            null
        )
    }

    fun findCategories(): List<SdkCategoryOption> {
        val isHideCaseProduct = ConfigHelper.hideCaseProduct(AppSession.instance.config)
        // GROUP BY returns one row per category. Categories without a categoryOption row sort
        // last: orders 3, none and 1 come out as 1, 3, then the unordered one.
        val categorySql = """
            SELECT ctg.* FROM category ctg INNER JOIN product ON ctg.uid=product.categoryUid
             LEFT JOIN categoryOption ctgOpt ON ctgOpt.sdkCategoryUid=ctg.uid 
             WHERE product.uid IN (SELECT productUid FROM $tableName) 
                AND  product.enable=1 AND (product.noStock IS NULL OR product.noStock=0) ${if (isHideCaseProduct) " AND (product.iscaseproduct IS NULL OR product.iscaseproduct=0) " else ""}
             GROUP BY ctg.uid ORDER BY IFNULL(ctgOpt.categoryOrder, 9999999)
        """.trimIndent()

        val categories = SdkCategoryMapper.readCategories(db.rawQuery(categorySql, null))
        // The capacity leaves one extra slot for the uncategorized entry that may be appended.
        val options = ArrayList<SdkCategoryOption>(categories.size + 1)
        for (category in categories) {
            options.add(SdkCategoryMapper.createSdkCategoryOption(category))
        }

        // Task products without a category get an extra "null" category entry.
        val hasUncategorizedSql = """
                product.uid IN (SELECT productUid FROM $tableName) 
                    AND product.categoryUid=0 AND  product.enable=1 AND (product.noStock IS NULL OR product.noStock=0) ${if (isHideCaseProduct) " AND (product.iscaseproduct IS NULL OR product.iscaseproduct=0) " else ""}
                    LIMIT 1
            """.trimIndent()
        // A product with no category has categoryUid 0. The extra entry is placed after all
        // ordered categories.
        if (DbHelper.count("product", hasUncategorizedSql, null) > 0) {
            options.add(SdkCategoryMapper.createSdkCategoryOption(CurrencyText.getNullCategory()))
        }

        return options
    }

    fun findStockByProduct(productUid: Long): BigDecimal? {
        // Only one row can match, because productUid is unique.
        val cursor = db.query(tableName, arrayOf("stock"), "productUid=$productUid", null, null, null, null)
        var stock: BigDecimal? = null
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val value = cursor.getString(0)
                // The stock column is NOT NULL, so null is returned only when the product has no
                // row.
                stock = value?.let { ValueConverter.stringToDecimal(it) }
            }
            cursor.close()
        }
        return stock
    }

    fun saveTaskItems(taskId: Long, data: DetailResponseModel) {
        // All inserts commit together. setTransactionSuccessful must come before endTransaction,
        // otherwise the inserts are rolled back.
        db.beginTransaction()
        val items = data.items
        for (item in items) {
            val values = ContentValues()
            values.put("taskId", taskId)
            values.put("productUid", item.productUid)
            values.put("unitName", item.unitName)
            // The item's old unit stock goes into the stock column, and its new unit stock goes
            // into unitNewStock. Both values are converted to strings first.
            values.put("stock", ValueConverter.decimalToString(item.unitOldStock))
            values.put("unitNewStock", ValueConverter.decimalToString(item.unitNewStock))
            values.put("barcode", item.product.barcode)
            values.put("name", item.product.name)
            values.put("categoryName", item.product.categoryName)
            values.put("attribute6", item.product.attribute6)
            // Because productUid is unique, an item whose product is already stored, even under
            // another task, cannot add a second row.
            db.insert(tableName, null, values)
        }
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    fun findItemByProduct(productUid: Long): DetailItem? {
        // A null column array selects all columns in createTable order: 2 productUid, 3 barcode, 4
        // categoryName, 5 name, 6 attribute6, 7 unitName, 8 stock, 9 unitNewStock.
        val cursor: Cursor? = db.query(tableName, null, "productUid=$productUid", null, null, null, null)
        var item: DetailItem? = null
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The productUid is handed to DetailItem as text, so 1001 becomes "1001".
                val uid = cursor.getLong(2).toString()
                val unitName = cursor.getString(7)
                val oldStock = ValueConverter.stringToDecimal(cursor.getString(8))
                // unitNewStock is nullable. Parsing it with a null default keeps an unset new
                // stock as null instead of a number.
                val newStock = MoneyFormatter.parseDecimal(cursor.getString(9), null)
                // The arguments are passed in this order: name, barcode, unitName, categoryName,
                // attribute6. The unitName column is used both here and for the item itself.
                val product = DetailProduct(
                    cursor.getString(5),
                    cursor.getString(3),
                    cursor.getString(7),
                    cursor.getString(4),
                    cursor.getString(6)
                )
                // The second argument is always null. The old stock comes from the stock column
                // written by saveTaskItems.
                item = DetailItem(uid, null, unitName, oldStock, newStock, product)
            }
            cursor.close()
        }
        return item
    }
}

/*
 * Keeps the extra barcodes of products, with any number of rows per product, and reads them as
 * SdkProductExtBarcode objects in insertion order.
 */
package app.dao

import cn.valririo.www.vo.SdkProductExtBarcode

/**
 * The extra barcodes of each product.
 */
object ExtBarcodeDao : BaseDao() {

    init {
        tableName = "productExtBarcode"
    }

    @JvmStatic
    fun getInstance(): ExtBarcodeDao = this

    override fun createTable(): Boolean {
        // There is no UNIQUE clause, so the same barcode can be stored twice, for one product or
        // for different products.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`extBarcode` VARCHAR(32) NOT NULL" +
                ");"
        )
        return true
    }

    fun searchData(selection: String, args: Array<String>): List<SdkProductExtBarcode> {
        val rows = ArrayList<SdkProductExtBarcode>()
        // The AUTOINCREMENT id grows with each insert, so ordering by id returns barcodes in the
        // order they were stored.
        val cursor = db.query(tableName, arrayOf("productUid", "extBarcode"), selection, args, null, null, "id")
        while (cursor.moveToNext()) {
            val row = SdkProductExtBarcode()
            row.productUid = cursor.getLong(0)
            row.extBarcode = cursor.getString(1)
            rows.add(row)
        }
        cursor.close()
        return rows
    }
}

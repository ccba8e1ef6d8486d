/*
 * Holds one row per category uid whose printer uids sit in a single text column. The rows come
 * back as SdkCategoryPrinter objects, and this code does not split that text.
 */
package app.dao

import cn.valririo.www.vo.SdkCategoryPrinter

/**
 * The kitchen printers of each product category: one row per category.
 */
object PrinterDao : BaseDao() {

    init {
        tableName = "categoryPrinter"
    }

    @JvmStatic
    val instance: PrinterDao
        get() = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`categoryUid` BIGINT(19) NOT NULL," +
                "`printerUids` VARCHAR(512)," +
                "UNIQUE(`categoryUid`)" +
                ");"
        )
        return true
    }

    fun query(selection: String, args: Array<String>): List<SdkCategoryPrinter> {
        val list = ArrayList<SdkCategoryPrinter>()
        // No ordering is given. Selection and args are non-null, so a caller cannot ask for every
        // row with null.
        val cursor = db.query(tableName, arrayOf("categoryUid", "printerUids"), selection, args, null, null, null)
        while (cursor.moveToNext()) {
            val row = SdkCategoryPrinter()
            row.categoryUid = cursor.getLong(0)
            // The raw printerUids string is copied unchanged and may be null.
            row.printerUids = cursor.getString(1)
            list.add(row)
        }
        cursor.close()
        return list
    }
}

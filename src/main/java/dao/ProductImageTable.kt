/*
 * Holds image paths per product barcode. No unique key is declared, so a barcode can have any
 * number of rows. Rows are read back by a selection the caller supplies.
 */
package dao

import app.dao.BaseDao
import cn.valririo.www.vo.SdkProductImage

/**
 * Product images by barcode; the cover image has isCover 1.
 */
object ProductImageTable : BaseDao() {

    init {
        tableName = "productImage"
    }

    @JvmStatic
    fun getInstance(): ProductImageTable = this

    override fun createTable(): Boolean {
        // isCover defaults to 0 when an insert leaves it out, so only rows written with 1 count as
        // the cover.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`barcode` VARCHAR(32) NOT NULL," +
                "`isCover` SMALLINT(4) NOT NULL DEFAULT 0," +
                "`path` VARCHAR(255)" +
                ");"
        )
        return true
    }

    fun query(selection: String, args: Array<String>): List<SdkProductImage> {
        val images = ArrayList<SdkProductImage>()
        // No orderBy is given, so a caller looking for the cover has to test isCover rather than
        // rely on row position.
        val cursor = db.query(tableName, arrayOf("barcode", "isCover", "path"), selection, args, null, null, null)
        while (cursor.moveToNext()) {
            val image = SdkProductImage()
            image.barcode = cursor.getString(0)
            // Kept as the stored int rather than turned into a boolean.
            image.isCover = cursor.getInt(1)
            image.path = cursor.getString(2)
            images.add(image)
        }
        cursor.close()
        return images
    }
}

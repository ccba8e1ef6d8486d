package app.dao

import android.content.ContentValues
import cn.valririo.www.hardware.printer.oject.UsbPrinterRecord
import com.tencent.wcdb.database.SQLiteDatabase

/** USB printers the print engine has used, one row per vendor and product id. */
object UsbPrinterTable : BaseDao() {

    init {
        tableName = "usbPrinter"
    }

    @JvmStatic
    fun getInstance(): UsbPrinterTable = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`vendorId` INT(10) NOT NULL," +
                "`productId` INT(10) NOT NULL," +
                "`name` VARCHAR(64)," +
                "UNIQUE(`vendorId`, `productId`));"
        )
        return true
    }

    /** Stores the printer, replacing the row with its vendor and product ids. */
    fun save(record: UsbPrinterRecord) {
        val cv = ContentValues()
        cv.put("vendorId", record.vendorId)
        cv.put("productId", record.productId)
        cv.put("name", record.name)
        db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE)
    }
}

package app.dao

import android.content.ContentValues
import cn.valririo.www.mo.SdkUsbInfo
import com.tencent.wcdb.database.SQLiteDatabase

/** USB devices seen on this device, one row per vendor and product id. */
object UsbInfoTable : UsbDeviceTable("usbInfo") {

    @JvmStatic
    fun getInstance(): UsbInfoTable = this
}

/** A table of USB devices, one row per vendor and product id. */
abstract class UsbDeviceTable(table: String) : BaseDao() {

    init {
        tableName = table
    }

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

    /** Stores the device, replacing the row with its vendor and product ids. */
    fun save(info: SdkUsbInfo) {
        val cv = ContentValues()
        cv.put("vendorId", info.vendorId)
        cv.put("productId", info.productId)
        cv.put("name", info.name)
        db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The devices matching the selection (every one for a null selection), in stored order. */
    fun query(selection: String?, args: Array<String>?): List<SdkUsbInfo> {
        val list = ArrayList<SdkUsbInfo>()
        val cursor = db.query(tableName, arrayOf("vendorId", "productId", "name"), selection, args, null, null, "id")
        while (cursor.moveToNext()) {
            val info = SdkUsbInfo()
            info.vendorId = cursor.getInt(0)
            info.productId = cursor.getInt(1)
            info.name = cursor.getString(2)
            list.add(info)
        }
        cursor.close()
        return list
    }
}

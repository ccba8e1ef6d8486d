package app.dao

import android.content.ContentValues
import cn.valririo.www.mo.BleDeviceExt
import com.tencent.wcdb.database.SQLiteDatabase

/** Bluetooth printers paired for the printer slots; a device is stored once per slot and protocol. */
object BleDeviceTable : BaseDao() {

    init {
        tableName = "bleDevice"
    }

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`targetUid` BIGINT(19) NOT NULL," +
                "`isVersion3` SMALLINT(4) NOT NULL DEFAULT 0," +
                "`address` VARCHAR(32) NOT NULL," +
                "`name` VARCHAR(64)," +
                "UNIQUE(`targetUid`, `isVersion3`, `address`));"
        )
        return true
    }

    /** Stores the device, replacing the row of the same slot, protocol and address. */
    fun save(device: BleDeviceExt) {
        val cv = ContentValues()
        cv.put("targetUid", device.targetUid)
        cv.put("isVersion3", if (device.isVersion3) 1 else 0)
        cv.put("address", device.address)
        cv.put("name", device.name)
        db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The devices matching the selection (isVersion3 is stored as 1 or 0), in stored order. */
    fun query(selection: String?, args: Array<String>?): ArrayList<BleDeviceExt> {
        val list = ArrayList<BleDeviceExt>()
        val cursor = db.query(tableName, arrayOf("targetUid", "isVersion3", "address", "name"), selection, args, null, null, "id")
        while (cursor.moveToNext()) {
            val device = BleDeviceExt()
            device.targetUid = cursor.getLong(0)
            device.isVersion3 = cursor.getInt(1) == 1
            device.address = cursor.getString(2)
            device.name = cursor.getString(3)
            list.add(device)
        }
        cursor.close()
        return list
    }
}

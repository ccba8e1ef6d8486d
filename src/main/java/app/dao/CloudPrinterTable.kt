package app.dao

import android.content.ContentValues
import cn.valririo.www.mo.SdkCloudPrinter
import com.tencent.wcdb.database.SQLiteDatabase

/** The store's cloud printers, one row per printer uid. */
object CloudPrinterTable : BaseDao() {

    init {
        tableName = "cloudPrinter"
    }

    @JvmStatic
    fun getInstance(): CloudPrinterTable = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`sn` VARCHAR(64)," +
                "`name` VARCHAR(64)," +
                "UNIQUE(`uid`));"
        )
        return true
    }

    /** Stores the printer, replacing the row with its uid. */
    fun save(printer: SdkCloudPrinter) {
        val cv = ContentValues()
        cv.put("uid", printer.uid)
        cv.put("sn", printer.sn)
        cv.put("name", printer.name)
        db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The printers matching the selection (every one for a null selection), in uid order. */
    fun query(selection: String?, args: Array<String>?): ArrayList<SdkCloudPrinter> {
        val list = ArrayList<SdkCloudPrinter>()
        val cursor = db.query(tableName, arrayOf("uid", "sn", "name"), selection, args, null, null, "uid")
        while (cursor.moveToNext()) {
            val printer = SdkCloudPrinter()
            printer.uid = cursor.getLong(0)
            printer.sn = cursor.getString(1)
            printer.name = cursor.getString(2)
            list.add(printer)
        }
        cursor.close()
        return list
    }
}

package app.dao

import cn.valririo.www.mo.SdkPrinterBinding

/** Which printer prints for what: one row per printer and bound thing. */
object PrinterBindingTable : BaseDao() {

    init {
        tableName = "printerBinding"
    }

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`printerUid` BIGINT(19) NOT NULL," +
                "`bindType` INT(10) NOT NULL DEFAULT 0," +
                "`bindUid` BIGINT(19) NOT NULL," +
                "UNIQUE(`printerUid`, `bindType`, `bindUid`));"
        )
        return true
    }

    /** The bindings matching the selection (every binding for a null one), in stored order. */
    fun query(selection: String?, args: Array<String>?): List<SdkPrinterBinding> {
        val list = ArrayList<SdkPrinterBinding>()
        val cursor = db.query(tableName, arrayOf("printerUid", "bindType", "bindUid"), selection, args, null, null, "id")
        while (cursor.moveToNext()) {
            val binding = SdkPrinterBinding()
            binding.printerUid = cursor.getLong(0)
            binding.bindType = cursor.getInt(1)
            binding.bindUid = cursor.getLong(2)
            list.add(binding)
        }
        cursor.close()
        return list
    }
}

/*
 * Stores printer groups under a unique uid with a name and a text column of printer uids. It reads
 * them back as SdkPrinterGroup objects in uid order.
 */
package app.dao

import cn.valririo.www.mo.SdkPrinterGroup

/** The store's printer groups. */
object PrinterGroupTable : BaseDao() {

    init {
        tableName = "printerGroup"
    }

    @JvmStatic
    fun getInstance(): PrinterGroupTable = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`name` VARCHAR(64)," +
                "`printerUids` TEXT," +
                "UNIQUE(`uid`));"
        )
        return true
    }

    /** The groups matching the selection (every group for a null one), in uid order. */
    fun query(selection: String?, args: Array<String>?): List<SdkPrinterGroup> {
        val list = ArrayList<SdkPrinterGroup>()
        // A null selection with null args returns every group. Ordering by uid keeps the list in
        // the same order between reads.
        val cursor = db.query(tableName, arrayOf("uid", "name", "printerUids"), selection, args, null, null, "uid")
        while (cursor.moveToNext()) {
            val group = SdkPrinterGroup()
            group.uid = cursor.getLong(0)
            group.name = cursor.getString(1)
            // printerUids is copied as stored text without parsing, so it may be null or in any
            // format it was saved in.
            group.printerUids = cursor.getString(2)
            list.add(group)
        }
        cursor.close()
        return list
    }
}

/*
 * Stores receipt templates one row per unique uid; both public reads go through the one private
 * query, which maps rows to SdkTicketTemplate in uid order.
 */
package app.dao

import cn.valririo.www.mo.SdkTicketTemplate

/**
 * The store's receipt templates; the print engine lays receipts out with them.
 */
object TicketTemplateTable : BaseDao() {

    init {
        tableName = "ticketTemplate"
    }

    @JvmStatic
    fun getInstance(): TicketTemplateTable = this

    /**
     * isDefault is stored as a number with default 0; the reads treat only 1 as default.
     */
    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`name` VARCHAR(64)," +
                "`content` TEXT," +
                "`isDefault` SMALLINT(4) NOT NULL DEFAULT 0," +
                "UNIQUE(`uid`));"
        )
        return true
    }

    /** Every template, in uid order. */
    fun getTemplates(): List<SdkTicketTemplate> = query(null, null)

    /** The template marked default, or null when none is. */
    fun getDefaultTemplate(): SdkTicketTemplate? = query("isDefault=?", arrayOf("1")).firstOrNull()

    /**
     * selection and args go straight to the database: null for both returns every row, and each ?
     * in selection takes the next string of args.
     */
    private fun query(selection: String?, args: Array<String>?): List<SdkTicketTemplate> {
        val list = ArrayList<SdkTicketTemplate>()
        val cursor = db.query(tableName, arrayOf("uid", "name", "content", "isDefault"), selection, args, null, null, "uid")
        while (cursor.moveToNext()) {
            val template = SdkTicketTemplate()
            template.uid = cursor.getLong(0)
            template.name = cursor.getString(1)
            template.content = cursor.getString(2)
            // Only the exact value 1 maps to true; if several rows are marked default,
            // getDefaultTemplate takes the one with the lowest uid because rows are sorted by uid.
            template.isDefault = cursor.getInt(3) == 1
            list.add(template)
        }
        cursor.close()
        return list
    }
}

/*
 * Stores product tag groups one row per unique uid and maps the rows back to SdkProductTagGroup
 * objects, sorted by uid.
 */
package app.dao

import cn.valririo.www.vo.SdkProductTagGroup

/**
 * The product tag groups.
 */
object TagGroupDao : BaseDao() {

    init {
        tableName = "productTagGroup"
    }

    @JvmStatic
    fun getInstance(): TagGroupDao = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`name` VARCHAR(64)," +
                "`groupType` SMALLINT(4)," +
                "UNIQUE(`uid`)" +
                ");"
        )
        return true
    }

    /**
     * A null selection with null args returns every group; otherwise each ? in selection takes the
     * next string of args.
     */
    fun searchData(selection: String?, args: Array<String>?): List<SdkProductTagGroup> {
        val groups = ArrayList<SdkProductTagGroup>()
        val cursor = db.query(tableName, arrayOf("uid", "name", "groupType"), selection, args, null, null, "uid")
        while (cursor.moveToNext()) {
            val group = SdkProductTagGroup()
            group.uid = cursor.getLong(0)
            group.name = cursor.getString(1)
            // isNull is checked first so a missing groupType maps to null rather than to whatever
            // getInt returns for NULL.
            group.groupType = if (cursor.isNull(2)) null else cursor.getInt(2)
            groups.add(group)
        }
        cursor.close()
        return groups
    }
}

/*
 * Keeps product tags in productTag and, in the same createTable call, product-user photo grants in
 * productPhotoPermission. searchData and getProductTags pass their cursors to readTags, which maps
 * and closes them. getProductTags finds a product's tags by joining productTagMapping, a table
 * this object reads but does not create. canViewPhotos grants access when at least one matching
 * permission row exists.
 */
package app.dao

import cn.valririo.www.vo.SdkProductTag

/**
 * The product tags (and which products carry them, through productTagMapping), and which users
 * may view a product's photos.
 */
object ProductPermissionHelper : BaseDao() {

    init {
        tableName = "productTag"
    }

    @JvmStatic
    fun getInstance(): ProductPermissionHelper = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`name` VARCHAR(64)," +
                "`groupUid` BIGINT(19) NOT NULL," +
                "UNIQUE(`uid`)" +
                ");"
        )
        // UNIQUE(productUid,userUid) keeps each product-user grant to a single row.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS productPhotoPermission (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`userUid` BIGINT(19) NOT NULL," +
                "UNIQUE(`productUid`,`userUid`)" +
                ");"
        )
        return true
    }

    /**
     * Tags come back sorted by uid.
     */
    fun searchData(selection: String, args: Array<String>): List<SdkProductTag> =
        readTags(db.query(tableName, arrayOf("uid", "name", "groupUid"), selection, args, null, null, "uid"))

    /** The tags the product carries. */
    fun getProductTags(productUid: Long): List<SdkProductTag> = readTags(
        db.rawQuery(
            "SELECT t.uid, t.name, t.groupUid FROM $tableName t " +
                "INNER JOIN productTagMapping m ON m.productTagUid=t.uid WHERE m.productUid=? ORDER BY t.uid",
            arrayOf(productUid.toString())
        )
    )

    /** Whether the user may view the product's photos. */
    fun canViewPhotos(productUid: Long, userUid: Long): Boolean =
        DbHelper.count("productPhotoPermission", "productUid=? AND userUid=?", arrayOf(productUid.toString(), userUid.toString())) > 0

    /**
     * Columns are read by position 0 to 2, so every caller must select uid, name and groupUid in
     * that order. The cursor is used up and closed here.
     */
    private fun readTags(cursor: android.database.Cursor): List<SdkProductTag> {
        val tags = ArrayList<SdkProductTag>()
        while (cursor.moveToNext()) {
            val tag = SdkProductTag()
            tag.uid = cursor.getLong(0)
            tag.name = cursor.getString(1)
            tag.groupUid = cursor.getLong(2)
            tags.add(tag)
        }
        cursor.close()
        return tags
    }
}

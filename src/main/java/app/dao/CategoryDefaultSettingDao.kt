/*
 * Holds one row per category uid with seven SMALLINT flags and reads the rows into
 * SdkCategoryDefaultSetting. The FLAGS array builds both the column list in createTable and the
 * projection in searchData. Its order therefore fixes the cursor indexes 1 to 7 that searchData
 * reads.
 */
package app.dao

import cn.valririo.www.vo.SdkCategoryDefaultSetting

/**
 * The food flags a new product of each category starts with.
 */
object CategoryDefaultSettingDao : BaseDao() {

    /**
     * Adding, removing or reordering a name here shifts the hard-coded indexes in searchData.
     * CREATE TABLE IF NOT EXISTS also leaves an existing table's columns unchanged.
     */
    private val FLAGS = arrayOf(
        "isFixedProduct", "isNeedWeighing", "isPriceNow", "isNoStock", "isHideInPos", "isHideInSelfServiceKiosk", "isGiftProduct"
    )

    init {
        tableName = "categoryDefaultSetting"
    }

    @JvmStatic
    val instance: CategoryDefaultSettingDao
        get() = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`categoryUid` BIGINT(19) NOT NULL," +
                FLAGS.joinToString("") { "`$it` SMALLINT(4) NOT NULL DEFAULT 0," } +
                "UNIQUE(`categoryUid`)" +
                ");"
        )
        return true
    }

    fun searchData(selection: String, args: Array<String>): List<SdkCategoryDefaultSetting> {
        val settings = ArrayList<SdkCategoryDefaultSetting>()
        // categoryUid is index 0 and the FLAGS follow it, so isFixedProduct is index 1 and
        // isGiftProduct is index 7.
        val cursor = db.query(tableName, arrayOf("categoryUid", *FLAGS), selection, args, null, null, null)
        while (cursor.moveToNext()) {
            val setting = SdkCategoryDefaultSetting()
            setting.categoryUid = cursor.getLong(0)
            // Each flag is copied as the stored int, 0 unless set, and is not turned into a
            // boolean.
            setting.isFixedProduct = cursor.getInt(1)
            setting.isNeedWeighing = cursor.getInt(2)
            setting.isPriceNow = cursor.getInt(3)
            setting.isNoStock = cursor.getInt(4)
            setting.isHideInPos = cursor.getInt(5)
            setting.isHideInSelfServiceKiosk = cursor.getInt(6)
            setting.isGiftProduct = cursor.getInt(7)
            settings.add(setting)
        }
        cursor.close()
        return settings
    }
}

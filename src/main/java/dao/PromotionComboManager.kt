package dao

import app.dao.BaseDao
import cn.valririo.www.vo.SdkPromotionCombo

/**
 * The products of each promotion rule's combo, read with the products themselves.
 */
object PromotionComboManager : BaseDao() {

    init {
        tableName = "promotionCombo"
    }

    @JvmStatic
    fun getInstance(): PromotionComboManager = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`promotionRuleUid` BIGINT(19) NOT NULL," +
                "`productUid` BIGINT(19) NOT NULL," +
                "UNIQUE(`uid`)" +
                ");"
        )
        return true
    }

    /**
     * The combo entries that match the selection (every one for a null selection), in stored
     * order; an entry whose product is not stored locally has a null sdkProduct.
     */
    fun getDatas(selection: String?, args: Array<String>?): List<SdkPromotionCombo> {
        val combos = ArrayList<SdkPromotionCombo>()
        val cursor = db.query(tableName, arrayOf("uid", "promotionRuleUid", "productUid"), selection, args, null, null, "id")
        while (cursor.moveToNext()) {
            val combo = SdkPromotionCombo()
            combo.uid = cursor.getLong(0)
            combo.promotionRuleUid = cursor.getLong(1)
            combo.productUid = cursor.getLong(2)
            combos.add(combo)
        }
        cursor.close()
        for (combo in combos) {
            combo.sdkProduct = ProductManager.getInstance().queryByUid(combo.productUid)
        }
        return combos
    }
}

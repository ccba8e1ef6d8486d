package app.dao

import android.content.ContentValues
import cn.garravan.valririo.checkout.domain.PassProduct
import cn.valririo.www.util.ValueConverter

/**
 * The store's pass products (times cards): each one's uid, the product it is sold as, its
 * description, its type, its promotion rule and its time limit.
 */
object PassProductManager : BaseDao() {

    init {
        tableName = "passproduct"
    }

    @JvmStatic
    fun getInstance(): PassProductManager = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`productUid` BIGINT(19) NOT NULL," +
                "`description` VARCHAR(255)," +
                "`passProductType` SMALLINT(4)," +
                "`promotionRuleUid` BIGINT(19)," +
                "`limitEndDateTime` DATETIME," +
                "UNIQUE(`uid`)" +
                ");"
        )
        return true
    }

    /** Replaces the stored pass products with [passProducts] (the store's, as a login brings them). */
    fun save(passProducts: List<PassProduct>) {
        db.delete(tableName, null, null)
        for (passProduct in passProducts) {
            val values = ContentValues()
            values.put("uid", passProduct.uid)
            values.put("productUid", passProduct.productUid)
            values.put("description", passProduct.description)
            values.put("passProductType", passProduct.passProductType)
            values.put("promotionRuleUid", passProduct.promotionRuleUid)
            values.put("limitEndDateTime", ValueConverter.dateToString(passProduct.limitEndDateTime))
            db.insert(tableName, null, values)
        }
    }

    /** The pass product with this uid, or null. */
    fun getByUid(uid: Long): PassProduct? = query("uid=?", arrayOf(uid.toString())).firstOrNull()

    /** The same lookup as [getByUid], under the name the gate's course check uses. */
    fun getPassProduct(uid: Long): PassProduct? = getByUid(uid)

    /** The pass products that match the selection (every one for a null selection). */
    fun query(selection: String?, args: Array<String>?): List<PassProduct> {
        val passProducts = ArrayList<PassProduct>()
        val cursor = db.query(
            tableName,
            arrayOf("uid", "description", "productUid", "passProductType", "promotionRuleUid", "limitEndDateTime"),
            selection, args, null, null, "id"
        )
        while (cursor.moveToNext()) {
            val passProduct = PassProduct()
            passProduct.uid = cursor.getLong(0)
            passProduct.description = cursor.getString(1)
            passProduct.productUid = cursor.getLong(2)
            passProduct.passProductType = if (cursor.isNull(3)) null else cursor.getInt(3)
            passProduct.promotionRuleUid = cursor.getLong(4)
            passProduct.limitEndDateTime = ValueConverter.stringToDate(cursor.getString(5))
            passProducts.add(passProduct)
        }
        cursor.close()
        return passProducts
    }
}

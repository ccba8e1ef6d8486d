package app.dao

import cn.garravan.valririo.checkout.domain.PassProduct

/**
 * The store's pass products (times cards): each one's uid, the product it is sold as and its
 * description.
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
                "UNIQUE(`uid`)" +
                ");"
        )
        return true
    }

    /** The pass product with this uid, or null. */
    fun getByUid(uid: Long): PassProduct? = query("uid=?", arrayOf(uid.toString())).firstOrNull()

    /** The pass products that match the selection (every one for a null selection). */
    fun query(selection: String?, args: Array<String>?): List<PassProduct> {
        val passProducts = ArrayList<PassProduct>()
        val cursor = db.query(tableName, arrayOf("uid", "description"), selection, args, null, null, "id")
        while (cursor.moveToNext()) {
            val passProduct = PassProduct()
            passProduct.uid = cursor.getLong(0)
            passProduct.description = cursor.getString(1)
            passProducts.add(passProduct)
        }
        cursor.close()
        return passProducts
    }
}

/*
 * Opens the app database through DatabaseManager and writes productSellState and product rows
 * directly. It then reads them back through ProductDbHelper.query and DbHelper.count.
 */
package app.dao

import android.content.ContentValues
import com.tencent.wcdb.database.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseManagerTest {

    private fun sellState(productUid: Long, state: Int) = ContentValues().apply {
        put("productUid", productUid)
        put("sellState", state)
    }

    @Test
    fun openedDatabaseReplacesRowsOnTheUniqueKeyAndFindsThemBySelection() {
        val db = DatabaseManager.getDatabase()
        // With CONFLICT_REPLACE, the second insert for product 7 replaces the first, so product 7
        // is found below only under sellState 1.
        db.insertWithOnConflict("productSellState", null, sellState(7, 0), SQLiteDatabase.CONFLICT_REPLACE)
        db.insertWithOnConflict("productSellState", null, sellState(7, 1), SQLiteDatabase.CONFLICT_REPLACE)
        db.insertWithOnConflict("productSellState", null, sellState(8, 1), SQLiteDatabase.CONFLICT_REPLACE)
        for (uid in listOf(7L, 8L)) {
            // Products are inserted with a uid only. The count below still expects both under
            // product.enable=1, which holds only if the schema defaults enable to 1.
            db.insert("product", null, ContentValues().apply { put("uid", uid) })
        }

        val helper = ProductDbHelper.getInstance()
        assertEquals(listOf(7L), helper.query("productUid=? AND sellState=?", arrayOf("7", "1")))
        assertEquals(emptyList<Long>(), helper.query("productUid=? AND sellState=?", arrayOf("7", "0")))
        // A selection that ends in LIMIT, over a join, as the DAOs count.
        assertEquals(
            2L,
            DbHelper.count(
                "product INNER JOIN productSellState ss ON ss.productUid=product.uid",
                "ss.sellState=? AND product.enable=1 LIMIT 1",
                arrayOf("1")
            )
        )
    }
}

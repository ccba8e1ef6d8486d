/*
 * Checks that ProductAreaStockDao counts and groups only products that have a stock row in the
 * area, are enabled, and are not flagged noStock. It also checks that case products drop out while
 * AppSession's hideCaseProduct is on. That config flag is global, so it is reset after each test.
 */
package app.dao2

import android.content.ContentValues
import app.dao.DatabaseManager
import app.dao.TestRows
import app.session.AppSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class ProductAreaStockDaoTest {

    @After
    fun resetConfig() {
        AppSession.instance.config.hideCaseProduct = false
    }

    /**
     * Stock is put as text, and both timestamps are fixed. Every row is for userId 1.
     */
    private fun stock(productUid: Long, areaUid: Long, stock: String) {
        DatabaseManager.getDatabase().insert("ProductAreaStock", null, ContentValues().apply {
            put("userId", 1)
            put("productUid", productUid)
            put("areaUid", areaUid)
            put("stock", stock)
            put("createDatetime", "2024-05-01 08:00:00")
            put("sysUpdateDatetime", "2024-05-01 08:00:00")
        })
    }

    @Test
    fun areaQueriesKeepToTheAreasEnabledStockedProducts() {
        TestRows.category(10, "饮料", order = 2)
        TestRows.category(20, "零食", order = 1)
        TestRows.product(1, 10)
        TestRows.product(2, 20)
        TestRows.product(3, 0)
        TestRows.product(4, 10, enable = 0)
        TestRows.product(5, 10, noStock = 1)
        // Marks product 2, the only product in category 20, as a case product for the
        // hideCaseProduct part below.
        DatabaseManager.getDatabase().execSQL("UPDATE product SET iscaseproduct=1 WHERE uid=2")
        for (uid in 1L..5L) stock(uid, 7, "1.5")
        stock(1, 8, "4")

        // Area 7 has stock for products 1 to 5. Product 4 is disabled and product 5 has noStock
        // set, which leaves 1, 2 and 3.
        assertEquals(3L, ProductAreaStockDao.countProductsInArea(7))
        // Categories in their display order, then the uncategorised entry.
        assertEquals(listOf(20L, 10L, 0L), ProductAreaStockDao.findCategoriesInArea(7).map { it.sdkCategory.uid })
        assertEquals(0, BigDecimal("1.5").compareTo(ProductAreaStockDao.findStock(7, 1)))

        AppSession.instance.config.hideCaseProduct = true
        // Hiding case products removes product 2, and category 20 goes with it because it holds no
        // other product.
        assertEquals(2L, ProductAreaStockDao.countProductsInArea(7))
        assertEquals(listOf(10L, 0L), ProductAreaStockDao.findCategoriesInArea(7).map { it.sdkCategory.uid })

        // Area 9 has no stock rows, so the count is zero and the category list is empty.
        assertEquals(0L, ProductAreaStockDao.countProductsInArea(9))
        assertEquals(emptyList<Long>(), ProductAreaStockDao.findCategoriesInArea(9).map { it.categoryUid })
        // Product 2 has stock only in area 7, so the lookup in area 8 gives null rather than zero.
        assertNull(ProductAreaStockDao.findStock(8, 2))
    }
}

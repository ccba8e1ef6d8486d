/*
 * Checks against the Robolectric database that ProductRestaurantTableDao narrows a category list
 * to the categories a table can offer. A category counts when it has an enabled product that is
 * bound to that table or bound to no table. Rows go straight into the product and
 * productRestaurantTable tables, and then queryCategoryIds and existsProduct are asked per table.
 */
package app.dao

import android.content.ContentValues
import cn.valririo.www.vo.SdkCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductRestaurantTableDaoTest {

    /**
     * Ties one product to one table in a single productRestaurantTable row, always for userId 1.
     */
    private fun binding(productUid: Long, tableUid: Long) {
        DatabaseManager.getDatabase().insert("productRestaurantTable", null, ContentValues().apply {
            put("userId", 1)
            put("productUid", productUid)
            put("tableUid", tableUid)
        })
    }

    private fun category(uid: Long) = SdkCategory().apply { this.uid = uid }

    @Test
    fun categoriesOfferedAtATableAreThoseWithProductsFreeOrBoundToIt() {
        // Category 10: a product bound to table 1; 20: one free of tables; 30: bound to table 2
        // only; 40: a disabled product.
        TestRows.product(1, 10)
        TestRows.product(2, 20)
        TestRows.product(3, 30)
        TestRows.product(4, 40, enable = 0)
        binding(1, 1)
        binding(3, 2)

        val categories = mutableListOf(category(10), category(20), category(30), category(40))
        // Table 1 gets 10 (bound to it) and 20 (bound nowhere), but not 30 (bound to table 2) or
        // 40 (disabled). Table 2 gets 20 and 30. Results are sorted first because their order is
        // not part of the check.
        assertEquals(listOf(10L, 20L), ProductRestaurantTableDao.queryCategoryIds(categories, 1).sorted())
        assertEquals(listOf(20L, 30L), ProductRestaurantTableDao.queryCategoryIds(categories, 2).sorted())
        assertTrue(ProductRestaurantTableDao.existsProduct(10, 1))
        assertFalse(ProductRestaurantTableDao.existsProduct(10, 2))
        // A list holding only the disabled product's category gives an empty list.
        assertEquals(emptyList<Long>(), ProductRestaurantTableDao.queryCategoryIds(mutableListOf(category(40)), 1))
    }
}

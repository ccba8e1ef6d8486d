/*
 * Saves a stall check task's detail items through StallCheckTaskProductDao.saveTaskItems and reads
 * them back per product and per category. The lookups are joined with the product table, so the
 * disabled product 3 is saved but not counted.
 */
package app.dao2

import app.dao.TestRows
import cn.valririo.www.http.vo.DetailItem
import cn.valririo.www.http.vo.DetailProduct
import cn.valririo.www.http.vo.DetailResponseModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class StallCheckTaskProductDaoTest {

    /**
     * Each item's first field is the product uid as text, with a fixed stock of 6 that
     * findStockByProduct returns. newStock may be null.
     */
    private fun item(uid: Long, category: String?, newStock: String?) = DetailItem(
        uid.toString(), null, "瓶", BigDecimal("6"), newStock?.let { BigDecimal(it) },
        DetailProduct("P$uid", "690$uid", "瓶", category, "A6")
    )

    @Test
    fun savedTaskItemsAreReadBackPerProductAndCategory() {
        TestRows.category(10, "饮料")
        TestRows.product(1, 10)
        TestRows.product(2, 0)
        TestRows.product(3, 10, enable = 0)
        StallCheckTaskProductDao.saveTaskItems(
            5, DetailResponseModel(listOf(item(1, "饮料", "4.5"), item(2, null, null), item(3, "饮料", null)))
        )

        // Three items were saved, but product 3 is disabled, which leaves 2.
        assertEquals(2L, StallCheckTaskProductDao.countProducts())
        // Category 10 comes first, then the 0 entry for product 2, which belongs to no category.
        assertEquals(listOf(10L, 0L), StallCheckTaskProductDao.findCategories().map { it.sdkCategory.uid })
        assertEquals(0, BigDecimal("6").compareTo(StallCheckTaskProductDao.findStockByProduct(2)))
        val found = StallCheckTaskProductDao.findItemByProduct(1)!!
        assertEquals("1", found.productUid)
        assertEquals(0, BigDecimal("4.5").compareTo(found.unitNewStock))
        assertEquals(DetailProduct("P1", "6901", "瓶", "饮料", "A6"), found.product)
        // An item saved without a new stock reads back with a null unitNewStock.
        assertNull(StallCheckTaskProductDao.findItemByProduct(2)!!.unitNewStock)

        // A product never saved gives null from both lookups.
        assertNull(StallCheckTaskProductDao.findItemByProduct(9))
        assertNull(StallCheckTaskProductDao.findStockByProduct(9))
    }
}

/*
 * Checks that PromotionComboCategoryDao.queryCategories filters with the given selection and
 * arguments. It also checks that results come ordered by displayOrder with rows that lack one
 * placed last, and that each column maps onto the returned objects.
 */
package app.dao

import android.content.ContentValues
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PromotionComboCategoryDaoTest {

    /**
     * Inserts one combo category row for userId 3 with a fixed creation time; displayOrder may be
     * null.
     */
    private fun category(uid: Long, displayOrder: Int?, enable: Int = 1) {
        DatabaseManager.getDatabase().insert("promotionComboCategory", null, ContentValues().apply {
            put("userId", 3L)
            put("uid", uid)
            put("name", "套餐$uid")
            put("enable", enable)
            put("displayOrder", displayOrder)
            put("createdDatetime", "2024-05-01 08:00:00")
        })
    }

    @Test
    fun categoriesComeInDisplayOrderWithTheUnorderedLast() {
        category(1, null)
        category(2, 5)
        category(3, 1)
        category(4, 2, enable = -1)

        val enabled = PromotionComboCategoryDao.queryCategories("enable=?", arrayOf("1"))
        // Among the enabled rows, 3 (order 1) comes before 2 (order 5), and 1 (no order) comes
        // last. Row 4 is left out by its enable of -1.
        assertEquals(listOf(3L, 2L, 1L), enabled.map { it.uid })
        // The row inserted with a null displayOrder reads back as 9999999.
        assertEquals(9999999, enabled[2].displayOrder)
        assertEquals("套餐3", enabled[0].name)
        assertEquals(3L, enabled[0].userId)
        assertEquals("2024-05-01 08:00:00", cn.valririo.www.util.ValueConverter.dateToString(enabled[0].createdDatetime))
        // No updatedDatetime was inserted, so the field maps to null.
        assertNull(enabled[0].updatedDatetime)
        // A selection that matches no row yields an empty list.
        assertEquals(emptyList<Long>(), PromotionComboCategoryDao.queryCategories("uid=?", arrayOf("9")).map { it.uid })
    }
}

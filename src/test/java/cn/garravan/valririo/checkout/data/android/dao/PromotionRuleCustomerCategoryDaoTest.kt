/*
 * Checks the DAO's lookup of customer categories by promotion rule. It seeds four link rows
 * straight into the table and asks for 2,500 rule uids at once. The expected map groups several
 * categories under one rule and holds 2,500 entries, with null for a rule that has no rows.
 */
package cn.garravan.valririo.checkout.data.android.dao

import android.content.ContentValues
import cn.garravan.valririo.checkout.data.DBHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PromotionRuleCustomerCategoryDaoTest {

    /**
     * Writes a link row through the raw database rather than the DAO, so that only the query is
     * under test.
     */
    private fun row(ruleUid: Long, customerCategoryUid: Long) {
        DBHelper.getDatabase().insert("promotionrulecustomercategory", null, ContentValues().apply {
            put("ruleUid", ruleUid)
            put("customerCategoryUid", customerCategoryUid)
        })
    }

    @Test
    fun categoriesAreFoundForRulesAcrossSeveralInClauseSlices() {
        row(1, 11)
        row(1, 12)
        row(1500, 21)
        row(2500, 31)

        // 2,500 rule uids take three slices of bound values.
        val categories = PromotionRuleCustomerCategoryDao().queryPromotionRuleCustomerCategories((1L..2500L).toList())
        // Only three rule uids have rows, yet the map must hold one entry per requested uid; uid 2
        // below reads as null.
        assertEquals(2500, categories.size)
        assertEquals(listOf(11L, 12L), categories[1L]!!.sorted())
        assertEquals(listOf(21L), categories[1500L])
        assertEquals(listOf(31L), categories[2500L])
        assertNull(categories[2L])
    }
}

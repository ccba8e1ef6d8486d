/*
 * Tests ProductAreaRuleDao lookups over rows put straight into ProductAreaRule and
 * cashierAreaMapping. The lookups are by area uid, all enabled rules, enabled rules mapped to a
 * cashier, and enabled rules marked to deduct stock on client sales.
 */
package app.dao2

import android.content.ContentValues
import app.dao.DatabaseManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductAreaRuleDaoTest {

    /**
     * Each rule is for userId 1 and is on sale. A null deductStock stores isClientSaleDeductStock
     * as null.
     */
    private fun rule(uid: Long, enable: Int, deductStock: Int?) {
        DatabaseManager.getDatabase().insert("ProductAreaRule", null, ContentValues().apply {
            put("userId", 1)
            put("uid", uid)
            put("areaName", "区域$uid")
            put("isSale", 1)
            put("enable", enable)
            put("isClientSaleDeductStock", deductStock)
        })
    }

    private fun mapping(cashierUid: Long, areaUid: Long) {
        DatabaseManager.getDatabase().insert("cashierAreaMapping", null, ContentValues().apply {
            put("userId", 1)
            put("cashierUid", cashierUid)
            put("areaUid", areaUid)
        })
    }

    @Test
    fun enabledRulesAreFoundByAreaCashierAndStockDeduction() {
        rule(1, 1, 1)
        rule(2, 1, null)
        rule(3, 0, 1)
        mapping(50, 2)
        mapping(50, 3)

        // findByAreaUid(2) returns rule 2, so it matches on the rule's uid, and the null deduction
        // flag reads back as null.
        val found = ProductAreaRuleDao.findByAreaUid(2)!!
        assertEquals("区域2", found.areaName)
        assertNull(found.isClientSaleDeductStock)
        assertEquals(listOf(1L, 2L), ProductAreaRuleDao.findEnabled().map { it.uid }.sorted())
        // Cashier 50 is mapped to areas 2 and 3, but rule 3 is disabled, which leaves only rule 2.
        assertEquals(listOf(2L), ProductAreaRuleDao.findEnabledByCashier(50).map { it.uid })
        // Rule 1 is the only enabled rule with deduction set. Rule 2's null does not count, and
        // rule 3 is disabled.
        assertEquals(listOf(1L), ProductAreaRuleDao.findClientDeductStockRules().map { it.uid })

        assertNull(ProductAreaRuleDao.findByAreaUid(9))
        // A cashier with no mapping gets an empty list, and an unknown area gets null.
        assertEquals(emptyList<Long>(), ProductAreaRuleDao.findEnabledByCashier(51).map { it.uid })
    }
}

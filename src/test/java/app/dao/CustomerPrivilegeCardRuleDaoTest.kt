/*
 * Checks that CustomerPrivilegeCardRuleDao.save inserts a rule or replaces the row with the same
 * uid and ignores null. Also checks that query reads back prices, optional amounts and times.
 */
package app.dao

import cn.garravan.valririo.sync.entity.SyncCustomerPrivilegeCardRule
import cn.valririo.www.util.ValueConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class CustomerPrivilegeCardRuleDaoTest {

    /**
     * Builds an enabled rule in which only uid, name and price vary; maxDiscountAmount and
     * sellEndTime stay unset.
     */
    private fun rule(uid: Long, name: String, price: String) = SyncCustomerPrivilegeCardRule().apply {
        userId = 1
        this.uid = uid
        this.name = name
        avaliableType = 1
        sellPrice = BigDecimal(price)
        enable = 1
        sellStartTime = ValueConverter.parseDatetime("2024-05-01 08:00:00")
    }

    @Test
    fun savingARuleAgainUpdatesItsRowByUid() {
        CustomerPrivilegeCardRuleDao.save(rule(1, "月卡", "99"))
        CustomerPrivilegeCardRuleDao.save(rule(2, "年卡", "199"))
        CustomerPrivilegeCardRuleDao.save(rule(1, "月卡新", "88.5").apply { maxDiscountAmount = BigDecimal("5") })
        // Saving null must neither throw nor add a row: the query below still finds exactly uids 1
        // and 2.
        CustomerPrivilegeCardRuleDao.save(null)

        val all = CustomerPrivilegeCardRuleDao.query(null, null).sortedBy { it.uid }
        assertEquals(listOf(1L, 2L), all.map { it.uid })
        val first = all[0]
        assertEquals("月卡新", first.name)
        assertEquals(0, BigDecimal("88.5").compareTo(first.sellPrice))
        assertEquals(0, BigDecimal("5").compareTo(first.maxDiscountAmount))
        assertEquals("2024-05-01 08:00:00", ValueConverter.dateToString(first.sellStartTime))
        assertNull(first.sellEndTime)
        assertNull(all[1].maxDiscountAmount)
        // A selection that matches no row gives an empty list rather than null.
        assertEquals(emptyList<Long>(), CustomerPrivilegeCardRuleDao.query("uid=?", arrayOf("3")).map { it.uid })
    }
}

/*
 * Runs CouponPayHelper's member lookups under Robolectric against the local POS server that
 * PosServerRule provides. Each request answers asynchronously, so every test waits with awaitMain
 * until a reply or callback has arrived before asserting on it. One test finds a member by card
 * number and then queries their subsidy. The other expects a face lookup with no matching member
 * to come back refused.
 */
package api

import app.login.ApiCallback
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.CustomerAttachedInfo
import cn.valririo.www.vo.SdkCustomer
import cn.valririo.www.vo.SdkCustomerSearch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.PosServerRule
import testsupport.awaitMain
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class CouponPayHelperTest {

    @get:Rule
    val pos = PosServerRule()

    /**
     * Records the latest reply from either callback, but only success sets answered. So answered
     * together with a false isSuccess means a refusal was delivered through success.
     */
    private class Reply : ApiCallback {
        var response: ApiRespondData<*>? = null
        var answered = false

        override fun success(response: ApiRespondData<*>) {
            this.response = response
            answered = true
        }

        override fun error(response: ApiRespondData<*>) {
            this.response = response
        }
    }

    @Test
    fun aMemberFoundByCardNumberHasTheSubsidyLeftOfTheirRule() {
        val reply = Reply()
        CouponPayHelper.searchCustomers(ManagerApp.getContext(), "C0001", reply)
        awaitMain { reply.response != null }
        assertTrue(reply.answered && reply.response!!.isSuccess)
        val customers = (reply.response!!.result as SdkCustomerSearch).sdkCustomers
        assertEquals(1, customers.size)
        val member: SdkCustomer = customers[0]
        assertEquals("李明", member.name)
        // Uses compareTo rather than equals, so BigDecimal scale is ignored: 20 and 20.00 both
        // match.
        assertEquals(0, BigDecimal("20.00").compareTo(member.money))

        var subsidy: CustomerAttachedInfo.SubsidyAmountStatitis? = null
        var done = false
        CouponPayHelper.querySubsidy(member) { subsidy = it; done = true }
        awaitMain { done }
        assertNotNull(subsidy)
        val rule = subsidy!!.subsidyAmountStatitis[0]
        assertEquals(601L, rule.subsidyRuleUid)
        assertEquals(0, BigDecimal("8.00").compareTo(rule.remainsSubsidyAmount))
        assertEquals("2025-03-01 00:00:00", subsidy!!.subsidyDateTime)
    }

    @Test
    fun aFaceNoMemberHasIsRefused() {
        val reply = Reply()
        CouponPayHelper.searchCustomerByFace(ManagerApp.getContext(), "FACE9999", reply)
        awaitMain { reply.response != null }
        assertTrue(reply.answered)
        assertFalse(reply.response!!.isSuccess)
        assertEquals("未找到人脸对应的会员", reply.response!!.volleyErrorMessage)
    }
}

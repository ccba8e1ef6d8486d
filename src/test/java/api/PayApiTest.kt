/*
 * Drives PayApi's code-payment and cancel calls against a local POS server and reads their replies
 * as they arrive on the Otto bus. An anonymous subscriber is registered before each test and
 * unregistered after it, and it collects every ApiRespondData into a list. nextReply waits for
 * that list to grow. The tests check the tag each reply carries, the result the server returns,
 * and the error fields of a refused or unanswered request.
 */
package api

import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.vo.SdkOnlinePayCancelResult
import cn.valririo.www.vo.SdkOnlinePayResult
import com.squareup.otto.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.PosServerRule
import testsupport.awaitMain
import java.math.BigDecimal

/** Pay replies reach the screens on the bus, under the tag they were asked with. */
@RunWith(RobolectricTestRunner::class)
class PayApiTest {

    @get:Rule
    val pos = PosServerRule()

    private val replies = ArrayList<ApiRespondData<*>>()

    private val screen = object {
        @Subscribe
        fun onHttpRespond(data: ApiRespondData<*>) {
            replies.add(data)
        }
    }

    @Before
    fun register() {
        BusProvider.getInstance().register(screen)
    }

    @After
    fun unregister() {
        BusProvider.getInstance().unregister(screen)
    }

    /**
     * Waits until a reply beyond those already seen arrives, then returns the newest. Calling it
     * right after each request keeps replies paired with requests in order.
     */
    private fun nextReply(): ApiRespondData<*> {
        val count = replies.size
        awaitMain { replies.size > count }
        return replies.last()
    }

    @Test
    fun aCodePaymentTakesTheBalanceAndIsRefusedWhenItIsShort() {
        PayApi.generalCodeCheck(1L, BigDecimal("30.00"), "微信", "134567890123456789", "food-generalCodeCheckRequest", ApiTask.defaultConfig())
        val paid = nextReply()
        assertEquals("food-generalCodeCheckRequest", paid.tag)
        val result = paid.result as SdkOnlinePayResult
        assertEquals(3, result.payStatus)
        assertEquals("LO1", result.localOrderNo)
        // The server's first payCodes record must show a balance of 20.00 after this 30.00
        // payment.
        assertEquals(BigDecimal("20.00"), pos.server.records("payCodes")[0].asJsonObject["balance"].asBigDecimal)

        PayApi.generalCodeCheck(2L, BigDecimal("30.00"), "微信", "134567890123456789", "food-generalCodeCheckRequest", ApiTask.defaultConfig())
        val short = nextReply()
        assertFalse(short.isSuccess)
        // A refusal from the server carries an errorCode and a message but no Volley error, unlike
        // the unanswered request in the last test.
        assertNull(short.volleyError)
        assertEquals(5002, short.errorCode)
        assertEquals("余额不足", short.allErrorMessage)
    }

    @Test
    fun aCancelAnswersUnderTheCancelTag() {
        PayApi.generalCodeCheck(7L, BigDecimal("5.00"), "支付宝", "281234567890123456", "food-generalCodeCheckRequest", ApiTask.defaultConfig())
        nextReply()
        PayApi.cancelGeneralCodePay(7L, null, "food-")
        val paid = nextReply()
        assertEquals("food-onlinePayCancel", paid.tag)
        assertTrue((paid.result as SdkOnlinePayCancelResult).isPayed)

        PayApi.cancelOnlinePay(null, 8L, 3, "food-")
        val cancelled = nextReply()
        assertEquals("food-onlinePayCancel", cancelled.tag)
        assertEquals(5, (cancelled.result as SdkOnlinePayResult).payStatus)
    }

    @Test
    fun aPaymentWithNoAnswerReachesTheBusWithItsVolleyError() {
        pos.server.stop()
        PayApi.generalCodeCheck(3L, BigDecimal("1.00"), "微信", "134567890123456789", "food-onlinePay", ApiTask.defaultConfig())
        val failed = nextReply()
        assertEquals("food-onlinePay", failed.tag)
        assertFalse(failed.isSuccess)
        assertNotNull(failed.volleyError)
        assertEquals(failed.volleyErrorMessage, failed.allErrorMessage)
    }
}

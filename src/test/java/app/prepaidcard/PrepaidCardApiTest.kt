/*
 * Calls PrepaidCardApi against PosServerRule and checks the ApiRespondData handed to the callback.
 * The calls cover listing cards not yet activated in a number range, finding one card, and listing
 * a card's uses, each with its error reply. The last test renders two cards through one reused
 * PrepaidCardAdapter row, to check that a card without a rule clears the rule fields left by the
 * previous card.
 */
package app.prepaidcard

import android.widget.ListView
import android.widget.TextView
import app.login.ApiCallback
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.PrepaidCard
import cn.valririo.www.mo.PrepaidCardUseLog
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.PosServerRule
import testsupport.awaitMain
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class PrepaidCardApiTest {

    @get:Rule
    val pos = PosServerRule()

    private val context = ManagerApp.getContext()

    /** Waits for the reply given to the callback: success (the server answered) or error. */
    private fun reply(request: (ApiCallback) -> Unit): ApiRespondData<*> {
        // Both callbacks store into the same variable, so the tests tell success from error by
        // isSuccess rather than by which callback ran.
        var reply: ApiRespondData<*>? = null
        request(object : ApiCallback {
            override fun success(response: ApiRespondData<*>) {
                reply = response
            }

            override fun error(response: ApiRespondData<*>) {
                reply = response
            }
        })
        awaitMain { reply != null }
        return reply!!
    }

    @Test
    fun listsTheCardsNotYetActivatedInANumberRange() {
        val found = reply { PrepaidCardApi.queryNoActiveCardsByRange(context, "8800000101", "8800000199", it) }
        assertTrue(found.isSuccess)
        // A range listing gives an array of PrepaidCard; this range holds two cards, 101 and 102.
        val cards = found.result as Array<*>
        assertEquals(listOf("8800000101", "8800000102"), cards.map { (it as PrepaidCard).cardNumber })
        // BigDecimal equals also compares scale, so the price must come back as 90.00, not 90.
        assertEquals(BigDecimal("90.00"), (cards[0] as PrepaidCard).sdkPrepaidCardRule.sellPrice)

        // Swapped bounds are rejected with an error reply and a message, not an empty array.
        val reversed = reply { PrepaidCardApi.queryNoActiveCardsByRange(context, "8800000199", "8800000101", it) }
        assertFalse(reversed.isSuccess)
        assertEquals("起始卡号不能大于结束卡号", reversed.allErrorMessage)
    }

    @Test
    fun findsOneCardByItsNumber() {
        val found = reply { PrepaidCardApi.queryPrepaidCard(context, "8800000103", it) }
        // A single lookup returns one PrepaidCard, not an array, and it carries its rule's end
        // time.
        val card = found.result as PrepaidCard
        assertEquals("8800000103", card.cardNumber)
        assertEquals("2025-12-31 23:59:59", card.sdkPrepaidCardRule.endDateTime)

        val unknown = reply { PrepaidCardApi.queryPrepaidCard(context, "8800000999", it) }
        // An unknown number gives an error reply with a null result.
        assertFalse(unknown.isSuccess)
        assertNull(unknown.result)
        assertEquals("预付卡不存在", unknown.allErrorMessage)
    }

    @Test
    fun listsTheUsesOfACard() {
        val used = reply { PrepaidCardApi.queryPrepaidCardUseLogs(context, "8800000103", it) }
        // Use logs come back as an array of PrepaidCardUseLog; card 103 has two.
        val logs = used.result as Array<*>
        assertEquals(2, logs.size)
        assertTrue(logs[0] is PrepaidCardUseLog)

        val unknown = reply { PrepaidCardApi.queryPrepaidCardUseLogs(context, "8800000999", it) }
        assertEquals("预付卡不存在", unknown.allErrorMessage)
    }

    @Test
    fun aRowReusedForACardWithoutARuleShowsNoneOfTheLastCardsRule() {
        val found = reply { PrepaidCardApi.queryNoActiveCardsByRange(context, "8800000101", "8800000199", it) }
        val ruled = (found.result as Array<*>)[0] as PrepaidCard
        // A card parsed from JSON that holds only a card number; the test uses it as a card with
        // no rule.
        val bare = Gson().fromJson("{\"cardNumber\":\"8800000301\"}", PrepaidCard::class.java)
        val list = ListView(context)
        val adapter = PrepaidCardAdapter(context, listOf(ruled, bare), emptyList())
        // Position 0 is rendered into a new row, and its expiry text joins the rule's start and
        // end dates.
        val row = adapter.getView(0, null, list)
        assertEquals("2025-01-01至2025-12-31", row.findViewById<TextView>(R.id.expiry_date_tv).text.toString())

        // Passing that same row back as convertView for the rule-less card must set its number and
        // blank the expiry, face value and sell price views. Otherwise they would keep card 0's
        // text.
        adapter.getView(1, row, list)
        assertEquals("8800000301", row.findViewById<TextView>(R.id.num_tv).text.toString())
        assertEquals(listOf("", "", ""), listOf(R.id.expiry_date_tv, R.id.face_value_tv, R.id.sell_price_tv).map { row.findViewById<TextView>(it).text.toString() })
    }
}

/*
 * Asks StockTakingUploader for the sale tickets between two times, one page at a time, and reads
 * the answer through chained onSuccess and onError callbacks. A valid range gives page 1 with two
 * tickets, the second holding two items. A range whose end comes before its start is still
 * delivered to onSuccess, but with isSuccess false.
 */
package stock

import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.vo.TicketSimpleInfoForStockTakingResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.PosServerRule
import testsupport.awaitMain

@RunWith(RobolectricTestRunner::class)
class StockTakingUploaderTest {

    @get:Rule
    val pos = PosServerRule()

    @Test
    fun theSaleTicketsOfAPeriodReachOnSuccess() {
        var page: ApiRespondData<*>? = null
        // The third argument is the page number. onError throws, so a failed request surfaces as
        // an AssertionError instead of being ignored.
        StockTakingUploader.queryTickets("2025-03-01 00:00:00", "2025-03-01 23:59:59", 1)
            .onSuccess { page = it }
            .onError { throw AssertionError(it) }
        awaitMain { page != null }
        val result = page!!.result as TicketSimpleInfoForStockTakingResult
        assertEquals(2, result.totalSize)
        assertEquals(listOf(880001L, 880002L), result.result.map { it.uid })
        assertEquals(2, result.result[1].items.size)

        var refused: ApiRespondData<*>? = null
        // The start is after the end. The server refuses the query, yet the reply arrives through
        // onSuccess rather than onError.
        StockTakingUploader.queryTickets("2025-03-02 00:00:00", "2025-03-01 00:00:00", 1)
            .onSuccess { refused = it }
        awaitMain { refused != null }
        assertFalse(refused!!.isSuccess)
    }
}

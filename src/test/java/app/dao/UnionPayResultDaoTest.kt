/*
 * Checks that UnionPayResultDao.save keeps one result per ticketUid, so saving again for a ticket
 * replaces the earlier result. It also checks that queryByTicketUid looks results up by the
 * ticketUid of the object it is given.
 */
package app.dao

import cn.valririo.www.vo.UnionPayResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnionPayResultDaoTest {

    /**
     * Every result is for userId 1 and of type "sale"; only the ticket and payRes vary.
     */
    private fun result(ticketUid: Long, payRes: String) = UnionPayResult().apply {
        userId = 1
        this.ticketUid = ticketUid
        type = "sale"
        this.payRes = payRes
        datetime = "2024-05-01 09:00:00"
    }

    @Test
    fun savingATicketsResultAgainReplacesIt() {
        UnionPayResultDao.save(result(100, "pending"))
        UnionPayResultDao.save(result(101, "ok"))
        UnionPayResultDao.save(result(100, "ok"))

        // Ticket 100's "pending" result was overwritten by "ok", which leaves one row per ticket.
        assertEquals(listOf(100L to "ok", 101L to "ok"), UnionPayResultDao.query(null, null).map { it.ticketUid to it.payRes }.sortedBy { it.first })
        assertEquals(listOf("sale"), UnionPayResultDao.queryByTicketUid(result(100, "")).map { it.type })
        // A ticket with no saved result gives an empty list.
        assertEquals(0, UnionPayResultDao.queryByTicketUid(result(102, "")).size)
    }
}

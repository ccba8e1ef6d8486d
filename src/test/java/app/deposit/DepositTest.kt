/*
 * Checks that takeDeposit sets takeQty on the customerProductDeposit row that matches both the
 * deposit's ticketSn and its productUid. The other rows keep the value they were inserted with.
 * Rows are inserted without a takeQty and read back as "0".
 */
package app.deposit

import android.content.ContentValues
import app.dao.DatabaseManager
import cn.valririo.www.mo.SdkCustomerProductDeposit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class DepositTest {

    private fun deposit(ticketSn: String?, productUid: Long, takeQty: String) = SdkCustomerProductDeposit().apply {
        this.ticketSn = ticketSn
        this.productUid = productUid
        this.takeQty = BigDecimal(takeQty)
    }

    /**
     * Reads every row's takeQty as text, keyed by ticket sn and product uid, so the stored decimal
     * form is compared exactly.
     */
    private fun takenQuantities(): Map<Pair<String, Long>, String> {
        val taken = HashMap<Pair<String, Long>, String>()
        DatabaseManager.getDatabase().rawQuery("SELECT ticketSn, productUid, takeQty FROM customerProductDeposit", null).use {
            while (it.moveToNext()) taken[it.getString(0) to it.getLong(1)] = it.getString(2)
        }
        return taken
    }

    @Test
    fun takingADepositSetsTheTakenQuantityOfItsTicketAndProduct() {
        for ((sn, uid) in listOf("T1" to 1L, "T1" to 2L, "T2" to 1L)) {
            DatabaseManager.getDatabase().insert("customerProductDeposit", null, ContentValues().apply {
                put("ticketSn", sn)
                put("productUid", uid)
            })
        }

        // Only the row for T1 and product 1 matches, and its takeQty becomes 2.5.
        takeDeposit(deposit("T1", 1, "2.5"))
        // No ticket number: nothing is updated.
        takeDeposit(deposit("", 2, "9"))
        // No deposit of this product on the ticket: nothing is updated.
        takeDeposit(deposit("T2", 3, "9"))

        // T1 with product 2 and T2 with product 1 were never matched, so they still read "0".
        assertEquals(
            mapOf(("T1" to 1L) to "2.5", ("T1" to 2L) to "0", ("T2" to 1L) to "0"),
            takenQuantities()
        )
    }
}

/*
 * Tests AmountSummary.summarize, which totals member takings from a CashierData under handover
 * rules that can hide sections or items. Amounts and counts from the fixture are added only for
 * the items the rules leave in.
 */
package app.summary

import cn.valririo.www.hardware.printer.oject.PrintItem.ReportType
import cn.valririo.www.hardware.printer.oject.PrintItem.SubType
import cn.valririo.www.mo.CashierData
import cn.valririo.www.vo.HandoverData
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

class AmountSummaryTest {

    /**
     * In this fixture, charge, gift, credit and repayment each have an amount and a count, so
     * every included or excluded item shows in the totals.
     */
    private val cashierData = CashierData().apply {
        grossChargeAmount = BigDecimal("100.00")
        grossChargeNum = 3
        grossGiftAmount = BigDecimal("50.00")
        giftNum = 2
        creditAmount = BigDecimal("20.00")
        creditNum = 1
        chargeDebtMoney = BigDecimal("30.00")
        chargeDebtNum = 1
    }

    private fun memberSection(vararg items: HandoverData.SubItem) = HandoverData().apply {
        bigType = ReportType.MEMBER_STATISTICS.bigType
        keyWord = ReportType.MEMBER_STATISTICS.keyWord
        subItems = items.toMutableList()
    }

    private fun item(subType: SubType, visible: Boolean) = HandoverData.SubItem().apply {
        this.subType = subType.subType
        description = subType.description
        isVisiable = visible
    }

    @Test
    fun memberStatisticsLeaveOutGiftsAndHiddenItems() {
        // Repayment is hidden by the template; gifts never count.
        val rules = HandoverRules.RuleSet(listOf(memberSection(item(SubType.REPAYMENT_AMOUNT, false))))

        val total = AmountSummary.summarize(cashierData, rules)

        // Charge 100.00 plus credit 20.00 gives 120.00, and counts 3 plus 1 give 4. The 50.00 of
        // gifts and the hidden 30.00 repayment are left out.
        assertEquals(AmountSummary.AmountAndCount(BigDecimal("120.00"), 4), total)
    }

    @Test
    fun anInvisibleSectionTotalsNothingAndOneListingOnlyItsItemsCountsThose() {
        val hiddenSection = memberSection().apply { isVisiable = false }
        assertEquals(AmountSummary.AmountAndCount(BigDecimal.ZERO, 0),
            AmountSummary.summarize(cashierData, HandoverRules.RuleSet(listOf(hiddenSection))))

        val listedOnly = memberSection(item(SubType.CREDIT_AMOUNT, true)).apply { isOnlyListedItems = true }
        // Only the credit item is listed, so the total is its 20.00 with count 1.
        assertEquals(AmountSummary.AmountAndCount(BigDecimal("20.00"), 1),
            AmountSummary.summarize(cashierData, HandoverRules.RuleSet(listOf(listedOnly))))
    }
}

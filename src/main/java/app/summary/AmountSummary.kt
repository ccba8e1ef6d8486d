/*
 * Totals the amount and count of the member statistics section of a handover snapshot, honouring
 * the section and item visibility rules. summarize delegates to sumItems with hideInUi false, so
 * the hide decision goes through HandoverRules.isHidden rather than isHiddenInUi. sumItems walks
 * the sub-types of the section's big type and drops excluded gift sub-types and rule-hidden items.
 * It reads each remaining amount and count from CashierData through amountFor and adds them up.
 */
package app.summary

import cn.valririo.www.hardware.printer.oject.PrintItem.ReportType
import cn.valririo.www.hardware.printer.oject.PrintItem.SubType
import cn.valririo.www.mo.CashierData
import cn.valririo.www.vo.HandoverData
import java.math.BigDecimal

/**
 * 会员统计板块的金额与笔数汇总。
 */
object AmountSummary {

    /**
     * 汇总时剔除的子项类型。
     */
    private val EXCLUDED_SUB_TYPES = setOf(
        SubType.GIFT_AMOUNT,
        SubType.CANCELLED_GIFT_AMOUNT,
        SubType.REFUND_CARD_REFUND_GIFT,
        SubType.INVALID_REFUND_CARD_REFUND_GIFT
    )

    /**
     * 汇总结果。
     *
     * @property amount 金额
     * @property count  笔数
     */
    data class AmountAndCount(val amount: BigDecimal, val count: Int) {
    }

    /**
     * 按规则集汇总会员统计板块的金额和笔数。
     * <p>
     * 板块被设为不可见时直接返回 0；不可见的子项不计入。
     *
     * @param cashierData 交班快照数据
     * @param ruleSet    板块/子项可见性规则集
     * @return 金额和笔数（全部隐藏时金额 = 0、笔数 = 0）
     */
    @JvmStatic
    fun summarize(
        cashierData: CashierData,
        ruleSet: HandoverRules.RuleSet,
    ): AmountAndCount = sumItems(cashierData, ruleSet, false)

    /**
     * Each sub-type must pass four filters before it is added: the fixed exclusion set, a hidden
     * section with no item rule, an item rule marked not visible, and an empty amount whose rules
     * say hide. Example: recharge principal 100.00 over 3 plus cancelled recharge principal 20.00
     * over 1, both visible, give amount 120.00 and count 4. Amounts are added as CashierData holds
     * them, with no sign change.
     */
    private fun sumItems(
        cashierData: CashierData,
        ruleSet: HandoverRules.RuleSet,
        hideInUi: Boolean,
    ): AmountAndCount {
        val reportType = ReportType.MEMBER_STATISTICS
        val sectionRule = ruleSet.findSection(reportType.bigType, reportType.keyWord)
        // A missing section rule does not hide the section; only an explicit rule with isVisiable
        // false returns zero.
        if (sectionRule != null && !sectionRule.isVisiable) {
            return AmountAndCount(BigDecimal.ZERO, 0)
        }

        val sectionHidden = ruleSet.isSectionHidden(sectionRule)
        var totalAmount = BigDecimal.ZERO
        var totalCount = 0

        for (subType in SubType.forBigType(reportType.bigType)) {
            if (EXCLUDED_SUB_TYPES.contains(subType)) {
                continue
            }
            val itemRule = ruleSet.findItem(sectionRule, subType.subType, subType.description)
            // When the section is hidden, only items with their own rule can still count.
            if (sectionHidden && itemRule == null) {
                continue
            }
            if (itemRule != null && !itemRule.isVisiable) {
                continue
            }

            val amountAndCount = amountFor(cashierData, subType)

            // 空数据且按规则应隐藏时不计入
            val shouldHide = shouldHide(sectionRule, itemRule, hideInUi)
            // An empty item is skipped only when the rules would hide it; an empty item that
            // should be shown is still added below.
            if (HandoverRules.isEmptyAmount(amountAndCount.amount, amountAndCount.count) && shouldHide) {
                continue
            }

            totalAmount = totalAmount.add(amountAndCount.amount)
            totalCount += amountAndCount.count
        }

        return AmountAndCount(totalAmount, totalCount)
    }

    /**
     * Maps each sub-type to its CashierData amount and count fields. Sub-types not listed fall to
     * the else branch and contribute zero amount and zero count.
     */
    private fun amountFor(cashierData: CashierData, subType: SubType): AmountAndCount {
        return when (subType) {
            SubType.RECHARGE_PRINCIPAL -> {
                AmountAndCount(cashierData.grossChargeAmount, cashierData.grossChargeNum)
            }

            SubType.GIFT_AMOUNT -> {
                AmountAndCount(cashierData.grossGiftAmount, cashierData.giftNum)
            }

            SubType.CANCELLED_RECHARGE_PRINCIPAL -> {
                AmountAndCount(cashierData.invalidChargeAmount, cashierData.invalidChargeNum)
            }

            SubType.CANCELLED_GIFT_AMOUNT -> {
                AmountAndCount(cashierData.invalidGiftAmount, cashierData.invalidGiftNum)
            }

            SubType.REFUND_CARD_REFUND_CHARGE -> {
                AmountAndCount(cashierData.customerReturnAmount, cashierData.customerReturnNum)
            }

            SubType.REFUND_CARD_REFUND_GIFT -> {
                AmountAndCount(cashierData.customerReturnGiftAmount ?: BigDecimal.ZERO, cashierData.customerReturnGiftNum)
            }

            SubType.INVALID_REFUND_CARD_REFUND_CHARGE -> {
                AmountAndCount(cashierData.invalidCustomerReturnAmount, cashierData.invalidCustomerReturnNum)
            }

            SubType.INVALID_REFUND_CARD_REFUND_GIFT -> {
                AmountAndCount(cashierData.invalidCustomerReturnGiftAmount, cashierData.invalidCustomerReturnGiftNum)
            }

            SubType.CREDIT_AMOUNT -> {
                // A null credit amount counts as zero, while the count is used as read.
                AmountAndCount(cashierData.creditAmount ?: BigDecimal.ZERO, cashierData.creditNum)
            }

            SubType.REPAYMENT_AMOUNT -> {
                AmountAndCount(cashierData.chargeDebtMoney, cashierData.chargeDebtNum)
            }

            SubType.CASH_TRANSFER -> {
                AmountAndCount(cashierData.changeSaveAmount, cashierData.changeSaveNum)
            }

            SubType.INVALID_CASH_TRANSFER -> {
                AmountAndCount(cashierData.invalidChangeSaveAmount, cashierData.invalidChangeSaveNum)
            }

            else -> AmountAndCount(BigDecimal.ZERO, 0)
        }
    }

    /**
     * hideInUi chooses between the UI hiding rule and the general one; summarize always passes
     * false.
     */
    private fun shouldHide(sectionRule: HandoverData?, itemRule: HandoverData.SubItem?, hideInUi: Boolean): Boolean {
        return if (hideInUi) HandoverRules.isHiddenInUi(sectionRule, itemRule) else HandoverRules.isHidden(sectionRule, itemRule)
    }
}

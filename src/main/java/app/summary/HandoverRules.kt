package app.summary

import cn.valririo.www.vo.HandoverData
import java.math.BigDecimal

/**
 * The handover template's visibility rules: which report sections and sub-items are shown, and
 * whether an empty line is left out.
 */
object HandoverRules {

    /** The rules of one handover template, one per report section. */
    class RuleSet(private val sections: List<HandoverData>) {

        /** The rule of the section with this big type and title key word; null when it has none. */
        fun findSection(bigType: Int, keyWord: String): HandoverData? =
            sections.firstOrNull { it.bigType == bigType && it.keyWord == keyWord }

        /** A section that lists only the sub-items it has rules for. */
        fun isSectionHidden(section: HandoverData?): Boolean = section != null && section.isOnlyListedItems

        /** The section's rule for a sub-item, by its type or, failing that, its description. */
        fun findItem(section: HandoverData?, subType: Int, description: String): HandoverData.SubItem? {
            if (section == null) return null
            return section.subItems.firstOrNull { it.subType == subType }
                ?: section.subItems.firstOrNull { it.description == description }
        }
    }

    /** No amount and no entries. */
    @JvmStatic
    fun isEmptyAmount(amount: BigDecimal, count: Int): Boolean = amount.signum() == 0 && count == 0

    /** Whether an empty line is left out of the printed report: the item's flag, else the section's. */
    @JvmStatic
    fun isHidden(section: HandoverData?, item: HandoverData.SubItem?): Boolean =
        item?.hideEmpty ?: (section?.isHideEmpty ?: false)

    /** Whether an empty line is left out on screen: the item's flag, else the section's. */
    @JvmStatic
    fun isHiddenInUi(section: HandoverData?, item: HandoverData.SubItem?): Boolean =
        item?.hideEmptyInUi ?: (section?.isHideEmptyInUi ?: false)
}

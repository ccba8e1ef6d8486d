package app.dao

import checking.StockTakingSession
import cn.garravan.valririo.sync.entity.SyncStockTakingPlan

/**
 * The part of the stock-taking sale queries that keeps them to the products a plan covers.
 */
object ExtData {

    /**
     * The filter on `<alias>.productUid` for [plan]: join text to put right after `<table> <alias>`
     * (empty or starting with a space) and a WHERE condition. Category plans (-9999, -9994, -9993)
     * keep the products of the selected categories, the brand plan (-9998) those of the selected
     * brands, the tag plan (-9995) those with a selected tag, and area plans (-9997, -9991, -9989)
     * those stocked in the session's area; any other plan keeps every product. The callers' SQL
     * takes no arguments, so the uids (numbers) go into the text.
     */
    fun buildPlanFilter(plan: SyncStockTakingPlan, alias: String): Pair<String, String> {
        val uids = StockTakingSession.getSelectedUids().joinToString(",")
        return when (plan.planType) {
            -9999, -9994, -9993 -> Pair(
                " INNER JOIN product planProduct ON planProduct.uid=$alias.productUid",
                "planProduct.categoryUid IN ($uids)"
            )
            -9998 -> Pair(
                " INNER JOIN productcommonattribute planAttribute ON planAttribute.productUid=$alias.productUid",
                "planAttribute.brandUid IN ($uids)"
            )
            -9995 -> Pair(
                "",
                "$alias.productUid IN (SELECT productUid FROM productTagMapping WHERE productTagUid IN ($uids))"
            )
            -9997, -9991, -9989 -> Pair(
                "",
                "$alias.productUid IN (SELECT productUid FROM ProductAreaStock WHERE areaUid=${StockTakingSession.areaRule.uid})"
            )
            else -> Pair("", "1=1")
        }
    }
}

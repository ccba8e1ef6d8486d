package cn.valririo.www.http.vo

import java.math.BigDecimal

/**
 * A product of a stall check task: its unit, the stock before and after the check, and the product.
 */
data class DetailItem(
    val productUid: String,
    val unitUid: Long?,
    val unitName: String?,
    val unitOldStock: BigDecimal?,
    val unitNewStock: BigDecimal?,
    val product: DetailProduct
)

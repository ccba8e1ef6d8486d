package cn.valririo.www.http.vo

/**
 * The product of a stall check task item as the server describes it.
 */
data class DetailProduct(
    val name: String?,
    val barcode: String?,
    val unitName: String?,
    val categoryName: String?,
    val attribute6: String?
)

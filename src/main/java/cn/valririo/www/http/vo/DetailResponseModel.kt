package cn.valririo.www.http.vo

/**
 * The server's detail of a stall check task: the products to check.
 */
data class DetailResponseModel(val items: List<DetailItem>)

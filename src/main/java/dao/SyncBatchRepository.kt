package dao

import cn.garravan.valririo.sync.entity.SyncProductBatch

/**
 * The product batches under the name the check-list pages use; the rows are ProductBatchDao's.
 */
object SyncBatchRepository {

    @JvmStatic
    fun getInstance(): SyncBatchRepository = this

    fun queryBatches(selection: String, args: Array<String>): List<SyncProductBatch> =
        ProductBatchDao.query(selection, args)
}

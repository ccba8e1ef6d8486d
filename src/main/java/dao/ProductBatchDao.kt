/*
 * Unlike the BaseDao objects, this object neither creates nor names its table. It queries
 * productBatch through DbHelper's shared database on each call.
 */
package dao

import app.dao.DbHelper
import cn.garravan.valririo.sync.entity.SyncProductBatch

/**
 * Reads the product batches (table productBatch, which app.dao.ProductBatchTable creates).
 */
object ProductBatchDao {

    @JvmStatic
    fun getInstance(): ProductBatchDao = this

    fun query(selection: String, args: Array<String>): List<SyncProductBatch> {
        val batches = ArrayList<SyncProductBatch>()
        val cursor = DbHelper.getDatabase().query(
            "productBatch", arrayOf("productUid", "batchNo", "enabled"), selection, args, null, null, null
        )
        while (cursor.moveToNext()) {
            val batch = SyncProductBatch()
            batch.productUid = cursor.getLong(0)
            batch.batchNo = cursor.getString(1)
            // enabled is stored as an integer, and only the value 1 maps to true. Any other stored
            // value gives false.
            batch.isEnabled = cursor.getInt(2) == 1
            batches.add(batch)
        }
        cursor.close()
        return batches
    }
}

/*
 * Keeps the print engine's jobs in the printerJob table, where UNIQUE(uid) allows one row per job
 * uid. toValues builds the column values that both insert and update write. query reads rows back
 * into SdkPrinterJob objects in the same column order. createTable uses IF NOT EXISTS, so calling
 * it again leaves the stored jobs in place.
 */
package app.dao

import android.content.ContentValues
import cn.valririo.www.mo.SdkPrinterJob

/** The print engine's job queue: one row per job, found again by its uid. */
object PrinterJobTable : BaseDao() {

    init {
        // Every statement below builds its SQL from tableName, and the object's init block sets it
        // on first access.
        tableName = "printerJob"
    }

    @JvmStatic
    fun getInstance(): PrinterJobTable = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`printerUid` BIGINT(19) NOT NULL DEFAULT 0," +
                "`jobType` VARCHAR(64)," +
                "`content` TEXT," +
                "`state` SMALLINT(4) NOT NULL DEFAULT 0," +
                "`createdDatetime` DATETIME," +
                "UNIQUE(`uid`));"
        )
        return true
    }

    /**
     * The values leave out id, so insert lets AUTOINCREMENT assign it and update keeps it. A
     * rewritten job therefore keeps its place in query's order.
     */
    private fun toValues(job: SdkPrinterJob): ContentValues {
        val cv = ContentValues()
        cv.put("uid", job.uid)
        cv.put("printerUid", job.printerUid)
        cv.put("jobType", job.jobType)
        cv.put("content", job.content)
        cv.put("state", job.state)
        cv.put("createdDatetime", job.createdDatetime)
        return cv
    }

    /** Empties the queue. */
    fun clear() {
        db.execSQL("DELETE FROM $tableName")
    }

    fun insert(job: SdkPrinterJob) {
        // A second job with a stored uid breaks UNIQUE(uid), so jobs already in the table go
        // through update instead.
        db.insert(tableName, null, toValues(job))
    }

    /** Rewrites the row with the job's uid. */
    fun update(job: SdkPrinterJob) {
        // Rows are matched by uid rather than id, so a job that was never inserted changes no
        // rows.
        db.update(tableName, toValues(job), "uid=?", arrayOf(job.uid.toString()))
    }

    /** The jobs matching the selection (every job for a null one), oldest first. */
    fun query(selection: String?, args: Array<String>?): List<SdkPrinterJob> {
        val list = ArrayList<SdkPrinterJob>()
        // The loop reads columns by index 0 to 5, so this projection's order must match it.
        // Ordering by id returns jobs in the order they were inserted.
        val cursor = db.query(
            tableName, arrayOf("uid", "printerUid", "jobType", "content", "state", "createdDatetime"),
            selection, args, null, null, "id"
        )
        while (cursor.moveToNext()) {
            val job = SdkPrinterJob()
            job.uid = cursor.getLong(0)
            job.printerUid = cursor.getLong(1)
            job.jobType = cursor.getString(2)
            job.content = cursor.getString(3)
            job.state = cursor.getInt(4)
            job.createdDatetime = cursor.getString(5)
            list.add(job)
        }
        cursor.close()
        return list
    }
}

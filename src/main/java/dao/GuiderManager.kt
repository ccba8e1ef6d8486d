/*
 * Stores the store's shop guides in table guider, one row per uid. save replaces the whole set and
 * query reads it back filtered.
 */
package dao

import android.content.ContentValues
import app.dao.BaseDao
import cn.valririo.www.vo.SdkGuider

/**
 * The store's shop guides (sales assistants).
 */
object GuiderManager : BaseDao() {

    init {
        tableName = "guider"
    }

    @JvmStatic
    fun getInstance(): GuiderManager = this

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`uid` BIGINT(19) NOT NULL," +
                "`name` VARCHAR(64)," +
                "`jobNumber` VARCHAR(32)," +
                "UNIQUE(`uid`)" +
                ");"
        )
        return true
    }

    /** Replaces the stored guiders with [guiders] (the store's, as a login brings them). */
    fun save(guiders: List<SdkGuider>) {
        // Deleting every row first makes save a full replacement. An empty list leaves the table
        // empty, and guiders missing from the new list are gone.
        db.delete(tableName, null, null)
        for (guider in guiders) {
            val values = ContentValues()
            values.put("uid", guider.uid)
            values.put("name", guider.name)
            values.put("jobNumber", guider.jobNumber)
            // Each guider is inserted on its own. Because uid is UNIQUE, a second guider with the
            // same uid in the list is not stored: SQLiteDatabase.insert returns -1 on a conflict
            // rather than throwing.
            db.insert(tableName, null, values)
        }
    }

    /** The guiders that match the selection (every one for a null selection). */
    fun query(selection: String?, args: Array<String>?): List<SdkGuider> {
        val guiders = ArrayList<SdkGuider>()
        // No orderBy is given, so callers get rows in whatever order SQLite returns them. The row
        // id is not copied into SdkGuider.
        val cursor = db.query(tableName, arrayOf("uid", "name", "jobNumber"), selection, args, null, null, null)
        while (cursor.moveToNext()) {
            val guider = SdkGuider()
            guider.uid = cursor.getLong(0)
            guider.name = cursor.getString(1)
            guider.jobNumber = cursor.getString(2)
            guiders.add(guider)
        }
        cursor.close()
        return guiders
    }
}

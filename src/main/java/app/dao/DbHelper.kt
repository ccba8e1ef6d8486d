package app.dao

import android.database.Cursor
import com.tencent.wcdb.database.SQLiteDatabase

/**
 * Plain helpers on the app's one database for screens and DAOs that query it directly.
 */
object DbHelper {

    @JvmStatic
    fun getDatabase(): SQLiteDatabase = DatabaseManager.getDatabase()

    /**
     * Counts the rows of [table] (a table name or a join text) that match [selection]. The selection
     * goes after WHERE as it is, so it may end with a LIMIT.
     */
    @JvmStatic
    fun count(table: String, selection: String, args: Array<String>?): Long {
        val cursor = getDatabase().rawQuery("SELECT COUNT(*) FROM $table WHERE $selection", args)
        try {
            return if (cursor.moveToFirst()) cursor.getLong(0) else 0L
        } finally {
            cursor.close()
        }
    }

    @JvmStatic
    fun closeCursor(cursor: Cursor?) {
        if (cursor != null && !cursor.isClosed) {
            cursor.close()
        }
    }
}

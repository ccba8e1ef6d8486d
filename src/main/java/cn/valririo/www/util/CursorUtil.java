package cn.valririo.www.util;

import android.database.Cursor;

/**
 * Reading cursor columns by name.
 */
public class CursorUtil {

    /** The int in the named column of the current row, or null when the column is NULL or absent. */
    public static Integer getIntOrNull(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        return cursor.getInt(index);
    }
}

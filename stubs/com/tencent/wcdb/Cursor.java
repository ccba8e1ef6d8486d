package com.tencent.wcdb;

/**
 * Stand-in for WCDB's {@code com.tencent.wcdb.Cursor} (com.tencent.wcdb:wcdb-android, whose classes
 * need Android-only native libraries). Like WCDB's, it is an {@link android.database.Cursor}; the
 * cursors come from the stand-in {@link com.tencent.wcdb.database.SQLiteDatabase}.
 */
public interface Cursor extends android.database.Cursor {
}

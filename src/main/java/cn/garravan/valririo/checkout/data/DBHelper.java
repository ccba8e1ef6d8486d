package cn.garravan.valririo.checkout.data;

import com.tencent.wcdb.database.SQLiteDatabase;

import app.dao.DatabaseManager;

/**
 * The checkout data's way to the app's one database (the promotion tables live there).
 */
public class DBHelper {

    public static SQLiteDatabase getDatabase() {
        return DatabaseManager.getDatabase();
    }
}

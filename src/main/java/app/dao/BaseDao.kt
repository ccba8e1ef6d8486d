package app.dao

import com.tencent.wcdb.database.SQLiteDatabase

/**
 * Base of the DAOs: the table a DAO owns and the app's one database, which DatabaseManager opens
 * and which calls [createTable] of every DAO when it does.
 */
abstract class BaseDao {

    protected lateinit var tableName: String

    /**
     * The app's one database handle, always DatabaseManager's. The DAOs that assign it assign
     * that same handle, so the assignment changes nothing.
     */
    protected var db: SQLiteDatabase
        get() = DatabaseManager.getDatabase()
        set(@Suppress("UNUSED_PARAMETER") value) {}

    /** The same handle as [db], under the other name some DAOs use. */
    protected var database: SQLiteDatabase by this::db

    /** Creates the DAO's table (and its indexes) if it does not exist yet. */
    abstract fun createTable(): Boolean
}

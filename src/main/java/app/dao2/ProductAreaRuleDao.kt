/*
 * Reads area rules from the local ProductAreaRule table, which holds one row per area uid. Each
 * finder queries every column and turns each row into a SyncProductAreaRule through
 * readRuleFromCursor, then closes the cursor. When no row matches, a finder returns null or an
 * empty list. createTable must have run before any finder is called.
 */
package app.dao2

import app.dao.BaseDao
import cn.garravan.valririo.sync.entity.SyncProductAreaRule
import cn.valririo.www.util.CursorUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.ValueConverter
import com.tencent.wcdb.Cursor

object ProductAreaRuleDao : BaseDao() {
    init {
        tableName = "ProductAreaRule"
    }

    override fun createTable(): Boolean {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $tableName (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`userId` INT(10) NOT NULL," +
                "`uid` BIGINT(19) NOT NULL," +
                "`areaName` VARCHAR(64) NOT NULL," +
                "`isSale` SMALLINT(4)," +
                "`createDatetime` DATETIME," +
                "`sysUpdateDatetime` DATETIME," +
                "`enable` SMALLINT(4) NOT NULL ," +
                "`isClientSaleDeductStock` SMALLINT(4)," +
                "UNIQUE(uid)" +
                ");"
        )
        return true
    }

    /**
     * Columns are read by position, so the order declared in createTable must not change: index 0
     * is id and is skipped, then 1 userId, 2 uid, 3 areaName, 4 isSale, 5 and 6 the two datetimes,
     * and 7 enable. The last column is read by name through a null-aware helper.
     */
    private fun readRuleFromCursor(cursor: Cursor): SyncProductAreaRule {
        val userId = cursor.getInt(1)
        val uid = cursor.getLong(2)
        val areaName = cursor.getString(3)
        val isSale = cursor.getInt(4)
        // Both datetime columns are nullable in the schema, so a null value falls back to the
        // current time string before it is parsed.
        val createDatetime = cursor.getString(5) ?: DateUtil.getNowString()
        val sysUpdateDatetime = cursor.getString(6) ?: DateUtil.getNowString()
        val enable = cursor.getInt(7)
        val isClientSaleDeductStock = CursorUtil.getIntOrNull(cursor, "isClientSaleDeductStock")

        val rule = SyncProductAreaRule()
        rule.userId = userId
        rule.uid = uid
        rule.areaName = areaName
        rule.isSale = isSale
        rule.createDatetime = ValueConverter.parseDatetime(createDatetime)
        rule.sysUpdateDatetime = ValueConverter.parseDatetime(sysUpdateDatetime)
        rule.enable = enable
        rule.isClientSaleDeductStock = isClientSaleDeductStock
        return rule
    }

    fun findByAreaUid(areaUid: Long): SyncProductAreaRule? {
        // The uid is written into the selection text by replacing the placeholder, and no
        // selection arguments are passed; for uid 42 the filter becomes uid=42. Because of
        // UNIQUE(uid), at most one row can match.
        val cursor: Cursor? = db.query(tableName, arrayOf("*"), "uid=?".replace("?", areaUid.toString()), null, null, null, null)
        var rule: SyncProductAreaRule? = null
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                rule = readRuleFromCursor(cursor)
            }
            cursor.close()
        }
        return rule
    }

    fun findEnabled(): List<SyncProductAreaRule> {
        val rules = ArrayList<SyncProductAreaRule>(16)
        val cursor = db.query(tableName, arrayOf("*"), "enable=1", null, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // moveToFirst returns false on an empty result, which skips this loop. Otherwise
                // the loop runs until the cursor has passed the last row.
                while (!cursor.isAfterLast) {
                    rules.add(readRuleFromCursor(cursor))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }
        return rules
    }

    fun findEnabledByCashier(cashierUid: Long): List<SyncProductAreaRule> {
        val rules = ArrayList<SyncProductAreaRule>(16)
        val cursor = db.query(
            tableName,
            arrayOf("*"),
            "enable=1 AND uid IN (SELECT areaUid FROM cashierAreaMapping WHERE cashierUid=" + cashierUid + ")",
            null,
            null,
            null,
            null
        )
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    rules.add(readRuleFromCursor(cursor))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }
        return rules
    }

    fun findClientDeductStockRules(): List<SyncProductAreaRule> {
        val rules = ArrayList<SyncProductAreaRule>(16)
        // Both flags must equal 1, so a rule whose isClientSaleDeductStock is null is not matched.
        val cursor = db.query(tableName, arrayOf("*"), "enable=1 AND isClientSaleDeductStock=1", null, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    rules.add(readRuleFromCursor(cursor))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }
        return rules
    }
}

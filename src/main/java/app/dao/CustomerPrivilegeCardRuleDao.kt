/*
 * Keeps customer privilege card rules, received as sync entities, in a local SQLite table keyed by
 * uid. Writes go through toContentValues, which stores dates and decimals as strings via
 * ValueConverter, and query converts them back. save chooses between insert and update by first
 * querying for the uid, so createTable must have run before any of these calls. query reads
 * columns by position, so its indices rely on the column order declared in createTable.
 */
package app.dao

import android.content.ContentValues
import cn.garravan.valririo.sync.entity.SyncCustomerPrivilegeCardRule
import cn.valririo.www.util.ValueConverter

/**
 * @Class: 会员次卡规则
 */
object CustomerPrivilegeCardRuleDao : BaseDao() {

    init {
        tableName = "customerprivilegecardrule"
    }

    /**
     * Maps every written column by name, so the order of these puts does not matter. Dates and
     * decimals become strings through ValueConverter, and query reverses that with stringToDate
     * and stringToDecimal. The same map serves both insert and update, so a column added here
     * reaches both.
     */
    private fun toContentValues(rule: SyncCustomerPrivilegeCardRule): ContentValues {
        val cv = ContentValues()
        cv.put("uid", rule.uid)
        cv.put("userId", rule.userId)
        cv.put("name", rule.name)
        cv.put("avaliableDays", rule.avaliableDays)
        cv.put("sellStartTime", ValueConverter.dateToString(rule.sellStartTime))
        cv.put("sellEndTime", ValueConverter.dateToString(rule.sellEndTime))
        cv.put("avaliableBeginTime", ValueConverter.dateToString(rule.avaliableBeginTime))
        cv.put("avaliableEndTime", ValueConverter.dateToString(rule.avaliableEndTime))
        cv.put("sellPrice", ValueConverter.decimalToString(rule.sellPrice))
        cv.put("enable", rule.enable)
        cv.put("description", rule.description)
        cv.put("sellPersonLimit", rule.sellPersonLimit)
        cv.put("maxQuantity", rule.maxQuantity)
        cv.put("soldQuantity", rule.soldQuantity)
        cv.put("avaliableType", rule.avaliableType)
        cv.put("avaliableAfterDays", rule.avaliableAfterDays)
        cv.put("paymethods", rule.paymethods)
        cv.put("sysUpdateTime", ValueConverter.dateToString(rule.sysUpdateTime))
        cv.put("coverImg", rule.coverImg)
        cv.put("cronExpression", rule.cronExpression)
        cv.put("excludeDateTime", rule.excludeDateTime)
        cv.put("superimpose", rule.superimpose)
        cv.put("activeAtBuyTime", rule.activeAtBuyTime)
        cv.put("firstSpecialOffer", ValueConverter.decimalToString(rule.firstSpecialOffer))
        cv.put("buyLimitTobeActivateNum", rule.buyLimitTobeActivateNum)
        cv.put("buyLimitCardAvailableDays", rule.buyLimitCardAvailableDays)
        cv.put("buyLimitAvailableNum", rule.buyLimitAvailableNum)
        cv.put("usageLimitType", rule.usageLimitType)
        cv.put("usageLimitTimes", rule.usageLimitTimes)
        cv.put("usageLimitTicketsNum", rule.usageLimitTicketsNum)
        cv.put("maxDiscountAmount", ValueConverter.decimalToString(rule.maxDiscountAmount))
        return cv
    }

    /**
     * Only uid is declared UNIQUE, which is what lets save and update identify a rule by uid. The
     * declared column order matters because query reads by index, with id at 0 and
     * maxDiscountAmount at 33.
     */
    override fun createTable(): Boolean {
        val sql = """CREATE TABLE IF NOT EXISTS $tableName (
            id INTEGER PRIMARY KEY AUTOINCREMENT,
            userId INT(10) NOT NULL,
            uid INT(19) NOT NULL,
            name VARCHAR(256) NOT NULL,
            avaliableType SMALLINT(4) NOT NULL,
            avaliableAfterDays INT(10) DEFAULT NULL, 
            avaliableDays INT(10) DEFAULT NULL, 
            sellStartTime DATETIME DEFAULT NULL,
            sellEndTime DATETIME DEFAULT NULL,
            avaliableBeginTime DATETIME DEFAULT NULL,
            avaliableEndTime DATETIME DEFAULT NULL,
            sellPrice DECIMAL(11,3) NOT NULL,
            enable INT(5) NOT NULL,
            sysUpdateTime timestamp DEFAULT NULL,
            description VARCHAR(512) DEFAULT NULL,
            sellPersonLimit INT(10) DEFAULT NULL,
            maxQuantity INT(10) DEFAULT NULL,
            soldQuantity INT(10) NOT NULL DEFAULT '0',
            paymethods VARCHAR(256) DEFAULT NULL,
            coverImg VARCHAR(256) DEFAULT NULL,
            cronExpression VARCHAR(256) DEFAULT NULL,
            excludeDateTime VARCHAR(512) DEFAULT NULL,
            superimpose SMALLINT(4) DEFAULT NULL,
            activeAtBuyTime SMALLINT(4) DEFAULT NULL,
            firstSpecialOffer DECIMAL(10,2) DEFAULT NULL,
            valueAddTimeType SMALLINT(4) DEFAULT NULL,
            valueAddTimeDays VARCHAR(127) DEFAULT NULL,
            buyLimitTobeActivateNum INT(8) DEFAULT NULL,
            buyLimitCardAvailableDays INT(8) DEFAULT NULL,
            buyLimitAvailableNum INT(8) DEFAULT NULL,
            usageLimitType SMALLINT(4) DEFAULT NULL,
            usageLimitTimes INT(10) DEFAULT NULL,
            usageLimitTicketsNum INT(10) DEFAULT NULL,
            maxDiscountAmount DECIMAL(10,2) DEFAULT NULL,
            UNIQUE(uid));
        """.trimIndent()

        db.execSQL(sql)
        return true
    }

    /**
     * Rewrites all mapped columns of the row whose uid matches. If no row has that uid, nothing is
     * written.
     */
    fun update(rule: SyncCustomerPrivilegeCardRule) {
        val cv = toContentValues(rule)
        db.update(tableName, cv, "uid=?", arrayOf(rule.uid.toString()))
    }

    /**
     * Adds a new row without checking first. Because uid is UNIQUE, a second row with the same uid
     * is rejected, which is why callers go through save.
     */
    fun insert(rule: SyncCustomerPrivilegeCardRule) {
        val cv = toContentValues(rule)
        db.insert(tableName, null, cv)
    }

    /**
     * Null input is ignored. Otherwise it looks the uid up first: an empty result means insert and
     * any match means update, so a rule saved twice stays one row.
     */
    fun save(obj: SyncCustomerPrivilegeCardRule?) {
        obj?.let {
            val list = query("uid=?", arrayOf(it.uid.toString()))
            if (list.isEmpty()) insert(it) else update(it)
        }
    }

    /**
     * searchKeywords is a WHERE clause whose ? marks are bound in order from conditions, and
     * passing null for both returns every row. The projection is null, so all columns come back in
     * table order, and the fixed indices below depend on that. Each row becomes one entity, in
     * cursor order.
     */
    fun query(searchKeywords: String?, conditions: Array<String>?): MutableList<SyncCustomerPrivilegeCardRule> {
        val list = mutableListOf<SyncCustomerPrivilegeCardRule>()
        val cursor = db.query(tableName, null, searchKeywords, conditions, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val obj = SyncCustomerPrivilegeCardRule()
                    obj.id = cursor.getLong(0)
                    obj.userId = cursor.getInt(1)
                    obj.uid = cursor.getLong(2)
                    obj.name = cursor.getString(3)
                    obj.avaliableType = cursor.getInt(4)
                    // Nullable integer columns are read only when not NULL, so a NULL leaves the
                    // entity field at the value a new object starts with.
                    if (!cursor.isNull(5)) {
                        obj.avaliableAfterDays = cursor.getInt(5)
                    }
                    if (!cursor.isNull(6)) {
                        obj.avaliableDays = cursor.getInt(6)
                    }
                    // These four date columns go straight to stringToDate with no isNull check,
                    // NULL included.
                    obj.sellStartTime = ValueConverter.stringToDate(cursor.getString(7))
                    obj.sellEndTime = ValueConverter.stringToDate(cursor.getString(8))
                    obj.avaliableBeginTime = ValueConverter.stringToDate(cursor.getString(9))
                    obj.avaliableEndTime = ValueConverter.stringToDate(cursor.getString(10))
                    obj.sellPrice = ValueConverter.stringToDecimal(cursor.getString(11))
                    obj.enable = cursor.getInt(12)
                    if (!cursor.isNull(13)) {
                        obj.sysUpdateTime = ValueConverter.stringToDate(cursor.getString(13))
                    }
                    obj.description = cursor.getString(14)
                    if (!cursor.isNull(15)) {
                        obj.sellPersonLimit = cursor.getInt(15)
                    }
                    if (!cursor.isNull(16)) {
                        obj.maxQuantity = cursor.getInt(16)
                    }
                    obj.soldQuantity = cursor.getInt(17)
                    obj.paymethods = cursor.getString(18)
                    obj.coverImg = cursor.getString(19)
                    obj.cronExpression = cursor.getString(20)
                    obj.excludeDateTime = cursor.getString(21)
                    obj.superimpose = cursor.getInt(22)
                    obj.activeAtBuyTime = cursor.getInt(23)

                    // firstSpecialOffer is converted only when present, and a NULL column leaves
                    // the field unset.
                    if (!cursor.isNull(24)) {
                        obj.firstSpecialOffer = ValueConverter.stringToDecimal(cursor.getString(24))
                    }

                    obj.valueAddTimeType = cursor.getInt(25)
                    obj.valueAddTimeDays = cursor.getString(26)

                    obj.buyLimitTobeActivateNum = cursor.getInt(27)
                    obj.buyLimitCardAvailableDays = cursor.getInt(28)
                    obj.buyLimitAvailableNum = cursor.getInt(29)

                    obj.usageLimitType = cursor.getInt(30)
                    if (!cursor.isNull(31)) {
                        obj.usageLimitTimes = cursor.getInt(31)
                    }
                    if (!cursor.isNull(32)) {
                        obj.usageLimitTicketsNum = cursor.getInt(32)
                    }
                    // This value is checked with isNullOrEmpty rather than isNull, so both a NULL
                    // column and an empty string skip conversion and leave the field unset.
                    val maxDiscountAmountStr = cursor.getString(33)
                    if (maxDiscountAmountStr.isNullOrEmpty().not()) {
                        obj.maxDiscountAmount = ValueConverter.stringToDecimal(maxDiscountAmountStr)
                    }

                    list.add(obj)
                    cursor.moveToNext()
                }
            }
            // The cursor is closed after the loop, and the list that was built stays usable after
            // that.
            cursor.close()
        }
        return list
    }
}

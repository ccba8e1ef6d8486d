package app.dao

import android.content.Context
import cn.valririo.www.app.ManagerApp
import com.tencent.wcdb.database.SQLiteDatabase

/**
 * Opens the app's one SQLite database and creates every table in it: each DAO's own through its
 * createTable(), then the tables that queries read and that no DAO here creates.
 */
object DatabaseManager {

    private const val DATABASE_NAME = "valririo_pos.db"

    /** The DAOs whose tables are created when the database opens. */
    private val daos: List<BaseDao> = listOf(
        ProductDbHelper,
        CashierAreaMappingDao,
        CustomerPrivilegeCardRuleDao,
        ProductRestaurantTableDao,
        PromotionComboCategoryDao,
        UnionPayResultDao,
        app.dao2.ProductAreaRuleDao,
        TicketItemStockTakingTable,
        StockTakingBatchTable,
        ProductBatchTable,
        app.dao2.ProductAreaStockDao,
        app.dao2.StallCheckTaskProductDao,
        TicketInfoCache,
        DepositManager,
        EntityPropertyDao,
        PrinterDao,
        WebOrderDao,
        ProductFlowDao,
        SubsidyManager,
        SaleTicketDao,
        dao.GuiderManager,
        dao.ProductTagMappingDao,
        dao.StocktakingProductQuantityDao,
        SupplierDao,
        ProductBrandDao,
        ProductOptionDao,
        dao.ProductImageTable,
        TicketTemplateTable,
        PrinterGroupTable,
        PrinterBindingTable,
        PrinterJobTable,
        BleDeviceTable,
        CloudPrinterTable,
        UsbPrinterTable,
        UsbInfoTable,
        PassProductManager,
        dao.PassProductItemManager,
        dao.PromotionComboManager,
        SettingPlanDao,
        dao.ProductManager,
        AttributeDao,
        AttributePackageDao,
        AttributeMappingDao,
        dao.CateDao,
        CategoryDefaultSettingDao,
        ClothingAttributeDao,
        ExtBarcodeDao,
        TagGroupDao,
        ProductPermissionHelper,
        ProductCkRepository,
        dao.StocktakingSchemeTaskResultDao,
        SellAdjustRepository,
        CashierDao
    )

    /**
     * Tables the queries read that no DAO creates, in the plainest form their SQL needs. They are
     * created after the DAOs' own, so a DAO that comes to own one of them creates its full form
     * first; its statement then goes from here.
     */
    private val plainTables = listOf(
        "CREATE TABLE IF NOT EXISTS category (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uid` BIGINT(19) NOT NULL, " +
            "`name` VARCHAR(128), `parentUid` BIGINT(19), UNIQUE(`uid`));",
        "CREATE TABLE IF NOT EXISTS categoryOption (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`sdkCategoryUid` BIGINT(19) NOT NULL, `categoryOrder` INT(10), UNIQUE(`sdkCategoryUid`));",
        "CREATE TABLE IF NOT EXISTS StockTakingPlanProductBatchStockItem (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`productUid` BIGINT(19) NOT NULL, `productBatchNo` VARCHAR(64), `baseUnitStock` DECIMAL(11,3), " +
            "`updatedDatetime` DATETIME);",
        "CREATE TABLE IF NOT EXISTS productStocksCheck (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`productUid` BIGINT(19) NOT NULL, `stock` DECIMAL(11,3), UNIQUE(`productUid`));",
        "CREATE TABLE IF NOT EXISTS productUnitExchange (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`productUid` BIGINT(19) NOT NULL, `productUnitUid` BIGINT(19) NOT NULL, " +
            "`exchangeQuantity` DECIMAL(11,3), `enable` SMALLINT(4) NOT NULL DEFAULT 1);",
        "CREATE TABLE IF NOT EXISTS promotionrulecustomercategory (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`ruleUid` BIGINT(19) NOT NULL, `customerCategoryUid` BIGINT(19) NOT NULL);"
    )

    private var database: SQLiteDatabase? = null

    /** The application the open database belongs to. */
    private var openedFor: Context? = null

    /**
     * The database of the running application, opened on first use (and opened anew when the
     * application is not the one it was opened for).
     */
    @JvmStatic
    @Synchronized
    fun getDatabase(): SQLiteDatabase {
        val context = ManagerApp.getContext()
        val db = database
        if (db != null && openedFor === context) {
            return db
        }
        return open(context)
    }

    /** Opens (or creates) the database file of [context] and creates every table in it. */
    @JvmStatic
    @Synchronized
    fun open(context: Context): SQLiteDatabase {
        database?.close()
        val file = context.getDatabasePath(DATABASE_NAME)
        file.parentFile?.mkdirs()
        val db = SQLiteDatabase.openOrCreateDatabase(file.path, null)
        // Set before the tables are created: each DAO reaches the handle through getDatabase().
        database = db
        openedFor = context
        for (dao in daos) {
            dao.createTable()
        }
        for (sql in plainTables) {
            db.execSQL(sql)
        }
        return db
    }
}

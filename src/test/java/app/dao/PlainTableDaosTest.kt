/*
 * Inserts rows straight into single tables, then checks that each DAO's query, count or search
 * returns only the rows its selection matches. When no row matches, the result must be empty or
 * null. Every value is stored in its string form, so the checks also show the DAOs reading numbers
 * and decimals back from text.
 */
package app.dao

import android.content.ContentValues
import dao.GuiderManager
import dao.ProductImageTable
import dao.ProductTagMappingDao
import dao.StocktakingProductQuantityDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** The DAOs that read one plain table for their callers' selections. */
@RunWith(RobolectricTestRunner::class)
class PlainTableDaosTest {

    /**
     * Stores every value through toString, so numbers go in as text and the column's SQLite
     * affinity decides how they are kept. Any column not named stays NULL.
     */
    private fun row(table: String, vararg pairs: Pair<String, Any>) {
        DatabaseManager.getDatabase().insert(table, null, ContentValues().apply {
            for ((k, v) in pairs) put(k, v.toString())
        })
    }

    @Test
    fun openOrdersAndUnconfirmedFlowsAreCounted() {
        for (state in listOf(1, 2, 3, 4)) row("webOrder", "state" to state)
        row("productFlow", "confirmed" to 0)
        row("productFlow", "confirmed" to 1)
        // Of states 1 to 4, only 1 and 2 are neither 4 nor 3, so the count is 2.
        assertEquals(2, WebOrderDao.instance().count("state!=? and state!=?", arrayOf("4", "3")))
        assertEquals(1, ProductFlowDao.instance().count("confirmed=?", arrayOf("0")))
        assertEquals(0, WebOrderDao.instance().count("state=?", arrayOf("9")))
        // No subsidy row is inserted, so the count is 0.
        assertEquals(0L, SubsidyManager.getInstance().count())
    }

    @Test
    fun guidersTagsPrintersAndCountedQuantitiesAreFoundByTheirKeys() {
        row("guider", "uid" to 5, "name" to "小王", "jobNumber" to "A01")
        row("guider", "uid" to 6, "name" to "小李", "jobNumber" to "A02")
        assertEquals(listOf("小王" to "A01"), GuiderManager.getInstance().query("uid=?", arrayOf("5")).map { it.name to it.jobNumber })
        assertEquals(0, GuiderManager.getInstance().query("uid=?", arrayOf("7")).size)

        row("productTagMapping", "productUid" to 1, "productTagUid" to 10)
        row("productTagMapping", "productUid" to 1, "productTagUid" to 11)
        row("productTagMapping", "productUid" to 2, "productTagUid" to 10)
        // The list is sorted because the DAO's row order is not part of the check. Product 2's
        // mapping must not appear.
        assertEquals(listOf(10L, 11L), ProductTagMappingDao.getInstance().query("productUid=?", arrayOf("1")).map { it.productTagUid }.sorted())

        row("categoryPrinter", "categoryUid" to 3, "printerUids" to "7,8")
        row("categoryPrinter", "categoryUid" to 4, "printerUids" to "9")
        assertEquals(listOf("7,8"), PrinterDao.instance.query("categoryUid=?", arrayOf("3")).map { it.printerUids })

        row("stocktakingProductQuantity", "taskUid" to 1, "productUid" to 2, "quantity" to "3.5")
        row("stocktakingProductQuantity", "taskUid" to 2, "productUid" to 2, "quantity" to "1")
        // Of the two rows for product 2, getQuantity(1, 2) must return 3.5, the row of task 1; a
        // product with no row gives null.
        assertEquals(0, BigDecimal("3.5").compareTo(StocktakingProductQuantityDao.getInstance().getQuantity(1, 2)))
        assertNull(StocktakingProductQuantityDao.getInstance().getQuantity(1, 3))
    }

    @Test
    fun suppliersBrandsOptionsAndImagesOfAProductAreFound() {
        row("supplier", "uid" to 1, "name" to "供应商甲")
        row("supplier", "uid" to 2, "name" to "供应商乙")
        row("productBrand", "uid" to 3, "name" to "品牌丙")
        assertEquals(listOf("供应商乙"), SupplierDao.getInstance().searchData("uid=?", arrayOf("2")).map { it.name })
        assertEquals(listOf("品牌丙"), ProductBrandDao.getInstance().searchData("uid=?", arrayOf("3")).map { it.name })
        assertEquals(0, ProductBrandDao.getInstance().searchData("uid=?", arrayOf("1")).size)

        row("productoption", "productUid" to 1, "hideFromEShop" to 1)
        row("productoption", "productUid" to 2, "hideFromSelfService" to 0)
        val option = ProductOptionDao.getInstance().searchData("productUid=?", arrayOf("1")).single()
        assertEquals(1, option.hideFromEShop)
        // hideFromSelfService was never inserted for product 1, so it reads back as null rather
        // than 0.
        assertNull(option.hideFromSelfService)

        row("productImage", "barcode" to "690", "isCover" to 1, "path" to "a.jpg")
        row("productImage", "barcode" to "690", "isCover" to 0, "path" to "b.jpg")
        // Both images share the barcode, and isCover=1 narrows the result to a.jpg.
        assertEquals(listOf("a.jpg"), ProductImageTable.getInstance().query("barcode=? AND isCover=?", arrayOf("690", "1")).map { it.path })
    }
}

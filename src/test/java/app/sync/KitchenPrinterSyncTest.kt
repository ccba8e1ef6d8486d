/*
 * Tests KitchenPrinterSync.refreshKitchenPrinters, which replaces a selection list with the
 * kitchen printers stored for a category and then calls the given callback. Printers are looked up
 * by uid in PrintManager.allKitchenPrinters. Nothing happens while
 * AppConfig.categoryKitchenPrinterEnabled is off.
 */
package app.sync

import android.content.ContentValues
import app.dao.DatabaseManager
import app.session.AppConfig
import app.session.PrintManager
import cn.valririo.www.mo.SelectValue
import cn.valririo.www.vo.SdkUserPrinter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import printengine.KitchenPrinter

@RunWith(RobolectricTestRunner::class)
class KitchenPrinterSyncTest {

    /**
     * The flag and the global printer list are shared, so both are reset after each test.
     */
    @After
    fun tearDown() {
        AppConfig.categoryKitchenPrinterEnabled = false
        PrintManager.allKitchenPrinters.clear()
    }

    private fun storeCategoryPrinters(categoryUid: Long, printerUids: String) {
        DatabaseManager.getDatabase().insert("categoryPrinter", null, ContentValues().apply {
            put("categoryUid", categoryUid)
            put("printerUids", printerUids)
        })
    }

    @Test
    fun selectionIsFilledFromTheCategorysStoredPrinters() {
        AppConfig.categoryKitchenPrinterEnabled = true
        PrintManager.allKitchenPrinters.addAll(listOf(
            KitchenPrinter(SdkUserPrinter(11, "热菜")),
            KitchenPrinter(SdkUserPrinter(12, "凉菜")),
            KitchenPrinter(SdkUserPrinter(13, "饮品"))
        ))
        // The stored list is a comma-separated string: 13 and 11 are configured, 99 is not, and
        // the trailing comma must be tolerated.
        storeCategoryPrinters(300, "13,11,99,")
        storeCategoryPrinters(301, "12")
        // The selection starts with an entry that the refresh must replace rather than append to.
        val selected = mutableListOf(SelectValue("旧的", 1))
        var updates = 0

        KitchenPrinterSync.refreshKitchenPrinters(300, selected) { updates++ }

        // Stored order; an id with no configured printer (99) is dropped.
        assertEquals(listOf("饮品" to 13L, "热菜" to 11L), selected.map { it.value to it.uid })
        // The callback runs once per refresh.
        assertEquals(1, updates)

        // A category without stored printers empties the selection.
        KitchenPrinterSync.refreshKitchenPrinters(302, selected) { updates++ }
        assertEquals(emptyList<SelectValue>(), selected)
        assertEquals(2, updates)
    }

    @Test
    fun switchedOffTheSelectionIsLeftAlone() {
        storeCategoryPrinters(300, "11")
        val selected = mutableListOf(SelectValue("旧的", 1))
        var updated = false

        // The flag stays at its default of false here, so the stored row for category 300 is
        // ignored.
        KitchenPrinterSync.refreshKitchenPrinters(300, selected) { updated = true }

        assertEquals(listOf("旧的"), selected.map { it.value })
        assertFalse(updated)
    }
}

/*
 * Checks that display names for products and categories are read from the entityProperty table.
 * Rows are inserted with a property code, an entity UID and a value. Once
 * AppConfig.showNameEnabled is on, the getters look them up by the entity's uid. The flag is reset
 * after the test.
 */
package cn.valririo.www.util

import android.content.ContentValues
import app.dao.DatabaseManager
import app.session.AppConfig
import cn.valririo.www.vo.SdkCategory
import cn.valririo.www.vo.SdkProduct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShowAttributeLoaderTest {

    @After
    fun resetConfig() {
        AppConfig.showNameEnabled = false
    }

    /**
     * Inserts one entityProperty row directly through the database, with no model code involved.
     */
    private fun property(code: Int, entityUid: Long, value: String) {
        DatabaseManager.getDatabase().insert("entityProperty", null, ContentValues().apply {
            put("entityPropertyCode", code)
            put("entityUid", entityUid)
            put("value", value)
        })
    }

    @Test
    fun displayNamesComeFromTheEntityPropertiesOfTheirCode() {
        // The assertions tie each code to a field: 100001 to the product's show name, 100002 to
        // its show attribute 6 and 101001 to a category's show name, all for UID 1.
        property(100001, 1, "招牌奶茶")
        property(100002, 1, "大杯")
        property(101001, 1, "饮品")
        // The flag is set only after the rows exist, so the lookups below see all three.
        AppConfig.showNameEnabled = true

        val product = SdkProduct().apply { uid = 1 }
        assertEquals("招牌奶茶", product.getShowName())
        // The showName property reads the same value as getShowName().
        assertEquals("招牌奶茶", product.showName)
        assertEquals("大杯", product.getShowAttribute6())
        assertEquals("饮品", SdkCategory().apply { uid = 1 }.getShowName())
        // No property for this category.
        val other = SdkCategory().apply { uid = 2 }
        assertNull(other.getShowName())
        assertNull(other.showName)
    }
}

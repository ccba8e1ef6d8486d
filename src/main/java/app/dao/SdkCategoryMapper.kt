package app.dao

import android.database.Cursor
import cn.valririo.www.vo.SdkCategory
import cn.valririo.www.vo.SdkCategoryOption

/**
 * Turns rows of the category table into SdkCategory objects and wraps a category in its
 * SdkCategoryOption.
 */
object SdkCategoryMapper {

    @JvmStatic
    fun getInstance(): SdkCategoryMapper = this

    /** Reads every row of [cursor] (category columns, e.g. `ctg.*`) and closes it. */
    @JvmStatic
    fun readCategories(cursor: Cursor): List<SdkCategory> {
        val categories = ArrayList<SdkCategory>(cursor.count)
        try {
            val uidIndex = cursor.getColumnIndexOrThrow("uid")
            val nameIndex = cursor.getColumnIndexOrThrow("name")
            while (cursor.moveToNext()) {
                val category = SdkCategory()
                category.uid = cursor.getLong(uidIndex)
                category.name = cursor.getString(nameIndex)
                categories.add(category)
            }
        } finally {
            cursor.close()
        }
        return categories
    }

    @JvmStatic
    fun createSdkCategoryOption(category: SdkCategory): SdkCategoryOption {
        val option = SdkCategoryOption()
        option.categoryUid = category.uid
        option.sdkCategory = category
        return option
    }

    /** The option of the parent of category [categoryUid], or null for a top-level category. */
    fun getParentCategoryOption(categoryUid: Long): SdkCategoryOption? {
        val cursor = DatabaseManager.getDatabase().rawQuery(
            "SELECT parent.* FROM category ctg INNER JOIN category parent ON parent.uid=ctg.parentUid WHERE ctg.uid=?",
            arrayOf(categoryUid.toString())
        )
        return readCategories(cursor).firstOrNull()?.let { createSdkCategoryOption(it) }
    }
}

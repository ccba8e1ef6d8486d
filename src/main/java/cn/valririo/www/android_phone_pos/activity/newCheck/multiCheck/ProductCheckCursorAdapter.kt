package cn.valririo.www.android_phone_pos.activity.newCheck.multiCheck

import android.content.Context
import android.database.Cursor
import cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.CheckSimpleProductCursorAdapter

/**
 * The rows counted in the plan under the name the camera page uses; the same list as
 * CheckSimpleProductCursorAdapter.
 */
class ProductCheckCursorAdapter(context: Context?, cursor: Cursor?, autoRequery: Boolean) :
    CheckSimpleProductCursorAdapter(context, cursor, autoRequery) {

    fun setCheckMode(checkMode: Int) {
        setMode(checkMode)
    }
}

package cn.valririo.www.android_phone_pos.activity.product

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.location.ActivityNavigator
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.SearchEvent
import cn.valririo.www.util.ClickThrottle

/**
 * Host of the label-print product picker: its search box posts the keyword as a SearchEvent, and
 * the print-type (344) and label-print (162) results, which the navigator starts from here, go on
 * to the fragment.
 */
class LabelPrintItemActivity : BaseActivity() {

    private lateinit var searchEt: EditText
    private lateinit var fragment: LabelPrintItemFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_label_print_item)
        searchEt = findViewById<EditText>(R.id.search_et)!!
        searchEt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                BusProvider.getInstance().post(SearchEvent(searchEt.text.toString().trim()))
                true
            } else {
                false
            }
        }
        val found = supportFragmentManager.findFragmentById(R.id.content_fl) as LabelPrintItemFragment?
        fragment = found ?: LabelPrintItemFragment()
        if (found == null) {
            supportFragmentManager.beginTransaction().add(R.id.content_fl, fragment).commitNow()
        }
    }

    /** The list was touched: the search box gives up the keyboard. */
    fun onFragmentAction() {
        ClickThrottle.hideSoftInput(searchEt)
        searchEt.clearFocus()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ActivityNavigator.REQUEST_LABEL_PRINT_TYPE || requestCode == ActivityNavigator.REQUEST_LABEL_PRINT) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}

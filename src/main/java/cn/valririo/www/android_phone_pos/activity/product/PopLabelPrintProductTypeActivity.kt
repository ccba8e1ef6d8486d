/*
 * Shows the two choices in a single-choice list, whose positions 0 and 1 are the types. The
 * incoming "type" (1 when absent) is preselected, and the box is prefilled with the incoming
 * "count". Confirm reads the checked row and checks the count only for type 1, so type 0 returns
 * without "count".
 */
package cn.valririo.www.android_phone_pos.activity.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R

/**
 * Chooses how many labels each product gets: type 0, its stock (or the quantity set for it), or
 * type 1, the same "count" for every product. Returns "type" and, for type 1, "count".
 */
class PopLabelPrintProductTypeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_list)
        findViewById<TextView>(R.id.title_tv)!!.setText(R.string.label_print_type)
        val listView = findViewById<ListView>(R.id.list_lv)!!
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.adapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_single_choice,
            listOf(getString(R.string.label_print_stock), getString(R.string.label_print_fixed_count))
        )
        listView.setItemChecked(intent.getIntExtra("type", 1), true)
        val countEt = findViewById<EditText>(R.id.input_et)!!
        countEt.visibility = View.VISIBLE
        // A missing "count" leaves the box empty, and confirming type 1 then shows the error
        // toast.
        countEt.setText(intent.getStringExtra("count"))
        findViewById<View>(R.id.confirm_tv)!!.setOnClickListener {
            val type = listView.checkedItemPosition
            val data = Intent().putExtra("type", type)
            if (type == 1) {
                val count = countEt.text.toString().trim()
                // Example: "3" passes, while "0", "-2", "2.5", "" and a value too large for Int
                // (toIntOrNull gives null) show the toast.
                if (count.toIntOrNull() == null || count.toInt() <= 0) {
                    showToast(R.string.label_print_count_error)
                    return@setOnClickListener
                }
                // The count is returned as the trimmed string, the same String type read from
                // "count" when the screen opens, so it can be passed back in unchanged.
                data.putExtra("count", count)
            }
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}

package cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.progress

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R

/**
 * Asks to confirm a stock-taking commit (extra "message"; "button": the confirm text). The answer
 * carries "checked" (print the result) and, for a zero commit, "type": the step confirmed (1 the
 * first of two, when the print choice is not offered yet).
 */
class CommitConfirmActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commit_confirm)
        findViewById<TextView>(R.id.message_tv).text = intent.getStringExtra("message")
        val printCb = findViewById<CheckBox>(R.id.print_cb)
        val type = intent.getIntExtra("type", 0)
        printCb.visibility = if (type == 1) View.GONE else View.VISIBLE
        val confirmBtn = findViewById<Button>(R.id.confirm_btn)
        if (intent.hasExtra("button")) {
            confirmBtn.setText(intent.getIntExtra("button", R.string.confirm))
        }
        confirmBtn.setOnClickListener {
            val data = Intent().putExtra("checked", printCb.isChecked)
            if (intent.hasExtra("type")) {
                data.putExtra("type", type)
            }
            setResult(RESULT_OK, data)
            finish()
        }
        findViewById<View>(R.id.cancel_btn).setOnClickListener { finish() }
    }
}

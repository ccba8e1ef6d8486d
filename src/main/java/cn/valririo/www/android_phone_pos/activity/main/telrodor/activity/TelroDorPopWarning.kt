package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R

/**
 * The gate's warning popup: shows extra "warning_msg" and closes on its close button or, unless
 * extra "count_down" is false, by itself after a countdown shown on that button. Callers start it
 * for result (request 5) and only wait for it to come back.
 */
class TelroDorPopWarning : BaseActivity() {

    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_telrodor_pop_warning)
        findViewById<TextView>(R.id.warning_msg_tv).text = intent.getStringExtra("warning_msg")
        val closeTv = findViewById<TextView>(R.id.close_tv)
        closeTv.setOnClickListener { close() }
        if (intent.getBooleanExtra("count_down", true)) {
            timer = object : CountDownTimer(COUNT_DOWN_MS, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    closeTv.text = getString(R.string.dialog_cancel, (millisUntilFinished / 1000).toString())
                }

                override fun onFinish() {
                    close()
                }
            }.start()
        }
    }

    private fun close() {
        timer?.cancel()
        setResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    companion object {
        const val COUNT_DOWN_MS = 5000L
    }
}

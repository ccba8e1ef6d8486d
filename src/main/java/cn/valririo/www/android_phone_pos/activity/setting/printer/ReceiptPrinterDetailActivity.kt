/*
 * Shows a receipt printer's details and lets the user edit its IP address. onCreate reads the
 * LocalClientPrinter from the "data" extra and pre-fills the field with its stored IP or a prefix
 * built from the device's own address. The test button prints to the typed address, rate-limited.
 * The base screen's checkInput and saveResult hooks validate the field and return a changed IP as
 * an OK result.
 */
package cn.valririo.www.android_phone_pos.activity.setting.printer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.valririo.www.android_phone_pos.activity.setting.BaseSettingActivity
import cn.valririo.www.android_phone_pos.databinding.ActivityReceiptPrinterDetailBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.util.ClickThrottle
import cn.valririo.www.util.StringUtil
import cn.valririo.www.util.ValueConverter
import cn.valririo.www.vo.LocalClientPrinter
import app.session.PrintManager

class ReceiptPrinterDetailActivity : BaseSettingActivity() {

    companion object

    private lateinit var binding: ActivityReceiptPrinterDetailBinding
    private lateinit var localClientPrinter: LocalClientPrinter
    /**
     * Starts at 0, so the first test click always passes the 3000 ms gap check.
     */
    private var lastTestPrintTime = 0L
    /**
     * Text that counts as untouched input: checkInput accepts it without IP validation, and
     * saveResult never returns it.
     */
    private var ipPrefix: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReceiptPrinterDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        localClientPrinter = intent.getSerializableExtra("data") as LocalClientPrinter
        val ip = ClickThrottle.getLocalIp()
        ipPrefix = if (!StringUtil.isEmpty(ip) && ClickThrottle.isValidIp(ip)) {
            ip.substring(0, ip.lastIndexOf(".") + 1)
        } else {
            getString(R.string.default_input_ip)
        }

        binding.nameTv.text = localClientPrinter.clientPrinter.name
        if (localClientPrinter.ip.isNullOrEmpty()) {
            binding.ipEt.setText(ipPrefix)
        } else {
            binding.ipEt.setText(localClientPrinter.ip)
        }
        // Puts the cursor after the pre-filled text so the user can finish typing the host part.
        binding.ipEt.setSelection(binding.ipEt.length())
        binding.printerInfoTv.setText(ValueConverter.getPrinterInfo(localClientPrinter))
        binding.typeTv.setText(localClientPrinter.showPrinterTypeContent)

        binding.testPrintBtn.setOnClickListener(::onTestPrintClick)
    }

    private fun onTestPrintClick(v: View) {
        val ip = binding.ipEt.text.toString()
        if (ip == "" || !ClickThrottle.isValidIp(ip)) {
            showToast(R.string.input_ip_error)
        } else {
            // At most one test print per 3 seconds; a quicker click only shows a warning.
            if (System.currentTimeMillis() - lastTestPrintTime > 3000) {
                lastTestPrintTime = System.currentTimeMillis()
                PrintManager.instance.printTest(ip, 0)
            } else {
                showToast(R.string.print_test_warning)
            }
        }
    }

    override fun checkInput(): Boolean {
        val ip = binding.ipEt.text.toString()
        // Empty text and the bare prefix pass, because they mean no address was entered.
        if ((!StringUtil.isEmpty(ip) && ip != ipPrefix && !ClickThrottle.isValidIp(ip))) {
            showToast(R.string.input_ip_error)
            return false
        }
        return true
    }

    override fun saveResult() {
        if (checkInput()) {
            val ip = binding.ipEt.text.toString()
            // Leaving the prefix unchanged sets no result, so the caller gets no "ip" extra.
            if (ip != ipPrefix) {
                val data = Intent()
                data.putExtra("ip", ip)
                setResult(Activity.RESULT_OK, data)
            }
        }
    }

    override fun onDestroy() {
        ClickThrottle.hideKeyboard(binding.ipEt)
        super.onDestroy()
    }
}

/*
 * Shows the amount to pay and waits for a payment code, which comes either from a hardware scanner
 * typing into keyword_et or from CheckoutCodeInputActivity started for a result. Both paths end in
 * onCodeScanned. It asks AppSession to classify the code: any type other than "other" closes the
 * screen and passes the code back as resultCode with RESULT_OK, while "other" only shows a toast.
 * Create it through newInstance, because onViewCreated reads the payAmount argument with
 * requireArguments.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.valririo.www.android_phone_pos.activity.checkout.newDesign.CheckoutCodeInputActivity
import cn.valririo.www.android_phone_pos.base.BaseFragment
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.util.ClickThrottle
import cn.valririo.www.util.StringUtil
import kotlinx.android.synthetic.main.activity_telrodor_scanner.*
import logging.Logger
import app.session.AppSession
import logging.AppLogger

class TelroDorScannerFragment : BaseFragment() {

    private fun onScannerClicked(v: View) {
        val intent = Intent(context, CheckoutCodeInputActivity::class.java)
        // This request code must match the check in onActivityResult, or the returned code is
        // ignored.
        startActivityForResult(intent, 0xDE)
    }

    // Scanners send the code followed by an enter key; read the field on key up
    private fun onKeyPressed(v: View, keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_NUMPAD_ENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                // Only key up triggers a read; key down returns false, so its default handling
                // still runs.
                if (event.action == KeyEvent.ACTION_UP) {
                    // Enters that arrive within the throttle window are consumed without reading
                    // the field, so one scan is not handled twice.
                    if (ClickThrottle.isFastClick("TelroDorScannerFragment")) return true
                    val keyStr = keyword_et.text.toString()
                    // The field is cleared before the code is checked, so it is empty for the next
                    // scan even when this code is rejected.
                    keyword_et.setText("")
                    onCodeScanned(keyStr)
                    return true
                }
                return false
            }

            else -> return false
        }
    }

    private fun onCodeScanned(code: String) {
        Logger.log("xyz----->code= $code")
        AppLogger.getInstance().log("\u626b\u5230\u6761\u7801\uff1a" + code)

        val codeType = AppSession.getCodeType(code)
        // Any type except "other" is accepted; an unclassified code keeps the screen open for
        // another try.
        if ("other" != codeType) {
            activity?.onBackPressed()
            val backIntent = Intent()
            backIntent.putExtra("resultCode", code)
            setResult(Activity.RESULT_OK, backIntent)
        } else {
            showToast("\u8bf7\u626b\u63cf\u6b63\u786e\u7684\u4ed8\u6b3e\u7801")
        }
    }

    private fun onBackClicked(v: View) {
        // A cancel carries no data.
        setResult(Activity.RESULT_CANCELED, null)
        activity?.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == 0xDE) && (resultCode) == Activity.RESULT_OK) {
            val scanData = data?.getStringExtra("data")
            // A missing or empty "data" extra is ignored, which is what makes the !! below unable
            // to throw.
            if (StringUtil.isNotNullOrEmpty(scanData)) {
                onCodeScanned(scanData!!)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.activity_telrodor_scanner, container, false)
        onRootViewCreated()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val payAmount = requireArguments().getString("payAmount")
        // A missing payAmount argument is rendered as the text "null" after the currency sign.
        product_price_tv.text = "\u00A5$payAmount"

        back_start_iv.setOnClickListener {onBackClicked(it) }
        scanner_iv.setOnClickListener { onScannerClicked(it) }
        keyword_et.requestFocus()
        // Input type 0 is TYPE_NULL, so no text keyboard is requested, but key events still reach
        // the key listener below.
        keyword_et.inputType = 0

        keyword_et.setOnKeyListener { v, keyCode, event -> onKeyPressed(v, keyCode, event) }
    }

    companion object {
        fun newInstance(amount: String): TelroDorScannerFragment {
            val fragment = TelroDorScannerFragment()
            // The capacity of 1 fits the single argument.
            val args = Bundle(1)
            args.putString("payAmount", amount)
            fragment.arguments = args
            return fragment
        }
    }

}

package cn.valririo.www.android_phone_pos.activity.product

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.session.AppSession
import app.session.PrintManager
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.hardware.printer.oject.ProductLabelJob
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.otto.ToastEvent
import cn.valririo.www.util.MoneyFormatter
import com.squareup.otto.Subscribe

/**
 * The label print: lists the products handed over in AppSession.current.labelPrintProducts, each
 * with its number of labels; confirming hands them to the print engine as a ProductLabelJob (with
 * the labelCopies setting) and sets RESULT_OK, which leaving returns. The engine's report, the
 * labels sent or its error, is shown as a toast, as the receipt test print reports.
 */
class LabelPrintActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_list)
        findViewById<TextView>(R.id.title_tv)!!.setText(R.string.label_print)
        val lines = AppSession.current.labelPrintProducts.map {
            getString(R.string.label_print_line, it.sdkProduct.name, MoneyFormatter.formatNumber(it.qty))
        }
        findViewById<ListView>(R.id.list_lv)!!.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, lines)
        findViewById<View>(R.id.confirm_tv)!!.setOnClickListener {
            setResult(Activity.RESULT_OK)
            PrintManager.addLabelJob(ProductLabelJob(AppSession.current.labelPrintProducts, PrintManager.labelCopies))
        }
        BusProvider.getInstance().register(this)
    }

    @Subscribe
    fun onToastEvent(event: ToastEvent) {
        showToast(event.msg)
    }

    override fun onDestroy() {
        BusProvider.getInstance().unregister(this)
        super.onDestroy()
    }
}

// Stand-in for the Kotlin Android Extensions synthetic views of activity_telrodor_scanner (the
// plugin is gone from Kotlin 2): each view is looked up by id in the fragment's view.
package kotlinx.android.synthetic.main.activity_telrodor_scanner

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.valririo.www.android_phone_pos.telroDorSystem.R

val Fragment.keyword_et: EditText get() = requireView().findViewById(R.id.keyword_et)
val Fragment.product_price_tv: TextView get() = requireView().findViewById(R.id.product_price_tv)
val Fragment.back_start_iv: ImageView get() = requireView().findViewById(R.id.back_start_iv)
val Fragment.scanner_iv: ImageView get() = requireView().findViewById(R.id.scanner_iv)

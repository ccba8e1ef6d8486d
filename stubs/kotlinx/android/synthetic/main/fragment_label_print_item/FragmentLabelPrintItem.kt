/*
 * Stands in for the Kotlin Android Extensions synthetics of layout fragment_label_print_item (a
 * compiler plugin Kotlin 2 no longer has): each view of the layout as a property of the fragment,
 * found in its view by id.
 */
package kotlinx.android.synthetic.main.fragment_label_print_item

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.android_phone_pos.telroDorSystem.R

val Fragment.select_all_ll: View
    get() = requireView().findViewById(R.id.select_all_ll)!!

val Fragment.recyclerview: RecyclerView
    get() = requireView().findViewById(R.id.recyclerview)!!

val Fragment.cancel_tv: TextView
    get() = requireView().findViewById(R.id.cancel_tv)!!

val Fragment.confirm_tv: TextView
    get() = requireView().findViewById(R.id.confirm_tv)!!

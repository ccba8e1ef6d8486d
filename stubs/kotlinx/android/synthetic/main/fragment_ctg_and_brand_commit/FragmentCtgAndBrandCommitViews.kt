// Stand-in for the Kotlin Android Extensions synthetic views of layout fragment_ctg_and_brand_commit
// (the kotlin-android-extensions plugin, which Kotlin 2.x no longer has): one extension property
// per view the commit screen names, looked up by the same id in the fragment's view.
@file:Suppress("ObjectPropertyName")

package kotlinx.android.synthetic.main.fragment_ctg_and_brand_commit

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.valririo.www.android_phone_pos.telroDorSystem.R

val Fragment.data_ls: ListView get() = requireView().findViewById(R.id.data_ls)
val Fragment.finish_bottom_rl: View get() = requireView().findViewById(R.id.finish_bottom_rl)
val Fragment.online_stall_check_hint_tv: TextView get() = requireView().findViewById(R.id.online_stall_check_hint_tv)
val Fragment.online_stall_check_ll: View get() = requireView().findViewById(R.id.online_stall_check_ll)
val Fragment.cancel_btn: View get() = requireView().findViewById(R.id.cancel_btn)
val Fragment.direct_commit_btn: TextView get() = requireView().findViewById(R.id.direct_commit_btn)
val Fragment.zero_commit_btn: TextView get() = requireView().findViewById(R.id.zero_commit_btn)
val Fragment.direct_commit_hint_tv: TextView get() = requireView().findViewById(R.id.direct_commit_hint_tv)
val Fragment.zero_commit_hint_tv: TextView get() = requireView().findViewById(R.id.zero_commit_hint_tv)
val Fragment.zero_commit_ll: View get() = requireView().findViewById(R.id.zero_commit_ll)
val Fragment.direct_commit_dv: View get() = requireView().findViewById(R.id.direct_commit_dv)

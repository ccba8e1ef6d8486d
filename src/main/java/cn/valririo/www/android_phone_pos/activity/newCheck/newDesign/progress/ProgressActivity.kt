package cn.valririo.www.android_phone_pos.activity.newCheck.newDesign.progress

import android.content.Intent
import android.os.Bundle
import app.location.ActivityNavigator
import cn.valririo.www.android_phone_pos.base.BaseActivity
import cn.valririo.www.android_phone_pos.telroDorSystem.R

/**
 * The progress and commit screen of the session's plan: hosts CtgAndBrandCommitFragment (extra
 * "mode": 1 for an online stall check task). It closes with RESULT_OK once the plan is committed,
 * and closes when the plan's sales could not be fetched (the commit needs them).
 */
class ProgressActivity : BaseActivity() {

    private lateinit var commitFragment: CtgAndBrandCommitFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_progress)
        commitFragment = CtgAndBrandCommitFragment.newInstance()
        commitFragment.setMode(intent.getIntExtra("mode", 0))
        supportFragmentManager.beginTransaction()
            .add(R.id.progress_fl, commitFragment, CtgAndBrandCommitFragment::class.java.simpleName)
            .commitNow()
    }

    fun onCheckFinished() {
        setResult(RESULT_OK)
        finish()
    }

    fun onLoadSaleProductsFailed() {
        finish()
    }

    /** Back from a product list: the counts may have changed there. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ActivityNavigator.REQUEST_CHECK_PRODUCTS) {
            commitFragment.refreshProducts()
        }
    }
}

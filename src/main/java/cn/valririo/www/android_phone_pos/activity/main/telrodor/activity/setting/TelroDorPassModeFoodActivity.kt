/*
 * Lets the user pick a pass type from a food-specific list and, when that type is the cash one, a
 * fixed-price product, writing each choice to TelroDorSettings as soon as it is made.
 * selectedIndex starts from the stored pass type and changes only through the selection fragment,
 * after which updateTypeView redraws the type label and shows the product row only for cash. The
 * product row opens TelroDorSearchActivity for a result, and onActivityResult stores the returned
 * product's barcode. The back key, the title-bar back and the save button all go through
 * validateAndFinish, which keeps the screen open until the setup is complete and then returns
 * RESULT_OK.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import dao.ProductManager
import app.telrodor.TelroDorSettings
import app.telrodor.PassType
import cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.TelroDorSearchActivity
import cn.valririo.www.android_phone_pos.activity.setting.BaseSettingActivity
import cn.valririo.www.android_phone_pos.databinding.ActivityTelrodorPassModeFoodBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.Product

class TelroDorPassModeFoodActivity : BaseSettingActivity(), View.OnClickListener {
    private lateinit var binding: ActivityTelrodorPassModeFoodBinding

    /**
     * Set from the intent in onCreate; when true the back icon is hidden and the first-setup block
     * is shown.
     */
    private var isFirst = false
    /**
     * Read from the stored pass type when the activity is built; a negative value means no type is
     * chosen yet, which validateAndFinish rejects and updateTypeView leaves unlabelled.
     */
    private var selectedIndex:Int  = TelroDorSettings.getPassType()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTelrodorPassModeFoodBinding.inflate(layoutInflater)

        // The extra key read is "isFrist", so the caller must send that exact spelling for the
        // first-setup layout to appear.
        isFirst = intent.getBooleanExtra("isFrist", false)
        if (isFirst) {
            binding.titleBar.backIv.visibility = View.GONE
            binding.firstSetupLl.visibility = View.VISIBLE
        }
        setContentView(binding.root)
        binding.titleBar.titleTv.text = getString(R.string.pass_mode)

        bindListeners()
        initViews()
    }
    private fun bindListeners(){
        binding.saveBtn.setOnClickListener(this)
        binding.productLl.setOnClickListener(this)
        binding.passTypeLl.setOnClickListener(this)
        binding.titleBar.rightBtn.setOnClickListener(this)
    }

    /**
     * The checks run in order and each returns early after showing a message. For example, if cash
     * is selected and no fixed-price barcode is stored, the user sees the cash-product prompt and
     * the activity stays open.
     */
    private fun validateAndFinish() {
        if (selectedIndex < 0) {
            showMessage(getString(R.string.please_select_pass_mode_after))
            return
        }
        // The cash mode needs a fixed-price product to be chosen first
        if (selectedIndex == PassType.cash.index() && TextUtils.isEmpty(TelroDorSettings.getFixPriceProduct())) {
            showMessage(getString(R.string.please_select_cash_product))
            return
        }
        setResult(RESULT_OK)
        finish()
    }
    override fun initViews() {
        updateTypeView()
    }
    private fun updateTypeView() {
        // The range check skips the label when the stored index has no matching entry. For
        // example, index 3 against a three-item array leaves the text as it was.
        if (selectedIndex >= 0) {
            val items = resources.getStringArray(R.array.pass_type_items_food)
            if (selectedIndex < items.size) {
                binding.passTypeTv.text = items[selectedIndex]
            }
        }
        // Hiding the row first means every non-cash type ends with it hidden. For cash, the
        // product name is looked up by the stored barcode, and the text is cleared when no product
        // matches.
        binding.productLl.visibility = View.GONE
        if (selectedIndex == PassType.cash.index()) {
            binding.productTitleTv.text = getString(R.string.please_select_cash_product)
            binding.productLl.visibility = View.VISIBLE
           val productBarcode = TelroDorSettings.getFixPriceProduct()
            val sdkProduct = ProductManager.getInstance().findSdkProduct(productBarcode)
            if (sdkProduct != null) {
                binding.productTv.text = sdkProduct.getName()
            } else {
                binding.productTv.text = ""

            }

        }
    }



    override fun onResume() {
        super.onResume()
        refreshView()
    }

    /**
     * Intercepting back forces the same validation as the save button, so the user cannot leave
     * half-configured; other keys keep their default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            validateAndFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onTitleLeftClick(v: View) {
        validateAndFinish()
    }

    /**
     * Handles only a successful return from the product search. It shows the name and saves the
     * barcode at once; a cancelled search or a null product leaves the setting unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RQ_CODE_SELECT_FIX_PRICE_PRODUCT && resultCode == RESULT_OK) {
            val product = data!!.getSerializableExtra("product") as Product?
            if (product != null) {
                binding.productTv.text = product.sdkProduct.name
                TelroDorSettings.setFixPriceProduct(product.sdkProduct.barcode)
            }
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.pass_type_ll) {
            // The picker preselects the stored pass type. On selection, the setting is saved
            // before selectedIndex and the view are updated, so the stored value and the screen
            // agree.
            val fragment: TelroDorValueSelectFragment = TelroDorValueSelectFragment.newInstance(
                "识别会员后",
                resources.getStringArray(R.array.pass_type_items_food),
                TelroDorSettings.getPassType()
            )
                fragment.setValueSelectListener(object :
                    TelroDorValueSelectFragment.ValueSelectListener {
                    override fun onValueSelected(position: Int, value: String) {
                        TelroDorSettings.setPassType(position)
                        selectedIndex = position
                        updateTypeView()
                    }

                    override fun onCancel() {

                    }

                })
            showFragment(fragment)

        } else if (id == R.id.save_btn) {
            validateAndFinish()
        } else if (id == R.id.product_ll) {
            val intent : Intent = Intent(this, TelroDorSearchActivity::class.java)
            // The search activity's answer comes back to onActivityResult under
            // RQ_CODE_SELECT_FIX_PRICE_PRODUCT.
            intent.putExtra("target", 1000)
            startActivityForResult(intent, RQ_CODE_SELECT_FIX_PRICE_PRODUCT)
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to tell the product-search result apart from any other
         * result.
         */
        private const val RQ_CODE_SELECT_FIX_PRICE_PRODUCT = 19
    }
}

/*
 * Lets the operator configure door passage: the pass mode, the card, scan and customer
 * verification switches, the guider, and either a set of pass products or one verification product
 * with a use time. Each choice is written to TelroDorSettings as soon as it is made, inside the
 * click handler or dialog callback, not when Save is pressed. refreshUi reads those settings back
 * into the views, and updateVerificationViews shows only the rows that fit the current passMode.
 * Single choices go through TelroDorValueSelectFragment and pass products through
 * TelroDorMultiSelectFragment. Save, the title back icon, the hardware back key and
 * onTitleLeftClick all go through confirmAndExit, which checks the combination before finishing
 * with RESULT_OK.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity.setting

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import app.dao.DbHelper
import dao.ProductManager
import app.telrodor.TelroDorSettings
import app.telrodor.PassType
import app.session.AppSession
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.MultiValue
import cn.valririo.www.android_phone_pos.activity.setting.BaseSettingActivity
import cn.valririo.www.android_phone_pos.databinding.ActivityTelrodorPassModeTrainingBinding
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.Product
import cn.valririo.www.util.ListUtils
import cn.valririo.www.vo.SdkGuider
import java.math.BigDecimal

/**
 * 通行方式设置 Activity。
 *
 * 功能：
 * 1. 设置通行方式。
 * 2. 设置验证方式（刷卡、扫码、顾客）。
 * 3. 选择导购员。
 * 4. 选择通行产品及使用时间。
 */
class TelroDorPassModeTrainingActivity : BaseSettingActivity(), View.OnClickListener {

    private lateinit var binding: ActivityTelrodorPassModeTrainingBinding
    /**
     * Guider currently chosen, taken from AppSession.sdkGuiders. It supplies the preselected label
     * when the guider dialog opens.
     */
    private var guider: SdkGuider? = null
    /**
     * Read from the intent extra keyed "isFrist". The caller must use exactly that key, otherwise
     * the default of false applies.
     */
    private var isFirst = false // 是否首次进入
    /**
     * Set when the property is initialised, before onCreate runs. It is an index into
     * pass_type_items_art, and a negative value means no mode has been chosen;
     * updateVerificationViews and confirmAndExit both test for that.
     */
    private var passMode = TelroDorSettings.getPassType() // 当前通行方式

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the first-entry visibility changes below and before
        // setContentView.
        binding = ActivityTelrodorPassModeTrainingBinding.inflate(layoutInflater)

        // 检查是否首次进入
        isFirst = intent.getBooleanExtra("isFrist", false)

        // 首次进入时隐藏标题栏左侧，显示首次进入视图
        if (isFirst) {
            // On first entry the left side of the title bar is hidden. The hardware back key still
            // reaches confirmAndExit through onKeyDown.
            binding.titleBar.leftLl.visibility = View.GONE
            binding.firstEntryView.visibility = View.VISIBLE
        }

        setContentView(binding.root)
        binding.titleBar.titleTv.text = getString(R.string.pass_mode)

        // Listeners are attached before refreshUi fills the views, so every row is clickable once
        // the views are populated.
        bindClickListeners()
        refreshUi()
    }

    /**
     * 刷新界面显示
     * 更新验证方式的激活状态
     * 更新导购员信息
     * 更新通行产品使用时间
     */
    override fun refreshUi() {
        // Mode-dependent rows and labels are set first. The verification switches below do not
        // depend on passMode.
        updateVerificationViews()
        // 设置验证开关状态
        binding.customerVerificationLl.isActivated = TelroDorSettings.isCustomerVerification() // 顾客
        binding.scanVerificationLl.isActivated = TelroDorSettings.isScanVerification() // 扫码
        // The guider row under scan verification follows the scan switch, the same way the scan
        // toggle in onClick shows and hides it.
        binding.scanGuiderLl.visibility = if (binding.scanVerificationLl.isActivated) View.VISIBLE else View.GONE // 导购员选择行显隐
        binding.cardVerificationLl.isActivated = TelroDorSettings.isCardVerification() // 刷卡

        // 回显导购员
        val savedGuiderUid = TelroDorSettings.getTelroDorGuider()
        // The loop has no break, so if several guiders share the saved uid, the last one wins. If
        // none match, guider and both labels keep their previous values.
        val guiders = AppSession.sdkGuiders
        if (guiders != null) {
            for (g in guiders) {
                if (g.uid == savedGuiderUid) {
                    guider = g
                    binding.scanGuiderTv.text = "${g.name}(${g.jobNumber})"
                    binding.guiderTv.text = "${g.name}(${g.jobNumber})"
                }
            }
        }

        // 回显使用时间
        binding.passProductTimesTv.text = TelroDorSettings.getPassProductUseTime().toString()
    }

    private fun bindClickListeners() {
        binding.saveBtn.setOnClickListener(this)
        binding.scanGuiderLl.setOnClickListener(this)
        binding.guiderLl.setOnClickListener(this)
        binding.passProductTimesLl.setOnClickListener(this)
        binding.productLl.setOnClickListener(this)
        binding.passTypeLl.setOnClickListener(this)
        binding.customerVerificationLl.setOnClickListener(this)
        binding.scanVerificationLl.setOnClickListener(this)
        binding.cardVerificationLl.setOnClickListener(this)
        binding.titleBar.leftIv.setOnClickListener(this)
    }

    /**
     * 更新验证相关视图的状态和文本
     * 根据选择的通行方式显示不同的产品或选项
     */
    private fun updateVerificationViews() {
        // 设置通行方式文字
        if (passMode >= 0) {
            // passMode is used directly as an array index, so it must be smaller than the size of
            // pass_type_items_art.
            binding.passTypeTv.text = resources.getStringArray(R.array.pass_type_items_art)[passMode]
        }

        // 默认隐藏所有动态选择项
        binding.productLl.visibility = View.GONE
        // All optional rows are hidden first and only the rows for the current mode are shown
        // again. A mode that is neither pass-product nor product leaves them all hidden.
        binding.passProductTimesLl.visibility = View.GONE
        binding.guiderLl.visibility = View.GONE

        // 根据通行方式动态显示配置项
        // 1. 通行产品方式：关联通行产品列表
        if (passMode == PassType.passProductType()) {
            binding.productTitleTv.text = getString(R.string.verfication_passproduct)
            binding.productLl.visibility = View.VISIBLE

            // Trailing empty pieces are dropped, so "12,34," counts as 2 products. An empty
            // setting splits to [""], which drops to an empty array and leaves the label blank.
            val passProductUids = TelroDorSettings.getPassProductUids().split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (passProductUids.isNotEmpty()) {
                binding.productTv.text = getString(R.string.pass_product_num, passProductUids.size)
            } else {
                binding.productTv.text = ""
            }
        }
        // 2. 商品方式：关联验证商品 + 使用时间 + 导购员
        else if (passMode == PassType.productType()) {
            binding.productTitleTv.text = getString(R.string.verfication_product)
            binding.productLl.visibility = View.VISIBLE
            binding.passProductTimesLl.visibility = View.VISIBLE
            binding.guiderLl.visibility = View.VISIBLE

            // The product mode stores a barcode, not a uid, so the name is found by looking up
            // that barcode.
            val product = ProductManager.instance().findByBarcode(TelroDorSettings.getUsePassProduct())
            if (product != null) {
                binding.productTv.text = product.name
            } else {
                binding.productTv.text = ""
            }
        }
    }

    /**
     * Clicks are dispatched by view id. Every listener registered in bindClickListeners arrives
     * here.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pass_type_ll -> {
                // 选择通行方式
                val fragment = TelroDorValueSelectFragment.newInstanceByPosition(
                    getString(R.string.please_select_pass_mode_after),
                    resources.getStringArray(R.array.pass_type_items_art),
                    TelroDorSettings.getPassType()
                )
                fragment.setListener(object : TelroDorValueSelectFragment.Callback {
                    override fun onValueSelected(index: Int, value: String) {
                        // The new mode is saved at once, even if confirmAndExit later refuses to
                        // leave.
                        TelroDorSettings.setPassType(index)
                        // The in-memory passMode is updated as well, so the product row,
                        // confirmAndExit and the refreshed views all use the new mode.
                        passMode = index
                        updateVerificationViews()
                    }

                    override fun onCancel() {}
                })
                showFragment(fragment)
            }

            R.id.save_btn -> {
                confirmAndExit()
            }

            R.id.left_iv -> {
                confirmAndExit()
            }

            // 刷卡验证开关
            R.id.card_verification_ll -> {
                // The switch flips its activated state, and that new state is what gets saved.
                binding.cardVerificationLl.isActivated = !binding.cardVerificationLl.isActivated
                TelroDorSettings.setCardVerification(binding.cardVerificationLl.isActivated)
            }

            // 扫码验证开关
            R.id.scan_verification_ll -> {
                // Turning scan verification on or off also shows or hides the scan guider row,
                // keeping it in step with refreshUi.
                if (binding.scanVerificationLl.isActivated) {
                    binding.scanVerificationLl.isActivated = false
                    binding.scanGuiderLl.visibility = View.GONE
                } else {
                    binding.scanVerificationLl.isActivated = true
                    binding.scanGuiderLl.visibility = View.VISIBLE
                }
                TelroDorSettings.setScanVerification(binding.scanVerificationLl.isActivated)
            }

            // 顾客验证开关
            R.id.customer_verification_ll -> {
                binding.customerVerificationLl.isActivated = !binding.customerVerificationLl.isActivated
                TelroDorSettings.setCustomerVerification(binding.customerVerificationLl.isActivated)
            }

            // 导购员选择
            R.id.scan_guider_ll, R.id.guider_ll -> {
                // Labels are built in the order of AppSession.sdkGuiders, so the index the dialog
                // returns maps straight back to that list in the callback.
                val guiderStrings = ArrayList<String>()
                // The preselected entry is matched by label text "name(jobNumber)". It stays empty
                // when no guider has been chosen yet.
                var selected = ""
                guider?.let {
                    selected = "${it.name}(${it.jobNumber})"
                }
                for (g in AppSession.sdkGuiders) {
                    guiderStrings.add("${g.name}(${g.jobNumber})")
                }

                val fragment = TelroDorValueSelectFragment.newInstance(
                    getString(R.string.please_select_guider),
                    guiderStrings.toTypedArray(),
                    selected
                )
                fragment.setListener(object : TelroDorValueSelectFragment.Callback {
                    override fun onValueSelected(index: Int, value: String) {
                        // The guider's uid is saved, and refreshUi later uses it to find the
                        // guider again.
                        guider = AppSession.sdkGuiders[index]
                        TelroDorSettings.setTelroDorGuider(guider!!.uid)
                        binding.scanGuiderTv.text = value
                        binding.guiderTv.text = value
                    }

                    override fun onCancel() {}
                })
                showFragment(fragment)
            }

            // 通行产品使用时间设置
            R.id.pass_product_times_ll -> {
                val fragment = TelroDorValueSelectFragment.newInstance(
                    getString(R.string.pass_product_use_time_1),
                    resources.getStringArray(R.array.pass_product_use_time_items),
                    TelroDorSettings.getPassProductUseTime().toString()
                )
                fragment.setListener(object : TelroDorValueSelectFragment.Callback {
                    override fun onValueSelected(index: Int, value: String) {
                        // value is parsed as an Int, so every entry in pass_product_use_time_items
                        // must be an integer string.
                        TelroDorSettings.setPassProductUseTime(value.toInt())
                        binding.passProductTimesTv.text = value
                    }

                    override fun onCancel() {}
                })
                showFragment(fragment)
            }

            // 通行产品选择（多选或单选）
            R.id.product_ll -> {
                if (passMode == PassType.passProductType()) {
                    // 多选通行产品
                    if (ListUtils.isNotEmpty(AppSession.passProducts)) {
                        // Pass product uids are the keys and their descriptions are the visible
                        // text.
                        val passProductMultiValues = ArrayList<MultiValue>(AppSession.passProducts.size)
                        val selected = ArrayList<MultiValue>(3)

                        // 解析已保存的产品 UID
                        val selectUidStr = TelroDorSettings.getPassProductUids()
                        // Holds the saved uids that have not been matched yet.
                        val passProductUids = ArrayList<String>(3)
                        if (!TextUtils.isEmpty(selectUidStr)) {
                            passProductUids.addAll(selectUidStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
                        }

                        // 构建多选列表
                        for (sdkProduct in AppSession.passProducts) {
                            val multiValue = MultiValue(sdkProduct.uid.toString(), sdkProduct.description)
                            passProductMultiValues.add(multiValue)

                            // Each saved uid is matched at most once and then removed. The break
                            // right after the remove stops iterating the list that was just
                            // changed. Example: saved "5,9" with products in the order 9, 5, 7
                            // selects 9 and then 5.
                            for (passProductUid in passProductUids) {
                                if (passProductUid == sdkProduct.uid.toString()) {
                                    selected.add(multiValue)
                                    passProductUids.remove(passProductUid)
                                    break
                                }
                            }
                        }

                        val fragment = TelroDorMultiSelectFragment.newInstance(passProductMultiValues, selected)
                        fragment.setCallback(object : TelroDorMultiSelectFragment.Callback {
                            override fun onValuesSelected(values: ArrayList<MultiValue>) {
                                // An empty selection saves an empty string, which clears the
                                // setting and blanks the label.
                                var saveStr = ""
                                if (ListUtils.isNotEmpty(values)) {
                                    val sb = StringBuilder()
                                    for (v in values) {
                                        sb.append(v.key).append(",")
                                    }
                                    // Removes the trailing comma, so keys 5 and 9 become "5,9".
                                    sb.deleteCharAt(sb.length - 1)
                                    saveStr = sb.toString()
                                    binding.productTv.text = getString(R.string.pass_product_num, values.size)
                                } else {
                                    binding.productTv.text = ""
                                }
                                TelroDorSettings.setPassProductUids(saveStr)
                            }

                            override fun onCancel() {}
                        })
                        showFragment(fragment)
                    } else {
                        showToastRes(R.string.no_pass_card_please_create_first)
                    }
                } else if (passMode == PassType.productType()) {
                    // 单选验证商品 (sql 查询)
                    val sql = "select " + ProductManager.instance().getProductSelectColumns() +
                            " from product INNER JOIN passproduct ON passproduct.productUid=product.uid" + " LEFT JOIN productoption ON product.uid=productoption.productUid" + " WHERE product.enable=1"

                    // There are no bind arguments, and the SQL text is fixed apart from the column
                    // list.
                    val cursor = DbHelper.getDatabase().rawQuery(sql, null)
                    val sdkProducts = ArrayList<Product>()
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // moveToNext runs on every pass, even when a row yields no product, so
                            // the loop always reaches the end of the cursor.
                            while (!cursor.isAfterLast) {
                                val sdkProduct = ProductManager.instance().getProductFromCursor(cursor, false)
                                if (sdkProduct != null) {
                                    sdkProduct.setSdkCategory(null)
                                    // Each product is wrapped with quantity one. The minimum and
                                    // maximum show prices are both its sell price, so no price
                                    // range appears.
                                    val product = Product(sdkProduct, BigDecimal.ONE)
                                    product.setShowMinPrice(sdkProduct.sellPrice)
                                    product.setShowMaxPrice(sdkProduct.sellPrice)
                                    product.setShowBarcode(sdkProduct.barcode)
                                    product.setHasMore(false)
                                    sdkProducts.add(product)
                                }
                                cursor.moveToNext()
                            }
                        }
                        // The cursor is closed only after all rows have been read.
                        cursor.close()
                    }

                    if (ListUtils.isNotEmpty(sdkProducts)) {
                        val sdkProductNames = ArrayList<String>()
                        val selectedBarcode = TelroDorSettings.getUsePassProduct()
                        var selectName = ""
                        // Names are added in query order, so a dialog index maps back to
                        // sdkProducts. If several products share the saved barcode, the last one
                        // decides the preselected name.
                        for (p in sdkProducts) {
                            sdkProductNames.add(p.sdkProduct.name)
                            if (p.sdkProduct.barcode.equals(selectedBarcode)) {
                                selectName = p.sdkProduct.name
                            }
                        }

                        val fragment = TelroDorValueSelectFragment.newInstance(
                            getString(R.string.verfication_product),
                            sdkProductNames.toTypedArray(),
                            selectName
                        )
                        fragment.setListener(object : TelroDorValueSelectFragment.Callback {
                            override fun onValueSelected(index: Int, value: String) {
                                binding.productTv.text = value
                                // The barcode is stored, which is what updateVerificationViews and
                                // confirmAndExit look up.
                                TelroDorSettings.setUsePassProduct(sdkProducts[index].sdkProduct.barcode)
                            }

                            override fun onCancel() {}
                        })
                        showFragment(fragment)
                    } else {
                        showToastRes(R.string.no_pass_product_please_create_first)
                    }
                }
            }
        }
    }

    /**
     * 确认并退出
     * 校验通行方式和验证方式是否已配置完整
     * 如果有校验失败则弹出提示
     */
    private fun confirmAndExit() {
        // 校验通行类型逻辑
        if (binding.customerVerificationLl.isActivated) { // 顾客验证开启
            // These mode checks run only while customer verification is on. With it off, any mode
            // passes.
            if (passMode < 0) {
                showToast(getString(R.string.please_select_pass_mode_after))
                return
            } else if (passMode == PassType.passProductType()) { // 通行产品方式
                if (TextUtils.isEmpty(TelroDorSettings.getPassProductUids())) {
                    showToast(getString(R.string.please_select_verfication_passproduct))
                    return
                }
            } else if (passMode == PassType.productType()) { // 商品方式
                if (TextUtils.isEmpty(TelroDorSettings.getUsePassProduct())) {
                    showToast(getString(R.string.please_select_verfication_product))
                    return
                } else if (TelroDorSettings.getTelroDorGuider() == 0L) {
                    showToast(getString(R.string.please_select_guider))
                    return
                }
            }
        }

        // 校验验证方式
        if (!binding.scanVerificationLl.isActivated && !binding.cardVerificationLl.isActivated && !binding.customerVerificationLl.isActivated) {
            showToast(getString(R.string.select_at_least_one_verification_method))
        } else {
            // RESULT_OK is set only after every check has passed.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed, so it never finishes the activity without confirmAndExit's
        // checks.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmAndExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The title-bar left click is routed through the same checks as Save and the back key.
     */
    override fun onTitleLeftClick(v: View) {
        confirmAndExit()
    }

    override fun onResume() {
        super.onResume()
        // refreshData runs on every resume, including the first one right after onCreate.
        refreshData()
    }
}

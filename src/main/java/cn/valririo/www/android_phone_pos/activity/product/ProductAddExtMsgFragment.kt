/*
 * Edits a product's optional extended attributes inside a larger product-editing screen. Covered
 * are supplier, customer price, barcode-scale PLU code and count type, brand and tags, kitchen
 * printers, taste groups, clothing fields, production date, extra barcodes and food flags.
 * onCreateView inflates the layout, then onActivityCreated runs initData (reads the product
 * argument and loads tag groups), setupViews (shows sections by industry setting and wires
 * listeners) and, when a product is present, fillProductData (copies stored values into the form).
 * Clicks open picker screens whose results come back through onActivityResult into the fragment's
 * selection lists, which are then redrawn as chips. The host reads the form back through
 * checkBarcode, validateCustomerPrice, needsWeighing and fillProductFromForm, where the section
 * visibility chosen in setupViews decides which fields are saved.
 */
package cn.valririo.www.android_phone_pos.activity.product

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout

import app.location.ActivityHelper
import app.location.ActivityNavigator
import app.location.ColorRes

import app.session.AppConfig
import app.session.AppSession
import app.session.PrintManager

import app.dao.AttributeDao
import app.dao.AttributeMappingDao
import app.dao.AttributePackageDao
import dao.CateDao
import app.dao.CategoryDefaultSettingDao
import app.dao.ClothingAttributeDao
import app.dao.ExtBarcodeDao
import app.dao.ProductBrandDao
import app.dao.ProductOptionDao
import app.dao.ProductPermissionHelper
import app.dao.SdkCategoryMapper
import app.dao.SupplierDao
import app.dao.TagGroupDao

import app.sync.KitchenPrinterSync

import cn.garravan.valririo.sync.entity.SyncProductCommonAttribute
import cn.garravan.valririo.sync.entity.SyncProductOption
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.mo.SelectValue
import cn.valririo.www.util.AppSettings
import cn.valririo.www.util.BarcodeUtils
import cn.valririo.www.util.MoneyFormatter
import cn.valririo.www.view.PredicateLayout
import cn.valririo.www.vo.SdkCategoryOption
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.SdkProductAttributeForClothing
import cn.valririo.www.vo.SdkProductAttributeMapping
import cn.valririo.www.vo.SdkProductTag
import cn.valririo.www.vo.SdkProductTagGroup
import cn.valririo.www.vo.SdkSupplier

import com.andreabaccega.widget.FormEditText

import java.text.DecimalFormat

/**
 * Acts as its own click listener, so every row click set in setupViews lands in onClick and is
 * blocked there when editable is false.
 */
class ProductAddExtMsgFragment : cn.valririo.www.android_phone_pos.base.BaseFragment(), android.view.View.OnClickListener {
    /**
     * Brand picked in the single-select screen; only element 0 is ever shown or saved, as the
     * product's brand uid.
     */
    private val brandValues = ArrayList<SelectValue>()
    /**
     * Kitchen printers chosen for the product, as name/uid pairs; their uids become the
     * ProductSetting printer uid array when saved.
     */
    private val printerValues = ArrayList<SelectValue>()
    /**
     * Selected attribute packages (taste groups); each uid is a package uid that
     * fillProductFromForm expands into the package's individual attribute uids.
     */
    private var tasteValues = java.util.ArrayList<SelectValue>()
    /**
     * Chosen tags per tag group. Lookups go through SdkProductTagGroup's equals and hashCode, so a
     * group object returned by the tag-group picker matches an existing key only if those methods
     * consider the two equal.
     */
    private val selectedTagMap = HashMap<SdkProductTagGroup, ArrayList<SelectValue>>()
    /**
     * Extra barcodes of the product; loadExtBarcodes replaces the list object, while the
     * extra-barcode result handler refills the current one in place.
     */
    private var extBarcodes = java.util.ArrayList<kotlin.String>()
    /**
     * Tag groups the user may choose from, loaded in initData and replaced wholesale by the
     * tag-group picker result.
     */
    private var tagGroups = ArrayList<SdkProductTagGroup>()
    /**
     * Main barcode used to validate the scale barcode and derive a default PLU code; it comes from
     * the product in fillProductData or from the host through setBarcode, and stays empty until
     * one of them runs.
     */
    private var barcode: kotlin.String? = ""
    private lateinit var inflater: LayoutInflater
    /**
     * Product being edited; null when the argument is absent or not an SdkProduct, in which case
     * fillProductData is skipped and the form keeps its defaults.
     */
    private var product: SdkProduct? = null
    /**
     * Index into countTypes: 1 means the product is counted (isCounting), 0 otherwise; it is saved
     * as the isCounting setting only while the count-type row is enabled.
     */
    private var countTypeIndex: kotlin.Int = 0
    /**
     * Supplier shown in the supplier row and written back as the product's SdkSupplier when
     * extended info is on.
     */
    private var supplier: SdkSupplier? = null

    //当前编辑的标签组
    private var selectedTagGroup: SdkProductTagGroup? = null
    /**
     * Set through setEditable; false disables the main rows in onActivityCreated and makes onClick
     * ignore every click.
     */
    private var editable: kotlin.Boolean = true

    /**
     * Replaces the mapping for one attribute by that attribute's uid: any entry already in the map
     * is removed first and a fresh one is added back only when enabled is true. Unticking a box
     * therefore drops the mapping, and a re-added mapping carries no suggest value from the copied
     * one. Example: uid 42 present and enabled false removes key 42; uid null or 0 leaves the map
     * untouched.
     */
    private fun setAttributeMapping(mappingMap: kotlin.collections.MutableMap<kotlin.Long, SdkProductAttributeMapping>, productUid: kotlin.Long, attributeUid: kotlin.Long?, enabled: kotlin.Boolean) {
        if (attributeUid == null || attributeUid <= 0) return
        mappingMap.remove(attributeUid)
        if (!enabled) return

        val mapping = SdkProductAttributeMapping()
        mapping.setProductUid(productUid)
        mapping.setProductAttributeUid(attributeUid)
        mappingMap[attributeUid] = mapping
    }

    /**
     * Rebuilds the product's attribute mappings in three layers keyed by attribute uid. First come
     * the rows stored for this product, then the product's in-memory mappings, which overwrite
     * stored ones with the same attribute uid. Last come the two food checkboxes, which add or
     * drop their attributes. Outside food settings it returns at once and leaves the product's
     * mappings as they were.
     */
    private fun fillAttributeMappings(targetProduct: SdkProduct) {
        if (!AppSettings.isFoodIndustry() && !AppSettings.hasFoodSetting() && !AppSettings.hasFoodExtSetting()) return

        val mappingMap = LinkedHashMap<kotlin.Long, SdkProductAttributeMapping>()
        // A product without a positive uid has no stored rows to merge, so only its in-memory
        // mappings are copied.
        if (targetProduct.getUid() > 0) {
            copyAttributeMappings(mappingMap, AttributeMappingDao.getInstance().searchData("productUid=?", arrayOf(targetProduct.getUid().toString())), targetProduct.getUid())
        }
        copyAttributeMappings(mappingMap, targetProduct.getProductAttributeMappings(), targetProduct.getUid())

        // The checkboxes are consulted only when extended info is on and the food-extension
        // section is showing; otherwise whatever mappings were copied for these two attributes are
        // kept unchanged.
        if (requireView().findViewById<CheckBox>(R.id.extMsgCb).isChecked && requireView().findViewById<LinearLayout>(R.id.industry_food_ext_setting_ll).visibility == View.VISIBLE) {
            val fixedProductAttributeUid = findAttributeUid("priceChanging", "disableEntireDiscount")
            val priceNowAttributeUid = findAttributeUid("priceChanging", "isCurrent")

            setAttributeMapping(mappingMap, targetProduct.getUid(), fixedProductAttributeUid, requireView().findViewById<CheckBox>(R.id.cb_fixedProduct).isChecked)
            setAttributeMapping(mappingMap, targetProduct.getUid(), priceNowAttributeUid, requireView().findViewById<CheckBox>(R.id.cb_priceNow).isChecked)
        }

        // The product's list is always replaced by the merged map's values, in first-insertion
        // order of attribute uids.
        targetProduct.setProductAttributeMappings(ArrayList(mappingMap.values))
    }

    /**
     * Runs before setupViews: it reads the product argument, fills tagGroups according to the
     * industry settings and loads the count-type labels that later code indexes by countTypeIndex.
     */
    private fun initData() {
        product = requireArguments().getSerializable("sdkProduct") as? SdkProduct
        // The uids in excludedGroupUids are left out of the tag groups in the tag/weighing branch;
        // the clothing branch leaves out only the single uid in clothingExcludedGroupUids.
        val excludedGroupUids = arrayOf<kotlin.String>("10003", "10004", "10005", "10008", "10009", "10010")
        val clothingExcludedGroupUids = arrayOf<kotlin.String>("10001")
        if (AppSettings.isClothingIndustry()) {
            val list = TagGroupDao.getInstance().searchData("uid <>?", clothingExcludedGroupUids)
            tagGroups.addAll(list)
        } else if (AppSettings.hasProductTag() || AppSettings.isWeighingIndustry()) {
            // Builds a quoted, comma-separated list for SQL NOT IN: each uid is appended as 'uid',
            // with a comma, and the final trailing comma is deleted, giving 'a','b',…,'f' for the
            // six values.
            val uidList = java.lang.StringBuilder(64)
            for (i in 0 until 6) {
                uidList.append("'").append(excludedGroupUids[i]).append("',")
            }
            if (uidList.length > 0) {
                uidList.deleteCharAt(uidList.length - 1)
            }
            val list = TagGroupDao.getInstance().searchData("uid NOT IN ($uidList)", null)
            tagGroups.addAll(list)
        }
        // countTypes is lateinit, so this must run before fillProductData, updateCodeAndCountType
        // or the count-type handlers read it.
        countTypes = resources.getStringArray(R.array.count_types)
    }

    /**
     * Copies stored values of an existing product into the form. Several checkbox assignments fire
     * the listeners set in setupViews, which therefore has to run first. Values are only ever
     * turned on here, so boxes for flags the product lacks keep their layout defaults.
     */
    private fun fillProductData(editProduct: SdkProduct) {
        product = editProduct
        barcode = editProduct.getBarcode()
        // Ticking this fires the extMsgCb listener, which makes the extended-info container
        // visible.
        requireView().findViewById<CheckBox>(R.id.extMsgCb).isChecked = true
        requireView().findViewById<CheckBox>(R.id.cb_weigh).isChecked = editProduct.isWeighting()
        requireView().findViewById<FormEditText>(R.id.customer_price_et).setText(MoneyFormatter.formatPrice(editProduct.getCustomerPrice()))

        // Posted to the checkbox's message queue, so it takes effect after this method returns;
        // the change listener then enables or disables the customer-price field to match.
        requireView().findViewById<CheckBox>(R.id.customerDiscountCb).post(Runnable {
            requireView().findViewById<CheckBox>(R.id.customerDiscountCb).isChecked = editProduct.getIsCustomerDiscount() == 1
        })

        requireView().findViewById<FormEditText>(R.id.description_et).setText(editProduct.getDescription())

        // The supplier is looked up only for a non-zero uid. The first row with a matching uid is
        // kept, and if none matches, supplier stays as it was and the text is set from a null
        // name.
        if (!(editProduct.getSdkSupplier() == null || editProduct.getSdkSupplier().getUid() == 0L)) {
            val supplierList = SupplierDao.getInstance().searchData("uid=?", arrayOf<kotlin.String>(editProduct.getSdkSupplier().getUid().toString()))
            for (supplierItem in supplierList) {
                if (supplierItem.getUid() == editProduct.getSdkSupplier().getUid()) {
                    supplier = supplierItem
                    break
                }
            }
            requireView().findViewById<android.widget.TextView>(R.id.supplier_tv).setText(supplier?.getName())
            requireView().findViewById<android.widget.TextView>(R.id.supplier_tv).setTextColor(ColorRes.getColor(R.color.product_add_content))
        }

        val productCommonAttribute = editProduct.getProductCommonAttribute()
        if (productCommonAttribute != null) {
            requireView().findViewById<FormEditText>(R.id.code_et).setText(productCommonAttribute.getPluCode())

            // An explicit barcode-scale flag decides the checkbox directly; the length check below
            // applies only when the flag was never stored.
            if (productCommonAttribute.getIsBarcodeScale() != null) {
                requireView().findViewById<CheckBox>(R.id.barcode_scale_cb).isChecked = productCommonAttribute.getIsBarcodeScale() == 1
            }

            // With a PLU code but no stored flag, the barcode length infers scale use: length 5
            // under the five-digit scale setting, or length 7 otherwise. For example, a
            // 7-character barcode without the five-digit setting ticks the box.
            if (!android.text.TextUtils.isEmpty(productCommonAttribute.getPluCode()) && productCommonAttribute.getIsBarcodeScale() == null) {
                if (AppConfig.isFiveDigitScaleBarcode() && product!!.getBarcode().length == 5) {
                    requireView().findViewById<CheckBox>(R.id.barcode_scale_cb).isChecked = true
                }
                if (!AppConfig.isFiveDigitScaleBarcode() && product!!.getBarcode().length == 7) {
                    requireView().findViewById<CheckBox>(R.id.barcode_scale_cb).isChecked = true
                }
            }

            requireView().findViewById<FormEditText>(R.id.stock_position_et).setText(productCommonAttribute.getStockPosition())

            // Brand uid 0 or null means no brand; otherwise the first matching brand becomes the
            // single selected brand value and its name is shown.
            if (productCommonAttribute.getBrandUid() != null && productCommonAttribute.getBrandUid() != 0L) {
                val productBrands = ProductBrandDao.getInstance().searchData("uid=?", arrayOf<kotlin.String>(productCommonAttribute.getBrandUid().toString()))
                if (!productBrands.isEmpty()) {
                    brandValues.add(SelectValue(productBrands[0].getName(), productBrands[0].getUid()))
                    requireView().findViewById<android.widget.TextView>(R.id.brand_tv).setText(brandValues[0].getValue())
                    requireView().findViewById<android.widget.TextView>(R.id.brand_tv).setTextColor(ColorRes.getColor(R.color.product_add_content))
                }
            }

            // SN is on only when the stored value is exactly 1; null or any other value leaves the
            // box off.
            requireView().findViewById<CompoundButton>(R.id.enable_sn_cb).isChecked = productCommonAttribute.getEnableSN() != null && productCommonAttribute.getEnableSN() == 1
        }

        // Re-derives the PLU code and count-type row from the final scale checkbox state. Because
        // countTypeIndex is set only afterwards, the label written here may use the old index and
        // is corrected just below.
        updateCodeAndCountType(requireView().findViewById<CheckBox>(R.id.barcode_scale_cb).isChecked)

        countTypeIndex = if (product!!.isCounting()) 1 else 0

        // Count type is shown only while the scale box is ticked; otherwise the label is blanked
        // to match the disabled row.
        if (requireView().findViewById<CheckBox>(R.id.barcode_scale_cb).isChecked) {
            requireView().findViewById<android.widget.TextView>(R.id.countTypeTv).setText(countTypes[countTypeIndex])
        } else {
            requireView().findViewById<android.widget.TextView>(R.id.countTypeTv).setText("")
        }

        // Groups the product's tags by group uid and keeps only groups present in tagGroups, so
        // tags belonging to excluded groups are not shown or carried into the save.
        if (AppSettings.hasProductTag() || AppSettings.isClothingIndustry() || AppSettings.isWeighingIndustry()) {
            val productTags = ProductPermissionHelper.getInstance().getProductTags(editProduct.getUid())
            val groupedTags = LinkedHashMap<kotlin.Long, ArrayList<SdkProductTag>>()
            for (tag in productTags) {
                groupedTags.getOrPut(tag.getGroupUid()) { ArrayList() }.add(tag)
            }

            for (tagGroup in tagGroups) {
                val tags = groupedTags[tagGroup.getUid()]
                if (!tags.isNullOrEmpty()) {
                    // The group is marked selected so the tag-group picker shows it as chosen, and
                    // its tags become that group's entry in selectedTagMap.
                    tagGroup.setSelect(true)
                    val tagValues = ArrayList<SelectValue>()
                    selectedTagMap[tagGroup] = tagValues
                    for (tag in tags) {
                        tagValues.add(SelectValue(tag.getName(), tag.getUid()))
                    }
                }
            }
            refreshTagViews()
        }
        // Food settings: restores label printing, kitchen printers and taste groups.
        if (AppSettings.isFoodIndustry() || AppSettings.hasFoodSetting()) {
            // When attribute8 is "1" the label-print box keeps its default; otherwise it is ticked
            // only when attribute1 is "y", the same value fillProductFromForm writes.
            if ("1" != product!!.getAttribute8()) {
                requireView().findViewById<CompoundButton>(R.id.labelPrintCb).isChecked = "y" == product!!.getAttribute1()
            }

            // Printer uids come from the first category row as a comma-separated string. Each id
            // is compared with every configured printer, and matches are added in stored order.
            // For "12,15" with both printers configured, two entries result; ids with no
            // configured printer are dropped. An unparsable id becomes 0 and matches only a
            // printer whose uid is 0.
            val productCates = CateDao.getInstance().searchData("productUid=?", arrayOf("" + product!!.getUid()))
            if (!productCates.isEmpty()) {
                val printerUidsStr = productCates[0].getPrinterUids()
                if (!android.text.TextUtils.isEmpty(printerUidsStr)) {
                    val ids = printerUidsStr.split(",").toTypedArray()
                    for (i in ids.indices) {
                        for (printerOption in PrintManager.userPrinters) {
                            var printerUid = 0L
                            try {
                                printerUid = java.lang.Long.parseLong(ids[i])
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                            if (printerUid == printerOption.getUserPrinter().getUid()) {
                                printerValues.add(SelectValue(printerOption.getUserPrinter().getName(), printerOption.getUserPrinter().getUid()))
                            }
                        }
                    }
                }
                // Chips are redrawn only when a category row exists; without one the printer row
                // keeps its layout default.
                refreshKitchenPrinterViews()
            }

            // The result replaces tasteValues instead of adding to it.
            tasteValues = AttributeDao.getInstance().getProductPackageValues(editProduct.getUid())
            refreshTasteGroupViews()
        }

        // Clothing fields are filled only when setupViews showed that section, and only from the
        // first stored clothing row.
        if (requireView().findViewById<LinearLayout>(R.id.product_attribute_for_clothing_ll).visibility == android.view.View.VISIBLE) {
            val clothingAttributeList = ClothingAttributeDao.getInstance().searchData("productUid=?", arrayOf("" + product!!.getUid()))
            if (cn.valririo.www.util.ListUtils.isNotEmpty(clothingAttributeList)) {
                val clothingAttribute = clothingAttributeList[0]
                requireView().findViewById<FormEditText>(R.id.material_et).setText(clothingAttribute.getMaterial())
                requireView().findViewById<FormEditText>(R.id.original_place_et).setText(clothingAttribute.getOriginalPlace())
                requireView().findViewById<FormEditText>(R.id.perform_standard_et).setText(clothingAttribute.getPerformStandard())
                requireView().findViewById<FormEditText>(R.id.stc_et).setText(clothingAttribute.getSTC())
            }
        }

        // Production date and shelf life are loaded only when production dates are enabled and the
        // section is visible.
        if (requireView().findViewById<LinearLayout>(R.id.production_ll).visibility == android.view.View.VISIBLE) {
            requireView().findViewById<android.widget.TextView>(R.id.production_date_tv).text = product?.getProductionDate()
            requireView().findViewById<FormEditText>(R.id.shelf_life_et).setText(product?.getShelfLife().toString())
        }

        loadExtBarcodes()

        // These food-extension flags are only ever set to true here, so the defaults or category
        // defaults stay for flags the product lacks.
        if (product!!.isDisableDiscountProduct()) {
            requireView().findViewById<CheckBox>(R.id.cb_fixedProduct).isChecked = true
        }

        if (product!!.isWeighting()) {
            requireView().findViewById<CheckBox>(R.id.cb_needWeighing).isChecked = true
        }

        if (product!!.isCurrentProduct()) {
            requireView().findViewById<CheckBox>(R.id.cb_priceNow).isChecked = true
        }

        if (product!!.getNoStock() == 1) {
            requireView().findViewById<CheckBox>(R.id.cb_noStock).isChecked = true
        }

        // Only the first stored option row is used; hideFromEShop drives the cb_hideInPos box and
        // hideFromSelfService the kiosk box, and both are written back the same way when saved.
        val productOptions = ProductOptionDao.getInstance().searchData("productUid=?", arrayOf(product!!.getUid().toString()))
        if (cn.valririo.www.util.ListUtils.isNotEmpty(productOptions)) {
            val productOption = productOptions[0]
            if (productOption.getHideFromEShop() != null && productOption.getHideFromEShop() == 1) {
                requireView().findViewById<CheckBox>(R.id.cb_hideInPos).isChecked = true
            }
            if (productOption.getHideFromSelfService() != null && productOption.getHideFromSelfService() == 1) {
                requireView().findViewById<CheckBox>(R.id.cb_hideInSelfServiceKiosk).isChecked = true
            }
        }

        if (product!!.getIsGift() == 1) {
            requireView().findViewById<CheckBox>(R.id.cb_giftProduct).isChecked = true
        }
    }

    /**
     * Rebuilds one row per tag group in selectedTagMap, with its chosen tags as chips. HashMap
     * iteration order is unspecified, so the row order is not tied to insertion. Clicking a row
     * opens a multi-select of all tags in that group, preselected with the current values. The
     * result returns under TAG_ACTION and is stored for selectedTagGroup.
     */
    private fun refreshTagViews() {
        requireView().findViewById<LinearLayout>(R.id.product_tag_ll).removeAllViews()
        for (key in selectedTagMap.keys) {
            val tvParent = inflater.inflate(R.layout.item_product_tag, requireView().findViewById<LinearLayout>(R.id.product_tag_ll), false)
            tvParent.findViewById<android.widget.TextView>(R.id.group_name_tv).text = key.getName()

            val values = selectedTagMap[key]
            if (values != null) {
                for (value in values) {
                    val tv = inflater.inflate(R.layout.include_product_tag, tvParent.findViewById<PredicateLayout>(R.id.tag_pl), false)
                    tv.findViewById<android.widget.TextView>(R.id.tag_tv).text = value.getValue()
                    tvParent.findViewById<PredicateLayout>(R.id.tag_pl).addView(tv)
                }
            }

            tvParent.setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View) {
                    // Recorded before launching the picker because onActivityResult needs it to
                    // know which group's selection to replace.
                    selectedTagGroup = key

                    val source = ArrayList<cn.valririo.www.mo.SelectValue>()
                    val tagsFromDao = ProductPermissionHelper.getInstance().searchData("groupUid=?", arrayOf<kotlin.String>(key.getUid().toString()))
                    for (productTag in tagsFromDao) {
                        source.add(cn.valririo.www.mo.SelectValue(productTag.getName(), productTag.getUid()))
                    }

                    // 标签组类型为空或为0
                    var isDefaultGroupType = false
                    // A null or zero group type counts as the default type; the fifth navigator
                    // argument is false for that type and true for every other type.
                    if (key.getGroupType() != null) {
                        val type = key.getGroupType()
                        if (type != null && type.toInt() == 0) {
                            isDefaultGroupType = true
                        }
                    } else {
                        isDefaultGroupType = true
                    }

                    ActivityNavigator.goToMultiSelect(getActivity(), source, values, TAG_ACTION, !isDefaultGroupType, key.getName(), null, true)
                }
            })

            requireView().findViewById<LinearLayout>(R.id.product_tag_ll).addView(tvParent)
        }
    }

    /**
     * Decides which sections are visible from the industry and feature settings, and wires click
     * and checkbox listeners. fillProductFromForm later checks these visibilities to decide which
     * fields to save, so changing a visibility rule here also changes what gets saved.
     */
    private fun setupViews() {
        requireView().findViewById<LinearLayout>(R.id.supplier_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.brand_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.add_tag_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.kitchen_printer_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.taste_group_ll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ext_barcode_ll).setOnClickListener(this)
        requireView().findViewById<android.widget.ImageView>(R.id.stock_position_scan_iv).setOnClickListener(this)

        // With customer discount ticked, the customer price field is disabled and greyed;
        // validateCustomerPrice then skips validating it.
        requireView().findViewById<CheckBox>(R.id.customerDiscountCb).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    requireView().findViewById<FormEditText>(R.id.customer_price_et).setEnabled(false)
                    requireView().findViewById<android.widget.TextView>(R.id.customer_discount_tv).text = getString(R.string.product_customer_price_open)
                    requireView().findViewById<LinearLayout>(R.id.customer_price_et_ll).setBackgroundColor(ColorRes.getColor(R.color.disable_bg))
                } else {
                    requireView().findViewById<FormEditText>(R.id.customer_price_et).setEnabled(true)
                    requireView().findViewById<android.widget.TextView>(R.id.customer_discount_tv).text = getString(R.string.product_customer_price_close)
                    requireView().findViewById<LinearLayout>(R.id.customer_price_et_ll).setBackgroundColor(ColorRes.getColor(R.color.transparent))
                }
            }
        })

        // Only the label text follows this box; the saved value is read from the box itself in
        // fillProductFromForm.
        requireView().findViewById<CheckBox>(R.id.labelPrintCb).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                requireView().findViewById<android.widget.TextView>(R.id.labelPrintTv).text = getString(if (isChecked) R.string.product_customer_price_open else R.string.product_customer_price_close)
            }
        })

        requireView().findViewById<CheckBox>(R.id.extMsgCb).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    requireView().findViewById<LinearLayout>(R.id.ext_msg_ll).setVisibility(android.view.View.VISIBLE)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ext_msg_ll).setVisibility(android.view.View.GONE)
                }
            }
        })

        // The weighing and barcode-scale rows show for the weighing industry, an enabled scale, or
        // stock positions. In that case the count-type row starts disabled and only
        // updateCodeAndCountType enables it. The scale checkbox listener and count-type click are
        // wired only in this branch.
        if (!AppSettings.isWeighingIndustry() && !AppSession.isScaleEnabled() && !AppSettings.hasStockPosition()) {
            requireView().findViewById<LinearLayout>(R.id.weigh_ll).setVisibility(android.view.View.GONE)
            requireView().findViewById<LinearLayout>(R.id.barcode_scale_and_plu_ll).setVisibility(android.view.View.GONE)
        } else {
            requireView().findViewById<LinearLayout>(R.id.weigh_ll).setVisibility(android.view.View.VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.barcode_scale_and_plu_ll).setVisibility(android.view.View.VISIBLE)

            requireView().findViewById<LinearLayout>(R.id.countTypeLl).setEnabled(false)
            requireView().findViewById<CheckBox>(R.id.barcode_scale_cb).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                // The PLU field is editable only while the scale box is ticked; unticking also
                // clears it through updateCodeAndCountType.
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    requireView().findViewById<FormEditText>(R.id.code_et).setEnabled(isChecked)
                    updateCodeAndCountType(isChecked)
                }
            })
            requireView().findViewById<LinearLayout>(R.id.countTypeLl).setOnClickListener(this)
        }

        if (!AppSettings.isClothingIndustry() && !AppSettings.hasStockPosition()) {
            requireView().findViewById<LinearLayout>(R.id.stock_position_ll).setVisibility(android.view.View.GONE)
            requireView().findViewById<android.view.View>(R.id.stock_position_divider).setVisibility(android.view.View.GONE)
        } else {
            requireView().findViewById<LinearLayout>(R.id.stock_position_ll).setVisibility(android.view.View.VISIBLE)
            requireView().findViewById<android.view.View>(R.id.stock_position_divider).setVisibility(android.view.View.VISIBLE)
        }

        // Brand and tag rows appear only for clothing, product tags or weighing, matching the tag
        // loading in initData and the tag saving in fillProductFromForm.
        if (!AppSettings.isClothingIndustry() && !AppSettings.hasProductTag() && !AppSettings.isWeighingIndustry()) {
            requireView().findViewById<LinearLayout>(R.id.brand_ll).setVisibility(android.view.View.GONE)
            requireView().findViewById<LinearLayout>(R.id.product_tag_ll).setVisibility(android.view.View.GONE)
            requireView().findViewById<LinearLayout>(R.id.add_tag_ll).setVisibility(android.view.View.GONE)
        } else {
            requireView().findViewById<LinearLayout>(R.id.brand_ll).setVisibility(android.view.View.VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.product_tag_ll).setVisibility(android.view.View.VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.add_tag_ll).setVisibility(android.view.View.VISIBLE)
            refreshTagViews()
        }

        if (!AppSettings.isFoodIndustry() && !AppSettings.hasFoodSetting()) {
            requireView().findViewById<LinearLayout>(R.id.industry_food_setting_ll).setVisibility(android.view.View.GONE)
        } else {
            requireView().findViewById<LinearLayout>(R.id.industry_food_setting_ll).setVisibility(android.view.View.VISIBLE)
        }

        if (AppSettings.isClothingIndustry()) {
            requireView().findViewById<LinearLayout>(R.id.product_attribute_for_clothing_ll).setVisibility(android.view.View.VISIBLE)
        } else {
            requireView().findViewById<LinearLayout>(R.id.product_attribute_for_clothing_ll).setVisibility(android.view.View.GONE)
        }

        // Production-date row: clicking it opens a date picker seeded from the shown date or, when
        // the field is empty, from DateFormatter's current date string.
        if (AppSettings.isProductionDateEnabled()) {
            requireView().findViewById<LinearLayout>(R.id.production_ll).setVisibility(android.view.View.VISIBLE)
            requireView().findViewById<android.widget.TextView>(R.id.production_date_tv).setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View) {
                    var date = requireView().findViewById<android.widget.TextView>(R.id.production_date_tv).text!!.toString()
                    if (cn.valririo.www.util.StringUtil.isNullOrEmpty(date)) {
                        date = cn.valririo.www.util.DateFormatter.getDateStr()
                    }

                    // Expects a year-month-day text split on '-'; the month is made zero-based for
                    // DatePickerDialog, so a month part of 3 becomes 2. A non-numeric part leaves
                    // the rest at 0.
                    val dateArr = date.split("-").toTypedArray()
                    var year = 0
                    var month = 0
                    var day = 0
                    try {
                        year = dateArr[0].toInt()
                        month = dateArr[1].toInt() - 1
                        day = dateArr[2].toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }

                    val datePicker = android.app.DatePickerDialog(requireActivity(), object : android.app.DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(view: android.widget.DatePicker, year: kotlin.Int, month: kotlin.Int, dayOfMonth: kotlin.Int) {
                            // Writes the pick back as a zero-padded year, month and day: picker
                            // month 0 and day 9 become "01" and "09". The clear icon is then
                            // shown.
                            val yearFormat = DecimalFormat("0000")
                            val twoDigitFormat = DecimalFormat("00")
                            requireView().findViewById<android.widget.TextView>(R.id.production_date_tv).text = yearFormat.format(year) + "-" + twoDigitFormat.format((month + 1).toLong()) + "-" + twoDigitFormat.format(dayOfMonth.toLong())
                            requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.production_date_clear_iv).visibility = android.view.View.VISIBLE
                        }
                    }, year, month, day)
                    datePicker.setTitle(ColorRes.getString(R.string.mfg_date))
                    datePicker.show()
                }
            })

            // Clearing empties the date text, which fillProductFromForm then saves as an empty
            // production date.
            requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.production_date_clear_iv).setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View) {
                    requireView().findViewById<android.widget.TextView>(R.id.production_date_tv).text = ""
                    requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.production_date_clear_iv).visibility = android.view.View.INVISIBLE
                }
            })
        } else {
            requireView().findViewById<LinearLayout>(R.id.production_ll).setVisibility(android.view.View.GONE)
        }

        // These rows are only ever made visible here, never hidden, so their default visibility
        // comes from the layout.
        if (AppSettings.isSnEnabled()) {
            requireView().findViewById<LinearLayout>(R.id.enable_sn_ll).setVisibility(android.view.View.VISIBLE)
        }

        if (AppSettings.isWeighingIndustry()) {
            requireView().findViewById<View>(R.id.attribute_1_dv).setVisibility(android.view.View.VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.attribute_1_ll).setVisibility(android.view.View.VISIBLE)
        }

        if (AppSettings.isExtBarcodeEnabled()) {
            requireView().findViewById<LinearLayout>(R.id.ext_barcode_ll).setVisibility(android.view.View.VISIBLE)
            requireView().findViewById<android.view.View>(R.id.ext_barcode_dv).setVisibility(android.view.View.VISIBLE)
        }

        // In the food-extension case the general weighing row is hidden, so cb_weigh is not read
        // when saving; cb_needWeighing in this section sets the weighing flag instead.
        if (!AppSettings.isFoodIndustry() && !AppSettings.hasFoodExtSetting()) {
            requireView().findViewById<LinearLayout>(R.id.industry_food_ext_setting_ll).setVisibility(android.view.View.GONE)
        } else {
            requireView().findViewById<LinearLayout>(R.id.weigh_ll).setVisibility(android.view.View.GONE)
            requireView().findViewById<LinearLayout>(R.id.industry_food_ext_setting_ll).setVisibility(android.view.View.VISIBLE)
        }
    }

    /**
     * Returns the uid of the first attribute matching the group and name, or null when none
     * exists; setAttributeMapping treats null as "leave unchanged".
     */
    private fun findAttributeUid(attributeGroup: kotlin.String, attributeName: kotlin.String): kotlin.Long? {
        val attributes = AttributeDao.getInstance().searchData("attributeGroup=? AND attributeName=?", arrayOf(attributeGroup, attributeName))
        return if (cn.valririo.www.util.ListUtils.isNotEmpty(attributes)) attributes[0].getUid() else null
    }

    /**
     * Copies each source mapping re-targeted to productUid, keeping its suggest value. Entries
     * whose attribute uid is not positive are skipped. A later entry with the same attribute uid
     * overwrites an earlier one, so the last copy wins.
     */
    private fun copyAttributeMappings(mappingMap: kotlin.collections.MutableMap<kotlin.Long, SdkProductAttributeMapping>, sourceMappings: kotlin.collections.List<SdkProductAttributeMapping>?, productUid: kotlin.Long) {
        if (sourceMappings == null || sourceMappings.isEmpty()) return

        for (sourceMapping in sourceMappings) {
            if (sourceMapping.getProductAttributeUid() <= 0) continue
            val mapping = SdkProductAttributeMapping()
            mapping.setProductAttributeUid(sourceMapping.getProductAttributeUid())
            mapping.setProductUid(productUid)
            mapping.setSuggest(sourceMapping.getSuggest())
            mappingMap[mapping.getProductAttributeUid()] = mapping
        }
    }

    /**
     * Syncs the PLU code and count-type row with the scale checkbox. When ticked with a product
     * loaded, the barcode is validated first. A failure shows the error and unticks the box
     * through a post, which calls this method again with false and clears the field. Otherwise the
     * stored PLU code is used, or the last four characters of a barcode longer than four:
     * "6901234567" gives "4567".
     */
    private fun updateCodeAndCountType(isChecked: Boolean) {
        if (isChecked) {
            var pluCode: kotlin.String? = null
            // With no product, validation is skipped and the PLU falls back to the barcode's last
            // four characters.
            if (product != null) {
                val err = BarcodeUtils.checkScaleBarcode(barcode)
                if (!android.text.TextUtils.isEmpty(err)) {
                    showToast(err)
                    requireView().findViewById<CheckBox>(R.id.barcode_scale_cb).post(Runnable {
                        requireView().findViewById<CheckBox>(R.id.barcode_scale_cb).isChecked = false
                    })//条码校验失败，取消勾选
                    return
                }
                val productCommonAttribute = product?.getProductCommonAttribute()
                pluCode = productCommonAttribute?.getPluCode()
            }

            // A barcode of four characters or fewer, or a null one, leaves the PLU field
            // unchanged.
            if (android.text.TextUtils.isEmpty(pluCode)) {
                val currentBarcode = barcode
                if (currentBarcode != null && currentBarcode.length > 4) {
                    requireView().findViewById<FormEditText>(R.id.code_et).setText(currentBarcode.substring(currentBarcode.length - 4))
                }
            } else {
                requireView().findViewById<FormEditText>(R.id.code_et).setText(pluCode)
            }

            requireView().findViewById<android.widget.TextView>(R.id.countTypeTv).setText(countTypes[countTypeIndex])
            requireView().findViewById<LinearLayout>(R.id.countTypeLl).setEnabled(true)
        } else {
            requireView().findViewById<FormEditText>(R.id.code_et).setText("")
            requireView().findViewById<android.widget.TextView>(R.id.countTypeTv).setText("")
            requireView().findViewById<LinearLayout>(R.id.countTypeLl).setEnabled(false)
        }
    }

    /**
     * Replaces extBarcodes with the product's stored extra barcodes and redraws them; nothing
     * happens when extra barcodes are disabled.
     */
    private fun loadExtBarcodes() {
        if (AppSettings.isExtBarcodeEnabled()) {
            extBarcodes = ArrayList<kotlin.String>()
            if (product != null) {
                val barcodes = ExtBarcodeDao.getInstance().searchData("productUid=?", arrayOf<kotlin.String>(product!!.getUid().toString()))
                extBarcodes.addAll(barcodes.map { it.getExtBarcode() })
            }
            refreshExtBarcodeViews()
        }
    }

    /**
     * Shows printer chips when any printer is chosen, or the placeholder text otherwise. The old
     * chips are removed only in the non-empty branch; in the empty branch their container is
     * hidden.
     */
    private fun refreshKitchenPrinterViews() {
        if (!printerValues.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.kitchen_printer_item_ll).removeAllViews()
            for (value in printerValues) {
                val tv = inflater.inflate(R.layout.include_product_tag, requireView().findViewById<LinearLayout>(R.id.kitchen_printer_item_ll), false)
                tv.findViewById<android.widget.TextView>(R.id.tag_tv).text = value.getValue()
                requireView().findViewById<LinearLayout>(R.id.kitchen_printer_item_ll).addView(tv)
            }
            requireView().findViewById<LinearLayout>(R.id.kitchen_printer_item_ll).setVisibility(android.view.View.VISIBLE)
            requireView().findViewById<android.widget.TextView>(R.id.kitchen_printer_tv).setVisibility(android.view.View.GONE)
        } else {
            requireView().findViewById<LinearLayout>(R.id.kitchen_printer_item_ll).setVisibility(android.view.View.GONE)
            requireView().findViewById<android.widget.TextView>(R.id.kitchen_printer_tv).setVisibility(android.view.View.VISIBLE)
        }
    }

    /**
     * Always clears the chip area first, then shows the placeholder for an empty list or one chip
     * per barcode.
     */
    private fun refreshExtBarcodeViews() {
        requireView().findViewById<PredicateLayout>(R.id.ext_barcode_pl).removeAllViews()
        if (extBarcodes.isEmpty()) {
            requireView().findViewById<android.widget.TextView>(R.id.ext_barcode_tv).setVisibility(android.view.View.VISIBLE)
            requireView().findViewById<PredicateLayout>(R.id.ext_barcode_pl).setVisibility(android.view.View.GONE)
        } else {
            requireView().findViewById<android.widget.TextView>(R.id.ext_barcode_tv).setVisibility(android.view.View.GONE)
            for (extBarcode in extBarcodes) {
                val tv = getLayoutInflater().inflate(R.layout.adapter_tag, requireView().findViewById<PredicateLayout>(R.id.ext_barcode_pl), false)
                tv.findViewById<android.widget.TextView>(R.id.tag_tv).text = extBarcode
                requireView().findViewById<PredicateLayout>(R.id.ext_barcode_pl).addView(tv)
            }
            requireView().findViewById<PredicateLayout>(R.id.ext_barcode_pl).setVisibility(android.view.View.VISIBLE)
        }
    }

    /**
     * Same chip-or-placeholder pattern as the kitchen printers, applied to the selected taste
     * groups.
     */
    fun refreshTasteGroupViews() {
        if (!tasteValues.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.taste_group_item_ll).removeAllViews()
            for (value in tasteValues) {
                val tv = inflater.inflate(R.layout.include_product_tag, requireView().findViewById<LinearLayout>(R.id.taste_group_item_ll), false)
                tv.findViewById<android.widget.TextView>(R.id.tag_tv).text = value.getValue()
                requireView().findViewById<LinearLayout>(R.id.taste_group_item_ll).addView(tv)
            }
            requireView().findViewById<LinearLayout>(R.id.taste_group_item_ll).setVisibility(android.view.View.VISIBLE)
            requireView().findViewById<android.widget.TextView>(R.id.taste_group_tv).setVisibility(android.view.View.GONE)
        } else {
            requireView().findViewById<LinearLayout>(R.id.taste_group_item_ll).setVisibility(android.view.View.GONE)
            requireView().findViewById<android.widget.TextView>(R.id.taste_group_tv).setVisibility(android.view.View.VISIBLE)
        }
    }

    /**
     * Checks only while the scale box is ticked. It fails with a toast when the barcode fails the
     * scale-barcode check or the trimmed PLU field is empty, and returns true in every other case,
     * including when the box is unticked.
     */
    fun checkBarcode(barcode: kotlin.String): kotlin.Boolean {
        if (requireView().findViewById<CheckBox>(R.id.barcode_scale_cb).isChecked) {
            val err = BarcodeUtils.checkScaleBarcode(barcode)
            if (!android.text.TextUtils.isEmpty(err)) {
                showToast(err)
                return false
            } else if (android.text.TextUtils.isEmpty(requireView().findViewById<FormEditText>(R.id.code_et).text!!.toString().trim())) {
                showToast(R.string.barcode_scale_plu_no_null)
                return false
            }
        }
        return true
    }

    /**
     * Runs FormEditText's validators on the customer price only when extended info is on and
     * customer discount is off; the disabled field is not validated.
     */
    fun validateCustomerPrice(): kotlin.Boolean {
        if (requireView().findViewById<CheckBox>(R.id.extMsgCb).isChecked && !requireView().findViewById<CheckBox>(R.id.customerDiscountCb).isChecked) {
            return requireView().findViewById<FormEditText>(R.id.customer_price_et).testValidity()
        }
        return true
    }

    /**
     * True when any of the scale, weigh or need-weighing boxes is ticked, unless the scale box is
     * ticked together with count type 1. With the scale on and index 0 the result is true. With
     * the scale on and index 1 it is false even if cb_weigh is ticked. With the scale off, it is
     * true only when cb_weigh or cb_needWeighing is ticked.
     */
    fun needsWeighing(): Boolean {
        return !(requireView().findViewById<CheckBox>(R.id.barcode_scale_cb).isChecked && countTypeIndex == 1) && (requireView().findViewById<CheckBox>(R.id.barcode_scale_cb).isChecked || requireView().findViewById<CheckBox>(R.id.cb_weigh).isChecked || requireView().findViewById<CheckBox>(R.id.cb_needWeighing).isChecked)
    }

    fun isBarcodeScaleChecked(): Boolean {
        return requireView().findViewById<CheckBox>(R.id.barcode_scale_cb).isChecked
    }

    /**
     * Stores the new barcode for later scale checks. While the scale box is ticked it also
     * overwrites the PLU field with the barcode's last four characters, without validating the
     * barcode.
     */
    fun setBarcode(barcode: kotlin.String) {
        this.barcode = barcode
        if (requireView().findViewById<CheckBox>(R.id.barcode_scale_cb).isChecked && barcode.length > 4) {
            requireView().findViewById<FormEditText>(R.id.code_et).setText(barcode.substring(barcode.length - 4))
        }
    }

    fun setMaterial(data: kotlin.String) {
        requireView().findViewById<FormEditText>(R.id.material_et).setText(data)
    }

    fun setOriginalPlace(data: kotlin.String) {
        requireView().findViewById<FormEditText>(R.id.original_place_et).setText(data)
    }

    fun setPerformStandard(data: kotlin.String) {
        requireView().findViewById<FormEditText>(R.id.perform_standard_et).setText(data)
    }

    /**
     * Writes the form into sdkProduct. Everything except the attribute mappings is written only
     * when extended info is ticked. Optional sections are saved only if setupViews made them
     * visible. The order matters: attribute1 and the weighing flag may be overwritten by later
     * sections.
     */
    fun fillProductFromForm(sdkProduct: SdkProduct) {
        if (requireView().findViewById<CheckBox>(R.id.extMsgCb).isChecked) {
            sdkProduct.setSdkSupplier(supplier)
            sdkProduct.setIsCustomerDiscount(if (requireView().findViewById<CheckBox>(R.id.customerDiscountCb).isChecked) 1 else 0)
            val customerPriceStr = requireView().findViewById<FormEditText>(R.id.customer_price_et).text!!.toString()
            // An empty customer price falls back to the product's sell price.
            if (!android.text.TextUtils.isEmpty(customerPriceStr)) {
                sdkProduct.setCustomerPrice(MoneyFormatter.parsePrice(customerPriceStr))
            } else {
                sdkProduct.setCustomerPrice(sdkProduct.getSellPrice())
            }
            sdkProduct.setDescription(requireView().findViewById<FormEditText>(R.id.description_et).text!!.toString())

            val productSetting = SdkProduct.ProductSetting()
            // With the weighing row hidden, the product's existing weighing state is kept instead
            // of reading the hidden checkbox.
            if (requireView().findViewById<LinearLayout>(R.id.weigh_ll).visibility == android.view.View.VISIBLE) {
                productSetting.setIsWeighing(if (requireView().findViewById<CheckBox>(R.id.cb_weigh).isChecked) 1 else 0)
            } else {
                productSetting.setIsWeighing(if (sdkProduct.isWeighting()) 1 else 0)
            }

            // Counting is saved only while the count-type row is visible and enabled, which
            // updateCodeAndCountType allows only with the scale box ticked; otherwise it is forced
            // to 0.
            if (requireView().findViewById<LinearLayout>(R.id.countTypeLl).visibility == android.view.View.VISIBLE && requireView().findViewById<LinearLayout>(R.id.countTypeLl).isEnabled()) {
                productSetting.setIsCounting(countTypeIndex)
            } else {
                productSetting.setIsCounting(0)
            }

            if (requireView().findViewById<LinearLayout>(R.id.industry_food_setting_ll).visibility == android.view.View.VISIBLE) {
                // Printer uids are set only for a non-empty selection; an empty selection leaves
                // the setting's printer uids unset.
                if (!printerValues.isEmpty()) {
                    val printerUids = java.util.ArrayList<kotlin.Long>()
                    for (value in printerValues) {
                        printerUids.add(value.getUid())
                    }
                    productSetting.setPrinterUids(printerUids.toTypedArray())
                }

                // Label printing is stored as "y" or "n" in attribute1; the attribute-1 field
                // further down can overwrite it.
                if (requireView().findViewById<CheckBox>(R.id.labelPrintCb).isChecked) {
                    sdkProduct.setAttribute1("y")
                } else {
                    sdkProduct.setAttribute1("n")
                }

                // Expands each selected package into all its attribute uids: two packages with 3
                // and 2 attributes give 5 uids. A package with no attributes contributes nothing.
                if (!tasteValues.isEmpty()) {
                    val tasteUids = java.util.ArrayList<kotlin.Long>()
                    for (value in tasteValues) {
                        val attributes = AttributeDao.getInstance().searchData("packageUid=?", arrayOf(value.getUid().toString()))
                        if (!attributes.isEmpty()) {
                            for (attribute in attributes) {
                                tasteUids.add(attribute.getUid())
                            }
                        }
                    }
                    sdkProduct.setProductAttributeUids(tasteUids)
                }
            }

            // Attached before the food-extension block below, which changes its weighing flag
            // through getPrintProductSetting.
            sdkProduct.setPrintProductSetting(productSetting)

            // The PLU code is always written, and is empty when the scale box is off, because
            // unticking clears the field.
            val pluCode = requireView().findViewById<FormEditText>(R.id.code_et).text!!.toString().trim()
            var productCommonAttribute = sdkProduct.getProductCommonAttribute()
            if (productCommonAttribute == null) {
                productCommonAttribute = SyncProductCommonAttribute()
            }

            productCommonAttribute.setPluCode(pluCode)
            productCommonAttribute.setIsBarcodeScale(if (requireView().findViewById<CheckBox>(R.id.barcode_scale_cb).isChecked) 1 else 0)

            if (requireView().findViewById<LinearLayout>(R.id.stock_position_ll).visibility == android.view.View.VISIBLE) {
                productCommonAttribute.setStockPosition(requireView().findViewById<FormEditText>(R.id.stock_position_et).text!!.toString().trim())
            }

            // The brand is written only when one is selected; an empty brandValues leaves the
            // existing brand uid unchanged.
            if (brandValues.isNotEmpty()) {
                productCommonAttribute.setBrandUid(brandValues[0].getUid())
            }

            if (requireView().findViewById<LinearLayout>(R.id.enable_sn_ll).visibility == android.view.View.VISIBLE) {
                productCommonAttribute.setEnableSN(if (requireView().findViewById<CompoundButton>(R.id.enable_sn_cb).isChecked) 1 else 0)
            }

            sdkProduct.setProductCommonAttribute(productCommonAttribute)

            // All chosen tags across groups are flattened into one uid list, which is set only
            // when non-empty.
            if (AppSettings.isClothingIndustry() || AppSettings.hasProductTag() || AppSettings.isWeighingIndustry()) {
                val productTagUids = java.util.ArrayList<kotlin.Long>()
                for (values in selectedTagMap.values) {
                    for (value in values) {
                        productTagUids.add(value.getUid())
                    }
                }
                if (!productTagUids.isEmpty()) {
                    sdkProduct.setProductTagUids(productTagUids)
                }
            }

            // A new clothing attribute object is built from the four fields each time the section
            // is visible.
            if (requireView().findViewById<LinearLayout>(R.id.product_attribute_for_clothing_ll).visibility == android.view.View.VISIBLE) {
                val clothingAttribute = SdkProductAttributeForClothing()
                clothingAttribute.setMaterial(requireView().findViewById<FormEditText>(R.id.material_et).text!!.toString())
                clothingAttribute.setOriginalPlace(requireView().findViewById<FormEditText>(R.id.original_place_et).text!!.toString())
                clothingAttribute.setPerformStandard(requireView().findViewById<FormEditText>(R.id.perform_standard_et).text!!.toString())
                clothingAttribute.setSTC(requireView().findViewById<FormEditText>(R.id.stc_et).text!!.toString())

                sdkProduct.setProductAttributeForClothing(clothingAttribute)
            }

            if (requireView().findViewById<LinearLayout>(R.id.production_ll).visibility == android.view.View.VISIBLE) {
                sdkProduct.setProductionDate(requireView().findViewById<android.widget.TextView>(R.id.production_date_tv).text!!.toString())
                // An empty shelf-life field saves 0.
                if (requireView().findViewById<FormEditText>(R.id.shelf_life_et).length() > 0) {
                    sdkProduct.setShelfLife(requireView().findViewById<FormEditText>(R.id.shelf_life_et).text!!.toString().toInt())
                } else {
                    sdkProduct.setShelfLife(0)
                }
            }

            // Non-empty text here replaces the "y"/"n" label-print value written to attribute1
            // above.
            if (requireView().findViewById<LinearLayout>(R.id.attribute_1_ll).visibility == android.view.View.VISIBLE) {
                if (requireView().findViewById<FormEditText>(R.id.attribute_1_et).length() > 0) {
                    sdkProduct.setAttribute1(requireView().findViewById<FormEditText>(R.id.attribute_1_et).text!!.toString())
                }
            }

            // Passes the list object itself, so later edits to extBarcodes are seen through the
            // product too.
            if (AppSettings.isExtBarcodeEnabled()) {
                sdkProduct.setExtBarcodes(extBarcodes)
            }

            if (requireView().findViewById<LinearLayout>(R.id.industry_food_ext_setting_ll).visibility == android.view.View.VISIBLE) {
                // Replaces the weighing flag chosen above with the need-weighing box, because this
                // section hides the normal weighing row.
                sdkProduct.getPrintProductSetting().setIsWeighing(if (requireView().findViewById<CheckBox>(R.id.cb_needWeighing).isChecked) 1 else 0)
                sdkProduct.setNoStock(if (requireView().findViewById<CheckBox>(R.id.cb_noStock).isChecked) 1 else 0)

                var productOption: SyncProductOption? = null
                // A product without an option row gets a new one tied to its uid and the logged-in
                // user, and the product's stored reference is then read back for editing.
                if (sdkProduct.getProductOption() == null) {
                    productOption = SyncProductOption()
                    productOption.setProductUid(sdkProduct.getUid())
                    productOption.setUserId(AppSession.loginUser.getUserId())
                    sdkProduct.setProductOption(productOption)
                    productOption = sdkProduct.getProductOption()
                } else {
                    productOption = sdkProduct.getProductOption()
                }

                productOption.setHideFromEShop(if (requireView().findViewById<CheckBox>(R.id.cb_hideInPos).isChecked) 1 else 0)
                productOption.setHideFromSelfService(if (requireView().findViewById<CheckBox>(R.id.cb_hideInSelfServiceKiosk).isChecked) 1 else 0)

                sdkProduct.setIsGift(if (requireView().findViewById<CheckBox>(R.id.cb_giftProduct).isChecked) 1 else 0)
            }
        }

        // Runs even when extended info is off, so attribute mappings are always merged and
        // reassigned.
        fillAttributeMappings(sdkProduct)
    }

    fun setStc(data: kotlin.String) {
        requireView().findViewById<FormEditText>(R.id.stc_et).setText(data)
    }

    /**
     * By now onCreateView has created the view, so requireView works. The order initData,
     * setupViews, fillProductData is required: fills rely on loaded tag groups and count types,
     * and on the listeners and visibilities set up in setupViews.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initData()
        setupViews()

        if (product != null) {
            fillProductData(product!!)
        }

        // Disables the main rows and toggles when editing is not allowed; onClick also checks
        // editable separately.
        if (!editable) {
            // 禁止编辑的相关代码
            requireView().findViewById<LinearLayout>(R.id.supplier_ll).setEnabled(false)
            requireView().findViewById<LinearLayout>(R.id.brand_ll).setEnabled(false)
            requireView().findViewById<LinearLayout>(R.id.add_tag_ll).setEnabled(false)
            requireView().findViewById<LinearLayout>(R.id.kitchen_printer_ll).setEnabled(false)
            requireView().findViewById<LinearLayout>(R.id.taste_group_ll).setEnabled(false)
            requireView().findViewById<LinearLayout>(R.id.ext_barcode_ll).setEnabled(false)
            requireView().findViewById<CheckBox>(R.id.customerDiscountCb).setEnabled(false)
            requireView().findViewById<CheckBox>(R.id.labelPrintCb).setEnabled(false)
            requireView().findViewById<CheckBox>(R.id.extMsgCb).setEnabled(false)
            requireView().findViewById<CheckBox>(R.id.barcode_scale_cb).setEnabled(false)
            requireView().findViewById<LinearLayout>(R.id.product_tag_ll).setEnabled(false)
            requireView().findViewById<android.widget.TextView>(R.id.production_date_tv).setEnabled(false)
            requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.production_date_clear_iv).setEnabled(false)
            requireView().findViewById<FormEditText>(R.id.description_et).setEnabled(false)
        }
    }

    /**
     * Handles picker results by request code; every branch acts only on RESULT_OK. Multi- and
     * single-select screens return their choice under "selectedValues".
     */
    override fun onActivityResult(requestCode: kotlin.Int, resultCode: kotlin.Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Stores the returned tags as the full selection of the group whose row was clicked,
            // then redraws the tag rows.
            TAG_ACTION -> {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    val value = data!!.getParcelableArrayListExtra<SelectValue>("selectedValues")
                    selectedTagMap.put(selectedTagGroup!!, value!!)
                    refreshTagViews()
                }
            }

            // A returned supplier replaces the current one and is shown in the supplier row.
            ActivityNavigator.REQUEST_SUPPLIER -> {
                if (resultCode == android.app.Activity.RESULT_OK && data != null) {
                    supplier = data.getSerializableExtra("supplier") as SdkSupplier?
                    requireView().findViewById<android.widget.TextView>(R.id.supplier_tv).setText(supplier?.getName())
                    requireView().findViewById<android.widget.TextView>(R.id.supplier_tv).setTextColor(ColorRes.getColor(R.color.product_add_content))
                }
            }

            // Request code 0 is the brand single-select from onClick; the returned list replaces
            // brandValues and its first entry is shown.
            0 -> {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    brandValues.clear()
                    val values = data!!.getParcelableArrayListExtra<SelectValue>("selectedValues")
                    brandValues.addAll(values!!)
                    requireView().findViewById<android.widget.TextView>(R.id.brand_tv).setText(brandValues[0].getValue())
                    requireView().findViewById<android.widget.TextView>(R.id.brand_tv).setTextColor(ColorRes.getColor(R.color.product_add_content))
                }
            }

            // A scanned code fills the stock position field, with the cursor placed at its end.
            ActivityHelper.REQUEST_SCAN -> {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    val qrCode = data?.getStringExtra("qrCode")
                    if (qrCode != null) {
                        requireView().findViewById<FormEditText>(R.id.stock_position_et).setText(qrCode)
                        requireView().findViewById<FormEditText>(R.id.stock_position_et).setSelection(requireView().findViewById<FormEditText>(R.id.stock_position_et).length())
                    }
                }
            }

            // Request code 2 is the kitchen-printer multi-select from onClick; the returned list
            // replaces the chosen printers.
            2 -> {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    printerValues.clear()
                    val values = data!!.getParcelableArrayListExtra<SelectValue>("selectedValues")
                    printerValues.addAll(values!!)
                    refreshKitchenPrinterViews()
                }
            }

            TASTE_GROUP -> {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    tasteValues.clear()
                    val values = data!!.getParcelableArrayListExtra<SelectValue>("selectedValues")
                    tasteValues.addAll(values!!)
                    refreshTasteGroupViews()
                }
            }

            // Replaces the candidate tag groups. A group now marked selected gets an empty
            // selection if it had none, and an unselected group loses its entry; groups not in the
            // new list are left as they are.
            ActivityNavigator.REQUEST_TAG_GROUPS -> {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    val newTagGroups = data!!.getSerializableExtra("values") as ArrayList<SdkProductTagGroup>
                    tagGroups = newTagGroups

                    for (sdkProductTagGroup in tagGroups) {
                        val hasKey = selectedTagMap.containsKey(sdkProductTagGroup)
                        if (sdkProductTagGroup.isSelect()) {
                            if (!hasKey) {
                                selectedTagMap.put(sdkProductTagGroup, ArrayList<SelectValue>())
                            }
                        } else {
                            if (hasKey) {
                                selectedTagMap.remove(sdkProductTagGroup)
                            }
                        }
                    }
                    refreshTagViews()
                }
            }

            // Returned extra barcodes are copied into the existing list, keeping the same object
            // already passed to the product.
            ActivityNavigator.REQUEST_EXT_BARCODES -> {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    val values = data!!.getSerializableExtra("extBarcodes") as? ArrayList<String>
                    if (values != null) {
                        extBarcodes.clear()
                        extBarcodes.addAll(values)
                        refreshExtBarcodeViews()
                    }
                }
            }

            // "defaultPosition" is the chosen count-type index; it defaults to 0 and updates the
            // label.
            ActivityNavigator.REQUEST_SELECT_ITEM -> {
                if (resultCode == android.app.Activity.RESULT_OK && data != null) {
                    countTypeIndex = data.getIntExtra("defaultPosition", 0)
                    requireView().findViewById<android.widget.TextView>(R.id.countTypeTv).setText(countTypes[countTypeIndex])
                }
            }
        }
    }

    /**
     * Each branch collects the current choices and opens the matching picker; the results come
     * back through onActivityResult.
     */
    override fun onClick(v: android.view.View?) {
        if (!editable) return

        when (v?.getId()) {
            R.id.supplier_ll -> {
                ActivityNavigator.goToSelectSupplier(getActivity(), supplier)
            }

            R.id.brand_ll -> {
                // The brand list is built from the session's brand cache and passed with the
                // current selection under request code 0.
                val productBrandList = ArrayList<SelectValue>()
                for (brand in AppSession.productBrands) {
                    productBrandList.add(SelectValue(brand.getName(), brand.getUid()))
                }
                ActivityNavigator.goToSingleSelect(getActivity(), productBrandList, brandValues, 0, getString(R.string.title_select_brand), true)
            }

            R.id.add_tag_ll -> {
                ActivityNavigator.goToAddTag(getActivity(), tagGroups)
            }

            R.id.kitchen_printer_ll -> {
                val printerSelectValues = ArrayList<SelectValue>()
                for (printer in PrintManager.userPrinters) {
                    // Null printers or printers without a user printer are skipped.
                    if (printer != null && printer.getUserPrinter() != null) {
                        printerSelectValues.add(SelectValue(printer.getUserPrinter().getName(), printer.getUserPrinter().getUid()))
                    }
                }
                ActivityNavigator.goToMultiSelect(getActivity(), printerSelectValues, printerValues, 2, false, getString(R.string.kitchen_printer_select), null, false)
            }

            R.id.taste_group_ll -> {
                val tasteGroups = AttributePackageDao.getInstance().searchData(null, null)
                val attributeSelectValues = ArrayList<SelectValue>()
                for (attribute in tasteGroups) {
                    if (attribute != null) {
                        attributeSelectValues.add(SelectValue(attribute.getPackageName(), attribute.getUid()))
                    }
                }
                ActivityNavigator.goToMultiSelect(getActivity(), attributeSelectValues, tasteValues, TASTE_GROUP, false, getString(R.string.taste_group_select), null, false)
            }

            R.id.countTypeLl -> {
                // Opens a picker of count-type labels preselected at countTypeIndex; its result
                // sets the index in onActivityResult.
                ActivityNavigator.goToSelectItem(getActivity(), getString(R.string.count_type), countTypes, countTypeIndex)
            }

            R.id.ext_barcode_ll -> {
                ActivityNavigator.goToExtBarcodes(requireActivity(), extBarcodes)
            }

            R.id.stock_position_scan_iv -> {
                ActivityHelper.startScan(getActivity(), fragmentTag)
            }
        }
    }

    /**
     * The inflater is kept for building chips in the refresh methods; rootView is also set on the
     * base fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        this.inflater = inflater
        val view = inflater.inflate(R.layout.fragment_product_add_ext_msg, container, false)
        rootView = view
        return view
    }

    /**
     * Applies a category's default food flags. It first unticks the seven flags, then ticks those
     * the setting marks with 1. A category without a default setting defers to its parent,
     * recursively, until a setting is found or there is no parent. Example: a category without
     * settings whose parent sets isGiftProduct to 1 ends with only the gift box ticked.
     */
    fun applyCategoryDefaults(categoryOption: SdkCategoryOption) {
        if (categoryOption.getSdkCategory() == null) return
        if (!AppSettings.isFoodIndustry() && !AppSettings.hasFoodExtSetting()) return

        val category = categoryOption.getSdkCategory()
        val settingList = CategoryDefaultSettingDao.instance.searchData("categoryUid=?", arrayOf("" + category.getUid()))
        if (cn.valririo.www.util.ListUtils.isNotEmpty(settingList) && settingList[0].hasDefaultSetting()) {
            val setting = settingList[0]
            requireView().findViewById<CheckBox>(R.id.extMsgCb).isChecked = true
            requireView().findViewById<LinearLayout>(R.id.ext_msg_ll).visibility = android.view.View.VISIBLE

            requireView().findViewById<CheckBox>(R.id.cb_fixedProduct).isChecked = false
            requireView().findViewById<CheckBox>(R.id.cb_needWeighing).isChecked = false
            requireView().findViewById<CheckBox>(R.id.cb_priceNow).isChecked = false
            requireView().findViewById<CheckBox>(R.id.cb_noStock).isChecked = false
            requireView().findViewById<CheckBox>(R.id.cb_hideInPos).isChecked = false
            requireView().findViewById<CheckBox>(R.id.cb_hideInSelfServiceKiosk).isChecked = false
            requireView().findViewById<CheckBox>(R.id.cb_giftProduct).isChecked = false

            if (setting.getIsFixedProduct() == 1) {
                requireView().findViewById<CheckBox>(R.id.cb_fixedProduct).isChecked = true
            }
            if (setting.getIsNeedWeighing() == 1) {
                requireView().findViewById<CheckBox>(R.id.cb_needWeighing).isChecked = true
            }
            if (setting.getIsPriceNow() == 1) {
                requireView().findViewById<CheckBox>(R.id.cb_priceNow).isChecked = true
            }
            if (setting.getIsNoStock() == 1) {
                requireView().findViewById<CheckBox>(R.id.cb_noStock).isChecked = true
            }
            if (setting.getIsHideInPos() == 1) {
                requireView().findViewById<CheckBox>(R.id.cb_hideInPos).isChecked = true
            }
            if (setting.getIsHideInSelfServiceKiosk() == 1) {
                requireView().findViewById<CheckBox>(R.id.cb_hideInSelfServiceKiosk).isChecked = true
            }
            if (setting.getIsGiftProduct() == 1) {
                requireView().findViewById<CheckBox>(R.id.cb_giftProduct).isChecked = true
            }
        } else {
            val parentCategoryOption = SdkCategoryMapper.getInstance().getParentCategoryOption(category.getUid())
            if (parentCategoryOption != null) {
                applyCategoryDefaults(parentCategoryOption)
            }
        }
    }

    /**
     * Passes the current printer selection to KitchenPrinterSync for the given category, with a
     * callback that redraws the printer chips.
     */
    fun loadCategoryTags(categoryUid: kotlin.Long) {
        KitchenPrinterSync.refreshKitchenPrinters(categoryUid, printerValues) {
            refreshKitchenPrinterViews()
        }
    }

    /**
     * Must be called before onActivityCreated for the rows to be disabled; onClick reads editable
     * on every click.
     */
    fun setEditable(hasEditAuth: kotlin.Boolean) {
        editable = hasEditAuth
    }

    /**
     * Labels loaded from R.array.count_types in initData; countTypeIndex indexes into it.
     */
    private lateinit var countTypes: Array<kotlin.String>

    companion object Factory {
        // Stores the product under "sdkProduct", the key that initData reads back.
        fun newInstance(sdkProduct: SdkProduct): ProductAddExtMsgFragment {
            val fragment = ProductAddExtMsgFragment()
            val bundle = Bundle()
            bundle.putSerializable("sdkProduct", sdkProduct)
            fragment.setArguments(bundle)
            return fragment
        }

        // Request codes for the tag and taste-group pickers; they must not clash with the literal
        // codes handled in onActivityResult.
        private const val TAG_ACTION = 1
        private const val TASTE_GROUP = 3
    }
}

/*
 * Works out which course a scanned pass-product code lets the customer attend, using the
 * customer's attached info from the reply and the local product tables. The reply's pass products
 * are searched for the one whose uid equals kcm.customerPassProductUid, and then its pass-product
 * definition is loaded from PassProductManager. The definition's type decides how courses are
 * found: type 0 or null uses either its own productUid or its passProductItems, and type 1 uses
 * the promotion combos of its promotionRuleUid. A course that needs no choice is attended at once
 * through attendWithCourse, several become KcmShow entries for showCourseSelectAction, and
 * anything unresolved shows a warning.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import app.login.ApiCallback
import cn.garravan.valririo.sync.entity.SyncCustomerPassProduct
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.KcmCode
import cn.valririo.www.android_phone_pos.activity.main.telrodor.bean.KcmShow
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.CustomerAttachedInfo
import cn.valririo.www.util.ListUtils as ListUtil
import cn.valririo.www.util.StringUtil
import cn.valririo.www.vo.SdkCustomer
import app.dao.PassProductManager
import dao.ProductManager
import dao.PromotionComboManager
import dao.PassProductItemManager

/**
 * Matches the scanned pass product against the customer's pass products and
 * either attends the course directly or lets the customer pick one.
 */
class PassProductCallback(private val activity: TelroDorMainActivity, private val extra: String,
                          private val kcm: KcmCode,
                          private val customer: SdkCustomer) : ApiCallback {

    override fun error(response: ApiRespondData<*>) {
        activity.showWarning(response.volleyErrorMessage)
    }

    override fun success(response: ApiRespondData<*>) {
        activity.dismissLoading()
        // The cast is to a non-null type, so a null result or a result of another type throws here
        // instead of showing a warning.
        val customerAttachedInfo = response.result as CustomerAttachedInfo
        // This is the shared warning for every not-found case before a course type is chosen, and
        // it ends with the extra value.
        val noCourse = "匹配不到课程，请联系工作人员:$extra"
        val passProducts = customerAttachedInfo.passProducts
        if (passProducts == null || passProducts.isEmpty()) {
            activity.showWarning(noCourse)
            return
        }

        // Only the first pass product whose uid matches the scanned customerPassProductUid is
        // used, and later duplicates are ignored.
        val passProduct: SyncCustomerPassProduct? =
                passProducts.firstOrNull { kcm.customerPassProductUid == it.uid }

        if (passProduct == null) {
            activity.showWarning(noCourse)
        } else {
            // The definition is looked up locally by passProductUid converted to Long. A null
            // result shows noCourse.
            val findPassProduct = PassProductManager.getInstance().getPassProduct(passProduct.passProductUid.toLong())
            if (findPassProduct == null) {
                activity.showWarning(noCourse)
            } else {

                // Only the date part of the formatted expiry is shown
                val expireDate = if (passProduct.expireDate == null) {
                    activity.getString(R.string.exp_unlimited)
                } else {
                    // formatDate is called again in each branch. A 19-character result keeps only
                    // characters 0 to 9, and a result of 10 characters or fewer is shown
                    // unchanged.
                    if (StringUtil.formatDate(passProduct.expireDate)!!.length > 10) {
                        StringUtil.formatDate(passProduct.expireDate).substring(0, 10)
                    } else {
                        StringUtil.formatDate(passProduct.expireDate)
                    }
                }
                // passProductType selects the lookup. Any value other than 0, null or 1 falls to
                // the else branch, whose warning names the type.
                when (findPassProduct.passProductType) {

                    0, null -> {
                        // A productUid of 0 makes the courses come from the passProductItems rows
                        // whose passProductUid is this definition's uid. Any other productUid is
                        // attended directly.
                        if (findPassProduct.productUid == 0L) {
                            val passProductItems = PassProductItemManager.instance.getDatas(
                                "passProductUid=?",
                                arrayOf(findPassProduct.uid.toString())
                            )
                            if (ListUtil.isNotEmpty(passProductItems)) {
                                val kcms = ArrayList<KcmShow>()

                                // Items whose product is missing from ProductManager are skipped.
                                // With three items and one missing product, for example, two
                                // courses are offered.
                                for (passProductItem in passProductItems!!) {
                                    val productUid = passProductItem.productUid.toLong()
                                    val sdkProduct = ProductManager.getInstance().getSdkProduct(productUid)

                                    if (sdkProduct != null) {
                                        val kcmShow = KcmShow(
                                            sdkProduct.name.toString(),
                                            "姓名：" + customer.name,
                                            "过期时间：" + expireDate,
                                            sdkProduct.uid
                                        )
                                        kcms.add(kcmShow)
                                    }
                                }

                                if (ListUtil.isNotEmpty(kcms)) {
                                    // On this path even a single KcmShow goes through the
                                    // selection step. The type 1 path differs: it attends directly
                                    // when exactly one combo exists.
                                    activity.showCourseSelectAction(customer, kcms, kcm.customerPassProductUid!!)
                                } else {
                                    activity.showWarning("课程包商品不存在，请联系工作人员")
                                }
                            } else {
                                activity.showWarning("找不到对应课程。passProductItems找不到:" + kcm.customerPassProductUid)
                            }
                        } else {
                            activity.attendWithCourse(customer, findPassProduct.productUid, kcm.customerPassProductUid!!)
                        }
                    }

                    1 -> {

                        // Type 1 reads the combos by promotionRuleUid, passed as a string
                        // selection argument.
                        val promotionCombos = PromotionComboManager.getInstance().getDatas(
                            "promotionRuleUid=?",
                            arrayOf(findPassProduct.promotionRuleUid.toString())
                        )
                        if (ListUtil.isNotEmpty(promotionCombos)) {
                            // Exactly one combo is attended at once, provided it has a product.
                            // Two or more combos are offered for selection, and combos without an
                            // sdkProduct are skipped.
                            if (promotionCombos.size == 1) {
                                if (promotionCombos[0].sdkProduct != null) {
                                    activity.attendWithCourse(customer, promotionCombos[0].sdkProduct.uid, kcm.customerPassProductUid!!)
                                } else {
                                    activity.showWarning("课程包商品不存在，请联系工作人员")
                                }
                            } else {
                                val kcms = ArrayList<KcmShow>()
                                for (promotionCombo in promotionCombos) {
                                    if (promotionCombo.sdkProduct != null) {
                                        if (findPassProduct.limitEndDateTime != null) {
                                            findPassProduct.expireDate = findPassProduct.limitEndDateTime.toString()
                                        }

                                        // Every label shows the same expiry, computed earlier from
                                        // the customer's pass product rather than from the combo.
                                        val kcmShow = KcmShow(
                                            promotionCombo.sdkProduct.name.toString(),
                                            "姓名：" + customer.name,
                                            "过期时间：" + expireDate, promotionCombo.sdkProduct.uid
                                        )
                                        kcms.add(kcmShow)
                                    }
                                }
                                if (ListUtil.isNotEmpty(kcms)) {
                                    activity.showCourseSelectAction(customer, kcms, kcm.customerPassProductUid!!)
                                } else {
                                    activity.showWarning("课程包商品不存在，请联系工作人员")
                                }
                            }
                        } else {
                            activity.showWarning("找不到对应课程。课程包找不到")
                        }
                    }
                    else -> {
                        activity.showWarning("找不到对应课程：passProductType未知：" + findPassProduct.passProductType)
                    }
                }
            }
        }
    }

}

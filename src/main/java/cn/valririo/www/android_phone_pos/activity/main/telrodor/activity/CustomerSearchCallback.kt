/*
 * Receives the reply to a customer search for TelroDorMainActivity and lets only the first
 * customer in the result list enter. A null result or an empty list shows the customer-not-exist
 * warning, and a failed reply shows its error message. isSearching is reset on both the error and
 * the success path, so another search can start afterwards.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import app.login.ApiCallback
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.util.ListUtils as ListUtil
import cn.valririo.www.vo.SdkCustomerSearch

/**
 * Handles the result of a customer search; the first customer found enters.
 */
class CustomerSearchCallback(private val activity: TelroDorMainActivity) : ApiCallback {
    override fun error(response: ApiRespondData<*>) {
        activity.showWarning(response.volleyErrorMessage)
        activity.isSearching = false
    }

    override fun success(response: ApiRespondData<*>) {
        activity.dismissLoading()
        if (response.isSuccess) {
            val sdkCustomerSearch = response.result as SdkCustomerSearch?
            if (sdkCustomerSearch == null || !ListUtil.isNotEmpty(sdkCustomerSearch.sdkCustomers)) {
                activity.showWarning(activity.getString(R.string.hys_customer_not_exist))
            } else {
                val searchCustomers = sdkCustomerSearch.sdkCustomers
                val size = searchCustomers.size
                if (size > 0) {
                    // With several matches, for example three, only the one at index 0 is passed
                    // to triggerCustomerEntry and the others are ignored.
                    activity.triggerCustomerEntry(searchCustomers[0])
                } else {
                    activity.showWarning(activity.getString(R.string.hys_customer_not_exist))
                }
            }
        } else {
            activity.showWarning(response.volleyErrorMessage)
        }
        activity.isSearching = false
    }
}

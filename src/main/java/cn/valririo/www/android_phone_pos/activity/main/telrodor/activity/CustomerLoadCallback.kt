/*
 * Receives the reply to a single-customer request for TelroDorMainActivity. A successful reply
 * passes its customer to triggerCustomerEntry, and any failure shows the reply's error message.
 * isSearching is cleared on every path.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import app.login.ApiCallback
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.vo.SdkCustomer

/**
 * Handles the result of loading a single customer and lets the customer enter.
 */
class CustomerLoadCallback(private val activity: TelroDorMainActivity) : ApiCallback {

    override fun error(response: ApiRespondData<*>) {
        activity.showWarning(response.volleyErrorMessage)
        activity.isSearching = false

    }

    override fun success(response: ApiRespondData<*>) {
        activity.dismissLoading()
        if (response.isSuccess) {
            // The cast allows a null result, so triggerCustomerEntry can receive null.
            val customer = response.result as SdkCustomer?

            activity.triggerCustomerEntry(customer)
        } else {
            activity.showWarning(response.volleyErrorMessage)
        }
        activity.isSearching = false

    }
}

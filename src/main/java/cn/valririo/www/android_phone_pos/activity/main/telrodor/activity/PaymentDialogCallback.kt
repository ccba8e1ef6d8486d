/*
 * Reacts to the online payment dialog for TelroDorMainActivity. Closing and backing out behave the
 * same way: with forceCheckout set they show the retry-payment error, and otherwise they cancel
 * the online payment. Forcing completion marks the activity's ticket with a remark, appends one
 * payment built from the activity's online pay method and amount, and then finishes the ticket.
 */
package cn.valririo.www.android_phone_pos.activity.main.telrodor.activity

import android.content.Intent
import cn.valririo.www.android_phone_pos.base.BaseDialogFragment
import cn.valririo.www.android_phone_pos.telroDorSystem.R
import cn.valririo.www.vo.SdkTicketPayment
import logging.AppLogger

/**
 * Reacts to the online payment dialog: closing cancels or reports the failure,
 * forcing completes the ticket with the online payment.
 */
class PaymentDialogCallback(private val forceCheckout: Boolean,val activity: TelroDorMainActivity) :
    BaseDialogFragment.OnDialogListener {

    override fun onClose() {
        if (forceCheckout) {
            val msg = activity.getString(R.string.payment_failed_ple_try_again)
            activity.showPayErrorAction(msg)
        } else {
            activity.triggerCancelOnlinePay()
        }
    }

    override fun onBack() {
        if (forceCheckout) {
            val msg = activity.getString(R.string.payment_failed_ple_try_again)
            activity.showPayErrorAction(msg)
        } else {
            activity.triggerCancelOnlinePay()
        }
    }

    override fun onForceCheckout(data: Intent?) {
        AppLogger.getInstance().log("showForceCheckoutDialog 点击强制完成 ...")

        // The remark and the payment must be set on activity.ticket before finishTicketAction is
        // called, because that call receives the same ticket object.
        activity.ticket.remark = activity.getString(R.string.customer_pay_force_completed_remark)

        activity.ticket.ticketPayments.add(
            SdkTicketPayment.getTicketPayment(
                activity.onlinePayMethod,
                activity.onlinePayAmount
            )
        )
        activity.finishTicketAction(activity.ticket)
    }


}

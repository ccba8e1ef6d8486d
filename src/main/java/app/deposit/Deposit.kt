/*
 * Records the quantity a customer took from a deposit ticket for one product; deposits with no
 * ticket serial are ignored.
 */
package app.deposit

import cn.valririo.www.mo.SdkCustomerProductDeposit

import app.dao.DepositManager

fun takeDeposit(deposit: SdkCustomerProductDeposit) {
    val ticketSn = deposit.ticketSn
    if (ticketSn.isNullOrEmpty()) return
    val productUid = deposit.productUid
    val takeQty = deposit.takeQty
    DepositManager.getInstance().updateTakeQty(ticketSn, productUid, takeQty)
}

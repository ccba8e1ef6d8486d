package data

import cn.valririo.www.mo.CashierData
import cn.valririo.www.util.GsonHolder

/**
 * The login kept on this device: the cashier data stored (as JSON under [KEY_CASHIER_DATA] in
 * CashierDataLoader) when a cashier logged in, so the gate starts logged in after a restart.
 */
object LocalStore {

    const val KEY_CASHIER_DATA = "LoginCashierData"

    /** The stored cashier data, or null when no cashier has logged in on this device. */
    @JvmStatic
    fun queryCashierData(): CashierData? {
        val json = CashierDataLoader.getString(KEY_CASHIER_DATA, "")
        if (json.isEmpty()) {
            return null
        }
        return GsonHolder.getGson().fromJson(json, CashierData::class.java)
    }
}

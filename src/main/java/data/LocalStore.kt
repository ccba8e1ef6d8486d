package data

import app.session.LoginData
import cn.valririo.www.util.GsonHolder

/**
 * The login kept on this device: the cashier and login time stored (as JSON under
 * [KEY_CASHIER_DATA] in CashierDataLoader) when a cashier logged in, so the gate starts logged in
 * after a restart.
 */
object LocalStore {

    const val KEY_CASHIER_DATA = "LoginCashierData"

    /** The stored login, or null when no cashier has logged in on this device. */
    @JvmStatic
    fun queryCashierData(): LoginData? {
        val json = CashierDataLoader.getString(KEY_CASHIER_DATA, "")
        if (json.isEmpty()) {
            return null
        }
        return GsonHolder.getGson().fromJson(json, LoginData::class.java)
    }
}

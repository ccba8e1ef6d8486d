package data

import app.session.LoginAccount
import app.session.LoginData
import cn.valririo.www.util.GsonHolder

/**
 * The login kept on this device: the cashier and login time stored (as JSON under
 * [KEY_CASHIER_DATA] in CashierDataLoader) when a cashier logged in, and the store account under
 * [KEY_LOGIN_ACCOUNT], so the gate starts logged in after a restart.
 */
object LocalStore {

    const val KEY_CASHIER_DATA = "LoginCashierData"
    const val KEY_LOGIN_ACCOUNT = "LoginAccount"

    /** The stored login, or null when no cashier has logged in on this device. */
    @JvmStatic
    fun queryCashierData(): LoginData? {
        val json = CashierDataLoader.getString(KEY_CASHIER_DATA, "")
        if (json.isEmpty()) {
            return null
        }
        return GsonHolder.getGson().fromJson(json, LoginData::class.java)
    }

    /** The stored store account, or null when none is kept. */
    fun queryLoginAccount(): LoginAccount? {
        val json = CashierDataLoader.getString(KEY_LOGIN_ACCOUNT, "")
        return if (json.isEmpty()) null else GsonHolder.getGson().fromJson(json, LoginAccount::class.java)
    }

    /** Keeps the login; null forgets it. */
    fun saveLogin(account: LoginAccount?, cashierData: LoginData?) {
        CashierDataLoader.putString(KEY_LOGIN_ACCOUNT, if (account == null) "" else GsonHolder.getGson().toJson(account))
        CashierDataLoader.putString(KEY_CASHIER_DATA, if (cashierData == null) "" else GsonHolder.getGson().toJson(cashierData))
    }
}

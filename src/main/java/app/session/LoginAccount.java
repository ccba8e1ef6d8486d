package app.session;

import android.text.TextUtils;

/**
 * The store account the app is logged in with: account name and password, sent with requests to
 * the server. One instance lives in AppSession; a login sets it (app.login.CashierLogin).
 */
public class LoginAccount {

    private String account = "";
    private String password = "";

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** A usable account has both a name and a password. */
    public boolean isCorrect() {
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
    }
}

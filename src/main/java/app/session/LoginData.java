package app.session;

import cn.valririo.www.vo.SdkCashier;

/**
 * Who is logged in at the till: the cashier, whose permissions the screens check, and when the login
 * happened ("yyyy-MM-dd HH:mm:ss"). Until a cashier logs in there is no cashier.
 */
public class LoginData {

    private SdkCashier loginCashier;
    private String loginDatetime;

    public SdkCashier getLoginCashier() {
        return loginCashier;
    }

    public void setLoginCashier(SdkCashier loginCashier) {
        this.loginCashier = loginCashier;
    }

    public String getLoginDatetime() {
        return loginDatetime;
    }

    public void setLoginDatetime(String loginDatetime) {
        this.loginDatetime = loginDatetime;
    }
}

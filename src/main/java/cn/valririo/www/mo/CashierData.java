package cn.valririo.www.mo;

import java.io.Serializable;

import cn.valririo.www.vo.SdkCashier;

/**
 * The data of the cashier logged in on this device: who it is and when the login happened
 * ("yyyy-MM-dd HH:mm:ss"). AppSession.cashierData holds it.
 */
public class CashierData implements Serializable {
    private static final long serialVersionUID = 1L;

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

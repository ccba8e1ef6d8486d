package app.session;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.valririo.www.vo.SdkCategoryOption;

/**
 * The state of the current session: the store account logged in, the store, and the rules that
 * read a scanned payment code.
 */
public class AppSession {

    /** The session object, for the members read through an instance. */
    public static final AppSession instance = new AppSession();

    /** The configuration the product queries are handed. */
    public final AppConfig config = new AppConfig();

    /** The account logged in; one object under both names. */
    public static final LoginAccount loginAccount = new LoginAccount();
    public static final LoginAccount account = loginAccount;

    /** The store the account belongs to. */
    public static long storeUid;

    /** Payment code types returned by getPayCodeType. */
    private static final String PAY_CODE_WECHAT = "wexin";
    private static final String PAY_CODE_ALIPAY = "alipay";
    private static final String PAY_CODE_UNIONPAY = "unionpay";
    private static final String PAY_CODE_OTHER = "other";

    /**
     * The wallet a customer's payment code belongs to, from its digits: WeChat codes are 18 digits
     * starting 10 to 15, Alipay codes 16 to 24 digits starting 25 to 30, UnionPay codes 19 digits
     * starting 62. Anything else (a member code, a ticket, text) is "other".
     */
    public static String getPayCodeType(String code) {
        if (code == null || !code.matches("\\d+")) {
            return PAY_CODE_OTHER;
        }
        int length = code.length();
        int prefix = length >= 2 ? Integer.parseInt(code.substring(0, 2)) : -1;
        if (length == 18 && prefix >= 10 && prefix <= 15) {
            return PAY_CODE_WECHAT;
        }
        if (length >= 16 && length <= 24 && prefix >= 25 && prefix <= 30) {
            return PAY_CODE_ALIPAY;
        }
        if (length == 19 && prefix == 62) {
            return PAY_CODE_UNIONPAY;
        }
        return PAY_CODE_OTHER;
    }

    /** The type of a scanned code, as getPayCodeType reads it. */
    public static String getCodeType(String code) {
        return getPayCodeType(code);
    }

    /** Whether a weighing scale is used with this app. */
    public static boolean isScaleEnabled() {
        return AppConfig.scaleEnabled;
    }

    /** Which product cache a product search reads; the app keeps one. */
    public enum ProductCacheEntry {
        DEFAULT
    }

    /** The category options under each category uid (its sub-categories). */
    public static Map<Long, List<SdkCategoryOption>> categoryOptions = new HashMap<>();

    /** Who is logged in at the till; cashierData is the same object. */
    public static final LoginData loginData = new LoginData();
    public static final LoginData cashierData = loginData;

    /** Whether the cashier logged in holds the permission authUid. */
    public static boolean hasAuth(long authUid) {
        return loginData.getLoginCashier().hasAuth(authUid);
    }

    public static long getCashierUid() {
        return loginData.getLoginCashier().getUid();
    }
}

package app.session;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.garravan.valririo.checkout.domain.PassProduct;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SdkProductBrand;
import cn.valririo.www.mo.SdkUsbInfo;
import cn.valririo.www.mo.couponPaySwitch.V2.UsePrepareCouponV2;
import cn.valririo.www.otto.DeviceEvent;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCategoryOption;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkGuider;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkUser;
import cn.valririo.www.vo.SdkUserOption;
import dao.ProductManager;
import device.DeviceInfoProvider;
import printengine.BasePrinter;
import service.CouponUsageV2;

/**
 * The state of the current session: the store account logged in, the store, and the rules that
 * read a scanned payment code.
 */
public class AppSession {

    /** The session object, for the members read through an instance. */
    public static final AppSession instance = new AppSession();

    /** The configuration the product queries are handed. */
    public final AppConfig config = new AppConfig();

    /** What the current sale has worked out (coupon calculations and amounts). */
    public final SessionState state = new SessionState();

    /** What the screens in use share (label print products, the product list filter). */
    public static final CurrentSale current = new CurrentSale();

    /** The sale being made at the gate (cart lines, search condition, entered prices). */
    public static final SellingData sellingData = new SellingData();

    /** The cart lines of that sale. */
    public static final List<Product> cartProducts = sellingData.cart.list;

    /** The work on sellingData: ticket uid, lines, member discount, recalculation. */
    public static final SellingSession sellingSession = new SellingSession();

    /** The cart of the current sale and its stock check. */
    public static final ProductCache productCache = new ProductCache();

    /** The store's product brands, loaded after login. */
    public static List<SdkProductBrand> productBrands = new ArrayList<>();

    /** The current prices entered this session, by product uid. */
    public static final Map<Long, BigDecimal> enteredCurrentPrices = new HashMap<>();

    /** Which product fields a keyword search looks in (ProductManager.SEARCH_* bits). */
    public static int searchOption = ProductManager.SEARCH_NAME | ProductManager.SEARCH_BARCODE | ProductManager.SEARCH_PINYIN;

    public static int getSearchOption() {
        return searchOption;
    }

    /** A current-price product whose price was entered this session is sold at that price. */
    public static boolean skipCurrentPriceInput(SdkProduct sdkProduct) {
        return enteredCurrentPrices.containsKey(sdkProduct.getUid());
    }

    /** The quantity a product is added with: one. */
    public static BigDecimal getDefaultQty(SdkProduct sdkProduct) {
        return BigDecimal.ONE;
    }

    /** The account logged in; one object under both names. */
    public static final LoginAccount loginAccount = new LoginAccount();
    public static final LoginAccount account = loginAccount;

    /** The store the account belongs to. */
    public static long storeUid;

    /** The device the login was made from. */
    public static DeviceInfoProvider.DeviceInfo deviceInfo;

    /** The store's guiders and pass products, read from the database at login (CacheCleaner). */
    public static List<SdkGuider> sdkGuiders = new ArrayList<>();
    public static List<PassProduct> passProducts = new ArrayList<>();

    /** Counts of the messages waiting for the cashier. */
    public static final MessageData messageData = new MessageData();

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

    /** The pay method of a payment code type (getPayCodeType); null for "other". */
    public static SdkCustomerPayMethod getPayMethodByType(String payCodeType) {
        switch (payCodeType) {
            case PAY_CODE_WECHAT:
                return SdkCustomerPayMethod.getSdkCustomerPayMethodWithCode(SdkCustomerPayMethod.CODE_WECHAT);
            case PAY_CODE_ALIPAY:
                return SdkCustomerPayMethod.getSdkCustomerPayMethodWithCode(SdkCustomerPayMethod.CODE_ALIPAY);
            case PAY_CODE_UNIONPAY:
                return SdkCustomerPayMethod.getSdkCustomerPayMethodWithCode(SdkCustomerPayMethod.CODE_UNIONPAY);
            default:
                return null;
        }
    }

    /** Whether a weighing scale is used with this app. */
    public static boolean isScaleEnabled() {
        return AppConfig.scaleEnabled;
    }

    /** Re-totals the current sale: the use amounts of the group-buy coupons now in use. */
    public void recalculate() {
        BigDecimal couponAmount = BigDecimal.ZERO;
        for (UsePrepareCouponV2 coupon : CouponUsageV2.INSTANCE.getUsedCoupons()) {
            BigDecimal useAmount = coupon.getPrepareCoupon().getCouponUseAmount();
            if (useAmount != null) {
                couponAmount = couponAmount.add(useAmount);
            }
        }
        state.couponAmount = couponAmount;
    }

    /** The store's profile (address, phone, company the receipts print); null until known. */
    public static SdkUser sdkUser;

    /** The account logged in; null until a login. */
    public static SdkUser loginUser;

    /** The user working the till, whose permissions (e.g. viewing product photos) apply; null until known. */
    public static SdkUser currentUser;

    /** The store's options; null until known. */
    public static SdkUserOption userOption;

    /** The USB devices known to the app: stored ones plus attached ones (PrinterSetup.refreshUsbDevices). */
    public static List<SdkUsbInfo> usbInfos;

    /** The printers the print engine prints on. */
    public static List<BasePrinter> printerDevices = new ArrayList<>();

    /** The cashier the receipts name. */
    public static Object currentCashier;

    /** The last connection state (DeviceEvent type) of each device, by "device:index". */
    public static final Map<String, Integer> deviceStates = new ConcurrentHashMap<>();

    /** Records the connection state a device event reports. */
    public static void updateDeviceState(DeviceEvent event) {
        deviceStates.put(event.getDevice() + ":" + event.getIndex(), event.getType());
    }

    /** Which product cache a product search reads; the app keeps one. */
    public enum ProductCacheEntry {
        DEFAULT
    }

    /** The category options under each category uid (its sub-categories). */
    public static Map<Long, List<SdkCategoryOption>> categoryOptions = new HashMap<>();

    /**
     * Who is logged in at the till and since when. Leaving the gate settings sets it again from the
     * login stored on the device (null when there is none).
     */
    public static LoginData cashierData = new LoginData();

    /** Whether a cashier is logged in and holds the permission authUid. */
    public static boolean hasAuth(long authUid) {
        SdkCashier cashier = cashierData == null ? null : cashierData.getLoginCashier();
        return cashier != null && cashier.hasAuth(authUid);
    }

    /** The logged-in cashier's uid; 0 when none is logged in. */
    public static long getCashierUid() {
        SdkCashier cashier = cashierData == null ? null : cashierData.getLoginCashier();
        return cashier == null ? 0 : cashier.getUid();
    }
}

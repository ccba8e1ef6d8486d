package api;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import app.session.AppSession;
import cn.valririo.www.util.AppSettings;

/**
 * The POS server's addresses and the parameters every request carries. The server address is a
 * setting (AppSettings.getServerUrl); the fields below are derived from it when this class loads
 * and again on load(), which ApiClient.prepare calls before a request is built.
 * The http., common., service. and app.api. ApiConstants of the callers are this class.
 */
public class ApiConstants {

    /** The server root without a trailing slash, e.g. "http://127.0.0.1:8080". */
    public static String hostUrl;
    /** The server root the print engine is given. */
    public static String apiHost;
    /** The root the product and customer images are served from. */
    public static String imageHost;
    /** The server root with a trailing slash; paths joined to it start with "pos/". */
    public static String baseUrl;
    /** The root of the POS interfaces, "<server>/pos/v1/". */
    public static String apiBaseUrl;
    public static String BASE_URL;
    /** Prefix of an image path the server sends. */
    public static String imageBaseUrl;

    /**
     * The parameters every request starts from: the account the app is logged in with, read when
     * the map is copied into a request, so a later login is sent without reloading anything.
     */
    public static final Map<String, Object> baseParams = new AccountParams<>();
    public static final Map<String, Object> COMMON_PARAMS = baseParams;
    public static final Map<String, String> DEFAULT_PARAMS = new AccountParams<>();

    static {
        load();
    }

    /** Derives every address from the server address in the settings. */
    public static void load() {
        String host = AppSettings.getServerUrl();
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        hostUrl = host;
        apiHost = host;
        imageHost = host;
        baseUrl = host + "/";
        apiBaseUrl = host + "/pos/v1/";
        BASE_URL = apiBaseUrl;
        imageBaseUrl = host + "/";
    }

    /** base and path joined by exactly one slash. */
    public static String buildUrl(String base, String path) {
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return base + "/" + path;
    }

    /** path under the POS interfaces' root. */
    public static String buildUrl(String path) {
        return buildUrl(apiBaseUrl, path);
    }

    public static String getImageUrlPrefix() {
        return imageBaseUrl;
    }

    private static class AccountParams<V> extends AbstractMap<String, V> {
        @Override
        @SuppressWarnings("unchecked")
        public Set<Entry<String, V>> entrySet() {
            V account = (V) AppSession.loginAccount.getAccount();
            return Collections.singletonMap("account", account).entrySet();
        }
    }
}

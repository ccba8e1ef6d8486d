package app.retail;

/**
 * The store's retail switches that the login sets: whether online ordering (orders placed with
 * the store's supplier from the app) is on.
 */
public class RetailMode {

    public static boolean onlineOrderEnabled = false;

    public static boolean isOnlineOrderEnabled() {
        return onlineOrderEnabled;
    }
}

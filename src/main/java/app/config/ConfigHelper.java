package app.config;

import app.session.AppConfig;

/**
 * Reads settings out of the session's configuration for the product queries. config.ConfigHelper
 * and helper.ConfigHelper name this same class.
 */
public class ConfigHelper {

    /** Whether case (packing) products are left out of product lists and counts. */
    public static boolean hideCaseProduct(AppConfig config) {
        return config.hideCaseProduct;
    }
}

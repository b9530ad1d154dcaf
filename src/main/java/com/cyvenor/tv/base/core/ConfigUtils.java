package com.cyvenor.tv.base.core;

/**
 * Build form switches read from the app's flavor.
 */
public class ConfigUtils {

    /**
     * The simple (lite) build of the client: the OS_LITE flavor.
     */
    public static boolean isSimpleVersion() {
        return "OS_LITE".equalsIgnoreCase(AppUtils.getFlavor());
    }
}

package com.cyvenor.nunai.hotfix.network;

/**
 * 补丁接口地址
 */
public class UrlConstants {

    /**
     * The patch server's domain; the setting cyvenor.api.host (a system property) replaces it.
     */
    public static final String DEFAULT_DOMAIN = "https://hotfix.cyvenor.com";

    private static final String PATCH_INFO_PATH = "/hotfix/v1/patchInfo";

    public static String getPatchInfoAddUrl() {
        return getPatchInfoAddUrl(System.getProperty("cyvenor.api.host", DEFAULT_DOMAIN));
    }

    public static String getPatchInfoAddUrl(String domain) {
        if (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        return domain + PATCH_INFO_PATH;
    }
}

/*
 * Supplies per-flavor default app credentials and decodes app keys stored in triple Base64 form.
 */
package com.cyvenor.tv.adapter.config;

import android.util.Base64;

import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;

import java.io.UnsupportedEncodingException;

public class OtherAppInfoUtil {
    private static final int OTHER_APP_KEY_ENCODE_COUNT = 3;
    private static final String DEFAULT_LETV_APP_ID = "YOUR_LETV_APP_ID";
    private static final String DEFAULT_LETV_APP_SECRET = "YOUR_LETV_APP_SECRET";

    /**
     * 获取default letv app id信息
     */
    public static String getDefaultAppId() {
        // Only one flavor gets a non-empty value; any other flavor, or an empty one, gets an empty
        // string.
        if (StringUtils2.isStringEmpty(AppUtils.getFlavor())) {
            return "";
        }
        switch (AppUtils.getFlavor()) {
            case "LETV":
                return DEFAULT_LETV_APP_ID;
            default:
                return "";
        }
    }

    /**
     * 获取default letv app secret信息
     */
    public static String getDefaultAppSecret() {
        if (StringUtils2.isStringEmpty(AppUtils.getFlavor())) {
            return "";
        }
        switch (AppUtils.getFlavor()) {
            case "LETV":
                return DEFAULT_LETV_APP_SECRET;
            default:
                return "";
        }
    }

    /**
     * appkey信息解析函数，Base64解码三次
     */
    public static String decodeOtherAppKey(String value) {
        // Each pass decodes the previous pass's output with flag 0 (Base64.DEFAULT), so the stored
        // value must be the key Base64-encoded three times. Empty input skips decoding and returns
        // null; malformed input makes Base64.decode throw IllegalArgumentException, which is not
        // caught here.
        byte[] key = null;
        if (!StringUtils2.isStringEmpty(value)) {
            key = value.getBytes();
            for (int i = 0; i < OTHER_APP_KEY_ENCODE_COUNT; i++) {
                key = Base64.decode(key, 0);
            }
        }
        if (key != null) {
            try {
                // Every Java platform must support UTF-8, so the catch branch cannot be reached in
                // practice.
                return new String(key, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

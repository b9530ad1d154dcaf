package com.cyvenor.tv.ad.library.network.basehttp;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters, in the order they were put; buildParameter gives them as a URL-encoded
 * query or form body.
 */
public class MgtvBaseParameter extends LinkedHashMap<String, String> {

    public String put(String key, Object value) {
        return put(key, value == null ? null : value.toString());
    }

    /**
     * Called once when a request is made; subclasses put their fields here.
     */
    public MgtvBaseParameter combineParams() {
        return this;
    }

    public String buildParameter() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}

package com.cyvenor.tv.base.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数. Subclasses put their fields in combineParams; GET sends them as the query string, a
 * key-value POST as the form body.
 */
public class RequestParams extends HashMap<String, String> {

    public String put(String key, Object value) {
        return put(key, value == null ? null : String.valueOf(value));
    }

    /**
     * A null value is kept as the empty string, as buildParameter sends it: a key-value POST hands
     * this map to Volley as the form body, which refuses null values.
     */
    @Override
    public String put(String key, String value) {
        return super.put(key, value == null ? "" : value);
    }

    /**
     * 组合参数
     */
    public RequestParams combineParams() {
        return this;
    }

    /**
     * 构建 key=value&key2=value2 形式的参数, 值经过 URL 编码; null 值作为空串.
     */
    public String buildParameter() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

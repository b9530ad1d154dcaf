/* Stand-in for the XUL framework's HTTP request: method, address and query parameters. */
package com.dalnorix.xulapp.http;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class XulHttpRequest {
    public String method = "get";
    public String url;
    public String path;
    public Map<String, String> queries;
    public byte[] body;

    public XulHttpRequest(String url) {
        this.url = url;
        this.path = url;
    }

    public XulHttpRequest addQueryString(String key, String value) {
        if (queries == null) {
            queries = new LinkedHashMap<String, String>();
        }
        queries.put(key, value);
        return this;
    }

    /** The address with the query parameters appended. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(url);
        if (queries != null) {
            char sep = url.indexOf('?') < 0 ? '?' : '&';
            try {
                for (Map.Entry<String, String> e : queries.entrySet()) {
                    sb.append(sep).append(e.getKey()).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "utf-8"));
                    sep = '&';
                }
            } catch (Exception ignored) {
            }
        }
        return sb.toString();
    }
}

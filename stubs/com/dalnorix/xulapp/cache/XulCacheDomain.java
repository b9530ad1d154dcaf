/* Stand-in for the XUL framework's cache domain: values kept by key for as long as the process runs. */
package com.dalnorix.xulapp.cache;

import java.util.concurrent.ConcurrentHashMap;

public class XulCacheDomain {
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<String, Object>();

    public boolean put(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public Object get(String key) {
        return values.get(key);
    }
}

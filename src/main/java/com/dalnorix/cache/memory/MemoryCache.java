package com.dalnorix.cache.memory;

import java.util.Collection;

/**
 * Interface for memory cache
 */
public interface MemoryCache {
    /**
     * Get value from cache
     */
    Object get(String key);

    /**
     * Put value into cache by specified key
     */
    boolean put(String key, Object data);

    /**
     * Removes the entry stored under key; what is returned is left to the implementation.
     */
    Object remove(String key);

    /**
     * Clear cache
     */
    void clear();

    /**
     * Return all cached keys
     */
    Collection<String> keys();
}

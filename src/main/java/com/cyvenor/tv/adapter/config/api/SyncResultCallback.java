package com.cyvenor.tv.adapter.config.api;

/**
 * Result of a config value fetched on demand.
 */
public interface SyncResultCallback<V> {
    void onResult(boolean result, V info);
}

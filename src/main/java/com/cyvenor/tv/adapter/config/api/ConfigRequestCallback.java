package com.cyvenor.tv.adapter.config.api;

/**
 * Fetches a config value on demand for ConfigManager.
 */
public interface ConfigRequestCallback {
    <V> void request(ConfigSyncReqTag tag, SyncResultCallback<V> callback);
}

package com.cyvenor.tv.adapter.config.api;

/**
 * The config values ConfigManager can fetch on demand.
 */
public enum ConfigSyncReqTag {
    TAG_AB_TEST
}

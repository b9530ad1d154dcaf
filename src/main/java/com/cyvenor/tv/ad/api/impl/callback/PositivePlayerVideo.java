package com.cyvenor.tv.ad.api.impl.callback;

/**
 * The main video whose play position NotifyTimeManager watches.
 */
public interface PositivePlayerVideo {
    int getCurrentPosition();
}

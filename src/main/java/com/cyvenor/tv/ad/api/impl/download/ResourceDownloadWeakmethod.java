package com.cyvenor.tv.ad.api.impl.download;

/**
 * Told when an ad resource download ends, with the time it took in ms.
 */
public interface ResourceDownloadWeakmethod {
    void onResourcePrepared(long cost);

    void onResourceError(long cost);
}

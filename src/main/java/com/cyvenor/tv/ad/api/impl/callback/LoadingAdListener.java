/*
 * Tells the app either that there is no loading ad, with an AdError, or hands it a widget whose
 * view to show.
 */
package com.cyvenor.tv.ad.api.impl.callback;

import com.cyvenor.tv.ad.api.impl.error.AdError;

public interface LoadingAdListener {
    void onNoAD(AdError adError);

    void onADGenerate(ILoadingAdWidget widget);
}

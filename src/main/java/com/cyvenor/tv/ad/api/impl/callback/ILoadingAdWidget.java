package com.cyvenor.tv.ad.api.impl.callback;

import android.view.View;

/**
 * A loading ad ready to be put on the loading screen.
 */
public interface ILoadingAdWidget {
    View getView();
}

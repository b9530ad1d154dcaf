/*
 * Callbacks reporting a loaded bitmap with its view, and a view that is ready.
 */
package com.cyvenor.tv.sdk.templateview.listener;

import android.graphics.Bitmap;
import android.view.View;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap, View view);

    void onViewReady(View view);
}

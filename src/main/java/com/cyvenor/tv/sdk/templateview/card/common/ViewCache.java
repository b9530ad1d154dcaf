/*
 * Lazily created process-wide holder of one view; getInstance builds it under a class lock so
 * concurrent first calls share one instance, and clear drops the view.
 */
package com.cyvenor.tv.sdk.templateview.card.common;

import android.view.View;

public class ViewCache {
    private static ViewCache instance;
    private View cachedView;

    private ViewCache() {
    }

    public static ViewCache getInstance() {
        synchronized(ViewCache.class) {
            if (instance == null) {
                instance = new ViewCache();
            }
            return instance;
        }
    }

    public synchronized void clear() {
        this.cachedView = null;
    }
}

/*
 * Wraps one registered view and switches it between drawing only its skeleton and drawing fully.
 * The constructor sets the flag without a redraw. showSkeleton always invalidates. hideSkeleton
 * invalidates only when the view was showing the skeleton.
 */
package com.cyvenor.tv.lib.baseview.element.manager;

import com.cyvenor.tv.lib.baseview.element.UnionElementView;

public class CacheEntry {
    private UnionElementView view;

    CacheEntry(UnionElementView unionElementView, boolean justShowSkeleton) {
        this.view = unionElementView;
        this.view.setJustShowSkeleton(justShowSkeleton);
    }

    public UnionElementView getView() {
        return this.view;
    }

    public void showSkeleton() {
        this.view.setJustShowSkeleton(true);
        this.view.invalidate();
    }

    public void hideSkeleton() {
        if (!this.view.isJustShowSkeleton()) {
            return;
        }
        this.view.setJustShowSkeleton(false);
        this.view.invalidate();
    }
}

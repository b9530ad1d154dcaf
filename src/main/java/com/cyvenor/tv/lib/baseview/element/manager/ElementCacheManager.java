package com.cyvenor.tv.lib.baseview.element.manager;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks UnionElementViews for each owner (a Fragment or a Context) and switches their
 * skeleton-only mode as owners attach and detach.
 */
public class ElementCacheManager {
    public static ElementCacheManager instance;
    private ElementCacheCallback callback;
    private Map<String, List<CacheEntry>> cachedElements = new HashMap();
    // Per owner: whether views registered now start out showing only their skeleton
    private Map<String, Boolean> skeletonStates = new HashMap();

    public interface ElementCacheCallback {
        void onAttachContext(Context context);

        void onAttachFragment(Fragment fragment);

        void onDetachContext(Context context);

        void onDetachFragment(Fragment fragment);
    }

    private static class SingletonHolder {
        private static ElementCacheManager INSTANCE = new ElementCacheManager();
    }

    private ElementCacheManager() {
    }

    /**
     * The holder creates the instance on first use, and the public field is filled from it.
     */
    public static ElementCacheManager getInstance() {
        if (instance == null) {
            instance = SingletonHolder.INSTANCE;
        }
        return instance;
    }

    public void setCallback(ElementCacheCallback elementCacheCallback) {
        this.callback = elementCacheCallback;
    }

    public void attachToFragment(UnionElementView unionElementView, Fragment fragment) {
        if (unionElementView == null) {
            return;
        }
        // A null fragment gives a null key, so nothing is registered.
        String keyOf = keyOf(fragment);
        if (StringUtils2.isEmpty(keyOf)) {
            return;
        }
        registerView(unionElementView, keyOf);
    }

    public void attachToContext(UnionElementView unionElementView, Context context) {
        if (unionElementView == null) {
            return;
        }
        String keyOf = keyOf(context);
        if (StringUtils2.isEmpty(keyOf)) {
            return;
        }
        registerView(unionElementView, keyOf);
    }

    /**
     * The callback runs even for owners with no views. The skeleton state changes only for owners
     * that are already known.
     */
    public void onContextAttached(Context context) {
        if (context == null) {
            return;
        }
        ElementCacheCallback elementCacheCallback = this.callback;
        if (elementCacheCallback != null) {
            elementCacheCallback.onAttachContext(context);
        }
        markActive(keyOf(context));
    }

    public void onFragmentAttached(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        ElementCacheCallback elementCacheCallback = this.callback;
        if (elementCacheCallback != null) {
            elementCacheCallback.onAttachFragment(fragment);
        }
        markActive(keyOf(fragment));
    }

    /**
     * Detaching clears the owner's skeleton flag and shows full content on all of its views.
     */
    public void onContextDetached(Context context) {
        if (context == null) {
            return;
        }
        String keyOf = keyOf(context);
        ElementCacheCallback elementCacheCallback = this.callback;
        if (elementCacheCallback != null) {
            elementCacheCallback.onDetachContext(context);
        }
        restoreViews(keyOf);
    }

    public void onFragmentDetached(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        String keyOf = keyOf(fragment);
        ElementCacheCallback elementCacheCallback = this.callback;
        if (elementCacheCallback != null) {
            elementCacheCallback.onDetachFragment(fragment);
        }
        restoreViews(keyOf);
    }

    /**
     * Forces skeleton mode on the current views only. The stored state is left as it is, so views
     * registered later still follow it.
     */
    public void showFragmentSkeleton(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        List<CacheEntry> list = this.cachedElements.get(keyOf(fragment));
        if (list == null) {
            return;
        }
        for (CacheEntry cacheEntry : list) {
            if (cacheEntry != null) {
                cacheEntry.showSkeleton();
            }
        }
    }

    public void detachFromFragment(Fragment fragment, UnionElementView unionElementView) {
        if (unionElementView == null) {
            return;
        }
        String keyOf = keyOf(fragment);
        if (StringUtils2.isEmpty(keyOf)) {
            return;
        }
        unregisterView(keyOf, unionElementView);
    }

    public void detachFromContext(Context context, UnionElementView unionElementView) {
        if (unionElementView == null) {
            return;
        }
        String keyOf = keyOf(context);
        if (StringUtils2.isEmpty(keyOf)) {
            return;
        }
        unregisterView(keyOf, unionElementView);
    }

    /**
     * Drops both the views and the state, so the next registration for this owner starts in
     * skeleton mode again.
     */
    public void removeFragment(Fragment fragment) {
        String keyOf = keyOf(fragment);
        this.cachedElements.remove(keyOf);
        this.skeletonStates.remove(keyOf);
    }

    public void removeContext(Context context) {
        String keyOf = keyOf(context);
        this.cachedElements.remove(keyOf);
        this.skeletonStates.remove(keyOf);
    }

    public void clear() {
        this.cachedElements.clear();
        this.skeletonStates.clear();
        // The callback is dropped too and must be set again after clear().
        this.callback = null;
    }

    /**
     * The first registration for an owner starts in skeleton mode. Later ones take the stored
     * state. A view registered again replaces its old entry, so a view never appears twice.
     */
    private void registerView(UnionElementView unionElementView, String str) {
        List<CacheEntry> list;
        if (this.cachedElements.containsKey(str)) {
            list = this.cachedElements.get(str);
        } else {
            List<CacheEntry> arrayList = new ArrayList<>();
            this.cachedElements.put(str, arrayList);
            list = arrayList;
        }
        if (list == null) {
            return;
        }
        boolean justShowSkeleton = false;
        if (!this.skeletonStates.containsKey(str)) {
            justShowSkeleton = true;
            this.skeletonStates.put(str, true);
        } else {
            justShowSkeleton = this.skeletonStates.get(str).booleanValue();
        }
        CacheEntry findEntry = findEntry(unionElementView, list);
        if (findEntry != null) {
            list.remove(findEntry);
        }
        list.add(new CacheEntry(unionElementView, justShowSkeleton));
    }

    // Owners are keyed by their hash code as text
    private String keyOf(Object obj) {
        // A null owner gives a null key, which callers treat as "no owner".
        if (obj == null) {
            return null;
        }
        // Distinct owners with equal hash codes share one key and one list of views.
        return String.valueOf(obj.hashCode());
    }

    private void unregisterView(String str, UnionElementView unionElementView) {
        List<CacheEntry> list = this.cachedElements.get(str);
        if (list == null) {
            return;
        }
        CacheEntry findEntry = findEntry(unionElementView, list);
        if (findEntry != null) {
            list.remove(findEntry);
        }
    }

    private CacheEntry findEntry(UnionElementView unionElementView, List<CacheEntry> list) {
        for (CacheEntry cacheEntry : list) {
            // Views are matched by identity, not by equals().
            if (cacheEntry != null && unionElementView == cacheEntry.getView()) {
                return cacheEntry;
            }
        }
        return null;
    }

    /**
     * Unknown keys are not created here; registration sets up their state.
     */
    private void markActive(String str) {
        if (this.skeletonStates.containsKey(str)) {
            this.skeletonStates.put(str, true);
        }
    }

    /**
     * Owners with no registered views are left untouched, including their state.
     */
    private void restoreViews(String str) {
        List<CacheEntry> list = this.cachedElements.get(str);
        if (list == null) {
            return;
        }
        if (this.skeletonStates.containsKey(str)) {
            // False means views registered after this show full content straight away.
            this.skeletonStates.put(str, false);
        }
        for (CacheEntry cacheEntry : list) {
            if (cacheEntry != null) {
                cacheEntry.hideSkeleton();
            }
        }
    }
}

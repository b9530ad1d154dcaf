/*
 * Tracks views per owning Fragment or Context and controls whether they draw only a skeleton as
 * their owners attach and detach. Views are stored per owner key as CacheEntry lists in
 * cachedElements. skeletonStates holds the flag handed to views registered later. An owner's first
 * registration starts its views as skeletons. Detaching the owner reveals its current views and
 * makes later ones draw fully. Re-attaching sets the flag back to skeleton, for newly registered
 * views only. removeFragment and removeContext drop an owner's state entirely.
 */
package com.cyvenor.tv.lib.baseview.element.manager;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementCacheManager {
    /**
     * Public and mutable. getInstance fills it lazily from the holder, so a direct read before the
     * first getInstance call gives null.
     */
    public static ElementCacheManager instance;
    /**
     * Optional hook told of each owner attach and detach before the manager updates its own state;
     * clear resets it to null.
     */
    private ElementCacheCallback callback;
    /**
     * A view appears at most once per owner list, because registerView replaces any existing entry
     * for the same view object.
     */
    private Map<String, List<CacheEntry>> cachedElements = new HashMap();
    // Per owner: whether views registered now start out showing only their skeleton
    private Map<String, Boolean> skeletonStates = new HashMap();

    public interface ElementCacheCallback {
        void onAttachContext(Context context);

        void onAttachFragment(Fragment fragment);

        void onDetachContext(Context context);

        void onDetachFragment(Fragment fragment);
    }

    /**
     * The JVM initialises the holder, and so builds INSTANCE, on the first getInstance call that
     * reads it.
     */
    private static class SingletonHolder {
        private static ElementCacheManager INSTANCE = new ElementCacheManager();
    }

    private ElementCacheManager() {
    }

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
        // Owners without a key are ignored, so the view is not registered.
        String ownerKey = keyOf(fragment);
        if (StringUtils2.isEmpty(ownerKey)) {
            return;
        }
        registerView(unionElementView, ownerKey);
    }

    public void attachToContext(UnionElementView unionElementView, Context context) {
        if (unionElementView == null) {
            return;
        }
        String ownerKey = keyOf(context);
        if (StringUtils2.isEmpty(ownerKey)) {
            return;
        }
        registerView(unionElementView, ownerKey);
    }

    public void onContextAttached(Context context) {
        if (context == null) {
            return;
        }
        // The callback hears of the attach first. markActive then changes only owners already
        // registered, so a first attach leaves skeletonStates untouched.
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

    public void onContextDetached(Context context) {
        if (context == null) {
            return;
        }
        // The key is computed before the callback runs, and the owner's views are revealed
        // afterwards.
        String ownerKey = keyOf(context);
        ElementCacheCallback elementCacheCallback = this.callback;
        if (elementCacheCallback != null) {
            elementCacheCallback.onDetachContext(context);
        }
        restoreViews(ownerKey);
    }

    public void onFragmentDetached(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        String ownerKey = keyOf(fragment);
        ElementCacheCallback elementCacheCallback = this.callback;
        if (elementCacheCallback != null) {
            elementCacheCallback.onDetachFragment(fragment);
        }
        restoreViews(ownerKey);
    }

    /**
     * Turns each current view of the fragment back to skeleton without touching skeletonStates, so
     * views registered later still follow the stored flag.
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

    /**
     * Removes only this view's entry; the owner's list and flag stay, even when the list becomes
     * empty.
     */
    public void detachFromFragment(Fragment fragment, UnionElementView unionElementView) {
        if (unionElementView == null) {
            return;
        }
        String ownerKey = keyOf(fragment);
        if (StringUtils2.isEmpty(ownerKey)) {
            return;
        }
        unregisterView(ownerKey, unionElementView);
    }

    public void detachFromContext(Context context, UnionElementView unionElementView) {
        if (unionElementView == null) {
            return;
        }
        String ownerKey = keyOf(context);
        if (StringUtils2.isEmpty(ownerKey)) {
            return;
        }
        unregisterView(ownerKey, unionElementView);
    }

    /**
     * Drops both the owner's views and its flag, so a later registration starts as skeleton again.
     * The views themselves keep whatever drawing state they had.
     */
    public void removeFragment(Fragment fragment) {
        String ownerKey = keyOf(fragment);
        this.cachedElements.remove(ownerKey);
        this.skeletonStates.remove(ownerKey);
    }

    public void removeContext(Context context) {
        String ownerKey = keyOf(context);
        this.cachedElements.remove(ownerKey);
        this.skeletonStates.remove(ownerKey);
    }

    /**
     * Also drops the callback, which must be set again before attach and detach notifications
     * reach it.
     */
    public void clear() {
        this.cachedElements.clear();
        this.skeletonStates.clear();
        this.callback = null;
    }

    private void registerView(UnionElementView unionElementView, String ownerKey) {
        List<CacheEntry> list;
        // containsKey is used so a list is created only for a new owner; lists are stored only
        // through this new ArrayList.
        if (this.cachedElements.containsKey(ownerKey)) {
            list = this.cachedElements.get(ownerKey);
        } else {
            list = new ArrayList<>();
            this.cachedElements.put(ownerKey, list);
        }
        if (list == null) {
            return;
        }
        boolean justShowSkeleton = false;
        // The first registration for an owner records true, so its views start as skeletons. Later
        // registrations reuse the stored flag, for example false after the owner's detach revealed
        // its views.
        if (!this.skeletonStates.containsKey(ownerKey)) {
            justShowSkeleton = true;
            this.skeletonStates.put(ownerKey, true);
        } else {
            justShowSkeleton = this.skeletonStates.get(ownerKey).booleanValue();
        }
        // Registering the same view object again replaces its entry with one built from the
        // current flag and moves it to the end of the list.
        CacheEntry entry = findEntry(unionElementView, list);
        if (entry != null) {
            list.remove(entry);
        }
        list.add(new CacheEntry(unionElementView, justShowSkeleton));
    }

    // Owners are keyed by their hash code as text
    private String keyOf(Object owner) {
        // A null owner gives a null key. Distinct owners with equal hash codes get the same key,
        // and so the same list and flag.
        if (owner == null) {
            return null;
        }
        return String.valueOf(owner.hashCode());
    }

    private void unregisterView(String ownerKey, UnionElementView unionElementView) {
        List<CacheEntry> list = this.cachedElements.get(ownerKey);
        if (list == null) {
            return;
        }
        CacheEntry entry = findEntry(unionElementView, list);
        if (entry != null) {
            list.remove(entry);
        }
    }

    /**
     * Matches by reference, not equals, and returns the first match or null.
     */
    private CacheEntry findEntry(UnionElementView unionElementView, List<CacheEntry> list) {
        for (CacheEntry cacheEntry : list) {
            if (cacheEntry != null && unionElementView == cacheEntry.getView()) {
                return cacheEntry;
            }
        }
        return null;
    }

    private void markActive(String ownerKey) {
        // Only owners that already have a flag change; it goes back to true so views registered
        // after a re-attach start as skeletons.
        if (this.skeletonStates.containsKey(ownerKey)) {
            this.skeletonStates.put(ownerKey, true);
        }
    }

    private void restoreViews(String ownerKey) {
        List<CacheEntry> list = this.cachedElements.get(ownerKey);
        // With no list for the owner nothing changes, not even the flag. Otherwise the flag
        // becomes false, so later views draw fully, and each current view is revealed.
        if (list == null) {
            return;
        }
        if (this.skeletonStates.containsKey(ownerKey)) {
            this.skeletonStates.put(ownerKey, false);
        }
        for (CacheEntry cacheEntry : list) {
            if (cacheEntry != null) {
                cacheEntry.hideSkeleton();
            }
        }
    }
}

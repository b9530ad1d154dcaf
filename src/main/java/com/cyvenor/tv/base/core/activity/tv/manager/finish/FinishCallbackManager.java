/*
 * Keeps FinishCallback pages in a singleton list; both methods lock the instance, so pages may
 * register and unregister from different threads.
 */
package com.cyvenor.tv.base.core.activity.tv.manager.finish;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages that can be asked to finish, kept while they live.
 */
public class FinishCallbackManager {
    private static final FinishCallbackManager instance = new FinishCallbackManager();
    private final List<FinishCallback> callbacks = new ArrayList<>();

    public static FinishCallbackManager getInstance() {
        return instance;
    }

    public synchronized void register(FinishCallback callback) {
        // Null and already registered pages are ignored, so each page is held at most once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void unregister(FinishCallback callback) {
        callbacks.remove(callback);
    }
}

package com.cyvenor.tv.base.core.activity.tv.manager.finish;

/**
 * A page that closes itself when the app asks its registered pages to finish.
 */
public interface FinishCallback {
    void onFinishRequested();

    /**
     * Higher values are asked first.
     */
    int getPriority();

    /**
     * A persistent page stays registered after it was asked to finish.
     */
    boolean isPersistent();
}

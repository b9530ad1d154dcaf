package com.cyvenor.tv.personal.callback;

/**
 * Base of the user pages' presenters. The page is held in view until the presenter is released;
 * results that arrive later are dropped.
 */
public abstract class BasePresenter2 {
    protected BaseCallback view;

    public void onDestroy() {
        view = null;
    }

    public void release() {
        onDestroy();
    }
}

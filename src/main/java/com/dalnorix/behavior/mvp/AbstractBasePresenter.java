package com.dalnorix.behavior.mvp;

/**
 * A module presenter bound to its view until it is detached; after that getView() is null and the
 * presenter's late answers are dropped.
 */
public abstract class AbstractBasePresenter<V> {
    /** The runtime subclass name, so each presenter logs under its own tag. */
    protected final String TAG = getClass().getSimpleName();
    private V view;

    public AbstractBasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void detach() {
        view = null;
    }
}

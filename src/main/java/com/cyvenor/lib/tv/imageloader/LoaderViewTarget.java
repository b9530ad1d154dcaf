package com.cyvenor.lib.tv.imageloader;

import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target bound to a view (Glide sizes the load from it and clears it with it); the loaded
 * resource is handed to onLoadSuccess. onLoadFailed can be overridden for failures.
 */
public abstract class LoaderViewTarget<T extends View, Z> extends ViewTarget<T, Z> {

    public LoaderViewTarget(T view) {
        super(view);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        onLoadSuccess(resource);
    }

    protected abstract void onLoadSuccess(Z resource);
}

package com.cyvenor.lib.tv.imageloader;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target bound to a view that hands the loaded resource to onResult; a failed load hands
 * on null.
 */
public abstract class SimpleViewTarget<T extends View, Z> extends CustomViewTarget<T, Z> {

    public SimpleViewTarget(T view) {
        super(view);
    }

    protected abstract void onResult(Z result);

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        onResult(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        onResult(null);
    }

    @Override
    protected void onResourceCleared(Drawable placeholder) {
    }
}

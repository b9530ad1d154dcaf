package com.cyvenor.tv.shortvideo.adapter;

import android.view.View;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;

/**
 * Holder of a short-video row item: when recycled it lets go of the picture its view shows.
 */
public abstract class ShortVideoViewHolder extends BaseViewHolder {

    public ShortVideoViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void release();

    protected void unbindView(View view) {
        if (view != null) {
            ImageLoader2.getInstance().clearView(view.getContext(), view);
        }
    }
}

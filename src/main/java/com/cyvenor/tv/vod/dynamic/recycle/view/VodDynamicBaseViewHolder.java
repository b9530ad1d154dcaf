/*
 * Base holder for dynamic VOD list items. The focus hooks and bindItem do nothing by default, and
 * each subclass must implement release to drop its own resources.
 */
package com.cyvenor.tv.vod.dynamic.recycle.view;

import android.content.Context;
import android.view.View;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.player.rect.listener.PlayerEventListener;

/**
 * VodDynamic Item 基类
 */
public abstract class VodDynamicBaseViewHolder extends BaseViewHolder {
    public VodDynamicBaseViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void focusIn() {

    }

    @Override
    public void focusOut() {

    }

    public void bindItem(Context context, IVodEpgBaseItem baseModel, boolean isFullVod, int pos, PlayerEventListener listener) {
    }

    public abstract void release();

    /**
     * Clears the element view, then asks the image loader to drop that view's requests. An
     * IllegalArgumentException from the loader is only printed, so release carries on. A null view
     * is skipped.
     */
    protected void releaseElementView(UnionElementView view) {
        if (view == null)
            return;
        view.clear();
        try {
            ImageLoader2.getInstance().clearView(view.getContext(), view);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}

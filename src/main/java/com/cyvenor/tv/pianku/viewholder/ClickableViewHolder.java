/*
 * Holder around a TitleOutVerView whose two-argument bind installs a fresh click listener
 * forwarding the bound item to onItemClick, so a recycled view reports its latest item; subclasses
 * that override that bind must call super to keep the listener.
 */
package com.cyvenor.tv.pianku.viewholder;

import android.view.View;

import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;

// 可点击事件的viewholder
public abstract class ClickableViewHolder<T> extends BaseViewHolder<T> {

    public TitleOutVerView titleView;

    public ClickableViewHolder(TitleOutVerView item) {
        super(item);
        titleView = item;
    }

    @Override
    public void bind(final T item, int position) {
        super.bind(item, position);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }

    // 专用于处理点击事件的方法
    protected abstract void onItemClick(T item);
}

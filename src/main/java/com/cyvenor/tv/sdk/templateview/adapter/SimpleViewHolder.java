/*
 * View holder that keeps its SimpleView in view and answers bindFragment by passing that view and
 * the fragment to bindUnionView.
 */
package com.cyvenor.tv.sdk.templateview.adapter;

import android.support.v4.app.Fragment;

import com.cyvenor.tv.sdk.templateview.item.SimpleView;

public class SimpleViewHolder<T extends SimpleView> extends UnionElementHolder {

    public final SimpleView view;

    public SimpleViewHolder(T itemView) {
        super(itemView);
        view = itemView;
    }

    @Override
    public void bindFragment(Fragment fragment) {
        bindUnionView(view, fragment);
    }
}

/*
 * Routes each RecyclerView bind to bindHolder, casting the holder to BaseViewHolder, which throws
 * ClassCastException for any other holder type; the default bindHolder does nothing.
 */
package com.cyvenor.tv.pianku.adapter;

import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.pianku.viewholder.BaseViewHolder;

public abstract class BaseHolderAdapter extends RecyclerView.Adapter {
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder)holder, position);
    }

    public void bindHolder(BaseViewHolder holder, int position) {

    }
}

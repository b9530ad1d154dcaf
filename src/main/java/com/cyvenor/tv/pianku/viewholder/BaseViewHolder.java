/*
 * Generic RecyclerView holder whose two bind overloads do nothing, so each subclass overrides
 * whichever overload its adapter calls, with or without a sub-position.
 */
package com.cyvenor.tv.pianku.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

// 最基础的viewholder
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T item, int position, int subPosition) {
        // 由子类实现具体的绑定逻辑
    }

    public void bind(T item, int position) {
        // 由子类实现具体的绑定逻辑
    }
}

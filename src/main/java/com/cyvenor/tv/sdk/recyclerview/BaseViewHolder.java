package com.cyvenor.tv.sdk.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a TvRecyclerAdapter: told when its item gains or loses focus, and given the list's
 * long press handler so that it can skip work while a key is held.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected LongPressHandler mLongPressHandler;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setLongPressHandler(LongPressHandler longPressHandler) {
        mLongPressHandler = longPressHandler;
    }

    public void focusIn() {
    }

    public void focusOut() {
    }

    public void hoverIn() {
    }

    public void hoverOut() {
    }
}

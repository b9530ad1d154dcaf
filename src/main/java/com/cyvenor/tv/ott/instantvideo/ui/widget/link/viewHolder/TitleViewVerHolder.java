package com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder;

import android.view.View;

import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;

/**
 * Vertical sub-topic title holder; its item view draws its own focus state.
 */
public class TitleViewVerHolder extends BaseViewHolder {

    public TitleViewVerHolder(View itemView) {
        super(itemView);
    }
}

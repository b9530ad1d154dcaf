package com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder;

import android.view.View;

import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;

/**
 * Horizontal sub-topic title holder; its item view draws its own focus state.
 */
public class TitleViewHorHolder extends BaseViewHolder {

    public TitleViewHorHolder(View itemView) {
        super(itemView);
    }
}

package com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder;

import android.view.View;

import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;

/**
 * Vertical video holder; its item view draws its own focus state.
 */
public class VideoListVerViewHolder extends BaseViewHolder {

    public VideoListVerViewHolder(View itemView) {
        super(itemView);
    }
}

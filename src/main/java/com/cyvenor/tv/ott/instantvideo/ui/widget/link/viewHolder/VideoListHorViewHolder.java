/*
 * Holds a horizontal video item view. Its focusIn and focusOut hooks are empty, so focus changes
 * do nothing at the holder level.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder;

import android.view.View;

import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;

public class VideoListHorViewHolder extends BaseViewHolder {

    public VideoListHorViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void focusIn() {

    }

    @Override
    public void focusOut() {

    }
}

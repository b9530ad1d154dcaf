/*
 * Setters through which the link list fills in and marks one video row.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item;

/**
 * A video in the link list.
 */
public interface IVideoItemView {
    void setTitle(String title);

    void setPostUrl(String url);

    void setVideoTime(String time);

    void setItemState(boolean isPlaying);

    void setMark(String mark, String markColor);

    void onViewRecycled();
}

package com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item;

/**
 * A sub-topic's title in the link list.
 */
public interface ITitleItemView {
    void setTitle(String title);

    /**
     * 0 normal, 1 focused, 2 selected, 3 playing.
     */
    void setItemState(int state);
}

package com.cyvenor.tv.ott.instantvideo.ui.widget.link.interf;

/**
 * A title of the link list got the focus.
 */
public interface OnItemSelectListener {
    void onSelect(int position);
}

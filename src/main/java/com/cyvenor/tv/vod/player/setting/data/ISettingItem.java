package com.cyvenor.tv.vod.player.setting.data;

/**
 * One row of the in-player setting menu. The view type picks the row's view: 1001 quality, 1002
 * episodes, 1003 horizontal video list, 1004 picture scale, 1005 skip head and tail, 1006 speed.
 */
public interface ISettingItem {
    int getViewType();

    String getName();

    /**
     * The position of the row's selected child.
     */
    int getSelectedChildPosition();

    void onChildSelected(int index);
}

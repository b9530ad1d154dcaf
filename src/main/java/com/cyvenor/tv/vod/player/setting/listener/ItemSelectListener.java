package com.cyvenor.tv.vod.player.setting.listener;

/**
 * A list's selected item changed; scrollTo asks the other list to follow.
 */
public interface ItemSelectListener {
    void onItemSelected(int index, boolean scrollTo);
}

/*
 * Operations on a player overlay view: show, hide, release, visibility query, child lookup by id,
 * and corner-label display.
 */
package com.cyvenor.tv.vod.player.rect.listener;

import android.view.View;

public interface PlayerOverlayView {
    void show();// 显示

    void hide();// 隐藏

    void release();// 销毁

    boolean isShowing();// 是否显示

    View getChildView(int id); // 获取其他view

    void showCornerLabel(String label, String type,String color,int isVip); // 设置角标信息
}

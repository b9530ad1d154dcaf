/*
 * Player function that builds the loading, buffering, menu and playback views, each receiving the
 * RelativeLayout UI container and returning the built View.
 */
package com.cyvenor.tv.sdk.playerframework.function;

import android.view.View;
import android.widget.RelativeLayout;

public interface UiFunction extends PlayerFunction {

    /**
     * 创建loading画面
     */
    public View buildLoadingView(RelativeLayout uiContainer);

    /**
     * 创建缓冲画面
     */
    public View buildBufferView(RelativeLayout uiContainer);

    /**
     * 构建菜单界面
     */
    public View buildMenuView(RelativeLayout uiContainer);

    /**
     * 构建播放界面
     */
    public View buildPlayBackView(RelativeLayout uiContainer);

}

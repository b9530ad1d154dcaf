/*
 * Implements the player menu listener with an empty body for every callback: menu show and hide,
 * quality, scaling, barrage settings, skipping head and tail, and feedback. A subclass or
 * anonymous instance therefore only overrides the callbacks it handles.
 */
package com.cyvenor.tv.vod.player.listener;

import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.control.PlayerEventListener;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

/**
 * 播放器窗体 监听器实现类
 */
public class PlayerEventAdapter implements PlayerEventListener.MenuListener {
    @Override
    public void onMenuShow() {
    }

    @Override
    public void onMenuHide() {
    }

    /*画质切换*/
    @Override
    public void onSwitchQuality(QualityInfo qualityInfo) {
    }

    /*比例切换*/
    @Override
    public void onSwitchScaling(AdjustType adjustType) {
    }

    /*弹幕设置*/
    @Override
    public void onBarrageSetting(boolean isOn) {

    }

    /*弹幕开关*/
    @Override
    public void onSwitchBarrage(boolean isOn) {

    }

    /*跳过片头片尾*/
    @Override
    public void onSkipHeadAndTail(boolean isOn) {

    }

    /*意见反馈*/
    @Override
    public void onFeedback() {

    }
}

package com.cyvenor.tv.vod.player.setting.listener;

import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;

/**
 * What the in-player setting menu tells the player: shown, hidden, and each pick.
 */
public interface MenuEventListener {
    void onMenuShow();

    void onMenuHide();

    void onAdjustTypeChanged(AdjustType type);

    void onQualitySelected(QualityInfo quality);

    void onEpgSelected(IVodEpgBaseItem epgBaseItem);

    void onSpeedSelected(float rate);
}

/*
 * Wraps a QualityInfo as a radio choice named after that quality. Its VIP flag comes from the
 * wrapped quality, which RadioSettingQualityItem sets when it builds the row.
 */
package com.cyvenor.tv.vod.player.setting.data;

import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

/**
 * A quality choice; a VIP quality carries the special flag.
 */
public class SettingQualityItem extends SettingRadioItem {
    private final QualityInfo qualityInfo;

    /**
     * qualityInfo must be non-null, since its name is read before it is stored.
     */
    public SettingQualityItem(QualityInfo qualityInfo) {
        super(qualityInfo.getName());
        this.qualityInfo = qualityInfo;
    }

    public QualityInfo getQualityInfo() {
        return qualityInfo;
    }

    @Override
    public boolean hasSpecialFlag() {
        return qualityInfo.isVip();
    }
}

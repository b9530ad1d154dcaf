package com.cyvenor.tv.vod.player.setting.data;

import com.cyvenor.tv.loft.vod.data.model.videoInfo.DefBean;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.Iterator;

/**
 * The quality row (1001): one choice per definition the video offers, the playing one checked.
 */
public class RadioSettingQualityItem extends RadioSettingItem<SettingQualityItem> {

    public RadioSettingQualityItem(String name, VideoInfoDataModel videoInfo, QualityInfo current) {
        super(name, 1001);
        if (videoInfo != null && videoInfo.getAttach() != null && videoInfo.getAttach().getDefs() != null) {
            for (DefBean def : videoInfo.getAttach().getDefs()) {
                QualityInfo quality = new QualityInfo(def.getType(), def.getName());
                quality.setVip(PlayerUtils.isVipDefinition(def.getType(), videoInfo));
                items.add(new SettingQualityItem(quality));
            }
        }
        setCurrentQuality(current);
    }

    /**
     * Checks the choice of the given quality; an unknown quality leaves the check where it is.
     */
    public void setCurrentQuality(QualityInfo currentQuality) {
        if (currentQuality == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getQualityInfo().getStream() == currentQuality.getStream()) {
                currentPos = i;
                return;
            }
        }
    }

    /**
     * Drops the choice of a quality that can not be played.
     */
    public void deleteQuality(QualityInfo quality) {
        if (quality == null) {
            return;
        }
        QualityInfo checked = currentPos < items.size() ? items.get(currentPos).getQualityInfo() : null;
        Iterator<SettingQualityItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getQualityInfo().getStream() == quality.getStream()) {
                iterator.remove();
            }
        }
        currentPos = 0;
        setCurrentQuality(checked);
    }
}

/*
 * Callbacks that receive either a whole new list of QualityInfo entries or one chosen entry.
 */
package com.cyvenor.tv.sdk.playerframework.ui.quality;

import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import java.util.List;

public interface QualityListener {

    void onQualitiesChanged(List<QualityInfo> qualityList);
    void onQualitySelected(QualityInfo qualityInfo);
}

package com.cyvenor.tv.loft.vod.data.model.auth;

import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import java.util.List;

/**
 * What the players read of a playback auth answer (address, preview, DRM, key frames).
 */
public interface IAuthModel {
    String getUrl();

    int getUrlType();

    int getDuration();

    int getRetry();

    boolean isPreview();

    int getPreviewDuration();

    QualityInfo getQualityInfo();

    boolean isH265();

    boolean isDrm();

    boolean isOttDrm();

    boolean isDrmRootControl();

    String getDrmFlag();

    String getDrmFirm();

    AAAAuthDataModel getAaaAuth();

    List<KeyFrameData> getKeyFrames();
}

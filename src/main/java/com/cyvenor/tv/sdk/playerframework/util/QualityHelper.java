/*
 * Bridges the core player's settings singleton and the stored PlayerSettings. Getters for quality,
 * scaling and skipping the opening and ending read the core value first. Setters write to both
 * stores, and for quality and scaling they go through the core's broadcasting setters. Barrage
 * flags live only in the stored settings. Stream 2 is the default quality whenever none is given
 * or stored.
 */
package com.cyvenor.tv.sdk.playerframework.util;

import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

/**
 * Each getter prefers the core player's PlayerSettings value. -1 there means unset and falls
 * back to stored settings.
 */
public class QualityHelper {

    public static QualityInfo getQualityInfo() {
        int stream = com.cyvenor.tv.lib.coreplayer.config.PlayerSettings.getInstance().getDefinition();
        if (stream != -1) {
            return new QualityInfo(stream);
        }

        QualityInfo info = PlayerSettings.loadQualityInfo();
        // Never returns null: with no stored quality it falls back to the default stream 2.
        return info == null ? new QualityInfo(getDefaultStream()) : info;
    }

    public static QualityInfo getCachedQuality() {

        // Reads getDefinitionValue rather than getDefinition, and unlike getQualityInfo it returns
        // null when nothing is stored either.
        int streamId = com.cyvenor.tv.lib.coreplayer.config.PlayerSettings.getInstance().getDefinitionValue();

        if (streamId != -1) {
            return new QualityInfo(streamId);
        }

        return PlayerSettings.loadQualityInfo();
    }

    public static AdjustType getScalingMode() {
        int scaling = com.cyvenor.tv.lib.coreplayer.config.PlayerSettings.getInstance().getVideoRatio();
        if (scaling != -1) {
            return new AdjustType(scaling);
        }

        return PlayerSettings.loadScalingMode();
    }

    public static boolean isSkipHeadAndTail() {
        // 2：跳过片头片尾
        int skipEnable = com.cyvenor.tv.lib.coreplayer.config.PlayerSettings.getInstance().getSkipHeadAndTail();
        if (skipEnable != -1) {
            // Any core value other than -1 or 2 counts as off.
            return skipEnable == 2;
        }

        return PlayerSettings.isSkipHeadAndTail();
    }

    public static boolean isBarrageEnabled() {
        return PlayerSettings.isBarrageEnabled();
    }

    public static boolean isBarrageSetting() {
        return PlayerSettings.isBarrageSetting();
    }

    public static void setSkipHeadAndTail(boolean enabled) {
        PlayerSettings.saveSkipHeadAndTail(enabled);
        com.cyvenor.tv.lib.coreplayer.config.PlayerSettings.getInstance().setSkipHeadAndTailEnabled(enabled);
    }

    public static void setScalingMode(AdjustType adjustType) {
        // A null mode is ignored, and neither store is written.
        if (adjustType == null) {
            return;
        }

        com.cyvenor.tv.lib.coreplayer.config.PlayerSettings.getInstance().setVideoRatioWithBroadcast(adjustType.getType());
        PlayerSettings.saveScalingMode(adjustType.getType());
    }

    public static void setQualityInfo(QualityInfo info) {
        // With a null info, the core receives stream 2 and saveQualityInfo also stores 2 with its
        // BitStream name, so both stores agree.
        int streamId = info == null ? getDefaultStream() : info.getStream();
        com.cyvenor.tv.lib.coreplayer.config.PlayerSettings.getInstance().setDefinitionWithBroadcast(streamId);
        PlayerSettings.saveQualityInfo(info);
    }

    public static void setBarrageEnabled(boolean enabled) {
        PlayerSettings.saveBarrageEnabled(enabled);
    }

    public static void setBarrageSetting(boolean enabled) {
        PlayerSettings.saveBarrageSetting(enabled);
    }

    /**
     * 默认码流
     */
    public static int getDefaultStream() {
        // PlayerSettings.saveQualityInfo writes the same literal 2 for a null info, so changing
        // one without the other makes the two stores disagree.
        return 2;
    }
}

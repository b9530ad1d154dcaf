/*
 * Holds the settings of the last player so they can be applied to the next one. Modes and quality
 * are filled either directly or through the two listener objects returned by getQualityListener()
 * and getModeListener(), whose callbacks write straight into this object's fields. reset() returns
 * every field to its default.
 */
package com.cyvenor.tv.sdk.playerframework.control;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;
import com.cyvenor.tv.sdk.playerframework.ui.quality.IndexListener;
import com.cyvenor.tv.sdk.playerframework.ui.quality.QualityListener;

import java.util.List;

/**
 * 保留上一个播放器配置
 *
 */
public class PlayerSettings {

    // 默认-1
    private int scaleMode = -1;
    // 默认-1
    private int aspectMode = -1;
    /**
     * 默认为-1
     */
    private int decodeMode = -1;
    private QualityInfo qualityInfo;
    private int selectedIndex = -1;
    private List<QualityInfo> qualityInfoList;
    private String displayName;
    private float playbackSpeed = 1.0f;

    public String getDisplayName() {
        return displayName;
    }

    /**
     * An empty name is stored as a single space rather than kept empty.
     */
    public void setDisplayName(String displayName) {
        if (StringUtils2.isEmpty(displayName)) {
            this.displayName = " ";
        } else {
            this.displayName = displayName;
        }
    }

    /**
     * 用来记录播放器内核倍速设置
     */
    public void setPlaybackSpeed(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    private final QualityListener qualityListener = new QualityListener() {
        @Override
        public void onQualitiesChanged(List<QualityInfo> qualityInfoList) {
            // Keeps the reference to the list it is given, not a copy, so later changes to that
            // list show here.
            PlayerSettings.this.qualityInfoList = qualityInfoList;
        }

        @Override
        public void onQualitySelected(QualityInfo qualityInfo) {
            PlayerSettings.this.qualityInfo = qualityInfo;
        }
    };

    /**
     * Callbacks map to fields by position: onItemSelected sets scaleMode, onItemChanged sets
     * aspectMode and onItemConfirmed sets decodeMode.
     */
    private final IndexListener modeListener = new IndexListener() {
        @Override
        public void onItemSelected(int selected) {
            scaleMode = selected;
        }

        @Override
        public void onItemChanged(int changed) {
            aspectMode = changed;
        }

        @Override
        public void onItemConfirmed(int changed) {
            decodeMode = changed;
        }
    };

    public int getAspectMode() {
        return aspectMode;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public int getDecodeMode() {
        return decodeMode;
    }

    public QualityInfo getQuality() {
        // Never returns null: with no selection yet it returns a new QualityInfo(2) on each call,
        // and that object is not stored.
        return qualityInfo == null ? new QualityInfo(2) : qualityInfo;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public List<QualityInfo> getQualityInfoList() {
        return qualityInfoList;
    }

    public QualityListener getQualityListener() {
        return qualityListener;
    }

    public IndexListener getModeListener() {
        return modeListener;
    }

    public void reset() {
        aspectMode = -1;
        scaleMode = -1;
        decodeMode = -1;
        qualityInfo = null;
        selectedIndex = -1;
        // The list is the one received in onQualitiesChanged, so clearing it also empties the list
        // the caller passed in.
        if (qualityInfoList != null) {
            qualityInfoList.clear();
            qualityInfoList = null;
        }
        displayName = null;
        playbackSpeed = 1.0f;
    }
}

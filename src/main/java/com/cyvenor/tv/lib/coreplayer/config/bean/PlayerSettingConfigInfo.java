/*
 * Plain bean: each setter stores its int as given, so any value, including -1 again, can be
 * written back. The five int settings share the -1 default, which lets a reader tell a setting
 * that was never copied in from one set to 0.
 */
package com.cyvenor.tv.lib.coreplayer.config.bean;

/**
 * The user's playback settings as PlayerSettings copies them in and out; -1 is never set.
 */
public class PlayerSettingConfigInfo {
    private int playType = -1;
    private int definition = -1;
    private int videoRatio = -1;
    private int skipHeadAndTail = -1;
    private int videoCoding = -1;
    /**
     * Unlike the int settings it has no unset marker: false means either never set or switched
     * off.
     */
    private boolean quality4KEnable;

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public int getVideoRatio() {
        return videoRatio;
    }

    public void setVideoRatio(int videoRatio) {
        this.videoRatio = videoRatio;
    }

    public int getSkipHeadAndTail() {
        return skipHeadAndTail;
    }

    public void setSkipHeadAndTail(int skipHeadAndTail) {
        this.skipHeadAndTail = skipHeadAndTail;
    }

    public int getVideoCoding() {
        return videoCoding;
    }

    public void setVideoCoding(int videoCoding) {
        this.videoCoding = videoCoding;
    }

    public boolean isQuality4KEnable() {
        return quality4KEnable;
    }

    public void setQuality4KEnable(boolean quality4KEnable) {
        this.quality4KEnable = quality4KEnable;
    }
}

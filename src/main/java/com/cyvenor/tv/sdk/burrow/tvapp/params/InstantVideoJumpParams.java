/*
 * Carries the ids for an instant-video jump and chooses where the jump starts through jumpRoot,
 * with the ROOT_ constants naming the three choices. It is a plain holder with getters and setters
 * and performs no checks.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 * Description: 即看视频跳转参数
 */

public class InstantVideoJumpParams extends JumpParams2 {

    /*跳转根视图*/
    public static final int ROOT_THEME = 0;
    public static final int ROOT_UPLOADER = 1;
    public static final int ROOT_VIDEO = 2;

    private String themeId;

    private String childThemeId;

    private String videoId;

    private String uploaderId;

    /**
     * Kept as a String, not a boolean, so callers interpret its text themselves.
     */
    private String isFullScreen;

    private int videoPosition;

    /**
     * Meant to hold ROOT_THEME, ROOT_UPLOADER or ROOT_VIDEO, but setJumpRoot accepts any int. An
     * unset value reads 0, which equals ROOT_THEME; videoPosition likewise reads 0 until set.
     */
    private int jumpRoot;

    public void setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
    }

    public int getVideoPosition() {
        return videoPosition;
    }

    public int getJumpRoot() {
        return jumpRoot;
    }

    public void setJumpRoot(int jumpRoot) {
        this.jumpRoot = jumpRoot;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setIsFullScreen(String isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public String getIsFullScreen() {
        return this.isFullScreen;
    }

    public String getChildThemeId() {
        return childThemeId;
    }

    public void setChildThemeId(String childThemeId) {
        this.childThemeId = childThemeId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUploaderId() {
        return uploaderId;
    }

    public void setUploaderId(String uploaderId) {
        this.uploaderId = uploaderId;
    }
}

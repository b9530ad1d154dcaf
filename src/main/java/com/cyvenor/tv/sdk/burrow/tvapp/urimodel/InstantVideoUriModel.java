/*
 * Collects instant-video values by key and converts them into an InstantVideoJumpParams. setValue
 * stores each of seven known keys in its field, parsing the jump root and video position as
 * integers, and then forwards the raw pair to the base class. The typed setters reuse this path.
 * onGetParams copies all seven fields into a new params object.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.ad.utils.DataUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.params.InstantVideoJumpParams;

/**
 * <p/>
 * 即时视频解析类
 */
public class InstantVideoUriModel extends BaseUriModel<InstantVideoJumpParams> {
    /**
     * The keys are private, so outside code can set isFullScreen and videoPosition only by calling
     * setValue with these literal strings.
     */
    private static final String KEY_JUMP_ROOT = "jumpRoot";
    private static final String KEY_THEME_ID = "themeId";
    private static final String KEY_CHILD_THEME_ID = "childThemeId";
    private static final String KEY_UPLOADER_ID = "uploaderId";
    private static final String KEY_VIDEO_ID = "videoId";
    private static final String KEY_FULL_SCREEN = "isFullScreen";
    private static final String KEY_VIDEO_POSITION = "videoPosition";
    /**
     * jumpRoot and videoPosition start at 0 and, since setValue is their only writer, never drop
     * below 0.
     */
    private int jumpRoot;
    private String themeId;
    private String childThemeId;
    private String uploaderId;
    private String videoId;
    private String isFullScreen;
    private int videoPosition;


    @Override
    public void setValue(String key, String value) {
        if (KEY_JUMP_ROOT.equals(key)) {
            // Negative parse results are raised to 0: if DataUtils.parseInt returns -1, jumpRoot
            // becomes 0, while a result of 3 stays 3.
            jumpRoot = Math.max(0, DataUtils.parseInt(value));
        } else if (KEY_THEME_ID.equals(key)) {
            themeId = value;
        } else if (KEY_CHILD_THEME_ID.equals(key)) {
            childThemeId = value;
        } else if (KEY_UPLOADER_ID.equals(key)) {
            uploaderId = value;
        } else if (KEY_VIDEO_ID.equals(key)) {
            videoId = value;
        } else if (KEY_FULL_SCREEN.equals(key)) {
            // Kept as the raw string, not parsed to a boolean; the params object receives it
            // unchanged.
            isFullScreen = value;
        } else if (KEY_VIDEO_POSITION.equals(key)) {
            videoPosition = Math.max(0, DataUtils.parseInt(value));
        }
        super.setValue(key, value);
    }

    @Override
    InstantVideoJumpParams onGetParams() {
        InstantVideoJumpParams params = new InstantVideoJumpParams();
        params.setJumpRoot(jumpRoot);
        params.setThemeId(themeId);
        params.setChildThemeId(childThemeId);
        params.setVideoId(videoId);
        params.setIsFullScreen(isFullScreen);
        params.setVideoPosition(videoPosition);
        params.setUploaderId(uploaderId);
        return params;
    }

    public int getJumpRoot() {
        return jumpRoot;
    }

    public void setJumpRoot(int jumpRoot) {
        // Goes through the string form so the same clamp applies: setJumpRoot(-2) passes "-2", and
        // the stored value can't end up below 0.
        setValue(KEY_JUMP_ROOT, String.valueOf(jumpRoot));
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        setValue(KEY_THEME_ID, themeId);
    }

    public String getChildThemeId() {
        return childThemeId;
    }

    public void setChildThemeId(String childThemeId) {
        setValue(KEY_CHILD_THEME_ID, childThemeId);
    }

    public String getUploaderId() {
        return uploaderId;
    }

    public void setUploaderId(String uploaderId) {
        setValue(KEY_UPLOADER_ID, uploaderId);
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        setValue(KEY_VIDEO_ID, videoId);
    }
}

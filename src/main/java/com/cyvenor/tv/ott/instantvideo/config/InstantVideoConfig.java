package com.cyvenor.tv.ott.instantvideo.config;

import com.cyvenor.tv.adapter.config.net.ApiConfigDataProvider;
import com.cyvenor.tv.adapter.config.net.model.InstantVideoConfigModel;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantThemeExtendField;
import com.cyvenor.tv.sdk.burrow.tvapp.params.InstantVideoJumpParams;

import java.util.List;

/**
 * Settings of the instant video page: the mode its jump opened it in (theme, uploader or liked
 * videos), the server's switches for likes and uploaders, and the shown theme's sub-topic flag.
 */
public class InstantVideoConfig {
    private static final int AUTO_HIDE_DELAY = 5000;
    private static final String MENU_PLAY = "play";
    private static final String MENU_LIKE = "like";
    private static final String MENU_UP = "up";
    private static final String MENU_RECOMMEND = "recommend";
    private static final String MENU_LIST = "list";
    private static final String MENU_SEPARATOR = ",";

    private static final InstantVideoConfig instance = new InstantVideoConfig();

    private int jumpRoot;
    private boolean showSubTopic;
    private InstantVideoConfigModel config;
    private List<InstantThemeExtendField> extendField;

    public static InstantVideoConfig getInstance() {
        return instance;
    }

    public void reset() {
        jumpRoot = InstantVideoJumpParams.ROOT_THEME;
        showSubTopic = true;
        config = null;
        extendField = null;
    }

    public void setConfig(InstantVideoConfigModel config) {
        this.config = config;
    }

    public void setJumpRoot(int jumpRoot) {
        this.jumpRoot = jumpRoot;
    }

    public void setShowSubTopic(boolean showSubTopic) {
        this.showSubTopic = showSubTopic;
    }

    public void setExtendField(List<InstantThemeExtendField> extendField) {
        this.extendField = extendField;
    }

    public boolean isThemeMode() {
        return jumpRoot == InstantVideoJumpParams.ROOT_THEME;
    }

    public boolean isUploaderMode() {
        return jumpRoot == InstantVideoJumpParams.ROOT_UPLOADER;
    }

    /**
     * The liked videos' list (jump root 2).
     */
    public boolean isPraiseMode() {
        return jumpRoot == InstantVideoJumpParams.ROOT_VIDEO;
    }

    public boolean isLikeMode() {
        return isPraiseMode();
    }

    public boolean isTheme() {
        return isThemeMode();
    }

    public boolean isFollow() {
        return isUploaderMode();
    }

    public boolean isLike() {
        return isPraiseMode();
    }

    /**
     * An uploader's page shows the uploader as its list's title.
     */
    public int getArtistType() {
        return isUploaderMode() ? 1 : 0;
    }

    /**
     * Only a theme has sub-topics, and its own flag may hide them.
     */
    public boolean isShowChildTheme() {
        return isThemeMode() && showSubTopic;
    }

    public boolean isChildThemeEnabled() {
        return isShowChildTheme();
    }

    public boolean isShowTitleList() {
        return isShowChildTheme();
    }

    /**
     * With no title list the videos get the big items.
     */
    public boolean isBigMode() {
        return !isShowTitleList();
    }

    public boolean useBigHorItem() {
        return isBigMode();
    }

    public boolean isShowPost() {
        return true;
    }

    public boolean isItemPostEnabled() {
        return isShowPost();
    }

    public boolean isPlaceholderImgEnabled() {
        return true;
    }

    public boolean isReportEnabled() {
        return true;
    }

    public boolean isKeepTipMode() {
        return false;
    }

    public int getAutoHideDelay() {
        return AUTO_HIDE_DELAY;
    }

    public boolean isLikeEnabled() {
        return config == null || !ApiConfigDataProvider.OFF_STR.equals(config.getPraise_switch());
    }

    /**
     * Like counts shown: the like button is an icon with its count, else a word.
     */
    public boolean showLikeNum() {
        return config == null || !ApiConfigDataProvider.OFF_STR.equals(config.getPraise_count_switch());
    }

    public boolean isLikeIconStyle() {
        return showLikeNum();
    }

    public boolean isUpEnabled() {
        return config == null || !ApiConfigDataProvider.OFF_STR.equals(config.getMy_attention());
    }

    public boolean isUploaderEnabled() {
        return isUpEnabled();
    }

    /**
     * The menu items a video shows, as reports list them.
     */
    public String getReportType(InstantVideoInfo info) {
        StringBuilder menu = new StringBuilder(MENU_PLAY);
        if (isLikeEnabled()) {
            menu.append(MENU_SEPARATOR).append(MENU_LIKE);
        }
        if (isUpEnabled() && info != null && info.getArtistInfo() != null) {
            menu.append(MENU_SEPARATOR).append(MENU_UP);
        }
        if (info != null && info.getRecommend() != null) {
            menu.append(MENU_SEPARATOR).append(MENU_RECOMMEND);
        }
        return menu.append(MENU_SEPARATOR).append(MENU_LIST).toString();
    }

    public String buildLob(InstantVideoInfo info) {
        return getReportType(info);
    }
}

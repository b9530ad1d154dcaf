package com.cyvenor.tv.lib.coreplayer.playerutil;

import com.cyvenor.tv.base.core.ParseUtils;

/**
 * The embedded player's test settings, set by PlayerSettingReceiver from the
 * com.cyvenor.tv.coreplayer.setting broadcast and read by FlaggedPlayerConfig and CorePlayerImpl.
 * A setting that was never sent (or is not a number) reads -1, and the player then follows its own
 * configuration.
 */
public class PlaybackPosition {
    private static final int UNSET = -1;

    private static int changePlayer = UNSET;
    private static int useDrm = UNSET;
    private static int useP2p = UNSET;
    private static int playerTimeout = UNSET;
    private static int playerType = UNSET;
    private static int playerViewType = UNSET;
    private static int soft = UNSET;
    private static int totalTimeout = UNSET;
    private static int videoViewApi = UNSET;
    private static boolean renderStarted;

    private static int parse(String value) {
        return ParseUtils.parseIntOrDefault(value, UNSET);
    }

    /**
     * 0: the player may not be switched after an error.
     */
    public static void setChangePlayer(String value) {
        changePlayer = parse(value);
    }

    public static int getChangePlayerFlag() {
        return changePlayer;
    }

    /**
     * 0/1: DRM off/on.
     */
    public static void setUseDrm(String value) {
        useDrm = parse(value);
    }

    public static int getDrmSupportedFlag() {
        return useDrm;
    }

    /**
     * 0/1: P2P off/on.
     */
    public static void setUseP2p(String value) {
        useP2p = parse(value);
    }

    public static int getUseP2pFlag() {
        return useP2p;
    }

    /**
     * The open timeout in ms.
     */
    public static void setPlayerTimeout(String value) {
        playerTimeout = parse(value);
    }

    public static int getPlayerTimeout() {
        return playerTimeout;
    }

    /**
     * 1: system player, 2: own player.
     */
    public static void setPlayerType(String value) {
        playerType = parse(value);
    }

    public static int getPlayerTypeFlag() {
        return playerType;
    }

    /**
     * 0: SurfaceView, 1: TextureView.
     */
    public static void setPlayerViewType(String value) {
        playerViewType = parse(value);
    }

    public static int getViewTypeFlag() {
        return playerViewType;
    }

    /**
     * 0/1: hardware/software decoding.
     */
    public static void setSoft(String value) {
        soft = parse(value);
    }

    public static int getSoftFlag() {
        return soft;
    }

    /**
     * The timeout of the whole start in ms.
     */
    public static void setTotalTimeout(String value) {
        totalTimeout = parse(value);
    }

    public static int getTotalTimeout() {
        return totalTimeout;
    }

    /**
     * 0/1: play through the vendor's video view API off/on.
     */
    public static void setVideoViewApi(String value) {
        videoViewApi = parse(value);
    }

    public static int getVideoViewApiFlag() {
        return videoViewApi;
    }

    public static boolean isRenderStarted() {
        return renderStarted;
    }

    public static void setRenderStarted(boolean started) {
        renderStarted = started;
    }
}

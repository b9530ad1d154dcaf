package com.dalnorix.helper.player;

/**
 * The server's tip texts of the player (trial dialog, trial playing, head-top tip), kept for the
 * run under the names the media info node carries them.
 */
public class GlobalTipsHelper {
    public static final String TRY_SEE_DIALOG_TIP = "try_see_dialog_tip";
    public static final String TRY_SEE_PLAYING_TIP = "try_see_playing_tip";
    public static final String HEAD_TOP_TOP = "head_top_tip";

    private static String trySeeDialogTip = "";
    private static String trySeePlayingTip = "";
    private static String headTopTip = "";

    public static String getTrySeeDialogTip() {
        return trySeeDialogTip;
    }

    public static void setTrySeeDialogTip(String tip) {
        trySeeDialogTip = tip == null ? "" : tip;
    }

    public static String getTrySeePlayingTip() {
        return trySeePlayingTip;
    }

    public static void setTrySeePlayingTip(String tip) {
        trySeePlayingTip = tip == null ? "" : tip;
    }

    public static String getHeadTopTip() {
        return headTopTip;
    }

    public static void setHeadTopTip(String tip) {
        headTopTip = tip == null ? "" : tip;
    }
}

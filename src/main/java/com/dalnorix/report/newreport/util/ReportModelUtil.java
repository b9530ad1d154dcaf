package com.dalnorix.report.newreport.util;

import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;
import com.dalnorix.xul.XulDataNode;

/**
 * The codes the play and purchase reports share.
 */
public class ReportModelUtil {

    /** The player a play report comes from, by the report's "playerType" attribute. */
    public enum PlayerType {
        VOD, LIVE, CAROUSEL
    }

    /** Where a purchase was started (the reports' "ftype"). */
    public static class BuyEntranceType {
        public static final int MAIN_PAGE = 1;
        public static final int USER_CENTER = 2;
        public static final int PAY_VOD_SOURCE = 3;
        public static final int PAY_LIVE_SOURCE = 4;
        public static final int DEFINITION = 5;
    }

    /** A buffering's cause, by its report code: 1 before the first frame, 2 during play, 3 after a seek. */
    public enum BufferType {
        FIRST_BUFFER("1"), NATURAL_BUFFER("2"), DRAG_BUFFER("3");

        private final String value;

        BufferType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /** One call of the play address APIs (media API or dispatcher) and how it ended. */
    public static class CDNApiCollInfo {
        public ApiCollectInfo apiCollectInfo;
        public boolean finalInvoke;
        public boolean success;
    }

    /** The player type a report node names in its "playerType" attribute; null when it names none. */
    public static PlayerType parsePlayerType(XulDataNode node) {
        String type = node == null ? null : node.getAttributeValue("playerType");
        for (PlayerType playerType : PlayerType.values()) {
            if (playerType.name().equalsIgnoreCase(type)) {
                return playerType;
            }
        }
        return null;
    }

    /** A play page's play type ("pt") by the main asset's type, in PlayType's codes. */
    public static String getPlayPageType(String mainAssetType) {
        PlayType playType = PlayType.VOD;
        if (DataModelUtils.MgtvMediaId.LIVE_CHANNEL.equals(mainAssetType) || DataModelUtils.MgtvMediaId.LIVE.equals(mainAssetType)) {
            playType = PlayType.LIVE;
        } else if (DataModelUtils.MgtvMediaId.LIVE_ACTIVITY.equals(mainAssetType)) {
            playType = PlayType.ACTIVITY_LIVE;
        } else if (DataModelUtils.MgtvMediaId.VOD_RECOM_SHORT_VIDEO.equals(mainAssetType)) {
            playType = PlayType.SHORT_VIDEO;
        }
        return String.valueOf(playType.getValue());
    }

    /** The play page's code ("cpn") in the play report: 4 a play list's, 3 another video's. */
    public static String getPlayCpn(String mainAssetType) {
        return DataModelUtils.MgtvMediaId.VOD_PLAY_LIST.equals(mainAssetType) ? "4" : "3";
    }
}

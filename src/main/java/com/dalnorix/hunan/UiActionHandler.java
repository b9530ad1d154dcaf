package com.dalnorix.hunan;

import com.dalnorix.xul.XulDataNode;

/**
 * Builds the page actions of the app's data: what a channel item opens, by its jump kind.
 */
public class UiActionHandler {

    /**
     * The action of a channel item: a node holding an "action" node with its "act" and an
     * "ext_info" node whose attributes assetId and childId name what is played; null for a jump
     * kind that plays nothing.
     */
    public static XulDataNode buildMgtvUiActionFromChannel(XulDataNode item) {
        if (item == null) {
            return null;
        }
        String act = actionOfJumpKind(item.getAttributeValue("jumpKind"));
        if (act == null) {
            return null;
        }
        XulDataNode root = XulDataNode.obtainDataNode("root");
        XulDataNode action = root.appendChild("action");
        action.appendChild("act", act);
        XulDataNode extInfo = action.appendChild("ext_info");
        extInfo.setAttribute("assetId", item.getAttributeValue("jumpId"));
        extInfo.setAttribute("childId", item.getAttributeValue("childId"));
        return root;
    }

    /** 1/12 a collection, 2/13 a playlist, 11 one video, 3 a live channel, 14 a live activity. */
    private static String actionOfJumpKind(String jumpKind) {
        if (jumpKind == null) {
            return null;
        }
        switch (jumpKind) {
            case "1":
            case "12":
                return "act_play_video_collection";
            case "2":
            case "13":
                return "act_play_video_playlist";
            case "11":
                return "act_play_video_part";
            case "3":
                return "act_play_live_channel";
            case "14":
                return "act_play_live_activity";
            default:
                return null;
        }
    }
}

package com.dalnorix.hunan;

import android.net.Uri;
import android.text.TextUtils;

import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.behavior.XulUiBehavior;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds the page actions of the app's data: what a channel item opens, by its jump kind.
 */
public class UiActionHandler {

    /**
     * The action of a channel item, as the item's "action" child (DataModelUtils.buildActionNode):
     * its "act" and an "ext_info" whose children assetId and childId name what is played; null
     * for a jump kind that plays nothing.
     */
    public static XulDataNode buildMgtvUiActionFromChannel(XulDataNode item) {
        if (item == null) {
            return null;
        }
        String act = actionOfJumpKind(item.getAttributeValue("jumpKind"));
        if (act == null) {
            return null;
        }
        HashMap<String, String> extInfo = new HashMap<>();
        extInfo.put("assetId", item.getAttributeValue("jumpId"));
        extInfo.put("childId", item.getAttributeValue("childId"));
        return DataModelUtils.buildActionNode(act, extInfo);
    }

    /**
     * Lets the page's "doUiAction" commands open what the clicked item's data names: the
     * "action" node bound to the item (or to the nearest element around it), its "act" and a copy
     * of its "ext_info", as buildMgtvUiActionFromChannel makes them.
     */
    public static void handleUiAction(final XulUiBehavior behavior) {
        behavior.xulAddActionFilter(new XulUiBehavior.XulActionFilter() {
            @Override
            public boolean accept(XulView view, String action, String type, String command, Object userdata) {
                if (!"doUiAction".equals(command)) {
                    return false;
                }
                for (XulView v = view; v != null; v = v.getParent()) {
                    XulDataNode data = v.getBindingData(0);
                    XulDataNode actionNode = data == null ? null : data.getChildNode("action");
                    String act = actionNode == null ? null : actionNode.getChildNodeValue("act");
                    if (!TextUtils.isEmpty(act)) {
                        XulDataNode extInfo = actionNode.getChildNode("ext_info");
                        UiManager.openUiPageByAction(behavior.xulGetContext(), act,
                                extInfo == null ? null : extInfo.makeClone());
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** An "info" node with a child for each non-empty key of the object; null for null. */
    public static XulDataNode toXulDataNode(JSONObject object) {
        if (object == null) {
            return null;
        }
        XulDataNode info = XulDataNode.obtainDataNode("info");
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!TextUtils.isEmpty(key)) {
                try {
                    info.appendChild(key, object.getString(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    /**
     * Fills a jump node from an app URL (imgotv://ACTION?NAME=VALUE&...): its "action" child is the
     * URL's host and each query parameter becomes a child of the same name.
     */
    public static void buildNodeByJumpUrl(XulDataNode node, String url) {
        Uri uri = Uri.parse(url);
        node.appendChild("action", uri.getHost());
        for (String name : uri.getQueryParameterNames()) {
            node.appendChild(name, uri.getQueryParameter(name));
        }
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

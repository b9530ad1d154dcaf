/*
 * Serialises a video's metadata node into the JSON string that the pause-ad query sends as
 * video_info.
 */
package com.dalnorix.media.player.ad.utils;

import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUtils {

    /**
     * Wraps the fields in an outer object under key v. ispay and ispreview become 1 only for the
     * exact text "1", so "true" or a missing value gives 0. rid, subid and url are always the same
     * fixed values. A JSONException leaves the empty string as the result.
     */
    public static String build(XulDataNode vNode) {
        String ret = "";
        JSONObject vJson = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            vJson.put("id", XulUtils.tryParseInt(vNode.getChildNodeValue("id")));
            vJson.put("hid", XulUtils.tryParseInt(vNode.getChildNodeValue("hid")));
            vJson.put("rid", 0);
            vJson.put("subid", 0);
            vJson.put("url", "");
            vJson.put("on_date", vNode.getChildNodeValue("releaseTime"));
            vJson.put("clip_type", XulUtils.tryParseInt(vNode.getChildNodeValue("clipType")));
            vJson.put("vtt", XulUtils.tryParseInt(vNode.getChildNodeValue("duration")));
            vJson.put("ispay", "1".equals(vNode.getChildNodeValue("ispay")) ? 1 : 0);
            vJson.put("ispreview", "1".equals(vNode.getChildNodeValue("ispreview")) ? 1 : 0);
            vJson.put("title", vNode.getChildNodeValue("title"));
            vJson.put("keyword", vNode.getChildNodeValue("keywords"));
            vJson.put("sub_type", vNode.getChildNodeValue("tag"));
            jsonObject.put("v", vJson);
            ret = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}

/*
 * Builds homepage deep-link strings for voice commands and page selection, and picks a voice
 * controller for each page. Every URI shares the same base, actionType 3, operation select_page
 * and pageId 1001. They differ in voiceSceneId and in operationValue. The voice-select variants
 * pass the raw category string, while page URIs pass a JSON object. Uri.Builder encodes the query
 * values.
 */
package com.cyvenor.tv.channel.helper;

import android.content.Context;
import android.net.Uri;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.channel.voice.VoiceAutoScrollController;
import com.cyvenor.tv.channel.voice.VoiceChannelController;
import com.cyvenor.tv.channel.voice.VoiceHistoryController;
import com.cyvenor.tv.channel.voice.VoiceMineController;
import com.cyvenor.tv.channel.voice.VoiceTabController;
import com.cyvenor.tv.loft.channel.voice.ChannelPageVoiceListener;

import org.json.JSONObject;

/**
 * Helper for building deep-link URIs and creating voice providers.
 */
public class HomepageUriBuilder {

    /**
     * Creates the appropriate voice provider ({@link ChannelPageVoiceListener})
     * based on current flavor config and the specified page ID.
     */
    public static ChannelPageVoiceListener createChannelProvider(int pageId, Context activity) {
        // Only the CH and Xdzj flavors get a provider; all others get null, which callers must
        // handle.
        if (!FlavorUtil.isCHFlavor() && !FlavorUtil.isXdzjFlavor()) {
            return null;
        }
        // Page 0 is the channel page, which gets the auto-scroll controller in Xdzj and the
        // channel controller in CH. Pages 1, 2 and 3 are mine, tab and history; any other id gets
        // null.
        switch (pageId) {
            case 0:
                if (FlavorUtil.isXdzjFlavor()) {
                    return new VoiceAutoScrollController(activity);
                }
                return new VoiceChannelController(activity);
            case 1:
                return new VoiceMineController(activity);
            case 2:
                return new VoiceTabController(activity);
            case 3:
                return new VoiceHistoryController(activity);
            default:
                return null;
        }
    }

    /**
     * Same as buildVoiceSelectAltUri except for voiceSceneId, which is 100103 here and 100104
     * there.
     */
    public static String buildVoiceSelectUri(String title, String page_type_category) {
        Uri.Builder uriBuilder = Uri.parse("mgtv://com.cyvenor.tv/homepage?").buildUpon();
        uriBuilder.appendQueryParameter("actionType", "3");
        uriBuilder.appendQueryParameter("operation", "select_page");
        uriBuilder.appendQueryParameter("operationValue", page_type_category);
        uriBuilder.appendQueryParameter("voiceSceneId", "100103");
        uriBuilder.appendQueryParameter("pageId", "1001");
        uriBuilder.appendQueryParameter("page_title", title);
        return uriBuilder.toString();
    }

    public static String buildVoiceSelectAltUri(String title, String page_type_category) {
        Uri.Builder uriBuilder = Uri.parse("mgtv://com.cyvenor.tv/homepage?").buildUpon();
        uriBuilder.appendQueryParameter("actionType", "3");
        uriBuilder.appendQueryParameter("operation", "select_page");
        uriBuilder.appendQueryParameter("operationValue", page_type_category);
        uriBuilder.appendQueryParameter("voiceSceneId", "100104");
        uriBuilder.appendQueryParameter("pageId", "1001");
        uriBuilder.appendQueryParameter("page_title", title);
        return uriBuilder.toString();
    }

    /**
     * Builds the standard page uri without corner number or module title.
     *
     * @param channelPosition     index of the page
     * @param channelPageIdentify type of the page
     * @return Standard uri
     */
    public static String buildPageUri(int channelPosition, int channelPageIdentify, String title) {
        // Passes corner 0 and an empty chapter title, so page_corner_number and module_title are
        // both left out.
        return buildPageUriDetailed(channelPosition, channelPageIdentify, 0, title, "");
    }

    /**
     * Builds the page uri, optionally with corner number and module title.
     *
     * @return More detailed standard uri
     */
    public static String buildPageUriDetailed(int channelPosition, int channelPageIdentify,
                    int cornerNumber, String title, String capterTitle) {
        Uri.Builder uriBuilder = Uri.parse("mgtv://com.cyvenor.tv/homepage?").buildUpon();
        uriBuilder.appendQueryParameter("pageId", "1001");
        uriBuilder.appendQueryParameter("voiceSceneId", "100101");
        uriBuilder.appendQueryParameter("actionType", "3");
        uriBuilder.appendQueryParameter("operation", "select_page");
        try {
            // For position 2, type 5 and chapter "热门", operationValue carries index 2, type 5 and
            // module_title "热门". If building the JSON throws, operationValue is left out but the
            // rest of the URI is still returned.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("index", channelPosition);
            jsonObj.put("type", channelPageIdentify);
            if (!StringUtils2.isStringEmpty(capterTitle)) {
                jsonObj.put("module_title", capterTitle);
            }
            // FORMAT : {"index":x,"type":y }
            uriBuilder.appendQueryParameter("operationValue", jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Zero or negative corner numbers are left out, as are null or empty titles.
        if (cornerNumber > 0) {
            uriBuilder.appendQueryParameter("page_corner_number", Integer.toString(cornerNumber));
        }
        if (!StringUtils2.isStringEmpty(title)) {
            uriBuilder.appendQueryParameter("page_title", title);
        }

        return uriBuilder.toString();
    }
}

/*
 * Adds four commands to the base intent resolver: video detail, category, play video and the
 * special-subject web page. These are checked before the base commands, and the base resolver
 * handles everything else. Video detail and play video build the same player route from the
 * video_id extra, and every route built here adds version_flag "version_4_x". For one build
 * flavor, preprocessIntent first expands a JSON "value" extra into separate string extras and
 * reports part of it to the user pay manager, so the expanded keys can drive the command lookup.
 */
package com.cyvenor.tv.jump.resolver;

import android.content.Intent;
import android.net.Uri;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.jump.uri.UriUtils;
import com.cyvenor.tv.sdk.usercenter.pay.UserPayManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class for obtaining the Uri object of command.
 */
public class ExtendedIntentResolver extends IntentUriResolver {
    private final String showVideoDetailCmd = "show_video_detail";
    protected final String showCategoryCmd = "show_category";
    protected final String playVideoCmd = "play_video";
    private final String showSpecialSubjectWebCmd = "show_special_subject_web";

    //KEY
    protected final String videoIdKey = "video_id";
    private final String videoTypeKey = "video_type";
    private final String videoTypeSkip = "1";//no uri is resolved for this video type
    private final String videoTypeNormal = "0";
    private final String subjectUrlKey = "subjectUrl";
    private final String packetIdKey = "packet_id";
    private final String categoryIdKey = "category_id";
    private final String valueKey = "value";
    private final String resourceKey = "resource";
    private final String reportKey = "report";

    /**
     * Commands of this class are matched first; anything unmatched here goes to the base
     * resolveUri, including the empty-command launcher case.
     */
    @Override
    public Uri resolveUri(String cmd) {
        if (UriUtils.isSameName(showVideoDetailCmd, cmd)) {
            return resolveVideoDetail();
        }
        //Film library
        if (UriUtils.isSameName(showCategoryCmd, cmd)) {
            return resolveCategory();
        }
        //Vod player
        if (UriUtils.isSameName(playVideoCmd, cmd)) {
            return resolvePlayVideo();
        }
        if (UriUtils.isSameName(showSpecialSubjectWebCmd, cmd)) {
            return buildSubjectWebUri(getExtraString(subjectUrlKey));
        }
        return super.resolveUri(cmd);
    }

    private Uri resolveCategory() {
        // The packet_id extra becomes the channelId parameter of the film library route.
        String channelId = getExtraString(packetIdKey);
        getExtraString(categoryIdKey);
        Map<String, String> param = new HashMap<>();
        param.put("channelId", channelId);
        param.put("version_flag", "version_4_x");
        return buildRouteUri("pianku", "ott/pianku", param);
    }

    private Uri buildSubjectWebUri(String url) {
        Map<String, String> param = new HashMap<>();
        param.put("url", url);
        param.put("version_flag", "version_4_x");
        return buildRouteUri("app", "full", param);
    }

    private Uri resolveVideoDetail() {
        // Video detail opens the same player route as play video.
        return resolvePlayVideo();
    }

    private Uri resolvePlayVideo() {
        String videoId = getExtraString(videoIdKey);

        // A video_type of "1" resolves to null, so the callback gets no uri; any other value,
        // including an absent one, builds the player route.
        if (videoTypeSkip.equals(getExtraString(videoTypeKey))) {
            return null;
        }

        Map<String, String> param = new HashMap<String, String>();
        // The video id is sent as the data parameter; a missing video_id is put in as a null
        // value.
        param.put("data", videoId);
        param.put("version_flag", "version_4_x");
        return buildRouteUri("vod", "player", param);
    }

    @Override
    Intent preprocessIntent(Intent intent) {
        // Only this flavor expands the value extra; other builds return the intent untouched.
        if (FlavorUtil.isLetvFlavor()) {
            // resource is an int extra turned into a string, giving "0" when absent.
            String resource = String.valueOf(intent.getIntExtra(resourceKey, 0));
            String value = intent.getStringExtra(valueKey);
            if (StringUtils2.isEmpty(value)) {
                return intent;
            }
            try {
                JSONObject object = new JSONObject(value);
                // The report field ("" when absent, via optString) and resource go to the pay
                // manager before the keys are copied.
                UserPayManager.getInstance().syncLetvData(object.optString(reportKey), resource);
                // Every top-level key becomes a string extra and overwrites any extra of the same
                // name; optString turns non-string values into strings. For example, value
                // {"cmd_ex":"play_video","video_id":"7"} makes initData resolve the player route
                // for id 7.
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    intent.putExtra(key, object.optString(key));
                }
            } catch (Exception e) {
                // Malformed JSON leaves the intent as it was; a failure partway through keeps the
                // extras copied so far.
                e.printStackTrace();
            }
        }
        return intent;
    }
}

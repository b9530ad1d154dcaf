/*
 * Rewrites older launch extras into the keys and command names the resolver chain understands,
 * before any command is read. When a cmdstring extra is present, the extras are rebuilt from
 * scratch using keyMappings and valueMappings, and every unmapped extra is dropped. For one build
 * flavor, a JSON cmd extra that carries video_id is turned into a play_video command instead.
 * Resolution then continues through ExtendedIntentResolver and its base.
 */
package com.cyvenor.tv.jump.resolver;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles some old CMD.
 */
public class LegacyExtrasConverter extends ExtendedIntentResolver {
    /**
     * Maps old extra keys to new ones. cmdInfo and videoId both target video_id, and
     * convertExtrasBundle decides which one wins.
     */
    private Map<String, String> keyMappings = new HashMap<>();
    /**
     * Maps old command values to current command names; it is applied to every mapped value, not
     * only the command.
     */
    private Map<String, String> valueMappings = new HashMap<>();

    public LegacyExtrasConverter() {
        keyMappings.put("cmdstring", cmdExKey);
        keyMappings.put("videoId", videoIdKey);
        keyMappings.put("cmdInfo", videoIdKey);

        valueMappings.put("playvideo", playVideoCmd);
        valueMappings.put("playVideo", playVideoCmd);
        valueMappings.put("showvideodetail", playVideoCmd);
        valueMappings.put("showVideoDetail", playVideoCmd);
        valueMappings.put("voicecontrol", showCategoryCmd);//Voice control interface
    }

    /**
     * Does not call super, so the parent's JSON value-extra expansion never runs for this class.
     */
    @Override
    Intent preprocessIntent(Intent intent) {
        return normalizeIntent(intent);
    }

    private Intent normalizeIntent(Intent intent) {
        // cmdstring takes precedence over cmd, and intents with neither pass through unchanged.
        if (!StringUtils2.isEmpty(intent.getStringExtra("cmdstring"))) {
            return convertExtrasBundle(intent);
        }
        if ("HMD".equalsIgnoreCase(AppUtils.getFlavor())) {
            if (!StringUtils2.isEmpty(intent.getStringExtra("cmd"))) {
                return parseCmdJson(intent);
            }
        }
        return intent;
    }

    private Intent convertExtrasBundle(Intent intent) {
        Bundle oldBundle = intent.getExtras();
        Bundle newBundle = new Bundle();

        if (oldBundle == null) {
            return intent;
        }
        // HashMap iteration order is unspecified, so the videoId and cmdInfo rules below give the
        // same result in either order.
        for (String oldKey : keyMappings.keySet()) {
            if (!oldBundle.containsKey(oldKey)) {
                continue;
            }
            String newKey = keyMappings.get(oldKey);
            // A non-string value under an old key reads as null and is skipped like an empty one.
            String oldValue = oldBundle.getString(oldKey);

            if (StringUtils2.isEmpty(oldValue)) {
                continue;
            }

            // cmdInfo priority processing
            if ("cmdInfo".equals(oldKey)
                    && ("cmdInfo".equals(oldValue) || containsLetters(oldValue))) {
                continue;
            }

            String newValue = oldValue;
            if (valueMappings.containsKey(oldValue)) {
                newValue = valueMappings.get(oldValue);
            }

            // A usable cmdInfo beats videoId. If cmdInfo came first, videoId is skipped here; if
            // videoId came first, cmdInfo replaces it below.
            if ("videoId".equals(oldKey) && newBundle.containsKey(videoIdKey)) {
                continue;
            }
            if ("cmdInfo".equals(oldKey) && newBundle.containsKey(videoIdKey)) {
                newBundle.remove(videoIdKey);
            }
            newBundle.putString(newKey, newValue);
        }
        Logger.i("ParseToUriModel5_xWith3_x", "convert oldBundle = " + oldBundle);
        Logger.i("ParseToUriModel5_xWith3_x", "convert newBundle = " + newBundle);
        // All original extras are replaced, so only the mapped keys survive. For example,
        // cmdstring "playVideo", videoId "88" and cmdInfo "99" yield cmd_ex "play_video" and
        // video_id "99".
        intent.replaceExtras(newBundle);
        return intent;
    }

    private Intent parseCmdJson(Intent intent) {
        if (TextUtils.isEmpty(intent.getStringExtra("cmd"))) {
            return intent;
        }
        Logger.i("ParseToUriModel5_xWith3_x", "before convert , intent.bundle  -> " + intent.getExtras());
        try {
            // optString returns an empty string when video_id is absent, and the intent is then
            // returned unchanged.
            JSONObject object = new JSONObject(intent.getStringExtra("cmd"));
            String videoId = object.optString("video_id");
            if (TextUtils.isEmpty(videoId)) {
                return intent;
            }
            // Other extras are kept; only the command and the video id are added.
            intent.putExtra(cmdExKey, "play_video");
            intent.putExtra(videoIdKey, videoId);
            return intent;
        } catch (JSONException e) {
            // Malformed JSON leaves the intent unchanged.
            e.printStackTrace();
        }
        Logger.i("ParseToUriModel5_xWith3_x", "after convert , intent.bundle  -> " + intent.getExtras());
        return intent;
    }

    private boolean containsLetters(String str) {
        Pattern pattern = Pattern.compile(".*[a-zA-Z]+.*");
        // Matches when an ASCII letter appears anywhere; digits, punctuation or non-ASCII letters
        // alone do not match.
        return pattern.matcher(str).matches();
    }
}

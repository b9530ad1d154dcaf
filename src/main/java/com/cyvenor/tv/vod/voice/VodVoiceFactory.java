/*
 * Picks the voice-control objects for a VOD player page from the build flavor returned by
 * AppUtils.getFlavor(). createVoiceListener returns a listener in every case, falling back to
 * VodCommonVoiceListener when the flavor is empty or unmatched. createVoiceCallback returns a
 * callback only for "XDZJ" and "YZS" and null otherwise, so callers must check the result for
 * null.
 */
package com.cyvenor.tv.vod.voice;

import android.app.Activity;

import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.vod.player.dynamic.DynamicPlayer;
import com.cyvenor.tv.vod.voice2.ChVodVoiceListener;
import com.cyvenor.tv.vod.voice2.VodCommonVoiceListener;
import com.cyvenor.tv.vod.voice2.VodPageVoiceController;
import com.cyvenor.tv.vod.voice2.VodResumeVoiceController;
import com.cyvenor.tv.vod.voice2.VodVoiceCallback;
import com.cyvenor.tv.vod.voice2.XdzjVoiceCallback;

public class VodVoiceFactory {
    public static VodCommonVoiceListener createVoiceListener(DynamicPlayer player, Activity activity) {
        // Empty flavors are handled before the switch, because a switch on a null String throws
        // NullPointerException.
        if (StringUtils2.isEmpty(AppUtils.getFlavor())) {
            return new VodCommonVoiceListener(player, activity);
        }
        switch (AppUtils.getFlavor()) {
            case "XDZJ":
                return new VodPageVoiceController(player, activity);
            case "YZS":
                return new VodResumeVoiceController(player, activity);
            case "CH":
                return new ChVodVoiceListener(player, activity);
            default:
                return new VodCommonVoiceListener(player, activity);
        }
    }

    public static VodVoiceCallback createVoiceCallback(DynamicPlayer player) {
        // An empty or unmatched flavor yields no callback, and that includes "CH", which does get
        // its own listener above.
        if (StringUtils2.isEmpty(AppUtils.getFlavor())) {
            return null;
        }
        switch (AppUtils.getFlavor()) {
            case "XDZJ":
                return new XdzjVoiceCallback(player);
            case "YZS":
                return new VodVoiceCallback(player);
            default:
                return null;
        }
    }
}

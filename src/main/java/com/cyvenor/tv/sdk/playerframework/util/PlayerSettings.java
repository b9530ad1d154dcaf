/*
 * Static load and save pairs for the player menu settings, kept in shared preferences through
 * SharedPreferenceUtils2 under fixed keys that each load and its save share. Quality is stored as
 * two values, a stream number and its display name. Loaders supply defaults for keys that were
 * never written, and quality alone reports "never saved" as null.
 */
package com.cyvenor.tv.sdk.playerframework.util;

import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.model.BitStream;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

public class PlayerSettings {

    public static QualityInfo loadQualityInfo() {
        // -999 marks a quality that was never saved; returning null lets callers apply their own
        // default.
        final int DEFAULT_QUALITY = -999;
        int quality = SharedPreferenceUtils2.getInt2(null, "sdkplayer_menu_quality", DEFAULT_QUALITY);

        if (quality == DEFAULT_QUALITY) {
            return null;
        }

        // If no name was stored, it is derived from the stored stream number through
        // BitStream.getString.
        String name = SharedPreferenceUtils2.getString2(null, "sdkplayer_menu_quality_name",
                BitStream.getString(quality));

        return new QualityInfo(quality, name);
    }

    public static AdjustType loadScalingMode() {
        // An unsaved scaling mode reads as type 0.
        int scaling = SharedPreferenceUtils2.getInt2(null, "sdkplayer_menu_scaling", 0);
        return new AdjustType(scaling);
    }

    public static boolean isSkipHeadAndTail() {
        // Skipping the opening and ending defaults to on when nothing was saved.
        return SharedPreferenceUtils2.getBoolean2(null, "sdkplayer_menu_skip_head_and_tail", true);
    }

    public static boolean isBarrageEnabled() {
        // 默认值开
        return SharedPreferenceUtils2.getBoolean2(null, "sdkplayer_menu_barrage_enable", true);
    }

    public static boolean isBarrageSetting() {
        // 默认值关
        return SharedPreferenceUtils2.getBoolean2(null, "sdkplayer_menu_barrage_setting", false);
    }

    public static void saveQualityInfo(QualityInfo info) {
        // Saving null stores stream 2 together with its BitStream name, so a later loadQualityInfo
        // returns stream 2 rather than null.
        int quality = info == null ? 2 : info.getStream();
        SharedPreferenceUtils2.put(null, "sdkplayer_menu_quality", quality);

        String name =
                info == null ? BitStream.getString(quality) : info.getName();
        SharedPreferenceUtils2.put(null, "sdkplayer_menu_quality_name", name);
    }

    public static void saveSkipHeadAndTail(boolean enable) {
        SharedPreferenceUtils2.put(null, "sdkplayer_menu_skip_head_and_tail", enable);
    }

    public static void saveScalingMode(int scaling) {
        SharedPreferenceUtils2.put(null, "sdkplayer_menu_scaling", scaling);
    }

    public static void saveBarrageEnabled(boolean enable) {
        SharedPreferenceUtils2.put(null, "sdkplayer_menu_barrage_enable", enable);
    }

    public static void saveBarrageSetting(boolean barrageSetting) {
        SharedPreferenceUtils2.put(null, "sdkplayer_menu_barrage_setting", barrageSetting);
    }
}

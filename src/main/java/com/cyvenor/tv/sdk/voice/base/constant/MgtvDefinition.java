/*
 * Maps bitrate codes to localized display names and steps a code one rung up or down the ladder
 * "0", "1", "2", "3", "4", "9". Panoramic sound "5" sits outside that ladder: it gets an empty
 * name and never moves. The name lookup reads string resources through the app-wide context from
 * AppContext, while the up and down steps are pure string mapping with no context needed.
 */
package com.cyvenor.tv.sdk.voice.base.constant;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.sdk.voice.R;

/**
 * 码率常量定义
 *
 */
public class MgtvDefinition {

    //流畅
    public static final String BISTREAM_TOPSPEED = "0";

    //标准
    public static final String BITSTREAM_STANDARD = "1";

    //高清
    public static final String BITSTREAM_HIGH = "2";

    /**
     * Shown by getMgDefinitionName with the density_live string resource, not a "very high" label.
     */
    public static final String BITSTREAM_VERY_HIGH = "3";
    //蓝光
    public static final String BITSTREAM_BLUE_HIGH = "4";

    //全景声
    public static final String BITSTREAM_PANORAMIC_SOUND = "5";
    // 4K码率
    public static final String BITSTREAM_4K = "9";

    //向下降级码率
    public static final String DOWN_DEFINITION = "down_definition";

    //向上升级码率
    public static final String UP_DEFINITION = "up_definition";

    /**
     * Empty input, "5" and any code not listed all give "", so callers get a blank label rather
     * than null; for example "2" returns the density_hd string.
     */
    public static String getMgDefinitionName(String definition) {
        if (StringUtils2.isStringEmpty(definition)) {
            return "";
        }
        // The context is fetched only after the empty check, so empty input never touches
        // AppContext.
        Context context = AppContext.getContext();
        switch (definition) {
            case BISTREAM_TOPSPEED:
                return context.getResources().getString(R.string.density_smooth);
            case BITSTREAM_HIGH:
                return context.getResources().getString(R.string.density_hd);
            case BITSTREAM_BLUE_HIGH:
                return context.getResources().getString(R.string.density_bd);
            case BITSTREAM_VERY_HIGH:
                return context.getResources().getString(R.string.density_live);
            case BITSTREAM_STANDARD:
                return context.getResources().getString(R.string.density_sd);
            case BITSTREAM_4K:
                return context.getResources().getString(R.string.density_4k);
            case BITSTREAM_PANORAMIC_SOUND:
            default:
                return "";
        }
    }

    /**
     * Returns the next higher code, so "1" gives "2"; "4" jumps straight to "9" because no codes 6
     * to 8 exist. The top "9", "5" and unknown codes come back unchanged, so a caller can detect
     * "no step possible" by comparing with the input; empty input gives null.
     */
    public static String getUpDefinition(String definition) {
        if (StringUtils2.isStringEmpty(definition)) {
            return null;
        }
        switch (definition) {
            case BISTREAM_TOPSPEED:
                return BITSTREAM_STANDARD;
            case BITSTREAM_STANDARD:
                return BITSTREAM_HIGH;
            case BITSTREAM_HIGH:
                return BITSTREAM_VERY_HIGH;
            case BITSTREAM_VERY_HIGH:
                return BITSTREAM_BLUE_HIGH;
            case BITSTREAM_BLUE_HIGH:
               return BITSTREAM_4K;
            case BITSTREAM_PANORAMIC_SOUND:
            case BITSTREAM_4K:
            default:
                return definition;
        }
    }

    /**
     * Mirror of getUpDefinition: "9" steps down to "4" and "1" to "0". The bottom "0", "5" and
     * unknown codes come back unchanged, and empty input gives null.
     */
    public static String getDownDefinition(String definition) {
        if (StringUtils2.isStringEmpty(definition)) {
            return null;
        }
        switch (definition) {
            case BITSTREAM_STANDARD:
                return BISTREAM_TOPSPEED;
            case BITSTREAM_HIGH:
                return BITSTREAM_STANDARD;
            case BITSTREAM_VERY_HIGH:
                return BITSTREAM_HIGH;
            case BITSTREAM_BLUE_HIGH:
                return BITSTREAM_VERY_HIGH;
            case BITSTREAM_4K:
                return BITSTREAM_BLUE_HIGH;
            case BISTREAM_TOPSPEED:
            case BITSTREAM_PANORAMIC_SOUND:
            default:
                return definition;
        }
    }
}

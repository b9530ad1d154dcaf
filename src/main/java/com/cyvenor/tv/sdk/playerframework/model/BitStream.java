/*
 * Maps integer bitstream quality codes to display labels read from the application's string
 * resources. It holds only constants and one static lookup, and the private constructor keeps it
 * from being instantiated.
 */
package com.cyvenor.tv.sdk.playerframework.model;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.sdk.playerframework.R;

public class BitStream {
    public final static int BISTREAM_TOPSPEED = 0;// 极速
    public final static int BITSTREAM_STANDARD = 1;// 标准
    public final static int BITSTREAM_HIGH = 2;// 高清
    public final static int BITSTREAM_VERY_HIGH = 3;// 超清
    public final static int BITSTREAM_BLUE_HIGH = 4;// 蓝高
    public final static int BITSTREAM_PANORAMIC_SOUND = 5; //全景声

    /**
     * Codes 6 to 8 have no constant, so getString handles them in its default branch.
     */
    public final static int BITSTREAM_4K = 9;// 4K

    private BitStream() {

    }

    /**
     * Returns the resource label for a code. For example, 3 yields the very-high label, while an
     * unlisted code such as 7 gets the same label as BITSTREAM_HIGH.
     */
    public static String getString(int bitrate) {
        Context context = AppContext.getContext();
        // Without a global context no resource can be read, so a fixed literal is returned
        // instead.
        if (context == null) {
            return "UnKnow";
        }
        switch (bitrate) {
            case BISTREAM_TOPSPEED:
                return context.getString(R.string.sdkplayer_bitstream_topspeek);
            case BITSTREAM_STANDARD:
                return context.getString(R.string.sdkplayer_bitstream_standard);
            case BITSTREAM_HIGH:
                return context.getString(R.string.sdkplayer_bitstream_hight);
            case BITSTREAM_VERY_HIGH:
                return context.getString(R.string.sdkplayer_bitstream_very_hight);
            case BITSTREAM_BLUE_HIGH:
                return context.getString(R.string.sdkplayer_bitstream_blue_hight);
            case BITSTREAM_PANORAMIC_SOUND:
                return context.getString(R.string.sdkplayer_bitstream_panoramic_sound);
            case BITSTREAM_4K:
                return context.getString(R.string.sdkplayer_bitstream_4k);
            default:
                return context.getString(R.string.sdkplayer_bitstream_hight);
        }
    }

}

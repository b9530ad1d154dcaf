/*
 * Larger touch-screen variant of the horizontal episode view. After the parent's initSize, it
 * replaces the playing icon size, the tag sizes, the count-tag values and the outer and image
 * sizes with larger dimensions, and supplies its own playing icon. All indicator and focus
 * behaviour is inherited unchanged.
 */
package com.cyvenor.tv.vod.dynamic.recycle.view;

import android.content.Context;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.vod.R;

/**
 * 触屏版大分集视图
 */
public class VodEpgTouchHorView extends VodEpgHorView {
    /**
     * Only the single-argument constructor exists, so this view cannot be inflated from XML
     * attributes.
     */
    public VodEpgTouchHorView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        // super runs first, so every assignment below replaces the parent's value.
        super.initSize(context);
        // 大尺寸样式UI
        playingIconWidth = DisplayUtils.toScaledWidth(context, R.dimen.vod_epg_bigger_hor_playing_icon_width);
        playingIconHeight = DisplayUtils.toScaledHeight(context, R.dimen.vod_epg_bigger_hor_playing_icon_height);

        mTagHeight = DisplayUtils.toScaledHeight(context,R.dimen.vodplayer_touch_tag_text_height);
        mTagTextSize = DisplayUtils.toScaledWidth(context,R.dimen.vodplayer_touch_tag_text_size);
        mBotTagHeight = DisplayUtils.toScaledHeight(context,R.dimen.vodplayer_touch_bottom_tag_height);
        mBotTagTextSize = DisplayUtils.toScaledWidth(context,R.dimen.vodplayer_touch_bottom_tag_text_size);

        textColor = context.getResources().getColor(R.color.white);
        tagBgColor = context.getResources().getColor(R.color.sdk_template_black_80);
        playCountHeight = DisplayUtils.toScaledWidth(context, R.dimen.vod_epg_bigger_hor_play_count_height);
        playCountTagPadding = DisplayUtils.toScaledWidth(context, R.dimen.vod_epg_bigger_hor_play_count_tag_padding);

        // Outer width and height are read straight from dimensions here, not summed from the image
        // and text sizes as in the parent.
        mOriginWidth = DisplayUtils.toScaledWidth(context, R.dimen.vod_epg_bigger_hor_width);
        mOriginHeight = DisplayUtils.toScaledHeight(context, R.dimen.vod_epg_bigger_hor_height);
        mOriginImageHeight = DisplayUtils.toScaledHeight(context, R.dimen.vod_epg_bigger_hor_image_height);
    }

    @Override
    protected int getPlayIconResId() {
        return R.drawable.sdk_templateview_playing_icon_touch;
    }
}

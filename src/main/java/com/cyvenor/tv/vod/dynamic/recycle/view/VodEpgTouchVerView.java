/*
 * Larger touch-screen vertical episode item that keeps the template's behaviour and only replaces
 * sizes: the outer, image and text sizes and the top and bottom tag sizes, all set after the
 * template's own initSize.
 */
package com.cyvenor.tv.vod.dynamic.recycle.view;

import android.content.Context;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;
import com.cyvenor.tv.vod.R;

/**
 * 触屏版大分集的竖向视图
 */
public class VodEpgTouchVerView extends TitleOutVerView{
    public VodEpgTouchVerView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        // super first, so the values below override the template defaults.
        super.initSize(context);
        mOriginWidth = DisplayUtils.toScaledWidth(context, R.dimen.vodplayer_touch_ver_img_width);
        // The outer height is a fixed dimension, not image height plus text padding plus text
        // height as in VodEpgVerView.
        mOriginHeight = DisplayUtils.toScaledHeight(context,R.dimen.vodplayer_touch_ver_origin_height);
        mOriginImageHeight = DisplayUtils.toScaledHeight(context,R.dimen.vodplayer_touch_ver_img_height);
        mTextHeight = DisplayUtils.toScaledHeight(context,R.dimen.vodplayer_touch_ver_text_height);
        mTextSize = DisplayUtils.toScaledWidth(context,R.dimen.vodplayer_touch_ver_text_size);
        // Top text padding is scaled by width even though it is a vertical gap.
        mTextPaddingTop= DisplayUtils.toScaledWidth(context,R.dimen.vodplayer_touch_ver_text_padding_top);

        mTagHeight = DisplayUtils.toScaledHeight(context,R.dimen.vodplayer_touch_tag_text_height);
        mTagTextSize = DisplayUtils.toScaledWidth(context,R.dimen.vodplayer_touch_tag_text_size);
        mBotTagHeight = DisplayUtils.toScaledHeight(context,R.dimen.vodplayer_touch_bottom_tag_height);
        mBotTagTextSize = DisplayUtils.toScaledWidth(context,R.dimen.vodplayer_touch_bottom_tag_text_size);
    }
}

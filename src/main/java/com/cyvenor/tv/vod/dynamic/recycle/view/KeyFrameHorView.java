/*
 * Defines a non-focusable tag view whose layout size is the scaled keyframe image width and
 * height.
 */
package com.cyvenor.tv.vod.dynamic.recycle.view;

import android.content.Context;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.item.BaseTagView;
import com.cyvenor.tv.vod.R;

public class KeyFrameHorView extends BaseTagView {
    protected int imageWidth;
    protected int imageHeight;

    public KeyFrameHorView(Context context) {
        super(context);
        setFocusable(false);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        imageWidth = DisplayUtils.toScaledWidth(context, R.dimen.vodplayer_dynamic_keyframe_image_width);
        imageHeight = DisplayUtils.toScaledHeight(context, R.dimen.vodplayer_dynamic_keyframe_image_height);
    }

    @Override
    protected void initElement() {
        super.initElement();
        // Uses the sizes from initSize, so those must already be computed when this runs.
        setLayoutParams(imageWidth, imageHeight);
    }
}

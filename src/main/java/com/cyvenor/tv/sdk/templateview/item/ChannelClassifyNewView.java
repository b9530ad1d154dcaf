/*
 * A fixed-size tagged tile whose own width, height and corner radius are read once from dimension
 * resources. initElement applies them after the base elements are built, switches to the small
 * placeholder icon and turns the play icon off.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;

public class ChannelClassifyNewView extends BaseTagView {
    private static int sWidth;
    private static int sHeight;
    private static int sRadius;

    private int mWidth;
    private int mHeight;
    private int mRadius;

    static {
        Context context = AppContext.getContext();
        sWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.sdk_template_channel_classify_new_width);
        sHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_channel_classify_new_height);
        sRadius = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_channel_classify_new_radius);
    }

    public ChannelClassifyNewView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        mWidth = sWidth;
        mHeight = sHeight;
        mRadius = sRadius;
    }

    @Override
    protected void initElement() {
        super.initElement();
        setPlaceIconSmall();
        setLayoutParams(mWidth, mHeight);
        // Goes through BaseTagView.setRadius, so the gradient backdrop gets the same radius as the
        // tile.
        setRadius(mRadius);
        setPlayIconEnable(false);
    }
}

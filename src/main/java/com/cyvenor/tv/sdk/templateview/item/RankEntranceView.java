/*
 * Entrance tile showing a placeholder image and one caption, in one of three modes. Mode 0 uses
 * the default image and no caption, 1 the rank image and rank label, 2 the hot-activity image and
 * label. Sizes and the text color are resolved in the static block and copied into instance fields
 * by initSize; initElement and attachElement read those copies.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class RankEntranceView extends SimpleView {

    private static int itemWidth;
    private static int itemHeight;
    private static int textAreaHeight;
    private static int textSize;
    private static int textPaddingLeft;
    private static int textPaddingBottom;
    private static int textColor;

    static {
        Context context = AppContext.getContext();
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_rank_entrance_item_width);
        itemHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_hor_item_height);
        textAreaHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_history_entrance_text_area_height);
        textSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_history_entrance_text_size);
        textPaddingLeft = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_rank_entrance_text_padding_left);
        textPaddingBottom = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_history_entrance_text_padding_bottom);
        textColor = ViewHelper2.getColor2(context, R.color.sdk_template_white);
    }

    private int initItemWidth;
    private int initItemHeight;
    private int initTextAreaHeight;
    private int initTextSize;
    private int initTextPaddingLeft;
    private int initTextPaddingBottom;
    private int initTextColor;
    private int mode = 0;
    private TextElement2 titleElement;

    public RankEntranceView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        initItemWidth = itemWidth;
        initItemHeight = itemHeight;
        initTextAreaHeight = textAreaHeight;
        initTextSize = textSize;
        initTextPaddingLeft = textPaddingLeft;
        initTextPaddingBottom = textPaddingBottom;
        initTextColor = textColor;
    }

    /**
     * titleElement must exist before updatePlaceholder writes its text; with mode still 0 the
     * caption starts empty behind the default image.
     */
    @Override
    protected void initElement() {
        super.initElement();
        this.titleElement = new TextElement2();
        this.titleElement.setTextColor(initTextColor);
        this.titleElement.setTextSize(initTextSize);
        setRadius(DisplayUtils.toScaledWidth(mContext, R.dimen.sdk_template_normal_radius));
        setLayoutParams(initItemWidth, initItemHeight);
        updatePlaceholder();
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(-1)
                .withMarginRight(4)
                .withMarginTop(initTextAreaHeight)
                .withMarginBottom(initTextPaddingLeft)
                .withPaddingRight(initTextPaddingBottom);
        titleElement.setLayoutParams(builder.build());
        titleElement.setLayerOrder(1);
        addElement(titleElement);
    }

    /**
     * Any mode other than 0 or 1 takes the hot-activity image and label here.
     */
    private void updatePlaceholder() {
        Drawable drawable = mode == 0 ? ViewHelper2.getDrawable2(mContext, R.drawable.sdk_templateview_defalut_img) : mode == 1 ? ViewHelper2.getRankDrawable(mContext) : ViewHelper2.getHotActivityDrawable(mContext);
        setPlaceDrawable(drawable);
        String text = mode == 0 ? "" : mContext.getString(mode == 1 ? R.string.sdk_templateview_rank : R.string.sdk_templateview_hot_activity);
        titleElement.setText(text);
    }

    /**
     * A null title becomes an empty string for both the content description and the caption. A
     * later setModel call that changes the mode overwrites this caption with the mode's label, so
     * set the mode first.
     */
    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        setContentDescription(title);
        titleElement.setText(title);
    }

    /**
     * An unchanged mode returns early, leaving image and caption alone. Values outside 0 to 2 fall
     * back to 0: from mode 1, setModel(7) switches to mode 0 and reloads the default placeholder
     * and empty caption.
     */
    public void setModel(int mode) {
        if (mode == this.mode) {
            return;
        }
        if (mode != 0 && mode != 1 && mode != 2) {
            this.mode = 0;
        } else {
            this.mode = mode;
        }
        updatePlaceholder();
    }

    public int getMode() {
        return mode;
    }
}

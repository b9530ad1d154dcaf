/*
 * Renders the entry card for the full play history, a fixed-size rounded card with a placeholder
 * drawable and one line of white text. Static metrics are read once at class load, and initSize
 * copies them into instance fields. initElement styles the text and picks its wording by login
 * state, then attachElement positions the text and adds it on layer 1.
 */
package com.cyvenor.tv.sdk.templateview.item;

import android.content.Context;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class HistoryEntranceView extends SimpleView {

    /**
     * Shared by all instances. The names itemWidth and itemHeight here are these statics, while
     * the per-view copies are viewWidth and viewHeight.
     */
    private static int itemWidth, itemHeight, textAreaHeight, textSize, textPaddingLeft,
            textPaddingBottom, textColor;

    static {
        Context context = AppContext.getContext();
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_history_entrance_item_width);
        itemHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_hor_item_height);
        textAreaHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_history_entrance_text_area_height);
        textSize = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_history_entrance_text_size);
        textPaddingLeft = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_history_entrance_text_padding_left);
        textPaddingBottom = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_history_entrance_text_padding_bottom);

        textColor = ViewHelper2.getColor2(context, R.color.sdk_template_white);
    }

    // UI elements
    private TextElement2 entranceText;
    // metrics
    private int viewWidth;
    private int viewHeight;
    private int textBlockHeight;
    private int textFontSize;
    private int cardTextColor;
    private int textLeftOffset;
    private int textBottomOffset;

    public HistoryEntranceView(Context context) {
        super(context);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        viewWidth = itemWidth;
        viewHeight = itemHeight;
        textBlockHeight = textAreaHeight;
        textFontSize = textSize;
        textLeftOffset = textPaddingLeft;
        textBottomOffset = textPaddingBottom;
        cardTextColor = textColor;
    }

    @Override
    protected void initElement() {
        super.initElement();
        entranceText = new TextElement2();
        entranceText.setTextColor(cardTextColor);
        entranceText.setTextSize(textFontSize);
        //如果未登录 修改文案
        String text = UserPayManager.getInstance().isLoggedIn()
                ? mContext.getString(R.string.sdk_templateview_play_history)
                : mContext.getString(R.string.sdk_templateview_play_history_no_login);
        // The wording picked above depends on the login state read once, when this element is
        // built. Nothing else in this class updates the text, so logging in later leaves the
        // not-logged-in wording in place.
        entranceText.setText(text);
        // mCommonRadius is inherited from SimpleView, so this card uses the shared corner radius
        // rather than a dimen of its own.
        setRadius(mCommonRadius);
        setLayoutParams(viewWidth, viewHeight);
        setPlaceDrawable(ViewHelper2.getHistoryDrawable(mContext));
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        // textBlockHeight, textLeftOffset and textBottomOffset feed the top margin, bottom margin
        // and right padding setters, in that order.
        specBuilder.withMarginLeft(-1)
                .withMarginRight(4)
                .withMarginTop(textBlockHeight)
                .withMarginBottom(textLeftOffset)
                .withPaddingRight(textBottomOffset);

        entranceText.setLayoutParams(specBuilder.build());
        entranceText.setLayerOrder(1);
        addElement(entranceText);
    }

}

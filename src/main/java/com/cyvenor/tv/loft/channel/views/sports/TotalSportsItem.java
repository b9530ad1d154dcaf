/*
 * Builds a fixed-size "all games" tile for a sports row: a centered title and an icon drawn over a
 * background that becomes an orange gradient on focus, with the tile scaled by 1.05. initSize
 * resolves the scaled sizes, the color, the default text and the drawables. initElement configures
 * the two elements from those values, and attachElement places them and adds them. setTitle and
 * setIcon can replace the default text and icon afterwards.
 */
package com.cyvenor.tv.loft.channel.views.sports;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

public class TotalSportsItem extends SimpleView {
    private TextElement2 titleElement;
    private RoundImageElement iconElement;

    private int textSize;
    private int textColor;
    private int itemWidth;
    private int itemHeight;
    private int textMarginLeft;
    private int textWidth;
    private int iconSize;
    private int iconMarginLeft;
    private int marginTop;

    /**
     * Passed to setFocusScale in the constructor; 1.05 enlarges the focused tile by 5 percent.
     */
    private final float focusScale = 1.05f;

    private String allGameText;
    private Drawable allIcon;

    private Drawable normalBackground;
    private Drawable focusBackground;

    public TotalSportsItem(Context context) {
        super(context);
        setFocusScale(focusScale);
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        textColor = context.getResources().getColor(R.color.sdk_template_white);
        textSize = DisplayUtils.toScaledWidth(context, R.dimen.channel_sports_item_total_text_size);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_sports_item_width);
        itemHeight = DisplayUtils.toScaledHeight(context, R.dimen.channel_sports_item_total_item_height);
        iconSize = DisplayUtils.toScaledHeight(context, R.dimen.channel_sports_item_total_img_size);
        marginTop = DisplayUtils.toScaledHeight(context, R.dimen.channel_sports_item_total_margin_top);
        textMarginLeft = DisplayUtils.toScaledHeight(context, R.dimen.channel_sports_item_total_text_margin_left);
        textWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_sports_item_total_text_width);
        iconMarginLeft = DisplayUtils.toScaledHeight(context, R.dimen.channel_sports_item_total_img_margin_left);

        allGameText = getResources().getString(R.string.channel_sports_item_all_game);
        allIcon = getResources().getDrawable(R.drawable.channel_sport_all_icon);
        normalBackground = getResources().getDrawable(R.drawable.channel_sport_all_item_bg);
        // Built once here and reused on every focus change; normalBackground is likewise loaded
        // only once.
        focusBackground = ViewHelper2.createOrangeGradient(getContext(), 0);
    }

    @Override
    protected void initElement() {
        super.initElement();
        titleElement = new TextElement2();

        titleElement.setTextSize(textSize);
        titleElement.setTextColor(textColor);
        titleElement.setTextEllipsize(1);
        titleElement.setTextGravity(Gravity.CENTER_HORIZONTAL);
        titleElement.setText(allGameText);

        iconElement = new RoundImageElement();

        iconElement.setSkeleton(false);
        iconElement.setDrawable(allIcon);

        // Size, disabled placeholder, zero stroke and rounded corners are set on the tile itself,
        // and the tile starts with the unfocused background.
        setLayoutParams(itemWidth, itemHeight);
        setPlaceElementEnable(false);
        setStrokeWidth(0);
        setRadius();
        setBackgroundImage(normalBackground);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        layoutTitle();
        layoutIcon();
    }

    /**
     * Builds the title's layout spec from the fields read in initSize and gives it layer order 1,
     * against the icon's 2.
     */
    private void layoutTitle() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(textWidth)
                .withMarginTop(-2)
                .withMarginBottom(textMarginLeft)
                .withPaddingTop(marginTop);

        titleElement.setLayoutParams(builder.build());
        titleElement.setTextGravity(Gravity.CENTER_HORIZONTAL);
        titleElement.setLayerOrder(1);

        addElement(titleElement);
    }

    /**
     * Follows the same pattern as layoutTitle for the icon, with layer order 2; both run in
     * attachElement after the base class attaches its own elements.
     */
    private void layoutIcon() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(iconSize)
                .withMarginTop(iconSize)
                .withMarginBottom(iconMarginLeft)
                .withPaddingTop(marginTop);

        iconElement.setLayoutParams(builder.build());
        iconElement.setLayerOrder(2);

        addElement(iconElement);
    }

    /**
     * Keeps the background element enabled even when only the skeleton is shown, so the tile keeps
     * its background in that state.
     */
    @Override
    public void setJustShowSkeleton(boolean justShow) {
        super.setJustShowSkeleton(justShow);
        mBgElement.setEnable(true);

    }

    /**
     * Requires initElement to have run, because titleElement is created there; replaces the
     * default text loaded from resources.
     */
    public void setTitle(String title) {
        titleElement.setText(title);
    }

    /**
     * Has the same precondition as setTitle; replaces the default icon loaded in initSize.
     */
    public void setIcon(Drawable icon) {
        iconElement.setDrawable(icon);
    }

    /**
     * Swaps between the two cached backgrounds on simulated focus, after the base class has
     * handled the focus change.
     */
    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);
        if (hasFocus) {
            setBackgroundImage(focusBackground);
        } else {
            setBackgroundImage(normalBackground);
        }

    }
}

/*
 * Holds the VIP entry's icon, title and subtitle, and drives its focus, hover and theme visuals.
 * Focus sets the selected state on the children and animates the row's scale, while hover only
 * sets the hovered state. onGrayChanged picks the text color selectors and rebuilds the
 * background: a GradientColorSet selector sized from the measured widths when the subtitle is
 * visible, otherwise a pill-shaped gradient selector. It also sets a default VIP icon while no
 * image is loaded. The adapter binds the data and then calls onGrayChanged, and when there is a
 * subtitle it also applies createSelectorDrawable after layout.
 */
package com.cyvenor.tv.channel.views.topstatus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * VIP Holder
 */
class VipViewHolder extends BaseTopStatusHolder {

    ImageView iconView;
    TextView titleView;
    TextView subTitleView;

    public VipViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.channel_top_vip_item_icon_iv);
        titleView = (TextView) itemView.findViewById(R.id.channel_top_vip_item_title_tv);
        subTitleView = (TextView) itemView.findViewById(R.id.channel_top_vip_item_sub_title_tv);
        // Caps the subtitle width with a scaled dimension, so long text cannot widen the row
        // without bound.
        subTitleView.setMaxWidth(ViewHelper2.getScaledDimen(itemView.getContext(),
                R.dimen.channel_home_top_status_item_sub_text_max_width));
    }

    @Override
    public void focusIn() {
        // The children use the selected state, not focus, so their own selectors switch while
        // focus stays on the row.
        iconView.setSelected(true);
        titleView.setSelected(true);
        subTitleView.setSelected(true);
        FocusUtils.animateFocusScale(itemView, true);
    }

    @Override
    public void focusOut() {
        iconView.setSelected(false);
        titleView.setSelected(false);
        subTitleView.setSelected(false);
        FocusUtils.animateFocusScale(itemView, false);
    }

    @Override
    public void hoverIn() {
        iconView.setHovered(true);
        titleView.setHovered(true);
        subTitleView.setHovered(true);
    }

    @Override
    public void hoverOut() {
        iconView.setHovered(false);
        titleView.setHovered(false);
        subTitleView.setHovered(false);
    }

    /**
     * shadowWith is used only as the corner radius of both color sets. Each set has a start and
     * end color plus a sub start and sub end color, and the gray theme swaps only the selected
     * colors. A StateListDrawable uses the first matching state, so the empty state set must come
     * last to act as the default. A null context returns null.
     */
    StateListDrawable createSelectorDrawable(Context context, int shadowWith, boolean isGrayTheme) {
        if (context == null) {
            return null;
        }

        int normalStartColor = ViewHelper2.getColor2(context, R.color.channel_white_20);
        int normalEndColor = ViewHelper2.getColor2(context, R.color.sdk_templateview_transparent);
        int normalSubStartColor = ViewHelper2.getColor2(context, R.color.sdk_template_white_10);
        int normalSubEndColor = ViewHelper2.getColor2(context, R.color.sdk_template_white_10);

        GradientColorSet normalSet = new GradientColorSet(normalStartColor, normalEndColor, normalSubStartColor, normalSubEndColor);
        int radius = shadowWith;
        normalSet.setCornerRadius(radius);

        int selectedStartColor = ViewHelper2.getColor2(context, isGrayTheme ? R.color.channel_top_vip_item_selected_start_color_gray : R.color.channel_top_vip_item_selected_start_color);
        int selectedEndColor = ViewHelper2.getColor2(context, isGrayTheme ? R.color.sdk_template_white : R.color.channel_top_vip_item_selected_end_color);

        int selectedSubStartColor = ViewHelper2.getColor2(context, isGrayTheme ? R.color.channel_top_vip_item_selected_start_color_gray : R.color.channel_top_vip_item_selected_sub_start_color);
        int selectedSubEndColor = ViewHelper2.getColor2(context, isGrayTheme ? R.color.sdk_template_white : R.color.channel_top_vip_item_selected_sub_end_color);

        GradientColorSet selectedSet = new GradientColorSet(selectedStartColor, selectedEndColor, selectedSubStartColor, selectedSubEndColor);
        radius = shadowWith;
        selectedSet.setCornerRadius(radius);
        final StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_focused}, selectedSet);
        drawable.addState(new int[]{android.R.attr.state_hovered}, selectedSet);
        drawable.addState(new int[]{}, normalSet);
        return drawable;
    }

    StateListDrawable createBackgroundDrawable(Context context, boolean isGrayTheme) {
        if (context == null) {
            return null;
        }
        // The radius is half the row height, e.g. 60 gives 30, which draws a pill shape. Focused
        // and hovered each get their own gradient instance.
        int radius = ViewHelper2.getScaledDimen(context, R.dimen.channel_home_top_status_item_height) / 2;
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_focused}, createGradientDrawable(context, radius, isGrayTheme));
        drawable.addState(new int[]{android.R.attr.state_hovered}, createGradientDrawable(context, radius, isGrayTheme));
        drawable.addState(new int[]{}, ViewHelper2.createRoundedBackground(context, radius));
        return drawable;
    }

    private Drawable createGradientDrawable(Context context, int shadowWidth, boolean isGrayTheme) {
        if (context == null) {
            return null;
        }
        // A two-color top-to-bottom gradient in the selected start and end colors, or in the gray
        // and white pair under the gray theme.
        int[] colorArray = new int[]{ViewHelper2.getColor2(context, isGrayTheme ? R.color.channel_top_vip_item_selected_start_color_gray : R.color.channel_top_vip_item_selected_start_color),
                ViewHelper2.getColor2(context, isGrayTheme ? R.color.sdk_template_white : R.color.channel_top_vip_item_selected_end_color)};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorArray);
        drawable.setCornerRadius(shadowWidth);
        return drawable;
    }

    @Override
    public void onGrayChanged(boolean isGrayTheme) {
        Context context = itemView.getContext();
        if (context == null) {
            return;
        }
        int textColor = isGrayTheme ? R.color.channel_top_vip_item_text_color_selector_gray : R.color.channel_top_vip_item_text_color_selector;
        int subTextColor = isGrayTheme ? R.color.channel_top_vip_item_text_color_selector_gray : R.color.channel_top_vip_item_sub_text_color_selector;
        titleView.setTextColor(context.getResources().getColorStateList(textColor));
        subTitleView.setTextColor(context.getResources().getColorStateList(subTextColor));
        // Before the first layout both measured widths are 0, which gives a radius of 0. The
        // adapter's posted call later sets the radius from real widths, and only for the normal
        // theme.
        if (subTitleView.getVisibility() == View.VISIBLE) {
            Drawable drawable = createSelectorDrawable(context, itemView.getMeasuredWidth() - subTitleView.getMeasuredWidth(), isGrayTheme);
            ViewHelper2.setBackground(itemView, drawable);
        } else {
            Drawable drawable = createBackgroundDrawable(context, isGrayTheme);
            ViewHelper2.setBackground(itemView, drawable);
        }
        // While no image has loaded, the icon shows the VIP icon for the current theme, so a theme
        // change also swaps the placeholder.
        if (!imageLoaded) {
            int imgResId = isGrayTheme ? R.drawable.sdk_tempview_user_vip_new_gray : R.drawable.channel_top_vip_new;
            setImageResource(imgResId, iconView);
        }
        itemView.invalidate();
    }
}

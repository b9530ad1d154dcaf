/*
 * Builds a capsule-shaped background selector for the home status items. It shows a gradient
 * rounded rectangle when focused or hovered and a plain rounded background otherwise.
 */
package com.cyvenor.tv.channel.sports.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * @ClassName FocusDrawables
 */
public class FocusDrawables {

    /**
     * Returns null without a context. The corner radius is half the scaled item height, so the
     * ends are full semicircles; a 60-pixel item gives a radius of 30.
     */
    public static StateListDrawable createFocusSelector(Context context) {
        if (context == null) {
            return null;
        }
        // 背景设置胶囊形状
        int cornorRadius = ViewHelper2.
                getScaledDimenByHeight(context, R.dimen.channel_home_top_status_item_height) / 2;
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first state that matches, so the empty state set has to be
        // added last as the fallback. Focused is checked before hovered.
        selector.addState(new int[]{android.R.attr.state_focused},
                createRoundRect(context, cornorRadius));
        selector.addState(new int[]{android.R.attr.state_hovered},
                createRoundRect(context, cornorRadius));
        selector.addState(new int[]{}, ViewHelper2.createRoundedBackground(context, cornorRadius));

        return selector;
    }

    private static Drawable createRoundRect(Context context, int cornorRadius) {
        if (context == null) {
            return null;
        }

        // The gradient runs top to bottom between the selected start and end colors.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{ViewHelper2.
                        getColor2(context, R.color.channel_top_vip_item_selected_start_color),
                        ViewHelper2.
                                getColor2(context, R.color.channel_top_vip_item_selected_end_color)});

        drawable.setCornerRadius(cornorRadius);
        return drawable;
    }
}

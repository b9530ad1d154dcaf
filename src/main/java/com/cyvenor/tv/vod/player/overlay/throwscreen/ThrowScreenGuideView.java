/*
 * Full-screen guide popup: three number views get an orange gradient, one tip line gets an icon
 * set into its text, and a back view closes it. ThrowScreenControllerView shows it over its own
 * panel and makes that panel visible again when this popup is dismissed.
 */
package com.cyvenor.tv.vod.player.overlay.throwscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.live.ui.span.CenteredImageSpan;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;

class ThrowScreenGuideView extends PopupWindow {

    ThrowScreenGuideView(Context context) {
        // With a null context the popup is left without content.
        if (context == null) {
            return;
        }
        setContentView(createContentView(context));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    private View createContentView(Context context) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.vodplayer_throwscreen_guide_layout, null);
        TextView guideTv = (TextView) contentView
                .findViewById(R.id.throw_screen_guide_main_tips3_tv);
        setGuideText(context, guideTv);
        contentView.findViewById(R.id.throw_screen_guide_back_view)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back view only dismisses; the controller's dismiss listener then
                        // shows its panel again.
                        dismiss();
                    }
                });
        View number1View = contentView
                .findViewById(R.id.throw_screen_guide_number1_view);
        View number2View = contentView
                .findViewById(R.id.throw_screen_guide_number2_view);
        View number3View = contentView
                .findViewById(R.id.throw_screen_guide_number3_view);
        applyNumberBackground(context, number1View);
        applyNumberBackground(context, number2View);
        applyNumberBackground(context, number3View);
        return contentView;
    }

    /**
     * The corner radius is half the height-scaled number size, e.g. a size of 60 px gives 30 px,
     * which fully rounds a view of that height.
     */
    private void applyNumberBackground(Context context, View number1View) {
        ViewHelper2.setBackground(number1View,
                ViewHelper2.createOrangeGradient(context,
                        ViewHelper2.getScaledDimenByHeight(context,
                                R.dimen.vodplayer_throw_screen_guide_number_size) / 2));
    }

    //用代码把图标插入文案，并按比例缩放图标
    private void setGuideText(Context context, TextView guideTv) {
        // The icon takes the place of characters 17 and 18 of the string, since the end index 19
        // is exclusive, so the string must have at least 19 characters or setSpan throws.
        String mainTips3 = context.getString(R.string.throw_screen_guid_main_tips3);
        SpannableString spannable = new SpannableString(mainTips3);
        Drawable drawable = context.getResources()
                .getDrawable(R.drawable.vodplayer_throwscreen_guide_tv_icon);
        ScaleManager scaleManager = ScaleManager.getInstance();
        // Bounds go through ScaleManager so the icon scales with the screen like the layout around
        // it.
        drawable.setBounds(0, 0,
                scaleManager.scaleWidth(56),
                scaleManager.scaleHeight(47));
        spannable.setSpan(new CenteredImageSpan(drawable),
                17, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        guideTv.setText(spannable);
    }
}

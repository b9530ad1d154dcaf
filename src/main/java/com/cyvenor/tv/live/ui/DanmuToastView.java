/*
 * Builds a toast hint view. It inflates a layout with a rounded background and an icon, scales it,
 * and places itself horizontally centred at a top margin derived from a 1080-unit height. The
 * message carries an inline menu icon, or is a plain touch hint in debug mode. show() makes the
 * toast visible, forces focus onto it and starts a focus-scale animation two seconds later; hide()
 * cancels that pending step and makes it invisible.
 */
package com.cyvenor.tv.live.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.ui.span.CenteredImageSpan;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class DanmuToastView extends ScaleFrameLayout {

    private TextView messageView;
    private ImageView icon;
    private Context context;
    private Handler handler;

    private static float toastScale = 0.85f;

    public DanmuToastView(Context context) {
        super(context);
        init(context);
    }

    public DanmuToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanmuToastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        handler = new Handler();
        // Inflated without attaching so the background and scaling are applied before addView; the
        // findViewById calls below only find the children after addView.
        View childLayout = LayoutInflater.from(context).inflate(R.layout.layout_mgtv_toast, this, false);
        ViewHelper2.setBackground(childLayout, ViewHelper2.createRoundedSolid(context,
                ViewHelper2.getScaledDimenByHeight(context, R.dimen.lib_baseView_toast_bg_circle) / 2, R.color.lib_baseView_toast_bg_color));
        ScaleManager.getInstance().scaleView(childLayout);

        addView(childLayout);
        setId(R.id.live_danmu_toast_id);
        messageView = (TextView) findViewById(R.id.toast_msg);
        icon = (ImageView) findViewById(R.id.toast_icon);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.ottlive_icon_toast);
        messageView.setText(getToastString());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // For example 1080 × 0.85 = 918, and a short-side scale of 0.5 gives 459 pixels; the cast
        // truncates any fraction.
        layoutParams.topMargin = (int) (1080f * toastScale * ScaleManager.getInstance().getShortSideScale());
        setLayoutParams(layoutParams);

    }

    private CharSequence getToastString() {

        // In debug mode the plain touch hint is returned with no icon.
        if (GlobalConfig.getDebugMode()) {
            return context.getString(R.string.ottlive_touch_tip_hide_barrage);
        }
        String tips = context.getString(R.string.ottlive_tip_hide_barrage);
        SpannableString spannableString = new SpannableString(tips);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ottlive_icon_menu);

        ScaleManager scaleManager = ScaleManager.getInstance();
        // A Drawable has empty bounds until set, so this gives it a scaled 60 by 34 size for the
        // span.
        drawable.setBounds(0, 0, scaleManager.scaleWidth(60), scaleManager.scaleHeight(34));
        // The image span covers characters 5 and 6 of the string, which must be at least seven
        // characters long.
        spannableString.setSpan(new CenteredImageSpan(drawable), 5, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    public void show() {
        setVisibility(VISIBLE);
        FocusUtils.requestFocusForced(this);
        // The focus scale runs two seconds after showing unless hide() removes it first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FocusUtils.animateFocusScale(DanmuToastView.this, true);
            }
        }, 2000);
    }

    public void hide() {
        handler.removeCallbacksAndMessages(null);
        // INVISIBLE keeps the view's layout space, unlike GONE.
        setVisibility(INVISIBLE);
    }
}

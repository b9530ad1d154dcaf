/*
 * A horizontal pill showing a tip text that can slide open and shut by animating its width. init5
 * inflates the layout and sets either a plain debug hint or the tip with an inline OK icon. It
 * then posts a step that records the text's laid-out width, collapses it to width 0, and shows the
 * view. expand and collapse animate the width between 0 and that recorded width. Before the posted
 * step has run, textWidth is 0, so both animations stay at 0.
 */
package com.cyvenor.tv.live.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.ui.span.CenteredImageSpan;

public class LiveIconTipView extends ScaleLinearLayout {

    /**
     * Length of each expand or collapse animation, in milliseconds.
     */
    private final int animDuration = 200;

    private ScaleTextView textView;
    private Context context;

    /**
     * The text's natural width, captured once in the posted runnable. It is the upper end of both
     * animations.
     */
    private int textWidth;

    public LiveIconTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init5();
    }

    public LiveIconTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init5();
    }

    public LiveIconTipView(Context context) {
        super(context);
        init5();
    }

    private void init5() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.ottlive_icon_tip_view_bg);
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.ottlive_layout_icon_tip, this, true);
        textView = (ScaleTextView) findViewById(R.id.ottlive_text_tip_stv);
        // In debug mode a plain string resource is shown with no icon span.
        if (GlobalConfig.getDebugMode()) {
            textView.setText(R.string.ottlive_little_window_loading_tips_for_touch);
        } else {
            SpannableString ss = getOkTipString();
            if (null != ss) {
                textView.setText(ss);
            }
        }

        // 必须等view测量完毕之后，才能获取到textWidth，放到post（）后处理
        textView.post(new Runnable() {

            @Override
            public void run() {
                textWidth = textView.getMeasuredWidth();
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.width = 0;
                textView.setLayoutParams(layoutParams);
                setVisibility(VISIBLE);
            }
        });
    }

    public void expand() {

        // The same LayoutParams object is changed on every frame. Calling setLayoutParams is what
        // makes the layout update. For example, with textWidth 240 the width runs from 0 and ends
        // at 240.
        final ViewGroup.LayoutParams params = textView.getLayoutParams();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, textWidth);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.width = (int) animation.getAnimatedValue();
                textView.setLayoutParams(params);
            }
        });
        valueAnimator.setDuration(animDuration);
        valueAnimator.start();
    }

    public void collapse() {

        final ViewGroup.LayoutParams params = textView.getLayoutParams();
        // The same frame-by-frame update as expand, run from the recorded width down to 0.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(textWidth, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.width = (int) animation.getAnimatedValue();
                textView.setLayoutParams(params);
            }
        });
        valueAnimator.setDuration(animDuration);
        valueAnimator.start();
    }

    /**
     * Characters 4 to 6 of the tip string, two characters, are replaced by the icon. setSpan
     * throws IndexOutOfBoundsException if the string is shorter than 6 characters.
     */
    private SpannableString getOkTipString() {
        SpannableString ss = new SpannableString(context.getResources().getString(R.string.ottlive_little_window_icon_tips));
        Drawable d = context.getResources().getDrawable(R.drawable.ottlive_ok_icon);
        int iconWidth = context.getResources().getDimensionPixelOffset(R.dimen.ottlive_mgtv_icon_tip_width);
        int iconHeight = context.getResources().getDimensionPixelOffset(R.dimen.ottlive_mgtv_icon_tip_height);
        ScaleManager scaleManager = ScaleManager.getInstance();
        // The bounds are set before the span is built because an ImageSpan sizes and places itself
        // from its drawable's bounds. Width and height are scaled separately.
        d.setBounds(0, 0, scaleManager.scaleWidth(iconWidth), scaleManager.scaleHeight(iconHeight));
        CenteredImageSpan span = new CenteredImageSpan(d);
        ss.setSpan(span, 4, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
}

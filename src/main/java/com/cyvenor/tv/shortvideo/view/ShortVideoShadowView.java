/*
 * Draws a solid top band and two facing gradients, and animates between two states. Both fades
 * follow one pattern: cancel both animators, set the duration, then start one. Its update listener
 * recolors the band, moves its top margin between topHeight and topBigHeight, sets the gradients'
 * alpha and invalidates. The listeners share the fields filled by the init methods, and the
 * constructors must call those methods in order because later ones read what earlier ones set.
 */
package com.cyvenor.tv.shortvideo.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.GradientElement;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.shortvideo.R;

public class ShortVideoShadowView extends UnionElementView {

    private RoundImageElement topShadowElement;
    private GradientElement leftShadowElement;
    private GradientElement rightShadowElement;

    private int topHeight;
    private int topBigHeight;

    private int horizontalShadowWidth;
    private int horizontalShadowHeight;
    private int horizontalShadowMarginTop;

    private int transparentColor;
    private int dimColor; // 黑色蒙层
    /**
     * Color last applied to the top band. It starts at dimColor, which is also where fadeOutShadow
     * leaves it.
     */
    private int currentColor;

    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;
    private ArgbEvaluator argbEvaluator;

    private final int maxAlpha = 255;

    public ShortVideoShadowView(Context context) {
        super(context);
        // Order matters: initShadowViews reads currentColor, which initDimensions sets, and
        // initLayout reads the dimensions and the elements created before it.
        initAnimators();
        initDimensions(context);
        initShadowViews();
        initLayout();
    }

    public ShortVideoShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
        initDimensions(context);
        initShadowViews();
        initLayout();
    }

    public ShortVideoShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
        initDimensions(context);
        initShadowViews();
        initLayout();
    }

    private void initAnimators() {
        argbEvaluator = new ArgbEvaluator();

        // Both animators run from 0 to 1. The direction lives in the listeners, which read the
        // animated fraction rather than the animated value.
        fadeInAnimator = ValueAnimator.ofFloat(0, 1f);
        fadeInAnimator.addUpdateListener(fadeInListener);
        fadeOutAnimator = ValueAnimator.ofFloat(0, 1f);
        fadeOutAnimator.addUpdateListener(fadeOutListener);
    }

    protected void initDimensions(Context context) {
        topHeight = DisplayUtils.toScaledHeight(context, R.dimen.short_video_shadow_top_height);
        topBigHeight = DisplayUtils.toScaledHeight(context, R.dimen.short_video_shadow_top_big_height);
        horizontalShadowWidth = DisplayUtils.toScaledWidth(context, R.dimen.short_video_shadow_hor_width);
        horizontalShadowHeight = DisplayUtils.toScaledHeight(context, R.dimen.short_video_shadow_hor_height);
        horizontalShadowMarginTop = DisplayUtils.toScaledHeight(context, R.dimen.short_video_shadow_hor_margin_top);

        transparentColor = context.getResources().getColor(R.color.sdk_templateview_transparent);
        dimColor = context.getResources().getColor(R.color.short_video_black_40);
        currentColor = dimColor;
    }

    protected void initShadowViews() {
        int bgColor = ViewHelper2.getColor2(mContext,R.color.sdk_template_background_color);
        int tranColor = ViewHelper2.getColor2(mContext,R.color.sdk_templateview_transparent);

        leftShadowElement = new GradientElement();
        leftShadowElement.setOrientation(GradientElement.Orientation.LEFT_RIGHT);
        // Both gradients use the same two colors, template background then transparent; only their
        // orientation differs.
        leftShadowElement.setColors(new int[] { bgColor, tranColor});

        rightShadowElement = new GradientElement();
        rightShadowElement.setOrientation(GradientElement.Orientation.RIGHT_LEFT);
        rightShadowElement.setColors(new int[] { bgColor, tranColor});

        topShadowElement = new RoundImageElement();
        topShadowElement.setSolidColor(currentColor);
    }

    protected void initLayout() {
        addTopShadow();
        addLeftShadow();
        addRightShadow();
    }

    private void addTopShadow() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        // The starting top margin is topHeight. The listeners later rewrite marginTop in place,
        // between topHeight and topBigHeight.
        builder.withMarginLeft(-1).
                withMarginTop(topHeight);
        topShadowElement.setLayoutParams(builder.build());
        topShadowElement.setLayerOrder(1);
        addElement(topShadowElement);
    }

    private void addLeftShadow() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(horizontalShadowWidth).
                withMarginTop(horizontalShadowHeight).
                withPaddingTop(horizontalShadowMarginTop);
        leftShadowElement.setLayoutParams(builder.build());
        leftShadowElement.setLayerOrder(2);
        addElement(leftShadowElement);
    }

    private void addRightShadow() {
        ElementSpec.ElementSpecBuilder builder = new ElementSpec.ElementSpecBuilder();
        builder.withMarginLeft(horizontalShadowWidth).
                withMarginTop(horizontalShadowHeight).
                withPaddingTop(horizontalShadowMarginTop).
                withMarginRight(3);
        rightShadowElement.setLayoutParams(builder.build());
        rightShadowElement.setLayerOrder(3);
        addElement(rightShadowElement);
    }

    /**
     * A GONE view is made visible first, or the animation would not be seen. Cancelling before
     * start makes a repeated call restart from fraction 0 with the new duration; the other fade is
     * cancelled too, so only the latest one moves the band.
     */
    public void fadeOutShadow(int duration) {
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        fadeInAnimator.cancel();
        fadeOutAnimator.cancel();
        fadeOutAnimator.setDuration(duration);
        fadeOutAnimator.start();
    }

    /**
     * Same steps as fadeOutShadow with the animators' roles swapped. Its listener takes the band
     * from dim to transparent and the gradients' alpha from 0 to 1.
     */
    public void fadeInShadow(int duration) {
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        fadeOutAnimator.cancel();
        fadeInAnimator.cancel();
        fadeInAnimator.setDuration(duration);
        fadeInAnimator.start();
    }

    private ValueAnimator.AnimatorUpdateListener fadeInListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Example with topHeight 100 and topBigHeight 160: at fraction 0.5, marginTop is 100 +
            // 60 * 0.5 = 130, and the color is halfway between dimColor and transparentColor.
            float fraction = animation.getAnimatedFraction();
            // ArgbEvaluator returns an Object, so the result is cast to Integer before it is
            // stored as the color.
            currentColor = (Integer) argbEvaluator.evaluate(fraction, dimColor, transparentColor);
            topShadowElement.setSolidColor(currentColor);
            topShadowElement.getLayoutParams().marginTop = (int)(topHeight + (topBigHeight - topHeight) * fraction);
            // The spec is edited in place, then checkoutLayoutParams is called to apply it before
            // invalidate redraws.
            topShadowElement.checkoutLayoutParams();
            leftShadowElement.setAlpha(fraction);
            rightShadowElement.setAlpha(fraction);
            invalidate();
        }
    };

    private ValueAnimator.AnimatorUpdateListener fadeOutListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Mirrors fadeInListener. The color goes from transparent to dimColor, marginTop
            // shrinks from topBigHeight back to topHeight, and the gradients' alpha drops from 1
            // to 0. At fraction 1 the band is back to dimColor at topHeight.
            float fraction = animation.getAnimatedFraction();
            currentColor = (Integer) argbEvaluator.evaluate(fraction, transparentColor, dimColor);
            topShadowElement.setSolidColor(currentColor);
            topShadowElement.getLayoutParams().marginTop = (int)(topHeight + (topBigHeight - topHeight) * (1 - fraction));
            topShadowElement.checkoutLayoutParams();
            leftShadowElement.setAlpha(1 - fraction);
            rightShadowElement.setAlpha(1 - fraction);
            invalidate();
        }
    };
}

/*
 * Trial-viewing overlay that shows either a large highlighted prompt or a small one. It slides a
 * tip banner from a hidden top margin to a shown one when tip text exists. initViews must run
 * after inflation and before the other methods, because it looks up the child views they use.
 * updateTipVisibility picks the prompt and decides whether the banner appears or hides. animating
 * records that a slide has started, so later calls only snap the banner to its shown margin.
 * Clicks on the overlay, or in debug mode only on the highlight view, call the pay callback's
 * onDone.
 */
package com.cyvenor.tv.vod.player.overlay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.selfscale.BaseSelfScaleView;
import com.cyvenor.tv.lib.selfscale.MarqueeNoScaleTextView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgHolder;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgReporter;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.controllers.listener.EventCallback;

import java.util.UUID;

/**
 * 试看浮层View
 */
public class VodPlayerTrySeeView extends BaseSelfScaleView {
    private ValueAnimator tipAnimator;
    private Context context;
    private MarqueeNoScaleTextView tipText;
    private HighLightView highLightView;
    private View tipTextBackground, smallTipView;
    private EventCallback payClickListener;
    /**
     * Set when a slide starts and cleared only by setTipText, not when the animation ends, so each
     * new text slides in once.
     */
    private boolean animating = false;
    protected ViewGroup trySeeLayout;
    /**
     * Screen-height-scaled top margins of the tip banner; the slide interpolates from
     * hideTopMargin to showTopMargin.
     */
    private int hideTopMargin, showTopMargin;

    public VodPlayerTrySeeView(Context context) {
        super(context);
        this.context = context;
    }

    public VodPlayerTrySeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VodPlayerTrySeeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Updates the prompt and banner first, then hands the scales to the base class.
     */
    public void applyState(float[] scales, boolean hidden) {
        updateTipVisibility(hidden);
        super.setSizes(scales);
    }

    public void setPayClickCallback(EventCallback payClickListener) {
        this.payClickListener = payClickListener;
    }

    /**
     * Resets animating, so the next applyScale slides the new text in. Blank text hides the banner
     * at once, but non-blank text is not shown until applyScale or updateTipVisibility runs.
     */
    public void setTipText(String tip) {
        tipText.setText(tip);
        animating = false;
        if (StringUtils2.isBlank(tip)) {
            hideTip();
        }
    }

    /**
     * Does nothing for blank text. The first call after new text slides the banner in; later calls
     * make it visible and set the shown margin in a posted runnable, with no animation.
     */
    public void applyScale() {
        String tipStr = tipText.getText().toString();
        if (StringUtils2.isBlank(tipStr)) {
            return;
        }
        if (!animating) {
            slideInTip();
        } else {
            tipTextBackground.setVisibility(VISIBLE);
            post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams layoutParams =
                            (ViewGroup.MarginLayoutParams) tipTextBackground.getLayoutParams();
                    layoutParams.topMargin = showTopMargin;
                    tipTextBackground.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            if (tipAnimator != null) {
                // end() jumps the animator to its final value, so the banner is left at the shown
                // margin and onAnimationEnd turns the marquee back on.
                tipAnimator.end();
            }
        }
    }

    public void initViews(float[] scales, boolean hidden) {
        trySeeLayout = findViewById(R.id.vodplayer_trysee_layout);
        tipTextBackground = findViewById(R.id.vodplayer_preview_tip_text_bg);
        tipText = findViewById(R.id.vodplayer_preview_try_see_tip_tv);
        highLightView = findViewById(R.id.vodplayer_preview_try_see_tip);
        smallTipView = findViewById(R.id.vodplayer_preview_tip_small_sv);
        // Both margins are scaled by screen height, not width.
        hideTopMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vodplayer_preview_tip_text_bg_top_margin_hide);
        showTopMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vodplayer_preview_tip_text_bg_top_margin_show);
        updateTipVisibility(hidden);
        if (GlobalConfig.getDebugMode()) {
            highLightView.setBackgroundSrc(R.drawable.vodplayer_preview_tip_bg_touch);
            // In debug mode only the highlight view has a click handler.
            setClickable(false);
            highLightView.setClickable(true);
            highLightView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payClickListener != null) {
                        payClickListener.onDone();
                    }
                }
            });
        } else {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payClickListener != null) {
                        payClickListener.onDone();
                    }
                }
            });
            // setOnClickListener makes a view clickable, so this restores the rule that the
            // overlay takes clicks only while the large prompt is visible.
            setClickable(highLightView.getVisibility() == View.VISIBLE);
        }
        setScaleTarget(trySeeLayout, scales);
    }

    /**
     * Cancelling fires onAnimationCancel, which turns the marquee back on. The margin is reset so
     * the next slide starts from the hidden position.
     */
    private void hideTip() {
        if (tipAnimator != null) {
            tipAnimator.cancel();
        }
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) tipTextBackground.getLayoutParams();
        layoutParams.topMargin = hideTopMargin;
        tipTextBackground.setLayoutParams(layoutParams);
        tipTextBackground.setVisibility(GONE);
    }

    /**
     * true shows the large prompt, makes the overlay clickable and brings in the banner if there
     * is text; false shows the small prompt and hides the banner. The check here is isEmpty, so
     * whitespace-only text reaches applyScale, which returns early on blank and leaves the banner
     * as it was.
     */
    protected void updateTipVisibility(boolean hidden) {
        if (hidden) {
            highLightView.setVisibility(VISIBLE);
            smallTipView.setVisibility(GONE);
        } else {
            highLightView.setVisibility(GONE);
            smallTipView.setVisibility(VISIBLE);
        }
        setClickable(hidden);
        String text = tipText.getText().toString();
        boolean shown = hidden && !StringUtils2.isEmpty(text);
        if (shown) {
            applyScale();
        } else {
            hideTip();
        }
    }

    /**
     * Runs for 500 ms, with the marquee off during the slide and back on at end or cancel. With a
     * hidden margin of -60 and a shown margin of 20, fraction 0.5 gives -60 + 80 * 0.5 = -20. A
     * running animator is cancelled first so two slides never write the same params.
     */
    private void slideInTip() {
        animating = true;
        tipTextBackground.setVisibility(VISIBLE);
        final ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) tipTextBackground.getLayoutParams();
        if (tipAnimator != null) {
            tipAnimator.cancel();
        }
        tipText.setCanMarquee(false);
        tipAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        tipAnimator.setDuration(500);
        tipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                final float fraction = animation.getAnimatedFraction();
                final float newTargetX = hideTopMargin + (showTopMargin - hideTopMargin)
                        * fraction;
                params.topMargin = (int) newTargetX;
                tipTextBackground.setLayoutParams(params);
            }
        });
        tipAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tipText.setCanMarquee(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tipText.setCanMarquee(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                tipText.setCanMarquee(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        tipAnimator.start();
    }

    public void sendVipMessage(String key, String keyType) {
        // One random UUID ties the two reports for location vod_2 together: the static report with
        // key and keyType, and the call on the holder's reporter.
        String uuid = UUID.randomUUID().toString();
        VipMsgReporter.reportVimp("I",
                VipMsgReporter.buildLocVidParams("vod_2", uuid, key, keyType));
        VipMsgHolder.INSTANCE.getReporter().reportVimp("vod_2", uuid);
    }

    public void resetState() {
    }

    public void onStateChanged(int state) {
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so it no longer writes layout params of a detached view; the cancel
        // also turns the marquee back on.
        if (tipAnimator != null) {
            tipAnimator.cancel();
        }
    }
}

/*
 * Shows and hides three kinds of on-screen hints inside one container: a switch-channel tip, a
 * back-to-top tip and a shaking down tip. Each hint view is inflated on its first show and added
 * to the container only if it is not already a child. It is then animated in, and its hide is
 * scheduled on the shared Handler after a fixed delay. Once the user dismisses the switch tip by
 * hand, that choice is stored in shared preferences and the tip stops appearing. reset() removes
 * the switch tip, re-arms the back-to-top tip and clears every pending callback on the handler.
 */
package com.cyvenor.tv.channel.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AnimHelper;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class ChannelTipsController {
    /**
     * Preference key read in the constructor; once it is stored as true, showSwitchTips returns
     * early, also after the app restarts.
     */
    private static final String KEY_KNOW_CHANGE_TAB = "know_change_tab";

    private View switchTipsView;
    private TextView switchTipsText;
    private View downTipsView;
    private View downTipsContent;
    private Context context;
    private ViewGroup container;
    private boolean hasKnownChangeTab;
    private Runnable hideSwitchTipsRunnable;
    private Handler handler;

    private TextView backTopTipsText;
    private TranslateAnimation shakeAnimation;
    /**
     * Shake amplitude for the down tip: 10 units of screen height, scaled, and computed once when
     * the class loads.
     */
    private static final int translateOffset = ScaleManager.getInstance().scaleHeight(10);
    private Runnable showDownTipsRunnable;
    private Runnable hideDownTipsRunnable;
    /**
     * Lets the back-to-top tip show only once between calls to reset().
     */
    private boolean backTopAllowed = true;

    public ChannelTipsController(ViewGroup container, Handler handler) {
        this.container = container;
        this.handler = handler;
        if (container != null) {
            context = container.getContext();
        }

        // Read only here; after this, only hideSwitchTips in this instance changes the value.
        hasKnownChangeTab = SharedPreferenceUtils2.getBoolean2(null, KEY_KNOW_CHANGE_TAB, false);
        hideSwitchTipsRunnable = new Runnable() {
            @Override
            public void run() {
                // Passes true, so a timeout hides the tip without marking it as known.
                hideSwitchTips(true);
            }
        };
    }

    /**
     * Show switch channel tips
     */
    public void showSwitchTips(boolean isLeft) {
        // Returns early when there is nowhere to draw, no handler to schedule the hide, or the
        // user already dismissed the tip by hand.
        if (container == null || hideSwitchTipsRunnable == null || handler == null || hasKnownChangeTab) {
            return;
        }

        if (switchTipsView == null) {
            switchTipsView = LayoutInflater.from(context).inflate(R.layout.channel_switch_tips_view, container, false);
            GradientDrawable bg = new GradientDrawable();
            // The corner radius is half the item height, so the background is drawn as a pill with
            // fully rounded ends.
            bg.setCornerRadius(DisplayUtils.toScaledHeight(context, R.dimen.channel_home_change_tips_item_height) / 2);
            bg.setColor(ViewHelper2.getColor2(context, R.color.sdk_template_black_80));
            ViewHelper2.setBackground(switchTipsView, bg);
            ImageView imageView = (ImageView) switchTipsView.findViewById(R.id.channel_tips_icon_image_view);
            Drawable iconDrawable = ViewHelper2.getDrawableOrDefault(context, R.drawable.ottlive_icon_toast);
            imageView.setImageDrawable(iconDrawable);
        }

        // Adding only when the view is absent keeps repeated calls safe, since addView throws for
        // a view that already has a parent.
        if (container.indexOfChild(switchTipsView) < 0) {
            container.addView(switchTipsView);
        }

        // Keeps the tip above children that were added after it.
        switchTipsView.bringToFront();

        if (switchTipsText == null) {
            switchTipsText = (TextView) switchTipsView.findViewById(R.id.channel_tips_text_view);
        }

        int strId = isLeft ? R.string.channel_home_left_press_tip : R.string.channel_home_right_press_tip;
        switchTipsText.setText(strId);

        switchTipsView.setVisibility(View.VISIBLE);
        AnimHelper.showViewAnimated(switchTipsView, 500);

        // Removing before posting restarts the 2000 ms timer. For example, a second press 1500 ms
        // after the first keeps the tip up until 3500 ms.
        handler.removeCallbacks(hideSwitchTipsRunnable);
        handler.postDelayed(hideSwitchTipsRunnable, 2000);
    }

    public void hideSwitchTips(boolean isAutoHide) {
        // Only a manual hide (isAutoHide false) records that the user knows about tab switching.
        // It is saved even if the tip view was never inflated.
        if (!hasKnownChangeTab && !isAutoHide) {
            hasKnownChangeTab = true;
            SharedPreferenceUtils2.put(null, KEY_KNOW_CHANGE_TAB, true);
        }
        // Nothing to animate when the tip was never inflated or was removed by reset().
        if (switchTipsView == null || container == null || container.indexOfChild(switchTipsView) < 0) {
            return;
        }
        AnimHelper.setViewShownAnimated(switchTipsView, true, 500);
    }

    /**
     * Show back to top tips
     */
    public void showBackTopTips() {
        // backTopAllowed is false when the tip was already shown since the last reset().
        if (container == null || context == null || handler == null || !backTopAllowed) {
            return;
        }

        if (backTopTipsText == null) {
            backTopTipsText = (TextView) LayoutInflater.from(context).inflate(R.layout.channel_back_top_tips_layout, container, false);
        }

        // Runs on every show and wraps the current text in a color span.
        applyBackTopTextColor();

        if (container.indexOfChild(backTopTipsText) < 0) {
            container.addView(backTopTipsText);
        }

        AnimHelper.showView(backTopTipsText);
        backTopTipsText.setVisibility(View.VISIBLE);

        // The hide runs 5000 ms later. This runnable is not kept, so only reset() clears it,
        // through removeCallbacksAndMessages.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideBackTopTips();
                }
            }, 5000L);
        }
        // From here until reset(), further calls return early.
        backTopAllowed = false;
    }

    public void hideBackTopTips() {
        // Skips when the tip is missing or not visible, so the timed hide that follows a manual
        // hide does nothing.
        if (backTopTipsText == null || backTopTipsText.getVisibility() != View.VISIBLE) {
            return;
        }

        AnimHelper.fadeOutView(backTopTipsText);
        // The 600 ms delay lets the fade play before the view is set to GONE. It is posted on the
        // view, not the handler, so reset() does not remove it.
        backTopTipsText.postDelayed(new Runnable() {
            @Override
            public void run() {
                backTopTipsText.setVisibility(View.GONE);
            }
        }, 600L);
    }

    public void showDownTips() {
        if (container == null || context == null || handler == null) {
            return;
        }

        // Inflated once. The content child is the part that shakes, while the outer view fades in
        // and out.
        if (downTipsView == null) {
            downTipsView = LayoutInflater.from(context).inflate(R.layout.channel_down_tips_view, container, false);
            downTipsContent = downTipsView.findViewById(R.id.channel_down_tips_content_view);
        }

        if (shakeAnimation == null) {
            // Moves only along Y, from 0 to translateOffset. CycleInterpolator(3) makes this three
            // full swings up and down over 3600 ms, starting 500 ms after startAnimation.
            shakeAnimation = new TranslateAnimation(0, 0, 0, translateOffset);
            shakeAnimation.setInterpolator(new CycleInterpolator(3));
            shakeAnimation.setDuration(3600);
            shakeAnimation.setStartOffset(500);
        }

        if (container.indexOfChild(downTipsView) < 0) {
            container.addView(downTipsView);
        }

        if (showDownTipsRunnable == null) {
            showDownTipsRunnable = new Runnable() {
                @Override
                public void run() {
                    // Guards a run that lands after the views are gone.
                    if (downTipsView == null || downTipsContent == null) {
                        return;
                    }

                    downTipsView.setVisibility(View.VISIBLE);
                    AnimHelper.showViewAnimated(downTipsView, 500);
                    downTipsContent.startAnimation(shakeAnimation);

                }
            };
        }

        if (hideDownTipsRunnable == null) {
            hideDownTipsRunnable = new Runnable() {
                @Override
                public void run() {
                    hideDownTips();
                }
            };
        }

        // Timeline from the call: the tip appears at 1000 ms, the shake starts at 1500 ms and the
        // hide runs at 4600 ms.
        handler.postDelayed(showDownTipsRunnable, 1000L);
        handler.postDelayed(hideDownTipsRunnable, 4600L);
    }

    public void hideDownTips() {
        // A null shakeAnimation means showDownTips never reached its setup, so there is nothing to
        // hide.
        if (downTipsView == null || shakeAnimation == null) {
            return;
        }

        if (handler != null) {
            // Cancels the pending show and hide, so the tip does not reappear late after a manual
            // hide.
            handler.removeCallbacks(showDownTipsRunnable);
            handler.removeCallbacks(hideDownTipsRunnable);
        }
        AnimHelper.setViewShownAnimated(downTipsView, true, 500);
    }

    /**
     * Reset view
     */
    public void reset() {
        if (switchTipsView != null && container != null) {
            container.removeView(switchTipsView);
        }
        switchTipsView = null;
        switchTipsText = null;
        backTopAllowed = true;

        if (shakeAnimation != null) {
            shakeAnimation.cancel();
        }

        if (handler != null) {
            // Passing null clears every pending runnable and message on this handler, including
            // the timed hides and the delayed down-tip show.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void applyBackTopTextColor() {
        // Colors the characters at index 1 through 4. The text must be at least five characters
        // long, or setSpan throws.
        SpannableStringBuilder spb = new SpannableStringBuilder(backTopTipsText.getText());
        spb.setSpan(new ForegroundColorSpan(ViewHelper2.getColor2(context, R.color.channel_home_back_tip_color)),
                1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        backTopTipsText.setText(spb);
    }
}

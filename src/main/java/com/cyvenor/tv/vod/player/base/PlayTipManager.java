/*
 * Shows and removes the playback tips of the VOD player screen: a continue-play tip, a buffering
 * tip, a speed tip and a VIP quality tip, each inflated into the container given by setContainer,
 * plus a one-off press-key toast. Each tip view posts a delayed message, and the handler removes
 * that view when it arrives; the continue tip's timeout also calls the controller's onReady. Tips
 * are skipped while the context or container is null. release hides every tip, drops pending
 * messages and resets the per-playback state.
 */
package com.cyvenor.tv.vod.player.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.controllers.listener.PositionCallback;

/**
 * 点播处于播放界面时的提示管理
 */
public class PlayTipManager {

    //1表示连续播放提示，2表示缓冲提示，3表示加速播放提示
    private final int MSG_CONTINUE_TIP = 1;
    private final int MSG_BUFFER_TIP = 2;
    private final int MSG_SPEED_TIP = 3;
    //未使用
    private final int MSG_RESERVED = 4;
    //vip质量选择入口提示
    private final int MSG_VIP_TIP = 5;

    private Context mContext;
    private ViewGroup mContainer;
    private PositionCallback mController;
    private String mContinuePlayHint;

    /**
     * One-shot permission for the continue tip: setContinueTipEnabled sets it, and showing or
     * hiding the tip clears it, so a second showContinuePlayTip call returns false until it is
     * enabled again.
     */
    private boolean mContinueTipEnabled;
    /**
     * Set after the first press-key tip; only release clears it, so showPressKeyTip shows at most
     * once between releases.
     */
    private boolean mPressKeyTipShown = false;

    private View mContinueTipView;
    private View mBufferTipView;
    private View mSpeedTipView;
    private View mVipQualityTipView;
    /**
     * Loaded from resources on the first showSpeedTip and reused afterwards; the speed is passed
     * as its only format argument.
     */
    private String mSpeedTipFormat;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * this manager; each message code maps to the hide method of one tip.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Timeout of the continue tip: the view is removed and the controller, when
                // present, gets onReady.
                case MSG_CONTINUE_TIP:
                    hideContinueTip();
                    if (mController != null) {
                        mController.onReady();
                    }
                    break;
                case MSG_BUFFER_TIP:
                    hideBufferTip();
                    break;
                case MSG_SPEED_TIP:
                    hideSpeedTip();
                    break;
                case MSG_VIP_TIP:
                    hideVipQualityTip();
                    break;
                default:
                    break;
            }
        }
    };

    public PlayTipManager(Context context, PositionCallback controller) {
        mController = controller;
        mContext = context;
    }

    public void setContainer(ViewGroup container) {
        mContainer = container;
    }

    /**
     * Only while the continue tip is on screen does this hide it, ask the controller for position
     * 0 and return true; otherwise it returns false. The controller must be non-null here.
     */
    public boolean continueFromStart() {
        if (isContinueTipShowing()) {
            hideContinueTip();
            mController.onPosition(0);
            return true;
        }
        return false;
    }

    /**
     * 显示继续播放提示
     */
    public boolean showContinuePlayTip() {
        if (!mContinueTipEnabled || mContext == null || mContainer == null) {
            return false;
        }

        // Consumed before the view is built, so the tip shows at most once per
        // setContinueTipEnabled(true).
        mContinueTipEnabled = false;

        // Drops any tip still on screen so only one continue view sits in the container.
        if (isContinueTipShowing()) {
            hideContinueTip();
        }

        // Inflated with attachToRoot false and then added explicitly; the view stays in the
        // container until hideContinueTip removes it.
        mContinueTipView = LayoutInflater.from(mContext).inflate(R.layout.vodplayer_play_tip_layout, mContainer, false);
        mContainer.addView(mContinueTipView);

        TextView text = mContinueTipView.findViewById(R.id.vod_play_tip_text);

        boolean isContinueBlank = StringUtils2.isStringEmpty(mContinuePlayHint);
        // An empty hint is normalised to an empty string so the appends below add nothing for it.
        if (isContinueBlank) {
            mContinuePlayHint = "";
        }

        // 首次透出
        StringBuilder builder = new StringBuilder(mContext.getString(R.string.vod_player_continue_play_first));

        // 追加上次播放位置
        if (!isContinueBlank || !GlobalConfig.isKeyTipHidden()) {
            // Traces: a blank hint with key tips hidden gives only the first string; a blank hint
            // with key tips shown gives first + first_ops + end; a hint with key tips hidden gives
            // first + first_ops + hint; a hint with key tips shown adds ops and end after the
            // hint.
            builder.append(mContext.getString(R.string.vod_player_continue_play_first_ops));
            builder.append(mContinuePlayHint);
        }
        if (!GlobalConfig.isKeyTipHidden()) {
            // 追加操作提示
            if (!isContinueBlank) {
                builder.append(mContext.getString(R.string.vod_player_continue_play_ops));
            }
            builder.append(mContext.getString(R.string.vod_player_continue_play_end));
        }
        text.setText(builder);

        // After 5000 ms the handler hides this tip and calls the controller's onReady.
        handler.sendEmptyMessageDelayed(MSG_CONTINUE_TIP, 5000);
        return true;
    }

    public void hideBufferTip() {
        // Needs the container to detach the view; with a null container the reference is kept.
        if (mBufferTipView != null && mContainer != null) {
            mContainer.removeView(mBufferTipView);
            mBufferTipView = null;
        }
    }

    /**
     * [显示快播的缓冲提示]
     */
    public void showBufferTip() {
        if (mContext == null || mContainer == null) {
            return;
        }

        // Inflated once and reused while it stays on screen; repeated calls only restart the
        // timer.
        if (mBufferTipView == null) {
            mBufferTipView = LayoutInflater.from(mContext).inflate(R.layout.vodplayer_play_tip_layout, mContainer, false);
            mContainer.addView(mBufferTipView);

            TextView text = mBufferTipView.findViewById(R.id.vod_play_tip_text);

            text.setText(R.string.vodplayer_dynamic_speedplay_buffer_tip);
        }

        // Removing the pending message first makes the 5000 ms count from the latest call, so
        // repeated calls keep the tip visible.
        handler.removeMessages(MSG_BUFFER_TIP);
        handler.sendEmptyMessageDelayed(MSG_BUFFER_TIP, 5000);
    }

    public void hideSpeedTip() {
        if (mSpeedTipView != null && mContainer != null) {
            mContainer.removeView(mSpeedTipView);
            mSpeedTipView = null;
        }
    }

    public void showSpeedTip(float speed) {
        if (mContext == null || mContainer == null) {
            return;
        }

        if (mSpeedTipFormat == null) {
            mSpeedTipFormat = mContext.getString(R.string.vodplayer_dynamic_speedplay_tip);
        }

        // Unlike the buffer tip, the text is refreshed on every call, so a view already showing
        // picks up the new speed.
        if (mSpeedTipView == null) {
            mSpeedTipView = LayoutInflater.from(mContext).inflate(R.layout.vodplayer_speed_play_tip_layout, mContainer, false);
            mContainer.addView(mSpeedTipView);
        }

        TextView text = mSpeedTipView.findViewById(R.id.speed_play_tip_text);

        text.setText(String.format(mSpeedTipFormat, speed));
        // Restarted on each call; the tip disappears 2000 ms after the last speed change.
        handler.removeMessages(MSG_SPEED_TIP);
        handler.sendEmptyMessageDelayed(MSG_SPEED_TIP, 2000);
    }

    public void release() {
        hideBufferTip();
        hideSpeedTip();
        hideContinueTip();
        hideVipQualityTip();

        // A null token removes every pending message, so no late hide or onReady runs after
        // release.
        handler.removeCallbacksAndMessages(null);

        // Reset so the next playback starts with no hint and can show the press-key tip again.
        mContinuePlayHint = null;
        mPressKeyTipShown = false;
    }

    public boolean hasShownLabTip() {
        return mPressKeyTipShown;
    }

    public void setContinuePlayHint(String hint) {
        mContinuePlayHint = hint;
    }

    public void setContinueTipEnabled(boolean enabled) {
        mContinueTipEnabled = enabled;
    }

    public boolean isContinueTipShowing() {
        return mContinueTipView != null;
    }

    /**
     * [隐藏继续播放提示]
     */
    public void hideContinueTip() {
        // Also clears the enable flag, so a tip hidden before it was shown cannot appear later
        // without a new setContinueTipEnabled(true).
        mContinueTipEnabled = false;

        if (mContinueTipView != null && mContainer != null) {
            mContainer.removeView(mContinueTipView);
            mContinueTipView = null;
        }
    }

    /**
     * [显示按键提示，存在继续播放时不显示，每次视频播放流程只显示一次]
     */
    public void showPressKeyTip(boolean useVipTip) {
        // Skipped if it already ran since the last release, while the continue tip is up, or when
        // the global config hides key tips.
        if (mPressKeyTipShown || isContinueTipShowing() || GlobalConfig.isKeyTipHidden()) {
            return;
        }

        // The VIP variant is an in-container view with a 5000 ms timeout; the other path is a long
        // gradient toast with an icon.
        if (useVipTip) {
            showVipQualityTip();
        } else {
            GradientToast.makeToast(mContext, mContext.getString(R.string.vod_player_press_key_tips),
                    Toast.LENGTH_LONG, R.drawable.vodplayer_tip_icon).show();
        }

        // Set even when the VIP view was not added because the context or container was null.
        mPressKeyTipShown = true;
    }

    private void showVipQualityTip() {
        if (mContext == null || mContainer == null) {
            return;
        }

        if (mVipQualityTipView == null) {
            String vipQualityStr = mContext.getString(R.string.vodplayer_dynamic_vip_quality_tip);
            // The span covers one character, index 10 up to but not including 11, which is drawn
            // as the menu icon; the string resource must be at least 11 characters long or setSpan
            // throws.
            int start = 10;
            int end = 11;
            mVipQualityTipView = LayoutInflater.from(mContext).inflate(R.layout.vodplayer_dynamic_vip_quality_tip,
                    mContainer, false);
            TextView textView = mVipQualityTipView.findViewById(R.id.vodplayer_dynamic_vip_quality_tip_text);
            SpannableString spannableString = new SpannableString(vipQualityStr);
            Drawable imageDrawable = mContext.getResources().getDrawable(
                    R.drawable.vodplayer_dynamic_vip_quality_tip_menu_icon);
            // ImageSpan draws only with bounds set; width and height come from the scaled
            // dimension resources.
            imageDrawable.setBounds(0, 0, ViewHelper2.getScaledDimen(mContext,
                    R.dimen.vodplayer_dynamic_vip_quality_tip_menu_icon_width),
                    ViewHelper2.getScaledDimen(mContext, R.dimen.vodplayer_dynamic_vip_quality_tip_menu_icon_height));
            // ALIGN_BASELINE sits the icon on the text baseline.
            ImageSpan imageSpan = new ImageSpan(imageDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
            spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            mContainer.addView(mVipQualityTipView);
        }
        // Restarted on each call, so a repeated show keeps the tip for 5000 ms from then.
        handler.removeMessages(MSG_VIP_TIP);
        handler.sendEmptyMessageDelayed(MSG_VIP_TIP, 5000);
    }

    private void hideVipQualityTip() {
        if (mVipQualityTipView != null && mContainer != null) {
            mContainer.removeView(mVipQualityTipView);
            mVipQualityTipView = null;
        }
    }
}

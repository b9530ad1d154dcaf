/*
 * Inflates the instant player's overlay layout into this frame and exposes methods to fill in,
 * show and hide its title, provider label, playback time and loading indicator. Every constructor
 * calls initView, so the child view fields are bound before any public method runs. The time
 * container's visibility is shared state: upgradeProgress can show it, hideTime hides it, and
 * toggleVisible shows it only when time text is already present.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.baseview.ScaleView;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.util.InstantVideoUtils;
import com.cyvenor.tv.sdk.playerframework.util.DeviceUtils2;

/**
 * 即时播放全局父布局。
 * 负责主要 UI 的更新操作。
 */
public class InstantPlayerParentLayout extends ScaleFrameLayout {
    /**
     * Separates current time from total time in the progress text.
     */
    private static final String STR_SLASH = "/";

    private ScaleTextView mTitleTv;
    private ViewGroup mTimeWrap;
    private ScaleTextView mTimeTv, mCpTv;
    private View mCpGap;
    private ProgressBar mLoading;
    /**
     * A view that focusKeep moves focus to.
     */
    private ScaleView mFocusKeep;

    public InstantPlayerParentLayout(Context context) {
        super(context);
        initView(context);
    }

    public InstantPlayerParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InstantPlayerParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setTitle(String title) {
        // Any title that StringUtils2 counts as empty is shown as an empty string.
        if (!StringUtils2.isEmpty(title)) {
            mTitleTv.setText(title);
        } else {
            mTitleTv.setText("");
        }
    }

    public void setCp(String cp) {
        // The gap view is visible only when there is provider text to separate.
        if (!StringUtils2.isEmpty(cp)) {
            mCpTv.setText(cp);
            mCpGap.setVisibility(VISIBLE);
        } else {
            // 无 cp 信息时清空文字并隐藏分隔
            mCpTv.setText("");
            mCpGap.setVisibility(GONE);
        }
    }

    public void onPlayEnd() {
        // 播放结束的时候，清除频道相关 UI 显示
        mTitleTv.setText("");
        mCpTv.setText("");
        mTimeTv.setText("");
        // The time container's visibility is left as it is, but with the time text cleared,
        // toggleVisible will not show it again until upgradeProgress sets new text.
        mCpGap.setVisibility(GONE);
    }

    public void hideTime() {
        mTimeWrap.setVisibility(GONE);
    }

    /**
     * Positions are in milliseconds and are converted to whole seconds before formatting; for
     * example, 65000 and 300000 become formatTime(65) + "/" + formatTime(300). If the formatted
     * total is empty, the text is left unchanged.
     */
    public void upgradeProgress(long curPosition, long maxPosition, boolean needHideTimeWrap) {
        // 只在时间容器不显示的情况生效
        if (mTimeWrap.getVisibility() == GONE && !needHideTimeWrap) {
            mTimeWrap.setVisibility(VISIBLE);
        }

        String maxPositionStr = InstantVideoUtils.formatTime(maxPosition / 1000);
        if (curPosition == 0 && !StringUtils2.isEmpty(maxPositionStr)) {
            // 当前位置为 0 时只显示总时长
            mTimeTv.setText(maxPositionStr);
        } else if (!StringUtils2.isEmpty(maxPositionStr)) {
            // 进度显示为 当前时间/总时长
            String curPositionStr = InstantVideoUtils.formatTime((int) (curPosition / 1000));
            String positionStr = curPositionStr + STR_SLASH + maxPositionStr;
            mTimeTv.setText(positionStr);
        }
    }

    public void focusKeep() {
        mFocusKeep.requestFocus();
    }

    public void showLoading() {
        mLoading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        mLoading.setVisibility(GONE);
    }

    public void toggleVisible(boolean show, boolean isPlaying) {
        // The overlay is shown only when asked to and playback is not running; any other
        // combination hides both the title and the time.
        if (show && !isPlaying) {
            mTitleTv.setVisibility(VISIBLE);
            if (!StringUtils2.isEmpty(mTimeTv.getText().toString())) {
                mTimeWrap.setVisibility(VISIBLE);
            }
        } else {
            mTitleTv.setVisibility(GONE);
            mTimeWrap.setVisibility(GONE);
        }
    }

    private void initView(Context context) {
        // The layout is attached to this view, and its root may get a transparent background on
        // devices that DeviceUtils2 flags.
        LayoutInflater.from(context).inflate(R.layout.instant_video_layout_player_parent, this, true);
        mTitleTv = (ScaleTextView) findViewById(R.id.video_name);
        mTimeWrap = (ViewGroup) findViewById(R.id.video_time_wrap);
        mTimeTv = (ScaleTextView) findViewById(R.id.video_time);
        mCpTv = (ScaleTextView) findViewById(R.id.video_cp);
        mCpGap = findViewById(R.id.video_gap);
        mLoading = (ProgressBar) findViewById(R.id.video_loading);
        mFocusKeep = (ScaleView) findViewById(R.id.video_focus_keep);

        ViewGroup root = (ViewGroup) findViewById(R.id.video_root);
        if (DeviceUtils2.needTransparentBackground()) {
            root.setBackgroundColor(0);
        }
    }
}

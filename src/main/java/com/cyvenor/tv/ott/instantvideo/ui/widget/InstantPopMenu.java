/*
 * Runs a five-button pop menu over a video player (play/pause, recommend, like, uploader and
 * list), whose views sit under one root FrameLayout and share this object's click and focus
 * listeners. setVideoInfo turns the video's data into a bit mask of visible buttons and fills
 * their titles and icons; clicks change the like state locally and pass each action to a
 * PopMenuCallback. The menu moves between a full menu with focus on the first visible button, a
 * folded tip mode showing a small OK hint, a dimmed version of that hint, and hidden. A Handler
 * drives the timed moves, and dispatchKeyEvent lets OK expand the hint and BACK fold the menu.
 * mIsTipMode and mFirstShow are shared by the key, show, hide, focus and handler code and pick the
 * branch each one takes.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.MarqueeTextView;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.config.InstantVideoConfig;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerRecommendInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerUploaderInfo;
import com.cyvenor.tv.ott.instantvideo.report.InstantVideoReportUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * pop menu
 */
public class InstantPopMenu implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = "InstantPopMenu";

    /**
     * Bit values for the five buttons, combined in mIconFlags; each is a distinct power of two, so
     * one int can hold any mix of them.
     */
    private static final int FLAG_HAS_PLAY_ICON = 1;
    private static final int FLAG_HAS_RECOMMEND_ICON = 2;
    private static final int FLAG_HAS_LIKE_ICON = 4;
    private static final int FLAG_HAS_UP_ICON = 8;
    private static final int FLAG_HAS_PLAYLIST_ICON = 16;

    /**
     * Milliseconds before a marquee change posted by setCanMarquee is applied.
     */
    private static final int SET_MARQUEE_DELAY = 200;

    private View mPlayBtn;
    private View mRecommendBtn;
    private View mLikeBtn;
    private View mAuthorBtn;
    private View mListBtn;

    private TextView mPlayTitle;
    private MarqueeTextView mRecommendTitle;
    private TextView mLikeTitle;
    private MarqueeTextView mAuthorTitle;

    private View mPlayIcon;
    private View mLikeIcon;
    private ImageView mAuthorIcon;
    private ImageView mAuthorCorner;

    private View mFollowedIcon;
    private View mListIcon;
    private View mRecommendIcon;

    private MarqueeTextView mRecommendTip;

    private View mPlayGroup;
    private View mRecommendGroup;
    private View mLikeGroup;
    private View mAuthorGroup;
    private View mListGroup;

    private View mOKTip;
    private View mOKTipText;
    private View mOKTipGroup;
    private View mPopMenuBg;
    private View mItemsGroup;

    private InstantVideoInfo mInfo;

    private MsgHandler mHandler;
    private PopMenuCallback mCallback;

    /**
     * Milliseconds for every fold, fade and expand animation; NEXT_ANIM_DELAY staggers the second
     * animation of a transition by 200 ms.
     */
    private static final int ANIM_DURATION = 400;
    private static final int NEXT_ANIM_DELAY = 200;

    /**
     * All child views are looked up under this root, and its visibility is what isVisible reports
     * as the menu's visibility.
     */
    private final FrameLayout mRoot;
    private String mThemeId;
    /**
     * Sub-theme id passed with every click callback and exposure report; only updateChildThemeId
     * sets it.
     */
    private String mCurrentChildThemeId;

    /**
     * True while the menu is folded to the small OK hint: keys other than OK then do not reach the
     * buttons, and focus scaling is suppressed.
     */
    private boolean mIsTipMode;

    /**
     * Starts as 0x1F = 1+2+4+8+16, so all five buttons count as present until initBtnConfig
     * overwrites it.
     */
    private int mIconFlags = 0x1F;

    /**
     * Stays true until the first fold in the handler; while it is true, each key event and each
     * show restarts the auto-fold timer, and hide does not enter tip mode.
     */
    private boolean mFirstShow = true;

    /**
     * The Handler is created here, so its messages run on the looper of the thread that builds the
     * menu; initView needs mRoot to be set first.
     */
    public InstantPopMenu(FrameLayout rootView) {
        mRoot = rootView;
        mIsTipMode = false;
        mHandler = new MsgHandler();
        initView();
    }


    public boolean isVisible() {
        return mRoot.getVisibility() == View.VISIBLE;
    }

    public boolean isTipMode() {
        return mIsTipMode;
    }

    /**
     * Returns true when the key was consumed. In tip mode only OK/center is taken, expanding on
     * key-down, and all other keys return false without reaching the buttons. In full mode BACK
     * folds the menu. Any other key, and every key while the menu is hidden, goes to the root
     * views so focus can move.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event == null) {
            return false;
        } else if (mFirstShow) {
            mHandler.delayToSmallState();
        }

        int keyCode = event.getKeyCode();
        if (isVisible()) {
            if (mIsTipMode) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        transitionToShowState();
                    }
                    // The key-up is consumed too, so the matching up event is not passed on to the
                    // root views.
                    return true;
                }
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    transitionToSmallState();
                }
                return true;
            }
        }

        return mRoot.dispatchKeyEvent(event);
    }

    /**
     * After the first fold, hiding leaves the OK hint views visible and sets tip mode, so the next
     * show starts from the tip branch. Pending state messages are dropped so no timer fires on a
     * hidden menu.
     */
    public void hide() {
        if (!mFirstShow) {
            mOKTip.setVisibility(View.VISIBLE);
            mOKTipText.setVisibility(View.VISIBLE);
            mIsTipMode = true;
        }
        mRoot.setVisibility(View.GONE);
        mHandler.removeAllMsg();

        if (null != mCallback) {
            mCallback.onPopMenuVisibleChanged(false);
        }
    }

    public void show() {
        show(true);
    }

    /**
     * In tip mode, true shows only the small OK hint, with the background at 0.76 height and the
     * buttons transparent, then schedules the fade. False opens the full menu at normal scale and
     * leaves tip mode, because mIsTipMode takes the value of isFirstShow. Outside tip mode it only
     * moves focus and, before the first fold, schedules the fold.
     */
    public void show(boolean isFirstShow) {
        mPopMenuBg.setVisibility(View.VISIBLE);
        mRoot.setVisibility(View.VISIBLE);

        if (mIsTipMode) {
            if (isFirstShow) {
                mPopMenuBg.setAlpha(1f);
                mPopMenuBg.setScaleY(0.76f);
                mItemsGroup.setAlpha(0f);
                mOKTipGroup.setAlpha(1f);
                mOKTip.setBackgroundResource(R.drawable.instant_video_player_icon_small);
                mOKTip.setAlpha(1f);
                mOKTipText.setAlpha(1f);
                mHandler.delayToAlphaState();
            } else {
                mPopMenuBg.setAlpha(1f);
                mPopMenuBg.setScaleY(1f);
                mItemsGroup.setAlpha(1f);
                mOKTipGroup.setAlpha(0f);
                mItemsGroup.setScaleX(1f);
                mItemsGroup.setScaleY(1f);
                mItemsGroup.setTranslationX(0f);
                requestFocus();
                if (mFirstShow) {
                    mHandler.delayToSmallState();
                }
            }
            mIsTipMode = isFirstShow;
        } else {
            requestFocus();
            if (mFirstShow) {
                mHandler.delayToSmallState();
            }
        }

        if (null != mCallback) {
            mCallback.onPopMenuVisibleChanged(true);
        }
        reportExposure();
    }

    /**
     * Reports only when the menu is visible, a video and a theme id are set, and reporting is
     * enabled in config. setVideoInfo also calls it, so a new video on an open menu is reported
     * too.
     */
    public void reportExposure() {
        if (isVisible() && mInfo != null && !StringUtils2.isEmpty(mThemeId)
                && InstantVideoConfig.getInstance().isReportEnabled()) {
            InstantVideoReportUtils.reportWidgetExposure("c_themeplaymenupop", "theme_splay",
                    InstantVideoReportUtils.buildWidgetExposureLob(mInfo.getPartId(), mCurrentChildThemeId, mThemeId,
                            InstantVideoConfig.getInstance().buildLob(mInfo)));
        }
    }

    public void setCallback(PopMenuCallback callback) {
        mCallback = callback;
    }

    /**
     * Rebuilds the mask from zero, so a false argument clears a flag set earlier. For example,
     * play and list alone give 1|16 = 17, and setIcons then shows those two groups and hides the
     * other three.
     */
    public void initBtnConfig(boolean hasPlayIcon, boolean hasRecommendIcon, boolean hasLikeIcon, boolean hasUpIcon, boolean hasListIcon) {
        mIconFlags = 0;

        if (hasPlayIcon) {
            mIconFlags |= FLAG_HAS_PLAY_ICON;
        }

        if (hasRecommendIcon) {
            mIconFlags |= FLAG_HAS_RECOMMEND_ICON;
        }

        if (hasLikeIcon) {
            mIconFlags |= FLAG_HAS_LIKE_ICON;
        }

        if (hasUpIcon) {
            mIconFlags |= FLAG_HAS_UP_ICON;
        }

        if (hasListIcon) {
            mIconFlags |= FLAG_HAS_PLAYLIST_ICON;
        }

        setIcons();
    }

    /**
     * True only if every bit of flag is set; with the single-bit flags above this is a plain
     * membership test.
     */
    private boolean hasIcon(int flag) {
        return (mIconFlags & flag) == flag;
    }

    /**
     * The button names the action a press would take: pause while playing, continue while paused.
     */
    public void setPlayIconStatue(boolean isPlaying) {
        if (isPlaying) {
            mPlayTitle.setText(R.string.instant_video_pause_play);
            mPlayIcon.setBackgroundResource(R.drawable.instant_video_player_icon_pause);
        } else {
            mPlayTitle.setText(R.string.instant_video_continue_play);
            mPlayIcon.setBackgroundResource(R.drawable.instant_video_player_icon_play);
        }
    }

    /**
     * The tip appears at once only if the recommend button already has focus and tip is non-empty;
     * otherwise onFocusChange shows it when focus arrives, reading the text set here.
     */
    public void setRecommend(String tip, String title) {
        if (mRecommendBtn.hasFocus() && !StringUtils2.isEmpty(tip)) {
            mRecommendTip.setVisibility(View.VISIBLE);
        } else {
            mRecommendTip.setVisibility(View.GONE);
        }

        mRecommendTip.setText(tip);
        mRecommendTitle.setText(title);
    }

    /**
     * When config turns like counts off, the title is a liked or a like label; otherwise it is the
     * likeNum string as given. The icon follows isDoLike in both cases.
     */
    public void setLike(boolean isDoLike, String likeNum) {
        if (!InstantVideoConfig.getInstance().showLikeNum()) {
            int likeTextRes = isDoLike ? R.string.instant_video_like_done : R.string.instant_video_like;
            mLikeTitle.setText(likeTextRes);
        } else {
            mLikeTitle.setText(likeNum);
        }
        mLikeIcon.setBackgroundResource(isDoLike ? R.drawable.instant_video_player_icon_liked
                : R.drawable.instant_video_player_icon_like);
    }

    /**
     * Empty image URLs skip loading and leave whatever image the view had. The followed badge
     * needs the author group to be visible, which setPopMenuIcons decides first, and the artist's
     * isFollowed value to equal "1".
     */
    public void setUP(String name, String iconUrl, String cornerIcon) {
        mAuthorTitle.setText(name);

        if (!StringUtils2.isEmpty(iconUrl))
            ImageLoader2.getInstance().loadCircleImage(mAuthorIcon.getContext(), iconUrl, mAuthorIcon);

        if (!StringUtils2.isEmpty(cornerIcon))
            ImageLoader2.getInstance().loadCircleImage(mAuthorIcon.getContext(), cornerIcon, mAuthorCorner);

        boolean isFollowed = mInfo != null && mInfo.getArtistInfo() != null && "1".equals(mInfo.getArtistInfo().getIsFollowed());
        if (mAuthorGroup.getVisibility() == View.VISIBLE && isFollowed) {
            mFollowedIcon.setVisibility(View.VISIBLE);
        } else {
            mFollowedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Null is ignored and keeps the previous video. Icons are recomputed before the texts because
     * setUP reads the author group's visibility. Recommend texts are filled only when the
     * recommend has a non-empty jump parameter list; otherwise both are set to empty strings.
     */
    public void setVideoInfo(InstantVideoInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        mInfo = videoInfo;

        setPopMenuIcons();

        InstantInnerRecommendInfo recommendInfo = videoInfo.getRecommend();
        String tip = "";
        String title = "";
        if (recommendInfo != null && recommendInfo.getJumpDefaultParam() != null
                && recommendInfo.getJumpDefaultParam().size() > 0) {
            tip = recommendInfo.getBubbleText();
            title = recommendInfo.getText();
        }
        setRecommend(tip, title);


        InstantInnerUploaderInfo uploaderInfo = videoInfo.getArtistInfo();
        if (uploaderInfo != null) {
            setUP(uploaderInfo.getNickName(), uploaderInfo.getPhoto(), uploaderInfo.getCornerIcon());
        }
        // Only the exact string "1" counts as liked; null or any other value shows the not-liked
        // state.
        boolean isDoLike = "1".equals(videoInfo.getLikeStatus());
        setLike(isDoLike, videoInfo.getLikeNum());

        reportExposure();
    }

    /**
     * doWhat 1 marks the uploader as followed and shows the badge; 2 marks it as not followed. Any
     * other value leaves the model as it was but still hides the badge, since isFollowed starts
     * false.
     */
    public void updateUploaderAttentionStatus(int doWhat) {
        if (mInfo == null || mInfo.getArtistInfo() == null) {
            return;
        }

        boolean isFollowed = false;

        if (doWhat == 1) {
            // do attention
            isFollowed = true;
            mInfo.getArtistInfo().setIsFollowed("1");
        } else if (doWhat == 2) {
            // not attention
            mInfo.getArtistInfo().setIsFollowed("0");
        }

        if (null != mAuthorGroup && mAuthorGroup.getVisibility() == View.VISIBLE && isFollowed) {
            mFollowedIcon.setVisibility(View.VISIBLE);
        } else {
            mFollowedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Re-applies the stored video, for example after its like or follow fields changed; with no
     * stored video it does nothing.
     */
    public void updateInfo() {
        if (mInfo != null) {
            setVideoInfo(mInfo);
        }
    }

    /**
     * Restores focus only for the full menu and only when nothing under the root has focus, so it
     * never moves focus the user has already placed.
     */
    public void correctFocus() {
        if (isTipMode()) {
            return;
        }
        View focusView = mRoot.findFocus();
        if (focusView != null) {
            return;
        }
        requestFocus();
    }

    /**
     * Each button passes its action to the callback along with the sub-theme id and the video's
     * part id. With no callback, or without the video data it needs, a click does nothing; like is
     * the exception, since it also changes local state.
     */
    @Override
    public void onClick(View v) {
        if (v == mPlayBtn) {
            if (null != mCallback) {
                mCallback.onPlayClicked();
            }
        } else if (v == mRecommendBtn) {
            if (null != mCallback && mInfo != null && mInfo.getRecommend() != null) {
                InstantInnerRecommendInfo recommend = mInfo.getRecommend();
                mCallback.onRecommendClicked(mInfo.getPartId(), recommend, mCurrentChildThemeId);
            }
        } else if (v == mLikeBtn) {
            // A like needs a logged-in user. Otherwise the login page opens and neither the count
            // nor the status changes.
            if (!UserPayManager.getInstance().isLoggedIn()) {
                Logger.e(TAG, "like clicked, but not login.");
                UserLoginJumpParams params = new UserLoginJumpParams();
                TvAppJumper.startUserLogin(params);
                return;
            }
            if (mInfo != null) {
                // A missing or unparsable count is treated as 0.
                int likeCount = ParseUtils.parseIntOrDefault(mInfo.getLikeNum(), 0);

                boolean isDoLike = "1".equals(mInfo.getLikeStatus());

                if (!isDoLike) {
                    //点赞
                    isDoLike = true;
                    mInfo.setLikeStatus("1");
                    likeCount++;
                } else {
                    //取消赞
                    isDoLike = false;
                    mInfo.setLikeStatus("0");
                    likeCount--;
                }

                // Clamps at zero: a stored count of "0" with status "1" would give -1 after
                // unliking, and is stored and shown as 0 instead.
                likeCount = Math.max(0, likeCount);

                mInfo.setLikeNum(likeCount + "");

                // The callback gets the video with its status and count already changed; the
                // button is then redrawn from the new values.
                if (null != mCallback) {
                    mCallback.onLikeClicked(mInfo, mCurrentChildThemeId, isDoLike);
                }

                setLike(isDoLike, likeCount + "");
            }

        } else if (v == mAuthorBtn) {
            if (mInfo != null && mInfo.getArtistInfo() != null) {
                InstantInnerUploaderInfo uploaderInfo = mInfo.getArtistInfo();
                if (null != mCallback) {
                    mCallback.onAuthorClicked(uploaderInfo.getArtistId(), mCurrentChildThemeId, mInfo.getPartId());
                }
            }
        } else if (v == mListBtn) {
            if (mInfo != null) {
                if (null != mCallback) {
                    mCallback.onListClicked(mCurrentChildThemeId, mInfo.getPartId());
                }
            }
        }
    }

    /**
     * In tip mode the focus animation is skipped and the view's scale is reset to 1, so no button
     * stays enlarged after folding.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!isTipMode()) {
            FocusUtils.animateFocusScale(v, hasFocus);
        } else {
            v.setScaleX(1.0f);
            v.setScaleY(1.0f);
        }

        if (v == mPlayBtn) {
        } else if (v == mRecommendBtn) {
            // The tip's marquee and visibility depend on the text setRecommend already set; losing
            // focus makes the tip INVISIBLE rather than GONE.
            boolean hasRecommendTip = (mRecommendTip.getText() != null && !StringUtils2.isEmpty(mRecommendTip.getText().toString()));
            setCanMarquee(mRecommendTip, hasFocus && hasRecommendTip);
            setCanMarquee(mRecommendTitle, hasFocus);

            mRecommendTip.setVisibility((hasFocus && hasRecommendTip)
                    ? View.VISIBLE : View.INVISIBLE);
        } else if (v == mLikeBtn) {
        } else if (v == mAuthorBtn) {
            // The followed badge scales with the author button, but only while it is shown.
            if (mFollowedIcon.getVisibility() == View.VISIBLE) {
                FocusUtils.animateFocusScale(mFollowedIcon, hasFocus);
            }

            setCanMarquee(mAuthorTitle, hasFocus);
        } else if (v == mListBtn) {
        }
    }

    /**
     * Runs the timed state changes: fold to the small hint, dim the hint, then hide. The
     * scheduling helpers below cancel every pending message before queuing, so a new schedule
     * replaces an old one.
     */
    private class MsgHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Logger.d(TAG, "handleMessage:" + msg.what);

            switch (msg.what) {
                case MsgHandler.MSG_SWITCH_TO_SMALL:
                    // A fold that fires after the menu was hidden is ignored.
                    if (isVisible()) {
                        if (null != mCallback) {
                            mCallback.onMenuFold();
                        }
                        mIsTipMode = true;
                        mOKTip.setBackgroundResource(R.drawable.instant_video_player_icon_small);
                        mOKTip.setAlpha(1f);
                        mOKTipText.setAlpha(1f);
                        mOKTipGroup.setAlpha(0f);

                        // The pivot is at the bottom-left corner, so the buttons shrink to 0.55
                        // toward that corner while sliding left by ViewHelper2.scaleWidth(200) and
                        // fading out.
                        mItemsGroup.setPivotY(mItemsGroup.getHeight());
                        mItemsGroup.setPivotX(0f);
                        // The listener is cleared because a view's property animator keeps its
                        // listener for later animations; otherwise the one set in
                        // transitionToShowState would rerun its focus and visible callback when
                        // this fold ends.
                        ViewCompat.animate(mItemsGroup)
                                .scaleY(0.55f)
                                .scaleX(0.55f)
                                .translationX(-ViewHelper2.scaleWidth(200))
                                .alpha(0f)
                                .setDuration(ANIM_DURATION)
                                .setListener(null).start();
                        // The OK hint group fades in 200 ms after the fold starts, while the
                        // background shrinks to 0.72 of its height.
                        ViewCompat.animate(mOKTipGroup)
                                .alpha(1f)
                                .setDuration(ANIM_DURATION)
                                .setStartDelay(NEXT_ANIM_DELAY)
                                .start();
                        ViewCompat.animate(mPopMenuBg)
                                .scaleY(0.72f)
                                .alpha(1f)
                                .setDuration(ANIM_DURATION)
                                .start();

                        // Queues the dimming of the hint after the configured delay. mFirstShow
                        // turns false here, which ends the key-driven timer restarts and lets hide
                        // keep tip mode.
                        delayToAlphaState();

                        mFirstShow = false;
                    }

                    break;

                case MsgHandler.MSG_SWITCH_TO_ALPHA:
                    // Dimming applies only to the folded hint; if the user expanded the menu
                    // before it fired, the message is dropped.
                    if (!mIsTipMode) {
                        break;
                    }
                    mOKTip.setAlpha(1f);
                    // The hint switches to its other background and dims to 0.6, while its text
                    // and the menu background fade out.
                    mOKTip.setBackgroundResource(R.drawable.instant_video_player_icon_small_no_tri);
                    mOKTipText.setAlpha(1f);

                    ViewCompat.animate(mOKTip)
                            .alpha(0.6f)
                            .setDuration(ANIM_DURATION)
                            .start();
                    ViewCompat.animate(mOKTipText)
                            .alpha(0f)
                            .setDuration(ANIM_DURATION)
                            .start();
                    ViewCompat.animate(mPopMenuBg)
                            .alpha(0f)
                            .scaleY(0.72f)
                            .setDuration(ANIM_DURATION)
                            .start();

                    // Unless config keeps tip mode, the hint is fully hidden after 10 * 1000 =
                    // 10000 ms.
                    if (!InstantVideoConfig.getInstance().isKeepTipMode()) {
                        removeAllMsg();
                        sendEmptyMessageDelayed(MsgHandler.MSG_SWITCH_TO_HIDE, SWITCH_TO_HIDE_DELAY);
                    }
                    // Listeners are told the menu is not visible, even though the root stays
                    // visible showing the dimmed hint.
                    if (null != mCallback) {
                        mCallback.onPopMenuVisibleChanged(false);
                    }

                    break;

                case MsgHandler.MSG_SWITCH_TO_HIDE:
                    // Also skipped if the menu was expanded after the message was queued.
                    if (!mIsTipMode) {
                        break;
                    }
                    ViewCompat.animate(mOKTip)
                            .alpha(0f)
                            .setDuration(ANIM_DURATION)
                            .start();
                    removeAllMsg();
                    // hide sets the root GONE. Because tip mode is only ever set once mFirstShow
                    // is false, it also keeps tip mode for the next show.
                    hide();
                    break;

                default:
                    break;
            }
        }

        protected static final int MSG_SWITCH_TO_SMALL = 1001;
        protected static final int MSG_SWITCH_TO_ALPHA = 1002;
        protected static final int MSG_SWITCH_TO_HIDE = 1003;
        /**
         * 10 * 1000 = 10000 ms between dimming the hint and hiding it fully.
         */
        private static final int SWITCH_TO_HIDE_DELAY = 10 * 1000;

        /**
         * A config delay of zero or less turns the timer off: nothing is queued and messages
         * already pending stay.
         */
        protected void delayToAlphaState() {
            int autoHideDelay = InstantVideoConfig.getInstance().getAutoHideDelay();
            if (autoHideDelay > 0) {
                removeAllMsg();
                sendEmptyMessageDelayed(MsgHandler.MSG_SWITCH_TO_ALPHA, autoHideDelay);
            }
        }

        /**
         * Same rule as delayToAlphaState, but it queues the fold of the full menu.
         */
        protected void delayToSmallState() {
            int autoHideDelay = InstantVideoConfig.getInstance().getAutoHideDelay();
            if (autoHideDelay > 0) {
                removeAllMsg();
                sendEmptyMessageDelayed(MsgHandler.MSG_SWITCH_TO_SMALL, autoHideDelay);
            }
        }

        /**
         * A null token removes every pending message and posted runnable on this handler.
         */
        protected void removeAllMsg() {
            removeCallbacksAndMessages(null);
        }
    }


    /**
     * Looks up every view under the root once; most other methods use these fields without null
     * checks, so the layout must contain each id.
     */
    private void initView() {
        mPlayBtn = mRoot.findViewById(R.id.instant_video_player_icon_play_container);
        mRecommendBtn = mRoot.findViewById(R.id.instant_video_player_icon_recommend_container);
        mLikeBtn = mRoot.findViewById(R.id.instant_video_player_icon_like_container);
        mAuthorBtn = mRoot.findViewById(R.id.instant_video_player_icon_author_container);
        mListBtn = mRoot.findViewById(R.id.instant_video_player_icon_list_container);

        mPlayTitle = (TextView) mRoot.findViewById(R.id.instant_video_player_icon_play_title);
        mRecommendTitle = (MarqueeTextView) mRoot.findViewById(R.id.instant_video_player_icon_recommend_title);
        mLikeTitle = (TextView) mRoot.findViewById(R.id.instant_video_player_icon_like_title);
        mAuthorTitle = (MarqueeTextView) mRoot.findViewById(R.id.instant_video_player_icon_author_title);

        mPlayIcon = mRoot.findViewById(R.id.instant_video_player_icon_play_icon);
        mLikeIcon = mRoot.findViewById(R.id.instant_video_player_icon_like_icon);
        mAuthorIcon = (ImageView) mRoot.findViewById(R.id.instant_video_player_icon_author_icon);
        mAuthorCorner = (ImageView) mRoot.findViewById(R.id.instant_video_player_icon_author_corner);

        mFollowedIcon = mRoot.findViewById(R.id.instant_video_player_icon_followed);
        mListIcon = mRoot.findViewById(R.id.instant_video_player_icon_list_icon);
        mRecommendIcon = mRoot.findViewById(R.id.instant_video_player_icon_recommend_icon);
        mRecommendTip = (MarqueeTextView) mRoot.findViewById(R.id.instant_video_player_icon_recommend_tips);

        mPlayGroup = mRoot.findViewById(R.id.instant_video_player_icon_play_group);
        mRecommendGroup = mRoot.findViewById(R.id.instant_video_player_icon_recommend_group);
        mLikeGroup = mRoot.findViewById(R.id.instant_video_player_icon_like_group);
        mAuthorGroup = mRoot.findViewById(R.id.instant_video_player_icon_author_group);
        mListGroup = mRoot.findViewById(R.id.instant_video_player_icon_list_group);

        mOKTip = mRoot.findViewById(R.id.instant_video_player_icon_small);
        mOKTipText = mRoot.findViewById(R.id.instant_video_player_icon_small_ok_tips);
        mOKTipGroup = mRoot.findViewById(R.id.instant_video_player_icon_small_container);

        mPopMenuBg = mRoot.findViewById(R.id.instant_video_player_pop_menu_bg);
        mItemsGroup = mRoot.findViewById(R.id.instant_video_player_pop_menu_items_container);

        // Moving the background's pivot to the scaled root height makes its scaleY changes (0.76,
        // 0.72, 1) shrink and grow it toward that line rather than its centre.
        int popRootHeight = ViewHelper2.getScaledDimenByHeight(mRoot.getContext(),
                R.dimen.instant_video_player_pop_menu_root_height);
        mPopMenuBg.setPivotY(popRootHeight);

        // This one object handles clicks and focus for all five buttons and tells them apart by
        // identity.
        mPlayBtn.setOnClickListener(this);
        mRecommendBtn.setOnClickListener(this);
        mLikeBtn.setOnClickListener(this);
        mAuthorBtn.setOnClickListener(this);
        mListBtn.setOnClickListener(this);

        mPlayBtn.setOnFocusChangeListener(this);
        mRecommendBtn.setOnFocusChangeListener(this);
        mLikeBtn.setOnFocusChangeListener(this);
        mAuthorBtn.setOnFocusChangeListener(this);
        mListBtn.setOnFocusChangeListener(this);
    }

    /**
     * Play and list are always shown. Like needs config and a video; uploader needs config plus a
     * nickname and a photo; recommend needs a non-empty jump parameter list plus a text or bubble
     * text. For example, a recommend with jump parameters but two empty texts hides the recommend
     * button.
     */
    public void setPopMenuIcons() {
        boolean isShowLike = InstantVideoConfig.getInstance().isLikeEnabled() && mInfo != null;
        boolean isShowUp = InstantVideoConfig.getInstance().isUpEnabled() && mInfo != null;
        boolean isShowRecommend = false;
        if (mInfo != null) {
            InstantInnerRecommendInfo recommendInfo = mInfo.getRecommend();
            if (recommendInfo != null && recommendInfo.getJumpDefaultParam() != null && recommendInfo.getJumpDefaultParam().size() > 0
                    && (!StringUtils2.isEmpty(recommendInfo.getText()) || !StringUtils2.isEmpty(recommendInfo.getBubbleText()))) {
                isShowRecommend = true;
            }
            if (isShowUp) {
                InstantInnerUploaderInfo uploaderInfo = mInfo.getArtistInfo();
                isShowUp = uploaderInfo != null && !(StringUtils2.isEmpty(uploaderInfo.getNickName())
                        || StringUtils2.isEmpty(uploaderInfo.getPhoto()));
            }
        }
        initBtnConfig(true, isShowRecommend, isShowLike, isShowUp, true);
    }

    /**
     * Hidden groups use GONE, so they take no space and requestFocus passes over them.
     */
    private void setIcons() {
        mPlayGroup.setVisibility(hasIcon(FLAG_HAS_PLAY_ICON) ? View.VISIBLE : View.GONE);
        mRecommendGroup.setVisibility(hasIcon(FLAG_HAS_RECOMMEND_ICON) ? View.VISIBLE : View.GONE);
        mLikeGroup.setVisibility(hasIcon(FLAG_HAS_LIKE_ICON) ? View.VISIBLE : View.GONE);
        mAuthorGroup.setVisibility(hasIcon(FLAG_HAS_UP_ICON) ? View.VISIBLE : View.GONE);
        mListGroup.setVisibility(hasIcon(FLAG_HAS_PLAYLIST_ICON) ? View.VISIBLE : View.GONE);
    }

    /**
     * Tip mode is left first, so focus changes during the expand use the scale animation. The
     * current focus is cleared and comes back only through correctFocus, when the buttons' 400 ms
     * expand (starting after 200 ms) ends; that end also reports the menu visible.
     */
    private void transitionToShowState() {
        mIsTipMode = false;

        if (mRoot.findFocus() != null) {
            mRoot.findFocus().clearFocus();
        }

        ViewCompat.animate(mItemsGroup)
                .scaleY(1f)
                .scaleX(1f)
                .alpha(1f)
                .translationX(0f)
                .setStartDelay(NEXT_ANIM_DELAY)
                .setDuration(ANIM_DURATION)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        correctFocus();
                        if (null != mCallback) {
                            mCallback.onPopMenuVisibleChanged(true);
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                }).start();

        ViewCompat.animate(mOKTipGroup)
                .alpha(0f)
                .setDuration(ANIM_DURATION)
                .start();
        ViewCompat.animate(mPopMenuBg)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(ANIM_DURATION)
                .start();
    }

    /**
     * Sends the fold with no delay and without cancelling pending messages; the handler runs it on
     * a later pass of its looper and ignores it if the menu has been hidden by then.
     */
    private void transitionToSmallState() {
        mHandler.sendEmptyMessage(MsgHandler.MSG_SWITCH_TO_SMALL);
    }

    /**
     * Posted to the root, so it runs after the current visibility changes and checks tip mode
     * again at that time. Focus goes to the first visible group in the order recommend, like,
     * uploader, list, play; with every group hidden, nothing gets focus.
     */
    private void requestFocus() {
        mRoot.post(new Runnable() {

            @Override
            public void run() {
                View focusView = null;
                if (mRecommendGroup.getVisibility() == View.VISIBLE) {
                    focusView = mRecommendBtn;
                } else if (mLikeGroup.getVisibility() == View.VISIBLE) {
                    focusView = mLikeBtn;
                } else if (mAuthorGroup.getVisibility() == View.VISIBLE) {
                    focusView = mAuthorBtn;
                } else if (mListGroup.getVisibility() == View.VISIBLE) {
                    focusView = mListBtn;
                } else if (mPlayGroup.getVisibility() == View.VISIBLE) {
                    focusView = mPlayBtn;
                }

                if (!mIsTipMode && focusView != null) {
                    focusView.requestFocus();
                    if (!mFirstShow) {
                        focusView.setTag(true);
                    }
                }
            }

        });
    }

    /**
     * An empty theme id stops reportExposure from sending anything.
     */
    public void setThemeId(String themeId) {
        mThemeId = themeId;
    }

    /**
     * The pending task is kept in the text view's tag, so a new call cancels the previous one;
     * with quick focus changes only the last request takes effect, 200 ms later. Ellipsize
     * switches between marquee and end truncation only when it differs, and the tag is cleared
     * after the task runs.
     */
    private void setCanMarquee(final MarqueeTextView textView, final boolean isCanMarquee) {
        if (textView == null) {
            return;
        }
        if (textView.getTag() instanceof Runnable) {
            textView.removeCallbacks((Runnable) textView.getTag());
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                TextUtils.TruncateAt truncateAt = isCanMarquee ? TextUtils.TruncateAt.MARQUEE :
                        TextUtils.TruncateAt.END;
                if (textView.getEllipsize() != truncateAt) {
                    textView.setEllipsize(truncateAt);
                    textView.setCanMarquee(isCanMarquee);
                }
                textView.setTag(null);
            }
        };
        textView.setTag(task);
        textView.postDelayed(task, SET_MARQUEE_DELAY);
    }

    /**
     * onPopMenuVisibleChanged gets true from show and at the end of an expand, and false from hide
     * and when the hint dims; onMenuFold fires each time the handler folds a visible menu.
     */
    public interface PopMenuCallback {

        /**
         * @param recommendInfo 推荐跳转的参数
         */
        void onRecommendClicked(String videoId, InstantInnerRecommendInfo recommendInfo, String themeId);

        void onLikeClicked(InstantVideoInfo videoInfo, String themeId, boolean doLike);

        void onAuthorClicked(String artistId, String themeId, String videoId);

        void onListClicked(String themeId, String videoId);

        void onPlayClicked();

        void onMenuFold();

        void onPopMenuVisibleChanged(boolean visible);
    }

    /**
     * Acts only on a folded hint whose alpha is not 1, such as after dimming to 0.6. It cancels
     * pending messages and runs the fold again, which brings the hint back to full alpha and
     * restarts the dimming timer.
     */
    public void alphaToSmallState() {
        if (mIsTipMode && mOKTip != null && mOKTip.getAlpha() != 1) {
            mHandler.removeAllMsg();
            transitionToSmallState();
        }
    }

    /**
     * The new sub-theme id is used only by later clicks and reports; nothing on screen is
     * refreshed here.
     */
    public void updateChildThemeId(String childThemeId) {
        mCurrentChildThemeId = childThemeId;
    }
}

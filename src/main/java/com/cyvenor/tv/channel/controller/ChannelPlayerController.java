/*
 * Drives an inline video preview over a title tile in a paged channel view. Callers report pages
 * through onPageSelected and enterPage. startPlayer then records the tile's play parameters in a
 * PageInfo and posts mStartRunnable, which builds a FlashPlayLayout on first use, sizes it over
 * the tile and loads the video. Player callbacks come back through PlayerInfoListener: onVideoInfo
 * shows details and onVideoError runs the fade that reveals the video. mPlayerState, mCurrentPage,
 * mResumePage and mSavedPlayInfo are shared across these paths, so a page left while playing can
 * be resumed, and playback can be held back while the root view is hidden.
 */
package com.cyvenor.tv.channel.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateManager;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.player.ChannelPlayerView;
import com.cyvenor.tv.channel.player.FlashPlayLayout;
import com.cyvenor.tv.channel.player.PlayerEventListener;
import com.cyvenor.tv.channel.player.PlayerInfoListener;
import com.cyvenor.tv.channel.views.ChannelRootView;
import com.cyvenor.tv.channel.vod.PlaySession;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.loft.channel.controller.PlayerController;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.views.OneAddFourView;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.TitleInPlayView;

import java.util.ArrayList;
import java.util.List;

public class ChannelPlayerController implements PlayerInfoListener, ChannelRootView.VisibilityListener, PlayerController {
    private static final String TAG = "ChannelPlayerController";
    /**
     * Delays in milliseconds before mStartRunnable runs: 1000 when the recorded params play
     * content, 500 for a page URL.
     */
    private static final int ENENT_DELAY_DEFAULT = 500;
    private static final int ENENT_DELAY_PLAYING = 1000;
    private static final float DEFAULT_ALPHA = 1f;
    private static final float ALPHA_TO = 0.4f;
    private static final int FADE_IN_DURATION = 1000;
    /**
     * 0 is idle. 1 is set by startPlayer before the delayed start runs and is what isPlaying
     * reports. 2 means paused by stopPlayer(false), with the layout kept.
     */
    private int mPlayerState = 0;
    private Handler mHandler;
    private ChannelPlayerView mPlayerView;
    private ChannelRootView mRootView;
    private TitleInPlayView mTitleView;
    private OneAddFourView mItemView;
    private FlashPlayLayout mFlashLayout;
    private PlayerEventListener mPlayerListener;
    /**
     * Page whose playback is active; created only by enterPage, or restored from mResumePage in
     * onPageSelected.
     */
    private PageInfo mCurrentPage;
    /**
     * Page left while playing, kept with its tile so that returning restarts playback; dropped
     * once the selection moves more than one page away.
     */
    private PageInfo mResumePage;
    /**
     * Params held while the controller is disabled, replayed by setPlayerEnable(true).
     */
    private PlayParams mSavedPlayInfo;
    /**
     * Key of the selected page; while null, enterPage and startPlayer accept any key.
     */
    private String mPageKey;
    /**
     * Reused by updatePlayerBounds for each position calculation.
     */
    private Rect mTempRect;
    private ValueAnimator mFadeAnimator;
    /**
     * Size passed to loadVideoInfo, rebuilt on every bounds update.
     */
    private AdjustType mPlayerParams;
    /**
     * -1 until onPageSelected runs, which keeps enterPage a no-op.
     */
    private int mSelectedPage = -1;
    private boolean mEnable = true;

    public ChannelPlayerController(ChannelRootView rootView,
            PlayerEventListener playerListener) {
        this.mRootView = rootView;
        this.mPlayerListener = playerListener;
        // Binds to the constructing thread's looper, which later runs mStartRunnable.
        mHandler = new Handler();
        mTempRect = new Rect();
        // Registered here and removed in release, so visibility changes toggle mEnable for the
        // controller's lifetime.
        mRootView.addVisibilityListener(this);
        initFadeAnimator();
    }

    private void initFadeAnimator() {
        // Animates the tile background alpha from 1 to 0.4 over one second; onVideoError starts it
        // and stopPlayer cancels it.
        mFadeAnimator = ValueAnimator.ofFloat(DEFAULT_ALPHA, ALPHA_TO)
                .setDuration(FADE_IN_DURATION);
        mFadeAnimator.addListener(new AnimatorListenerAdapter() {
            // A cancelled fade must not leave the tile half transparent, so alpha returns to full.
            @Override
            public void onAnimationCancel(Animator animation) {
                if (mTitleView != null) {
                    mTitleView.setBackgroundAlpha(DEFAULT_ALPHA);
                }
            }
        });
        mFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mTitleView == null || mPlayerView == null) {
                    return;
                }

                float alpha = (float) animation.getAnimatedValue();
                mTitleView.setBackgroundAlpha(alpha);
                // The video is revealed halfway, when the background alpha has dropped to 0.7. The
                // stroke is then turned off and, on the legacy layer API, the parent is redrawn so
                // the change shows.
                if (!mPlayerView.isVideoShown()
                        && animation.getAnimatedFraction() > 0.5f) {
                    mPlayerView.showVideo();
                    mTitleView.setStrokeEnabled(false);
                    if (ViewHelper2.isLegacyLayerApi()) {
                        if (mTitleView.getParent() instanceof View) {
                            ((View) mTitleView.getParent()).invalidate();
                        }
                    }
                }
                if (mPlayerView.isVideoShown()) {
                    // Maps the remaining fade onto the mask: at alpha 0.7 the mask is 0.6, and at
                    // 0.4 it reaches 0, so the mask clears over the second half.
                    mPlayerView.setMaskAlpha((alpha - 0.4f) * 2);
                }
            }
        });
    }

    /**
     * Places the player over the tile inside mItemView and sets mPlayerParams; needs mItemView and
     * mFlashLayout already set, as they are in mStartRunnable.
     */
    private void updatePlayerBounds(boolean coverMode) {
        if (mTitleView == null || mPlayerView == null) {
            return;
        }
        int itemWidth = mTitleView.getImageWidth();
        int itemHeight = mTitleView.getImageHeight();
        float itemScale = mTitleView.getFocusScale();
        int drawWidth = mTitleView.getStrokeAreaWidth();
        int drawHeight = mTitleView.getStrokeAreaHeight();

        mTempRect.setEmpty();
        // Starting from an empty rect, this yields the tile's top-left corner in mItemView
        // coordinates.
        mItemView.offsetDescendantRectToMyCoords(mTitleView, mTempRect);
        // Shifts by half the growth from the focus scale: a 400 px image at scale 1.1 moves left
        // by floor(20) = 20 px, so the player covers the enlarged tile.
        mTempRect.left -= Math.floor(itemWidth * (itemScale - 1) / 2);
        mTempRect.top -= Math.floor(itemHeight * (itemScale - 1) / 2);

        // Cover mode uses the unscaled image size; otherwise the stroke area is scaled by focus,
        // so a 300 px stroke area at 1.1 gives 330.
        int realWidth = (int) (coverMode ? itemWidth : drawWidth * itemScale);
        int realHeight = (int) (coverMode ? itemHeight : drawHeight * itemScale);

        mFlashLayout.setPlayerBounds(mTempRect.left, mTempRect.top, realWidth, realHeight);
        mPlayerParams = new AdjustType(4, realWidth, realHeight);
    }

    /**
     * Puts the play layout into item just below its last child and lifts it with Z = 1.
     */
    private void attachLayout(final ViewGroup item, final FlashPlayLayout playLayout) {
        if (item == null || playLayout == null) {
            return;
        }
        // When it is not yet a child, it is first detached from any previous parent, since a view
        // can have only one parent.
        if (item.indexOfChild(playLayout) < 0) {
            if (playLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) playLayout.getParent()).removeView(playLayout);
            }
            item.addView(playLayout, item.getChildCount() - 1);
        } else if (item.indexOfChild(playLayout) != 0) {
            // Any position other than index 0 is moved to just before the last child; a layout at
            // index 0 stays where it is.
            item.removeView(playLayout);
            item.addView(playLayout, item.getChildCount() - 1);
        }
        ViewCompat.setZ(playLayout, 1f);
    }

    /**
     * Disabling saves the current params before stopPlayer(true), because stopPlayer clears
     * mCurrentPage.playInfo. Enabling replays them once on mTitleView with the current page key,
     * then forgets them whether or not the start goes through.
     */
    public void setPlayerEnable(boolean enable) {
        mEnable = enable;
        Logger.i(TAG, "setPlayerEnable enable:" + enable + ",mSavedPlayInfo:" + mSavedPlayInfo + ",mPageInfo:" + mCurrentPage);
        if (enable) {
            if (mSavedPlayInfo != null) {
                startPlayer(mTitleView, mSavedPlayInfo.pageUrl, mSavedPlayInfo.contentId, mSavedPlayInfo.extraId, mPageKey);
                mSavedPlayInfo = null;
            }
        } else {
            if (mSavedPlayInfo == null && mCurrentPage != null) {
                mSavedPlayInfo = mCurrentPage.playInfo;
            }
            stopPlayer(true);
        }
    }

    /**
     * Creates the playing-page record for the selected index only when none exists and the key
     * matches or none is set; a restored current page is kept.
     */
    @Override
    public void enterPage(String pageKey) {
        if (mSelectedPage < 0) {
            return;
        }
        if (mCurrentPage == null) {
            if (mPageKey == null || mPageKey.equals(pageKey)) {
                Logger.i(TAG, "enter play page !mCurrentPage :" + mSelectedPage);
                mCurrentPage = new PageInfo(mSelectedPage);
            }
        }
    }

    /**
     * A call carrying another page key only hands the tile to mResumePage. Nothing starts without
     * a current page, or, while enabled, when another activity is on top.
     */
    @Override
    public void startPlayer(TitleInPlayView titleView, String pageUrl, String contentId, String extraContent, String pageKey) {
        if (mPageKey != null && !mPageKey.equals(pageKey)) {
            if (mResumePage != null) {
                mResumePage.setPlayView(titleView);
            }
            Logger.w(TAG, "error start play!just return!");
            return;
        }
        if (mCurrentPage == null) {
            return;
        }
        if (
                mEnable &&
                        BaseActivity.currentActivity() != mRootView.getContext()) {
            Logger.e(TAG, "startPlayer but has other activity in top !");
            return;
        }
        Logger.i(TAG, "startPlayer !mPlayerState:" + mPlayerState);
        // The state becomes 1 and any pending start is cancelled before the tile is checked, so a
        // newer call replaces an older one.
        mPlayerState = 1;
        mHandler.removeCallbacks(mStartRunnable);
        mTitleView = titleView;
        // Playback needs the tile to sit directly in a OneAddFourView, which becomes mItemView.
        if (!(mTitleView.getParent() instanceof OneAddFourView)) {
            return;
        }
        mItemView = (OneAddFourView) mTitleView.getParent();
        // Reuses a matching cached entry or adds a new one, and makes it the page's playInfo.
        mCurrentPage.addPlayInfo(pageUrl, contentId, extraContent);

        // While disabled, the params are saved for setPlayerEnable instead of being scheduled.
        if (!mEnable) {
            mSavedPlayInfo = mCurrentPage.playInfo;
            return;
        }

        mTitleView.setPlayState(0);
        mTitleView.startIndicatorAnimation();
        boolean playingContent = mCurrentPage.playInfo != null
                && mCurrentPage.playInfo.isContent;
        // Together with the removeCallbacks above, only the last call within the delay reaches
        // mStartRunnable.
        mHandler.postDelayed(mStartRunnable,
                playingContent ? ENENT_DELAY_PLAYING : ENENT_DELAY_DEFAULT);
    }

    private Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            // Abandons the start if the tile left mItemView, or if stopPlayer cleared the params
            // during the delay.
            if (mTitleView == null || mCurrentPage == null
                    || mCurrentPage.playInfo == null
                    || !ViewHelper2.isDescendantOf(mItemView, mTitleView)) {
                return;
            }

            final boolean coverMode = mCurrentPage.playInfo.isContentMode;
            final boolean isContent = mCurrentPage.playInfo.isContent;
            final String cid = mCurrentPage.playInfo.extraId;
            // Cover mode plays contentId with extraId as cid; otherwise the page URL is the video
            // id. An empty id starts nothing.
            final String videoId = coverMode ? mCurrentPage.playInfo.contentId
                    : mCurrentPage.playInfo.pageUrl;
            if (StringUtils2.isStringEmpty(videoId)) {
                return;
            }

            // Built on the first start and reused afterwards; the controller registers for its
            // video callbacks.
            if (mFlashLayout == null) {
                mFlashLayout = new FlashPlayLayout(mItemView.getContext());
                mPlayerView = mFlashLayout.getPlayerView();
                mPlayerView.setFocusable(false);
                mPlayerView.setVideoPlayerListener(ChannelPlayerController.this);
            }
            if (mPlayerListener != null) {
                mPlayerListener.onPlayerReady();
            }
            // Reset comes before sizing and attaching, so the new video loads into a clean player
            // sized by updatePlayerBounds.
            mPlayerView.reset();
            updatePlayerBounds(coverMode);
            attachLayout(mItemView, mFlashLayout);
            mPlayerView.loadVideoInfo(videoId, cid, mPlayerParams, coverMode);

            mFlashLayout.setVisibility(View.VISIBLE);
            mPlayerView.setVisibility(View.VISIBLE);
            // The video stays hidden behind the tile until the fade passes its midpoint.
            mPlayerView.hideVideo();

            Logger.i(TAG, "real start! loadVideoInfo :" + videoId);
            AppStateManager.INSTANCE.setPlaying(true);
        }
    };

    /**
     * With reset true it resets the player, detaches the layout and returns to state 0. With false
     * it pauses, keeps the layout and moves to state 2. Either way the fade is cancelled and the
     * tile restored.
     */
    @Override
    public void stopPlayer(boolean reset) {
        // A paused player (state 2) passes this check, so a later call with reset still tears it
        // down.
        if (mPlayerState == 0) {
            Logger.d(TAG, "stopPlayer but mPlayerState is STATE_IDLE !");
            return;
        }

        // Clearing playInfo makes a pending or later mStartRunnable bail out; entries cached in
        // playInfoList are kept.
        if (mCurrentPage != null) {
            mCurrentPage.playInfo = null;
        }
        mHandler.removeCallbacks(mStartRunnable);
        mFadeAnimator.cancel();
        updateLayerType(false);

        if (mTitleView != null) {
            mTitleView.setBackgroundAlpha(DEFAULT_ALPHA);
            mTitleView.setStrokeEnabled(true);
            mTitleView.resetIndicator();
            mTitleView.setPlayState(0);
        }
        if (mPlayerView != null) {
            mFlashLayout.reset();
            mFlashLayout.setVisibility(View.GONE);
            mPlayerView.setVisibility(View.GONE);
            mPlayerView.hideVideo();
            if (reset) {
                // Only a started player is paused before reset; a paused one is already stopped.
                if (mPlayerState == 1) {
                    mPlayerView.pause();
                }
                mPlayerView.reset();
                if (mFlashLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mFlashLayout.getParent()).removeView(mFlashLayout);
                }
                mPlayerState = 0;
                Logger.i(TAG, "stopPlayer ! ---->real reset !");
            } else {
                mPlayerView.pause();
                mPlayerState = 2;
                Logger.i(TAG, "stopPlayer ! ---->just pause !");
            }
        } else {
            // No player was ever built, so only the state needs resetting.
            mPlayerState = 0;
        }
        AppStateManager.INSTANCE.setPlaying(false);
    }

    @Override
    public boolean isPlaying() {
        return mPlayerState == 1;
    }

    /**
     * Leaving the playing page parks it as mResumePage; landing on the parked page restores it and
     * restarts its first content entry. Example: parked page 2 survives a move to page 3 but is
     * dropped on a move to page 5, since |5 - 2| > 1.
     */
    public void onPageSelected(int oldPage, int newPage, String pageKey) {
        mSelectedPage = newPage;
        mPageKey = pageKey;

        PlaySession.getInstance().setBackupUrl(mPageKey);

        final boolean needResumeEnter = mResumePage != null
                && mSelectedPage == mResumePage.index
                && mSelectedPage >= 0;
        boolean isFromPlayerPage = mCurrentPage != null
                && mCurrentPage.index == oldPage
                && oldPage >= 0;

        Logger.i(TAG, "onPageSelected ! from :" + oldPage + ",to:" + newPage + ",needResumeEnter:" + needResumeEnter + ",isFromPlayerPage:" + isFromPlayerPage);
        // Captured before the blocks below overwrite or drop mResumePage.
        PageInfo lastResumePage = mResumePage;
        if (lastResumePage != null) {
            int detal = Math.abs(newPage - lastResumePage.index);
            if (detal > 1) {
                mResumePage = null;
            }
        }
        if (isFromPlayerPage) {
            // mCurrentPage is cleared before stopPlayer(true), so the parked page keeps its
            // playInfo. setPlayView keeps the tile only if the page has a content entry.
            mCurrentPage.setPlayView(mTitleView);
            mResumePage = mCurrentPage;
            mCurrentPage = null;
            stopPlayer(true);
        }
        if (needResumeEnter) {
            // enterPage changes nothing here because mCurrentPage is already set. The restart uses
            // the first content entry, not necessarily the one last played.
            mCurrentPage = lastResumePage;
            enterPage(mPageKey);
            PlayParams updateParam = mCurrentPage.getPlayableInfo();
            if (updateParam != null && mCurrentPage.playView != null) {
                startPlayer(mCurrentPage.playView,
                        updateParam.pageUrl, updateParam.contentId, updateParam.extraId, mPageKey);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean gainFocus, boolean focusChanged) {

    }

    /**
     * Only a paused player is reset, and the state stays 2 until the next startPlayer.
     */
    public void resumePlayer() {
        if (mPlayerState == 2) {
            if (mPlayerView != null) {
                mPlayerView.reset();
            }
        }
    }

    /**
     * Cancels every pending post, stops with a full reset, unregisters from the root view and
     * clears the tile's play indicator.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPlayerView != null) {
            stopPlayer(true);
            mPlayerState = 0;
            mPlayerView = null;
        }
        mRootView.removeVisibilityListener(this);
        mCurrentPage = null;
        if (mTitleView != null) {
            mTitleView.resetIndicator();
            mTitleView.setPlayState(0);
            mTitleView = null;
        }
    }

    /**
     * Returns the player only when its video is visible and titleView is the tile it plays over;
     * otherwise null.
     */
    public View findPlayerViewFor(View titleView) {
        return mPlayerView != null
                && mPlayerView.isVideoShown()
                && mTitleView == titleView
                ? mPlayerView : null;
    }

    /**
     * Shows the model in the layout with a callback that overrides nothing, sets the tile's play
     * state to 2 and, on the legacy layer API, removes hardware layers while the video plays.
     */
    @Override
    public void onVideoInfo(VideoInfoDataModel model) {
        if (mFlashLayout != null && model != null) {
            FlashPlayLayout.Callback callback = new FlashPlayLayout.Callback() {
            };
            mFlashLayout.showVideoInfo(model, callback);
            mTitleView.setPlayState(2);
            updateLayerType(true);
        }
    }

    @Override
    public void onVideoError(String mediaId) {
        if (mPlayerView == null || mTitleView == null) {
            return;
        }
        boolean isContent = mCurrentPage != null
                && mCurrentPage.playInfo != null
                && mCurrentPage.playInfo.isContent;

        // The fade runs for content, or for a tile that is still focused or hovered; content tiles
        // also lose their stroke shadow.
        if (isContent || mTitleView.isFocused() || mTitleView.isHovered()) {
            mFadeAnimator.start();
            if (isContent) {
                mTitleView.setStrokeShadowEnable(false);
            }
        }
    }

    /**
     * A play start pauses the preview through stopPlayer(false), keeping the layout for a later
     * reset.
     */
    @Override
    public void onPlayStart() {
        stopPlayer(false);
    }

    /**
     * Any key pauses the preview the same way, and the key is never consumed because the result is
     * always false.
     */
    @Override
    public boolean shouldIntercept(String key) {
        stopPlayer(false);
        return false;
    }

    /**
     * Any visibility other than VISIBLE disables playback and tears down the player.
     */
    @Override
    public void onVisibilityChanged(int visibility) {
        setPlayerEnable(visibility == View.VISIBLE);
    }

    /**
     * Acts only on the legacy layer API. Playing removes hardware layers from the tile's
     * OneAddFourView and its parent, and stopping restores them. Returns early if either parent is
     * of the wrong type.
     */
    private void updateLayerType(boolean isPlaying) {
        if (mTitleView == null) {
            return;
        }

        if (!(mTitleView.getParent() instanceof OneAddFourView)) {
            return;
        }
        OneAddFourView oneAddFourView = (OneAddFourView) mTitleView.getParent();
        if (ViewHelper2.isLegacyLayerApi()) {
            if (!(oneAddFourView.getParent() instanceof ViewGroup)) {
                return;
            }
            ViewGroup gridview = (ViewGroup) oneAddFourView.getParent();
            if (isPlaying) {
                oneAddFourView.setLayerType(
                        View.LAYER_TYPE_NONE,
                        null);
                gridview.setLayerType(View.LAYER_TYPE_NONE, null);
            } else {
                oneAddFourView.setLayerType(
                        View.LAYER_TYPE_HARDWARE,
                        null);
                gridview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
    }

    /**
     * Per-page cache of play params, with the active entry and, once parked, the tile to restart
     * on.
     */
    private static class PageInfo {
        List<PlayParams> playInfoList;
        private TitleInPlayView playView;
        PlayParams playInfo;
        int index;

        PageInfo(int index) {
            this.index = index;
            playInfoList = new ArrayList<>();
        }

        /**
         * A valid contentId makes a content-mode entry that carries extraId only when that is
         * valid too; otherwise the page URL is stored. isContent and isContentMode start out
         * equal.
         */
        void addPlayInfo(String pageUrl, String contentId, String extraContent) {
            PlayParams info = findPlayInfo(pageUrl, contentId, extraContent);
            if (info != null) {
                playInfo = info;
            } else {
                playInfo = new PlayParams();
                boolean isContent = false;
                if (ChannelUtils.isValidId(contentId)) {
                    isContent = true;
                    playInfo.contentId = contentId;
                    if (ChannelUtils.isValidId(extraContent)) {
                        playInfo.extraId = extraContent;
                    }
                } else {
                    playInfo.pageUrl = pageUrl;
                }
                playInfo.isContent = isContent;
                playInfo.isContentMode = isContent;
                playInfoList.add(playInfo);
            }
        }

        void setPlayView(TitleInPlayView playView) {
            if (getPlayableInfo() != null) {
                this.playView = playView;
            }
        }

        // First cached entry that plays content
        PlayParams getPlayableInfo() {
            for (PlayParams info : playInfoList) {
                if (info != null && info.isContent) {
                    return info;
                }
            }
            return null;
        }


        /**
         * Content-mode entries match on contentId, and on extraId only when the stored one is
         * valid, so an entry with contentId c and no valid extraId matches c with any extraId. URL
         * entries match on pageUrl. Entries with an empty key are skipped.
         */
        private PlayParams findPlayInfo(String pageUrl, String contentId, String extraId) {
            for (PlayParams info : playInfoList) {
                if (info == null) {
                    continue;
                }
                if (info.isContentMode) {
                    if (StringUtils2.isStringEmpty(info.contentId)) {
                        continue;
                    }
                    if (info.contentId.equals(contentId)) {
                        if (ChannelUtils.isValidId(info.extraId)) {
                            if (info.extraId.equals(extraId)) {
                                return info;
                            }
                        } else {
                            return info;
                        }
                    }
                } else {
                    if (StringUtils2.isStringEmpty(info.pageUrl)) {
                        continue;
                    }
                    if (info.pageUrl.equals(pageUrl)) {
                        return info;
                    }
                }
            }
            return null;
        }
    }

    private static class PlayParams {
        // plays contentId instead of pageUrl
        boolean isContentMode;
        /**
         * Video id when not in content mode.
         */
        String pageUrl;
        /**
         * Video id in content mode; extraId is passed alongside it as cid.
         */
        String contentId;
        String extraId;
        //是否是内容
        boolean isContent;
    }
}

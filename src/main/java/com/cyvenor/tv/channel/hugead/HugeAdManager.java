/*
 * Shows a full-screen boot banner ad over a channel page and tears it down again. requestAd starts
 * a fetch through BootBannerAdLoader, AdListener callbacks move mState forward, and the ad is
 * shown only once it is ready, the channel list has loaded and the page is visible. At that point
 * the manager queues itself with PopViewManager, whose showPop call leads to showAd and
 * showHugeScreen. For OUT_SCREEN ads the player opens paused, and an enter animation on the
 * channel list must finish before playback starts. Every ending goes through finishAd. setCallback
 * must run before requestAd because it creates the loader, and destroy resets all state.
 */
package com.cyvenor.tv.channel.hugead;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyvenor.tv.ad.api.impl.bean.AdSize;
import com.cyvenor.tv.ad.api.impl.bean.CommonJumpData;
import com.cyvenor.tv.ad.api.impl.callback.BootBannerAdListener;
import com.cyvenor.tv.ad.api.impl.callback.IAdCorePlayer;
import com.cyvenor.tv.ad.api.impl.enumtype.AdType;
import com.cyvenor.tv.ad.api.impl.error.AdError;
import com.cyvenor.tv.ad.api.impl.loader.BootBannerAdLoader;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.tv.pop.manager.PopTask;
import com.cyvenor.tv.base.core.activity.tv.pop.manager.PopViewManager;
import com.cyvenor.tv.base.core.activity.tv.pop.manager.ShowingPop;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.sdk.ad.engine.AdCorePlayer;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.UriJumpTools;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;

import java.lang.ref.WeakReference;

/**
 * Serves as both the queued pop task and the showing pop, so the same object is handed to
 * addPopTask, setShowingPop and removePop.
 */
public class HugeAdManager implements ShowingPop, PopTask {
    private static HugeAdManager sInstance;

    /**
     * Creates the instance lazily on first call. Its state lives across channel pages until
     * destroy() resets it.
     */
    public static HugeAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new HugeAdManager();
        }
        return sInstance;
    }

    private final String TAG = "HugeAdManager";
    /**
     * The usual path is IDLE, REQUESTED, READY, SHOWING; OUT_SCREEN ads continue to PLAYER_DONE
     * and ENTER_ANIM. Only IDLE lets requestAd start a new fetch.
     */
    private final int STATE_IDLE = 0;
    public final int STATE_REQUESTED = 1;
    private final int STATE_NO_AD = 2;
    public final int STATE_READY = 3;
    private final int STATE_SHOWING = 4;
    private final int STATE_FINISHED = 5;
    private final int STATE_PLAYER_DONE = 6;
    private final int STATE_ENTER_ANIM = 7;

    /**
     * The parent in which HugeScreenView builds the ad's content layout.
     */
    private ViewGroup mContainer;

    private int mState = STATE_IDLE;
    /**
     * True when the channel list loaded before the ad was ready or the page was visible.
     * onAdReadyToShow and onChannelPageVisible use it to show the ad later.
     */
    private boolean mPendingShow = false;
    private boolean mChannelVisible = false;
    /**
     * Held weakly so the singleton does not keep the list alive; when it has been collected, the
     * enter animation gives up and finishes the ad.
     */
    private WeakReference<RecyclerView> mChannelListRef;
    /**
     * Set once a show is committed and blocks every later show attempt until setCallback or
     * destroy clears it.
     */
    private boolean mAdShown = false;
    /**
     * Set by prepare() after onHugeAdStart, so cleanup() sends the matching onHugeAdEnd even if
     * focus was never blocked.
     */
    private boolean mFocusBlockPending = false;
    private boolean mAdBlockFocus = false;
    private boolean mPaused = false;
    /**
     * Only when this is true does finishAd run an exit animation instead of destroying at once.
     */
    private boolean mStartedEnterAnim = false;
    private BootBannerAdLoader mLoader;
    private BootBannerAdListener mListener;
    private AdCorePlayer mVideoPlayer;
    private ChannelAdCallback mCallback;
    private AdType mAdType;

    private HugeScreenView mHugeScreenView;

    private HugeAdManager() {
    }

    public void setContainer(ViewGroup container) {
        mContainer = container;
    }

    /**
     * Stores the list and shows the ad immediately only if it is READY and the page is visible;
     * otherwise it marks the show as pending.
     */
    public void onChannelLoaded(RecyclerView list) {
        if (mAdShown) {
            Logger.d(TAG, "onChannelLoadSucc but already ready");
            return;
        }
        mChannelListRef = new WeakReference<>(list);
        boolean showNow = (mState == STATE_READY && mChannelVisible);
        Logger.d(TAG, "onChannelLoadSucc,show now? " + showNow);
        if (showNow) {
            tryShowAd();
            mPendingShow = false;
        } else {
            mPendingShow = true;
        }
    }

    /**
     * Example: in IDLE with a loader and ads not disabled, channelId "52" moves the state to
     * REQUESTED and fetches. "55", "56" or any other id returns with the state unchanged.
     */
    public void requestAd(String channelId) {
        Logger.d(TAG, "reqAd,status:" + mState + ",mLoader:" + mLoader + ",channelId:" + channelId);
        if (mState != STATE_IDLE) {
            return;
        }
        if ("55".equals(channelId) || "56".equals(channelId)) {
            return;
        }
        if (!"52".equals(channelId)) {
            return;
        }
        if (!isAdAvailable()) {
            Logger.e(TAG, "reqAd but not init.");
            return;
        }
        setState(STATE_REQUESTED);

        Logger.d(TAG, "adLoader.fetchAd()");
        // If fetchAd throws, the state returns to IDLE so a later call can retry, and focus is
        // left unblocked.
        try {
            mLoader.fetchAd(mListener);
        } catch (Exception e) {
            e.printStackTrace();
            setState(STATE_IDLE);
            return;
        }
        // Focus is blocked only after the fetch started. mAdBlockFocus records this so cleanup()
        // can unblock it.
        if (mCallback != null) {
            Logger.d(TAG, "setAdBlockFocus true");
            mCallback.setAdBlockFocus(true);
            mAdBlockFocus = true;
        }
    }

    /**
     * Offers the key to the loader first, then to the view. Before showHugeScreen creates the
     * view, or after release clears it, every key reports unhandled. An exception from the loader
     * counts as not handled.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (!isAdAvailable()) {
            return false;
        }
        if (mHugeScreenView == null) {
            return false;
        }
        boolean ret = false;

        try {
            ret = mLoader.dispatchKeyEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret) {
            Logger.d(TAG, "adLoader.dispatchKeyEvent()");
            return true;
        }

        if (mHugeScreenView != null) {
            ret = mHugeScreenView.dispatchKeyEvent(event);
        }
        if (ret) {
            Logger.d(TAG, "hugeScreenView.dispatchKeyEvent()");
        }

        return ret;
    }

    /**
     * Hands the content layout to the loader. Failures are only logged, so the ad stays in
     * SHOWING.
     */
    public void startAd(ViewGroup admain, AdType adType) {
        if (!isAdAvailable()) {
            return;
        }
        Logger.d(TAG, "adLoader.startAd()");
        try {
            mLoader.startAd(adType, admain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by PopViewManager when the task that tryShowAd queued gets its turn.
     */
    @Override
    public void showPop() {
        Logger.i(TAG, "showPop called.");
        showAd();
    }

    @Override
    public boolean isInterruptible() {
        return false;

    }

    @Override
    public int getPriority() {
        return 78;
    }

    @Override
    public boolean isIgnorePriority() {
        return false;
    }

    /**
     * Left empty; teardown goes through finishAd and cleanup instead.
     */
    @Override
    public void onPopDismiss() {

    }

    /**
     * Frees the loader, player and view but leaves the flags and callback alone. With mLoader
     * null, isAdAvailable is false and most public methods do nothing afterwards.
     */
    private void release() {
        if (mLoader != null) {
            Logger.d(TAG, "adLoader.release()");
            try {
                mLoader.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLoader = null;

        }
        if (mVideoPlayer != null) {
            // The end reason is set before the player is released.
            mVideoPlayer.setPlayListener(PlayerUtils.PlayEndReason.STOP_PLAY);
            mVideoPlayer.releasePlayer();
            mVideoPlayer = null;
        }
        if (mHugeScreenView != null) {
            Logger.d(TAG, "reset finishUi");
            mHugeScreenView.finishUi();
            mHugeScreenView = null;
        }
        mHugeScreenView = null;
    }

    /**
     * Reinitialises the manager: it tears down any earlier ad, returns to IDLE, then builds a
     * fresh listener and loader. mPendingShow, mChannelVisible, mChannelListRef and mAdType are
     * kept.
     */
    public void setCallback(ChannelAdCallback callback) {
        release();
        cleanup();
        setState(STATE_IDLE);
        mAdShown = false;
        mCallback = callback;
        mListener = new AdListener();
        Context context = AppContext.getContext();
        mLoader = new BootBannerAdLoader(context);
    }

    public void onActivityPause() {
        Logger.i(TAG, "onActivityPause");
        if (!isAdAvailable()) {
            return;
        }
        Logger.d(TAG, "adLoader.pauseAd()");
        try {
            mLoader.pauseAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept so onADExposure can pause again and onPrepared holds back the enter animation
        // while the activity is in the background.
        mPaused = true;
    }

    /**
     * Handles three cases. A ready but unshown ad is queued. An OUT_SCREEN player that was
     * prepared while paused starts the enter animation that onPrepared held back. Anything else
     * resumes the loader.
     */
    public void onActivityResume() {
        Logger.i(TAG, "onActivityResume");
        if (!isAdAvailable()) {
            return;
        }
        mPaused = false;
        if (!mAdShown && mState == STATE_READY) {
            Logger.i(TAG, "onActivityResume call onAdTimeToShow");
            tryShowAd();
        } else if (mAdType == AdType.OUT_SCREEN && mAdShown && mState == STATE_PLAYER_DONE) {
            startEnterAnim();
        } else {
            Logger.d(TAG, "adLoader.resumeAd()");
            try {
                mLoader.resumeAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: the list loaded earlier (pending), the ad is READY, and the page turns visible, so
     * the ad is queued. mPendingShow is not cleared here; mAdShown stops repeat shows once showAd
     * runs.
     */
    public void onChannelPageVisible(boolean show) {
        Logger.d(TAG, "onChannelPageVisible:" + show);
        mChannelVisible = show;
        if (mPendingShow && mState == STATE_READY && !mAdShown && show) {
            tryShowAd();
        }
    }

    /**
     * Fully resets the manager. It stays reusable, but requestAd does nothing until setCallback
     * creates a new loader.
     */
    public void destroy() {
        Logger.d(TAG, "HugeAd release...");
        release();
        cleanup();
        mCallback = null;
        mListener = null;
        mState = STATE_IDLE;
        mPendingShow = false;
        mAdType = null;
        mChannelListRef = null;
        mAdShown = false;
        mChannelVisible = false;
        mContainer = null;
        mStartedEnterAnim = false;
        mPaused = false;
    }

    private class AdListener implements BootBannerAdListener {

        /**
         * Dismissal, jump, finish and no-ad callbacks all end in finishAd, which may run an exit
         * animation first.
         */
        @Override
        public void onClickDismissed(AdType adType) {
            Logger.d(TAG, "adListener.onClickDismissed");
            setState(STATE_FINISHED);
            finishAd();
        }

        @Override
        public void onJump(AdType adType, CommonJumpData jumpData) {
            Logger.d(TAG, "adListener.onJump" + jumpData);
            // The jump happens before the ad is finished; a null jump target still finishes the
            // ad.
            if (jumpData != null && jumpData.jumpUrl != null) {
                UriJumpTools.jump(android.net.Uri.parse(jumpData.jumpUrl));
            }

            setState(STATE_FINISHED);
            finishAd();
        }

        @Override
        public AdSize getH265Size() {
            android.content.Context context = AppContext.getContext();
            if (context != null) {
                android.graphics.Rect size = PlayerUtils.getH265MaxRect(context);
                if (size != null) {
                    return new AdSize(size.width(), size.height());
                }
            }
            return null;
        }

        @Override
        public AdSize getH264Size() {
            android.content.Context context = AppContext.getContext();
            if (context != null) {
                android.graphics.Rect size = PlayerUtils.getH264MaxRect(context);
                if (size != null) {
                    return new AdSize(size.width(), size.height());
                }
            }
            return null;
        }

        @Override
        public void onNoAD(AdType adType, AdError error) {
            Logger.d(TAG, "adListener.onNoAD, " + error);
            setState(STATE_NO_AD);
            finishAd();
        }

        @Override
        public void onADExposure(AdType adType) {
            Logger.d(TAG, "adListener.onADExposure");
            // If exposure arrives while the activity is paused and a player exists, the loader is
            // paused again; mPaused stays true.
            if (mPaused && mVideoPlayer != null) {
                onActivityPause();
                Logger.e(TAG, "pause ad on onADExposure");
            }
        }

        @Override
        public void onAdFinish(boolean clicked, AdType adType, AdError error) {
            Logger.d(TAG, "adListener.onAdFinish");
            setState(STATE_FINISHED);
            finishAd();
        }

        @Override
        public IAdCorePlayer getADVideoPlayer(AdType playerType) {
            return getVideoPlayer(playerType);
        }

        @Override
        public void onAdReadyToShow(AdType adType) {
            mAdType = adType;
            boolean showNow = mPendingShow && mChannelVisible;
            Logger.d(TAG, "adListener.onAdReadyToShow,show now? " + showNow + ",mAdType:" + adType);
            // The state is READY even when shown immediately, until showHugeScreen() sets
            // SHOWING.
            setState(STATE_READY);
            if (showNow) {
                tryShowAd();
            }
        }

    }

    /**
     * Example: the first OUT_SCREEN request builds a paused-on-open player; a later request for
     * another type releases it and builds one that plays on open.
     */
    private IAdCorePlayer getVideoPlayer(AdType adType) {
        if (!isAdAvailable()) {
            return null;
        }
        boolean pauseOnOpen = adType == AdType.OUT_SCREEN;
        // Recreate the player when the existing one was set up for the other ad type
        if (mVideoPlayer == null || mVideoPlayer.isPauseOnOpen() != pauseOnOpen) {
            if (mVideoPlayer != null) {
                mVideoPlayer.releasePlayer();
                mVideoPlayer = null;
            }
            createVideoPlayer(pauseOnOpen);
        }

        Logger.d(TAG, "getVideoPlayer" + mVideoPlayer);
        return mVideoPlayer;
    }

    /**
     * The player comes from the application context, not from an activity.
     */
    private void createVideoPlayer(boolean pauseOnOpen) {
        mVideoPlayer = new AdCorePlayer(AppContext.getContext());

        if (pauseOnOpen) {
            // Only the paused-on-open player needs this; once it is prepared, the enter
            // animation may start.
            mVideoPlayer.setPlayerListener(new PlayerListeners.OnSurfaceListener() {
                @Override
                public void onPrepared(PlayerControl playerControl) {
                    // Only OUT_SCREEN reaches PLAYER_DONE here. If the page is hidden or the
                    // activity paused, onActivityResume later finds PLAYER_DONE and starts the
                    // animation.
                    if (mAdType == AdType.OUT_SCREEN) {
                        setState(STATE_PLAYER_DONE);

                        if (mChannelVisible && !mPaused) {
                            startEnterAnim();
                        }
                    }
                }
            });
        }
        mVideoPlayer.setupPlayer(pauseOnOpen, false, false);
    }

    private void setState(int state) {
        mState = state;
    }

    /**
     * Needs a loader (created by setCallback, cleared by release) and no server-side switch that
     * disables app ads.
     */
    private boolean isAdAvailable() {
        return mLoader != null && !ServerSideConfigs.appAdDisabled();
    }

    /**
     * prepare() runs first so the callback and pop manager know the ad is showing before the
     * layout is built. A null layout finishes the ad.
     */
    private void showHugeScreen() {
        prepare();
        Logger.d(TAG, "startHugeScreenAdView");
        setState(STATE_SHOWING);
        if (mHugeScreenView == null) {
            mHugeScreenView = new HugeScreenView();
        }
        Context context = AppContext.getContext();
        ViewGroup contentLayout = mHugeScreenView.createContentLayout(mAdType, mContainer, context);

        if (contentLayout != null) {
            startAd(contentLayout, mAdType);
            // Tells the view whether the player renders to a texture, then readies the video view;
            // playback waits for the enter animation.
            if (mAdType == AdType.OUT_SCREEN && mVideoPlayer != null) {
                mHugeScreenView.setTextureRender(mVideoPlayer.isTextureRender());
                mHugeScreenView.prepareVideoView();
            }
        } else {
            Logger.w(TAG, "wtf, contentLayout is null");
            finishAd();
        }
    }

    /**
     * Only queues the pop; the real show happens in showPop. In youth mode or while hidden,
     * nothing is queued and the state stays READY.
     */
    private void tryShowAd() {
        if (YouthModeManager.getInstance().isYouthModeEnabled()) {
            return;
        }
        if (mAdShown) {
            return;
        }
        if (!mChannelVisible) {
            Logger.w(TAG, "onAdTimeToShow, but mChannel not visible.");
            return;
        }
        PopViewManager.getInstance().addPopTask(this);
    }

    /**
     * Re-checks visibility because it may have changed while the task waited in the queue. An
     * OUT_SCREEN ad that the server has not enabled is finished without showing.
     */
    private void showAd() {
        if (mAdShown) {
            return;
        }
        if (!mChannelVisible) {
            Logger.w(TAG, "onAdTimeToShow, but mChannel not visible.");
            return;
        }
        if (mAdType == AdType.OUT_SCREEN && !ServerSideConfigs.isOutScreenAdEnabled()) {
            Logger.d("OutScreenAd is not enabled on this device.");
            finishAd();
            return;
        }
        // Set before showing so later ready or visibility events do not show it a second time.
        mAdShown = true;
        showHugeScreen();
    }

    private void startEnterAnim() {
        // The enter animation needs the channel list scrolled to the top
        if (mChannelListRef == null || mChannelListRef.get() == null || mChannelListRef.get().canScrollVertically(-1)) {
            Logger.e(TAG, "time to startAdEnterAnim, but channel list not ready.");
            finishAd();
            return;
        }

        Logger.d(TAG, "startAdEnterAnim");
        setState(STATE_ENTER_ANIM);
        // Without a callback the state still becomes ENTER_ANIM, but no animation or playback
        // starts.
        if (mCallback != null) {
            mAdShown = true;
            mStartedEnterAnim = true;
            mCallback.startEnterAnim(getChannelList(), new AdAnimationCallback() {

                @Override
                public void onAnimationEnd(boolean isFinished) {
                    Logger.v("onAnimationEnd:" + isFinished);
                    // Playback starts only when the animation completed and both view and player
                    // still exist; otherwise the ad is finished.
                    if (isFinished && mHugeScreenView != null && mVideoPlayer != null) {
                        mHugeScreenView.onEnterAnimEnd();
                        mVideoPlayer.start();
                    } else {
                        finishAd();
                    }
                }
            });
        }
    }

    private RecyclerView getChannelList() {
        if (mChannelListRef != null) {
            return mChannelListRef.get();
        }
        return null;
    }

    /**
     * With an exit animation, resources are released now and destroy() runs when the animation
     * ends; otherwise destroy() runs at once, and it includes release().
     */
    private void finishAd() {
        if (startExitAnim()) {
            release();
        } else {
            destroy();
        }
    }

    private boolean startExitAnim() {
        RecyclerView list = getChannelList();
        Logger.i(TAG, "isNeedExitAnim, mStartedEnterAnim:" + mStartedEnterAnim + " ,list:" + list);
        // An exit animation runs only for OUT_SCREEN after an enter animation started and while
        // the list still exists.
        if (mAdType == AdType.OUT_SCREEN && mCallback != null && mStartedEnterAnim && list != null) {
            mCallback.startExitAnim(list, new AdAnimationCallback() {
                @Override
                public void onAnimationEnd(boolean isFinished) {
                    mStartedEnterAnim = false;
                    destroy();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * onHugeAdEnd is sent if focus was blocked or onHugeAdStart was sent, and it comes before
     * focus is unblocked. The pop is always removed from PopViewManager.
     */
    private void cleanup() {
        if (mCallback != null && (mAdBlockFocus || mFocusBlockPending)) {
            mCallback.onHugeAdEnd();
            mFocusBlockPending = false;
        }
        if (mCallback != null && mAdBlockFocus) {
            Logger.d(TAG, "setAdBlockFocus false");
            mAdBlockFocus = false;
            mCallback.setAdBlockFocus(false);
        }
        PopViewManager.getInstance().removePop(this);
    }

    /**
     * Marks onHugeAdStart as sent so cleanup() pairs it with onHugeAdEnd, then registers this as
     * the showing pop.
     */
    private void prepare() {
        if (mCallback != null) {
            mFocusBlockPending = true;
            mCallback.onHugeAdStart();
        }
        PopViewManager.getInstance().setShowingPop((ShowingPop) this);
    }
}

/*
 * Runs one autoplay video player behind a channel page, fed by a per-page list of video models.
 * enter builds an ImmersivePageInfo for the list, which loads the focused item's poster into the
 * wrapper view after a short delay. startPlayer registers that item's poster and, one second
 * later, starts its video, unless another call or a stop cancels it first. playerState moves
 * between idle, playing and paused. Hiding the root view or disabling the player stops playback
 * and keeps the model in savedModel, so showing or enabling again restarts it. A ValueAnimator
 * slides the player, top bar and view pager, and revertExpand sets the direction.
 */
package com.cyvenor.tv.channel.controller;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.adapter.config.ModUtil;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateManager;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.player.ImmersiveWrapperView;
import com.cyvenor.tv.channel.player.PlayerEventListener;
import com.cyvenor.tv.channel.player.PlayerInfoListener;
import com.cyvenor.tv.channel.views.ChannelRootView;
import com.cyvenor.tv.channel.views.HomeNavigateTabView;
import com.cyvenor.tv.channel.vod.VodVideoView;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.loft.channel.callback.FlashFocusListener;
import com.cyvenor.tv.loft.channel.controller.ImmersiveController;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.templateview.TemplateConfig;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：新 沉浸式流全局播放器
 */
public class ImmersivePlayerController2 implements PlayerInfoListener, ChannelRootView.VisibilityListener, ImmersiveController {

    private static final String TAG = "ImmersivePlayerController";
    /**
     * playerState holds one of these three values. In the idle state stopPlayer has nothing to do
     * and returns early. A non-releasing stop sets the paused state, which releaseIfPaused then
     * looks for.
     */
    private static final int PLAYER_IDLE_STATUS = 0;
    private static final int PLAYER_PLAYING_STATUS = 1;
    private static final int PLAYER_PAUSE_STATUS = 2;

    private ChannelRootView rootView;
    private ImmersiveWrapperView wrapperView;
    /**
     * Taken from wrapperView in createPlayerView. It stays null until the first creation and is
     * set back to null by destroy.
     */
    private VodVideoView videoView;
    private PlayerEventListener callback;
    private Handler handler;
    /**
     * Read by startPlayRunnable when it fires, not when it is scheduled. stopPlayer clears it.
     */
    private String videoId;
    /**
     * When false, startPlayer still selects the poster but only records savedModel and schedules
     * no playback. The top-activity check is also skipped in that case.
     */
    private boolean playerEnabled = true;

    private int playerState = PLAYER_IDLE_STATUS;
    private ValueAnimator expandAnimator;
    /**
     * Starts true, so showPoster ignores poster results until enter or startPlayer marks the
     * controller as entered.
     */
    private boolean hasExited = true;
    /**
     * Set by onPageSelected and used by enter as the channelId of a new ImmersivePageInfo. It is
     * -1 until the first page selection.
     */
    private int currentPage = -1;
    /**
     * Once set, enter ignores calls whose classId differs. While it is null, any classId is
     * accepted.
     */
    private String classId;
    /**
     * Built once from rootView's measured size when the player view is created, then passed on
     * every start.
     */
    private AdjustType playerSize;
    private FlashFocusListener pageListener;
    /**
     * Makes only the first poster shown after construction or destroy trigger a relayout.
     */
    private boolean posterShown;
    /**
     * True means the animator moves offsets from full to zero. False means from zero to full.
     * Because it starts true, stopPlayer only animates after onVideoError has set it to false.
     */
    private boolean revertExpand = true;
    /**
     * Set by releasePages. While it is true, enter builds page data but neither marks entry nor
     * loads a poster. exit and destroy clear it.
     */
    private boolean paused;
    /**
     * The page info of the page just left, kept so an adjacent return can reuse its list.
     * onPageSelected releases it once the selected page is more than one away.
     */
    private ImmersivePageInfo previousPageInfo;
    /**
     * Set only while the animator runs. During a reverting animation it freezes the top bar and
     * tab updates and skips restoring the tab alpha at the end.
     */
    private boolean expandPending;

    //当前页面信息
    private ImmersivePageInfo pageInfo;

    /**
     * The model last chosen by startPlayer. stopPlayer clears it, so callers that want to keep it
     * copy it into savedModel before stopping.
     */
    private ChannelVideoModel currentModel;

    //用于恢复播放，页面恢复时，从保存model中取video播放。
    private ChannelVideoModel savedModel;

    /**
     * The visibility listener added here is removed in destroy. The handler posts to the looper of
     * the constructing thread.
     */
    public ImmersivePlayerController2(ChannelRootView rootView, PlayerEventListener callback) {
        this.rootView = rootView;
        this.callback = callback;
        handler = new Handler();
        rootView.addVisibilityListener(this);
        initExpandAnimator();
    }

    /**
     * Looks the animated views up once and captures them. The listeners then run for every later
     * start of expandAnimator.
     */
    private void initExpandAnimator() {
        final int expandTopSpace = ViewHelper2.getScaledDimen(rootView.getContext(),
                R.dimen.channel_immersive_player_expand_top);
        final int expandBottomSpace = ViewHelper2.getScaledDimen(rootView.getContext(),
                R.dimen.channel_immersive_player_expand_bottom);
        final View barView = rootView.findViewById(R.id.top_barview);
        final View topSpaceView = rootView.findViewById(R.id.channel_home_top_status_area);
        final View viewPager = rootView.findViewById(R.id.channel_home_view_pager);

        final HomeNavigateTabView navigateTabView =
                (HomeNavigateTabView) rootView.findViewById(R.id.channel_navigate_view_id);
        expandAnimator = ValueAnimator.ofFloat(0, 1f);
        expandAnimator.setDuration(500);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (wrapperView == null) {
                    return;
                }
                final float progress = animation.getAnimatedFraction();
                // Both offsets are scaled by the same fraction. With expandTopSpace 100 at
                // fraction 0.25, the offset is 25 going forward and 75 when reverting.
                final int playerOffset = (int) (expandTopSpace * (revertExpand ? 1 - progress : progress));
                final int viewPageOffset = (int) (expandBottomSpace * (revertExpand ? 1 - progress : progress));
                wrapperView.setFadeTranslationY(playerOffset);
                viewPager.setTranslationY(viewPageOffset);
                // 恢复状态且有待执行的展开时，不更新顶部栏与导航栏
                if (expandPending && revertExpand) {
                    return;
                }
                // The top bar moves up by the same amount the player moves down.
                barView.setTranslationY(-playerOffset);
                // Going forward, the alpha falls from 1 to 0.2, for example (1-0.25)*0.8+0.2 = 0.8
                // at fraction 0.25. When reverting, it equals the fraction, rising from 0 to 1.
                final float tabAlpha = !revertExpand ? (1 - progress) * 0.8f + 0.2f : progress;
                navigateTabView.fadeUnselectedItems(tabAlpha);
            }
        });
        expandAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The status area is shown at the start of a revert but hidden only at the end of
                // a forward run. It is therefore visible for the whole animation in both
                // directions.
                if (revertExpand) {
                    topSpaceView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the final forward tab alpha at 0.2. A revert restores the item alphas
                // unless an expand is pending.
                if (!revertExpand) {
                    topSpaceView.setVisibility(View.INVISIBLE);
                    navigateTabView.fadeUnselectedItems(0.2f);
                } else if (!expandPending) {
                    navigateTabView.restoreItemsAlpha();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Enabling restarts the saved model at its position in the current page. If the model is no
     * longer in the list, indexOf gives -1, getVideo returns null and startPlayer does nothing,
     * yet savedModel is still cleared. Disabling saves the current model before stopPlayer clears
     * it.
     */
    public void setPlayerEnable(boolean enable) {
        playerEnabled = enable;
        Logger.i(TAG,
                "setPlayerEnable enable:" + enable + ",mSavedVideoModel:" + savedModel + ",mImmersivePageInfo:" + pageInfo);
        if (playerEnabled) {
            if (savedModel != null && pageInfo != null) {
                final int index = pageInfo.getVideos().indexOf(savedModel);
                Logger.d(TAG, "change to visible and auto play !");
                startPlayer(pageListener, index);
                savedModel = null;
            }
        } else {
            // Keeps the first saved model. After one stop currentModel is null, so a second
            // disable would otherwise overwrite the saved model with null.
            if (savedModel == null) {
                savedModel = currentModel;
            }
            stopPlayer(true);
        }
    }

    @Override
    public boolean isEntered() {
        return !hasExited;
    }

    /**
     * Works like setPlayerEnable but follows rootView's visibility, and does not change
     * playerEnabled.
     */
    @Override
    public void onVisibilityChanged(int visible) {
        if (visible != View.VISIBLE) {
            Logger.d(TAG, "change to invisible !");
            if (savedModel == null) {
                savedModel = currentModel;
            }
            stopPlayer(true);
        } else {
            if (savedModel != null && pageInfo != null) {
                final int index = pageInfo.getVideos().indexOf(savedModel);
                Logger.d(TAG, "change to visible and auto play !");
                startPlayer(pageListener, index);
                savedModel = null;
            }
        }
    }

    @Override
    public void startPlayer(FlashFocusListener listener, int index) {
        // Checked only when the player is enabled, because a disabled call only records the model
        // and never starts playback.
        if (playerEnabled && BaseActivity.currentActivity() != rootView.getContext()) {
            Logger.e(TAG, "startPlayer but has other activity in top !");
            return;
        }
        if (pageInfo == null) {
            return;
        }
        // An index outside the list gives null, which ends the call before any state changes.
        final ChannelVideoModel videoModel = pageInfo.getVideo(index);
        if (videoModel == null) {
            return;
        }
        // Everything from here runs even when the video id turns out to be invalid. The poster is
        // shown and the state becomes playing, so a later stopPlayer still does its work.
        hasExited = false;
        createPlayerView();
        wrapperView.setVisibility(View.VISIBLE);
        //联动效果
        onPosterSelected(index);
        pageListener = listener;
        Logger.i(TAG, "startPlayer !mPlayerState:" + playerState);
        playerState = PLAYER_PLAYING_STATUS;
        //停止播放操作先暂停，延时操作都应该移除
        handler.removeCallbacks(startPlayRunnable);

        //请求播放数据
        videoId = videoModel.getAutoPlayVideoId();
        currentModel = videoModel;
        if (!ChannelUtils.isValidId(videoId)) {
            return;
        }
        // savedModel is picked up again when setPlayerEnable(true) or a visible notification
        // arrives.
        if (!playerEnabled) {
            savedModel = currentModel;
            return;
        }
        handler.postDelayed(startPlayRunnable, 1000);
    }

    /**
     * Does nothing before the player view exists or while idle. A release stops playback and
     * returns to idle; otherwise the video is paused and the state becomes paused.
     */
    @Override
    public void stopPlayer(boolean release) {
        if (videoView == null) {
            return;
        }
        if (playerState == PLAYER_IDLE_STATUS) {
            Logger.d(TAG, "stopPlayer but mPlayerState is STATE_IDLE !");
            return;
        }
        handler.removeCallbacks(startPlayRunnable);
        if (wrapperView != null) {
            wrapperView.hideVideoView();
        }
        Logger.i(TAG, "mIsRevertExpand:" + revertExpand + ",mPlayerState:" + playerState);
        // Only a forward-expanded, playing player gets the reverting animation and the restarted
        // flash on the page listener.
        if (!revertExpand && playerState == PLAYER_PLAYING_STATUS) {
            revertExpand = true;
            expandAnimator.start();
            if (pageListener != null) {
                pageListener.startFlash();
            }
        }
        if (videoView != null) {
            videoView.reset();
            videoView.setVisibility(View.GONE);
            if (release) {
                // Pause comes before stopPlay only when the player was playing. A paused player is
                // stopped directly.
                if (playerState == PLAYER_PLAYING_STATUS) {
                    videoView.pause();
                }
                videoView.stopPlay();
                playerState = PLAYER_IDLE_STATUS;
                Logger.i(TAG, "stopPlayer ! ---->real release !");
            } else {
                videoView.pause();
                playerState = PLAYER_PAUSE_STATUS;
                Logger.i(TAG, "stopPlayer ! ---->just pause !");
            }
        } else {
            playerState = PLAYER_IDLE_STATUS;
        }

        // Clearing these also empties the state that startPlayRunnable and setPlayerEnable would
        // read. The app-wide playing flag is cleared whether the player was released or paused.
        currentModel = null;
        videoId = null;
        AppStateManager.INSTANCE.setPlayerPlaying(false);
    }

    @Override
    public void enter(List<ChannelVideoModel> list, boolean resumeEnter, String classId) {
        // A controller that already has a classId accepts entries only for that class.
        if (this.classId != null && !this.classId.equals(classId)) {
            Logger.w(TAG, "error enter!vClassId:" + classId + ",mHasExit:" + hasExited);
            return;
        }
        Logger.i(TAG, "enter!isResumeEnter:" + resumeEnter + ",mHasExit:" + hasExited);
        // Re-entering a page after exit shows the poster at index 0 again from the existing page
        // info, without starting playback.
        if (resumeEnter && hasExited && pageInfo != null) {
            hasExited = false;
            //只展示但是不播放。
            pageInfo.registerPoster(0, new PosterLoadCallback() {
                @Override
                public void onPosterLoaded(int index, Bitmap icon) {
                    showPoster(icon);
                }
            });
            return;
        }
        //页面数据有变化， 以及从潜水后唤醒需要创建新集合
        if (list == null || (pageInfo != null && pageInfo.getVideos().containsAll(list))) {
            Logger.i(TAG, "enter but data not change!just return!");
            return;
        }
        createPlayerView();
        // The new page info is tagged with currentPage, so onPageSelected can later match it by
        // page number.
        pageInfo = new ImmersivePageInfo(currentPage, rootView);
        pageInfo.setVideos(list);
        if (!paused) {
            hasExited = false;
            //焦点所在View显示主题！
            pageInfo.registerPoster(0, new PosterLoadCallback() {
                @Override
                public void onPosterLoaded(int index, Bitmap icon) {
                    showPoster(icon);
                }
            });
        }
    }

    /**
     * Stops poster delivery but not playback. Loads already running still record their status but
     * reach no callback.
     */
    @Override
    public void exit() {
        Logger.i(TAG, "exit!");
        hasExited = true;
        paused = false;
        if (pageInfo != null) {
            pageInfo.unregister();
        }
        if (wrapperView != null) {
            wrapperView.setVisibility(View.GONE);
            wrapperView.clearBitmaps();
        }
    }

    /**
     * Runs the forward animation from the start: the player slides down by expandTopSpace, the top
     * bar slides up and the tabs fade to 0.2. A later stop while playing reverses this.
     */
    @Override
    public void onVideoError(String prefixTempId) {
        if (wrapperView != null) {
            //尝试尽快刷新视图
            wrapperView.showVideoView();
        }
        if (pageListener != null) {
            pageListener.stopFlash();
        }
        revertExpand = false;
        expandPending = false;
        expandAnimator.start();
    }

    @Override
    public void onVideoInfo(VideoInfoDataModel dataModel) {

    }

    /**
     * Both this and shouldIntercept stop without releasing, which leaves the player in the paused
     * state.
     */
    @Override
    public void onPlayStart() {
        stopPlayer(false);
    }


    @Override
    public boolean shouldIntercept(String errorCode) {
        stopPlayer(false);
        return false;
    }


    /**
     * Builds the wrapper only on the first call. It starts invisible and is shown by startPlayer
     * or showPoster.
     */
    private void createPlayerView() {
        if (wrapperView == null) {
            wrapperView = new ImmersiveWrapperView(rootView.getContext());
            wrapperView.setVisibility(View.INVISIBLE);
            videoView = wrapperView.getPlayerVideoView();
            videoView.setFocusable(false);
            videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The size is read at creation time. If rootView has not been measured yet, both
            // dimensions are 0.
            playerSize = new AdjustType(4,
                    rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            // Player callbacks such as onVideoError and onPlayStart arrive at this controller.
            videoView.setVideoPlayerListener(this);
            if (rootView.indexOfChild(wrapperView) < 0) {
                //wrapperView需要设置背景，需要放在底部；不能采用bringToFront
                rootView.addView(wrapperView, 0);
            }
        }
    }

    /**
     * Ignored unless the animation is running, so it affects only the animation already in
     * progress.
     */
    public void markExpandPending() {
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandPending = true;
        }
    }

    /**
     * Holds one page's video list and the index whose poster is wanted. A per-index load status
     * turns a known failed load into an immediate null result.
     */
    private static class ImmersivePageInfo {
        private List<ChannelVideoModel> videos = new ArrayList<>();
        private View anchorView;
        private int channelId;
        private int registerIndex = -1;
        private PosterLoadCallback callback;
        //加载状态：0 未加载，1 加载失败，2 加载成功
        private SparseArray<Integer> loadStatus = new SparseArray<>();
        private Handler handler;
        private boolean released;

        ImmersivePageInfo(int channelId, View anchorView) {
            this.channelId = channelId;
            this.anchorView = anchorView;
            this.handler = new Handler();
        }

        /**
         * Negative indexes are clamped to 0. The next item is preloaded at once, and the
         * registered one loads after 300 ms. Each call cancels every pending load on this handler,
         * so registering 2 and then 3 within 300 ms loads only 3.
         */
        void registerPoster(int index, PosterLoadCallback callback) {
            registerIndex = Math.max(0, index);
            this.callback = callback;
            int size = videos.size();
            if (registerIndex < size - 1) {
                preLoadBitmap(registerIndex + 1);
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(loadRunnable, 300);
            }
        }

        void unregister() {
            registerIndex = -1;
            callback = null;
        }

        int getChannelId() {
            return channelId;
        }


        List<ChannelVideoModel> getVideos() {
            return videos;
        }

        ChannelVideoModel getVideo(int index) {
            ChannelVideoModel videoModel = null;
            if (index >= 0 && index < videos.size()) {
                videoModel = videos.get(index);
            }
            return videoModel;
        }

        void setVideos(List<ChannelVideoModel> videos) {
            this.videos.clear();
            this.videos.addAll(videos);
        }

        void preLoadBitmap(final int index) {
            // Also returns when the registered index, rather than this index, already has a status
            // other than 0 (failed or loaded).
            if (anchorView == null || index < 0 || index >= videos.size() || (loadStatus.get(registerIndex) != null && loadStatus.get(registerIndex) != 0)) {
                return;
            }
            Logger.d(TAG, "preLoadBitmap !index:" + index + ",mRegisterIndex:" + registerIndex);
            //按照3分之二的需求执行灵动空间适配；
            final boolean scale = ModUtil.fixFullImageSize();
            final int width = anchorView.getMeasuredWidth();
            final int height = anchorView.getMeasuredHeight();
            // Integer scaling to two thirds: a 1920x1080 anchor asks for 1280x720.
            final int finalWidth = scale ? width * 2 / 3 : width;
            final int finalHeight = scale ? height * 2 / 3 : height;
            final String url = videos.get(index).getImgFocus();
            if (StringUtils2.isEmpty(url)) {
                return;
            }
            // The loaded drawable is not kept here; the callback only logs.
            ViewHelper2.loadDrawable(anchorView.getContext(), url, finalWidth,
                            finalHeight, new ResultCallback<Drawable>() {
                                @Override
                                public void onResult(Drawable drawable) {
                                    Logger.d(TAG, "preLoadBitmap finished !index:" + index);
                                }
                            });
        }

        void loadBitmap() {
            if (anchorView == null) {
                return;
            }
            // The first visit to an index records status 0 (not loaded).
            if (loadStatus.get(registerIndex) == null) {
                loadStatus.put(registerIndex, 0);
            }
            Logger.d(TAG, "loadBitmap !mRegisterIndex:"
                    + registerIndex + ",load status:" + loadStatus.get(registerIndex));
            // A failed index reports a null poster straight away without trying again. A loaded
            // index (status 2) falls through and is requested again.
            if (loadStatus.get(registerIndex) == 1) {
                if (callback != null) {
                    callback.onPosterLoaded(registerIndex, null);
                }
                return;
            }
            int size = videos.size();
            //按照3分之二的需求执行灵动空间适配；
            final boolean scale = ModUtil.fixFullImageSize();
            final int width = anchorView.getMeasuredWidth();
            final int height = anchorView.getMeasuredHeight();
            final int finalWidth = scale ? width * 2 / 3 : width;
            final int finalHeight = scale ? height * 2 / 3 : height;
            if (registerIndex >= 0 && registerIndex < size) {
                final String url = videos.get(registerIndex).getImgFocus();
                // The captured index lets onBitmapLoaded tell whether the result still matches the
                // registered index.
                final int finalIndex = registerIndex;
                // An empty URL is treated as a failed load, so later visits return null at once.
                if (StringUtils2.isEmpty(url)) {
                    onBitmapLoaded(null, registerIndex);
                    return;
                }
                ViewHelper2.loadDrawable(anchorView.getContext(), url, finalWidth,
                                finalHeight, new ResultCallback<Drawable>() {
                                    @Override
                                    public void onResult(Drawable drawable) {
                                        onBitmapLoaded(drawable, finalIndex);
                                    }
                                });
            }
        }

        /**
         * Any drawable that is not a BitmapDrawable, including null, is recorded as a failure. The
         * status is stored even when the result is no longer wanted. The callback fires only if
         * the index is still the registered one.
         */
        private void onBitmapLoaded(Drawable drawable, int finalIndex) {
            if (released) {
                return;
            }
            Bitmap bitmap = null;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
                Logger.i(TAG, "onBitmapLoaded !bitmap:" + bitmap + ",finalIndex:" + finalIndex);
                loadStatus.put(finalIndex, 2);
            } else {
                loadStatus.put(finalIndex, 1);
            }
            if (finalIndex == registerIndex && callback != null) {
                callback.onPosterLoaded(registerIndex, bitmap);
            }
        }

        /**
         * Setting channelId to -1 stops onPageSelected from matching this info to any page again.
         * Dropping anchorView makes later load calls return early.
         */
        void release() {
            unregister();
            released = true;
            channelId = -1;
            loadStatus.clear();
            anchorView = null;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        private Runnable loadRunnable = new Runnable() {
            @Override
            public void run() {
                loadBitmap();
            }
        };
    }

    /**
     * Rechecks its inputs because a stop or destroy during the one-second delay clears them. Any
     * previous stream is stopped before the new start.
     */
    private Runnable startPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (StringUtils2.isEmpty(videoId) || wrapperView == null || videoView == null) {
                return;
            }
            if (callback != null) {
                callback.onPlayerReady();
            }
            videoView.stopPlay();
            videoView.startPlayWithType(videoId, "3", playerSize);
            // The video view, hidden by the last stop, shows again (a reset here dropped the request just made).
            videoView.setVisibility(View.VISIBLE);
            Logger.i(TAG, "real start! loadVideoInfo :" + videoId);
            AppStateManager.INSTANCE.setPlayerPlaying(true);
        }
    };

    /**
     * A page switch releases the page info of the page left, keeps it as previousPageInfo for an
     * adjacent return, and stops an active player.
     */
    public void onPageSelected(int oldPage, int newPage, String classId) {
        currentPage = newPage;
        this.classId = classId;
        // True when moving back to the page whose info is kept in previousPageInfo.
        boolean isPrematch = previousPageInfo != null
                && currentPage == previousPageInfo.getChannelId()
                && currentPage >= 0;
        boolean isReleased = pageInfo != null
                && pageInfo.getChannelId() == oldPage
                && oldPage >= 0;
        final ImmersivePageInfo lastPageInfo = previousPageInfo;
        if (previousPageInfo != null && Math.abs(newPage - previousPageInfo.getChannelId()) > 1) {
            previousPageInfo.release();
            pageListener = null;
            previousPageInfo = null;
        }
        if (isReleased) {
            // Example, from page 1 (info for 1, kept info for 0) to page 0: info 1 becomes the
            // kept info and exit runs. Info 0 is then restored, and enter with resumeEnter takes
            // the resume path because exit set hasExited.
            previousPageInfo = pageInfo;
            if (previousPageInfo != null) {
                previousPageInfo.unregister();
            }
            pageInfo = null;
            TemplateConfig.release();
            exit();
        }
        if (isPrematch) {
            pageInfo = lastPageInfo;
            enter(pageInfo.getVideos(), true, this.classId);
        }
        if (playerState == PLAYER_IDLE_STATUS) {
            return;
        }
        // Stops and hides the video on a real page change. It skips the reset and the reverting
        // animation that stopPlayer would run.
        if (oldPage != newPage && videoView != null) {
            Logger.i(TAG, "onPageSelected ,release VideoView! from :" + oldPage + ",to:" + newPage);
            handler.removeCallbacks(startPlayRunnable);
            videoView.stopPlay();
            videoView.setVisibility(View.GONE);
            playerState = PLAYER_IDLE_STATUS;
        }
    }

    /**
     * Stops a paused player's stream but leaves playerState as paused.
     */
    public void releaseIfPaused() {
        if (playerState == PLAYER_PAUSE_STATUS && videoView != null) {
            videoView.stopPlay();
        }
    }

    /**
     * Releases both page infos and cancels their pending loads. The paused flag then decides
     * whether the next enter shows a poster.
     */
    @Override
    public void releasePages(boolean paused) {
        if (previousPageInfo != null) {
            previousPageInfo.release();
            previousPageInfo = null;
        }
        if (pageInfo != null) {
            pageInfo.release();
            pageInfo = null;
        }
        this.paused = paused;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    /**
     * Cancels the controller's own pending start and stops playback. Page info handlers are
     * cleared only by their own release.
     */
    public void destroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (videoView != null) {
            videoView.stopPlay();
            playerState = PLAYER_IDLE_STATUS;
            videoView = null;
        }
        rootView.removeVisibilityListener(this);
        wrapperView = null;
        videoId = null;
        posterShown = false;
        paused = false;
    }

    private void onPosterSelected(int position) {
        if (pageInfo == null || wrapperView == null) {
            return;
        }
        // Negative positions are dropped here, before registerPoster would clamp them to 0.
        if (position < 0) {
            return;
        }
        Logger.i(TAG, "onPosterSelected!position:" + position);
        pageInfo.registerPoster(position, new PosterLoadCallback() {
            @Override
            public void onPosterLoaded(int index, Bitmap icon) {
                showPoster(icon);
            }
        });
    }

    /**
     * Results that arrive after exit, or before the wrapper exists, are dropped. A null bitmap
     * from a failed load is still passed to updateBackground.
     */
    private void showPoster(Bitmap bitmap) {
        if (wrapperView == null || hasExited) {
            return;
        }
        wrapperView.updateBackground(bitmap);
        wrapperView.setVisibility(View.VISIBLE);
        if (!posterShown) {
            posterShown = true;
            //首次展示海报时重新布局
            wrapperView.requestLayout();
        }
    }

    /**
     * The position is the registered index at the moment of delivery.
     */
    public interface PosterLoadCallback {
        void onPosterLoaded(int position, Bitmap bitmap);
    }
}

/*
 * Drives an auto-playing video preview behind a channel page's card list and the "immersive"
 * transition that goes with it. startPlayer records the focused item and video id and posts
 * startPlayRunnable after one second; the runnable lazily builds the player views, puts them
 * behind the page and starts playback. The first onVideoInfo callback runs the enter and fade
 * animators and switches the background, and stopPlayer undoes all of that. playerState,
 * isImmersive, isStopped and videoId are shared by the public calls, the player callbacks and the
 * delayed runnable, so each entry point checks them before acting. Hiding the root view stops
 * playback and remembers the id, and showing it again restarts that id.
 */
package com.cyvenor.tv.channel.controller;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateManager;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.player.Immersive2WrapperView;
import com.cyvenor.tv.channel.player.PlayerEventListener;
import com.cyvenor.tv.channel.player.PlayerInfoListener;
import com.cyvenor.tv.channel.views.ChannelRootView;
import com.cyvenor.tv.channel.vod.VodVideoView;
import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.loft.channel.base.BaseChannelAdapter;
import com.cyvenor.tv.loft.channel.controller.AutoPlayController;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.templateview.LogoWaterMarkView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.sdk.templateview.item.BrandView;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

public class ImmersivePlayerController implements PlayerInfoListener, ChannelRootView.VisibilityListener, AutoPlayController {
    private static final String TAG = "Immersive2PlayerController";
    /**
     * 播放器空闲
     */
    private static final int STATE_IDLE = 0;
    /**
     * 播放器正常工作中
     */
    private static final int STATE_PLAYING = 1;
    /**
     * 播放器Pause
     */
    private static final int STATE_PAUSED = 2;
    /**
     * Runs once per immersive entry: slides the cards at and after the playing item down and fades
     * the rest, together with the navigation bar.
     */
    private ValueAnimator enterAnimator;
    /**
     * Starts one second after the enter animation and dims the cards below the playing item.
     */
    private ValueAnimator fadeAnimator;
    // 播放器的状态
    private int playerState = STATE_IDLE;
    //播放相关组件
    private Immersive2WrapperView playerWrapper;
    private VodVideoView videoView;
    private PlayerEventListener playerCallback;
    private AdjustType playerParams;
    private ChannelRootView rootView;
    private View navigateContainer;
    private LogoWaterMarkView logoView;
    //对应的控制器
    private BackgroundController controller;
    private ChannelTipsController hostListener;
    private RecyclerView recyclerView;
    private BaseChannelAdapter adapter;
    //播放核心数据
    private String videoId;
    private SimpleView currentItemView;
    //处理播放延迟
    private Handler handler = new Handler();
    /**
     * Makes repeated stopPlayer calls no-ops until startPlayer clears it again.
     */
    private boolean isStopped;
    /**
     * Set once the first video info has run the enter animation; cleared by stopPlayer, which
     * restores the list.
     */
    private boolean isImmersive;
    /**
     * While true, startPlayer refuses to run unless this page's activity is on top.
     */
    private boolean checkTopActivity = true;
    /**
     * The top position the playing item is moved to during the enter animation, scaled to screen
     * height.
     */
    private int enterTopOffset;
    /**
     * Holds the playing item's position in RecyclerView coordinates; only its top is read. It is
     * filled in onVideoInfo before the animators start.
     */
    private Rect itemRect = new Rect();
    /**
     * Video id saved when the root view is hidden, replayed when it becomes visible.
     */
    private String pendingVideoId;

    public ImmersivePlayerController(ChannelRootView rootView, PlayerEventListener playerCallback, BackgroundController controller, ChannelTipsController hostListener) {
        this.rootView = rootView;
        navigateContainer = rootView.findViewById(R.id.channel_navigate_container);
        logoView = (LogoWaterMarkView) rootView.findViewById(R.id.channel_home_mgtv_logo_water_mark_sv);
        this.playerCallback = playerCallback;
        this.rootView.addVisibilityListener(this);
        this.controller = controller;
        this.hostListener = hostListener;
        enterTopOffset = ViewHelper2.getScaledDimenByHeight(rootView.getContext(), R.dimen.channel_page_immersive_enter_animal_top_offset);
        initAnimators();
    }

    private void initAnimators() {
        enterAnimator = ValueAnimator.ofFloat(0f, 1f);
        enterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (recyclerView != null && currentItemView != null && navigateContainer != null) {
                    int offset = 0;
                    // Only items above the target line are pushed down. For example, with a target
                    // of 200 and an item top of 80, the offset is 120, so at fraction 0.5 the
                    // moving cards sit 60 lower. An item already at 250 gives 0, so nothing moves.
                    if (itemRect.top <= enterTopOffset) {
                        offset = enterTopOffset - itemRect.top;
                    }
                    float value = animation.getAnimatedFraction();
                    int position = recyclerView.getChildAdapterPosition(recyclerView.findContainingItemView(currentItemView));
                    CardItem cardItem = adapter.getItemAt(position);
                    int cardIndex = adapter.indexOfCard(cardItem);
                    int itemIndex = adapter.getIndexInCard(position);
                    ViewHelper2.setAlphaWithLayer(navigateContainer, 1f - value, false);
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View child = recyclerView.getChildAt(i);
                        int childPosition = recyclerView.getChildAdapterPosition(child);
                        CardItem childCardItem = adapter.getItemAt(childPosition);
                        int childCardIndex = adapter.indexOfCard(childCardItem);
                        // A child moves with the playing item if it belongs to a later card, or to
                        // the same card and either the playing item is in that card's first row or
                        // the child is not above it. Every other child fades out.
                        boolean transition = childCardIndex > cardIndex
                                || (childCardIndex == cardIndex &&
                                (itemIndex < cardItem.getColumnCount() || child.getTop() >= currentItemView.getTop()));
                        if (transition) {
                            child.setTranslationY(offset * value);
                        } else {
                            ViewHelper2.setAlphaWithLayer(child, 1f - value, false);
                        }
                    }
                }
            }
        });
        enterAnimator.setDuration(500);


        fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (recyclerView != null && currentItemView != null) {
                    float value = animation.getAnimatedFraction();
                    for (int i = 0; i < recyclerView.getChildCount(); i++) {
                        View child = recyclerView.getChildAt(i);
                        // Children below the playing item, plus BrandView children that the enter
                        // animation shifted down, fade to alpha 0.4 at the end (1 - 0.6); at
                        // fraction 0.5 the alpha is 0.7.
                        if (child != null && (child.getTop() > itemRect.top ||
                                (child instanceof BrandView && child.getTranslationY() > 0))) {
                            ViewHelper2.setAlphaWithLayer(child, 1f - 0.6f * value, false);
                        }
                    }
                }
            }
        });
        fadeAnimator.setDuration(500).setStartDelay(1000);
    }

    @Override
    public void bindRecyclerView(RecyclerView recyclerView, BaseChannelAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public void startPlayer(SimpleView currentItemView, String autoPlayId) {
        // Compares the top activity with the root view's context, so a start requested while
        // another screen covers the page is dropped.
        if (checkTopActivity && !(BaseActivity.currentActivity() == rootView.getContext())) {
            Logger.e(TAG, "startPlayer but has other activity in top !");
            return;
        }
        Logger.i(TAG, "startPlayer !mPlayerState:" + playerState + ",autoPlayId:" + autoPlayId);
        this.currentItemView = currentItemView;
        playerState = STATE_PLAYING;
        // Drops any start that is still pending, so quick focus changes only play the last id, one
        // second after the final call.
        handler.removeCallbacks(startPlayRunnable);
        isStopped = false;
        videoId = autoPlayId;
        // Resets the item's play indicator; onVideoInfo sets it to 1 and onVideoError to 3.
        this.currentItemView.setPlayState(0);
        handler.postDelayed(startPlayRunnable, 1000);
    }

    @Override
    public void stopPlayer(boolean needDetail) {
        if (isStopped) {
            return;
        }
        // Undoes the immersive layout: stops both animations, restores the background and clears
        // every child's translation and alpha before the player is stopped.
        if (isImmersive && recyclerView != null) {
            isImmersive = false;
            enterAnimator.cancel();
            fadeAnimator.cancel();
            controller.setBackgroundShown(false);
            controller.showFallback();
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                child.setTranslationY(0);
                ViewHelper2.setAlphaWithLayer(child, 1f, true);
            }
            navigateContainer.setTranslationY(0);
            ViewHelper2.setAlphaWithLayer(navigateContainer, 1f, true);
            if (hostListener != null) {
                hostListener.hideDownTips();
            }
        }
        if (playerWrapper != null) {
            playerWrapper.reset();
        }
        stopPlayerInternal(needDetail);
        handler.removeCallbacks(startPlayRunnable);
        // Clearing the id makes an already posted startPlayRunnable return without playing.
        videoId = null;
        isStopped = true;
    }

    @Override
    public boolean isPlaying() {
        return playerState == STATE_PLAYING && currentItemView != null;
    }

    @Override
    public boolean isAnimating() {
        return isImmersive;
    }

    private void stopPlayerInternal(boolean needDetail) {
        // Nothing is playing or paused, so there is nothing to stop.
        if (playerState == STATE_IDLE) {
            Logger.d(TAG, "stopPlayer but mPlayerState is STATE_IDLE !");
            return;
        }
        // The player was never built (the delayed start did not run yet), so only the state is
        // reset.
        if (videoView == null || playerWrapper == null || currentItemView == null) {
            playerState = STATE_IDLE;
            return;
        }
        currentItemView.setPlayState(0);
        playerWrapper.hideVideoView();
        // With needDetail the player is fully reset to IDLE; otherwise playback stops and the
        // state becomes PAUSED, so pause() can release it later.
        boolean playNext = needDetail;
        if (playNext) {
            // A PAUSED player has already been stopped, so only PLAYING needs stopPlay before the
            // reset.
            if (playerState == STATE_PLAYING) {
                videoView.stopPlay();
            }
            videoView.reset();
            playerState = STATE_IDLE;
            Logger.i(TAG, "stopPlayer ! ---->real release !");
        } else {
            videoView.stopPlay();
            playerState = STATE_PAUSED;
            Logger.i(TAG, "stopPlayer ! ---->just pause !");
        }
        AppStateManager.INSTANCE.setVideoPlaying(false);
    }

    @Override
    public void onVideoInfo(VideoInfoDataModel model) {
        // Ignores info that arrives after the page was detached or the player stopped.
        if (videoView == null || playerWrapper == null || recyclerView == null || currentItemView == null || isStopped) {
            return;
        }
        // No info for the video: playback is stopped and left PAUSED.
        if (model == null) {
            stopPlayerInternal(false);
            return;
        }
        // 设置影片信息
        playerWrapper.setVideoInfo(model);
        // videoview展示
        videoView.setVisibility(View.VISIBLE);
        currentItemView.setPlayState(1);

        if (!isImmersive) {
            // Offsetting an empty rect from the item into list coordinates leaves its top and left
            // at the item's position in the list.
            itemRect.setEmpty();
            recyclerView.offsetDescendantRectToMyCoords(currentItemView, itemRect);
            enterAnimator.start();
            fadeAnimator.start();
            if (hostListener != null) {
                hostListener.showDownTips();
            }
            controller.showDefaultColor();
            controller.setBackgroundShown(true);
            logoView.setColor(Color.BLACK, true);
            isImmersive = true;
        }
    }

    @Override
    public void onVideoError(String param) {
        if (playerWrapper == null || videoView == null || currentItemView == null) {
            return;
        }
        // The video view is shown again before the checks, so it reappears even for an error that
        // belongs to an older play.
        playerWrapper.showVideoView();
        // Marks the item as failed only when the error is for the current play process and for the
        // video this controller last requested.
        if (param == null || !param.equals(videoView.getPlayProcessId())) {
            return;
        }
        if (videoId == null || !videoId.equals(videoView.getPlayVideoId())) {
            return;
        }
        currentItemView.setPlayState(3);
    }

    @Override
    public void onPlayStart() {
        Logger.d(TAG, "onCompletion !mPlayVideoId:" + videoId);
        // Stops playback and leaves the player PAUSED rather than reset.
        stopPlayerInternal(false);
    }

    @Override
    public boolean shouldIntercept(String param) {
        Logger.d(TAG, "onError !errorCode:" + param + ",mPlayVideoId:" + videoId);
        // Stops playback and returns false.
        stopPlayerInternal(false);
        return false;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        if (visibility != View.VISIBLE) {
            Logger.d(TAG, "change to invisible !");
            // Keeps the first id saved while hidden; videoId must be read here, before stopPlayer
            // clears it.
            if (StringUtils2.isEmpty(pendingVideoId)){
                pendingVideoId = videoId;
            }
            handler.removeCallbacks(startPlayRunnable);
            // A hidden page fully releases the player (IDLE) rather than pausing it.
            stopPlayer(true);
        } else if (currentItemView != null && !StringUtils2.isEmpty(pendingVideoId)) {
            // Restarts the remembered id on the last focused item through the normal one-second
            // delay, then forgets it.
            startPlayer(currentItemView, pendingVideoId);
            pendingVideoId = null;
        }
    }

    public void release() {
        // Removes every pending post from this handler, not only the start runnable.
        handler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            videoView.reset();
            playerState = STATE_IDLE;
            // Dropping both views means a later start would build a new wrapper and add it to the
            // root again.
            videoView = null;
        }
        enterAnimator.cancel();
        fadeAnimator.cancel();
        rootView.removeVisibilityListener(this);
        playerWrapper = null;
        videoId = null;
    }

    /**
     * Stops and resets the player, then drops the list references; after this both animator
     * listeners and onVideoInfo return early.
     */
    public void onDetach(int position, int length) {
        handler.removeCallbacks(startPlayRunnable);
        stopPlayerInternal(true);
        recyclerView = null;
        currentItemView = null;
        adapter = null;
    }

    public void pause() {
        // Resets the player only when it is PAUSED; playerState stays PAUSED after the reset.
        if (playerState == STATE_PAUSED && videoView != null) {
            // 暂停状态下释放播放器
            videoView.reset();
        }
    }

    private Runnable startPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns when stopPlayer cleared the id after this runnable was posted.
            if (StringUtils2.isEmpty(videoId)) {
                return;
            }
            // The wrapper and video view are built on first use and kept for later plays, until
            // release clears them.
            if (playerWrapper == null) {
                playerWrapper = new Immersive2WrapperView(rootView.getContext());
                videoView = playerWrapper.getPlayerVideoView();
                playerParams = new AdjustType(
                        4,
                        ViewHelper2.getScaledDimen(rootView.getContext(), R.dimen.channel_page_immersive_player_width),
                        ViewHelper2.getScaledDimenByHeight(rootView.getContext(), R.dimen.channel_page_immersive_player_height)
                );
                videoView.setFocusable(false);
                videoView.setVideoPlayerListener(ImmersivePlayerController.this);
                if (rootView.indexOfChild(playerWrapper) < 0) {
                    // Index 0 puts the player beneath the root's other children, so the card list
                    // draws over the video.
                    rootView.addView(playerWrapper, 0);
                }
            }
            if (playerCallback != null) {
                // The callback is told before playback is requested.
                playerCallback.onPlayerReady();
            }
            videoView.startPlayWithType(videoId, "3", playerParams);
            playerWrapper.setVisibility(View.VISIBLE);
            Logger.i(TAG, "real start! loadVideoInfo :" + videoId);
            AppStateManager.INSTANCE.setVideoPlaying(true);
        }
    };
}

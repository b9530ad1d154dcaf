/*
 * Drives a TV short-video page: a horizontal list of clips with an embedded player above it, and a
 * row of related topics below. Jump parameters start a first list load through the data presenter,
 * and the results come back through the DataCallback methods. Focus that settles on a clip asks
 * the player presenter to select it. onItemSelected then builds a fresh PlayerModel and fetches
 * its play URL, and onAuthResult or onCdnUrl fill in that model and start playback. Lifecycle
 * callbacks pause, release, hide and rebuild the player, and shared singletons such as PlaySession
 * and ExposureReporter carry the reporting state.
 */
package com.cyvenor.tv.shortvideo.activity;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvenor.tv.adapter.config.CHHomeKeyChecker;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.WindowUtils;
import com.cyvenor.tv.base.core.activity.tv.TVBaseFragmentActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.baseview.ScaleView;
import com.cyvenor.tv.lib.coreplayer.impl.model.MediaItem;
import com.cyvenor.tv.lib.coreplayer.playerutil.PlayerUtils;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.loft.vod.data.model.auth.AuthDataModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.burrow.tvapp.params.ShortVideoJumpParams;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.shortvideo.R;
import com.cyvenor.tv.shortvideo.adapter.ShortVideoContentAdapter;
import com.cyvenor.tv.shortvideo.adapter.ShortVideoTopicAdapter;
import com.cyvenor.tv.shortvideo.controller.RectListener;
import com.cyvenor.tv.shortvideo.data.FetchMode;
import com.cyvenor.tv.shortvideo.data.constant.ShortVideoConfig;
import com.cyvenor.tv.shortvideo.data.model.CDNUrlModel;
import com.cyvenor.tv.shortvideo.data.model.IShortVideoContentItem;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoItem;
import com.cyvenor.tv.shortvideo.data.model.PlayerModel;
import com.cyvenor.tv.shortvideo.presenter.DataPresenter;
import com.cyvenor.tv.shortvideo.presenter.PlayerPresenter;
import com.cyvenor.tv.shortvideo.presenter.PresenterContract;
import com.cyvenor.tv.shortvideo.report.ExposureReporter;
import com.cyvenor.tv.shortvideo.report.PlaySession;
import com.cyvenor.tv.shortvideo.report.ShortVideoReportCenter;
import com.cyvenor.tv.shortvideo.util.ShortVideoDialogUtil;
import com.cyvenor.tv.shortvideo.util.ShortVideoTransitionAnimator;
import com.cyvenor.tv.shortvideo.util.ShortVideoUtils;
import com.cyvenor.tv.shortvideo.view.EdgeSpaceItemDecoration;
import com.cyvenor.tv.shortvideo.view.ShortVideoRecyclerView;
import com.cyvenor.tv.shortvideo.view.ShortVideoShadowView;
import com.cyvenor.tv.shortvideo.view.SpaceItemDecoration;
import com.cyvenor.tv.third.common.wtcl.WtclCarListener;
import com.cyvenor.tv.third.common.wtcl.WtclCarManager;

import java.util.List;

/**
 * Acts both as the presenters' DataCallback and as a gesture listener, so presenters and touch
 * input reach the activity through the same overridden methods.
 */
public class ShortVideoContentActivity extends TVBaseFragmentActivity implements GestureDetector.OnGestureListener, PresenterContract.DataCallback {
    private ShortVideoTransitionAnimator transitionAnimator;
    /**
     * Declared as a PlayerController but assigned a DataPresenter in initData; it loads lists and
     * URLs and owns the pause, stop and resume playback calls.
     */
    private PresenterContract.PlayerController dataPresenter;
    private PresenterContract.PlayerView playerPresenter;
    private String clipId;
    private String plId;
    private String vid;
    private String partId;
    private String topicTitle;
    /**
     * Width in pixels of one list step (item width plus item padding), set in initData and used by
     * onIndexLocated to scroll the content list by exactly one item.
     */
    private int itemScrollOffset;
    private int itemPadding;
    private PlayerModel playerModel;
    private MgtvLoadingView loadingView;
    private View focusKeepView;
    private ShortVideoRecyclerView topicContentRecyclerView;
    private TvRecyclerView relatedTopicRecyclerView;
    private ScaleFrameLayout topicAreaLayout;
    private ScaleFrameLayout playerAreaLayout;
    private ScaleFrameLayout playerOverLayer;
    private ScaleTextView topicTitleView;
    private ScaleTextView topicHeadView;
    private ScaleTextView topicDetailView;
    private ScaleTextView relatedTopicTitleView;
    private ScaleView topicDetailIndicator;
    private ShortVideoShadowView shadowView;
    private View leftButton;
    private View rightButton;
    private int selectedPosition;//加载了数据后设置 - 整个生命周期的焦点位置
    private int currentFocusPosition;// - 实时焦点位置
    /**
     * Wall-clock time from onPause, compared in onResume against the background limit and reset to
     * 0 once the page is resumed, so 0 means no pending pause.
     */
    private long pauseTime;
    private int touchMinDistance;
    private boolean isFullScreenMode;
    private boolean isPaused;
    /**
     * Set in onStop and cleared in onResume; when it is set, onResume restarts playback with the
     * current playerModel instead of only showing the player.
     */
    private boolean isStopped;
    private GestureDetector gestureDetector;
    private ShortVideoContentAdapter contentAdapter;
    private ShortVideoTopicAdapter topicAdapter;
    private TvLinearLayoutManager contentLayoutManager;
    private TvLinearLayoutManager topicLayoutManager;
    /**
     * Guards the one-time player teardown shared by finish and onDestroy so the refresh and focus
     * hand-back run at most once.
     */
    private boolean released = false;

    /**
     * Paging callbacks from the content list; forward loading always goes to the data presenter,
     * but loading earlier items is requested only when no vid came with the jump.
     */
    private TvRecyclerView.LoadMoreListener loadMoreListener = new TvRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadNext() {
            if (dataPresenter != null) {
                dataPresenter.loadVideoList(clipId, plId, vid, FetchMode.LOAD_NEXT);
            }
        }

        @Override
        public void onLoadLast() {
            if (dataPresenter != null && StringUtils2.isEmpty(vid)) {
                dataPresenter.loadVideoList(clipId, plId, vid, FetchMode.LOAD_LAST);
            }
        }
    };

    private ShortVideoContentAdapter.FocusDelayHandler focusDelayHandler = new ShortVideoContentAdapter.FocusDelayHandler() {
        @Override
        protected void onFocusGained(int position) {
            if (playerPresenter != null) {
                playerPresenter.onItemFocused();
            }

            currentFocusPosition = position;
            ExposureReporter.getInstance().scheduleReport(true);

            if (GlobalConfig.getDebugMode()) {
                if (playerPresenter != null && !playerPresenter.isFullScreen()) {
                    updateSwitchButtons(position);
                }
            }
        }

        // This callback commits the selection. It updates the description, asks the player to
        // select the item and records selectedPosition. Focus passing through an item does not
        // reach here.
        @Override
        protected void onFocusSettled(int position) {
            if (contentAdapter == null || topicDetailView == null) {
                return;
            }

            IShortVideoContentItem itemModel = contentAdapter.getContentItem(position);
            if (itemModel == null) {
                Logger.i("ShortVodModule", "current position attach model is null !" + "position:" + position);
                return;
            }
            showTopicDesc(itemModel.getShowName());

            if (playerPresenter != null) {
                playerPresenter.selectItem(position);
            }

            selectedPosition = position;

            if (itemModel instanceof PearVideoItem) {
                //Don't report click/ready if playback finished
                if (!PlaySession.getInstance().isFinished()) {
                    ShortVideoReportCenter.getInstance().reportShortVideoClick((PearVideoItem) itemModel);
                }
            }

            if (GlobalConfig.getDebugMode()) {
                if (playerPresenter != null && !playerPresenter.isFullScreen()) {
                    updateSwitchButtons(position);
                }
            }
        }
    };

    /**
     * Re-enables focus handling after focusTopicList turned it off; it is posted, not run in
     * place, so it runs on a later pass of the main thread than the focus request in
     * focusContentList.
     */
    private Runnable focusRestoreTask = new Runnable() {
        @Override
        public void run() {
            focusDelayHandler.setEnabled(true);
        }
    };


    /**
     * Shows or hides the debug previous and next buttons from the position and item count. With 5
     * items, position 0 hides only the left button and position 4 hides only the right one. With
     * an empty adapter, position 0 hides both, since 0 >= -1.
     */
    private void updateSwitchButtons(int position) {
        int count = 0;

        if (contentAdapter != null) {
            count = contentAdapter.getItemCount();
        }

        if (leftButton != null) {
            if (position == 0) {
                leftButton.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
            }
        }

        if (rightButton != null) {
            if (position >= (count - 1)) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private RectListener rectListener = new RectListener() {
        @Override
        public void onRectUpdate(Rect rect) {
            if (playerPresenter != null) {
                playerPresenter.updatePlayerRect(rect);
            }

            contentAdapter.enableItemElements(topicContentRecyclerView);
        }
    };

    /**
     * Every border returns true, so focus never leaves the content list on its own; only the
     * bottom edge does extra work and moves focus down to the related topics.
     */
    private BorderListener contentBorderListener = new BorderListener() {
        @Override
        public boolean onTopBorder() {
            return true;
        }

        @Override
        public boolean onBottomBorder() {
            focusTopicList();
            return true;
        }

        @Override
        public boolean onLeftBorder() {
            return true;
        }

        @Override
        public boolean onRightBorder() {
            return true;
        }
    };

    /**
     * Mirror of the content-list border handling: the top edge moves focus back up to the clip
     * list, and the other edges are consumed with no move.
     */
    private BorderListener topicBorderListener = new BorderListener() {
        @Override
        public boolean onTopBorder() {
            focusContentList();
            return true;
        }

        @Override
        public boolean onBottomBorder() {
            return true;
        }

        @Override
        public boolean onLeftBorder() {
            return true;
        }

        @Override
        public boolean onRightBorder() {
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background and layout are set before the views are looked up. initViews must
        // run before initData, because initData binds the presenters and animator to those views.
        getWindow().setBackgroundDrawableResource(R.drawable.sdk_templateview_default_bg);
        setContentView(R.layout.ott_shortvideo_activity_short_video_content);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        itemPadding = DisplayUtils.toScaledWidth(this, R.dimen.short_video_topic_content_item_middle_mode_item_padding);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fallback duration for the background limit. spareDuration is stored in milliseconds by
        // onAuthResult, and 0 means no auth result yet, so 300000 ms is used.
        int duration = 0;
        if (playerModel != null && playerModel.getPlayerInfo() != null) {
            duration = playerModel.getPlayerInfo().getSpareDuration();
        }
        if (duration == 0) {
            duration = 300000;
        }

        // Limit is the smaller of the server limit and twice the clip duration. For example, a
        // server limit of 600 s gives 600000 ms, and a 120000 ms clip gives 240000 ms, so 240000
        // ms wins.
        int limitTime = Math.min(ServerSideConfigs.getPlayStopLimitTime() * 1000, duration * 2);

        // Reload if the page stayed in the background longer than the limit
        if (playerModel != null && StringUtils2.isEmpty(playerModel.getVid())
                && pauseTime > 0
                && (TimeUtils2.getCurrentTime2() - pauseTime) > limitTime) {
            if (dataPresenter != null) {
                dataPresenter.pausePlayback();
            }
        } else {
            // Within the limit, or for a vid-based page, the player is shown again; it is
            // restarted only if onStop ran, because onPause alone does not clear the playerModel.
            if (playerPresenter != null) {
                playerPresenter.show();
                if (isStopped) {
                    playerPresenter.play(playerModel);
                }
            }
        }

        // The play session start time is reset on every resume, so report timing counts from the
        // return to the foreground, not from the first open.
        PlaySession.getInstance().setStartTime(TimeUtils2.getCurrentTime2());
        pauseTime = 0;
        if (playerPresenter != null) {
            playerPresenter.setForeground(true);
        }

        isPaused = false;
        isStopped = false;
        if (FlavorUtil.isWtclFlavor()) {
            WtclCarManager.getInstance().setListener(
                    new WtclCarListener() {
                    });
        }
    }

    @Override
    protected void onPause() {
        // isPaused and pauseTime are recorded before super.onPause so that anything reacting to
        // the pause can already see the page as paused.
        isPaused = true;
        pauseTime = TimeUtils2.getCurrentTime2();
        super.onPause();
        if (playerPresenter != null) {
            // The player is released on every pause, not just on stop; onResume relies on show and
            // play to bring it back.
            playerPresenter.release();
            playerPresenter.setForeground(false);
        }
        // Passes the session's page type and effective video id to updatePageInfo through the
        // builder's device id and device model fields.
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder infoBuilder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        infoBuilder.withDeviceId(PlaySession.getInstance().getPageType()).withDeviceModel(PlaySession.getInstance().getEffectiveVideoId());
        updatePageInfo(infoBuilder.build());
        if (FlavorUtil.isWtclFlavor()) {
            WtclCarManager.getInstance().release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        // A page-view report goes out on every stop, and the first-play flag is cleared so a later
        // return is not reported as a first play.
        ShortVideoReportCenter.getInstance().reportPV(false);
        PlaySession.getInstance().setFirstPlay(false);

        if (playerPresenter != null) {
            playerPresenter.hide();
            playerPresenter.clear();
            // On this flavor, when the HDMI key caused the stop, the player is refreshed and
            // handed focus, then dropped; from then on every later call skips the player because
            // of its null checks.
            if (FlavorUtil.isCHFlavor() && CHHomeKeyChecker.isHDMIKeyPressed()) {
                playerPresenter.refresh();
                playerPresenter.requestFocus();
                playerPresenter = null;
            }
        }
    }

    @Override
    public void finish() {
        // The teardown runs only if a presenter is still held; released becomes true only on that
        // path, so a null presenter leaves onDestroy to set the flag.
        if (!released) {
            if (playerPresenter != null) {
                playerPresenter.hide();
                playerPresenter.refresh();
                playerPresenter.requestFocus();
                playerPresenter = null;
                released = true;
            }
        }

        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Pending exposures are flushed and pending focus work is cancelled before the shared
        // session and reporter are reset, so no delayed callback reaches a cleared singleton.
        super.onDestroy();
        ExposureReporter.getInstance().flushReports();
        focusDelayHandler.cancelPending();
        if (!released) {
            if (playerPresenter != null) {
                playerPresenter.refresh();
                playerPresenter.requestFocus();
                playerPresenter = null;
            }
        }
        released = true;
        PlaySession.getInstance().resetAll();
        ExposureReporter.getInstance().release();
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // While a list transition animates, all keys are consumed so focus cannot move
        // mid-animation; otherwise the player gets the first chance to handle the key before the
        // base activity does.
        if (transitionAnimator != null && transitionAnimator.isAnimating()) {
            return true;
        }
        if (playerPresenter != null && playerPresenter.dispatchKeyEvent(event)) {
            return true;
        }
        return super.handleKeyEvent(event);
    }

    private void initViews() {
        focusKeepView = findViewById(R.id.short_video_focus_keep_view);

        topicContentRecyclerView = (ShortVideoRecyclerView) findViewById(R.id.short_video_topic_content_recycler_view);
        relatedTopicRecyclerView = (TvRecyclerView) findViewById(R.id.short_video_related_topic_recycler_view);
        topicTitleView = (ScaleTextView) findViewById(R.id.short_video_topic_title_stv);
        topicHeadView = (ScaleTextView) findViewById(R.id.short_video_topic_head_text_view);
        relatedTopicTitleView = (ScaleTextView) findViewById(R.id.short_video_related_topic_title_stv);
        topicAreaLayout = (ScaleFrameLayout) findViewById(R.id.short_video_topic_area_middle_mode_layout);
        topicDetailView = (ScaleTextView) findViewById(R.id.short_video_topic_detail_stv);
        topicDetailIndicator = (ScaleView) findViewById(R.id.short_video_topic_detail_indicator_sv);
        loadingView = (MgtvLoadingView) findViewById(R.id.short_video_loading_view);
        playerAreaLayout = (ScaleFrameLayout) findViewById(R.id.short_video_player_area_sfl);
        playerOverLayer = (ScaleFrameLayout) findViewById(R.id.short_video_player_over_layer_sfl);
        shadowView = (ShortVideoShadowView) findViewById(R.id.short_video_shadow_view);

        leftButton = findViewById(R.id.short_video_player_left_button);
        rightButton = findViewById(R.id.short_video_player_right_button);
        // Pivots at the top-left corner make scale animations on these views grow and shrink from
        // that corner instead of from their centres.
        playerAreaLayout.setPivotX(0);
        playerAreaLayout.setPivotY(0);
        playerOverLayer.setPivotX(0);
        playerOverLayer.setPivotY(0);
        topicTitleView.setPivotX(0);
        topicTitleView.setPivotY(0);

        topicTitleView.setTypeface(FocusUtils.getTypeface());
        topicHeadView.setTypeface(FocusUtils.getTypeface());

        initContentList();
        initTopicList();

        // Touch swiping and the on-screen previous and next buttons exist only in debug mode; the
        // gesture detector stays null otherwise, so dispatchTouchEvent skips it.
        if (GlobalConfig.getDebugMode()) {
            //touch event for switching instances
            touchMinDistance = DisplayUtils.toScaledWidth(this, R.dimen.short_video_touch_min_instance);
            gestureDetector = new GestureDetector(this, this);

            ViewHelper2.setupBackButton(this, 0.6f);

            if (leftButton != null) {
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The left button moves focus to the previous clip through isLoading.
                        isLoading();
                    }
                });

                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The right button moves focus to the next clip through isEmpty.
                        isEmpty();
                    }
                });
            }
        }
    }

    private void initContentList() {
        contentAdapter = new ShortVideoContentAdapter(this, null);
        // The adapter reports focus through focusDelayHandler, which splits each change into an
        // immediate onFocusGained and a later onFocusSettled.
        contentAdapter.setFocusListener(focusDelayHandler);
        contentLayoutManager = new TvLinearLayoutManager(this, TvLinearLayoutManager.HORIZONTAL, false);
        // The focused item is kept at a fixed scaled offset from the list start, which is what
        // lets onIndexLocated move one item by scrolling a fixed itemScrollOffset.
        contentLayoutManager.setSelectedItemFixed(ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelOffset(R.dimen.short_video_topic_content_item_middle_mode_space)));
        topicContentRecyclerView.addItemDecoration(new EdgeSpaceItemDecoration(0));
        topicContentRecyclerView.setLayoutManager(contentLayoutManager);
        topicContentRecyclerView.setAdapter(contentAdapter);
        topicContentRecyclerView.setLoadMoreListener(loadMoreListener);
        topicContentRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().
                getDimensionPixelOffset(R.dimen.short_video_topic_content_item_middle_mode_item_padding), 0), 0);
        topicContentRecyclerView.setBorderListener(contentBorderListener);
        topicContentRecyclerView.setPivotX(0);
        topicContentRecyclerView.setPivotY(0);
        // Hover is switched off in one mode and adjusted per player mode by onSmallWindowMode and
        // onFullScreenMode.
        topicContentRecyclerView.setHoverAbility(false, true);
    }

    private void initTopicList() {
        topicAdapter = new ShortVideoTopicAdapter(this, null);
        topicLayoutManager = new TvLinearLayoutManager(this, TvLinearLayoutManager.HORIZONTAL, false);
        topicLayoutManager.setSelectedItemFixed(ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelOffset(R.dimen.short_video_normal_padding)));
        relatedTopicRecyclerView.setLayoutManager(topicLayoutManager);
        relatedTopicRecyclerView.setAdapter(topicAdapter);
        relatedTopicRecyclerView.setBorderListener(topicBorderListener);
        relatedTopicRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().
                getDimensionPixelOffset(R.dimen.short_video_normal_item_padding), 0));
        relatedTopicRecyclerView.addItemDecoration(new EdgeSpaceItemDecoration(0));
    }


    /**
     * Moves focus one clip back from currentFocusPosition. With focus on 3, the holder at 2 is
     * asked for focus. The call returns false at the first item, before any selection, or when
     * that holder is not currently laid out.
     */
    @Override
    public boolean isLoading() {
        if (topicContentRecyclerView == null) {
            return false;
        }

        if (selectedPosition <= 0 || topicContentRecyclerView.getChildCount() <= 0
                || currentFocusPosition <= 0) {
            return false;
        }

        RecyclerView.ViewHolder viewHolder = topicContentRecyclerView.findViewHolderForAdapterPosition(currentFocusPosition - 1);
        if (viewHolder == null) {
            return false;
        } else {
            return viewHolder.itemView.requestFocus();
        }
    }

    /**
     * Moves focus one clip forward. With 5 items and focus on 3, the holder at 4 is asked for
     * focus. The call returns false when the selected or focused item is already the last, or when
     * the holder is not laid out.
     */
    @Override
    public boolean isEmpty() {
        if (topicContentRecyclerView == null) {
            return false;
        }
        if (contentAdapter == null || topicContentRecyclerView.getChildCount() <= 0 || selectedPosition >= contentAdapter.getItemCount() - 1) {
            return false;
        }

        if (currentFocusPosition >= contentAdapter.getItemCount() - 1) {
            return false;
        }

        RecyclerView.ViewHolder viewHolder = topicContentRecyclerView.findViewHolderForAdapterPosition(currentFocusPosition + 1);
        if (viewHolder == null) {
            return false;
        } else {
            return viewHolder.itemView.requestFocus();
        }
    }

    /**
     * Closes the page; the result is true only when this call started finishing, and false if the
     * activity was already finishing.
     */
    @Override
    public boolean isFirstPage() {
        if (isFinishing()) {
            return false;
        }

        finish();
        return true;
    }


    /**
     * A null description shows as empty text. The indicator beside it gets the minimum height for
     * a single line and the taller height for two or more lines, and it becomes visible the first
     * time a description is shown.
     */
    private void showTopicDesc(String desc) {
        topicDetailView.setText(StringUtils2.nullToEmpty(desc));

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topicDetailIndicator.getLayoutParams();
        if (params == null) {
            return;
        }
        if (topicDetailView.getLineCount() <= 1) {
            params.height = DisplayUtils.toScaledHeight(this, R.dimen.short_video_topic_desc_area_line_min_height);
        } else {
            params.height = DisplayUtils.toScaledHeight(this, R.dimen.short_video_topic_desc_area_line_height);
        }
        topicDetailIndicator.setLayoutParams(params);
        topicDetailIndicator.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // Preview config is applied before the presenters are built, so every auth result already
        // sees the flavor's preview setting.
        initPreviewConfig();
        dataPresenter = new DataPresenter(this);
        playerPresenter = new PlayerPresenter(this, this, playerOverLayer);
        ExposureReporter.getInstance().setRecyclerView(topicContentRecyclerView);

        ShortVideoJumpParams jumpParams = getJumpParams(ShortVideoJumpParams.class);
        // Invalid jump parameters finish the page and return before the animator is built and
        // before any list load starts.
        if (!ShortVideoUtils.hasJumpParams(jumpParams)) {
            Logger.i("ShortVodModule", "jumpParams is not valid !!!");
            finish();
            return;
        }

        clipId = jumpParams.getClipId();
        plId = jumpParams.getPlId();
        vid = jumpParams.getVid();
        partId = jumpParams.getPartId();
        // With a vid, the topic title comes from the jump; without one it stays empty until
        // onVideoInfo resolves it from the server data.
        if (!StringUtils2.isEmpty(vid)) {
            topicTitle = jumpParams.getTopicTitle();
            topicTitleView.setText(StringUtils2.nullToEmpty(topicTitle));
            PlaySession.getInstance().setReportTag(topicTitle);
        }

        transitionAnimator = new ShortVideoTransitionAnimator(this, rectListener);
        transitionAnimator.bind(topicContentRecyclerView, contentAdapter, relatedTopicRecyclerView, topicAdapter, topicTitleView, relatedTopicTitleView, topicAreaLayout, playerAreaLayout, playerOverLayer, shadowView);

        dataPresenter.setLocatePartId(partId);
        // The first load is requested before the loading view shows; its result arrives in
        // onVideoList or onError with LOAD_FIRST, which hide the loading view again.
        dataPresenter.loadVideoList(clipId, plId, vid, FetchMode.LOAD_FIRST);
        showLoading();

        playerPresenter.attachToParent(playerAreaLayout);

        // One step equals item width plus padding; for example, a scaled width of 300 and padding
        // of 20 give a scroll of 320 pixels.
        this.itemScrollOffset = DisplayUtils.toScaledWidth(this, R.dimen.short_video_topic_item_width) +
                DisplayUtils.toScaledWidth(this, R.dimen.short_video_topic_content_item_middle_mode_item_padding);

        PlaySession.getInstance().generateSessionId();
        PlaySession.getInstance().loadCachedIds();
    }

    /**
     * Scrolls the target to the list start, then waits one main-thread pass so the holder exists
     * after layout before focusing it. If no holder is found, nothing changes and focusKeepView
     * keeps its focusability.
     */
    private void requestFocusAt(final int position) {
        if (topicContentRecyclerView == null || contentAdapter == null) {
            return;
        }

        contentLayoutManager.scrollToPositionWithOffset(position, 0);
        topicContentRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder viewHolder = topicContentRecyclerView.findViewHolderForAdapterPosition(position);

                if (viewHolder == null) {
                    return;
                }

                View view = viewHolder.itemView;
                if (view != null) {
                    view.requestFocus();
                }
                focusKeepView.setFocusable(false);
            }
        });
    }

    /**
     * Returns focus from the topic row to the clip list. It restores the last nearest clip, clears
     * the visible selected state, runs the show transition and re-enables focus handling through
     * the posted restore task.
     */
    private void focusContentList() {
        if (contentAdapter != null && topicContentRecyclerView != null) {
            topicContentRecyclerView.requestChildFocusAt(contentAdapter.getNearestFocusPosition());

            // While playing, the overlays on the focused clip are disabled here and re-enabled
            // only when the animator reports the new player rect.
            if (playerPresenter != null && playerPresenter.isPlaying()) {
                contentAdapter.disableItemElements(topicContentRecyclerView, contentAdapter.getNearestFocusPosition());
            }

            if (contentAdapter != null) {
                contentAdapter.setVisibleItemsSelected(topicContentRecyclerView, false);
            }

            transitionAnimator.show();
            topicContentRecyclerView.removeCallbacks(focusRestoreTask);
            topicContentRecyclerView.post(focusRestoreTask);
            if (playerPresenter != null) {
                playerPresenter.onListFocusChanged();
            }
        }
    }

    /**
     * Acts only when there is at least one related topic. It marks the visible clips as selected
     * and runs the hide transition. Focus handling on the clip list is disabled until
     * focusContentList posts the restore task.
     */
    private void focusTopicList() {
        if (topicAdapter != null && relatedTopicRecyclerView != null && topicAdapter.getItemCount() > 0) {
            relatedTopicRecyclerView.requestChildFocusAt(topicAdapter.getNearestFocusPosition());

            if (playerPresenter != null && playerPresenter.isPlaying()) {
                contentAdapter.disableItemElements(topicContentRecyclerView, contentAdapter.getNearestFocusPosition());
            }

            if (contentAdapter != null) {
                contentAdapter.setVisibleItemsSelected(topicContentRecyclerView, true);
            }

            transitionAnimator.hide();
            focusDelayHandler.setEnabled(false);
            if (playerPresenter != null) {
                playerPresenter.onListFocusChanged();
            }
        }
    }

    /**
     * Hides the title, related topics and their heading behind the loading view; in debug mode the
     * topic area stays visible so the switch buttons remain reachable.
     */
    private void showLoading() {
        if (loadingView == null || topicTitleView == null || relatedTopicRecyclerView == null || relatedTopicTitleView == null) {
            return;
        }

        topicTitleView.setVisibility(View.INVISIBLE);
        relatedTopicRecyclerView.setVisibility(View.INVISIBLE);
        relatedTopicTitleView.setVisibility(View.INVISIBLE);
        if (!GlobalConfig.getDebugMode()) {
            topicAreaLayout.setVisibility(View.INVISIBLE);
        }
        loadingView.show();
    }

    private void hideLoading() {
        if (loadingView == null || topicTitleView == null || relatedTopicRecyclerView == null || relatedTopicTitleView == null) {
            return;
        }

        topicTitleView.setVisibility(View.VISIBLE);
        relatedTopicRecyclerView.setVisibility(View.VISIBLE);
        topicAreaLayout.setVisibility(View.VISIBLE);
        loadingView.hide();
    }

    @Override
    public void onVideoList(List<? extends IShortVideoContentItem> itemList, FetchMode mode) {
        // Invalid callback state or a null list still hides the loading view, so a failed first
        // load cannot leave the spinner up.
        if (topicContentRecyclerView == null || contentAdapter == null || itemList == null) {
            hideLoading();
            return;
        }

        // LOAD_LAST results go through updateLoadingMoreLast and every other mode through
        // updateLoadingMore. The exposure reporter and player then get the adapter's whole list,
        // not just the new page.
        if (mode == FetchMode.LOAD_LAST) {
            contentAdapter.updateLoadingMoreLast(itemList);
        } else {
            contentAdapter.updateLoadingMore(itemList, true);
        }

        ExposureReporter.getInstance().updateSourceList(contentAdapter.getDataList());

        if (playerPresenter != null) {
            playerPresenter.setVideoList(contentAdapter.getDataList());
        }

        if (mode == FetchMode.LOAD_FIRST) {
            // With a vid the first clip is focused; otherwise the clip matching partId is. A
            // negative index from the lookup becomes 0, so an index of 3 focuses item 3 and -1
            // focuses item 0.
            final int position = Math.max(0, !StringUtils2.isEmpty(vid) ? 0 : ShortVideoUtils.indexOfVideo(partId, itemList));
            requestFocusAt(position);
            transitionAnimator.showAnimated(0);
            hideLoading();

            if (GlobalConfig.getDebugMode()) {
                updateSwitchButtons(position);
            }

            // Both positions are seeded here, because the focus callbacks have not yet fired for
            // the first load and the switch logic reads them.
            selectedPosition = position;
            currentFocusPosition = position;
        }

        // The exposure report is posted so it runs after the list has laid out the new items.
        topicContentRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                ExposureReporter.getInstance().scheduleReport(false);
            }
        });
    }

    @Override
    public void onError(String failureMessage, FetchMode mode) {
        // Only a failed first load surfaces to the user; failures while paging are ignored so the
        // list already on screen stays usable.
        if (mode == FetchMode.LOAD_FIRST) {
            transitionAnimator.showAnimated(0);
            ShortVideoDialogUtil.showErrorDialog(failureMessage);
            hideLoading();
        }
    }

    @Override
    public void onVideoInfo(VideoInfoDataModel videoInfo, FetchMode mode) {
        if (playerPresenter != null) {
            playerPresenter.setVideoInfo(videoInfo);
        }

        // The title is filled only when neither the jump nor an earlier result set it; clip name
        // is preferred and playlist name is the fallback.
        if (StringUtils2.isEmpty(topicTitle) && videoInfo != null) {
            topicTitle = resolveTitle(videoInfo);
            if (topicTitleView != null) {
                topicTitleView.setText(StringUtils2.nullToEmpty(topicTitle));
            }
            PlaySession.getInstance().setReportTag(topicTitle);
        }

        // On the first load the server's clip, playlist and video ids replace those from the jump,
        // so later paging requests use them.
        if (mode == FetchMode.LOAD_FIRST && videoInfo != null) {
            clipId = videoInfo.getClipId();
            plId = videoInfo.getPlId();
            partId = videoInfo.getVideoId();
        }
    }

    @Override
    public void onAuthResult(final AuthDataModel dataModel, boolean isPreviewNeeded) {
        // A result arriving while focus is still pending belongs to an item the user may have
        // moved past, so it is dropped instead of playing the wrong clip.
        if (focusDelayHandler.isFocusPending()) {
            Logger.i("ShortVideoContentActivity", "focusDelayTask is delaying,video not matched !!");
            return;
        }

        if (GlobalConfig.getDebugMode() && topicContentRecyclerView.getScrollState() != ShortVideoRecyclerView.SCROLL_STATE_IDLE) {
            Logger.i("ShortVideoContentActivity", "mTopicContentRV is scrolling ,video not matched !!");
            return;
        }

        // Builds the player input from the auth result for the clip that onItemSelected stored in
        // playerModel; it must not run before that call has created the model.
        MediaItem mi = new MediaItem();
        mi.setVideoFormat(dataModel.getVideoFormat());
        mi.setFileFormat(dataModel.getFileFormat());
        mi.setDrmFlag(dataModel.getDrmFlag());
        mi.setDrmToken(dataModel.getDrmToken());
        mi.setDrmCid(dataModel.getDrmCid());
        mi.setDrmRootControl(dataModel.getDrmRootControl());
        mi.setVid(String.valueOf(playerModel.getPartId()));
        mi.setCdnip(UriUtils.getHostFromUrl(dataModel.getUrl()));
        mi.setPath(dataModel.getUrl());
        mi.setVideoType(PlayerUtils.ContentType.VOD);
        mi.setRetryIndex(PlaySession.getInstance().getPlayIndex());
        mi.setSuuid(PlaySession.getInstance().getTraceId());
        // The auth duration is in seconds and stored in milliseconds, which is the unit onResume
        // uses when computing its background limit.
        mi.setSpareDuration(dataModel.getDuration() * 1000);

        playerModel.setPlayerInfo(mi);
        playerModel.setUrlType(dataModel.getUrlType());
        // A missing bit stream leaves quality at 0.
        playerModel.setQuality(dataModel.getBitStream() != null ? dataModel.getBitStream().getStream() : 0);

        if (isPreviewNeeded && ShortVideoConfig.isShortVideoNeedPreview()) {
            if (!StringUtils2.isEmpty(dataModel.getPreviewRange())) {
                // The preview range is parsed as a whole number of seconds, and the end time is
                // one second before it; for example, "30" gives 29, stored as 29000 ms.
                int previewEndTime = ParseUtils.parseIntOrDefault(dataModel.getPreviewRange(), -1) - 1;
                playerModel.setPreviewTime(previewEndTime * 1000);
            }
        }

        PlaySession.getInstance().setAlbumId(playerModel.getPlayUrl());
        // Format flags for the session: DRM gives "a", H.265 gives "b", both give "a;b" and
        // neither gives "n".
        PlaySession.getInstance().setLastRefId(buildFormatFlags(dataModel));
        if (dataModel.isDrm()) {
            PlaySession.getInstance().setExtraInfo("4");
        }

        PlaySession.getInstance().setReferrer(dataModel.getDrmFlag(), dataModel.getDrmFirm());

        if (playerPresenter != null) {
            playerPresenter.play(playerModel);
        }
    }

    @Override
    public void onCdnUrl(CDNUrlModel CDNUrlModel) {
        if (focusDelayHandler.isFocusPending()) {
            Logger.i("ShortVideoContentActivity", "focusDelayTask is delaying,video not matched !!");
            return;
        }

        if (GlobalConfig.getDebugMode() && topicContentRecyclerView.getScrollState() != ShortVideoRecyclerView.SCROLL_STATE_IDLE) {
            Logger.i("ShortVideoContentActivity", "mTopicContentRV is scrolling ,video not matched !!");
            return;
        }

        MediaItem mi = new MediaItem();
        mi.setVid(String.valueOf(playerModel.getVid()));
        mi.setCdnip(UriUtils.getHostFromUrl(CDNUrlModel.getInfo()));
        mi.setPath(CDNUrlModel.getInfo());
        mi.setVideoType(PlayerUtils.ContentType.VOD);
        mi.setRetryIndex(PlaySession.getInstance().getPlayIndex());
        mi.setSuuid(PlaySession.getInstance().getTraceId());

        playerModel.setPlayerInfo(mi);

        PlaySession.getInstance().setAlbumId(playerModel.getPlayUrl());
        PlaySession.getInstance().setLastRefId("n");
        if (playerPresenter != null) {
            playerPresenter.play(playerModel);
        }
    }

    @Override
    public void onUrlFailed(String errCode, boolean isNeedDialog) {
        Logger.i("ShortVodModule", "onGetUrlFail !!!" + "errCode : " + errCode + ",showDialog ? :" + isNeedDialog);
        if (isNeedDialog) {
            ShortVideoDialogUtil.showErrorDialog(errCode);
        }

        if (playerPresenter != null) {
            playerPresenter.onPlayUrlFailed(errCode);
        }
    }

    @Override
    public void onItemSelected(IShortVideoContentItem playItem) {
        if (playItem == null) {
            return;
        }
        dataPresenter.release();//此时数据可以重置
        playerModel = new PlayerModel();
        playerModel.setPartId(playItem.getVideoId());
        playerModel.setClipId(clipId);
        playerModel.setPlId(plId);
        playerModel.setPlayTitle(playItem.getShowName());
        playerModel.setVid(playItem.getVid());
        playerModel.setDispatchUrl(playItem.getDispatchUrl());
        PlaySession.getInstance().setOverrideId(playerModel.getVid());
        PlaySession.getInstance().setDefaultVideoId(playerModel.getPartId());
        PlaySession.getInstance().setClipId(playerModel.getClipId());
        PlaySession.getInstance().setChannelId(playerModel.getPlId());
        // The URL request returns through onAuthResult, onCdnUrl or onUrlFailed, and those
        // callbacks read the playerModel built just above.
        dataPresenter.fetchPlayUrl(playerModel);
    }

    @Override
    public void onIndexLocated(final int position, boolean animate) {
        if (contentLayoutManager == null || contentAdapter == null) {
            return;
        }

        final int focusPosition = position;
        if ((animate && !transitionAnimator.isAnimating()) || (!animate && transitionAnimator.isAnimating())) {
            // Children are first translated back from the old nearest position, and only then
            // moved to the new one, so the offsets do not add up.
            transitionAnimator.translateChildren(topicContentRecyclerView, false, contentAdapter.getNearestFocusPosition(), 0); //go back
            // Position 0 needs a real scroll to the start and a layout pass before translating.
            // Any other position moves exactly one item with scrollBy and translates at once.
            if (focusPosition == 0) {
                topicContentRecyclerView.scrollToPosition(0);
                topicContentRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        transitionAnimator.translateChildren(topicContentRecyclerView, true, focusPosition, 0);
                    }
                });
            } else {
                topicContentRecyclerView.scrollBy(itemScrollOffset, 0);
                transitionAnimator.translateChildren(topicContentRecyclerView, true, focusPosition, 0);
            }

            contentAdapter.setNearestFocusPosition(focusPosition);
            focusDelayHandler.notifyFocus(focusPosition);
            contentAdapter.setVisibleItemsSelected(topicContentRecyclerView, true);
        } else if (contentAdapter.getItemCount() == 1) {
            contentAdapter.setNearestFocusPosition(position);
            focusDelayHandler.notifyFocus(focusPosition);
            contentAdapter.setVisibleItemsSelected(topicContentRecyclerView, true);
        } else {
            // In the remaining cases the layout manager moves directly to the position, with no
            // translation or selection updates.
            contentLayoutManager.setPosition(position, topicContentRecyclerView);
        }
    }

    @Override
    public void onPlayerStopped() {
        isFullScreenMode = false;
    }

    /**
     * Leaving full screen brings back the shadow and debug buttons. In test mode the window is
     * made full screen here and made non-full screen in onFullScreenMode.
     */
    @Override
    public void onSmallWindowMode() {
        isFullScreenMode = false;
        shadowView.setVisibility(View.VISIBLE);

        if (GlobalConfig.getDebugMode()) {
            updateSwitchButtons(selectedPosition);
        }

        if (GlobalConfig.getTestMode()) {
            WindowUtils.setFullScreen(this, true);
        }

        topicContentRecyclerView.setHoverAbility(false, true);
    }

    @Override
    public void onFullScreenMode() {
        // This flag makes onFling ignore swipes while the player fills the screen.
        isFullScreenMode = true;
        shadowView.setVisibility(View.INVISIBLE);

        if (GlobalConfig.getDebugMode()) {
            if (leftButton != null) {
                leftButton.setVisibility(View.GONE);
            }

            if (rightButton != null) {
                rightButton.setVisibility(View.GONE);
            }
        }

        if (GlobalConfig.getTestMode()) {
            WindowUtils.setFullScreen(this, false);
        }

        topicContentRecyclerView.setHoverAbility(false, false);
    }

    @Override
    public boolean isRequesting() {
        // The answer comes from the data presenter's canPlay; false when no presenter exists.
        if (dataPresenter != null) {
            return dataPresenter.canPlay();
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Only horizontal flings act. With touchMinDistance 100, a swipe from x 500 to 350 covers 150,
     * so focus moves to the next clip; a rightward swipe of 100 or more moves back. The method
     * always returns false, so the event is never consumed here.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (isFullScreenMode) {
            return false;
        }

        if (e1.getX() - e2.getX() >= touchMinDistance) {
            isEmpty();
        } else if (e2.getX() - e1.getX() >= touchMinDistance) {
            isLoading();
        }

        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only watches touches; every event still goes on to the normal dispatch.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPreviewFinished() {
        if (dataPresenter != null && ShortVideoConfig.isShortVideoNeedPreview()) {
            dataPresenter.stopPlayback();
        }
    }

    @Override
    public boolean hasNextVideo() {
        // The answer comes from the data presenter's resumePlayback; false when there is no
        // presenter.
        if (dataPresenter != null) {
            return dataPresenter.resumePlayback();
        }

        return false;
    }

    @Override
    public boolean isPagePaused() {
        return isPaused;
    }

    private void initPreviewConfig() {
        // On this flavor previews are switched on in the shared config, which onAuthResult and
        // onPreviewFinished then read.
        if (FlavorUtil.isLetvFlavor()) {
            ShortVideoConfig.setShortVideoNeedPreview(true);
        }
    }

    private String buildFormatFlags(AuthDataModel dataModel) {
        StringBuilder formatFlags = new StringBuilder();
        if (dataModel.isDrm()) {
            formatFlags.append("a");
        }
        if (dataModel.isH265()) {
            if (formatFlags.length() > 0) {
                formatFlags.append(";");
            }
            formatFlags.append("b");
        }

        if (formatFlags.length() <= 0) {
            formatFlags.append("n");
        }
        return formatFlags.toString();
    }

    private String resolveTitle(VideoInfoDataModel videoInfo) {
        if (StringUtils2.isEmpty(videoInfo.getClipName())) {
            return videoInfo.getPlName();
        }
        return videoInfo.getClipName();
    }

}

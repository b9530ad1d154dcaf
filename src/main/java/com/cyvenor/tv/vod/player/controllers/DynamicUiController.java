/*
 * Runs a video-on-demand page made of a player window (playerParent plus smallPlayerView) above a
 * vertically scrolling TvRecyclerView of channel rows. build() must run first: it finds the views,
 * creates the OverlayControl player and registers for youth-mode events; loadVideo and the
 * playback methods then forward to the player, and release() tears everything down. Player
 * callbacks arrive through playerEventListener: loaded video info is bound through bindVideoInfo,
 * ChannelLoader loads the category cards and replaces the skeleton placeholder rows, and then
 * appends further channel modules. Scrolling the list picks the player's dynamic state and,
 * outside the legacy layout, moves the player rectangle between two rects from PlayerRectManager.
 * The flags skeletonShown, playerHidden, transitionStarted, firstLoad and lastScrollY are shared
 * by these paths, and reset() puts them back.
 */
package com.cyvenor.tv.vod.player.controllers;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.element.manager.ElementCacheManager;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.ChannelViewController;
import com.cyvenor.tv.loft.channel.data.ChannelFetcher;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.listener.ChannelListener;
import com.cyvenor.tv.loft.channel.provider.ChannelDataProvider;
import com.cyvenor.tv.loft.vod.VodLoftConfig;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoCategoryModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.playerframework.player.data.IBasicVideoModel;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.BorderCheckHelper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.CardAdapter;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;
import com.cyvenor.tv.sdk.usercenter.youth.model.YouthModeEvent;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.VodPlayerData;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoLikeListModel;
import com.cyvenor.tv.vod.dynamic.DynamicEpgDataManager;
import com.cyvenor.tv.vod.dynamic.recycle.DynamicGridLayoutManager;
import com.cyvenor.tv.vod.dynamic.recycle.ExtraOffsetProvider;
import com.cyvenor.tv.vod.dynamic.recycle.adapter.VodSectionAdapter;
import com.cyvenor.tv.vod.dynamic.recycle.contract.ItemViewProvider;
import com.cyvenor.tv.vod.dynamic.recycle.section.HorVideoAdapter;
import com.cyvenor.tv.vod.dynamic.recycle.section.ListSection;
import com.cyvenor.tv.vod.dynamic.recycle.section.SectionFactory;
import com.cyvenor.tv.vod.dynamic.recycle.view.DynamicVodPlayerParent;
import com.cyvenor.tv.vod.dynamic.recycle.view.EpgHorItemRecyclerView;
import com.cyvenor.tv.vod.dynamic.recycle.view.SmallPlayerView;
import com.cyvenor.tv.vod.dynamic.recycle.view.VodDynamicListContainer;
import com.cyvenor.tv.vod.dynamic.recycle.view.VodEpgHorView;
import com.cyvenor.tv.vod.dynamic.recycle.view.VodMainFrameLayout;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.dynamic.OverlayControl;
import com.cyvenor.tv.vod.player.dynamic.OverlayControlImpl;
import com.cyvenor.tv.vod.player.dynamic.PlayerRectManager;
import com.cyvenor.tv.vod.player.base.dynamic.listener.PlayerStateListener;
import com.cyvenor.tv.vod.player.rect.listener.PlayerOverlayView;
import com.cyvenor.tv.vod.player.overlay.SkeletonLinearLayout;
import com.cyvenor.tv.vod.player.setting.EpisodeItemView;
import com.cyvenor.tv.vod.util.PlayerUtils;
import com.cyvenor.tv.vod.util.RecyclerPoolUtils;
import com.cyvenor.tv.vod.util.VodJumpHelper;
import com.cyvenor.tv.vod.util.VodReportUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * loft点播UI管理类
 * <p>
 */
public class DynamicUiController extends BaseObserver {
    private static final String TAG = "DynamicUiController";

    /**
     * Read once when the controller is constructed. When true, playerParent is never translated,
     * scrolling does not resize the player or start the background fade, and the detail layout
     * loses its layout animation.
     */
    private final boolean legacyLayout = VodLoftConfig.legacyLayout;

    /**
     * Turns the video's category list into the cards that ChannelLoader loads. reset() clears it.
     */
    private final DynamicEpgDataManager categoryBuilder = new DynamicEpgDataManager();

    private DynamicVodPlayerParent playerParent;

    private Activity activity;
    private VodMainFrameLayout rootView;
    private OverlayControl playerController;

    /**
     * Becomes focusable only in onEnterFullScreen. onVisibilityChanged, onStop and reset() make it
     * unfocusable again. It is never recorded as lastFocusedView.
     */
    private View focusKeepView;

    private SkeletonLinearLayout detailLayout;

    /**
     * The provider reads the recyclerView field at call time. Its methods therefore depend on
     * initRecyclerView having assigned the list.
     */
    private final ChannelViewController channelManager = ChannelViewController.createTypeIX("",
            new ChannelDataProvider() {
                @Override
                public RecyclerView.RecycledViewPool getRecycledViewPool() {
                    return recyclerView.getRecycledViewPool();
                }

                @Override
                public boolean interceptExposure(CardItem sectionBase, ChannelModuleListBean data,
                        List<ReportData> curReportData, int leftItemNum) {
                    // Only a ListSection with module id 8 is handled. The reported items are
                    // turned into an index range inside the like-list, and the player shows that
                    // range.
                    if (sectionBase instanceof ListSection
                            && ((ListSection) sectionBase).getModuleId() == 8) {
                        EpgDataModel epgDataModel = VodEpgDataHelper.INSTANCE
                                .getEntry(8);
                        if (epgDataModel != null
                                && epgDataModel.getModel() instanceof VideoLikeListModel) {
                            VideoLikeListModel videoLikeListModel = (VideoLikeListModel) epgDataModel
                                    .getModel();
                            List<IVodEpgBaseItem> epgItems = videoLikeListModel.getDataList();
                            // Example: with 3 reported items, the first of which sits at index 5
                            // of the epg items, start is 5 and end is 8. With no epg items or no
                            // reported data, start is 0.
                            int start = epgItems == null || curReportData.size() <= 0 ? 0
                                    : epgItems.indexOf((IVodEpgBaseItem) curReportData.get(0));
                            int end = start + curReportData.size();
                            playerController.showVideoLikeList(videoLikeListModel, start, end);
                        }
                    }
                    // Returns false in every case, including after the like-list has been shown.
                    return false;
                }
            });


    private TvRecyclerView recyclerView;
    private VodSectionAdapter adapter;
    private DynamicGridLayoutManager layoutManager;
    /**
     * Set only on the HxFlavor path, when scrolling reaches state 103: the player is then paused
     * and made invisible. showHiddenPlayer, switchVideo and onJumpParams clear it.
     */
    private boolean playerHidden;

    private boolean modelReady;

    private Handler handler;

    private BorderCheckHelper templateHelper = new BorderCheckHelper();
    private List<Integer> expandedPositions = new ArrayList<>();
    /**
     * True after loadVideo and false after onJumpParams. bindVideoInfo reports play start only
     * while it is true and the flavor is CH.
     */
    private boolean hasModel;

    private boolean hxFlavor = FlavorUtil.isHxFlavor();

    /**
     * Scaled height that is used as the list's top padding.
     */
    private int topItemHeight;

    /**
     * Lets ChannelLoader schedule the extra channel fetch only once per cycle. reset() sets it
     * back to true.
     */
    private boolean firstLoad = true;

    private ScrollListener scrollListener = new ScrollListener();

    /**
     * Every other public method assumes this call succeeded. On a null activity or rootView it
     * returns before any view, handler or player exists.
     */
    public void build(Activity activity, VodMainFrameLayout rootView, boolean fromCache,
            TransitionDrawable transitionDrawable) {
        if (activity == null || rootView == null) {
            Logger.e(TAG, "DynamicUiController build error: activity or rootView is null!!!");
            return;
        }
        this.rootView = rootView;
        this.activity = activity;
        // new Handler() binds to the calling thread's Looper, so build must run on a thread that
        // has one. Every delayed bind, focus update and channel fetch is posted to this Looper.
        this.handler = new Handler();
        this.transitionDrawable = transitionDrawable;
        initRecyclerView(fromCache);
        // release() removes this observer again.
        YouthModeManager.getInstance().addObserver(this);

    }

    /**
     * Dereferences playerController without a null check, so it must be called between build and
     * release.
     */
    public void loadVideo(boolean updated, IBasicVideoModel playModel, boolean force) {
        this.modelReady = updated;
        hasModel = true;

        int curState = playerController.getDynamicState();
        // Unless force is set, being in dynamic state 102 or 104 first swaps the rows for skeleton
        // placeholders. After that, the model is handed to the player.
        if (!force && (curState == 102
                || curState == 104)) {
            showSkeleton(activity.getApplicationContext());
        }
        setVideoModel(playModel);

    }

    private SmallPlayerView getSmallPlayerView() {
        return smallPlayerView;
    }

    /**
     * Pushes the info to the small player view and points channelManager at the video id. Then it
     * either loads the category cards or, when there are none, just hides the skeleton.
     */
    private void bindVideoInfo(VideoInfoDataModel vieoInfo, boolean deePosition) {
        if (getSmallPlayerView() != null) {
            getSmallPlayerView().setVideoInfo(vieoInfo);
        }
        if (adapter != null && recyclerView != null && vieoInfo != null) {
            channelManager.setChannelCode(vieoInfo.getVideoId());
            channelManager.bindItem(adapter, recyclerView);
        }
        if (vieoInfo != null) {
            List<VideoInfoCategoryModel> list = vieoInfo.getCategoryList();
            // An empty category list loads no rows. The skeleton is turned off straight away and
            // the adapter keeps whatever it already held.
            if (PlayerUtils.isListEmpty(list)) {
                setSkeletonShown(false);
            } else {
                new ChannelLoader(
                        categoryBuilder.initCategoryModels(activity, list, vieoInfo,
                                playerEventListener),
                        deePosition, vieoInfo.getFstlvlId()).load();
            }

            // hasModel is false after onJumpParams, so play start is only reported for models that
            // came in through loadVideo.
            if (hasModel && FlavorUtil.isCHFlavor()) {
                VodReportUtils.reportPlayStart(vieoInfo);
            }
        }
    }


    /**
     * Moves the player views 50 px up and the list 50 px down. It then fills the adapter with two
     * placeholder rows, one titled and one blank, and a posted task animates both back to 0.
     */
    private void showSkeleton(Context context) {
        skeletonShown = true;
        if (playerController != null) {
            playerController.setDynamicEnabled(true);
        }
        smallPlayerView.setTranslationY(-50.0F);
        if (!legacyLayout) {
            playerParent.setTranslationY(-50.0F);
        }
        recyclerView.setTranslationY(50.0F);

        List<CardItem> list = new ArrayList<>();
        list.add(new HorVideoAdapter(context, context.getString(R.string.vod_dynamic_list_skeleton_title), Integer.MAX_VALUE, playerEventListener));
        list.add(new HorVideoAdapter(context, "", Integer.MAX_VALUE, playerEventListener));

        adapter.setSections(list);
        adapter.notifyDataSetChanged();
        // Posted so that the placeholder rows have been laid out first. setSkeletonShown looks at
        // recyclerView.getChildAt(0), which exists only after layout.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                setSkeletonShown(true);
                startPlayerAnimation();
            }
        });
    }

    private void startPlayerAnimation() {
        // The value runs from -50 to 0 over 500 ms. The player views take the value and the list
        // takes its negation, so both return to 0 from the offsets set in showSkeleton. At -25,
        // for example, the player is at -25 and the list at +25.
        ValueAnimator va = ValueAnimator.ofInt(-50, 0);
        va.setDuration(500);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                smallPlayerView.setTranslationY(currentValue);
                if (!legacyLayout) {
                    playerParent.setTranslationY(currentValue);
                }
                recyclerView.setTranslationY(-currentValue);
            }
        });
        va.start();

    }

    /**
     * Pushes the flag to the detail layout, to the player's dynamic enable and to the first row's
     * horizontal list. That list is either the first child itself or its vod_dynamic_sub_list when
     * the first child is a VodDynamicListContainer. Only the first child is updated.
     */
    private void setSkeletonShown(boolean skeletonShown) {
        this.skeletonShown = skeletonShown;
        detailLayout.setSkeletonShown(skeletonShown);
        View vodSubContainer = recyclerView.getChildAt(0);
        if (vodSubContainer instanceof VodDynamicListContainer) {
            vodSubContainer = vodSubContainer.findViewById(R.id.vod_dynamic_sub_list);
        }
        if (vodSubContainer instanceof EpgHorItemRecyclerView) {
            ((EpgHorItemRecyclerView) vodSubContainer).setSkeletonShowing(skeletonShown);
        }
        if (playerController != null) {
            playerController.setDynamicEnabled(skeletonShown);
        }
    }

    public void startPlayback() {
        if (playerController != null) {
            playerController.start();
        }
    }

    public void switchVideo(VodJumpParams vodJumpParams) {
        // The dynamic overlay is made visible only when rows exist, using the jump's data type, or
        // 0 when params is null.
        if (playerController != null && adapter != null && adapter.getItemCount() > 0) {
            int type = vodJumpParams == null ? 0 : vodJumpParams.getDataType();
            playerController.setDynamicVisible(type, true);
        }
        playerHidden = false;
        playerParent.setVisibility(View.VISIBLE);
        // reset(false) keeps the detail layout and adapter reusable: it calls their reset and
        // clear instead of release.
        reset(false);
        if (playerController != null) {
            requestDefaultFocus();
        }
    }

    public void resumePlayback() {
        if (playerController != null) {
            playerController.resume();
        }
    }

    public void pausePlayback() {
        if (playerController != null) {
            playerController.pause();
        }
    }


    public void stopPlayback() {
        if (playerController != null) {
            playerController.stop();
        }
    }

    public void releasePlayback() {
        if (playerController != null) {
            playerController.release();
        }
    }

    /**
     * The player is destroyed and nulled first, so the reset(true) that follows skips its player
     * block. The isFinish branches then release the detail layout and reset the adapter.
     */
    public void release() {
        if (playerController != null) {
            playerController.destroy();
            playerController = null;
        }
        if (playerParent != null) {
            playerParent.setOnClickListener(null);
        }

        reset(true);
        YouthModeManager.getInstance().deleteObserver(this);
    }

    /**
     * 初始化一级recycleList
     */
    private void initRecyclerView(boolean fromCache) {

        focusKeepView = rootView.findViewById(R.id.vod_focus_keep_view);
        smallPlayerView = (SmallPlayerView) rootView.findViewById(R.id.vod_small_player_view);
        smallPlayerView.setPlayerCallback(playerActionListener);
        recyclerView = (TvRecyclerView) rootView.findViewById(R.id.channel_recycle_list);
        // The list itself takes no focus; focus lands on its children.
        recyclerView.setFocusable(false);

        topItemHeight = DisplayUtils.toScaledHeight(activity, R.dimen.vod_dynamic_recycler_top_item_height);
        // The rows start below the page's head (the detail and the player window) and scroll up under it.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), topItemHeight, recyclerView.getPaddingRight(), 0);
        recyclerView.setClipToPadding(false);
        // 60 spans per row. GridSpanSizeLookup below takes each position's span size from the
        // adapter.
        layoutManager = new DynamicGridLayoutManager(activity, 60);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusSearchOffsetEnable(true);

        // This listener drives the player's dynamic state and rectangle while the list scrolls.
        recyclerView.addOnScrollListener(scrollListener);

        RecyclerPoolUtils.setupRecycledViewPool(recyclerView.getRecycledViewPool());
        // All four borders return true, so the list consumes every border move. Top moves focus to
        // the small player's VIP entry; bottom shows a toast when the helper reports the focused
        // view is at the bottom border.
        recyclerView.setBorderListener(new BorderListener() {
            @Override
            public boolean onTopBorder() {
                requestDefaultFocus();
                return true;
            }

            @Override
            public boolean onBottomBorder() {
                if (templateHelper != null && activity != null) {
                    if (templateHelper.checkBottomBorder(new View[]{recyclerView.findFocus()})) {
                        String message = activity.getString(R.string.sdk_templateview_botttom_border_tips);
                        GradientToast.makeToast(activity, message, android.widget.Toast.LENGTH_SHORT, R.drawable.sdk_templateview_toast_icon).show();
                    }
                }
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
        }, true, false);

        // The adapter acts as the offset provider for both the decoration and the layout manager,
        // and as the CardAdapter for span sizes. All three therefore read the same card list.
        adapter = new VodSectionAdapter(null, channelManager);
        channelManager.bindItem(adapter, recyclerView);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.addItemDecoration(new ItemOffsetDecoration(
                adapter));
        layoutManager.setOffsetProvider(adapter);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(adapter));


        recyclerView.setAdapter(adapter);

        playerParent = (DynamicVodPlayerParent) rootView.findViewById(R.id.vod_player_parent);
        playerParent.init(activity.getApplicationContext());
        // createPlayer needs playerParent, and the rootView container, before it can attach the
        // OverlayControlImpl.
        createPlayer(playerParent);

        requestDefaultFocus();
        ViewHelper2.recycleView(playerParent);

        // detailLayout and the two scaled dimensions must be assigned before showSkeleton runs
        // below. Its posted task calls setSkeletonShown, and scrolling reads the dimensions.
        detailLayout = (SkeletonLinearLayout) smallPlayerView.findViewById(R.id.vod_dynamic_detail_layout);
        if (legacyLayout) {
            detailLayout.setLayoutAnimation(null);
        }

        // middleMaxScrollHeight is the scroll offset at which the player reaches endRect.
        // smallModeThreshold is the offset from which the expected state is 103.
        middleMaxScrollHeight = ViewHelper2.getScaledDimen(activity, R.dimen.vod_dynamic_middle_max_scroll_height);
        smallModeThreshold = ViewHelper2.getScaledDimen(activity, R.dimen.vod_dynamic_small_middle_mode_threshold);


        // A page restored from cache keeps its content and gets no placeholder rows.
        if (!fromCache) {
            showSkeleton(activity.getApplicationContext());
        }

        // Scrolling does not pause the list. Image loading is passed to ElementCacheManager for
        // this activity through the handler below.
        recyclerView.setPauseWhenScroll(false);
        recyclerView.setImageLoadHandler(new TvRecyclerView.ImageLoadHandler() {
            @Override
            public void pauseLoad() {
                ElementCacheManager.getInstance().onContextAttached(activity);
            }

            @Override
            public void resumeLoad() {
                ElementCacheManager.getInstance().onContextDetached(activity);
            }
        });


    }

    /**
     * The player gets the first chance at every key. Only a back key-down is handled here;
     * everything else returns false.
     */
    public boolean onKeyEvent(KeyEvent event) {
        if (dispatchKeyToPlayer(event)) {
            return true;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Whether PlayingCache reports playback as ended.
            boolean done = PlayingCache.Inst.isEnded();

            boolean handleBack = false;

            // Back is handled by the page only when debug mode is off and the server does not
            // force full screen.
            if (!GlobalConfig.getDebugMode() && !ServerSideConfigs.isVodForceFullScreen()) {
                handleBack = true;
            }

            // On the Mi flavor, once playback has ended, back is passed on untouched.
            if (FlavorUtil.isMiFlavor() && done) {
                return false;
            }

            // If the list is already at its top, back ends playback. Otherwise back scrolls to the
            // top, puts the player back in place and is consumed.
            if (handleBack && (!done || GlobalConfig.getPreloadEnabled())) {
                // canScrollVertically(-1) is false once the list cannot scroll further up.
                if (!recyclerView.canScrollVertically(-1)) {
                    playerController.onPlayEnd();
                } else {
                    recyclerView.scrollToPosition(0);
                    if (!legacyLayout) {
                        playerParent.setTranslationY(0);
                    }
                    if (hxFlavor) {
                        showHiddenPlayer();
                    } else {
                        if (playerController != null) {
                            playerController.setDynamicState(102, false);
                        }
                    }
                    // Offset 0 gives a ratio of 0, so the player returns to startRect.
                    updatePlayerLayout(0);
                    requestDefaultFocus();
                    if (templateHelper != null) {
                        templateHelper.cancel();
                    }
                    return true;
                }
            } else {
                playerController.onPlayEnd();
            }

            // After playback ends, a pending jump consumes the back key; otherwise back goes to
            // the caller.
            if (VodJumpHelper.jumpToPendingParams()) {
                return true;
            }
        }

        return false;
    }

    private boolean dispatchKeyToPlayer(KeyEvent event) {
        return playerController != null && playerController.interceptKeyEvent(event);
    }

    @Override
    public void onUpdate(Observable observable, Object arg) {
        // arg must be a YouthModeEvent, or the cast throws ClassCastException. A null arg passes
        // through and is ignored by onYouthModeEvent.
        YouthModeEvent event = (YouthModeEvent) arg;
        onYouthModeEvent(observable, event);

    }

    /**
     * 这里保存开始和结束全屏的边界
     */
    private Rect playerRect = new Rect();
    /**
     * startRect starts as the rect for state 102 and is replaced in onStateChanged on entering 102
     * or 104. endRect stays the rect for state 103. playerRect is one Rect that is reused for each
     * update.
     */
    private Rect startRect = PlayerRectManager.getInstance().getRect(102);
    private Rect endRect = PlayerRectManager.getInstance().getRect(103);
    private int smallModeThreshold;
    private int middleMaxScrollHeight;

    /**
     * The small player view always gets the raw offset. The player rectangle uses the offset
     * clamped to middleMaxScrollHeight, and once the clamp has been applied, further offsets
     * return early.
     */
    private void updatePlayerLayout(int offset) {
        if (smallPlayerView != null) {
            smallPlayerView.setLayoutOffset(offset);
        }

        if (playerController == null) {
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playerParent.getLayoutParams();
        int currentOffset = offset;
        if (currentOffset > middleMaxScrollHeight) {
            if (lastScrollY == middleMaxScrollHeight) {
                return;
            } else {
                currentOffset = middleMaxScrollHeight;
            }
        }
        // Recorded before any resizing, so dealScrollState compares the next offset against this
        // value.
        lastScrollY = currentOffset;
        // Left, right and bottom move linearly from startRect to endRect, while top moves from 0
        // to endRect.top. Example: max 300 and offset 150 give a ratio of 0.5; with startRect.left
        // 100 and endRect.left 40, left is 70, and with endRect.top 20, top is 10.
        float halfRatio = currentOffset * 1F / middleMaxScrollHeight;
        int left = (int) (startRect.left - (startRect.left - endRect.left) * halfRatio);
        int top = (int) (endRect.top * halfRatio);
        int right = (int) (startRect.right - (startRect.right - endRect.right) * halfRatio);
        int bottom = (int) (startRect.bottom - (startRect.bottom - endRect.bottom) * halfRatio);

        layoutParams.topMargin = top;
        layoutParams.leftMargin = left;
        layoutParams.width = right - left;
        layoutParams.height = bottom - top;

        playerRect.set(left, top, right, bottom);
        // The player receives the same rectangle that its parent view is given below.
        playerController.setDisplayRect(playerRect);

        playerParent.setLayoutParams(layoutParams);

        // Only back at offset 0 is the adapter's focus helper pointed at the first row. The update
        // is posted, so the view holder is looked up on a later message after this layout change.
        if (currentOffset == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.updateFocusHelper(recyclerView.findViewHolderForAdapterPosition(0));
                }
            });
        }
    }


    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // On idle, nothing happens while the dynamic overlay is visible. On HxFlavor, a
            // laid-out position 0 means the list is back near the top, so a hidden player is
            // restored.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                if (playerController != null && playerController.isDynamicVisible()) {
                    return;
                }

                if (hxFlavor) {

                    View firstView = recyclerView.getLayoutManager().findViewByPosition(0);
                    if (firstView != null) {
                        showHiddenPlayer();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // While the dynamic overlay is visible, scrolling neither changes state nor moves the
            // player.
            if (playerController == null || playerController.isDynamicVisible()) {
                return;
            }

            // The scroll offset is scaled by 1.2 so the player transition runs ahead of the list.
            // A scroll of 250 px gives an offset of 300.
            int offset = (int) (DynamicUiController.this.recyclerView.computeVerticalScrollOffset() * 1.2f);

            dealScrollState(recyclerView, offset);

            if (!legacyLayout) {
                updatePlayerLayout(offset);
            }
            // Once real rows replace the skeleton, channelManager is set paused on every scroll
            // step.
            if (!skeletonShown) {
                channelManager.setPaused(true);
            }
        }

        private void dealScrollState(RecyclerView recyclerView, int offset) {

            if (smallPlayerView != null) {
                smallPlayerView.setLayoutOffset(offset);
            }

            if (recyclerView == null) {
                return;
            }
            int expectState;

            int playerState = playerController.getDynamicState();

            // Starts the 150 ms background fade once per cycle, when scrolling down past 0.
            // lastScrollY still holds the previous applied offset here. onStateChanged for 102 or
            // 104 and reset() clear transitionStarted.
            if (!legacyLayout && lastScrollY < offset && offset > 0 && !transitionStarted) {
                transitionStarted = true;
                transitionDrawable.startTransition(150);
            }

            // Offsets below the threshold expect state 102, and all others expect 103.
            if (offset >= smallModeThreshold) {
                expectState = 103;
            } else {
                expectState = 102;
            }


            // State 101 is never changed by scrolling. Otherwise the state changes only when it
            // differs from the expected one.
            if (playerState != 101 && playerState != expectState) {
                if (expectState == 103) {
                    // On HxFlavor, reaching 103 pauses and hides the player once, guarded by
                    // playerHidden, and keeps the current state.
                    if (hxFlavor) {
                        if (!playerHidden) {
                            playerHidden = true;
                            playerController.pause();
                            playerParent.setVisibility(View.INVISIBLE);
                        }
                        return;
                    }
                } else if (playerHidden) {
                    playerParent.setVisibility(View.VISIBLE);
                }
                Logger.i(TAG, "deal scrolled to state:" + expectState);
                playerController.setDynamicState(expectState, true);
            }
        }
    }

    /**
     * 视频状态更新监听器
     */
    private PlayerOverlayView playerActionListener = new PlayerOverlayView() {
        @Override
        public void show() {
            if (playerController != null) {
                playerController.setDynamicState(101, false);
            }
            if (getSmallPlayerView() != null) {
                getSmallPlayerView().onHide();
            }
        }

        @Override
        public void showCornerLabel(String startTimeStr, String endTimeStr, String curTimeStr,
                int dateZoneState) {
            if (playerController != null) {
                playerController.updateDynamicInfo(startTimeStr, endTimeStr, curTimeStr, dateZoneState);
            }
        }

        @Override
        public void release() {
            if (playerController != null) {
                playerController.showDynamic();
            }
        }

        @Override
        public void hide() {
            if (playerController != null) {
                playerController.hideDynamic();
            }
        }

        @Override
        public boolean isShowing() {
            if (playerController != null) {
                return playerController.isDynamicShowing();
            }
            return false;
        }

        @Override
        public View getChildView(int type) {
            // While placeholders are shown, the answer is the small player view's focused view.
            // Otherwise the first row answers when it is an ItemViewProvider; in any other case
            // the result is null.
            if (skeletonShown) {
                return smallPlayerView.findFocus();
            }
            if (recyclerView != null && recyclerView.getChildCount() > 0) {
                View itemRootView = recyclerView.getChildAt(0);
                if (itemRootView instanceof ItemViewProvider) {
                    return ((ItemViewProvider) itemRootView).getChildView(type);
                }
            }
            return null;
        }

    };

    /**
     * 播放器事件监听器
     */
    private PlayerStateListener playerEventListener = new PlayerStateListener() {
        // vieoInfo and keepPosition hold the most recent loaded info. bound records whether that
        // info has been bound yet.
        private boolean keepPosition;
        private VideoInfoDataModel vieoInfo;
        private boolean bound = false;

        // Delayed bind posted by onVideoInfoLoaded. onSizeChanged removes it when it binds first.
        private final Runnable bindRunnable = new Runnable() {
            @Override
            public void run() {
                bound = true;
                bindVideoInfo(vieoInfo, keepPosition);
            }
        };

        @Override
        public void onWindowEvent() {
            if (playerController != null) {
                playerController.setDynamicState(101, false);
            }
            if (getSmallPlayerView() != null) {
                getSmallPlayerView().onHide();
            }
        }

        @Override
        public void onModeChanged(boolean isFullScreen, boolean isLittleWindow) {
            if (getSmallPlayerView() != null) {
                getSmallPlayerView().onFoldChanged(isFullScreen);
            }
        }

        @Override
        public void onStateChanged(int previousState, int newState, boolean isAnim) {
            // In state 101, the list and small player view are made transparent rather than
            // removed. Every other state shows them.
            if (newState == 101) {
                recyclerView.setAlpha(0);
                smallPlayerView.setAlpha(0);
            } else {
                recyclerView.setAlpha(1);
                smallPlayerView.setAlpha(1);
            }
            // The player is kept above the other views in states 103 and 101.
            rootView.setKeepPlayerAbove(newState == 103 || newState == 101);
            if (newState == 103 || newState == 104
                    || newState == 102) {
                smallPlayerView.setFolded(newState == 103, isAnim && !legacyLayout);
                // Entering 102 or 104 makes that state's rect the new start of the interpolation,
                // and resets the fade so scrolling can start it again. Entering 103 starts the
                // fade unless scrolling already did.
                boolean startFromHalf = newState == 102;
                if (startFromHalf || newState == 104) {
                    startRect = PlayerRectManager.getInstance().getRect(newState);
                    transitionDrawable.resetTransition();
                    transitionStarted = false;
                } else if (!transitionStarted) {
                    transitionDrawable.startTransition(150);
                }
            }
            playerParent.setState(newState);
        }

        @Override
        public void showAuthLoading(boolean isLocked, boolean isBossAssignMode) {
            playerParent.updateCover(isLocked, isBossAssignMode);
        }

        @Override
        public void onReset() {
            playerParent.reset();
        }

        @Override
        public void onVideoInfoLoaded(VideoInfoDataModel data, boolean keepPosition, boolean immediate) {
            this.vieoInfo = data;
            this.keepPosition = keepPosition;
            if (vieoInfo != null) {
                playerParent.setCoverUrl(vieoInfo.getVideoImage());
            }

            // An immediate bind happens now. Otherwise binding waits 1000 ms, or until the first
            // onSizeChanged if that comes sooner.
            if (immediate) {
                bound = true;
                bindVideoInfo(vieoInfo, keepPosition);
            } else {
                bound = false;
                handler.postDelayed(bindRunnable, 1000);
            }
        }


        @Override
        public void onVipEntryUpdated(VipDynamicEntryNewBeanWrapper data) {
            if (getSmallPlayerView() != null) {
                getSmallPlayerView().setVipEntries(data);
            }
        }

        @Override
        public void onSizeChanged(int width, int height) {
            if (getSmallPlayerView() != null) {
                getSmallPlayerView().onVideoSizeChanged(width, height);
            }
            // The first size change binds pending info at once and cancels the delayed runnable,
            // so the same info is not bound twice.
            if (!bound) {
                handler.removeCallbacks(bindRunnable);
                bound = true;
                bindVideoInfo(vieoInfo, keepPosition);
            }
        }

        @Override
        public void onPlayStarted() {
            if (getSmallPlayerView() != null) {
                getSmallPlayerView().onResume();
            }
        }

        @Override
        public void onJumpParams(VodJumpParams params) {
            if (getSmallPlayerView() != null) {
                getSmallPlayerView().onPlayerReset(true);
            }
            // Focus inside the player or on focusKeepView is not remembered, which leaves
            // lastFocusedView pointing at a row for onVisibilityChanged.
            View curFocusedView = rootView.findFocus();
            if (!ViewHelper2.isDescendantOf(playerParent, curFocusedView)
                    && curFocusedView != focusKeepView) {
                lastFocusedView = curFocusedView;
            }

            if (playerController != null) {
                playerController.setDynamicVisible(params.getDataType(), false);
            }

            // When the ids are invalid, it returns after the overlay has been hidden, leaving
            // playerHidden and hasModel as they were.
            if (!VodJumpHelper.hasValidIds(params)) {
                Logger.e(TAG, "init error: invalid intent!");
                return;
            }
            Logger.d(TAG, "onSwitchVideo : " + params.toString());
            VodPlayerData switchVodPlayerData = new VodPlayerData();
            switchVodPlayerData.setJumpParams(params);
            if (playerController != null) {
                playerController.hideDynamicTip();
            }

            // If scrolling had hidden the player, the list goes back to the top and the player
            // reappears at startRect before the new model is set.
            if (playerHidden && recyclerView != null && playerParent != null) {
                playerParent.setVisibility(View.VISIBLE);
                recyclerView.scrollToPosition(0);
                if (!legacyLayout) {
                    playerParent.setTranslationY(0);
                }
                updatePlayerLayout(0);
                if (templateHelper != null) {
                    templateHelper.cancel();
                }
                requestDefaultFocus();
            }

            playerHidden = false;
            hasModel = false;

            // A fresh VodPlayerData that carries only the jump params becomes the new model.
            setVideoModel(switchVodPlayerData);
        }

        @Override
        public void onEnterFullScreen() {
            // Disables list hover and the player parent while in full screen. onVisibilityChanged
            // turns both back on.
            if (recyclerView != null && playerParent != null) {
                recyclerView.setHoverAbility(false, false);
                playerParent.setEnabled(false);
            }
            View curFocusedView = rootView.findFocus();
            if (!ViewHelper2.isDescendantOf(playerParent, curFocusedView)
                    && curFocusedView != focusKeepView) {
                lastFocusedView = curFocusedView;
            }
            // Remains focusable until onVisibilityChanged, onStop or reset().
            focusKeepView.setFocusable(true);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (recyclerView != null && playerParent != null) {
                recyclerView.setHoverAbility(false, true);
                playerParent.setEnabled(true);

            }
            // If the remembered focus was in a channel row, focus goes to the playing item in a
            // visible row when one exists.
            if (channelIsFocused()) {
                lastFocusedView = findFocusTarget();
            }
            // When the remembered view cannot take focus, focus falls back to the VIP entry.
            if (!ViewHelper2.requestFocusSafe(lastFocusedView)) {
                requestDefaultFocus();
            }

            focusKeepView.setFocusable(false);

        }

        @Override
        public void onPayUpdated() {
            if (playerController != null) {
                playerController.resumeDynamic();
            }
        }

        @Override
        public void onShow() {
            if (detailLayout != null && detailLayout.isSkeletonShown()) {
                detailLayout.setSkeletonShown(false);
            }
        }

        @Override
        public void onStop() {
            // Returns the player to state 102 at offset 0 and scrolls the list to the top. The
            // order matches reset(): set the state, apply layout, then stop the dynamic overlay.
            playerParent.setTranslationY(0);
            playerParent.setEnabled(true);
            if (playerController != null) {
                playerController.setDynamicState(102, false);
                updatePlayerLayout(0);
                playerController.stopDynamic();
            }

            focusKeepView.setFocusable(false);
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            requestDefaultFocus();


        }

        /**
         * 从当前的焦点分析此时焦点是否在频道上
         *
         * @return 焦点是否在频道上
         */
        private boolean channelIsFocused() {
            // True for a VodEpgHorView. It is also true for any other non-null view, except
            // playerParent, that is or contains the episode list item id, because findViewById
            // checks the view itself as well as its descendants.
            return lastFocusedView instanceof VodEpgHorView
                    || lastFocusedView != null && lastFocusedView != playerParent &&
                    lastFocusedView.findViewById(R.id.vodplayer_dynamic_setting_episode_list_item)
                            != null;
        }

        /**
         * 恢复焦点,找到最合适的焦点View
         *
         * @return View or null
         */
        private View findFocusTarget() {
            // Any LinearLayoutManager subclass passes, GridLayoutManager included. Visible
            // positions are scanned first to last, header positions are skipped, and the first
            // playing view found is returned.
            if (lastFocusedView != null && recyclerView != null && adapter != null
                    && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                int firstIndex = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                int lastIndex = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition();
                // With no visible items, findFirstVisibleItemPosition gives -1 and the remembered
                // view is returned unchanged.
                if (firstIndex >= 0 && lastIndex < adapter.getItemCount()) {
                    for (int i = firstIndex; i <= lastIndex; i++) {
                        if (!adapter.isHeaderPosition(i)) {
                            CardItem item = adapter.getItemAt(i);
                            View itemView = recyclerView.getLayoutManager().findViewByPosition(i);
                            View target = null;
                            if (item instanceof HorVideoAdapter && itemView instanceof
                                    EpgHorItemRecyclerView) {
                                target = ((HorVideoAdapter) item).findPlayingView(
                                        ((EpgHorItemRecyclerView) itemView));
                            }
                            // Checked after the HorVideoAdapter case, so an EpisodeItemView result
                            // takes its place.
                            if (itemView instanceof EpisodeItemView) {
                                target = ((EpisodeItemView) itemView).getPlayingItemView();
                            }
                            if (target != null) {
                                return target;
                            }

                        }
                    }
                    // No playing view was found in the visible rows, so the remembered view is
                    // kept.
                    return lastFocusedView;
                } else {
                    return lastFocusedView;
                }

            }
            // Null only when there is no remembered view, list or adapter, or when the layout
            // manager is not linear.
            return null;
        }

        @Override
        public void onItemClicked(int type, int errorCode, int extra) {
            if (playerController != null) {
                // Forwards the click arguments to the player together with the like-list of module
                // 8, but only when that entry holds a VideoLikeListModel.
                EpgDataModel epgDataModel = VodEpgDataHelper.INSTANCE
                        .getEntry(8);
                if (epgDataModel != null && epgDataModel.getModel() instanceof VideoLikeListModel) {
                    VideoLikeListModel videoLikeListModel = (VideoLikeListModel) epgDataModel.getModel();
                    playerController.showVideoLikeListAt(videoLikeListModel, type, errorCode, extra);
                }
            }
        }

        // The page itself shows nothing for these player events.
        @Override
        public void onProgressUpdate(int position, int duration, int buffered) {
        }

        @Override
        public void onHide() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void updateVipState(int vipMark, int previewState) {
            if (getSmallPlayerView() != null) {
                getSmallPlayerView().setVipMode(vipMark, previewState);
            }
        }
    };


    /**
     * isFinish selects release over reset for the detail layout, and reset(false) over clear for
     * the adapter. Every other step runs either way.
     */
    public void reset(boolean isFinish) {
        if (smallPlayerView != null) {
            smallPlayerView.onReset();
        }
        categoryBuilder.clearAll();
        if (!legacyLayout) {
            playerParent.setTranslationY(0);
        }
        playerParent.setEnabled(true);

        if (playerEventListener != null) {
            playerEventListener.onReset();
        }

        if (isFinish) {
            detailLayout.release();
        } else {
            detailLayout.reset();
        }

        if (playerController != null) {
            playerController.setDynamicState(102, false);
            // Offset 0 is never above the maximum, so this always applies startRect, even when
            // lastScrollY was left at the maximum.
            updatePlayerLayout(0);
            playerController.pauseDynamic();
            playerController.stopDynamic();
        }

        if (isFinish) {
            adapter.reset(false);
        } else {
            adapter.clear();
        }
        layoutManager.clearRecycledViews();
        adapter.updateFocusHelper(null);
        // Drops the cached views along with the cards, so no view from the previous video is
        // reused.
        recyclerView.getRecycledViewPool().clear();
        modelReady = false;
        expandedPositions.clear();
        focusKeepView.setFocusable(false);

        transitionDrawable.resetTransition();
        // Removes this activity from ElementCacheManager, as handleChannelData does before it adds
        // channel cards.
        ElementCacheManager.getInstance().removeContext(activity);
        transitionStarted = false;

        if (handler != null) {
            // Removes everything posted on this handler: the pending bind, ChannelLoader's delayed
            // fetch and the posted focus update. Tasks posted on recyclerView are not on this
            // handler.
            handler.removeCallbacksAndMessages(null);
        }

        firstLoad = true;
    }


    /**
     * 青少年模式开关事件
     */
    public void onYouthModeEvent(Observable observable, YouthModeEvent event) {
        // Ignored before build has found the small player view, and for events without an action.
        if (event == null || event.getAction() == null || getSmallPlayerView() == null) {
            return;
        }
        if ("ACTION_FROM_YOUTH_MODE_OPEN".equals(event.getAction())) {
            Logger.i(TAG, "ACTION_FROM_YOUTH_MODE_OPEN");
            getSmallPlayerView().onYouthModeOpen();
        } else if ("ACTION_FROM_YOUTH_MODE_CLOSE".equals(event.getAction())) {
            getSmallPlayerView().onYouthModeClose();
        }
    }


    private void createPlayer(ViewGroup playerParent) {
        // The container, listener and activity are set before prepare. setVideoModel attaches the
        // activity again before every model.
        playerController = new OverlayControlImpl(activity, playerParent);
        playerController.attachToContainer(rootView);
        playerController.setEventListener(playerEventListener);
        playerController.attach(activity);
        playerController.prepare();
    }

    /**
     * Does nothing once release() has nulled the player.
     */
    private void setVideoModel(IBasicVideoModel videoModel) {
        if (playerController != null) {
            playerController.attach(activity);
            playerController.setVideoModel(videoModel);
        }
    }

    private void showHiddenPlayer() {
        // Acts only when scrolling had hidden the player: it resumes playback and shows the parent
        // again.
        if (playerHidden) {
            playerHidden = false;
            playerController.resume();
            playerParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The default focus target is always the small player view's VIP entry.
     */
    private void requestDefaultFocus() {
        if (smallPlayerView != null) {
            smallPlayerView.requestVipFocus();
        }
    }

    private SmallPlayerView smallPlayerView;
    private View lastFocusedView;
    /**
     * 记录当前半屏进入后下半部分的滚动高度
     */
    private int lastScrollY = 0;
    /**
     * Guards startTransition so the 150 ms fade runs only once until it is reset.
     */
    private boolean transitionStarted = false;
    private TransitionDrawable transitionDrawable;
    /**
     * True while placeholder rows are shown. It changes how getChildView answers and whether
     * scrolling pauses channelManager.
     */
    private boolean skeletonShown = false;

    /**
     * Waits until every card has been counted, then removes the ListSections that failed to load
     * and shows the rest.
     */
    private class ChannelLoader {
        private List<CardItem> cards;
        private String vclassId;
        private int pendingCount;
        private boolean retainFocus = false;

        public ChannelLoader(List<CardItem> cards, boolean keepFocus, String fstlvlId) {
            this.cards = cards;
            this.retainFocus = keepFocus;
            // The count starts at the full card count, so callbacks that arrive early cannot reach
            // zero before the loop has counted every card. Example: with three cards, two of them
            // ListSections, the list is applied on the third decrement, whatever the order.
            pendingCount = cards.size();
            // An empty id means no extra channel modules are fetched after the cards.
            vclassId = ServerSideConfigs.getVclassIdByFstlvlId(fstlvlId);
        }

        public void load() {
            final List<CardItem> pendingList = new ArrayList<>();
            for (final CardItem card : cards) {
                if (card instanceof ListSection) {
                    ((ListSection) card).load(new ListSection.LoadCallback() {
                        @Override
                        public void onLoaded(boolean success) {
                            pendingCount--;
                            if (!success) {
                                pendingList.add(card);
                            }
                            if (pendingCount <= 0) {
                                applyChannelList(pendingList);
                            }
                        }
                    });
                } else {
                    pendingCount--;
                    if (pendingCount <= 0) {
                        applyChannelList(pendingList);
                    }
                }
            }
        }

        private void applyChannelList(List<CardItem> pendingList) {
            // Changes the list that categoryBuilder returned, so failed ListSections drop out of
            // the shown rows.
            cards.removeAll(pendingList);
            // The focus helper is cleared only while the list sits at its top.
            if (recyclerView.computeVerticalScrollOffset() == 0) {
                adapter.updateFocusHelper(null);
            }
            adapter.setSections(cards);
            adapter.notifyDataSetChanged();
            setSkeletonShown(false);
            channelManager.setPaused(true);
            // The first applied list of each cycle schedules a fetch 1500 ms later. New modules
            // are appended after the category cards, starting at index cards.size().
            if (firstLoad && handler != null && !StringUtils2.isEmpty(vclassId)) {
                firstLoad = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestChannelData(cards.size());
                    }
                }, 1500L);
            }
        }

        private void requestChannelData(final int startIndex) {
            Logger.i(TAG, "loadChannelData");
            ChannelFetcher mChannelFetcher = new ChannelFetcher(vclassId);
            // Cache results and server results both go through handleChannelData with the same
            // start index. Errors only log and pause channelManager.
            mChannelFetcher.fetchPageData(new ChannelListener() {

                public void onStartLoading() {
                }

                @Override
                public void onCacheDataFine(ChannelDataModel channelDataModel, boolean isRequestNet) {
                    handleChannelData(startIndex, channelDataModel);
                    channelManager.setPaused(true);
                }

                @Override
                public void onServerDataFine(ChannelDataModel channelDataModel, boolean isRequestNet) {
                    handleChannelData(startIndex, channelDataModel);
                    channelManager.setPaused(true);
                }

                @Override
                public void onDataError(String errorMsg) {
                    Logger.e(TAG, "loadChannelData onLoadDataFailed: errorMsg:" + errorMsg);
                    channelManager.setPaused(true);
                }
            });

        }

        private void handleChannelData(int startIndex, ChannelDataModel channelDataModel) {
            Logger.i(TAG, "notifyChannelDataLoaded");
            ElementCacheManager.getInstance().removeContext(activity);

            // Each non-null module becomes a card through SectionFactory. Cards get consecutive
            // insert positions from startIndex, and modules that produce no card take no position.
            if (channelDataModel != null && channelDataModel.getModuleList() != null) {
                int index = startIndex;
                for (ChannelModuleListBean data : channelDataModel.getModuleList()) {
                    if (data != null && activity != null) {
                        CardItem card = SectionFactory.createSection(data, activity, vclassId);
                        if (card != null) {
                            card.setInsertPosition(index);
                            index++;
                            adapter.addCard(card);
                        }
                    } else {
                        Logger.e(TAG, "notifyChannelDataLoaded failed: channelModuleListBean is null");
                    }
                }


            }

            // Example: with startIndex 4 and 7 items now in the adapter, items 4 to 6 are reported
            // as inserted.
            adapter.notifyItemRangeInserted(startIndex, adapter.getItemCount() - startIndex);
            // Offsets are computed per position, so the new rows need their decorations
            // recalculated.
            recyclerView.invalidateItemDecorations();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    ElementCacheManager.getInstance().onContextDetached(activity);
                }
            });

        }

    }


    /**
     * Delegates each item's offsets to the provider, keyed by adapter position. A view without a
     * position yields RecyclerView.NO_POSITION, and that value is passed on as it is.
     */
    private static class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private ExtraOffsetProvider offsetProvider;

        public ItemOffsetDecoration(ExtraOffsetProvider provider) {
            offsetProvider = provider;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
            if (offsetProvider != null && outRect != null) {
                offsetProvider.applyItemRect(parent.getChildAdapterPosition(view), outRect);
            }

        }
    }

    /**
     * Each position's span size is the adapter's getItemViewType2 value, or 0 without an adapter.
     * With 60 spans, a value of 20 puts three cards in a row.
     */
    private static class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private CardAdapter cardAdapter;

        public GridSpanSizeLookup(CardAdapter adapter) {
            cardAdapter = adapter;
        }

        @Override
        public int getSpanSize(int position) {
            if (cardAdapter != null) {
                return cardAdapter.getItemViewType2(position);
            }
            return 0;
        }
    }
}

/*
 * Builds a TV channel page where the focused card in a grid plays its video inline while a detail
 * panel and background image follow focus. The host calls createContentView, which binds the views
 * and the player, and then loadData, which wires the list and its listeners before starting a
 * ChannelFetcher whose callbacks (onServerDataFine, onCacheDataFine, onDataError) fill the list or
 * show the error view. Each module adapter receives the focus listener. Focus gain starts the
 * player, requests video details and schedules a background change. The first frame while playing
 * runs the play-state animation, which shifts the list and hides the metadata. Focus loss,
 * playback stop or the back key reverses it, with the shared mIsPlayState flag choosing the
 * animation direction.
 */
package com.cyvenor.tv.channel.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.fragment.ChannelBaseFragment;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.adapter.ChannelAdapter;
import com.cyvenor.tv.channel.controller.AutoStartPlayerController;
import com.cyvenor.tv.channel.helper.ChannelVideoHelper;
import com.cyvenor.tv.channel.helper.FadeInDrawableTool;
import com.cyvenor.tv.channel.views.ChannelErrorView;
import com.cyvenor.tv.channel.views.ChannelRootView;
import com.cyvenor.tv.channel.views.adapters.AutoPlayBaseAdapter;
import com.cyvenor.tv.channel.views.adapters.AutoPlayHorizontalAdapter;
import com.cyvenor.tv.channel.views.adapters.ModuleAdapterFactory;
import com.cyvenor.tv.channel.vod.VideoInfoCallback;
import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.lib.reporter.ReportDataHolder;
import com.cyvenor.tv.loft.channel.ChannelViewController;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.listener.ChannelListener;
import com.cyvenor.tv.loft.channel.provider.ChannelItemSource;
import com.cyvenor.tv.loft.channel.provider.ChannelDataProvider;
import com.cyvenor.tv.loft.channel.listener.PlaybackCallback;
import com.cyvenor.tv.loft.channel.listener.VideoInfoListener;
import com.cyvenor.tv.loft.channel.data.ChannelFetcher;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.report.ChannelReportManager;
import com.cyvenor.tv.loft.channel.views.AutoPlayFlashItemView;
import com.cyvenor.tv.loft.vod.data.task.VideoInfoTask;
import com.cyvenor.tv.loft.vod.utils.VodParamUtils;
import com.cyvenor.tv.vod.data.params.VideoInfoParameter;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.CardAdapter;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ChannelListener for its own fetcher, so page data arrives through the callbacks at
 * the end of the class.
 */
public class ChannelAutoPlayFragment extends ChannelBaseFragment implements ChannelListener {
    private static final String TAG = "ChannelAutoPlayFragment";
    /**
     * Replaced by the "vclassId" argument when arguments exist; Bundle.getString yields null if
     * that key is absent. Used as the channel name, the fetcher id and the device model.
     */
    private String mClassId = "";
    private Handler mHandler;
    private Activity mActivity;
    private ChannelFetcher mChannelDataLoader;
    private TvRecyclerView mChannelList;
    private ChannelErrorView mErrorView;
    private boolean mTabInfoLoaded = false;
    private boolean mModulesLoaded = false;
    private List<ChannelModuleListBean> mModules = new ArrayList<>();

    /**
     * True between enterPlayState and exitPlayState; the animation update reads it on every frame
     * to pick its direction, and the back key is consumed while it is set.
     */
    private boolean mIsPlayState = false;
    private ValueAnimator mPlayStateAnimator;
    /**
     * Offsets scaled in onCreate; the list offset moves the whole list down in play state, and the
     * item offset lifts the focused card. The horizontal or vertical pair is picked through
     * mIsHorizontal.
     */
    private int mItemOffsetHor = 0;
    private int mListOffsetHor = 0;
    private int mItemOffsetVer = 0;
    private int mListOffsetVer = 0;

    private TextView mTitleTxt;
    private TextView mTagsTxt;
    private TextView mDirectorTxt;
    private TextView mIntroTxt;
    private TextView mActorsTxt;
    private ImageView mBgImageView;
    private LinearLayout mMetaDataLl;
    private View mBottomShadow;

    /**
     * The channel's own background URL from the page data; updateBackground falls back to it when
     * the image view has no URL tag yet.
     */
    private String mCurrentImageBgUrl;
    /**
     * Only ever assigned "H" (in onCreate); the border callbacks compare against "H", and it is
     * also passed as the channel code and device id.
     */
    private String mFocusDirection = "";

    private FadeInDrawableTool mImageBackgroundLoader;
    private ValueAnimator mMetaDataAnimator;

    private AutoPlayGridLayoutManager mLayoutManager;
    private ChannelAdapter mChannelAdapter;

    private PlaybackCallback mPlayListener;
    private VideoInfoListener mPlayerController;
    /**
     * Recomputed at the start of every play-state animation from the focused item's view type.
     */
    private boolean mIsHorizontal = true;
    /**
     * Target of the metadata fade: true fades the panel in, false fades it out.
     */
    private boolean mIsMetaDataVisible = false;
    private AutoPlayBaseAdapter.FocusChangeListener mFocusChangeListener;

    /**
     * Takes each position's span count from the adapter's getItemViewType2, so each card sets its
     * own width in grid spans; with no adapter every span size is 0.
     */
    private static class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private CardAdapter mCardAdapter;

        public GridSpanSizeLookup(CardAdapter cardAdapter) {
            mCardAdapter = cardAdapter;
        }

        @Override
        public int getSpanSize(int position) {
            if (mCardAdapter == null) {
                return 0;
            }
            return mCardAdapter.getItemViewType2(position);
        }
    }

    /**
     * Hands spacing to ChannelItemSource.applyItemRect by adapter position; setupRecyclerView
     * passes the ChannelAdapter as the source.
     */
    private static class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private ChannelItemSource mOffsetProvider;

        public ItemOffsetDecoration(ChannelItemSource offsetProvider) {
            mOffsetProvider = offsetProvider;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (mOffsetProvider == null || outRect == null) {
                return;
            }
            int itemPosition = parent.getChildAdapterPosition(view);
            mOffsetProvider.applyItemRect(itemPosition, outRect);
        }
    }

    /**
     * The bundle is kept as the fragment arguments; onCreate reads "vclassId" from it.
     */
    public static ChannelAutoPlayFragment newInstance(Bundle bundle) {
        ChannelAutoPlayFragment fragment = new ChannelAutoPlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mClassId = bundle.getString("vclassId");
        }

        // Without an activity the rest of setup is skipped, leaving the adapter, handler and
        // animators unset.
        if (getActivity() == null) {
            Logger.error(TAG, "onCreate is null");
            return;
        }

        mFocusDirection = "H";
        mHandler = new Handler();
        mActivity = getActivity();
        // The provider lends the list's shared view pool once createContentView has set
        // mChannelList and returns null before that; interceptExposure returns false for every
        // item.
        ChannelViewController controller = new ChannelViewController(new ChannelDataProvider() {

            @Override
            public RecyclerView.RecycledViewPool getRecycledViewPool() {
                return mChannelList == null ? null : mChannelList.getRecycledViewPool();
            }

            @Override
            public boolean interceptExposure(CardItem item, ChannelModuleListBean module, List<ReportData> dataList, int moduleIndex) {
                return false;
            }

        });
        controller.setChannelName(mClassId);
        controller.setChannelCode(mFocusDirection);

        mChannelAdapter = new ChannelAdapter(this, controller);
        // Offsets are scaled by screen height so the play-state shift keeps its proportion on any
        // resolution.
        mListOffsetHor = ViewHelper2.getScaledDimenByHeight(mActivity, R.dimen.channel_page_auto_playing_list_offset_hor);
        mItemOffsetHor = ViewHelper2.getScaledDimenByHeight(mActivity, R.dimen.channel_page_auto_playing_item_offset_hor);
        mListOffsetVer = ViewHelper2.getScaledDimenByHeight(mActivity, R.dimen.channel_page_auto_playing_list_offset_ver);
        mItemOffsetVer = ViewHelper2.getScaledDimenByHeight(mActivity, R.dimen.channel_page_auto_playing_item_offset_ver);
        initAnimators();
    }

    /**
     * Clears the cards, releases the player and stops both animators, then drops every pending
     * handler task, including a queued background update, so no delayed work touches released
     * views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mChannelAdapter.clear();
        mPlayerController.release();
        cancelAnimators();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Needs createContentView to have run first. initListeners must come before initViews because
     * showModules passes mFocusChangeListener into each module adapter, and the list must be set
     * up before the fetch callbacks add cards.
     */
    @Override
    public void loadData() {
        Logger.debug(TAG, "setup begin");
        if (mChannelList == null) {
            Logger.error(TAG, "setup mChannelList is null");
            return;
        }
        setupRecyclerView();
        initListeners();
        initViews();
    }

    /**
     * Creates a new fetcher on each call, so the error view's refresh button can call it again to
     * retry.
     */
    @Override
    public void initViews() {
        mChannelDataLoader = new ChannelFetcher(mClassId);
        mChannelDataLoader.fetchPageData(this);
    }

    /**
     * Inflates the page, keeps its views and builds the player controller over the player root.
     * The bottom shadow starts at alpha 0, and the play-state animation fades it in.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup fragmentContainer, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.channel_auto_play_fragment_layout, fragmentContainer, false);
        mChannelList = (TvRecyclerView) root.findViewById(R.id.channel_recycle_list);
        mErrorView = (ChannelErrorView) root.findViewById(R.id.channel_error_view);
        mTitleTxt = (TextView) root.findViewById(R.id.channel_page_detail_title_tv);
        mTagsTxt = (TextView) root.findViewById(R.id.channel_page_detail_tags_tv);
        mDirectorTxt = (TextView) root.findViewById(R.id.channel_page_detail_director_tv);
        mIntroTxt = (TextView) root.findViewById(R.id.channel_page_detail_intro_tv);
        mActorsTxt = (TextView) root.findViewById(R.id.channel_page_detail_actors_tv);
        mBgImageView = (ImageView) root.findViewById(R.id.channel_page_detail_bg);
        ChannelRootView playerRoot = (ChannelRootView) root.findViewById(R.id.channel_page_detail_player_root);
        mMetaDataLl = (LinearLayout) root.findViewById(R.id.channel_page_detail_ll);
        mBottomShadow = root.findViewById(R.id.channel_page_detail_bottom_shadow);
        mBottomShadow.setAlpha(0f);
        mPlayerController = new AutoStartPlayerController(playerRoot);
        // The presenter is given both the adapter and the list; notifyPlaybackChanged later pauses
        // and resumes it.
        if (mChannelAdapter != null && mChannelAdapter.getPresenter() != null) {
            mChannelAdapter.getPresenter().bindItem(mChannelAdapter, mChannelList);
        }

        // A retry hides the error view and shows the list before fetching again.
        mErrorView.setRefreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showContent();
                initViews();
            }

        });
        return root;
    }

    /**
     * In play state, back is consumed on both key down and key up, but only key up stops the
     * player and leaves play state. One press therefore causes one exit, and the down event does
     * not reach the base class.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event, boolean isAppFragmentKeyEvent) {
        if (mIsPlayState && event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                mPlayerController.stopPlayer(false);
                exitPlayState();
            }
            return true;
        }
        return super.onKeyEvent(event, isAppFragmentKeyEvent);
    }

    /**
     * The builder is filled from mFocusDirection, mClassId and the reporter's session, event, page
     * and extra fields; without report data only the first two are set.
     */
    @Override
    public DeviceInfoManager2.DeviceInfo createEventListener() {
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        builder.withDeviceId(mFocusDirection);
        builder.withDeviceModel(mClassId);
        ReportDataHolder.ReportData reportData = ChannelReportManager.INSTANCE.getReporter().getData();
        if (reportData != null) {
            builder.withMacAddress(reportData.getSessionId());
            builder.withOsVersion(reportData.getEventId());
            builder.withRegion(reportData.getPageId());
            builder.withFirmware(reportData.getExtra());
        }
        return builder.build();
    }

    /**
     * The error view replaces the list only while the adapter has no cards; when cards are already
     * shown, an error only marks the tab as loaded. Focus moves to the refresh button so the
     * remote can retry at once.
     */
    private void showError(String errorMsg) {
        notifyPageHide();
        mTabInfoLoaded = true;
        if (mErrorView != null && mChannelAdapter != null && mChannelAdapter.getItemCount() <= 0) {
            mErrorView.setErrorInfo(errorMsg);
            mErrorView.setVisibility(View.VISIBLE);
            if (mChannelList != null) {
                mChannelList.setVisibility(View.GONE);
            }
            if (mErrorView.getChannelRefreshBtn() != null) {
                mErrorView.getChannelRefreshBtn().requestFocus();
            }
        }
    }

    public void showContent() {
        if (mErrorView != null && mErrorView.getVisibility() == View.VISIBLE) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mChannelList != null) {
            mChannelList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns each module into an adapter through the factory, skips modules with no adapter and
     * appends the rest. If none produce cards, an error with an empty message is shown. The resume
     * is posted so it runs after the list has laid out the new cards, and the bottom padding
     * follows the type of the last appended module.
     */
    private void showModules() {
        if (mModules == null) {
            return;
        }
        GridModuleAdapter lastModuleAdapter = null;
        for (ChannelModuleListBean module : mModules) {
            GridModuleAdapter moduleAdapter = ModuleAdapterFactory.createAdapter(module, getContext(), mFocusChangeListener);
            if (moduleAdapter == null) {
                continue;
            }
            moduleAdapter.setFragment(this);
            mChannelAdapter.addCard(moduleAdapter);
            lastModuleAdapter = moduleAdapter;
        }

        if (mChannelAdapter.getItemCount() == 0) {
            showError("");
        }

        mChannelAdapter.notifyDataSetChanged();
        mModulesLoaded = true;
        mChannelList.post(new Runnable() {
            @Override
            public void run() {
                notifyPlaybackChanged(false);
            }
        });
        final GridModuleAdapter gridAdapter = lastModuleAdapter;
        updatePadding(gridAdapter);
    }

    /**
     * The ChannelAdapter serves as item helper, span lookup, offset source and adapter, so its
     * card list drives layout, widths and spacing together.
     */
    private void setupRecyclerView() {
        mLayoutManager = new AutoPlayGridLayoutManager(mActivity, 60);
        mLayoutManager.setItemHelper(mChannelAdapter);
        mChannelList.setLayoutManager(mLayoutManager);
        mChannelList.setFocusSearchOffsetEnable(true);
        // Top border hides views. Left, right and bottom act on the focused child, and left and
        // right act only when mFocusDirection is not "H" and the list itself is not focused. Every
        // callback returns true.
        mChannelList.setBorderListener(new BorderListener() {

            @Override
            public boolean onLeftBorder() {
                if (!"H".equals(mFocusDirection) && !mChannelList.isFocused()) {
                    View focusView = mChannelList.findFocus();
                    showViews(new View[]{ focusView });
                }
                return true;
            }

            @Override
            public boolean onTopBorder() {
                hideViews();
                return true;
            }

            @Override
            public boolean onRightBorder() {
                if (!"H".equals(mFocusDirection) && !mChannelList.isFocused()) {
                    View focusView = mChannelList.findFocus();
                    focusViews(new View[]{ focusView });
                }
                return true;
            }

            @Override
            public boolean onBottomBorder() {
                // When the list itself holds focus there is no focused child to act on.
                if (mChannelList.isFocused()) {
                    return true;
                }
                View focusView = mChannelList.findFocus();
                enableViews(focusView);
                return true;
            }
        }, true, false);
        mChannelList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step pauses card playback until the list settles again.
                notifyPlaybackChanged(true);
                if (!"H".equals(mFocusDirection) && mChannelList != null && GlobalConfig.getDebugMode() && dy == 0) {
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Resumes playback once scrolling stops, pairing with the pause on each scroll
                // step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyPlaybackChanged(false);
                }
            }

        });
        mChannelList.addItemDecoration(new ItemOffsetDecoration(mChannelAdapter));

        mLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(mChannelAdapter));
        mChannelList.setAdapter(mChannelAdapter);
    }

    /**
     * The playback callback is handed to the player on each focus gain; the focus listener is
     * passed to module adapters in showModules.
     */
    private void initListeners() {
        mPlayListener = new PlaybackCallback() {
            @Override
            public void onPlayStart() {
                if (mChannelList != null) {
                    View focusView = mChannelList.findFocus();
                    if (focusView instanceof AutoPlayFlashItemView) {
                        ((AutoPlayFlashItemView) focusView).startIndicator();
                    }
                }
            }

            @Override
            public void onFirstFrame() {
                Logger.info(TAG, "onFirstFrame");
                // Play state starts only once a first frame appears while the player is still
                // playing, so moving past an item before its video shows leaves the list in place.
                if (mPlayerController.isPlaying()) {
                    enterPlayState();
                }
            }

            @Override
            public void onPlayStop() {
                exitPlayState();
            }

        };

        mFocusChangeListener = new AutoPlayBaseAdapter.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus, ChannelVideoModel data2) {
                Logger.info(TAG, "onItemFocusChanged, hasFocus:" + hasFocus + ",Name:" + data2.getName());
                if (hasFocus) {
                    mPlayerController.startPlayer(mPlayListener, data2);
                    ChannelVideoHelper.JumpTarget target = ChannelVideoHelper.buildJumpTarget(data2);
                    if (target != null) {
                        loadVideoInfo(target);
                    } else {
                        setDetailVisible(false);
                    }
                    scheduleBackgroundUpdate(data2);
                } else {
                    mPlayerController.stopPlayer(false);
                    if (mIsPlayState) {
                        exitPlayState();
                    }
                }
            }
        };
    }

    /**
     * The first focused item changes the background at once; later ones go through the delayed
     * update.
     */
    private boolean mIsFirstFocus = true;
    /**
     * Each request takes the next id, and its callback drops the reply unless the id is still the
     * latest. Example: focusing A issues id 1, then B issues id 2; A's late reply sees 1 != 2 and
     * is ignored.
     */
    private int mVideoInfoRequestId = 0;

    private void loadVideoInfo(ChannelVideoHelper.JumpTarget target) {
        // Hides the panel first so the previous item's metadata does not stay visible while the
        // request runs; on error it stays hidden.
        setDetailVisible(false);
        final int requestId = ++mVideoInfoRequestId;
        VideoInfoParameter videoInfoRequest = new VideoInfoParameter(VodParamUtils.parseId(target.getChildId()),
                VodParamUtils.parseId(target.getJumpId()), VodParamUtils.parseId(target.getExtraId()), -1);
        VideoInfoTask infoLoader = new VideoInfoTask(new VideoInfoCallback() {
            @Override
            public void onVideoInfo(VideoInfoDataModel vodInfo) {
                if (requestId != mVideoInfoRequestId) {
                    return;
                }
                bindVideoInfo(vodInfo);
            }

            @Override
            public void onError(ErrorObject error, ServerErrorObject serverError) {
                Logger.error(TAG, "loadVideoInfo failed.");
            }
        }, videoInfoRequest);
        infoLoader.execute();
    }

    /**
     * Debounces background changes: each later call removes every pending task on mHandler and
     * posts a new one 500 ms out. Example: moving focus across three items 200 ms apart runs only
     * the third item's update, 500 ms after the last move.
     */
    private void scheduleBackgroundUpdate(final ChannelVideoModel data2) {
        if (mIsFirstFocus) {
            updateBackground(data2);
            mIsFirstFocus = false;
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateBackground(data2);
            }
        }, 500);
    }

    /**
     * The previous URL comes from the image view's tag, or the channel background before any tag
     * exists. Any running fade is cancelled, and the tag is set to the new URL before the
     * comparison so the next call compares against it. A repeated non-empty URL starts no new
     * fade; an empty URL always starts one.
     */
    private void updateBackground(final ChannelVideoModel data2) {
        String currentUrl = (String) mBgImageView.getTag();
        if (currentUrl == null) {
            currentUrl = mCurrentImageBgUrl;
        }
        if (mImageBackgroundLoader != null) {
            mImageBackgroundLoader.cancel();
        }
        String url = data2.getOttImgUrl();
        mBgImageView.setTag(url);
        if (TextUtils.equals(currentUrl, url) && !StringUtils2.isEmpty(url)) {
            return;
        }
        mImageBackgroundLoader = new FadeInDrawableTool(mActivity, url, mCurrentImageBgUrl, mBgImageView);
        mImageBackgroundLoader.startFadeIn();
    }

    /**
     * The title is set INVISIBLE when empty so it keeps its space, while the other empty fields
     * collapse with GONE; the panel then fades in.
     */
    private void bindVideoInfo(VideoInfoDataModel vodInfo) {
        Logger.debug(TAG, "updateInfo:" + vodInfo);
        ChannelVideoHelper.VideoDisplayInfo metaData = ChannelVideoHelper.parseVideoInfo(vodInfo);
        setTextOrHide(metaData.getTitle(), mTitleTxt, false);
        setTextOrHide(metaData.getSummary(), mTagsTxt, true);
        setTextOrHide(metaData.getDirector(), mDirectorTxt, true);
        setTextOrHide(metaData.getActor(), mActorsTxt, true);
        setTextOrHide(metaData.getIntro(), mIntroTxt, true);
        setDetailVisible(true);
    }

    /**
     * An empty color leaves the layout colors. The title gets the parsed color, and the other
     * fields get the same RGB at alpha 240 of 255. Example: 0xFF336699 gives 0xF0336699.
     */
    private void applyTextColor(String fontColor) {
        if (StringUtils2.isEmpty(fontColor)) {
            return;
        }
        int color = ChannelUtils.parseColorOrDefault(fontColor);
        mTitleTxt.setTextColor(color);
        int otherColor = Color.argb(240, Color.red(color), Color.green(color), Color.blue(color));
        mTagsTxt.setTextColor(otherColor);
        mDirectorTxt.setTextColor(otherColor);
        mActorsTxt.setTextColor(otherColor);
        mIntroTxt.setTextColor(otherColor);
    }

    /**
     * Horizontal modules get the horizontal bottom padding; every other adapter type gets the
     * vertical one. The other three paddings are kept.
     */
    private void updatePadding(GridModuleAdapter adapter) {
        if (adapter == null) {
            return;
        }
        int bottomPadding;
        if (adapter instanceof AutoPlayHorizontalAdapter) {
            bottomPadding = ViewHelper2.getScaledDimenByHeight(mActivity, R.dimen.channel_page_channel_list_hor_padding_bottom);
        } else {
            bottomPadding = ViewHelper2.getScaledDimenByHeight(mActivity, R.dimen.channel_page_channel_list_ver_padding_bottom);
        }
        mChannelList.setPadding(mChannelList.getPaddingLeft(), mChannelList.getPaddingTop(), mChannelList.getPaddingRight(), bottomPadding);
    }

    /**
     * The gone flag picks whether an empty field collapses (GONE) or keeps its space (INVISIBLE).
     */
    private void setTextOrHide(String text, TextView textView, boolean gone) {
        if (StringUtils2.isEmpty(text)) {
            textView.setVisibility(gone ? View.GONE : View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * One animator serves both directions: rate = fraction when entering play state and 1 -
     * fraction when leaving. Example: a 100 px list offset at fraction 0.25 moves the list 25 px
     * down with metadata alpha 0.75 when entering, and sets a 75 px target when leaving.
     */
    private void initAnimators() {
        ValueAnimator.AnimatorUpdateListener detailUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rate;
                if (!mIsPlayState) {
                    rate = 1f - animation.getAnimatedFraction();
                } else {
                    rate = animation.getAnimatedFraction();
                }
                int listOffset = mIsHorizontal ? mListOffsetHor : mListOffsetVer;
                View content;

                content = mChannelList;
                // The translation only moves in the current direction, so a cancelled and
                // restarted run does not jump back to its start.
                setViewTranslationY(content, listOffset * rate, mIsPlayState);

                content = mChannelList.getFocusedChild();
                if (content != null) {
                    // The focused card rises by the item offset while the list drops; when
                    // leaving, it returns to 0 at once instead of easing back.
                    if (mIsPlayState) {
                        int itemOffset = mIsHorizontal ? mItemOffsetHor : mItemOffsetVer;
                        content.setTranslationY(-itemOffset * rate);
                    } else {
                        content.setTranslationY(0);
                    }
                }

                // Metadata alpha is written directly here, not monotonically, while the metadata
                // fade also writes it, so the later of the two writes in a frame wins.
                mMetaDataLl.setAlpha(1 - rate);

                content = mBottomShadow;
                setViewAlpha(content, rate, mIsPlayState);
            }
        };
        Animator.AnimatorListener listenerAdapter = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                View view = mChannelList.getFocusedChild();
                if (view != null) {
                    int position = mChannelList.getChildAdapterPosition(view);
                    if (position >= 0) {
                        int viewType = mChannelAdapter.getItemViewType(position);
                        // 1003 is the horizontal item view type
                        mIsHorizontal = viewType == 1003;
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.debug(TAG, "onAnimationEnd, mIsPlayState:" + mIsPlayState);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Logger.debug(TAG, "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        // Both animators run 0 to 1 over 400 ms; the direction is applied in their update
        // listeners.
        mPlayStateAnimator = ValueAnimator.ofFloat(0, 1);
        mPlayStateAnimator.setDuration(400);
        mPlayStateAnimator.addListener(listenerAdapter);
        mPlayStateAnimator.addUpdateListener(detailUpdateListener);

        mMetaDataAnimator = ValueAnimator.ofFloat(0, 1);
        mMetaDataAnimator.setDuration(400);
        // Fades toward the requested visibility through the monotonic setViewAlpha, so a restart
        // continues from the current alpha. Example: hiding from 0.6 restarts with target 0.9 at
        // fraction 0.1, which leaves 0.6 until the target drops below it.
        mMetaDataAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = animation.getAnimatedFraction();
                float metaDataAlpha = alpha;
                if (!mIsMetaDataVisible) {
                    metaDataAlpha = 1f - alpha;
                }
                setViewAlpha(mMetaDataLl, metaDataAlpha, mIsMetaDataVisible);
            }
        });
    }

    /**
     * Removing the update listeners keeps a cancelled or later frame from touching views after
     * destruction.
     */
    private void cancelAnimators() {
        mPlayStateAnimator.cancel();
        mPlayStateAnimator.removeAllUpdateListeners();
        mMetaDataAnimator.cancel();
        mMetaDataAnimator.removeAllUpdateListeners();
    }


    /**
     * Cancel then start restarts the run from fraction 0; auto-play is enabled on the layout
     * manager for play state.
     */
    private void enterPlayState() {
        mPlayStateAnimator.cancel();
        mPlayStateAnimator.start();
        mIsPlayState = true;
        mLayoutManager.setAutoPlayEnabled(true);
        Logger.info(TAG, "enterPlayState");
    }

    /**
     * Also stops the focused card's indicator that onPlayStart began, and disables auto-play on
     * the layout manager.
     */
    private void exitPlayState() {
        mPlayStateAnimator.cancel();
        mPlayStateAnimator.start();
        mIsPlayState = false;
        mLayoutManager.setAutoPlayEnabled(false);
        View view = mChannelList.findFocus();
        if (view instanceof AutoPlayFlashItemView) {
            ((AutoPlayFlashItemView) view).stopIndicator();
        }
        Logger.info(TAG, "exitPlayState");
    }

    /**
     * Restarts the metadata fade toward the given visibility from whatever alpha the panel has
     * now.
     */
    private void setDetailVisible(boolean visibility) {
        mIsMetaDataVisible = visibility;
        mMetaDataAnimator.cancel();
        mMetaDataAnimator.start();
    }

    /**
     * Alpha only rises when increase is set and otherwise only falls. Example: at 0.5 with
     * increase, a target of 0.3 leaves it at 0.5.
     */
    private void setViewAlpha(View view, float alpha, boolean increase) {
        if (view == null) {
            return;
        }
        if (increase) {
            if (view.getAlpha() < alpha) {
                view.setAlpha(alpha);
            }
        } else {
            if (view.getAlpha() > alpha) {
                view.setAlpha(alpha);
            }
        }
    }

    /**
     * Same one-way rule for translation: movingDown only lets it grow, otherwise it only shrinks.
     */
    private void setViewTranslationY(View view, float ty, boolean movingDown) {
        if (view == null) {
            return;
        }
        if (movingDown) {
            if (view.getTranslationY() < ty) {
                view.setTranslationY(ty);
            }
        } else {
            if (view.getTranslationY() > ty) {
                view.setTranslationY(ty);
            }
        }
    }

    /**
     * Returns before createContentView has set the error view or when data is null. An empty
     * module list shows the error view without a message and leaves the list as it is. Otherwise
     * modules are replaced and shown, the channel background fades in from an empty previous URL,
     * and the font color is applied.
     */
    @Override
    public void onCacheDataFine(ChannelDataModel channelDataModel, boolean isBuildCache) {
        notifyPageHide();
        if (mErrorView == null || channelDataModel == null) {
            return;
        }
        List<ChannelModuleListBean> moduleListBeans = channelDataModel.getModuleList();

        mErrorView.setVisibility(View.GONE);
        if (moduleListBeans == null || moduleListBeans.size() <= 0) {
            mErrorView.setVisibility(View.VISIBLE);
            mModulesLoaded = true;
            return;
        }
        mModules.clear();
        mModules.addAll(moduleListBeans);
        mTabInfoLoaded = true;
        showModules();

        mCurrentImageBgUrl = channelDataModel.getBgImgUrl();
        if (StringUtils2.isNotEmpty(mCurrentImageBgUrl)) {
            mImageBackgroundLoader = new FadeInDrawableTool(mActivity, "", mCurrentImageBgUrl, mBgImageView);
            mImageBackgroundLoader.startFadeIn();
        }
        applyTextColor(channelDataModel.getFontColor());
    }

    @Override
    public void onServerDataFine(ChannelDataModel channelDataModel, boolean isBuildCache) {
        // The fetch hands its data (the server's, or its memory's) here: the page shows it.
        onCacheDataFine(channelDataModel, isBuildCache);
    }

    @Override
    public void onDataError(String errorMessage) {
        showError(errorMessage);
    }

    @Override
    public void onStartLoading() {
    }

    @Override
    public void initData() {
    }

    // 通知播放状态改变
    private void notifyPlaybackChanged(boolean pause) {
        // Pauses or resumes the presenter: paused on every scroll step, resumed when scrolling
        // goes idle and after modules are first shown.
        if (mChannelAdapter != null && mChannelAdapter.getPresenter() != null) {
            mChannelAdapter.getPresenter().setPaused(pause);
        }
    }

}

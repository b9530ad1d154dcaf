/*
 * Runs a TV screen that plays short videos from one of three sources: a theme with sub-topics, one
 * uploader's list, or the user's liked list. It switches between a windowed layout, with a
 * vertical chooser beside a small player, and a full-screen layout, with a horizontal chooser and
 * a pop menu. Jump parameters read in initListener pick the source and start the presenter
 * requests. The presenter's callbacks then feed both the active chooser (mVideoListHolder) and the
 * player recycler. Focus changes in the recycler come back through the listener set in initData,
 * which loads the video into the one shared InstantVideoView. Incoming lists are checked against
 * dataRequestId, subTopicId and mCurrentChildThemeInfo, and reports are timed from
 * mLastResumeTime.
 */
package com.cyvenor.tv.ott.instantvideo.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.config.InstantVideoConfig;
import com.cyvenor.tv.ott.instantvideo.contract.PlayerContract;
import com.cyvenor.tv.ott.instantvideo.contract.ThemeContract;
import com.cyvenor.tv.ott.instantvideo.base.BaseMVPActivity;
import com.cyvenor.tv.ott.instantvideo.presenter.InstantVideoPlayerOpPresenter;
import com.cyvenor.tv.ott.instantvideo.presenter.InstantVideoPresenter;
import com.cyvenor.tv.ott.instantvideo.entity.InstantListRecoverData;
import com.cyvenor.tv.ott.instantvideo.entity.InstantThemeInfo;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoInfo;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoListInfo;
import com.cyvenor.tv.ott.instantvideo.entity.UPDetailModel;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantChildThemeInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerRecommendInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerUploaderInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantListInnerVideoInfo;
import com.cyvenor.tv.ott.instantvideo.player.InstantPlayerPresent;
import com.cyvenor.tv.ott.instantvideo.player.InstantVideoView;
import com.cyvenor.tv.ott.instantvideo.ui.InstantVideoLoadingView;
import com.cyvenor.tv.ott.instantvideo.ui.widget.InstantPlayerParentLayout;
import com.cyvenor.tv.ott.instantvideo.ui.widget.InstantPopMenu;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.BaseMultiLinkChooseView;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.HorMultiLinkChooseView;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.VerMultiLinkChooseView;
import com.cyvenor.tv.ott.instantvideo.ui.widget.player.InstantVideoPlayerRecyclerView;
import com.cyvenor.tv.sdk.ad.util.AdUrlUtil;
import com.cyvenor.tv.sdk.burrow.tvapp.params.InstantVideoJumpParams;
import com.cyvenor.tv.sdk.error.ErrorDialogHelper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;
import java.util.UUID;

public class InstantVideoActivity extends BaseMVPActivity implements ThemeContract.ThemeView, BaseMultiLinkChooseView.OnListOpListener {
    private static final String TAG = "InstantVideoActivity";
    /**
     * Loads theme details, uploader details and video lists, and sends exposure and play reports.
     * Created in initBeforeLayout; most calls check it for null.
     */
    private InstantVideoPresenter videoPresenter;
    private InstantVideoLoadingView mInstantHomeLoadingView;
    private ViewGroup content_container;
    private ScaleTextView mInstantHomeTitle; // title
    private ScaleTextView mInstantHomeDes; // description
    private ScaleFrameLayout mInstantHomeContent; // wrap
    private ViewGroup mInstantHomeEmpty; // empty
    private InstantVideoPlayerRecyclerView mPlayerRecycler;
    /**
     * Whichever chooser is active: the vertical one after exitFullScreen and the horizontal one
     * after bindHorizontalLinkChooser. List data and load status always go through this field, so
     * a reply reaches the chooser for the current layout.
     */
    private BaseMultiLinkChooseView mVideoListHolder;
    private InstantVideoView mInstantVideoView;
    private InstantPlayerParentLayout mPlayerParent;
    private InstantPlayerPresent mInstantPlayer;
    private InstantVideoPlayerOpPresenter interactionPresenter;
    private InstantPopMenu mInstantPopMenu;
    private VerMultiLinkChooseView mVerMultiLinkChooseView;
    private HorMultiLinkChooseView mHorMultiLinkChooseView;

    /**
     * The six dimensions below are scaled once in initView. exitFullScreen uses them to place the
     * windowed player, and createVerticalLinkChooser uses them to place the vertical list.
     */
    private int mVideoParentLeftMargin;
    private int mVideoParentRightMargin;
    private int mVideoParentTopMargin;
    private int mVideoParentWidth;
    private int mVideoParentHeight;
    private int mVideoParentContentWidth;
    /**
     * Start of the current timing span for play reports. It is set on each resume and again after
     * every layout switch once the first list has arrived.
     */
    private long mLastResumeTime;

    /**
     * Stays true until the first video list is handled in onGetVideoList. While true, the default
     * sub-topic and video from the jump parameters are chosen, and the layout-switch reports are
     * skipped.
     */
    private boolean isFirstAttach = true;
    private boolean isFullScreen = false;
    /**
     * Set when full screen is entered from a jump, or when focus moves to a new video in full
     * screen. exitFullScreen clears it and uses it to re-sync the vertical chooser with the
     * player's current list.
     */
    private boolean mFullScreenFromMini = false;
    private InstantChildThemeInfo mCurrentChildThemeInfo;
    private InstantThemeInfo mCurThemeInfo;
    /**
     * Later changed to the sub-topic whose videos are actually in the player. It can differ from
     * mCurrentChildThemeInfo, which follows the title highlighted in the chooser.
     */
    private String subTopicId;//参数进来的小主题ID
    private String uploaderId;//参数进来的博主ID
    private String videoId;//参数进来的视频Id
    /**
     * Regenerated as a random UUID on each enter or exit of full screen. In theme mode, list
     * replies that carry a different non-empty request id are dropped.
     */
    private String dataRequestId;
    /**
     * Becomes true when playback starts and false when a new video is loaded. enterFullScreen
     * shows the pop menu only when it is true.
     */
    private boolean mHasHiddenPopMenu = false;
    /**
     * True until the first windowed-page report is sent; isSplayReport does the same for the
     * full-screen page. Each flag is passed to the report calls and then cleared after the first
     * layout switch.
     */
    private boolean isHomeReport = true;
    private boolean isSplayReport = true;

    @Override
    public void showLoading() {
        super.showLoading();
        mInstantHomeLoadingView.setVisibility(View.VISIBLE);
        mInstantHomeContent.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mInstantHomeLoadingView.setVisibility(View.GONE);
        mInstantHomeContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        mInstantHomeLoadingView.setVisibility(View.GONE);
        mInstantHomeContent.setVisibility(View.GONE);
        mInstantHomeEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetThemeInfo(final InstantThemeInfo info) {
        if (info == null) {
            showEmpty();
            return;
        }
        this.mCurThemeInfo = info;
        // Writes this theme's extend field and sub-topic flag into the shared InstantVideoConfig
        // singleton before the config checks below are read.
        this.applyThemeConfig(info);

        if (!InstantVideoConfig.getInstance().isChildThemeEnabled()) {
            if (mVerMultiLinkChooseView != null) {
                mVerMultiLinkChooseView.hideChildTheme();
            }

            if (mHorMultiLinkChooseView != null) {
                mHorMultiLinkChooseView.hideChildTheme();
            }
        }

        if (!InstantVideoConfig.getInstance().isItemPostEnabled()) {
            if (mHorMultiLinkChooseView != null) {
                mHorMultiLinkChooseView.hideItemPost();
            }
        }

        // The pop menu and both choosers receive the topic id for their own click and exposure
        // reports. A chooser that does not exist yet is skipped; createHorizontalLinkChooser sets
        // the id itself on creation.
        if (mInstantPopMenu != null) {
            mInstantPopMenu.setThemeId(mCurThemeInfo.getTopicId());
            refreshPopMenuIcons();
        }

        if (mVerMultiLinkChooseView != null) {
            mVerMultiLinkChooseView.setReportExtId(mCurThemeInfo.getTopicId());
        }

        if (mHorMultiLinkChooseView != null) {
            mHorMultiLinkChooseView.setReportExtId(mCurThemeInfo.getTopicId());
        }

        if (!StringUtils2.isEmpty(info.getTitle())) {
            mInstantHomeTitle.setText(info.getTitle());
        }
        //描述信息
        if (!StringUtils2.isEmpty(info.getSubTitle())) {
            mInstantHomeDes.setText(info.getSubTitle());
        }

        //背景图
        if (!StringUtils2.isEmpty(info.getBackgroundImage())) {
            // The background loads asynchronously. A null bitmap leaves the current background in
            // place.
            ImageLoader2.getInstance().loadBitmapCallback(InstantVideoActivity.this, info.getBackgroundImage(),
                    new ResultCallback<Bitmap>() {
                        @Override
                        public void onResult(Bitmap bitmap) {
                            if (bitmap != null) {
                                ViewHelper2.setBackground(content_container, new BitmapDrawable(bitmap));
                            }
                        }
                    });
        }

        if (info.getSubTopics() != null && info.getSubTopics().size() > 0) {
            // The first sub-topic is selected by default. Only on the first attach, and only when
            // the jump supplied a sub-topic id, does findSubTopicIndex search for it; later theme
            // loads always start at index 0.
            int defaultClickIndex = 0;

            if (videoPresenter != null && isFirstAttach && !StringUtils2.isEmpty(subTopicId)) {
                defaultClickIndex = videoPresenter.findSubTopicIndex(info.getSubTopics(), subTopicId);
            }

            mVideoListHolder.uploadTitleData(info.getSubTopics(), defaultClickIndex, videoId, isFullScreen);
        }

        // Passes the topic id to the player recycler as well as to the choosers.
        mPlayerRecycler.setThemeId(info.getTopicId());
    }

    @Override
    public void onGetDetailFail(String errorCode, String errorMgsg, String url) {
        //当前主题加载失败
        showErrorDialog(errorCode, errorMgsg, url);
    }

    @Override
    public void onGetVideoList(InstantVideoListInfo listInfo, int index, String requestId, boolean alwaysReport) {
        Logger.info(TAG, "in activity on get Video list state = " + index);
        if (mVideoListHolder != null) {
            // The load status is reset before any early return, so the chooser's loading state
            // ends even when the reply is null or dropped.
            mVideoListHolder.setLoadStatus(0);
        }
        if (listInfo == null) {
            return;
        }

        if (InstantVideoConfig.getInstance().isThemeMode()) {
            // Stale replies are filtered out. A reply tagged with an older dataRequestId, from
            // before the last layout switch, is ignored, while an empty request id passes.
            if (!StringUtils2.isEmpty(requestId) && !requestId.equals(dataRequestId)) {
                Logger.info(TAG, "video list is not belong to this process ");
                return;
            }

            // A reply for a sub-topic other than the one selected in the chooser is also dropped.
            // For example, if the user moves from sub-topic A to B before A's list arrives, A's
            // list is discarded.
            if (mCurrentChildThemeInfo == null || !mCurrentChildThemeInfo.getSubTopicId().equals(listInfo.getSubTopicId())) {
                Logger.info(TAG, "video list is not belong to this child theme ");
                return;
            }
        }


        switch (index) {
            case 0:
                if (mVideoListHolder != null) {
                    mVideoListHolder.uploadVideoListData(listInfo, alwaysReport);
                }
                updatePlayerList(listInfo, alwaysReport);
                break;
            case 1:
                if (mVideoListHolder != null) {
                    mVideoListHolder.addVideoListData(listInfo, true, alwaysReport);
                }
                addVideoListToPlayer(listInfo, true, alwaysReport);
                break;
            case 2:
                if (mVideoListHolder != null) {
                    mVideoListHolder.addVideoListData(listInfo, false, alwaysReport);
                }
                addVideoListToPlayer(listInfo, false, alwaysReport);
                break;
        }

        // On the first list only, the default video is picked and started, and subTopicId is set
        // to this list's sub-topic. From then on the player is tied to that sub-topic.
        if (isFirstAttach) {
            isFirstAttach = false;
            //处理首次刷新
            //取出要播放的视频
            int defaultPlayIndex = 0;
            if (!StringUtils2.isEmpty(videoId)) {
                // findPartIndex locates the jump's video id in this list; without a video id,
                // playback starts at index 0.
                defaultPlayIndex = videoPresenter.findPartIndex(listInfo.getVideoList(), videoId);
            }
            if (mVideoListHolder != null) {
                mVideoListHolder.selectDefaultVideoItem(defaultPlayIndex);
            }

            subTopicId = listInfo.getSubTopicId();
            // Starts the default video. Focus is requested only when the list actually holds
            // videos.
            mPlayerRecycler.toPlayDefaultPost(defaultPlayIndex);

            //请求焦点
            if (listInfo.getVideoList() != null && listInfo.getVideoList().size() > 0) {
                mPlayerRecycler.tryFocusDefaultItem();
            }
        }
    }

    @Override
    public void onGetListFail(String subTopic, int index, String code, String msg, String url) {
        if (mVideoListHolder != null) {
            if (index == 0) {
                if (InstantVideoConfig.getInstance().isThemeMode()) {
                    if (mCurrentChildThemeInfo == null || !mCurrentChildThemeInfo.getSubTopicId().equals(subTopic)) {
                        Logger.info(TAG, "video list is not belong to this child theme ");
                        return;
                    }
                    mVideoListHolder.clearVideoList();
                } else {
                    showErrorDialog(code, msg, url);
                }
            }
            mVideoListHolder.setLoadStatus(0);
        }

    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void onGetUpDetail(UPDetailModel mUpDetailModel) {
        if (mUpDetailModel != null && InstantVideoConfig.getInstance().getArtistType() == 1) {
            if (mVideoListHolder != null) {
                mVideoListHolder.setReportExtId(mUpDetailModel.getArtistId());
                mVideoListHolder.upLoadUploaderNameToTitle(mUpDetailModel.getNickName());
            }
        }
    }

    @Override
    public void onTitleListSelect(int position, String extData) {
        if (mCurThemeInfo == null || position < 0) {
            return;
        }

        List<InstantChildThemeInfo> childThemeList = mCurThemeInfo.getSubTopics();
        if (childThemeList == null || childThemeList.size() < position) {
            return;
        }
        mCurrentChildThemeInfo = childThemeList.get(position); //当前选择的baby
        if (videoPresenter != null) {
            videoPresenter.loadVideoList(dataRequestId, mCurThemeInfo.getTopicId(), mCurrentChildThemeInfo.getSubTopicId(),
                    mCurrentChildThemeInfo.getSubType(), extData, 0, 0);
        }
    }

    @Override
    public void onVideoItemClick(int position, List<InstantListInnerVideoInfo> data, int[] recoverData,
                                 boolean hasPrev, boolean hasNext) {
        if (mPlayerRecycler == null || data == null || data.size() < position || data.get(position) == null) {
            return;
        }
        if (mPlayerParent != null) {
            mPlayerParent.onPlayEnd();
        }
        if (InstantVideoConfig.getInstance().isThemeMode()) {
            if (mCurrentChildThemeInfo != null) {
                boolean currentSelectInPlayChild = mCurrentChildThemeInfo.getSubTopicId().equals(subTopicId);
                if (!currentSelectInPlayChild) {
                    subTopicId = mCurrentChildThemeInfo.getSubTopicId();
                    // subTopicId is updated first, so the player is now tied to the selected
                    // sub-topic and later pages are accepted by addVideoListToPlayer.
                    mPlayerRecycler.updateDataList(mCurrentChildThemeInfo, data, recoverData, hasPrev, hasNext, position);
                } else {
                    mPlayerRecycler.selectVideoItem(position);
                }
            } else {
                mPlayerRecycler.selectVideoItem(position);
            }
        } else {
            mPlayerRecycler.selectVideoItem(position);
        }
        // In full screen, hides the horizontal chooser after a pick and brings the pop menu back.
        hideHorizontalLinkChooser();
    }

    @Override
    public void requestCurrentPlayList(int parentIndex) {
        if (mPlayerRecycler != null && mCurThemeInfo != null) {
            List<InstantChildThemeInfo> childThemeList = mCurThemeInfo.getSubTopics();
            if (childThemeList != null && childThemeList.size() > parentIndex) {
                mCurrentChildThemeInfo = childThemeList.get(parentIndex); //当前选择的baby
                mVideoListHolder.recoverVideoListData(mPlayerRecycler.getCurrentData(), mPlayerRecycler.getCurrentPlayVideoUuid());
            }
        }
    }

    @Override
    public void onVideoListLoadNext(int nextIndex) {
        if (videoPresenter != null) {
            if (InstantVideoConfig.getInstance().isThemeMode() && mCurrentChildThemeInfo != null && mCurThemeInfo != null) {
                videoPresenter.loadVideoList(dataRequestId, mCurThemeInfo.getTopicId(), mCurrentChildThemeInfo.getSubTopicId(),
                        mCurrentChildThemeInfo.getSubType(), "", nextIndex, 1);
            } else if (InstantVideoConfig.getInstance().isUploaderMode() && !StringUtils2.isEmpty(uploaderId)) {
                videoPresenter.loadVideoList(dataRequestId, uploaderId, "", "", "", nextIndex, 1);
            } else if (InstantVideoConfig.getInstance().isPraiseMode()) {
                videoPresenter.loadVideoList(dataRequestId, "", "", "", "", -1, 1);
            }
        } else if (mVideoListHolder != null) {
            mVideoListHolder.setLoadStatus(0);
        }
    }

    @Override
    public void onVideoListLoadLast(int position) {
        if (videoPresenter != null) {
            if (InstantVideoConfig.getInstance().isThemeMode() && mCurrentChildThemeInfo != null && mCurThemeInfo != null) {
                videoPresenter.loadVideoList(dataRequestId, mCurThemeInfo.getTopicId(), mCurrentChildThemeInfo.getSubTopicId(), mCurrentChildThemeInfo.getSubType(), "", position, 2);
            } else if (InstantVideoConfig.getInstance().isUploaderMode() && !StringUtils2.isEmpty(uploaderId)) {
                videoPresenter.loadVideoList(dataRequestId, uploaderId, "", "", "", position, 2);
            } else if (InstantVideoConfig.getInstance().isPraiseMode()) {
                videoPresenter.loadVideoList(dataRequestId, "", "", "", "", -1, 2);
            }
        } else if (mVideoListHolder != null) {
            mVideoListHolder.setLoadStatus(0);
        }
    }

    @Override
    public void onRightBorder() {
        if (mPlayerRecycler != null) {
            mPlayerRecycler.jumpToYou();
        }
    }

    @Override
    public void onEndBorder() {
    }

    @Override
    public void onEnterFull() {
        if (!isFullScreen) {
            enterFullScreen();
        }
    }

    @Override
    public void onStartBorder() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        mLastResumeTime = TimeUtils2.getCurrentTime2();

        InstantVideoJumpParams jumpParam = getJumpParams(InstantVideoJumpParams.class);
        if (jumpParam != null) {
            InstantVideoConfig.getInstance().setJumpRoot(jumpParam.getJumpRoot());
        }

        boolean reportFullScreen = false;
        String reportThemeId = "";
        if (jumpParam != null && jumpParam.getJumpRoot() == 0) {
            reportThemeId = jumpParam.getThemeId();
        }

        // isFirstResume separates the first resume from later ones. Later resumes report the
        // current layout, then reset the shared config, reload it and reapply the jump root and
        // theme values, so a changed singleton holds this screen's values again.
        if (isFirstResume) {
            if (jumpParam != null && jumpParam.getJumpRoot() == 0) {
                if (!StringUtils2.isEmpty(jumpParam.getIsFullScreen())) {
                    reportFullScreen = jumpParam.getIsFullScreen().equals("1");
                }
            } else {
                reportFullScreen = true;
            }
        } else {
            reportFullScreen = isFullScreen;

            InstantVideoConfig.getInstance().reset();
            InstantVideoConfig.getInstance().setConfig(ServerSideConfigs.getData().getInstantVideoConfig());
            if (jumpParam != null) {
                InstantVideoConfig.getInstance().setJumpRoot(jumpParam.getJumpRoot());
            }
            if (InstantVideoConfig.getInstance().isThemeMode() && mCurThemeInfo != null) {
                applyThemeConfig(mCurThemeInfo);
            }
        }

        if (videoPresenter != null) {
            videoPresenter.setThemeSource(reportFullScreen);
            String reportVideoId = "";

            // The first resume reports the video id from the jump. Later resumes report the part
            // id of the video currently in the player.
            if (isFirstResume && jumpParam != null && !StringUtils2.isEmpty(jumpParam.getVideoId())) {
                reportVideoId = jumpParam.getVideoId();
            } else if (!isFirstResume && mPlayerRecycler != null) {
                final InstantListInnerVideoInfo currentPlayVideo = mPlayerRecycler.getCurrentVideoInfo();
                if (currentPlayVideo != null) {
                    reportVideoId = currentPlayVideo.getPartId();
                }
            }

            // The first-report flag for the page being exposed is passed along: isHomeReport in
            // full screen and isSplayReport when windowed.
            if (reportFullScreen) {
                videoPresenter.reportExposure(reportThemeId, DeviceInfoManager2.getInstance().getDeviceModel(), reportVideoId, isHomeReport);
            } else {
                videoPresenter.reportExposure(reportThemeId, DeviceInfoManager2.getInstance().getDeviceModel(), reportVideoId, isSplayReport);
            }
        }

        if (mInstantVideoView != null) {
            mInstantVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        if (isFullScreen) {
            builder.withDeviceId("theme_splay");
        } else {
            builder.withDeviceId("theme_home");
        }
        if (mPlayerRecycler != null) {
            InstantListInnerVideoInfo currentPlayVideo = mPlayerRecycler.getCurrentVideoInfo();
            builder.withDeviceModel(currentPlayVideo != null ? currentPlayVideo.getPartId() : "");
        }
        setDeviceInfo(builder.build());

        String reportThemeId = "";
        if (mCurThemeInfo != null) {
            reportThemeId = mCurThemeInfo.getTopicId();
        }

        if (videoPresenter != null) {
            videoPresenter.reportPlayEvent(reportThemeId, DeviceInfoManager2.getInstance().getDeviceModel(), DeviceInfoManager2.getInstance().getDeviceModel(),
                    TimeUtils2.getCurrentTime2() - mLastResumeTime, isFullScreen ? "theme_splay" : "theme_home", isFirstResume);
        }

        if (mInstantVideoView != null) {
            mInstantVideoView.pause();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.instant_video_activity_instant_video;
    }

    @Override
    protected void initView() {
        mVideoParentLeftMargin = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_home_content_left));
        mVideoParentContentWidth = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_home_left_content_width));
        mVideoParentRightMargin = ScaleManager.getInstance()
                .scaleWidth(getResources().getDimensionPixelSize(R.dimen.instant_video_player_margin_right));

        mVideoParentWidth = ScaleManager.getInstance().scaleWidth(
                getResources().getDimensionPixelSize(R.dimen.instant_video_player_list_item_player_width));
        mVideoParentHeight = ScaleManager.getInstance().scaleHeight(
                getResources().getDimensionPixelSize(R.dimen.instant_video_player_list_item_player_height));
        mVideoParentTopMargin = ScaleManager.getInstance().scaleHeight(
                getResources().getDimensionPixelSize(R.dimen.instant_video_player_margin_top));

        mInstantHomeLoadingView = (InstantVideoLoadingView) findViewById(R.id.home_loading);
        content_container = (ViewGroup) findViewById(R.id.home_container);
        mInstantHomeTitle = (ScaleTextView) findViewById(R.id.home_title);
        mInstantHomeDes = (ScaleTextView) findViewById(R.id.home_description);
        mInstantHomeEmpty = (ViewGroup) findViewById(R.id.home_content_empty);
        mInstantHomeContent = (ScaleFrameLayout) findViewById(R.id.home_content_wrap);
        mPlayerRecycler = (InstantVideoPlayerRecyclerView) findViewById(R.id.home_player_list);
        mPlayerParent = (InstantPlayerParentLayout) findViewById(R.id.home_player_parent);

        Typeface typeface = FocusUtils.getTypeface();
        if (typeface != null) {
            mInstantHomeTitle.setTypeface(typeface);
            mInstantHomeDes.setTypeface(typeface);
        }

        initPopMenu();
        initVideoView();
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        if (isFullScreen) {
            if (mInstantPopMenu.isVisible()) {
                if (mInstantPopMenu.dispatchKeyEvent(event)) {
                    return true;
                } else if (mInstantPopMenu.isVisible() && !mInstantPopMenu.isTipMode() &&
                        event != null && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP &&
                        event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN) {
                    return super.handleKeyEvent(event);
                }
            }

            switch (event.getKeyCode()) {

                // Up and down switch to the previous or next video unless the horizontal chooser
                // is showing. They act only on ACTION_DOWN but consume the key-up too, so the base
                // handler never receives half of a press.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (mHorMultiLinkChooseView == null || mHorMultiLinkChooseView.getVisibility() != View.VISIBLE) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            mPlayerRecycler.toPlayLast();
                            mInstantVideoView.setTitleVisible(true);
                            mInstantPopMenu.alphaToSmallState();
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (mHorMultiLinkChooseView == null || mHorMultiLinkChooseView.getVisibility() != View.VISIBLE) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            mPlayerRecycler.toPlayNext();
                            mInstantVideoView.setTitleVisible(true);
                            mInstantPopMenu.alphaToSmallState();
                        }
                        return true;
                    }
                    break;
                // Left and right go to the video view unless the horizontal chooser is showing.
                // The key is then handled by the base class, so the chooser can move its focus.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mHorMultiLinkChooseView != null && mHorMultiLinkChooseView.getVisibility() == View.VISIBLE) {
                        break;
                    } else if (mInstantVideoView != null) {
                        return mInstantVideoView.dispatchKeyEvent(event);
                    }
                    break;
                // Center on a finished video replays it and hides the pop menu. Otherwise the
                // video view handles the key first.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (mHorMultiLinkChooseView != null && mHorMultiLinkChooseView.getVisibility() == View.VISIBLE) {
                        break;
                    } else if (mInstantVideoView != null) {
                        if (mInstantVideoView.isPlayCompleted()) {
                            mInstantPopMenu.show(false);
                            mInstantVideoView.replay();
                            mInstantVideoView.setTitleVisible(true);
                            return true;
                        }
                        if (mInstantVideoView.dispatchKeyEvent(event)) {
                            return true;
                        }
                    }
                    break;
                // Back hides the horizontal chooser first. Next, the video view may handle it.
                // Otherwise theme mode drops back to the windowed layout, while uploader and
                // liked-list screens, which have no windowed layout, close.
                case KeyEvent.KEYCODE_BACK:
                    if (mHorMultiLinkChooseView != null && mHorMultiLinkChooseView.getVisibility() == View.VISIBLE) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            hideHorizontalLinkChooser();
                        }
                        return true;
                    }
                    if (mInstantVideoView != null && mInstantVideoView.dispatchKeyEvent(event)) {
                        return true;
                    } else {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (InstantVideoConfig.getInstance().isThemeMode()) {
                                exitFullScreen();
                            } else {
                                finish();
                            }
                        }
                        return true;
                    }
                default:
                    break;
            }
        }
        return super.handleKeyEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mInstantVideoView != null) {
            mInstantVideoView.onActivityStop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mInstantVideoView != null) {
            mInstantVideoView.onActivityStart();
        }
    }

    /**
     * Appends or prepends a page to the player recycler. In theme mode this happens only when the
     * playing sub-topic is the selected one. Pages loaded while browsing another sub-topic update
     * only the chooser.
     */
    private void addVideoListToPlayer(InstantVideoListInfo data, boolean loadNext, boolean alwaysReport) {
        if (mPlayerRecycler != null && data != null) {
            if (InstantVideoConfig.getInstance().isThemeMode()) {
                if (StringUtils2.isEmpty(subTopicId)) {
                    return;
                }

                if (mCurrentChildThemeInfo == null || !subTopicId.equals(mCurrentChildThemeInfo.getSubTopicId())) {
                    return;
                }
            }
            if (loadNext) {
                mPlayerRecycler.addDataListByLoadNext(data, alwaysReport);
            } else {
                mPlayerRecycler.addDataListByLoadLast(data, alwaysReport);
            }
        }
    }

    /**
     * Replaces the player's list with a first page. After the first attach in theme mode, it does
     * so only when the selected sub-topic is the playing one, so browsing another sub-topic does
     * not interrupt playback.
     */
    private void updatePlayerList(InstantVideoListInfo data, boolean alwayReport) {
        if (!isFirstAttach && InstantVideoConfig.getInstance().isThemeMode()
                && (mCurrentChildThemeInfo == null || StringUtils2.isEmpty(subTopicId) ||
                !subTopicId.equals(mCurrentChildThemeInfo.getSubTopicId()))) {
            return;
        }

        if (mPlayerRecycler != null) {
            InstantChildThemeInfo childThemeInfo;
            // The recycler needs a child-theme key. Theme mode uses the selected sub-topic,
            // uploader mode a stand-alone entry keyed by the uploader id, and other modes an entry
            // keyed by TAG.
            if (InstantVideoConfig.getInstance().isThemeMode()) {
                childThemeInfo = mCurrentChildThemeInfo;
            } else if (InstantVideoConfig.getInstance().isUploaderMode()) {
                childThemeInfo = new InstantChildThemeInfo();
                childThemeInfo.setSubTopicId(uploaderId);
            } else {
                childThemeInfo = new InstantChildThemeInfo();
                childThemeInfo.setSubTopicId(TAG);
            }

            mPlayerRecycler.updateDataList(childThemeInfo, data, alwayReport);
        }
    }

    /**
     * Refills a chooser from the player's current list and playing uuid, so after a layout switch
     * it shows where playback is. The parent sub-topic list is passed only in theme mode and is
     * null otherwise.
     */
    private void recoverLinkList(boolean isVertical) {
        if (mPlayerRecycler == null) {
            Logger.warning(TAG, "cannot recover list because current list is null");
            return;
        }

        InstantListRecoverData recoverData = mPlayerRecycler.getCurrentData();
        if (recoverData == null) {
            Logger.warning(TAG, "cannot recover list because current data is null");
            return;
        }

        List<InstantChildThemeInfo> parentList = null;

        if (InstantVideoConfig.getInstance().isThemeMode()) {
            if (mCurThemeInfo == null || mCurThemeInfo.getSubTopics() == null) {
                Logger.warning(TAG, "cannot recover list because current theme data is null");
                return;
            }
            parentList = mCurThemeInfo.getSubTopics();
        }

        if (isVertical && mVerMultiLinkChooseView != null) {
            mVerMultiLinkChooseView.recoverLinkListData(parentList, subTopicId, mPlayerRecycler.getCurrentPlayVideoUuid(), recoverData);
            return;
        }

        if (!isVertical && mHorMultiLinkChooseView != null) {
            mHorMultiLinkChooseView.recoverLinkListData(parentList, subTopicId, mPlayerRecycler.getCurrentPlayVideoUuid(), recoverData);
        }
    }

    /**
     * Creates the vertical chooser once, with the scaled content width, the left margin and a top
     * offset, anchored at the start edge. exitFullScreen adds it to the layout.
     */
    private void createVerticalLinkChooser() {
        if (mVerMultiLinkChooseView == null) {
            int itemOffset = ScaleManager.getInstance()
                    .scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_video_list_item_offset));

            mVerMultiLinkChooseView = new VerMultiLinkChooseView(InstantVideoActivity.this);
            FrameLayout.LayoutParams listHolder = new FrameLayout.LayoutParams(mVideoParentContentWidth, FrameLayout.LayoutParams.MATCH_PARENT);
            listHolder.leftMargin = mVideoParentLeftMargin;
            listHolder.topMargin = itemOffset;
            listHolder.gravity = Gravity.START;
            mVerMultiLinkChooseView.setLayoutParams(listHolder);
        }
    }

    /**
     * Requires the vertical chooser to exist, since there is no null check. exitFullScreen creates
     * it first.
     */
    private void bindVerticalLinkChooser() {
        mVerMultiLinkChooseView.initListener();
        mVerMultiLinkChooseView.setOnListOpListener(InstantVideoActivity.this);
    }

    /**
     * Detaches the activity as listener and clears the load status, but leaves the view in the
     * layout. It is never removed, which is why exitFullScreen adds it only on creation.
     */
    private void unbindVerticalLinkChooser() {
        if (mVerMultiLinkChooseView != null) {
            mVerMultiLinkChooseView.setOnListOpListener(null);
            mVerMultiLinkChooseView.setLoadStatus(0);
        }
    }

    /**
     * Creates the horizontal chooser once: full width, with a scaled fixed height, pinned to the
     * bottom. In theme mode it gets the topic id for reports right away, because onGetThemeInfo
     * may already have run.
     */
    private void createHorizontalLinkChooser() {
        if (mHorMultiLinkChooseView == null) {
            int height = ScaleManager.getInstance()
                    .scaleHeight(getResources().getDimensionPixelSize(R.dimen.instant_video_home_link_hor_height));

            mHorMultiLinkChooseView = new HorMultiLinkChooseView(InstantVideoActivity.this);
            FrameLayout.LayoutParams listHolder = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            listHolder.gravity = Gravity.BOTTOM;
            mHorMultiLinkChooseView.setLayoutParams(listHolder);

            if (InstantVideoConfig.getInstance().isThemeMode() && mCurThemeInfo != null) {
                mHorMultiLinkChooseView.setReportExtId(mCurThemeInfo.getTopicId());
            }
        }
    }

    /**
     * Shows the horizontal chooser, moves focus into its video row and, only in full-screen theme
     * mode, reports its exposure.
     */
    private void showHorizontalLinkChooser() {
        if (mHorMultiLinkChooseView != null) {
            mHorMultiLinkChooseView.setVisibility(View.VISIBLE);
            mHorMultiLinkChooseView.jumpToVideoRV();
            if (isFullScreen && InstantVideoConfig.getInstance().isThemeMode()) {
                mHorMultiLinkChooseView.reportWidgetExposure(mCurThemeInfo != null ? mCurThemeInfo.getTopicId() : "");
            }
        }
    }

    /**
     * Acts only when the horizontal chooser is the active holder and is visible in full screen.
     * focusKeep is called before hiding, so focus stays with the player when the focused chooser
     * disappears; then the pop menu returns.
     */
    private void hideHorizontalLinkChooser() {
        if (isFullScreen && mVideoListHolder != null && mVideoListHolder instanceof HorMultiLinkChooseView
                && mHorMultiLinkChooseView != null && mHorMultiLinkChooseView.getVisibility() == View.VISIBLE) {
            mPlayerParent.focusKeep();
            mHorMultiLinkChooseView.setVisibility(View.GONE);
            mInstantPopMenu.show();
        }
    }

    /**
     * Makes the horizontal chooser the active holder, hidden until requested. It is added to the
     * content only when it has no parent, because exitFullScreen removes it again.
     */
    private void bindHorizontalLinkChooser() {
        mHorMultiLinkChooseView.setVisibility(View.GONE);
        mVideoListHolder = mHorMultiLinkChooseView;
        if (mHorMultiLinkChooseView.getParent() == null) {
            mInstantHomeContent.addView(mHorMultiLinkChooseView);
        }
        mHorMultiLinkChooseView.initListener();
        mHorMultiLinkChooseView.setOnListOpListener(InstantVideoActivity.this);
    }

    private void unbindHorizontalLinkChooser() {
        if (mHorMultiLinkChooseView != null) {
            mInstantHomeContent.removeView(mHorMultiLinkChooseView);
            mHorMultiLinkChooseView.setOnListOpListener(null);
            mHorMultiLinkChooseView.setLoadStatus(0);
        }
    }

    private void initPopMenu() {
        // Builds the pop menu once. inflate with attachToRoot true returns mInstantHomeContent, so
        // the menu root is looked up inside the content area.
        if (mInstantPopMenu == null) {
            LayoutInflater mInflater = LayoutInflater.from(mInstantHomeContent.getContext());
            View popMenuLayout = mInflater.inflate(R.layout.instant_video_player_pop_menu_layout, mInstantHomeContent, true);
            FrameLayout popMenuRoot = (FrameLayout) popMenuLayout.findViewById(R.id.instant_video_player_pop_menu_root);
            mInstantPopMenu = new InstantPopMenu(popMenuRoot);
            refreshPopMenuIcons();
            mInstantPopMenu.setCallback(new InstantPopMenu.PopMenuCallback() {
                @Override
                public void onPlayClicked() {
                    if (mInstantVideoView != null) {
                        if (mInstantVideoView.isPlaying()) {
                            mInstantVideoView.pause();
                        } else {
                            mInstantVideoView.resume();
                        }

                        // The play icon is refreshed in a post, so isPlaying is read after the
                        // pause or resume call has run.
                        mPlayerRecycler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mInstantVideoView != null) {
                                    mInstantPopMenu.setPlayIconStatue(mInstantVideoView.isPlaying());
                                }
                            }
                        });
                    }
                }

                @Override
                public void onRecommendClicked(String reportId, InstantInnerRecommendInfo extendInfo, String uid) {
                    if (interactionPresenter != null) {
                        interactionPresenter.handleJump(reportId, extendInfo);
                    }

                    if (videoPresenter != null && mCurThemeInfo != null) {
                        // Module click codes used in this class: 1 recommend, 2 like, 3 unlike, 4
                        // author, 5 follow, 6 unfollow, 7 list. "c_themeplaymenupop" marks clicks
                        // from this full-screen menu and "c_themehomemenupop" clicks from the
                        // player list.
                        videoPresenter.reportModuleClick(1, "c_themeplaymenupop",
                                reportId, mCurThemeInfo.getTopicId(), uid);
                    }
                    hidePopMenu(false);
                }

                @Override
                public void onLikeClicked(InstantVideoInfo videoInfo, String uid, boolean toLike) {
                    if (videoInfo == null) {
                        return;
                    }

                    if (interactionPresenter != null) {
                        interactionPresenter.toggleLike(videoInfo);
                    }

                    if (videoPresenter != null && mCurThemeInfo != null) {
                        videoPresenter.reportModuleClick(toLike ? 2 : 3,
                                "c_themeplaymenupop", videoInfo.getPartId(), mCurThemeInfo.getTopicId(), uid);
                    }
                    // Refreshes the like state shown for the item with this uuid in the player
                    // list.
                    mPlayerRecycler.updateSmallVideoInfo(videoInfo.getUuid());
                }

                @Override
                public void onAuthorClicked(String uid, String userName, String reportId) {
                    if (interactionPresenter != null) {
                        interactionPresenter.jumpToDetail(uid);
                    }

                    if (videoPresenter != null && mCurThemeInfo != null) {
                        videoPresenter.reportModuleClick(4,
                                "c_themeplaymenupop", reportId, mCurThemeInfo.getTopicId(), uid);
                    }
                }

                @Override
                public void onListClicked(String uid, String videoId) {
                    // Keeps focus with the player before the menu hides, then opens the horizontal
                    // chooser.
                    mPlayerParent.focusKeep();
                    hidePopMenu(false);
                    showHorizontalLinkChooser();

                    if (videoPresenter != null && mCurThemeInfo != null) {
                        videoPresenter.reportModuleClick(7,
                                "c_themeplaymenupop", videoId, mCurThemeInfo.getTopicId(), uid);
                    }
                }

                @Override
                public void onMenuFold() {
                    if (mPlayerRecycler != null) {
                        mPlayerRecycler.tryFocusItem();
                    }
                }

                @Override
                public void onPopMenuVisibleChanged(boolean visible) {
                    if (mInstantVideoView != null) {
                        // The title stays visible while the menu is shown or when playback has
                        // completed. The non-short-circuit | evaluates both sides.
                        mInstantVideoView.setTitleVisible(visible | mInstantVideoView.isPlayCompleted());
                    }
                }
            });

            mPlayerRecycler.setInstantPopMenu(mInstantPopMenu);
        }
    }

    /**
     * Always hides the menu; requestFocus additionally returns focus to the current player item.
     */
    private void hidePopMenu(boolean requestFocus) {
        mInstantPopMenu.hide();
        if (mPlayerRecycler != null && requestFocus) {
            mPlayerRecycler.tryFocusItem();
        }
    }

    private void refreshPopMenuIcons() {
        if (mInstantPopMenu != null) {
            mInstantPopMenu.setPopMenuIcons();
        }
    }

    @Override
    protected void initListener() {
        InstantVideoConfig.getInstance().reset();
        InstantVideoConfig.getInstance().setConfig(ServerSideConfigs.getData().getInstantVideoConfig());

        final InstantVideoJumpParams param = getJumpParams(InstantVideoJumpParams.class);
        if (param == null) {
            return;
        }

        InstantVideoConfig.getInstance().setJumpRoot(param.getJumpRoot());
        switch (param.getJumpRoot()) {
            case 0:
                applyNormalJump(param);
                break;
            case 1:
                applyUploaderJump(param);
                break;
            case 2:
                applyMineJump(param);
                break;
            default:
                break;
        }
    }

    /**
     * Takes the sub-topic, video and full-screen flag from the jump, sets up the layout, then
     * loads the theme. Only "1" enables full screen; a missing flag keeps the windowed default.
     */
    private void applyNormalJump(InstantVideoJumpParams param) {
        if (param == null) {
            return;
        }

        String childId = param.getChildThemeId();
        String part = param.getVideoId();
        String isFull = param.getIsFullScreen();

        if (!StringUtils2.isEmpty(childId)) {
            this.subTopicId = childId;
        }

        if (!StringUtils2.isEmpty(part)) {
            this.videoId = part;
        }

        if (!StringUtils2.isEmpty(isFull)) {
            isFullScreen = isFull.equals(String.valueOf(1));
        }

        // A full-screen start sets mFullScreenFromMini, so the first exit rebuilds the vertical
        // chooser from the player's list. A windowed start hides the player box until a video is
        // chosen.
        if (isFullScreen) {
            enterFullScreen();
            mFullScreenFromMini = true;
        } else {
            exitFullScreen();
            mPlayerParent.toggleVisible(false, isFullScreen);
        }

        if (videoPresenter != null) {
            showLoading();
            videoPresenter.loadThemeDetail(param.getThemeId());
        }
    }

    /**
     * Liked-list entry. The start position goes to the presenter, and enterFullScreen must run
     * before upLoadDefaultOneTitleData, because mVideoListHolder is only assigned in
     * bindHorizontalLinkChooser.
     */
    private void applyMineJump(InstantVideoJumpParams param) {
        if (param == null) {
            return;
        }

        this.videoId = param.getVideoId();

        if (videoPresenter != null) {
            videoPresenter.setNextIndex(param.getVideoPosition());
        }
        mInstantHomeLoadingView.setMode(false);

        enterFullScreen();
        InstantChildThemeInfo defaultSelectTheme = new InstantChildThemeInfo();
        // The stand-alone title entry gets a random UUID as its id, so it never equals a real
        // sub-topic id.
        defaultSelectTheme.setSubTopicId(UUID.randomUUID().toString());
        defaultSelectTheme.setTitle(getResources().getString(R.string.video_like_list_of_mine));
        mCurrentChildThemeInfo = defaultSelectTheme;
        mVideoListHolder.upLoadDefaultOneTitleData(defaultSelectTheme);

        if (videoPresenter != null) {
            showLoading();
            videoPresenter.loadVideoList(dataRequestId, "", "", "", "", -1, 0);
        }
    }

    /**
     * Uploader entry. The uploader id is the stand-alone entry's sub-topic id, matching the key
     * updatePlayerList builds in uploader mode. Both the uploader details and the first page, with
     * the jump video id as the extra parameter, are requested.
     */
    private void applyUploaderJump(InstantVideoJumpParams param) {
        if (param == null) {
            return;
        }

        this.videoId = param.getVideoId();
        this.uploaderId = param.getUploaderId();

        mInstantHomeLoadingView.setMode(false);

        enterFullScreen();
        InstantChildThemeInfo defaultSelectTheme = new InstantChildThemeInfo();
        defaultSelectTheme.setSubTopicId(uploaderId);
        defaultSelectTheme.setTitle(getResources().getString(R.string.instant_video_tips_uploader));
        mCurrentChildThemeInfo = defaultSelectTheme;
        mVideoListHolder.upLoadDefaultOneTitleData(defaultSelectTheme);

        if (videoPresenter != null) {
            showLoading();
            videoPresenter.loadUploaderDetail(uploaderId);
            videoPresenter.loadVideoList(dataRequestId, uploaderId, "", "", this.videoId, 0, 0);
        }
    }

    /**
     * Switches to full screen. The new dataRequestId makes replies requested before the switch
     * stale. The vertical chooser is detached, the horizontal one is created if needed, synced
     * with the player and made active, and the player box is sized to the whole screen on black.
     */
    private void enterFullScreen() {
        //全屏模式的逻辑
        isFullScreen = true;
        dataRequestId = UUID.randomUUID().toString();
        unbindVerticalLinkChooser();
        if (mHorMultiLinkChooseView == null) {
            createHorizontalLinkChooser();
        }

        //需要判断是否保存过滚动位置进行恢复
        recoverLinkList(false);

        bindHorizontalLinkChooser();

        mInstantHomeTitle.setVisibility(View.GONE);
        mInstantHomeDes.setVisibility(View.GONE);

        if (videoPresenter != null) {
            videoPresenter.setThemeSource(true);
        }

        //在全屏模式下如果已经开始播放了，就显示控制栏
        if (mHasHiddenPopMenu) {
            mInstantPopMenu.show();
        }

        FrameLayout.LayoutParams playerParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mPlayerParent.setLayoutParams(playerParam);
        mPlayerParent.requestFocus();
        mPlayerParent.toggleVisible(false, isFullScreen);
        mPlayerParent.hideLoading();
        mPlayerRecycler.toggleFullState(true);
        mPlayerParent.setBackgroundColor(0xFF000000);

        mInstantPopMenu.setPlayIconStatue(mInstantVideoView.isPlaying());

        // After the first attach, this closes the windowed span: it reports "theme_home" play time
        // since mLastResumeTime, records a page exit and reports full-screen exposure. It then
        // clears both first-report flags and starts a new span. For example, 40 s in the windowed
        // layout reports 40000 ms.
        if (!isFirstAttach) {
            String videoId = "";
            if (mPlayerRecycler != null) {
                InstantListInnerVideoInfo currentPlayVideo = mPlayerRecycler.getCurrentVideoInfo();
                videoId = currentPlayVideo != null ? currentPlayVideo.getPartId() : "";
            }
            // The second argument is the device model while isSplayReport is still true and the
            // playing part id after that.
            videoPresenter.reportPlayEvent(mCurThemeInfo != null ? mCurThemeInfo.getTopicId() : "",
                    isSplayReport ? DeviceInfoManager2.getInstance().getDeviceModel() : videoId, videoId,
                    TimeUtils2.getCurrentTime2() - mLastResumeTime, "theme_home", isSplayReport);
            isSplayReport = false;
            reportPageExit("theme_home", videoId);

            videoPresenter.reportExposure(mCurThemeInfo != null ? mCurThemeInfo.getTopicId() : "",
                    videoId, videoId, isHomeReport);
            isHomeReport = false;
            mLastResumeTime = TimeUtils2.getCurrentTime2();
        }
    }

    /**
     * Switches to the windowed layout. It regenerates dataRequestId, removes the horizontal
     * chooser and adds the vertical chooser once, at index 0 under the content's other children.
     * The chooser is resynced only when mFullScreenFromMini says the player moved on in full
     * screen.
     */
    private void exitFullScreen() {
        isFullScreen = false;
        dataRequestId = UUID.randomUUID().toString();
        if (mHorMultiLinkChooseView != null) {
            unbindHorizontalLinkChooser();
        }

        if (mVerMultiLinkChooseView == null) {
            createVerticalLinkChooser();
            mInstantHomeContent.addView(mVerMultiLinkChooseView, 0);
        }
        bindVerticalLinkChooser();
        if (mFullScreenFromMini) {
            mFullScreenFromMini = false;
            recoverLinkList(true);
        }

        // The active holder is set only after recoverLinkList, which addresses the vertical
        // chooser directly.
        mVideoListHolder = mVerMultiLinkChooseView;
        mInstantHomeTitle.setVisibility(View.VISIBLE);
        mInstantHomeDes.setVisibility(View.VISIBLE);
        if (videoPresenter != null) {
            videoPresenter.setThemeSource(false);
        }

        FrameLayout.LayoutParams playerParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The player box takes the scaled item size, aligned right with top and right margins, and
        // a transparent background instead of the full-screen black.
        playerParam.height = mVideoParentHeight;
        playerParam.width = mVideoParentWidth;
        playerParam.gravity = Gravity.RIGHT;
        playerParam.topMargin = mVideoParentTopMargin;
        playerParam.rightMargin = mVideoParentRightMargin;
        mPlayerParent.setLayoutParams(playerParam);
        mPlayerParent.setBackgroundColor(0x0);

        // If the video is not prepared yet, loading is shown in the small box, except at the first
        // attach.
        if (mInstantVideoView != null && !isFirstAttach && !mInstantVideoView.isPrepared()) {
            mPlayerParent.showLoading();
        }

        hidePopMenu(true);
        mPlayerRecycler.tryFocusItem();
        mPlayerParent.toggleVisible(true, isFullScreen);
        mPlayerRecycler.toggleFullState(false);

        // The mirror of the enterFullScreen reports. It closes the full-screen span as
        // "theme_splay", records that page's exit and reports windowed exposure, using
        // isHomeReport and isSplayReport in the opposite roles.
        if (!isFirstAttach) {
            String videoId = "";
            if (mPlayerRecycler != null) {
                InstantListInnerVideoInfo currentPlayVideo = mPlayerRecycler.getCurrentVideoInfo();
                videoId = currentPlayVideo != null ? currentPlayVideo.getPartId() : "";
            }
            videoPresenter.reportPlayEvent(mCurThemeInfo != null ? mCurThemeInfo.getTopicId() : "",
                    isHomeReport ? DeviceInfoManager2.getInstance().getDeviceModel() : videoId, videoId,
                    TimeUtils2.getCurrentTime2() - mLastResumeTime, "theme_splay", isHomeReport);
            isHomeReport = false;
            reportPageExit("theme_splay", videoId);
            videoPresenter.reportExposure(mCurThemeInfo != null ? mCurThemeInfo.getTopicId() : "",
                    videoId, videoId, isSplayReport);
            isSplayReport = false;
            mLastResumeTime = TimeUtils2.getCurrentTime2();
        }
    }

    /**
     * Connects the player recycler's events: border and paging requests go to the active chooser,
     * focus changes load the video, and the interaction clicks go to the presenters.
     */
    @Override
    protected void initData() {
        mPlayerRecycler.setPlayerListListener(new InstantVideoPlayerRecyclerView.IPlayerOpListener() {
            @Override
            public void onLeftBorder() {
                //获取焦点
                if (mVideoListHolder != null) {
                    mVideoListHolder.jumpToVideoRV();
                }
            }

            @Override
            public boolean onReachTop() {
                Logger.info(TAG, "onReachTop");
                if (mVideoListHolder != null) {
                    if (mVideoListHolder.isCurrentShowChildThemeInPlay()) {
                        return mVideoListHolder.onReachStartBorder(false);
                    } else {
                        return true;
                    }
                }
                return true;
            }

            @Override
            public boolean onLoadMore() {
                Logger.info(TAG, "onLoadMore");
                if (mVideoListHolder != null && (!InstantVideoConfig.getInstance().isThemeMode() ||
                        mVideoListHolder.isCurrentShowChildThemeInPlay())) {
                    mVideoListHolder.onLoadNext();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onLoadLast() {
                Logger.info(TAG, "onLoadLast");
                if (mVideoListHolder != null && (!InstantVideoConfig.getInstance().isThemeMode() ||
                        mVideoListHolder.isCurrentShowChildThemeInPlay())) {
                    mVideoListHolder.onLoadLast();
                    return true;
                }
                return false;
            }

            @Override
            public void onItemFocusChange(InstantListInnerVideoInfo currentPlayVideo) {
                if (mPlayerParent != null) {
                    mPlayerParent.onPlayEnd();
                }

                if (currentPlayVideo == null) {
                    return;
                }

                if (mVideoListHolder != null) {
                    mVideoListHolder.selectVideoItemByPlayerListLinkage(currentPlayVideo);
                }


                showVideoInPlayer(currentPlayVideo.getPartId(), currentPlayVideo.getTitle());
                if (isFullScreen) {
                    mFullScreenFromMini = true;
                }
            }

            @Override
            public void onToggleFull(boolean defaultFull) {
                if (defaultFull) {
                    enterFullScreen();
                } else {
                    exitFullScreen();
                }
            }

            @Override
            public void onExtendClick(String reportId, String uid, InstantInnerRecommendInfo extendInfo) {
                if (interactionPresenter != null) {
                    interactionPresenter.handleJump(reportId, extendInfo);
                }

                if (videoPresenter != null && mCurThemeInfo != null) {
                    // The same module click codes as the pop menu, tagged "c_themehomemenupop" for
                    // clicks from the player list.
                    videoPresenter.reportModuleClick(1,
                            "c_themehomemenupop", reportId, mCurThemeInfo.getTopicId(), uid);
                }

            }

            @Override
            public void onLikeClick(InstantVideoInfo videoInfo, String uid, boolean toLike) {
                if (videoInfo == null) {
                    return;
                }

                if (interactionPresenter != null) {
                    interactionPresenter.toggleLike(videoInfo);
                }

                if (videoPresenter != null && mCurThemeInfo != null) {
                    videoPresenter.reportModuleClick(toLike ? 2 : 3,
                            "c_themehomemenupop", videoInfo.getPartId(), mCurThemeInfo.getTopicId(), uid);
                }
            }

            @Override
            public void onUploaderClick(String uploaderId, String reportId, String uid) {
                if (interactionPresenter != null) {
                    interactionPresenter.jumpToDetail(uploaderId);
                }

                if (videoPresenter != null && mCurThemeInfo != null) {
                    videoPresenter.reportModuleClick(4,
                            "c_themehomemenupop", reportId, mCurThemeInfo.getTopicId(), uid);
                }
            }

            @Override
            public void onFollowClick(InstantInnerUploaderInfo uploaderInfo, String reportId, String uid, boolean toAttention) {
                if (interactionPresenter != null) {
                    interactionPresenter.toggleAttention(uploaderInfo, toAttention);
                }

                if (videoPresenter != null && mCurThemeInfo != null) {
                    videoPresenter.reportModuleClick(toAttention ? 5 : 6,
                            "c_themehomemenupop", reportId, mCurThemeInfo.getTopicId(), uid);
                }

            }

            @Override
            public void onListPrepareToChange() {
                hideVideoForListChange();
            }

            @Override
            public void onScrollStatusChange(boolean isScrolling) {
                if (mInstantVideoView != null) {
                    mInstantVideoView.setScrollStatus(isScrolling);
                }
            }

            @Override
            public void setVideoCp(String cp) {
                if (mPlayerParent != null) {
                    mPlayerParent.setCp(cp);
                }
            }
        });
    }

    /**
     * Stops the current video before a list swap. In the windowed layout, the player surface and
     * box are hidden so the old frame is not seen while the list changes.
     */
    private void hideVideoForListChange() {
        if (mInstantVideoView != null) {
            mInstantVideoView.hideLoading();
            mInstantVideoView.pause();

            if (!isFullScreen) {
                mInstantVideoView.setPlayerVisible(false);
                mPlayerParent.toggleVisible(false, isFullScreen);
            }
            mPlayerParent.hideLoading();
        }
    }

    /**
     * Loads a video by part id into the shared view. The view is added to the player box on first
     * use, at index 0 under the box's overlays. In the windowed layout the player surface is
     * hidden while loading. loadVideo is followed by updatePlaybackParams so the start report
     * carries the session ids.
     */
    private void showVideoInPlayer(final String CNTID, String title) {
        if (mInstantVideoView != null) {
            if (mInstantVideoView.getParent() == null) {
                mPlayerParent.addView(mInstantVideoView, 0);
            }
            mPlayerParent.toggleVisible(true, isFullScreen);
            mPlayerParent.showLoading();


            if (!isFullScreen) {
                mInstantVideoView.setPlayerVisible(false);
            }

            mInstantVideoView.setTitle(title);
            mPlayerParent.setTitle(title);
            mPlayerParent.hideTime();
        }
        mHasHiddenPopMenu = false;
        if (mInstantPlayer != null) {
            mInstantPlayer.loadVideo(CNTID);
            updatePlaybackParams();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayerRecycler != null) {
            mPlayerRecycler.destroy();
        }

        if (mInstantVideoView != null) {
            mInstantVideoView.release();
            mInstantVideoView = null;
        }
    }

    @Override
    protected void initBeforeLayout() {
        videoPresenter = new InstantVideoPresenter(this);
        addPresenter(videoPresenter);

        interactionPresenter = new InstantVideoPlayerOpPresenter(this);
        addPresenter(interactionPresenter);
    }

    /**
     * Creates the single video view, shared by both layouts, and the player presenter that drives
     * it. The listener here keeps the pop menu, loading views and player list in step with
     * playback.
     */
    private void initVideoView() {
        mInstantVideoView = new InstantVideoView(InstantVideoActivity.this);
        ViewGroup.LayoutParams pageParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mInstantVideoView.setLayoutParams(pageParam);
        mInstantPlayer = new InstantPlayerPresent(mInstantVideoView);

        mInstantVideoView.setListener(new PlayerContract.PlayerStateListener() {
            @Override
            public void onPlayStart() {
                mHasHiddenPopMenu = true;
                if (isFullScreen) {
                    if (mHorMultiLinkChooseView.getVisibility() != View.VISIBLE) {
                        if (mInstantPopMenu.isVisible()) {
                            mInstantPopMenu.correctFocus();
                        } else {
                            mInstantPopMenu.show();
                        }
                    }

                    mInstantPopMenu.setPlayIconStatue(mInstantVideoView.isPlaying());
                }
                if (mPlayerParent != null) {
                    mPlayerParent.hideLoading();
                }

            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
                if (mInstantPopMenu != null) {
                    if (isPlaying) {
                        if (mInstantPopMenu.isVisible()) {
                            mInstantPopMenu.hide();
                        }
                    } else {
                        if (!mInstantPopMenu.isVisible() && isFullScreen) {
                            mInstantPopMenu.show();
                        }
                    }
                }
            }

            @Override
            public void onProgress(long pos, long duration) {
                mPlayerRecycler.uploadProgress(pos, duration);
                mPlayerParent.upgradeProgress(pos, duration, isFullScreen);
            }

            @Override
            public void onPause() {
                Logger.info(TAG, "onTimeJumpNext");
                if (mPlayerParent != null) {
                    mPlayerParent.onPlayEnd();
                }
                mPlayerRecycler.toPlayNext();
            }

            @Override
            public void onResume() {
                final InstantListInnerVideoInfo nextVideoInfo = mPlayerRecycler.getNextVideoInfo();
                if (nextVideoInfo != null) {
                    mInstantPlayer.preLoadNext(nextVideoInfo.getPartId());
                }
            }

            @Override
            public void onComplete() {
                if (mInstantPopMenu.isVisible()) {
                    mInstantPopMenu.hide();
                }
                if (mPlayerParent != null) {
                    mPlayerParent.hideLoading();
                }
            }

            @Override
            public void onPlayerError() {
                if (!InstantVideoConfig.getInstance().isThemeMode() && isFullScreen) {
                    if (mInstantHomeLoadingView.getVisibility() == View.VISIBLE) {
                        hideLoading();
                    }
                }
                if (isFullScreen && mPlayerParent != null) {
                    mPlayerParent.hideLoading();
                }
            }
        });
    }

    /**
     * Reports a playback start with ids per mode: uploader mode sends the uploader id and "up",
     * praise mode an empty session and "praise", theme mode the topic id and playing sub-topic id.
     * Both stay empty when no theme has loaded.
     */
    private void updatePlaybackParams() {
        if (mInstantPlayer == null) {
            return;
        }

        String sessionId = "";
        String pageId = "";

        InstantVideoConfig config = InstantVideoConfig.getInstance();

        if (config.isUploaderMode()) {
            sessionId = uploaderId;
            pageId = "up";
        } else if (config.isPraiseMode()) {
            pageId = "praise";
        } else {
            if (mCurThemeInfo != null) {
                sessionId = mCurThemeInfo.getTopicId();
                pageId = subTopicId;
            }
        }

        mInstantPlayer.reportPlaybackStart(sessionId, pageId);
    }

    /**
     * Copies the theme's extend field into the shared config and sets whether sub-topics are
     * shown. A result of 0 hides them; any other value, including -1, shows them.
     */
    private void applyThemeConfig(InstantThemeInfo themeInfo) {
        if (themeInfo == null) {
            return;
        }

        InstantVideoConfig.getInstance().setExtendField(themeInfo.getExtendField());

        int result = AdUrlUtil.toInt(themeInfo.getIsShowSubTopic());
        if (result == -1) {
            InstantVideoConfig.getInstance().setShowSubTopic(true);
        } else {
            InstantVideoConfig.getInstance().setShowSubTopic(result != 0 ? true : false);
        }
    }

    /**
     * Builds the error dialog with the server URL to jump to. Either button and a cancel all close
     * the activity.
     */
    public void showErrorDialog(String code, String msg, String errorUrl) {
        ErrorDialogHelper helper = new ErrorDialogHelper(InstantVideoActivity.this, code, msg);
        helper.setDialogListener(new TipsDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                closeActivity();
            }

            @Override
            public void onNegativeClick() {
                closeActivity();
            }
        });
        helper.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        ErrorDialogHelper.ErrorJumpObject error = new ErrorDialogHelper.ErrorJumpObject();
        error.setServerUrl(errorUrl);
        helper.setJumpObject(error);
        helper.show();
    }

}

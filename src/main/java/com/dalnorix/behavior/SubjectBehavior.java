/*
 * Drives a topic playback page: a scrollable list of posters, with a player that previews
 * whichever poster holds focus. At startup the list views are cached, and the mediaId behavior
 * parameter picks the presenters: short-video presenters in no-auth mode, or topic and VOD-auth
 * presenters otherwise. The UI presenter then feeds pages back through refreshEpisode. Focusing a
 * poster records it in mCurrentFocusedPoster, resets the progress UI, stops the current media and
 * arms a one-second delayed fetch, after which onReadyToPlay hands the result to the controller.
 * Most getters and reports read the focused poster's first binding node, whose played, vtime and
 * ap attributes are written on focus, blur, first frame and next-item handling, while timer ticks
 * refresh the clock, network speed and an offline countdown.
 */
package com.dalnorix.behavior;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dalnorix.behavior.mvp.contract.SubjectContract;
import com.dalnorix.behavior.mvp.presenter.subject.ShortAuthPresenter;
import com.dalnorix.behavior.mvp.presenter.subject.ShortVideoPresenter;
import com.dalnorix.behavior.mvp.presenter.subject.SubjectPresenter;
import com.dalnorix.behavior.mvp.presenter.subject.VodAuthPresenter;
import com.dalnorix.behavior.player.SubjectPlayerController;
import com.dalnorix.behavior.player.SubjectUiSwitcher;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.EndlessMassiveHelper;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.render.PlayerSeekBarRender;
import com.dalnorix.report.newreport.datanode.ErrorReportData;
import com.dalnorix.report.newreport.datanode.discovery.ModuleRecomShortReportHelper;
import com.dalnorix.xul.Prop.XulPropNameCache;
import com.dalnorix.xul.Utils.XulQuery;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.Wrapper.XulSliderAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulPullDataCollection;
import com.dalnorix.xulapp.utils.XulCancelable;
import com.dalnorix.xulapp.utils.XulMassiveHelper;
import com.dalnorix.xulapp.utils.XulTime;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p> 专题播放行为 </p>
 */
public class SubjectBehavior extends MediaPlayerBehavior implements SubjectContract.View {

    /**
     * Key under which register() stores the factory in XulBehaviorManager.
     */
    public static final String NAME = "SubjectBehavior";

    /**
     * Time the offline countdown began, or -1 while no countdown runs; onUpdateTimer refreshes the
     * toast only when this is not -1.
     */
    private long startOfflineShowTime = -1;
    /**
     * Length of the offline countdown in milliseconds; when it runs out, playNext is called.
     */
    private static final int OFFLINE_DURATION = 5 * 1000;
    protected static final String offlineFormat = "%s，%d秒后播放下一个视频";
    protected static final String OFFLINE_PLAY_TIP = "抱歉！该视频已下线";
    /**
     * Holds the last time written to the clock label, so updateClock can skip ticks inside the
     * same second.
     */
    protected final Date clockDate = new Date();
    protected final SimpleDateFormat clockDateFormat = new SimpleDateFormat("HH:mm");

    private XulView mDefaultProgressArea;
    /**
     * Mirrors the display state of mDefaultProgressArea so showDefaultProgress restyles only on a
     * real change; starts false.
     */
    private boolean mDefaultProgressVisible = false;
    private PlayerSeekBarRender mDefaultModeSeekRender;
    private XulView mDefaultEndTimeTip;
    private XulView mDefaultBeginTimeTip;
    private XulMassiveAreaWrapper mSubjectMassiveWrapper;

    /**
     * Auth result stored by setAuthNode; read by isUseCoupon and passed to the auth or coupon
     * dialog.
     */
    private XulDataNode mAuthNode;
    /**
     * Set once in initPresenter; true for short-video lists, where items are fetched and retried
     * by url instead of mediaId.
     */
    private boolean mIsNoAuthMode;
    /**
     * Raw mediaId behavior parameter. It is parsed both to choose the presenters and to find the
     * item to focus first.
     */
    private String mMediaId;

    private XulView mDescLabel;
    /**
     * Poster view that last received poster_focused. Most playback, history and report methods
     * read its first binding node and treat null as nothing selected.
     */
    private XulView mCurrentFocusedPoster;
    private XulDataNode mCurrentDetailNode;
    private XulView mSubjectTitle;
    private XulDataNode mAttchNode;
    private SubjectContract.UiPresenter mUiPresenter;
    private boolean mIsPreview;
    private SubjectContract.PlayAuthPresenter mAuthPresenter;
    /**
     * Timestamp of the last speed refresh; it limits syncSpeed to one update per second.
     */
    private long lastSpeedUpdate = 0;
    /**
     * Handle for the running load-more sync, cancelled in xulOnDestroy.
     */
    private XulCancelable mCancelAbleLoadMore;

    public SubjectBehavior(XulPresenter presenter) {
        super(presenter);
    }

    /**
     * Registers a factory under NAME so the behavior manager can build this behavior for a
     * presenter.
     */
    public static void register() {
        XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
            @Override
            public XulUiBehavior createBehavior(XulPresenter presenter) {
                return new SubjectBehavior(presenter);
            }

            @Override
            public Class getBehaviorClass() {
                return SubjectBehavior.class;
            }
        });
    }

    /**
     * The player view stays hidden until refreshEpisode receives list data.
     */
    @Override
    public View addRenderContextView(ViewGroup contentView) {
        View view = super.addRenderContextView(contentView);
        playerView.setVisibility(View.GONE);
        _playerAdapter.setAspectRatio("subject_default");
        return view;
    }

    /**
     * The reporter must exist before any focus, sync or stop callback reports through it. The
     * controller gets this view for its callbacks.
     */
    @Override
    public void initBehavior() {
        super.initBehavior();
        mUserActionReporter = new ModuleRecomShortReportHelper();
        getController().setSubjectView(this);
    }

    @Override
    protected void appOnStartUp(boolean isCreate) {
        super.appOnStartUp(isCreate);
        Log.i(TAG, "appOnStartUp: ");
        // The list widgets are looked up once here, and several later methods use these fields
        // without null checks.
        XulView subject_default_list = _playerAdapter.getUiComponent("subject_slider_list");
        mDefaultProgressArea = subject_default_list.findItemById("default_progress");
        mDefaultModeSeekRender = (PlayerSeekBarRender) subject_default_list.findItemById("subject_seek_bar").getRender();
        mDefaultEndTimeTip = subject_default_list.findItemById("default_time_end_tip");
        mDefaultBeginTimeTip = subject_default_list.findItemById("default_time_begin_tip");
        mDescLabel = subject_default_list.findItemById("label_detail");
        mSubjectTitle = subject_default_list.findItemById("label_subject_title");
        mSubjectMassiveWrapper = XulMassiveAreaWrapper.fromXulView(subject_default_list.findItemById("subject_massive"));

        XulView shadow = _playerAdapter.getUiComponent("ControlBar").findItemById("control_shadow");
        if (shadow != null) {
            shadow.setStyle("display", "block");
            shadow.resetRender();
        }

        // A single space clears the down-key tip text.
        XulView tipLabel = _playerAdapter.getUiComponent("ControlBar").findItemById("player_down_key_tip");
        tipLabel.setAttr("text", " ");
        tipLabel.resetRender();

        // mMediaId has to be read before initPresenter, which parses it.
        mMediaId = xulGetBehaviorParams().getString("mediaId");
        initPresenter();
    }

    /**
     * Example: a mediaId whose main asset type parses to vod_recomshort selects
     * ShortVideoPresenter and ShortAuthPresenter with no-auth mode; any other type gets
     * SubjectPresenter and VodAuthPresenter.
     */
    private void initPresenter() {
        DataModelUtils.MgtvMediaId mgtvMediaId = DataModelUtils.parseMgtvMediaId(mMediaId);
        if ("vod_recomshort".equals(mgtvMediaId.mainAssetType)) {
            mIsNoAuthMode = true;
            mUiPresenter = new ShortVideoPresenter(this);
            mAuthPresenter = new ShortAuthPresenter(this);
        } else {
            mIsNoAuthMode = false;
            mUiPresenter = new SubjectPresenter(this);
            mAuthPresenter = new VodAuthPresenter(this);
        }
        // Parameters go to the UI presenter before start, so its first request can use them.
        mUiPresenter.initParam(xulGetBehaviorParams());
        mUiPresenter.start();

    }

    /**
     * Shows the list and player, then fills the massive area. Without a data collection, nothing
     * is added and no focus is requested.
     */
    @Override
    public void refreshEpisode(XulDataNode data, XulPullDataCollection dataCollection, boolean loadmore) {
        _uiSwitcher.showSubjectList(true);
        playerView.setVisibility(View.VISIBLE);
        if (null != dataCollection) {
            // First page: every child of data is appended directly, and the view is synced once.
            if (!loadmore) {
                XulDataNode child = data.getFirstChild();
                while (child != null) {
                    mSubjectMassiveWrapper.addItem(child);
                    child = child.getNext();
                }
                mSubjectMassiveWrapper.syncContentView();
            } else {
                // Further pages: no-auth lists go through the endless helper, which works with
                // page-numbered holders, while others use XulMassiveHelper with placeholders up to
                // the reported total.
                if (mIsNoAuthMode) {
                    mCancelAbleLoadMore = EndlessMassiveHelper.syncEndlessHelper(this, mEndLessHelper, mSubjectMassiveWrapper.getAsArea(), dataCollection, data);
                } else {
                    mCancelAbleLoadMore = XulMassiveHelper.syncContentEx(this, mLoadMoreHelper, mSubjectMassiveWrapper.getAsArea(), dataCollection, data, 200);
                }
            }
            // Focus is requested only after layout finishes, so item views exist for the chosen
            // index.
            _xulRenderContext.scheduleLayoutFinishedTask(new Runnable() {
                @Override
                public void run() {
                    tryRequestFocusOnList();
                }
            });
        }
    }

    /**
     * Helper for paged topic lists: one shared placeholder node fills unloaded slots and is
     * recognised by identity, and the list size comes from the response's total value.
     */
    private XulMassiveHelper.XulDataNodeHelperEx mLoadMoreHelper = new XulMassiveHelper.XulDataNodeHelperEx() {
        private XulDataNode holder = XulDataNode.obtainDataNode("item");

        @Override
        public int getDataCollectionSize(XulPullDataCollection pullDS, XulDataNode data) {
            // A missing or non-numeric total yields 0.
            String total = data.getChildNodeValue("total");
            return XulUtils.tryParseInt(total, 0);
        }

        @Override
        public XulDataNode getPlaceholder(int idx) {
            return holder;
        }

        @Override
        public boolean isPlaceHolder(int idx, XulDataNode dataNode) {
            return holder == dataNode;
        }

        @Override
        public XulDataNode getData(XulDataNode data) {
            // Items live under the playlist child; a null response passes through as null.
            return data != null ? data.getChildNode("playlist") : data;
        }
    };

    /**
     * Helper for endless short-video loading; it reuses one holder node and reports each synced
     * range.
     */
    private EndlessMassiveHelper.XulDataNodeHelperEx mEndLessHelper = new EndlessMassiveHelper.XulDataNodeHelperEx() {
        XulDataNode holder = XulDataNode.obtainDataNode("item");

        @Override
        public XulDataNode getData(XulDataNode data) {
            return data != null ? data.getChildNode("playlist") : data;
        }

        @Override
        public XulDataNode getHolder(int pageNum) {
            // The holder node is shared, so each call overwrites its pageNum attribute.
            return holder.setAttribute("pageNum", String.valueOf(pageNum));
        }

        @Override
        public boolean isHolder(XulDataNode data) {
            return holder == data;
        }

        // Reports a refreshed range. Example: start 20 and length 3 read items 20, 21 and 22, take
        // sid from item 20, append three rdata children, and send vid as the three vid values
        // joined by commas.
        @Override
        public void onSyncDone(int start, int length) {
            //上报短视频列表刷新
            XulDataNode node = XulDataNode.obtainDataNode("node");
            node.appendChild("sid", mSubjectMassiveWrapper.getItem(start).getChildNodeValue("sid"));
            node.appendChild("cpn", "2");
            node.appendChild("cid", "");
            XulDataNode rdataNode = node.appendChild("rdatas");
            StringBuilder vids = new StringBuilder();
            for (int idx = 0; idx < length; idx++) {
                XulDataNode item = mSubjectMassiveWrapper.getItem(idx + start);
                rdataNode.appendChild(XulDataNode.obtainDataNode("rdata", item.getChildNodeValue("rdata")));
                vids.append(item.getChildNodeValue("vid"));
                if (idx != length - 1) {
                    vids.append(",");
                }
            }
            node.appendChild("vid", vids.toString());
            mUserActionReporter.reportRecomShortRefresh(node);
        }
    };

    @Override
    public void showPageLoading(boolean showLoading) {
        if (showLoading) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    /**
     * Moves the default seek bar and shows the given time in the begin label; each step is skipped
     * while its view is missing.
     */
    @Override
    public void refreshDefaultSeekTip(float pos, String mediaTime) {
        if (null != mDefaultModeSeekRender) {
            mDefaultModeSeekRender.setSeekBarPos(pos);
        }
        if (null != mDefaultBeginTimeTip) {
            mDefaultBeginTimeTip.setAttr("text", mediaTime);
            mDefaultBeginTimeTip.resetRender();
        }
    }

    @Override
    public void syncDefaultProgressTimeInfo(String currentTimeString, String endTimeString) {
        // Labels are rewritten only when the text changes, which avoids a re-render on every call.
        if (mDefaultBeginTimeTip != null) {
            String attrString = mDefaultBeginTimeTip.getAttrString(XulPropNameCache.TagId.TEXT);
            if (!currentTimeString.equals(attrString)) {
                mDefaultBeginTimeTip.setAttr(XulPropNameCache.TagId.TEXT, currentTimeString);
                mDefaultBeginTimeTip.resetRender();
            }
        }
        if (mDefaultEndTimeTip != null) {
            String attrString = mDefaultEndTimeTip.getAttrString(XulPropNameCache.TagId.TEXT);
            if (!endTimeString.equals(attrString)) {
                mDefaultEndTimeTip.setAttr(XulPropNameCache.TagId.TEXT, endTimeString);
                mDefaultEndTimeTip.resetRender();
            }
        }
    }

    /**
     * Called with false on every poster focus; the cached flag keeps repeated calls from
     * re-rendering.
     */
    @Override
    public void showDefaultProgress(boolean visible) {
        if (mDefaultProgressVisible != visible) {
            mDefaultProgressArea.setStyle("display", visible ? "block" : "none");
            mDefaultProgressArea.resetRender();
            mDefaultProgressVisible = visible;
        }
    }

    @Override
    public XulDataService getDataService() {
        return xulGetDataService();
    }

    /**
     * Hides the loading view, reports the error through onApiError, then shows the dialog with the
     * filtered code.
     */
    @Override
    public void showErrorDialog(String errCode, ApiCollectInfo apiCollectInfo, String errMessage) {
        _uiSwitcher.showVideoLoading(false);
        errCode = ReportHelper.filterNetError(errCode);
        Logger.e(TAG, "showErrorDialog :" + errCode);
        onApiError(errCode, apiCollectInfo);

        _playerAdapter.showErrorDialog(errCode, "", errMessage);
    }

    @Override
    public void onApiError(String errCode, ApiCollectInfo apiCollectInfo) {
        errCode = ReportHelper.filterNetError(errCode);
        reportApiErrorInfo(errCode, apiCollectInfo, buildPlayInfo());
    }

    /**
     * Moves focus to the next poster, and the focus handler then starts its delayed play. With
     * only one item, the current poster is sent its focus action again instead.
     */
    @Override
    public void playNext() {
        if (mSubjectMassiveWrapper.itemNum() == 1) {
            XulPage.invokeAction(mCurrentFocusedPoster, "focus");
            return;
        }
        int currentPlayIndex = mSubjectMassiveWrapper.getItemIdx(mCurrentFocusedPoster);
        int nextIndex = currentPlayIndex + 1;
        // Example: with 8 items and the current one at index 7, nextIndex becomes 8, so the slider
        // scrolls back to the start and index 0 is used.
        if (nextIndex == mSubjectMassiveWrapper.itemNum()) { //播放到结尾重新开始播放
            XulSliderAreaWrapper xulSliderAreaWrapper = XulSliderAreaWrapper.fromXulView(mSubjectMassiveWrapper.getAsArea().getParent());
            xulSliderAreaWrapper.scrollTo(0, false);
            nextIndex = 0;
        }
        mSubjectMassiveWrapper.makeChildVisible(mSubjectMassiveWrapper.getAsArea().getParent(), nextIndex);
        // The next item's data gets ap set to 1 before focus moves.
        mSubjectMassiveWrapper.getItem(nextIndex).setAttribute("ap", "1");
        // Index 0 is focused through the list's first_poster view rather than the massive item
        // view.
        if (nextIndex == 0) {
            XulView item = _playerAdapter.getUiComponent("subject_slider_list").findItemById("first_poster");
            _xulRenderContext.getLayout().requestFocus(item);
        } else {
            _xulRenderContext.getLayout().requestFocus(mSubjectMassiveWrapper.getItemView(nextIndex));
        }
    }

    /**
     * Ignores results that no longer match the focused poster. In no-auth mode, mediaId must equal
     * the poster's url; otherwise it must equal getCurrentMediaId. This drops a late reply for a
     * poster the user has already left.
     */
    @Override
    public void onReadyToPlay(XulDataNode data, String mediaId, boolean isPreview, ApiCollectInfo apiCollectInfo) {
        boolean isVaildId = mIsNoAuthMode || mediaId.equals(getCurrentMediaId());
        boolean isVaildUrl = !isNoAuthMode() || mediaId.equals(getCurrentShortUrl());
        if (!isVaildId || !isVaildUrl) {
            return;
        }

        Logger.i(TAG, "onAuthSucceed: preview = " + isPreview);
        _uiSwitcher.showFloatView(false);
        mIsPreview = isPreview;
        // Shows the preview overlay that matches the current player size.
        if (getController().isInFullSize()) {
            getUiSwitcher().showPreviewView(isPreview);
        } else {
            getUiSwitcher().showSmallPreviewView(isPreview);
        }
        _controller.doPlay(data, apiCollectInfo);
    }

    /**
     * Url attribute of the focused poster, or null when none is focused.
     */
    private String getCurrentShortUrl() {
        return mCurrentFocusedPoster != null ? mCurrentFocusedPoster.getAttrString("url") : null;
    }

    /**
     * Requests the video list and shows the detail's name as the topic title.
     */
    @Override
    public void onDetailDataSucceed(XulDataNode detail) {
        mUiPresenter.loadVideoList();
        mCurrentDetailNode = detail;
        mSubjectTitle.setAttr("text", mCurrentDetailNode.getChildNodeValue("name"));
        mSubjectTitle.resetRender();
    }

    /**
     * Builds a history record from the focused poster and the detail node. It is skipped in
     * no-auth mode or while either is missing, and positions are converted from milliseconds to
     * seconds.
     */
    @Override
    public void addPlayHistory() {
        if (mCurrentDetailNode == null || mCurrentFocusedPoster == null || isNoAuthMode()) {
            return;
        }
        long startTime = _controller.getMediaPlayer().getCurrentPosition() / 1000;
        long endTime = getController().getMediaEndTime() / 1000;
        XulDataNode currentNode = mCurrentFocusedPoster.getBindingData(0);
        String currentId = currentNode.getChildNodeValue("id");
        XulDataNode historyNode = XulDataNode.obtainDataNode("media");
        historyNode.appendChild("mediaId", currentId);
        historyNode.appendChild("title", mCurrentDetailNode.getChildNodeValue("name"));
        historyNode.appendChild("image", currentNode.getChildNodeValue("poster_v"));
        historyNode.appendChild("imageH", currentNode.getChildNodeValue("poster_h"));
        DataModelUtils.MgtvMediaId mediaId = DataModelUtils.parseMgtvMediaId(currentId);
        // Collection videos record the episode index and tag values from the detail; single videos
        // record their release time as serialNo, with empty update and show mode.
        if ("vod_collVideo".equals(mediaId.mainAssetType)) {
            //剧集
            historyNode.appendChild("serialNo", currentNode.getChildNodeValue("index"));
            historyNode.appendChild("updateNo", getDetailTagValue(mCurrentDetailNode, "updateInfo"));
            historyNode.appendChild("showMode", getDetailTagValue(mCurrentDetailNode, "showMode"));
            historyNode.appendChild("fstlvlType", mCurrentDetailNode.getChildNodeValue("fstlvlType"));
        } else {
            //单片
            historyNode.appendChild("serialNo", currentNode.getChildNodeValue("releaseTime"));
            historyNode.appendChild("updateNo", "");
            historyNode.appendChild("showMode", "");
            historyNode.appendChild("fstlvlType", mCurrentDetailNode.getChildNodeValue("fstlvlType"));
        }
        String videoType = currentNode.getChildNodeValue("type");
        // An empty type defaults to 1.
        if (TextUtils.isEmpty(videoType)) {
            videoType = "1";
        }
        historyNode.appendChild("videoType", videoType);
        // Finished means the position lies within the last 10 seconds. Example: end 100 and
        // position 95 give max(90,95)=95 and min(95,100)=95, so isEmd is 1. Position 50 gives 90
        // against 50, so 0, and a position past the end also gives 0.
        boolean finish = Math.max(endTime - 10, startTime) == Math.min(startTime, endTime);
        historyNode.appendChild("isEmd", String.valueOf(finish ? "1" : "0"));
        historyNode.appendChild("offset", String.valueOf(startTime));
        historyNode.appendChild("duration", String.valueOf(endTime));
        mUiPresenter.addPlayHistory(historyNode);
    }

    /**
     * Retries with the same key as the delayed fetch: url in no-auth mode, mediaId otherwise. A
     * poster must be focused.
     */
    @Override
    public boolean retryAuth() {
        return mAuthPresenter.retry(mIsNoAuthMode ? mCurrentFocusedPoster.getAttrString("url") : mCurrentFocusedPoster.getAttrString("mediaId"));
    }

    @Override
    public void hidePoster() {
        if (mCurrentFocusedPoster != null) {
            XulView imageView = mCurrentFocusedPoster.findItemById("subject_poster");
            if (imageView != null) {
                imageView.setStyle("display", "none");
                imageView.resetRender();
            }
        }
    }

    /**
     * In no-auth mode, the id is built from the poster's vid, used for both asset ids, with type
     * vod_recomshort. Otherwise the poster's mediaId attribute is returned, and an empty string
     * when no poster is focused.
     */
    @Override
    public String getCurrentMediaId() {
        if (mCurrentFocusedPoster == null) {
            return "";
        }

        if (isNoAuthMode()) {
            String vid = mCurrentFocusedPoster.getAttrString("vid");
            return DataModelUtils.buildMgtvMediaId(vid, vid, "vod_recomshort");
        }
        return mCurrentFocusedPoster.getAttrString("mediaId");
    }

    /**
     * Returns a new empty node until detail data arrives, so callers need no null check.
     */
    @Override
    public XulDataNode getDetailNode() {
        return mCurrentDetailNode == null ? XulDataNode.obtainDataNode("empty") : mCurrentDetailNode;
    }

    /**
     * Preview is allowed only when the focused poster's data has preview equal to 1.
     */
    @Override
    public boolean canPreview() {
        boolean pview = false;
        if (null != mCurrentFocusedPoster) {
            XulDataNode currentNode = mCurrentFocusedPoster.getBindingData(0);
            if (currentNode != null) {
                pview = "1".equals(currentNode.getChildNodeValue("preview"));
            }
        }
        return pview;
    }

    @Override
    public void onFetchAttachSucceed(XulDataNode attach) {
        mAttchNode = attach;
    }

    /**
     * Shows at most one preview overlay: none when not in preview, the full one in full size, and
     * the small one otherwise.
     */
    @Override
    public void syncPreviewView(boolean fullSize) {
        if (!mIsPreview) {
            getUiSwitcher().showPreviewView(false);
            getUiSwitcher().showSmallPreviewView(false);
        } else {
            if (fullSize) {
                getUiSwitcher().showPreviewView(true);
                getUiSwitcher().showSmallPreviewView(false);
            } else {
                getUiSwitcher().showPreviewView(false);
                getUiSwitcher().showSmallPreviewView(true);
            }
        }
    }

    /**
     * Logged-in users whose auth node grants coupons get the coupon dialog; all others get the VOD
     * auth dialog.
     */
    @Override
    public void showAuthFailedDialog() {
        _uiSwitcher.showVideoLoading(false);
        _uiSwitcher.showFloatView(false);
        if (isUseCoupon()) {
            _playerAdapter.showCouponDialog(getCurrentMediaId(), mAuthNode, "", null);
        } else {
            _playerAdapter.showAuthDialog("vod", getCurrentMediaId(), mAuthNode, false, null);
        }
    }

    @Override
    public boolean isPreview() {
        return mIsPreview;
    }

    /**
     * Seconds taken from the p_range value of the focused poster's data; 0 when absent or not
     * numeric.
     */
    @Override
    public int getPreviewTime() {
        int previewSeconds = 0;
        if (null != mCurrentFocusedPoster) {
            XulDataNode currentNode = mCurrentFocusedPoster.getBindingData(0);
            if (currentNode != null) {
                previewSeconds = XulUtils.tryParseInt(currentNode.getChildNodeValue("p_range"), 0);
            }
        }
        return previewSeconds;
    }

    @Override
    public void setAuthNode(XulDataNode node) {
        mAuthNode = node;
    }

    /**
     * True only when a user is logged in, an auth node is set, and its coupon value parses above
     * 0.
     */
    @Override
    public boolean isUseCoupon() {
        boolean result = false;
        if (GlobalLogic.getInstance().getUserInfo().isUserLogined()
                && mAuthNode != null) {
            int coupon = XulUtils.tryParseInt(mAuthNode.getChildNodeValue("coupon"));
            Logger.i(TAG, "authNode coupon:" + coupon);
            result = coupon > 0;
        }
        return result;
    }

    /**
     * Short-video mode with detail data uses the detail name. Every other case reads the
     * description label, which syncDesc fills with the focused item's name.
     */
    @Override
    public String getMediaName() {
        return !isNoAuthMode() || mCurrentDetailNode == null ? mDescLabel.getAttrString("text") : mCurrentDetailNode.getChildNodeValue("name");
    }

    /**
     * Reads the plid attribute, not a child node, of the focused poster's data; returns an empty
     * string when any part is missing.
     */
    @Override
    public String getPlid() {
        if (mCurrentFocusedPoster == null || mCurrentFocusedPoster.getBindingData(0) == null) {
            return "";
        }
        XulDataNode detail = mCurrentFocusedPoster.getBindingData(0);
        if (detail == null) {
            return "";
        }
        String plid = detail.getAttributeValue("plid");
        if (TextUtils.isEmpty(plid)) {
            plid = "";
        }
        return plid;
    }

    @Override
    public XulDataNode getAuthNode() {
        return mAuthNode == null ? XulDataNode.obtainDataNode("empty") : mAuthNode;
    }

    @Override
    public boolean isNoAuthMode() {
        return mIsNoAuthMode;
    }

    /**
     * Converts the duration value from seconds to milliseconds. Example: 90 gives 90000, and an
     * empty or unparseable value gives 0.
     */
    @Override
    public long getMediaEndTime() {
        long result = 0;
        if (mCurrentFocusedPoster != null) {
            XulDataNode currentNode = mCurrentFocusedPoster.getBindingData(0);
            if (currentNode != null) {
                String duration = currentNode.getChildNodeValue("duration");
                if (!TextUtils.isEmpty(duration)) {
                    result = XulUtils.tryParseLong(duration, 0) * 1000;
                }
            }
        }
        return result;
    }

    /**
     * Handles poster focus and blur after the base class has processed the action.
     */
    @Override
    public void xulDoAction(XulView view, String action, String type,
                            String command, Object userdata) {
        Log.i(TAG, "xulDoAction: action = " + action + ", type = " + type + ", command = " + command + ", userDara = " + userdata);
        super.xulDoAction(view, action, type, command, userdata);
        // Focus: the new poster becomes current, and the title, description and progress are reset
        // to zero. The playing media stops, and the poster's data is marked unplayed with a fresh
        // view time.
        if ("poster_focused".equals(command)) {
            mCurrentFocusedPoster = view;
            syncFullScreenTitle();
            showDefaultProgress(false);
            syncDesc();
            syncDefaultProgressTimeInfo("00:00:00", "00:00:00");
            refreshDefaultSeekTip(0, "00:00:00");
            stopCurrentMedia();
            syncViewReportData();

            // Any pending message is removed first, so quick focus changes fetch only for the
            // poster still focused one second after the last change.
            mDelayPlayHandler.removeMessages(0);
            mDelayPlayHandler.sendEmptyMessageDelayed(0, 1000);
            // Short-video mode also collects view data on the same one-second delay.
            if (isNoAuthMode()) {
                mCollectViewHandler.removeMessages(0);
                mCollectViewHandler.sendEmptyMessageDelayed(0, 1000);
            }
        } else if ("poster_blur".equals(command)) {
            if (mCurrentFocusedPoster == null) {
                return;
            }
            boolean isPlayed = mCurrentFocusedPoster.getBindingData(0) != null && "1".equals(mCurrentFocusedPoster.getBindingData(0).getAttributeValue("played"));
            if (isPlayed) {
                getController().programStopped();
                reportPlayEnd(view.getBindingData(0));
            }
            XulDataNode node = view.getBindingData(0);
            if (node != null) {
                node.setAttribute("ap", "0");
            }
            XulView imageView = mCurrentFocusedPoster.findItemById("subject_poster");
            imageView.setStyle("display", "block");
            imageView.resetRender();
        }
    }

    /**
     * Reports play end only in no-auth mode, and only for data already marked played.
     */
    private void reportPlayEnd(XulDataNode node) {
        if (!isNoAuthMode()) {
            return;
        }

        if ("1".equals(node.getAttributeValue("played"))) {
            mUserActionReporter.reportRecomShortPlayend(node, "2");
        }
    }

    /**
     * Resets played to 0 and stamps vtime with the server date followed by the server time.
     */
    private void syncViewReportData() {
        if (mCurrentFocusedPoster == null) {
            return;
        }
        if (mCurrentFocusedPoster.getBindingData(0) == null) {
            return;
        }
        XulDataNode node = mCurrentFocusedPoster.getBindingData(0);
        node.setAttribute("played", "0");
        node.setAttribute("vtime", SystemTimeManager.getCurrentServerDate() + SystemTimeManager.getCurrentServerTimeHMS());
    }

    /**
     * Clicks are reported only in short-video mode, and only when the focused poster has bound
     * data.
     */
    @Override
    public void onPosterClick() {
        if (isNoAuthMode()) {
            //上报用户点击
            if (mCurrentFocusedPoster != null && mCurrentFocusedPoster.getBindingData(0) != null) {
                mUserActionReporter.reportRecomShortClick(mCurrentFocusedPoster, "", "2");
            }
        }
    }

    /**
     * Runs one second after the last focus change or restart. It reads the poster focused at that
     * moment, and does nothing while no poster has been focused. No-auth mode fetches by url,
     * otherwise by mediaId.
     */
    private Handler mDelayPlayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mCurrentFocusedPoster == null) {
                return;
            }
            _uiSwitcher.showVideoLoading(true);
            // The preview flag is cleared before fetching; onReadyToPlay sets it again from the
            // result.
            mIsPreview = false;
            mAuthPresenter.fetchVideoAttach(mIsNoAuthMode ? mCurrentFocusedPoster.getAttrString("url") : mCurrentFocusedPoster.getAttrString("mediaId"));
        }
    };

    /**
     * Collects view data for the focused poster's first binding node one second after focus in
     * no-auth mode.
     */
    private Handler mCollectViewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mUserActionReporter.collectSubjectViewData(mCurrentFocusedPoster.getBindingData(0));
        }
    };

    /**
     * Created in initBehavior; used for all short-video reports.
     */
    private ModuleRecomShortReportHelper mUserActionReporter;

    /**
     * Marks the focused poster's data as played, which blur and stop check before reporting play
     * end, and reports play start in no-auth mode.
     */
    @Override
    public void onFirstFrame() {
        if (mCurrentFocusedPoster != null) {
            XulDataNode node = mCurrentFocusedPoster.getBindingData(0);
            if (node != null) {
                node.setAttribute("played", "1");
            }
            if (isNoAuthMode()) {
                //上报开始播放
                mUserActionReporter.reportRecomShortPlay(mCurrentFocusedPoster, "2");
            }
        }
    }

    /**
     * Never null: an empty node is returned while no poster or binding data exists.
     */
    @Override
    public XulDataNode getCurrentPlayNode() {
        return mCurrentFocusedPoster != null && mCurrentFocusedPoster.getBindingData(0) != null ? mCurrentFocusedPoster.getBindingData(0) : XulDataNode.obtainDataNode("empty");
    }

    /**
     * On stop in short-video mode, reports play end for the focused item and then sends the show
     * report.
     */
    @Override
    public void xulOnStop() {
        super.xulOnStop();
        if (isNoAuthMode()) {
            if (mCurrentFocusedPoster != null && mCurrentFocusedPoster.getBindingData(0) != null) {
                reportPlayEnd(mCurrentFocusedPoster.getBindingData(0));
            }
            if (mUserActionReporter != null) {
                mUserActionReporter.reportRecomShortShow();
            }
        }
    }

    /**
     * Hides the preview overlays and stops the player only while the controller is active, then
     * clears the preview flag. Used on each focus change and on destroy.
     */
    private void stopCurrentMedia() {
        if (getController() != null && getUiSwitcher() != null) {
            if (getController().isInFullSize()) {
                getUiSwitcher().showPreviewView(false);
            } else {
                getUiSwitcher().showSmallPreviewView(false);
            }
        }
        if (getController() != null && _playerAdapter.getMediaPlayer() != null && getController().isControllerActive()) {
            _playerAdapter.getMediaPlayer().hide();
            _controller.stopPlay();
        }
        mIsPreview = false;
        if (getUiSwitcher() != null) {
            getUiSwitcher().showFloatView(false);
            getUiSwitcher().showPreviewView(false);
            getUiSwitcher().showSmallPreviewView(false);
        }
    }

    /**
     * Copies the focused item's name into the full-screen title.
     */
    private void syncFullScreenTitle() {
        XulArea titleFrame = (XulArea) _playerAdapter.getUiComponent("TitleFrame");
        if (titleFrame != null && mCurrentFocusedPoster != null && mCurrentFocusedPoster.getBindingData() != null) {
            XulView mediaTitle = titleFrame.findItemById("media-title");
            if (mediaTitle != null) {
                mediaTitle.setAttr(XulPropNameCache.TagId.TEXT, mCurrentFocusedPoster.getBindingData().get(0).getChildNodeValue("name"));
                mediaTitle.resetRender();
            }
        }
    }

    private void syncDesc() {
        if (null != mCurrentFocusedPoster) {
            if (mCurrentFocusedPoster.getBindingData(0) != null) {
                mDescLabel.setAttr("text", mCurrentFocusedPoster.getBindingData(0).getChildNodeValue("name"));
                mDescLabel.resetRender();
            }
        }
    }

    /**
     * Each timer tick refreshes the clock and speed, and advances the offline countdown while its
     * toast is visible.
     */
    @Override
    @XulSubscriber(tag = 6291457)
    public void onUpdateTimer(Object data) {
        super.onUpdateTimer(data);
        updateClock();
        syncSpeed();
        if (startOfflineShowTime != -1 && (_playerAdapter.getUiSwitcher())._toastVisible) {
            showOfflineToast();
        }
    }

    /**
     * With a single item, an error dialog is shown and reported. Otherwise a five-second countdown
     * toast starts, and playNext runs when it expires. The controller is notified in both cases.
     */
    @XulSubscriber(tag = 4150)
    public void onVideoOffLine(Object data) {
        if (mSubjectMassiveWrapper.itemNum() == 1) {
            reportApiErrorInfo("2010261", null, buildPlayInfo());
            _playerAdapter.showErrorDialog("2010261", "非常抱歉，节目已下线，请选择其他节目收看。", true);
        } else {
            _playerAdapter.getUiSwitcher().showVideoLoading(false);
            startOfflineShowTime = XulUtils.timestamp();
            showOfflineToast();
        }
        SubjectPlayerController controller = getController();
        if (controller != null) {
            getController().onVideoOffLine();
        }
    }

    /**
     * Skips ticks within the same second as the last update, and rewrites the label only when the
     * HH:mm text differs.
     */
    public void updateClock() {
        XulView titleFrame = _playerAdapter.getUiComponent("TitleFrame");
        if (null == titleFrame) {
            return;
        }
        XulView clockLabel = titleFrame.findItemById("time");
        if (clockLabel == null) {
            Logger.e(TAG, "clockLabel is null.");
            return;
        }

        long time = XulTime.currentTimeMillis();
        if (time / 1000 == clockDate.getTime() / 1000) {
            return;
        }
        clockDate.setTime(time);
        // The zone is set on every update, so formatting follows XulTime's current zone.
        clockDateFormat.setTimeZone(XulTime.getTimeZone());
        String curTimeStr = clockDateFormat.format(clockDate);
        String clockTimeStr = clockLabel.getAttrString(XulPropNameCache.TagId.TEXT);
        if (clockTimeStr.equals(curTimeStr)) {
            return;
        }
        clockLabel.setAttr(XulPropNameCache.TagId.TEXT, curTimeStr);
        clockLabel.resetRender();
    }

    /**
     * Last reading of the controller's receive counter; syncSpeed shows the difference between
     * readings.
     */
    private long preRxBytes;

    /**
     * At most once per second, computes the data received since the last reading in KB. It shows
     * the result in the loading view while that view is visible.
     */
    private void syncSpeed() {
        if (XulUtils.timestamp() - lastSpeedUpdate > 1000) {
            long rxbytes = _controller.getNetworkRxBytes();
            // After these two lines, rxbytes holds the delta and preRxBytes the new reading.
            rxbytes = rxbytes - preRxBytes;
            preRxBytes = rxbytes + preRxBytes;
            double speed = rxbytes / 1024;
            speed = Math.floor(speed + 0.5);
            if (speed < 0) {
                speed = 0;
            }
            lastSpeedUpdate = XulUtils.timestamp();
            // 缓冲
            if (_playerAdapter.getUiSwitcher().loadingVisible) {
                XulArea splashFrame = (XulArea) _playerAdapter.getUiComponent("videoLoading");
                if (splashFrame == null) {
                    Logger.e(TAG, "splashFrame is null.");
                    return;
                }
                XulView speedView = splashFrame.findItemById("speed");
                if (speedView == null) {
                    Logger.e(TAG, "speedView is null.");
                    return;
                }
                // Example: a delta of 3,000,000 bytes gives 2929 KB, above 1024, so 2929/1024 is
                // shown as 2.86MB/S. A delta of 512,000 bytes gives 500 and shows 500.0KB/S.
                if (speed > 1024) {
                    speed = speed / 1024;
                    DecimalFormat df = new DecimalFormat("#.00");
                    df.format(speed);
                    speedView.setAttr(XulPropNameCache.TagId.TEXT,
                            df.format(speed) + "MB/S");
                    speedView.resetRender();
                } else {
                    speedView.setAttr(XulPropNameCache.TagId.TEXT, speed + "KB/S");
                    speedView.resetRender();
                }
            }
        }
    }

    /**
     * Focuses the item whose id has the same subAssetId as mMediaId, or the first item when
     * mMediaId has none or nothing matches. The chosen item is marked with ap 1, and a message is
     * posted in each case; nothing happens on an empty list.
     */
    private void tryRequestFocusOnList() {
        int childCount = mSubjectMassiveWrapper.itemNum();
        if (childCount == 0) {
            return;
        }
        DataModelUtils.MgtvMediaId currentMediaId = DataModelUtils.parseMgtvMediaId(mMediaId);
        // No sub asset id, so the first item is chosen at once.
        if (TextUtils.isEmpty(currentMediaId.subAssetId)) {
            _xulRenderContext.getLayout().requestFocus(mSubjectMassiveWrapper.getItemView(0));
            mSubjectMassiveWrapper.getItem(0).setAttribute("ap", "1");
            buildMessage().setTag(4151).post();
            return;
        }

        boolean found = false;
        for (int idx = 0; idx < childCount; idx++) {
            XulDataNode itemData = mSubjectMassiveWrapper.getItem(idx);
            if (itemData == null) {
                Logger.i(TAG, "短视频列表massive不存在海报");
                continue;
            }
            DataModelUtils.MgtvMediaId mediaId = DataModelUtils.parseMgtvMediaId(itemData.getChildNodeValue("id"));
            if (currentMediaId.subAssetId.equals(mediaId.subAssetId)) {
                found = true;
                final int selectedItem = idx;
                XulArea slider = mSubjectMassiveWrapper.getAsArea().findParentByType("slider");
                // The slider scrolls the match into view first; focus and the ap mark follow in
                // the callback.
                mSubjectMassiveWrapper.makeChildVisible(slider, selectedItem, false, new Runnable() {
                    @Override
                    public void run() {
                        _xulRenderContext.getLayout().requestFocus(mSubjectMassiveWrapper.getItemView(selectedItem));
                        mSubjectMassiveWrapper.getItem(selectedItem).setAttribute("ap", "1");
                    }
                });
                break;
            }
        }
        if (!found) {
            _xulRenderContext.getLayout().requestFocus(mSubjectMassiveWrapper.getItemView(0));
            mSubjectMassiveWrapper.getItem(0).setAttribute("ap", "1");
        }
        buildMessage().setTag(4151).post();
    }

    /**
     * Selects the value of the tag element under tags whose type attribute equals typeStr.
     */
    private String getDetailTagValue(XulDataNode detail, String typeStr) {
        XulQuery.XulQueryContext queryContext = XulQuery.compile("tags", "tag", "[type=" + typeStr + "]");
        return queryContext.selectValue(detail);
    }

    /**
     * Remaining seconds, rounded to the nearest second. Example: 1400 ms elapsed gives
     * (5000-1400+500)/1000 = 4, and 4600 ms gives 0, which hides the toast and plays the next
     * poster.
     */
    private void showOfflineToast() {
        int curTime = (int) (OFFLINE_DURATION - (XulUtils.timestamp() - startOfflineShowTime) + 500) / 1000;
        String msg = String.format(offlineFormat, OFFLINE_PLAY_TIP, curTime);
        Logger.i(TAG, "showOfflineToast curTime:" + curTime);
        _playerAdapter.getUiSwitcher().showToast(true, msg);

        if (curTime <= 0) {
            hideOfflineToast();
            playNext();
        }
    }

    /**
     * Resetting the start time stops onUpdateTimer from redrawing the toast.
     */
    private void hideOfflineToast() {
        _playerAdapter.getUiSwitcher().showToast(false, "");
        startOfflineShowTime = -1;
    }

    /**
     * Null while no controller exists; otherwise the base controller cast to the subject type.
     */
    private SubjectPlayerController getController() {
        return _controller == null ? null : (SubjectPlayerController) _controller;
    }

    /**
     * Null while _uiSwitcher is null; otherwise the adapter's switcher cast to the subject type.
     */
    private SubjectUiSwitcher getUiSwitcher() {
        return _uiSwitcher == null ? null : (SubjectUiSwitcher) _playerAdapter.getUiSwitcher();
    }

    /**
     * After the base restart, the overlays are hidden and the delayed fetch is re-armed for the
     * focused poster.
     */
    @Override
    public void restartPlay() {
        super.restartPlay();
        if (getUiSwitcher() != null) {
            getUiSwitcher().showFloatView(false);
            getUiSwitcher().showSmallPreviewView(false);
            getUiSwitcher().showPreviewView(false);
        }

        mDelayPlayHandler.removeMessages(0);
        mDelayPlayHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void xulOnRestart() {
        super.xulOnRestart();
        restartPlay();
    }

    /**
     * Releases the media, the load-more sync, both presenters and the two handlers in that order.
     * Pending messages are removed, so no delayed fetch or collection runs after destroy.
     */
    @Override
    public void xulOnDestroy() {
        super.xulOnDestroy();
        stopCurrentMedia();
        if (mCancelAbleLoadMore != null) {
            mCancelAbleLoadMore.cancel();
            mCancelAbleLoadMore = null;
        }
        if (mUiPresenter != null) {
            mUiPresenter.stop();
            mUiPresenter = null;
        }
        if (mAuthPresenter != null) {
            mAuthPresenter.stop();
            mAuthPresenter = null;
        }
        if (mDelayPlayHandler != null) {
            mDelayPlayHandler.removeMessages(0);
            mDelayPlayHandler = null;
        }
        if (mCollectViewHandler != null) {
            mCollectViewHandler.removeMessages(0);
            mCollectViewHandler = null;
        }
    }

    /**
     * A null playInfo is replaced with an empty one, and the page name is empty when there is no
     * page info.
     */
    private void reportApiErrorInfo(String errCode, ApiCollectInfo apiCollectInfo, ErrorReportData.PlayInfo playInfo) {
        if (playInfo == null) {
            playInfo = new ErrorReportData.PlayInfo();
        }
        errCode = ReportHelper.filterNetError(errCode);
        ErrorReportData cdErrorReportData = new ErrorReportData();
        cdErrorReportData.errorCode = errCode;
        cdErrorReportData.setPageName(curPageInfo != null ? curPageInfo.getPage() : "");
        cdErrorReportData.setPlayInfo(playInfo);

        ReportHelper.reportApiDataError(cdErrorReportData, apiCollectInfo);
    }

    /**
     * No-auth ids carry the vid as the sub asset id, so it fills both vid and plid; otherwise vid
     * is the main asset id and plid the sub asset id.
     */
    private ErrorReportData.PlayInfo buildPlayInfo() {
        ErrorReportData.PlayInfo playInfo = new ErrorReportData.PlayInfo();
        DataModelUtils.MgtvMediaId mgtvMediaId = DataModelUtils.parseMgtvMediaId(getCurrentMediaId());
        if (isNoAuthMode()) {
            playInfo.vid = mgtvMediaId.subAssetId;
            playInfo.plid = mgtvMediaId.subAssetId;
        } else {
            playInfo.vid = mgtvMediaId.mainAssetId;
            playInfo.plid = mgtvMediaId.subAssetId;
        }
        playInfo.soplid = "";
        playInfo.oplid = "";
        playInfo.ln = getMediaName();
        playInfo.pt = "0";
        return playInfo;
    }
}

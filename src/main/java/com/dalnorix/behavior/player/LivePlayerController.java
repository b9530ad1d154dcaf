/*
 * Drives a TV player screen for live and carousel channels: it picks a channel (from an external
 * entry, the saved history or the first playable item in the catalog), loads the category and
 * channel catalog, asks the auth service for a play URL, and then plays a live URL or a carousel
 * program list. init() must run before start(). start() leads through firstPlay and
 * fetchDataAndPlay to fetchDataSuccess, then doPlay, startProcessPlay and doAuthPlay, which ends
 * in doAdPlay, doLivePlay or doCarousePlay. Player callbacks (onPrepared, onError, onComplete,
 * onStart) and the timer subscriber feed back into bounded retries, history records, event
 * reporting and the playlist, playbill, menu and title views. Most methods share the mutable
 * fields playChannelId, playCategoryId, playChannelType, playCameraId, channelList, categoryList,
 * xulDataNode and eventCollectNode, so the order of the calls matters.
 */
package com.dalnorix.behavior.player;
import android.text.TextUtils;
import com.dalnorix.barrage.LiveBarrage.util.BarrageControlHelper;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.helper.LiveConfigViewHelper;
import com.dalnorix.helper.player.helper.RollDataHelper;
import com.dalnorix.helper.player.history.RollHistoryHelper;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.media.player.MplayerAdPlayerViewV2;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.impl.CarouselPlayUrlTask;
import com.dalnorix.report.newreport.util.ReportModelUtil;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulApplication;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.utils.XulExecutable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.dalnorix.barrage.LiveBarrage.api.LiveOpts;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;
import com.dalnorix.report.newreport.drm.DrmReportHelper;
import com.dalnorix.xul.Prop.XulPropNameCache;
import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xulapp.model.XulQueryScheduler;
import com.yf.p2p.YfP2p;
import java.text.DecimalFormat;
import android.os.Bundle;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.refactor.player.impl.XulCarouselPlayer;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.yf.p2p.YfP2pException;
import com.dalnorix.report.newreport.datanode.ErrorReportData;
import com.dalnorix.xul.Utils.XulQuery;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.view.KeyEvent;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.DateTools;
import com.dalnorix.xul.Wrapper.XulPageSliderAreaWrapper;
import com.dalnorix.xul.XulLayout;
import java.text.DateFormat;
import android.view.View;
import com.dalnorix.refactor.player.drm.DrmListener;
import com.dalnorix.refactor.player.impl.CovertUrlHelper;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.helper.XulDataNodeHelper;
import com.dalnorix.helper.player.GlobalTipsHelper;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.newreport.datanode.vipBehavior.VipBehaviorReportHelper;
import com.dalnorix.xulapp.utils.XulTime;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import com.dalnorix.helper.player.helper.MenuBuilder;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.xul.Wrapper.XulSliderAreaWrapper;
import com.dalnorix.xulapp.message.XulMessageCenter;
import java.util.UUID;

/**
 * Extends BasePlayerController. Every asynchronous callback checks checkValid() before it touches
 * shared state, so a reply that arrives after stop or destroy is dropped.
 */
public class LivePlayerController extends BasePlayerController {
    public static final String TAG = LivePlayerController.class.getSimpleName();

    /**
     * Holds play history keyed by channelId. loadHistory replaces it with the persisted map, and
     * addHistory writes the whole map back after each update.
     */
    private HashMap<String, XulDataNode> localHistory = new HashMap<>(200);
    protected String jumpSource;
    /**
     * True while a front ad is being requested or played. isPlayingAd also needs playAdView to be
     * non-null before the player callbacks are sent to the ad view.
     */
    protected boolean isAdMode;

    public static final String TV_LIVE = "tv_live";
    public static final String COMMON_LIVE = "common_live";
    public static final String ACTIVITY_LIVE = "activity_live";
    public static final String CAROUSEL = "carousel";
    private static final String CAROUSEL_PLAY_VIDEO = "5";
    public static final String ACTIVITY_LIVE_PLAY = "1";
    public static final String ACTIVITY_COMMON_PLAY = "2";

    /**
     * Maps each logical component name used by _mp.getUiComponent ("PlayList", "Playbill", "Menu",
     * "PlayInfo" and so on) to a view id and the layout file that holds it. getUiComponents
     * returns this array.
     */
    private static PlayerController.UiComponentInfo[] defaultUiComponents = {
            new PlayerController.UiComponentInfo("PlayList", "play_list", "xul_layouts/player/media_player_live_ui.xml"),
            new PlayerController.UiComponentInfo("Playbill", "live_play_bill", "xul_layouts/player/media_player_live_ui.xml"),
            new PlayerController.UiComponentInfo("Menu", "live_menu", "xul_layouts/player/media_player_live_ui.xml"),
            new PlayerController.UiComponentInfo("PlayInfo", "play_info", "xul_layouts/player/media_player_live_ui.xml"),
            new PlayerController.UiComponentInfo("videoLoading", "loading", "xul_layouts/player/media_player_live_ui.xml"),
            new PlayerController.UiComponentInfo("TitleFrame", "title", "xul_layouts/player/media_player_live_ui.xml"),
            new PlayerController.UiComponentInfo("toast", "toast", "xul_layouts/player/media_player_live_ui.xml"),
            new PlayerController.UiComponentInfo("boot", "boot", "xul_layouts/player/media_player_live_ui.xml"),
            new PlayerController.UiComponentInfo("bigGiftLayout", "big_gift_barrage", "xul_layouts/player/media_player_live_ui.xml"),
            new PlayerController.UiComponentInfo("playingView", "playing_tip", "xul_layouts/player/media_player_live_ui.xml"),
            new PlayerController.UiComponentInfo("barrageTipView", "barrage_tip", "xul_layouts/player/media_player_live_ui.xml"),
            new PlayerController.UiComponentInfo("barrageQrView", "barrage_qr", "xul_layouts/player/media_player_live_ui.xml"),
            new PlayerController.UiComponentInfo("exit_page", "exit_page", "xul_layouts/pages/xul_exit_page.xml"),
    };

    /**
     * Each delayed task is kept in a field so that scheduling it again can first cancel the copy
     * that is still pending.
     */
    private RemoveAbleRunnable delayHidePlayInfo;
    private RemoveAbleRunnable delayFetchBarrage;
    private RemoveAbleRunnable delayNextTitle;
    private RemoveAbleRunnable delayChangeIcon;
    public static final String CHANNEL_LIST_MASSIVE_ID = "channel_list_massive";
    public static final String CATEGORY_LIST_MASSIVE_ID = "category_list_massive";
    public static final String PLAYBILL_LIST_MASSIVE_ID = "playbill_list_massive";
    /**
     * Focus hints for syncChannelList. syncChannelList tests the literal values -2 and -3, and
     * setDefaultPlayId passes FOCUS_ON_DEFAULT (-1).
     */
    private final int FOCUS_ON_DEFAULT = -1;
    private final int FOCUS_ON_LAST = -2;
    private final int FOCUS_NO = -3;
    private static final int PLAYER_ERROR = -1;
    private static final int PLAYER_STOP = 0;
    private static final int PLAY_RETRY_TIMES = 3;

    protected static final String CATEGORY_LIST_TOP_TIP = "已经到一级目录最前";
    protected static final String CATEGORY_LIST_END_TIP = "已经到一级目录最后";
    protected static final String CHANNEL_LIST_TOP_TIP = "已经到二级目录最前";
    protected static final String CHANNEL_LIST_END_TIP = "已经到二级目录最后";

    private static final int LOCAL_PLAY_LIST_SIZE = 200;

    /**
     * These match the results of isPlaying and checkPlayTime: -1 means the live event has ended, 0
     * means it is playing or could not be checked, and 1 means it has not started.
     */
    public static final int STATUS_PLAYED = -1;
    public static final int STATUS_PLAYING = 0;
    public static final int STATUS_NO_PLAYED = 1;

    private static final int DELAY_HIDE_NAVIGATION_TIME = 5000;
    private static final int DELAY_HIDE_INFO_TIME = 8000;
    private static final int DELAY_NEXT_TITLE_TIME = 7000;


    private RemoveAbleRunnable delayHidNavigation;
    private RemoveAbleRunnable delayHideToast;
    private RemoveAbleRunnable delayAuthPlay;
    /**
     * The carousel URL task that was last opened. doCarousePlay cancels it before it opens a new
     * one, and destroy cancels it as well.
     */
    private CarouselPlayUrlTask carouselPlayUrlTask;

    /**
     * Created lazily by xulGetCancelDataService and shared by every auth request, so cancelClause
     * in doAuthPlay can drop an auth query that is still pending before a new one is sent.
     */
    private XulDataService cancelDataService;
    /**
     * List of categories (id and name only) built from xulDataNode by buildCategoryNode.
     * getFirstCategory, getCategoryDataNode and the category list view read it.
     */
    private XulDataNode categoryList;
    /**
     * The "channels" node of a single category. Many methods rebuild it as a side effect
     * (setDefaultPlayId, getFirstPlayNode, fetchChannel), and queryChannelByChannelId searches
     * only this list.
     */
    private XulDataNode channelList;
    /**
     * For live play this is the auth result. For carousel play it is the program that is playing
     * now, and onNextCarouselPlay moves it forward on each new program.
     */
    private XulDataNode curPlayUrlNode;
    /**
     * Attributes gathered for playback event reports. initVV creates it and updateEventCollectNode
     * fills it in. It stays null until the first initVV.
     */
    private XulDataNode eventCollectNode;
    private boolean isSwitchChannel;
    /**
     * The live channels of every category, gathered by buildLiveChannelsNode. It is shown as the
     * "other live" list in the activity playbill.
     */
    private XulDataNode liveChannels;
    private MplayerAdPlayerViewV2 playAdView;
    /**
     * Holds the carousel program list from getPlaybill, or the activity data (its children are
     * cameras) from fetchActivity. doPlay clears it.
     */
    private XulDataNode playBillList;
    private XulDataNode playChannelData;
    /**
     * Server time in seconds, sent as the "time" field of ad requests. When the player is entered
     * from the main page, a persisted roll_ad_time can replace it.
     */
    private long startTime;
    private boolean useLocalRollTime;
    /**
     * The full catalog from the last successful fetchData: categories, each with a "channels"
     * child.
     */
    private XulDataNode xulDataNode;

    /**
     * Empty defaults keep calls such as playChannelId.equals(...) and playCameraId.equals(...)
     * from throwing before a channel is picked.
     */
    private String playChannelId = "";
    private String playCategoryId = "";
    private String playChannelType = "";
    private String playCameraId = "";
    /**
     * The camera to reselect for an activity. pause keeps the current camera here, and a switch to
     * another channel clears it so the next activity starts from its first camera.
     */
    private String lastPlayCameraId = "";

    /**
     * The category the playlist currently shows. It can differ from playCategoryId while the user
     * browses categories without switching channel.
     */
    private String selectCategoryId = "";
    private String mgtvAssetId = "";
    /**
     * True for the first program after doPlay. onFirstFrame shows the play-info panel only in that
     * case. onNextCarouselPlay clears it for later programs.
     */
    private boolean isFirst = true;


    /**
     * Results from CarouselPlayUrlTask URL fetches. They are replayed as dispatcher reports in
     * onStart and cleared when the task reports onPlay.
     */
    private List<ReportModelUtil.CDNApiCollInfo> apiCollInfos = new ArrayList<>();
    /**
     * Hosts of the carousel URLs opened so far. doCarouseRetry passes them to the player as the
     * retry IP list, and resetRetryParams clears them.
     */
    private Set<String> svrips = new HashSet<>();
    private String lastPageName;

    /**
     * requestTimes counts auth (URL) retries and playTimes counts stream retries. Each is allowed
     * while it is below 2 (isCanRequest and isCanPlay).
     */
    private int requestTimes = 0;//请求cdn的次数
    private int playTimes = 0;//播放次数
    /**
     * The npuk value returned by the last live auth and sent back with the next live auth. While
     * it is empty, a retry counts as a request retry rather than a play retry.
     */
    private String npuk = "";
    /**
     * Sent as "domain-retry-index" in the auth query. doRetry increases it after an API error and
     * sets it back to 0 after a playback error.
     */
    private int domainRetryTimes = 0;
    private String playUrl = "";
    /**
     * The external entry target parsed in init. The default holds only empty parts, so isNull
     * treats it as "not entered from outside".
     */
    private DataModelUtils.MgtvMediaId fromMediaId = new DataModelUtils.MgtvMediaId("", "", "");
    private String fromCategoryId = "";
    private boolean fromMgtv = false;
    private MediaDefinition mediaDefinition = null;
    /**
     * Room data fetched by getRoomInfo for an activity camera. preparedBarrage, syncRoom and
     * setLiveHouseOwnerId read it.
     */
    private XulDataNode roomInfo;

    private BarrageControlHelper barrageControlHelper;
    private XulView topUserButton;
    private XulView topLoginButton;
    private XulView promotionView;
    private LiveConfigViewHelper liveConfigViewHelper;
    /**
     * The channel data from fetchChannelInfo. It supplies activity_id for event reports and
     * sub_items for getDefaultNodeFromOut.
     */
    private XulDataNode liveChannelDataNode = null;
    /**
     * syncSpeed keeps the time and the received-byte counter of its last sample here, and works
     * out the shown speed from the difference between two samples.
     */
    private long lastSpeedUpdate = -1L;
    private long preRxBytes = getNetworkRxBytes();

    public LivePlayerController(Player mp) {
        super(mp);
    }


    /**
     * Reads the history kept by RollHistoryHelper, which is separate from the localHistory map
     * used by getTop and addHistory, and returns the latest entry.
     */
    private XulDataNode getHistoryPlayNode() {
        HashMap<String, XulDataNode> historyMap = RollHistoryHelper.loadHistory();
        return RollHistoryHelper.getLatestHistory(historyMap);
    }

    /**
     * Gives a fallback channel node for an external entry. It returns null when neither asset id
     * is set, as judged by isNull.
     */
    private XulDataNode getDefaultNodeFromOut() {
        XulDataNode out = null;

        if (!isNull(fromMediaId.mainAssetId) || !isNull(fromMediaId.subAssetId)) {
            Logger.d(TAG, "getDefaultNodeFromOut:" + fromMediaId);
            // An activity entry resolves to the camera stored in playCameraId, or to the first
            // camera when that id is not found. Other entries use the first sub_items child of the
            // fetched channel data, or that data itself.
            if ("live_activity".equals(fromMediaId.mainAssetType)) {
                out = getActivityChannel(playCameraId);
            } else {
                if (liveChannelDataNode == null) {
                    out = liveChannelDataNode;
                } else {
                    XulDataNode subItem = liveChannelDataNode.getChildNode("sub_items");
                    if (subItem != null && subItem.hasChild()) {
                        out = subItem.getFirstChild();
                    } else {
                        out = liveChannelDataNode;
                    }
                }
            }
        }
        return out;
    }

    /**
     * Walks the categories from the first one with an id and picks the first channel that
     * RollDataHelper.checkCanPlay accepts. It sets playCategoryId, playChannelId and
     * selectCategoryId, and then brings the category and channel lists into view.
     */
    private void setDefaultPlayId() {
        boolean isFind = false;
        XulDataNode node = getFirstCategory();
        while (node != null && !isFind) {
            playCategoryId = node.getChildNodeValue("id");
            // channelList is replaced for each category tried. When no playable channel is found,
            // it is left holding the last category's channels.
            channelList = buildChannelNode(xulDataNode, playCategoryId);
            XulDataNode child = channelList.getFirstChild();
            while (child != null) {
                if (!RollDataHelper.checkCanPlay(child)) {
                    child = child.getNext();
                    continue;
                }
                playChannelId = child.getChildNodeValue("id");
                selectCategoryId = playCategoryId;
                makeCategoryVisible(FOCUS_ON_DEFAULT);
                syncChannelList(FOCUS_ON_DEFAULT);
                isFind = true;
                Logger.i(TAG, "doPlay first play id : " + playChannelId + "," + child.getChildNodeValue("name"));
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[设置播放默认频道] playChannelId: %s, name: %s", playChannelId, child.getChildNodeValue("name")));
                // Only the first playable channel counts. The break together with isFind ends both
                // loops.
                break;
            }
            node = node.getNext();
        }
    }

    /**
     * Registered as branch 1 of the catalog scheduler in fetchDataAndPlay. It only logs the error,
     * because fetchData's own error callback already shows the dialog.
     */
    private XulExecutable fetchDataError = new XulExecutable() {
        @Override
        public boolean exec(XulDataService.Clause clause) {
            if (clause != null) {
                Logger.e(TAG, "fetchDataError: " + clause.getError());
            }
            return false;
        }
    };

    /**
     * Runs once the catalog fetch succeeds. It resolves which channel to play (a pending purchase,
     * the history, the default, or the external target), checks whether a live event is on now,
     * and then plays it, goes to on-demand play, or shows a toast.
     */
    private XulExecutable fetchDataSuccess = new XulExecutable() {
        @Override
        public boolean exec(XulDataService.Clause clause) {
            Logger.e(TAG, "fetchDataSuccess!");
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[获取整个频道分类和频道列表成功] mgtvAssetId: %s, playChannelId: %s", mgtvAssetId, playChannelId));
            XulDataNode playItem = queryChannelByChannelId(playChannelId);
            isFirst = true;
            isChangedQuality = false;
            isSwitchChannel = false;
            // getCurrentServerTime is in milliseconds, so dividing by 1000 gives seconds.
            startTime = SystemTimeManager.getCurrentServerTime() / 1000;
            if (fromMainPage()) {
                String time = ProviderCacheManager.getLocalPersistentString("roll_ad_time");
                long aStartTime = XulUtils.tryParseLong(time);
                // tryParseLong gives 0 when the persisted value is missing or cannot be parsed. In
                // that case the server time is kept.
                if (aStartTime != 0) {
                    startTime = aStartTime;
                }
            }

            // The purchase flag is used up here, so the channel that was picked before a purchase
            // is kept and the history is not applied on return.
            if (RollDataHelper.getBuyIngFlag()) {
                RollDataHelper.setBuyIngFlag(false);
            } else if (!isFirstIn) {
                XulDataNode history = getHistoryPlayNode();
                boolean checkLocalPlay = RollDataHelper.checkCanPlay(history);
                if (checkLocalPlay) {
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("起播播放记录频道"));
                    playChannelId = history.getChildNodeValue("channelId");
                    playCategoryId = history.getChildNodeValue("categoryId");
                    switchCategory(playCategoryId, 0);
                } else {
                    setDefaultPlayId();
                }
            }
            // Ordinary entry (no external ids): a channel missing from the current list, or one
            // that cannot be played, is replaced by the default before play starts.
            if (isNull(fromMediaId.mainAssetId) && isNull(fromMediaId.subAssetId)) {
                if (playItem == null || !RollDataHelper.checkCanPlay(playItem)) {
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[非外部跳转指定频道未找到]"));
                    setDefaultPlayId();
                }
                doPlay(playChannelId);
                return false;
            }
            // External entry whose channel is not in the current category: search every category
            // (getFirstPlayNode also changes playCategoryId), and fall back to the entry's own
            // data.
            if (playItem == null) {
                playItem = getFirstPlayNode(playChannelId);
                if (playItem != null) {
                    switchCategory(playCategoryId, 0);
                } else {
                    playItem = getDefaultNodeFromOut();
                }
            }
            playChannelType = queryChannelType(playItem);
            syncPlayBillTitle();
            int ret = checkPlayTime(playItem);
            // For example, an external link to a live event that checkPlayTime rates as 1 (not
            // started yet) is still played when isSameChannel matches and the entry did not come
            // with fromMgtv set.
            if (ret == STATUS_NO_PLAYED && !fromMgtv && isSameChannel(playItem)) {
                Logger.i(TAG, "isSameChannel to play.");
                ret = 0;
            }
            if (ret == 0) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[外部指定跳转频道播放状态: STATUS_PLAYING] playChannelType:%s, playCameraId: %s", playChannelType, playCameraId));
                if (ACTIVITY_LIVE.equals(playChannelType) && !TextUtils.isEmpty(playCameraId)) {
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[外部指定跳转活动机位拿到机位id开始鉴权]  playCameraId： %s", playCameraId));
                    lastPlayCameraId = playCameraId;
                }
                // Keeps the camera chosen by fetchActivity so that startProcessPlay asks for the
                // same camera again.
                lastPlayCameraId = playCameraId;
                doPlay(playChannelId);
            } else if (PLAYER_ERROR == ret) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[外部指定跳转频道播放完成]"));
                showLoadingView(false);
                reportLoadPageInfo("", "");
                // dealLiveEnd returns true only after it opens the on-demand player. The posted
                // tag is sent only in that case.
                if (dealLiveEnd(playItem)) {
                    _mp.buildMessage().setTag(2097160).post();
                }
            } else {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[外部指定跳转频道尚未开始]"));
                showLoadingView(false);
                reportLoadPageInfo("", "");
                if (dealLiveNotStart(playItem)) {
                    _mp.buildMessage().setTag(2097160).post();
                }
            }
            return false;
        }
    };

    /**
     * Forwards ad-view events. When the ad finishes, the real content auth starts.
     */
    private MplayerAdPlayerViewV2.AdPlayerListener adPlayerListener = new MplayerAdPlayerViewV2.AdPlayerListener() {
        @Override
        public void onAdRequestFinish(boolean hasFrontVideoAd) {
            // Records whether a front video ad was returned, as "1" or "0", in the
            // event-collection node.
            updateEventCollectNode("hasFrontAd", hasFrontVideoAd ? "1" : "0");
        }

        @Override
        public void onAdPlay() {
        }

        // Only a valid controller that is still in ad mode moves on. isAdMode is cleared first so
        // that isPlayingAd no longer sends player callbacks to the ad view.
        @Override
        public void onCompletion() {
            Logger.e(TAG, "playAdView onCompletion." + checkValid() + "," + playChannelId + "," + isAdMode);
            if (checkValid() && isAdMode) {
                isAdMode = false;
                // Auth for the content starts at domain index 0 whatever happened during the ad
                // request.
                domainRetryTimes = 0;
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[广告播放完成，开始影片鉴权取串] playChannelId: %s", playChannelId));
                doAuthPlay(playChannelId, false);
            }
            // The page loading view is shown whether or not content auth started. A later first
            // frame hides it.
            showPageLoading(true);
        }

        @Override
        public void onPrepared() {
            // From here on isPlayingAd() becomes true, so onPrepared, onComplete and onError from
            // the player go to the ad view.
            isAdMode = true;
            showLoadingView(false);
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[广告开始播放] ");
            Logger.i(TAG, "playAdView onPrepared.");
        }

        @Override
        public void onFirstFrame() {
            Logger.i(TAG, "playAdView onFirstFrame.");
        }
    };

    /**
     * Scheduled for both outcomes of the refresh in onShowPlayList. The list opens whether the
     * refresh succeeds or fails, unless the menu or the playbill is already visible.
     */
    private XulExecutable onFinish = new XulExecutable() {
        @Override
        public boolean exec(XulDataService.Clause clause) {
            Logger.i(TAG, "onShowPlayList onFinish.");
            if (!isOtherVisible() && _mp.getUiSwitcher() != null) {
                _mp.getUiSwitcher().showPlayList(true);
                ((LivePlayerUiSwitcher) _mp.getUiSwitcher()).lastKeyEvent = XulUtils.timestamp();
            }
            return true;
        }
    };

    @Override
    public String getCurrentMediaId() {
        return playChannelId;
    }

    /**
     * Only hides the page loading view. The first-frame work (history, play info, events) is done
     * by the private onFirstFrame, which the update timer triggers.
     */
    @Override
    public boolean onFirstFrame(XulMediaPlayer xmp) {
        showPageLoading(false);
        return false;
    }

    /**
     * Runs once per playback. onUpdateTimer calls it when playingBeginTime is still 0 and the
     * position has moved past 0.
     */
    private void onFirstFrame() {
        Logger.i(TAG, "onFirstFrame.");
        // The play-info panel is shown only for the first program of a channel, and not when the
        // first frame comes after a quality change. The quality flag is cleared only here.
        if (isFirst && !isChangedQuality) {
            showPlayInfo();
            delayHidePlayInfo();
        }
        isChangedQuality = false;
        showPageLoading(false);
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[第一侦播放，添加播放记录] playChannelId: %s, playCategoryId: %s", playChannelId, playCategoryId));
        // The history is written here because addHistory needs playingBeginTime to be positive,
        // and onUpdateTimer has just set it.
        addHistory(playChannelId, playCategoryId);
        programPlaying();
    }

    /**
     * Replaces any pending hide task with a new one that posts tag 6291504 after
     * DELAY_HIDE_INFO_TIME (8 s). It is scheduled only when a UI switcher exists.
     */
    private void delayHidePlayInfo() {
        if (delayHidePlayInfo != null) {
            delayHidePlayInfo.cancel();
        }
        delayHidePlayInfo = new RemoveAbleRunnable() {
            @Override
            protected void doRun() {
                _mp.buildMessage().setTag(6291504).post();
            }
        };
        if (_mp.getUiSwitcher() != null)
            XulApplication.getAppInstance().postDelayToMainLooper(delayHidePlayInfo, DELAY_HIDE_INFO_TIME);
    }

    /**
     * Periodic tick. It updates the download-speed label, detects the first frame by polling, and
     * for live channels checks whether the event's end time has passed.
     */
    @XulSubscriber(tag = 6291457)
    public void onUpdateTimer(Object data) {
        if (checkValid()) {
            syncSpeed();
            // While an ad plays, the first-frame and live-end logic is skipped, so
            // playingBeginTime stays 0 until the content plays.
            if (isPlayingAd()) {
                return;
            }

            // startBufferCheck sets playingBeginTime to 0 and stopBufferCheck sets it to -1. Only
            // the first positive position after a start therefore fires onFirstFrame.
            if (playingBeginTime == 0 && getCurrentPlayPos() > 0) {
                playingBeginTime = XulUtils.timestamp();
                onFirstFrame();
            }

            if (playingBeginTime > 0) {
                if (isLive(playChannelType)) {
                    // isLiveEnd compares the end time with server time. onLiveEnd stops the player
                    // again and moves to another live channel or to the default one.
                    if (isLiveEnd()) {
                        stopPlay();
                        onLiveEnd();
                    }
                }
            }
        }
    }

    /**
     * Rebinds the menu with the current qualityList. startProcessPlay calls it after the quality
     * query, so the quality submenu matches the channel.
     */
    private void initMenu() {
        Logger.i(TAG, "initMenu.");
        XulDataNode dataNode = buildMenuNode();
        refreshMenu(dataNode);
    }

    /**
     * Shows or hides the first "menu_key" view whose action is barrage-alpha-set. Any later
     * matches are left as they are.
     */
    private void displayBarrageAlpha(boolean isShow) {
        XulRenderContext renderContext = getRenderContext();
        XulArrayList<XulView> items = null;
        if (renderContext != null) {
            items = renderContext.findItemsByClass("menu_key");
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        for (XulView item : items) {
            String sAction = item.getAttrString("action");
            if ("barrage-alpha-set".equals(sAction)) {
                item.setStyle("display", isShow ? "block" : "none");
                item.resetRender();
                break;
            }
        }
    }

    /**
     * Same lookup as getRenderContext: the render context of the page that owns the "Menu"
     * component.
     */
    private XulRenderContext getMenuRenderContext() {
        XulArea menu = (XulArea) _mp.getUiComponent("Menu");
        XulPage ownerPage = menu.getOwnerPage();
        return ownerPage.getRenderContext();
    }

    /**
     * Persists the chosen quality id under "view_definition", so it outlives this controller.
     */
    protected void updateQualityView(String quality) {
        ProviderCacheManager.putLocalPersistentString("view_definition", quality);
    }

    /**
     * Samples the received-byte counter at most once per second and shows the difference as the
     * speed on the loading view. Nothing is drawn unless the loading view is visible.
     */
    private void syncSpeed() {

        long curTime = XulUtils.timestamp();
        if (curTime - lastSpeedUpdate > 1000) {
            long newRxBytes = getNetworkRxBytes();
            // The difference covers the whole time since the last sample, so the KB value is a
            // per-second rate only when ticks come about one second apart.
            long diffBytes = newRxBytes - preRxBytes;
            preRxBytes = newRxBytes;
            // diffBytes / 1024.0 keeps the fraction, so adding 0.5 and flooring rounds to the
            // nearest KB. For example, 1535 bytes gives 1 KB and 1536 bytes gives 2 KB.
            double kbSpeed = Math.floor(diffBytes / 1024.0 + 0.5);
            double mbSpeed;
            // A negative difference, for example after the byte counter resets, is shown as 0.
            if (kbSpeed < 0) {
                kbSpeed = 0;
            }
            lastSpeedUpdate = XulUtils.timestamp();
            if (_mp.getUiSwitcher().loadingVisible) {
                XulArea splashFrame = ((XulArea) _mp.getUiComponent("videoLoading"));
                if (splashFrame == null) {
                    Logger.e(TAG, "splashFrame is null.");
                } else {
                    XulView speedView = splashFrame.findItemById("speed");
                    if (speedView == null) {
                        Logger.e(TAG, "speedView is null.");
                    } else {
                        // Values above 1024 KB are shown in MB with two decimals. For example,
                        // 1536 KB gives 1536/1024 = 1.5, which prints as "1.50MB/S". Smaller
                        // values print the double itself, such as "512.0KB/S".
                        if (kbSpeed > 1024) {
                            mbSpeed = kbSpeed / 1024;
                            DecimalFormat decimalFormat = new DecimalFormat("#.00");
                            String mbSpeedByFormat = decimalFormat.format(mbSpeed);
                            speedView.setAttr(XulPropNameCache.TagId.TEXT, mbSpeedByFormat + "MB/S");
                            speedView.resetRender();
                        } else {
                            speedView.setAttr(XulPropNameCache.TagId.TEXT, kbSpeed + "KB/S");
                            speedView.resetRender();
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void doPlayChangedQuality(String newQuality, boolean isad) {
        if (TextUtils.isEmpty(newQuality)) {
            return;
        }
        if (newQuality.equalsIgnoreCase(playQuality)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[已在播放该清晰度，不进行切换]");
            return;
        }
        showToast("正在为您切换[" + getQualityNameById(newQuality) + "], 请稍后....");
        // isChangedQuality makes doAuthPlay ask for changQuality instead of playQuality. It also
        // sends later auth reports to the separate quality collector started below.
        changQuality = newQuality;
        isChangedQuality = true;
        // The retry budget starts again from zero, so the switch gets its own two request retries
        // and two play retries.
        resetRetryParams();
        startQualityCDNEventCollect(PlayType.LIVE);
        doAuthPlay(playChannelId, isad);
        if (_mp.getUiSwitcher() != null) {
            // Marking the menu as initialised before hiding it keeps the menu from being rebuilt
            // while the new stream loads.
            _mp.getUiSwitcher().isMenuInit = true;
            hideMenu();
        }
    }

    /**
     * Called once the new quality's URL is about to play. It closes the current play event,
     * promotes the quality collector to the main CDN collector, and commits changQuality as
     * playQuality.
     */
    private void onChangeQualitySuccess() {
        onPlayStopEvent();
        cdnEventCollector = qualityEventCollector;
        qualityEventCollector = null;
        playQuality = changQuality;
        updateEventCollectNode("def", playQuality);
        updateQualityView(playQuality);
        showToast("[" + getQualityNameById(playQuality) + "]切换成功");
        notifyChangeQuality();
    }

    private void onChangeQualityFail() {
        // The message depends on whether the old stream is still playing. If it is, the user is
        // told the old quality continues.
        if (playingBeginTime > 0 && _mp != null && _mp.getMediaPlayer().isPlaying()) {
            showToast("切换失败，将继续为您播放[" + getQualityNameById(playQuality) + "]");
        } else {
            showToast("切换失败");
        }
        stopQualityCDNEventCollect();
        isChangedQuality = false;
    }

    //取得渲染的上下文
    private XulRenderContext getRenderContext() {
        // Assumes the "Menu" component is present, since its owner page is read without a null
        // check.
        XulArea frame = ((XulArea) _mp.getUiComponent("Menu"));
        XulPage ownerPageB = frame.getOwnerPage();
        return ownerPageB.getRenderContext();
    }

    @Override
    public PlayerController.UiComponentInfo[] getUiComponents() {
        return defaultUiComponents;
    }

    @Override
    public PlayerControlBarAdapter createControlBarAdapter() {
        return null;
    }

    @Override
    public boolean onPrepared(XulMediaPlayer xmp) {
        if (!checkValid()) {
            return true;
        }

        // Records whether the current player uses P2P before anything branches, so both the ad and
        // the content event nodes carry it.
        updateEventCollectNode("isUseP2p", String.valueOf(isUseP2P()));

        if (isPlayingAd()) {
            playAdView.onPrepared();
        } else {
            setP2PVideoDuration();

            if (GlobalProperty.showBarrageEnable()) {
                preparedBarrage();
            }
            if (isLive(playChannelType) ) {
                Logger.i(TAG, "onPrepared is live.");
                _mp.buildMessage().setTag(6291504).setDelay(8 * 1000L).post();
            }
            programPrepared();
        }

        // super.onPrepared runs for both ads and content.
        return super.onPrepared(xmp);
    }

    /**
     * For an activity with room data, it builds barrage options from chatFlag and chatKey. The
     * scene defaults to "liveshow" for broadcast activities and to "live" otherwise, and no
     * options are set without a chatKey.
     */
    private void preparedBarrage() {
        if (ACTIVITY_LIVE.equals(playChannelType) && roomInfo != null) {
            String scence = roomInfo.getAttributeValue("chatFlag");
            String tagstr = roomInfo.getAttributeValue("chatKey");
            if (TextUtils.isEmpty(tagstr) == false) {
                if (TextUtils.isEmpty(scence)) {
                    if (isLiveBroadcast(playChannelType)) {
                        scence = "liveshow";
                    } else {
                        scence = "live";
                    }
                }
                barrageControlHelper.setBarrageOpts(new LiveOpts(scence, tagstr));
            }
        }
        // Only one delayed barrage switch is pending at a time. It applies the saved barrage
        // on/off setting 3 s after prepare.
        if (delayFetchBarrage != null) {
            delayFetchBarrage.cancel();
        }
        delayFetchBarrage = new RemoveAbleRunnable() {
            @Override
            public void doRun() {
                if (barrageControlHelper != null) {
                    barrageControlHelper.switchBarrage(barrageControlHelper.getBarrageSwitch());
                }
            }
        };
        XulApplication.getAppInstance().postDelayToMainLooper(delayFetchBarrage, 3000);
    }

    @Override
    public boolean onComplete(XulMediaPlayer xmp) {
        if (!checkValid()) {
            return true;
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "onComplete");
        if (isPlayingAd()) {
            playAdView.onCompletion();
        } else {
            programStopped();
            pauseP2p();
            onPlayCompleteEvent();
            if (!isLive(playChannelType)) {
                resetRetryParams();
                return true;
            }
            onLiveEnd();
        }
        return true;
    }

    @Override
    public boolean onError(XulMediaPlayer xmp, int code, String msg) {
        if (!checkValid()) {
            return true;
        }

        if (isPlayingAd()) {
            playAdView.onPlayError(code, msg);
            return true;
        }
        if (TextUtils.isEmpty(playChannelId)) {
            return true;
        }
        String errorInfo;
        Logger.e(TAG, "player error. code: " + code + ", msg: " + msg);
        errorInfo = String.format("系统播放器通知播放异常!, code:%d, msg:%s, playUrl:%s", code, msg, playUrl);

        // A P2P session is told of the player error through the library's notifyPlayerErrorCode,
        // using the code 10001 that this controller passes for it.
        if (isUseP2P()) {
            Logger.e(TAG, "直播上报p2p播放错误，code = " + code + ", msg = " + msg);
            YfP2p.getInstance().notifyPlayerErrorCode(10001L);
        }
        boolean isEventCollect = false;
        // The DRM error report goes out only when the stream came from a DRM play URL, marked by
        // notifyDrmFinish as isFromDrmPlay="true".
        if (eventCollectNode != null) {
            isEventCollect = "true".equals(eventCollectNode.getAttributeValue("isFromDrmPlay"));
        }
        if (isEventCollect) {
            updateEventCollectNode("em", getErrMessage(errorInfo));
            updateEventCollectNode("ec", "2010304");
            DrmReportHelper.report("drmer", getDataNodeForEventCollect());
        }
        // Code 20161126 is reported with the message that there is no next program to play. It
        // goes straight to the dialog without a retry.
        if (code == 20161126) {
            Logger.w(TAG, "获取下个节目失败，已经没有节目可播啦!");
            errorInfo = String.format("节目调度地址为空!, code:%d, msg:%s, playUrl:%s", code, msg, playUrl);
            showErrorDialog("2010304", ReportHelper.appendErrmsg(getErrMessage(errorInfo)), buildPlayInfo());
        } else if (isApiErrorCode(String.valueOf(code))) {
            errorInfo = String.format("获取轮播节目播放串失败!, code:%d, msg:%s, playUrl:%s", code, msg, playUrl);
            showErrorDialog(String.valueOf(code), ReportHelper.appendErrmsg(getErrMessage(errorInfo)), buildPlayInfo());
        } else {
            if (isLive(playChannelType)) {
                // The error event is marked final when no retry is left. For example, with npuk
                // empty and requestTimes already 2, canRetry() is false.
                onPlayErrorEvent(!canRetry());
                if (doRetry(playChannelId, false, false)) {
                    return true;
                }
            } else {
                // A carousel uses the stream retry counter only. While playTimes is below 2 it
                // stops and asks the carousel player to retry the recorded hosts.
                boolean isCanPlay = isCanPlay();
                onPlayErrorEvent(!isCanPlay);
                stopPlay();
                if (isCanPlay) {
                    doCarouseRetry();
                    return true;
                }
            }
            // Reached when doRetry declines or the carousel budget is used up. The error dialog
            // ends playback.
            Logger.e(TAG, "系统播放器通知播放异常");
            showErrorDialog("2010304", ReportHelper.appendErrmsg(getErrMessage(errorInfo)), buildPlayInfo());
        }
        return true;
    }

    @Override
    public boolean onStart(XulMediaPlayer xmp, String url, boolean isFirst, boolean retry) {
        if (!checkValid()) {
            return true;
        }

        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "onStart url: " + url + ", isFirst: " + isFirst + ", retry: " + retry);

        playUrl = url;
        if (!isLive(playChannelType)) {
            if (!isFirst && !retry) {
                startCDNEventCollect(PlayType.CAROUSE);
            }
            if (!TextUtils.isEmpty(url)) {
                if (!isFirst && !retry) {
                    onNextCarouselPlay();
                    // Each program gets a fresh stream retry budget.
                    playTimes = 0;
                    initVV();
                    initPV();
                }
                programUrlSuccess(url);
                // The host of every URL opened is recorded so that doCarouseRetry can give the
                // player the list of hosts to retry.
                svrips.add(ReportUtil.getHost(url, false));
                showLoadingView(true);
                startBufferCheck();
            }
            // URL fetch results that CarouselPlayUrlTask has gathered are reported as dispatcher
            // events once the URL opens.
            for (ReportModelUtil.CDNApiCollInfo cdnApiCollInfo : apiCollInfos) {
                onDispatcherFinish(cdnApiCollInfo);
            }
            updatePlayingProgram(curPlayUrlNode);
        }
        return true;
    }

    /**
     * True only when the current channel's beginTime and endTime are both set and server time is
     * at or past the end, that is when isPlaying returns -1.
     */
    private boolean isLiveEnd() {
        if (playChannelData != null) {
            final String curr_begin_time = playChannelData.getChildNodeValue("beginTime");
            final String curr_end_time = playChannelData.getChildNodeValue("endTime");
            int playStatus = isPlaying(curr_begin_time, curr_end_time);
            if (playStatus == -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * After a live event ends it plays another playable live channel in the same category. If
     * there is none it plays the default channel, with a toast naming the new one.
     */
    private void onLiveEnd() {
        stopPlay();
        XulDataNode canPlayChannelNode = getCanPlayChannel(playCategoryId);
        Logger.i(TAG, "onLiveEnd.");
        if (canPlayChannelNode != null) {
            playChannelId = canPlayChannelNode.getChildNodeValue("id");
            playCategoryId = getPlayingCategoryId();
        } else {
            setDefaultPlayId();
            canPlayChannelNode = queryChannelByChannelId(playChannelId);
        }
        if (canPlayChannelNode != null) {
            if (_mp.getUiSwitcher() != null) {
                ((LivePlayerUiSwitcher) _mp.getUiSwitcher()).showPlayList(false, "2");
            }
            hidePlayBill();
            syncChannelSelection(playChannelId, true);
            // Cleared so that an activity channel reached here starts from its first camera, not a
            // camera left from before.
            lastPlayCameraId = "";
            showToast("直播已结束，为您切换至《" + canPlayChannelNode.getChildNodeValue("name") + "》频道播放");
            doPlay(playChannelId);
        } else {
            Logger.e(TAG, "直播结束，没有找到播放得轮播频道。");
        }
    }

    /**
     * Returns the first live channel in the current channel list that is playable and is not the
     * one playing now, or null.
     */
    private XulDataNode getCanPlayChannel(String catagory) {
        //找到catagory 对应的channelList
        XulDataNode categoryNode = getFirstCategory();
        while (categoryNode != null) {
            String categeoryCid = categoryNode.getChildNodeValue("id");
            if (catagory.equals(categeoryCid)) {
                // Once a category with the given id exists, channelList is rebuilt from the
                // playCategoryId field. If no category matches, the existing channelList is
                // scanned instead.
                XulDataNode localChannelList = buildChannelNode(this.xulDataNode, this.playCategoryId);
                channelList = localChannelList;

                break;
            }
            categoryNode = categoryNode.getNext();
        }
        if (channelList == null) {
            return null;
        }
        XulDataNode channelNode = channelList.getFirstChild();
        while (channelNode != null) {
            String channelId = channelNode.getChildNodeValue("id");
            String channelType = channelNode.getChildNodeValue("type");
            if (isLive(channelType)) {
                if (!playChannelId.equals(channelId)) {
                    if (RollDataHelper.checkCanPlay(channelNode)) {
                        return channelNode;
                    }
                }
            }
            channelNode = channelNode.getNext();
        }
        return null;
    }

    private boolean isApiErrorCode(String code) {
        return "2010204".equals(code)
                || "2010205".equals(code)
                || "2010203".equals(code);
    }

    /**
     * Moves curPlayUrlNode to the next program, fetches the playbill again when it does not run up
     * to tomorrow, and scrolls the playbill selection to the new program.
     */
    private void onNextCarouselPlay() {
        if (curPlayUrlNode != null) {
            curPlayUrlNode = curPlayUrlNode.getNext();
            autoPlay = true;
            isFirst = false;
            if (checkPlayBillExpired()) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                        String.format("[播放下一个轮播节目单时没有明天的节目单，开始获取节目单] playChannelId: %s",
                                playChannelId));
                getPlaybill(playChannelId);
            }
            if (curPlayUrlNode != null) {
                Logger.i(TAG, "onNextCarouselPlay:" + curPlayUrlNode.getChildNodeValue("name"));
            }
            makePlayBillVisible(false);
            syncPlayBillSelection(false);
        }
    }

    @Override
    public boolean onProgress(XulMediaPlayer xmp, long pos) {
        return false;
    }

    /**
     * Resets all per-channel play state and shows the error dialog when the id is empty. Otherwise
     * it resolves the channel data and type and starts the query-then-auth sequence in
     * startProcessPlay.
     */
    @Override
    public void doPlay(String mediaId) {
        Logger.i(TAG, "开始播放流程 doPlay:" + mediaId);
        // Each channel starts with fresh retry counters and no recorded hosts.
        resetRetryParams();
        hidePlayInfo();
        notifyPvPageChanged();
        curPlayUrlNode = null;
        roomInfo = null;
        playCameraId = "";
        playChannelType = "";
        playUrl = "";
        isFirst = true;
        isAdMode = false;
        isChangedQuality = false;
        if (TextUtils.isEmpty(mediaId)) {
            reportLoadPageInfo("", "");
            playBillList = null;
            String errMsg = "channelId 为空！";
            showErrorDialog("2010204",
                    ReportHelper.appendErrmsg(getErrMessage(errMsg)), buildPlayInfo());
            return;
        }
        // The id is looked up in the current category's list, with the external-entry fallback
        // when it is not there.
        playChannelData = queryChannelByChannelId(mediaId);
        if (playChannelData == null) {
            playChannelData = getDefaultNodeFromOut();
        }
        _mp.getUiSwitcher().isMenuInit = false;
        playBillList = null;
        playChannelType = queryChannelType(playChannelData);
        // Clears the playbill list and sets the switch_poster view for the new channel type before
        // new data arrives.
        resetPlayBillMassive();
        startProcessPlay();
    }

    /**
     * Sends the channel-info queries on a scheduler, then runs the handler, which picks ad mode,
     * binds the playbill and calls doAuthPlay.
     */
    private void startProcessPlay() {
        XulQueryScheduler taskScheduler = XulQueryScheduler.create();
        XulExecutable handler = new XulExecutable() {
            @Override
            public boolean exec(XulDataService.Clause data) {
                if (!checkValid()) {
                    return true;
                }
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                        String.format("[频道活动信息获取完成] playChannelId: %s, lastPlayCameraId: %s",
                                playChannelId, lastPlayCameraId));
                initMenu();
                programBegin();
                // Carousel channels start in ad mode, so doAuthPlay goes to doAdPlay first. The
                // ad's onCompletion then asks for the content URL.
                if ("carousel".equals(playChannelType)) {
                    isAdMode = true;
                    getPlaybill(playChannelId);
                } else if (ACTIVITY_LIVE.equals(playChannelType)) {
                    isAdMode = false;
                    // playBillList was filled with the activity's cameras by fetchActivity. Other
                    // live channels show liveChannels.
                    syncPlayBill(playBillList);
                } else {
                    isAdMode = false;
                    syncPlayBill(liveChannels);
                }
                doAuthPlay(playChannelId, isAdMode);
                return true;
            }
        };
        // An activity channel fetches activity data (cameras, room info and quality) for its video
        // id and the remembered camera. Other channels fetch channel info and the channel's
        // quality list.
        if (ACTIVITY_LIVE.equals(playChannelType)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                    String.format("[开始获取活动信息] playChannelId: %s, lastPlayCameraId: %s",
                            playChannelId, lastPlayCameraId));
            String activityId = DataModelUtils.parseMediaId(playChannelId).videoId;
            fetchActivity(activityId, lastPlayCameraId, taskScheduler);
        } else {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                    String.format("[开始获取频道信息] playChannelId: %s, mgtvAssetId: %s",
                            playChannelId, mgtvAssetId));
            //根据播放id获取频道信息
            fetchChannelInfo(taskScheduler);
            //获取清晰度版本
            getChannelQuality(playChannelId, taskScheduler);
        }
        // The handler is registered with index 2, the same index used in startActivityPlay and
        // onPlayBillClick. The queries above were attached to this scheduler through its wrap
        // calls.
        taskScheduler.schedule(handler, 2);
        taskScheduler.exec();
        // Tag 6291461 is the one onNextProgramBegin subscribes to. It hides the playing tip,
        // updates the title and shows page loading.
        _mp.buildMessage().setTag(6291461).post();

        // The CDN event type is ACTIVITY_LIVE or LIVE for live channels and CAROUSE for carousel
        // ones.
        PlayType playType = PlayType.CAROUSE;
        if (isLive(playChannelType)) {
            if (ACTIVITY_LIVE.equals(playChannelType)) {
                playType = PlayType.ACTIVITY_LIVE;
            } else {
                playType = PlayType.LIVE;
            }
        }
        startCDNEventCollect(playType);
    }

	@Override
	public void stop() {
		Logger.i(TAG, "stop...");

		isfinished = true;

		roomInfo = null;

		if (delayFetchBarrage != null) {
			delayFetchBarrage.cancel();
		}
		if (barrageControlHelper != null) {
			barrageControlHelper.stop();
		}

		super.stop();

		stopPlay();

		// 清理定时任务.
		if (delayAuthPlay != null) {
			delayAuthPlay.cancel();
			delayAuthPlay = null;
		}
	}

	@Override
	public void pause() {
		onPlayStopEvent();
		programStopped();

		isfinished = true;
		autoPlay = false;
		_mp.getUiSwitcher().isMenuInit = false;
		// 清理定时任务.
		if (delayFetchBarrage != null) {
			delayFetchBarrage.cancel();
		}

		if (barrageControlHelper != null) {
			barrageControlHelper.pause();
		}

		super.pause();

		if (isSuspended()) {
			updateLastPage();
			updatePlaySrc();
		}

		PlayerUiSwitcher uiSwitcher = _mp.getUiSwitcher();
		if (uiSwitcher instanceof LivePlayerUiSwitcher) {
			((LivePlayerUiSwitcher) _mp.getUiSwitcher()).pause();
		}

		// Keeps the activity camera so that the next startProcessPlay reselects it.
		if ("activity_live".equals(playChannelType)) {
			lastPlayCameraId = playCameraId;
		}

		XulDataNode node = XulDataNode.obtainDataNode("item");
		node.appendChild("channelId", playChannelId);
		node.appendChild("categoryId", playCategoryId);
		if (RollDataHelper.isActivity(playChannelType)) {
			node.appendChild("cameraId", playCameraId);
		}

		Logger.i(TAG, "setRollChannel to:" + playChannelId + "," + playCategoryId);
		RollDataHelper.setRollChannel(node);
	}

	@Override
	public void resume() {
		isfinished = false;
		super.resume();

		if (barrageControlHelper != null) {
			barrageControlHelper.resume();
		}
	}

	@Override
	public void destroy() {
		isfinished = true;
		if (delayFetchBarrage != null) {
			delayFetchBarrage.cancel();
		}
		if (delayChangeIcon != null) {
			delayChangeIcon.cancel();
			delayChangeIcon = null;
		}

		if (barrageControlHelper != null) {
			barrageControlHelper.destroy();
			barrageControlHelper = null;
		}

		if (carouselPlayUrlTask != null) {
			carouselPlayUrlTask.cancel();
		}

		if (liveConfigViewHelper != null) {
			liveConfigViewHelper.destroy();
		}
		pauseP2p();
		super.destroy();
	}

	/**
	 * Negative positions are clamped to 0. Nothing happens when no media player exists.
	 */
	private void seek(long pos) {
		Logger.i(TAG, "seek to:" + pos);
		if (pos < 0)
			pos = 0;
		XulMediaPlayer mediaPlayer = _mp.getMediaPlayer();
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(pos);
		}
	}

	@Override
	public void stopPlay() {
		if (playAdView != null) {
			playAdView.terminate();
		}

		onPlayStopEvent();
		XulMediaPlayer mediaPlayer = _mp.getMediaPlayer();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}

		AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
			String.format("[停止播放，添加播放记录] playChannelId: %s, playCategoryId: %s", playChannelId, playCategoryId));
		// History is recorded before stopBufferCheck sets playingBeginTime to -1, because
		// addHistory skips any call made while playingBeginTime is not positive.
		playEvent(0);

		stopBufferCheck();

		if (delayFetchBarrage != null) {
			delayFetchBarrage.cancel();
		}
		if (barrageControlHelper != null) {
			barrageControlHelper.stop();
		}
		((LivePlayerUiSwitcher) _mp.getUiSwitcher()).showBarrageTip(false);
	}

	@Override
	public boolean doTogglePlayPause() {
		return super.doTogglePlayPause();

	}


	private void pauseP2p() {
		if (isUseP2P()) {
			try {
				YfP2p.getInstance().pauseP2pTask();
			} catch (YfP2pException e) {
				Logger.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * The P2P session is given the media length in whole seconds. getMediaEndTime is divided by
	 * 1000 before the int cast.
	 */
	private void setP2PVideoDuration() {
		if (isUseP2P()) {
			try {
				YfP2p.getInstance().setVideoDuration(playUrl, (int)(getMediaEndTime() / 1000L));
			} catch (YfP2pException e) {
				Logger.e(TAG, e.getMessage());
			}
		}
	}

	private boolean isUseP2P() {
		// Assumes any media player here is a XulCarouselPlayer. It returns false when no player
		// exists.
		XulMediaPlayer player = _mp.getMediaPlayer();
		return player != null ? ((XulCarouselPlayer) player).isUseP2P() : false;
	}

	/**
	 * Only events -1 and 0 record history. The code in this class calls it with 0.
	 */
	private void playEvent(int event) {
		if (-1 == event || event == 0) {
			addHistory(playChannelId, playCategoryId);
		}
	}

	@Override
	protected long getCurrentPlayPos() {
		return super.getCurrentPlayPos();
	}

	@Override
	public boolean onBuffering(XulMediaPlayer xmp, boolean isBegin, float percent) {
		return super.onBuffering(xmp, isBegin, percent);
	}

	public XulDataService xulGetCancelDataService() {
		if (cancelDataService == null) {
			cancelDataService = XulDataService.obtainDataService();
		}
		return cancelDataService;
	}


	/**
	 * Treats "", "null" (in any case) and "0" as missing. For example, an entry id of "0" counts
	 * as no external target.
	 */
	private boolean isNull(String value) {
		return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value) || "0".equals(value);
	}

	/**
	 * Shows the boot tips once per global flag. GlobalProperty.setBootTipShown makes later calls
	 * do nothing.
	 */
	public void checkShowBootView() {
		if (_mp.getUiSwitcher() != null) {
			// 显示开机提示
			if (!GlobalProperty.isBootTipShown()) {
				if (_mp.getUiSwitcher() != null) {
					_mp.getUiSwitcher().showBootTips(true);
					GlobalProperty.setBootTipShown(true);
					AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "显示开机提示");
				}
			}
		}
	}

	@Override
	public void init(Bundle bundle) {
		super.init(bundle);
		curPageInfo.setArea("IA");
		jumpSource = bundle.getString("from");
		checkShowBootView();
		refreshChannelNavigation();
		showLoadingView(true);
		// localHistory is loaded here so that getHistoryPlay can pick the latest record later.
		loadHistory();
		String mediaId = bundle.getString("mediaId");
		barrageControlHelper = new BarrageControlHelper(_mp);
		liveConfigViewHelper = new LiveConfigViewHelper(_mp);

		fromMediaId = DataModelUtils.parseMgtvMediaId(mediaId);
		fromCategoryId = bundle.getString("categoryId");
		fromMgtv = "true".equals(bundle.getString("fromMgtv"));
		Logger.i(TAG, "init id: " + fromMediaId + ", fromCategoryId:" + fromCategoryId);
		playAdView = (MplayerAdPlayerViewV2) _mp.getAdPlayer();
		if (playAdView != null) {
			playAdView.setAdPlayerListener(adPlayerListener);
		}
		// Playback counts as automatic only for the "from_start" and "from_main_channel" sources.
		// The value is reported as the autoPlay attribute.
		autoPlay = "from_start".equals(jumpSource) || "from_main_channel".equals(jumpSource);
	}

	private boolean fromMainPage() {
		return "from_main_channel".equals(jumpSource);
	}

	public void onKeyBack() {
		if (fromMainPage()) {
			clearEventCollectors();
		}
	}

	@Override
	public void start() {
		String bussId = ProviderCacheManager.getLocalPersistentString("mgtv_media_asset_id");
		if (TextUtils.isEmpty(bussId)) {
			getLiveBuss();
		} else {
			firstPlay();
		}
	}

	private void getLiveBuss() {
		Logger.i(TAG, "getLiveBuss.");
		AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[获取LiveBuss]");
		getDataService()
				.query(TestProvider.DP_CATALOGS)
				.where("category").is("get-buss-id")
				.exec(new DataCollectCallback() {
					@Override
					public void onResult(XulDataService.Clause clause, int result, XulDataNode data) {
						super.onResult(clause, result, data);
						if (checkValid()) {
							Logger.i(TAG, "getLiveBuss ok.");
							AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[获取LiveBuss成功]");
							firstPlay();
						}
					}

					@Override
					public void onError(XulDataService.Clause clause, int errorCode) {
						super.onError(clause, errorCode);
						if (checkValid()) {
							Logger.i(TAG, "getLiveBuss error.");
							ApiCollectInfo apiCollectInfo = getApiCollectInfo();
							apiCollectInfo.appendErrorMsg("api_name = " + apiCollectInfo.apiName + ":onError ");
							apiCollectInfo.appendErrorMsg(getErrMessage("获取LiveBuss失败"));
							checkDataError(apiCollectInfo.errorCode, apiCollectInfo);
							AppTraceLogger.logPlayerOnError("dalnorix_player_live", String.valueOf(getApiCollectInfo().errorCode), "获取LiveBuss失败", getApiCollectInfo().errorMsg);
							firstPlay();
						}
					}
				});
	}

	private void firstPlay() {
		// Builds the catalog id from the persisted asset id, then starts one of three entry paths:
		// an external activity, an external single channel, or the saved history.
		Logger.i(TAG, "firstPlay.");
		mgtvAssetId = DataModelUtils.buildCategoryId(ProviderCacheManager.getLocalPersistentString("mgtv_media_asset_id"), "1000", "live");
		if ("live_activity".equals(fromMediaId.mainAssetType)) {
			// 外部进入直接播放活动
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[外部进入播放活动] fromMediaId: %s,fromCategoryId:%s", fromMediaId, fromCategoryId));
			// An activity entry without a valid main asset id (see isNull) only hides the loading
			// view, and nothing plays.
			if (!isNull(fromMediaId.mainAssetId)) { // 如果活动id有效
				playChannelId = DataModelUtils.buildMediaId(fromMediaId.mainAssetId, "1");
				if (!TextUtils.isEmpty(fromCategoryId)) {
					playCategoryId = fromCategoryId;
				}
				AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[开始获取活动信息（包括活动的多个频道)]");
				startActivityPlay(fromMediaId.mainAssetId, fromMediaId.subAssetId);
			} else {
				showLoadingView(false);
			}
		} else if ("live_channel".equals(fromMediaId.mainAssetType)) {
			// 外部直接定位到单个频道
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[外部进入定位到单个频道] fromMediaId: %s", fromMediaId));
			playChannelId = DataModelUtils.buildMediaId(fromMediaId.subAssetId, "1");
			if (!TextUtils.isEmpty(fromCategoryId)) {
				playCategoryId = fromCategoryId;
			}
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[开始获取外部定位单个频道信息]");
			startChannelPlay();
		} else { // 非外部进入
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[非外部进入播放]");
			getHistoryPlay();
		}
	}

	/**
	 * Fetches the activity first, then fetchDataAndPlay on the same scheduler. An empty activity
	 * id only reports the page load.
	 */
	private void startActivityPlay(final String activityId, String channelId) {
		if (TextUtils.isEmpty(activityId)) {
			reportLoadPageInfo("", "");
		} else {
			XulQueryScheduler xds = XulQueryScheduler.create();
			xds.schedule(new XulExecutable() {
				@Override
				public boolean exec(XulDataService.Clause clause) {
					Logger.i(TAG, "startActivityPlay ok, start fetchCategory in.");
					AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
							String.format("[外部进入播放的活动信息获取成功，开始获取整个频道分类和频道列表] mgtvAssetId：%s, playCategoryId:%s",
									mgtvAssetId, playCategoryId));
					fetchDataAndPlay();
					return false;
				}

			}, 2);
			fetchActivity(activityId, channelId, xds);
			xds.exec();
		}
	}

	/**
	 * Fetches the single channel's info, then calls fetchDataAndPlay from index 0 of the
	 * scheduler.
	 */
	private void startChannelPlay() {
		XulQueryScheduler xds = XulQueryScheduler.create();
		xds.schedule(new XulExecutable() {
			@Override
			public boolean exec(XulDataService.Clause clause) {
				Logger.i(TAG, "startChannelPlay ok, start fetchCategory in.");
				AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
						String.format("[外部定位单个频道信息获取成功，开始获取整个频道分类和频道列表] mgtvAssetId：%s", mgtvAssetId));
				fetchDataAndPlay();
				return false;
			}

		}, 0);
		fetchChannelInfo(xds);
		xds.exec();
	}

	// 从分类数据中挑出所有直播类型的频道，组成直播节目单节点
	private XulDataNode buildLiveChannelsNode() {
		// Categories without an id are skipped. Each live channel is copied field by field with
		// isLive="1", the marker that syncPlayBill and isOtherLiveShowing test for.
		AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[开始构建直播频道节目单数据]");
		if (xulDataNode == null) {
			return null;
		}
		XulDataNode liveBill = XulDataNode.obtainDataNode("channels");
		for (XulDataNode category = xulDataNode.getFirstChild(); category != null; category = category.getNext()) {
			String id = category.getChildNodeValue("id");
			if (TextUtils.isEmpty(id)) {
				continue;
			}
			XulDataNode channels = category.getChildNode("channels");
			for (XulDataNode channel = channels.getFirstChild(); channel != null; channel = channel.getNext()) {
				if (!isLive(channel.getChildNodeValue("type"))) {
					continue;
				}
				XulDataNode billChild = XulDataNode.obtainDataNode("item");
				billChild.appendChild("id", channel.getChildNodeValue("id"));
				billChild.appendChild("name", channel.getChildNodeValue("name"));
				billChild.appendChild("poster", channel.getChildNodeValue("poster"));
				billChild.appendChild("payicon", channel.getChildNodeValue("payicon"));
				billChild.appendChild("beginTime", channel.getChildNodeValue("beginTime"));
				billChild.appendChild("endTime", channel.getChildNodeValue("endTime"));
				billChild.appendChild("part_id", channel.getChildNodeValue("part_id"));
				billChild.appendChild("type", channel.getChildNodeValue("type"));
				billChild.appendChild("isLive", "1");
				liveBill.appendChild(billChild);
			}
		}
		return liveBill;
	}

	/**
	 * Requests the carousel playbill. The query uses the playChannelId field, and the argument
	 * only guards against an empty id.
	 */
	private void getPlaybill(String channelId) {
		Logger.i(TAG, "getPlaybill:" + channelId);
		if (TextUtils.isEmpty(channelId)) {
			return;
		}

		getDataService()
				.query(TestProvider.DP_CATALOGS)
				.where("category").is("@playbilllist")
				.where("media-id").is(playChannelId)
				.where("category-id").is(mgtvAssetId)
				.exec(new DataCollectCallback() {
					@Override
					public void onResult(XulDataService.Clause clause, int result, XulDataNode data) {
						ApiCollectInfo apiCollectInfo = getApiCollectInfo();
						super.onResult(clause, result, data);
						if (checkValid()) {
							AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[获取轮播节目单信息成功]"));
							Logger.i(TAG, "getPlaybill data:" + data);
							if (data != null) {
								// A list whose last day matches the one held is not bound again,
								// which keeps the current scroll and selection.
								if (!isSamePlayBill(data, playBillList)) {
									playBillList = data;
									AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[获取轮播节目单信息成功，开始绑定节目单] playBillList: %s", playBillList));
									syncPlayBill(data);
								} else {
									Logger.i(TAG, "same playBill data:" + data);
								}
							} else {
								// An empty reply clears the held playbill, marks the clause with
								// error 6 and reports an API error without showing a dialog.
								playBillList = null;
								clause.setError(6);
								apiCollectInfo.appendErrorMsg("api_name = " + apiCollectInfo.apiName + "  ");
								apiCollectInfo.appendErrorMsg(getErrMessage("获取轮播节目单接口返回为空"));
								reportApiErrorInfo(ReportHelper.filterNetError("2010204"), apiCollectInfo, buildPlayInfo());
								AppTraceLogger.logPlayerOnError("dalnorix_player_live", String.valueOf(getApiCollectInfo().errorCode), "获取轮播节目单接口返回为空", getApiCollectInfo().errorMsg);
							}
						}
					}

					@Override
					public void onError(XulDataService.Clause clause, int errorCode) {
						ApiCollectInfo apiCollectInfo = getApiCollectInfo();
						apiCollectInfo.appendErrorMsg("api_name = " + apiCollectInfo.apiName + ":onError ");
						apiCollectInfo.appendErrorMsg(getErrMessage("获取轮播节目单接口出错"));
						reportApiErrorInfo(ReportHelper.filterNetError("2010204"), apiCollectInfo, buildPlayInfo());
						AppTraceLogger.logPlayerOnError("dalnorix_player_live", String.valueOf(getApiCollectInfo().errorCode), "获取轮播节目单接口出错", getApiCollectInfo().errorMsg);
						super.onError(clause, errorCode);
					}
				});
	}

	/**
	 * Two lists count as the same when their last children carry the same non-empty "day"
	 * attribute. Any null node or an empty day gives false.
	 */
	private boolean isSamePlayBill(XulDataNode node1, XulDataNode node2) {
		if (node1 == null || node2 == null) {
			return false;
		}
		XulDataNode tmp1 = node1.getLastChild();
		XulDataNode tmp2 = node2.getLastChild();
		if (tmp1 != null && tmp2 != null) {
			String day1 = tmp1.getAttributeValue("day");
			if (!TextUtils.isEmpty(day1)) {
				return day1.equals(tmp2.getAttributeValue("day"));
			}
		}
		return false;
	}

    /**
     * Takes the latest entry of localHistory by addPlayTime, copies its channel and category ids
     * when present, and then loads the catalog.
     */
    private void getHistoryPlay() {
        XulDataNode top = getTop();

        if (top != null) {
            XulDataNode channelId = top.getChildNode("channelId");
            if (channelId != null) {
                playChannelId = channelId.getValue();
                AppTraceLogger.logPlayerKeyInfo(
                        "dalnorix_player_live",
                        String.format("[获取上次播放记录] playChannelId： %s", playChannelId));
            }

            XulDataNode categoryId = top.getChildNode("categoryId");
            if (categoryId != null) {
                playCategoryId = categoryId.getValue();
                AppTraceLogger.logPlayerKeyInfo(
                        "dalnorix_player_live",
                        String.format("[获取上次播放记录] playCategoryId: %s", playCategoryId));
            }
        }

        AppTraceLogger.logPlayerKeyInfo(
                "dalnorix_player_live",
                String.format("[非外部进入播放，开始获取整个频道分类和频道列表] mgtvAssetId：%s", mgtvAssetId));
        fetchDataAndPlay();
    }

    /**
     * Success and error handlers are registered as indexes 0 and 1. fetchData shows dialogs for
     * errors because isShowDialog is true here.
     */
    public void fetchDataAndPlay() {//创建请求调度器
        XulQueryScheduler categoriesQuery = XulQueryScheduler.create();

        categoriesQuery.schedule(fetchDataSuccess, 0);
        categoriesQuery.schedule(fetchDataError, 1);

        //分别获取 所有分类信息和频道列表
        fetchData(categoriesQuery, true);

        //执行这些请求
        categoriesQuery.exec();
    }

    /**
     * Fetches a single channel's info, stores it as liveChannelDataNode and reports its
     * activity_id. When no category is set, it takes the category from the first media sub-item.
     */
    private void fetchChannelInfo(XulQueryScheduler categoriesQuery) {
        if (TextUtils.isEmpty(playChannelId)) {
            Logger.e(TAG, "playChannelId is null.");
            return;
        }
        getDataService()
                .query(TestProvider.DP_CATALOGS)
                .where("category").is("@channellist")
                .where("media-id").is(playChannelId)
                .where("category-id").is(mgtvAssetId)
                .where("filter").is("@video-info")
                .exec(categoriesQuery.wrap(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errorCode, XulDataNode data) {
                        ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                        super.onResult(clause, errorCode, data);
                        if (!checkValid()) {
                            return;
                        }
                        if (data == null) {
                            apiCollectInfo.appendErrorMsg("api_name: " + apiCollectInfo.apiName + " ");
                            apiCollectInfo.appendErrorMsg(getErrMessage("拉取整个频道列表和频道分类数据为空！"));
                            showErrorDialog("2010204", apiCollectInfo, buildPlayInfo());

                            AppTraceLogger.logPlayerOnError("dalnorix_player_live",String.valueOf(getApiCollectInfo().errorCode),"获取单个频道信息返回为空",getApiCollectInfo().errorMsg);

                            return;
                        }

                        liveChannelDataNode = data;
                        if(liveChannelDataNode != null) {
                            String activityId = liveChannelDataNode.getChildNodeValue("activity_id");
                            updateEventCollectNode("activityId", activityId);

                            Logger.i(TAG, "fetchChannelInfo activity_id:" + activityId);
                        }

                        // Selects the "sub_items" child with type=media, whose first child carries
                        // the category attribute.
                        XulQuery.XulQueryContext xulQueryContext = XulQuery.compile("sub_items", "[type=media]");
                        XulDataNode selectedNode = xulQueryContext.select(liveChannelDataNode);
                        if (selectedNode != null) {
                            XulDataNode node = selectedNode.getFirstChild();
                            if (node != null && TextUtils.isEmpty(playCategoryId)) {
                                String categoryId = node.getChildNode("category").getAttributeValue("id");
                                playCategoryId = DataModelUtils.buildCategoryId(DataModelUtils.parseCategoryId(mgtvAssetId).assetId, categoryId, "live");
                                // A live channel reached through an external main asset id
                                // switches to activity play. fetchActivity is attached to the same
                                // scheduler, so its result arrives before the scheduler's handler
                                // runs.
                                if (!TextUtils.isEmpty(fromMediaId.mainAssetId) && isLive(data.getChildNodeValue("type"))) {
                                    Logger.i(TAG, "单机位播放。");
                                    AppTraceLogger.logPlayerKeyInfo(
                                            "dalnorix_player_live",
                                            String.format("[外部进入单机位直播频道，开始获取单机位活动信息] fromMediaId: %s", fromMediaId));

                                    playChannelId = DataModelUtils.buildMediaId(fromMediaId.mainAssetId, "1");
                                    fetchActivity(fromMediaId.mainAssetId, fromMediaId.subAssetId, categoriesQuery);
                                } else {
                                    Logger.i(TAG, "fetchChannelInfo ok:" + playCategoryId);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errorCode) {
                        ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                        apiCollectInfo.appendErrorMsg("api_name: " + apiCollectInfo.apiName + "onError()");
                        checkDataError(errorCode, apiCollectInfo);

                        AppTraceLogger.logPlayerOnError("dalnorix_player_live",String.valueOf(getApiCollectInfo().errorCode),"获取单个频道信息接口出错",getApiCollectInfo().errorMsg);
                    }
                }));
    }

    /**
     * Queries the quality list for a media id and passes it to initPlayQuality. When a scheduler
     * is given, the callback is wrapped so the scheduler waits for it.
     */
    private void getChannelQuality(String mediaId, XulQueryScheduler categoriesQuery) {
        XulDataCallback resultCallback = new DataCollectCallback() {
            @Override
            public void onResult(XulDataService.Clause clause, int errorCode, XulDataNode data) {
                if (checkValid()) {
                    AppTraceLogger.logPlayerKeyInfo(
                            "dalnorix_player_live",
                            String.format("[清晰度]获取成功 mediaId: %s", playChannelId));

                    initPlayQuality(data);
                }
            }

            @Override
            public void onError(XulDataService.Clause clause, int errorCode) {
                if (checkValid()) {
                    AppTraceLogger.logPlayerKeyInfo(
                            "dalnorix_player_live",
                            String.format("[清晰度]获取失败 mediaId: %s", playChannelId));
                }
            }
        };
        if (categoriesQuery != null) {
            resultCallback = categoriesQuery.wrap(resultCallback);
        }
        getDataService()
                .query(TestProvider.DP_CATALOGS)
                .where("category").is("@channelQuality")
                .where("media-id").is(mediaId)
                .exec(resultCallback);
    }

    /**
     * Builds the quality map from the reply, then lets getPlayQuality choose the quality used by
     * auth.
     */
    private void initPlayQuality(XulDataNode data) {
        buildQualityMap(data);
        // 清晰度转换
        playQuality = getPlayQuality();

        AppTraceLogger.logPlayerKeyInfo(
                "dalnorix_player_live",
                String.format("[清晰度] 最终initPlayQuality: %s", playQuality));
    }

    /**
     * Builds the play description for error reports. Live channels use tpt "2" and pt "1", or pt
     * "4" for a broadcast activity; activities add the camera as liveid. Carousel channels use tpt
     * "3" and pt "2".
     */
    private ErrorReportData.PlayInfo buildPlayInfo() {
        ErrorReportData.PlayInfo playInfo = new ErrorReportData.PlayInfo();
        if (isLive(playChannelType)) {
            playInfo.pt = "1";
            if (isLiveBroadcast(playChannelType)) {
                playInfo.pt = "4";
            }
            playInfo.tpt = "2";
            DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(playChannelId);
            playInfo.lcid = mediaId.videoId;
            if ("activity_live".equals(playChannelType)) {
                DataModelUtils.MediaId tcid = DataModelUtils.parseMediaId(playChannelId);
                playInfo.lcid = tcid.videoId;
                playInfo.liveid = playCameraId;
            }
        } else {
            playInfo.tpt = "3";
            playInfo.pt = "2";
            DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(playChannelId);
            playInfo.lcid = mediaId != null ? mediaId.videoId : "";
        }
        // 当前播放清晰度
        playInfo.sourceid = getSourceIdById(playQuality);
        playInfo.streamid = playInfo.sourceid;
        playInfo.ln = queryChannelNameByChannelId(playChannelId);
        return playInfo;
    }

    /**
     * Fetches an activity's data and keeps it as playBillList, whose children are cameras. It
     * fills playCategoryId if empty, picks the camera, asks for room info and the camera's quality
     * list, and binds the playbill.
     */
    private void fetchActivity(String activityId, final String channelId, final XulQueryScheduler categoriesQuery) {
        if (TextUtils.isEmpty(activityId)) {
            Logger.e(TAG, "activityId is null.");
            return;
        }
        getDataService()
                .query(TestProvider.DP_CATALOGS)
                .where("category").is("@channellist")
                .where("activity-id").is(activityId)
                .where("category-id").is(mgtvAssetId)
                .where("filter").is("@video-info")
                .exec(categoriesQuery.wrap(new DataCollectCallback() {
                    @Override
                    public void onError(XulDataService.Clause clause, int errorCode) {
                        ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                        apiCollectInfo.appendErrorMsg("api_name: " + apiCollectInfo.apiName + "onError()");
                        checkDataError(errorCode, apiCollectInfo);

                        AppTraceLogger.logPlayerOnError("dalnorix_player_live",String.valueOf(getApiCollectInfo().errorCode),"获取活动信息接口失败",getApiCollectInfo().errorMsg);

                    }

                    @Override
                    public void onResult(XulDataService.Clause clause, int errorCode, XulDataNode data) {
                        ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                        super.onResult(clause, errorCode, data);
                        if (!checkValid()) {
                            return;
                        }
                        if (data == null) {
                            Logger.e(TAG, "fetchActivity data is null.");
                            apiCollectInfo.appendErrorMsg(getErrMessage("fetchActivity data is null!"));
                            showErrorDialog("2010261", apiCollectInfo, buildPlayInfo());

                            AppTraceLogger.logPlayerOnError("dalnorix_player_live",String.valueOf(getApiCollectInfo().errorCode),"获取活动信息为空",getApiCollectInfo().errorMsg);

                            return;
                        }

                        playBillList = data;
                        String categoryId = playBillList.getAttributeValue("categoryId");
                        // An id already set (for example fromCategoryId) wins. Otherwise the
                        // activity's categoryId is joined to the asset id, or the category is
                        // looked up from the playing channel.
                        if (TextUtils.isEmpty(playCategoryId)) {
                            if (!TextUtils.isEmpty(categoryId)) {
                                String assetId = DataModelUtils.parseCategoryId(mgtvAssetId).assetId;
                                playCategoryId = DataModelUtils.buildCategoryId(assetId, categoryId, "live");
                            } else {
                                playCategoryId = getPlayingCategoryId();
                            }
                        }

                        XulDataNode playNode = getActivityChannel(channelId);
                        if (playNode != null) {
                            playCameraId = playNode.getChildNodeValue("id");
                            getRoomInfo(playNode.getChildNodeValue("room_id"), categoriesQuery);
                        }

                        Logger.i(TAG, "fetchActivity play:" + playCameraId + "," + playCategoryId + "," + categoryId);

                        AppTraceLogger.logPlayerKeyInfo(
                            "dalnorix_player_live",
                            String.format("[获取活动信息成功，开始绑定节目单] playBillList: %s", playBillList));

                        syncPlayBill(playBillList);
                        // Quality is asked for the camera's "tv" media id, not for the activity
                        // id.
                        String mediaId = DataModelUtils.buildMediaId(playCameraId, "tv");
                        getChannelQuality(mediaId, categoriesQuery);
                    }
                }));
    }

    /**
     * Fetches barrage room data only when barrage is enabled and a room id and a scheduler are
     * both given.
     */
    private void getRoomInfo(String roomId, XulQueryScheduler categoriesQuery) {
        if (!GlobalProperty.showBarrageEnable()) {
            Logger.i(TAG, "getRoomInfo not surport is :" + roomId);
            return;
        }
        if (TextUtils.isEmpty(roomId) || categoriesQuery == null) {
            Logger.e(TAG, "getRoomInfo roomId is null.");
            return;
        }
        Logger.i(TAG, "getRoomInfo roomId is :" + roomId);
        getDataService()
                .query(TestProvider.DP_BARRAGE)
                .where("type").is("@room-info")
                .where("room-id").is(roomId)
                .exec(categoriesQuery.wrap(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errorCode, XulDataNode data) {
                        if (!checkValid()) {
                            return;
                        }
                        roomInfo = data;
                        if (roomInfo != null) {
                            Logger.i(TAG, "roomInfo:" + roomInfo.getAttributeValue("name"));
                            syncRoom();
                        }
                        // The live config helper is refreshed even when the reply is null.
                        liveConfigViewHelper.fetchLiveControlConfig(roomInfo);
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errorCode) {
                        super.onError(clause, errorCode);
                        roomInfo = null;
                    }
                }));
    }

    /**
     * Returns the camera whose id matches, or the first camera when no id matches or the id is
     * empty. It returns null when no activity list is held.
     */
    private XulDataNode getActivityChannel(String channelId) {
        XulDataNode nodeChildNode, node = null;
        if (playBillList != null) {
            if (!TextUtils.isEmpty(channelId)) {
                for (nodeChildNode = playBillList.getFirstChild(); nodeChildNode != null; nodeChildNode = nodeChildNode.getNext()) {
                    String id = nodeChildNode.getChildNodeValue("id");
                    if (channelId.equals(id)) {
                        return nodeChildNode;
                    }
                }
                node = playBillList.getFirstChild();
            } else {
                node = playBillList.getFirstChild();
            }
        }

        return node;
    }

    /**
     * Callback type for MassiveHelper.syncMassiveSelection. It is called once for each list view,
     * and its return value is ignored there.
     */
    public abstract class syncMassiveSelectionFilter {
        abstract boolean filter(XulView view, String itemId, XulDataNode itemData);
    }

    /**
     * Loads the whole catalog and rebuilds the category and channel lists. With isShowDialog,
     * errors open the error dialog; otherwise they are only reported, as on a playlist refresh.
     */
    private void fetchData(XulQueryScheduler categoriesQuery, final boolean isShowDialog) {
        XulDataCallback queryCallback = new DataCollectCallback() {
            @Override
            public void onError(XulDataService.Clause queryClause, int which) {
                ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                apiCollectInfo.appendErrorMsg("api_name = " + apiCollectInfo.apiName + ":onError错误码: " + queryClause.getError());
                apiCollectInfo.appendErrorMsg(getErrMessage("获取频道分类和频道列表接口出错"));
                reportLoadPageInfo("", "");
                if (!checkValid()) {
                    return;
                }
                // On failure the catalog held from before is still bound, so the lists keep
                // showing earlier data.
                super.onError(queryClause, which);
                setCategoryView(xulDataNode);
                fetchChannel(playCategoryId, -1);
                String errorCode = checkDataError(which, apiCollectInfo);
                //错误弹窗
                if (isShowDialog) {
                    showErrorDialog(ReportHelper.filterNetError(errorCode),
                            apiCollectInfo, buildPlayInfo());
                } else {
                    reportApiErrorInfo(ReportHelper.filterNetError(errorCode), apiCollectInfo, buildPlayInfo());
                }
                AppTraceLogger.logPlayerOnError("dalnorix_player_live",
                        String.valueOf(getApiCollectInfo().errorCode),
                        "获取频道分类和频道列表接口出错", getApiCollectInfo().errorMsg);
            }

            @Override
            public void onResult(XulDataService.Clause queryClause, int which, XulDataNode data) {
                final ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                apiCollectInfo.appendErrorMsg("api_name = " + apiCollectInfo.apiName + ",first in:" + isShowDialog);
                if (!checkValid()) {
                    reportLoadPageInfo("", "");
                    return;
                }
                Logger.i(TAG, "fetchData success: " + which);
                if (data == null) {
                    setCategoryView(xulDataNode);
                    fetchChannel(playCategoryId, -1);
                    reportLoadPageInfo("", "");
                    // The clause gets error 1 for empty data, 2 for a missing category and 3 for a
                    // missing category list, so the callers' scheduler sees a failed clause.
                    queryClause.setError(1);
                    //拼接接口错误信息
                    apiCollectInfo.appendErrorMsg(getErrMessage("接口成功但是数据为空！"));
                    if (isShowDialog)
                        showErrorDialog("2010204", apiCollectInfo, buildPlayInfo());
                    AppTraceLogger.logPlayerOnError
                            ("dalnorix_player_live",
                                    String.valueOf(getApiCollectInfo().errorCode),
                                    "接口返回频道分类和频道列表数据为空", getApiCollectInfo().errorMsg);
                    return;
                }
                xulDataNode = data;
                // The catalog is non-null here, so buildLiveChannelsNode returns a node and the
                // size call cannot see null.
                liveChannels = buildLiveChannelsNode();
                Logger.i(TAG, "liveChannels " + liveChannels.size());
                // setCategoryView returns false only for null data. It may also fill
                // playCategoryId with the first category.
                if (setCategoryView(data)) {
                    if (!TextUtils.isEmpty(playCategoryId)) {
                        fetchChannel(playCategoryId, -1);
                    } else {
                        apiCollectInfo.appendErrorMsg(getErrMessage("接口成功但可播放栏目playCategoryId为空"));
                        reportLoadPageInfo("", "");
                        queryClause.setError(2);
                        if (isShowDialog)
                            showErrorDialog("2010204", apiCollectInfo, buildPlayInfo());
                        AppTraceLogger.logPlayerOnError
                                ("dalnorix_player_live", String.valueOf(getApiCollectInfo().errorCode),
                                        "playCategoryId为空",
                                        getApiCollectInfo().errorMsg);
                    }
                } else {
                    apiCollectInfo.appendErrorMsg(getErrMessage("接口成功但是栏目列表数据categoryList为空"));
                    queryClause.setError(3);
                    reportLoadPageInfo("", "");
                    if (isShowDialog)
                        showErrorDialog("2010204", apiCollectInfo, buildPlayInfo());
                    AppTraceLogger.logPlayerOnError
                            ("dalnorix_player_live", String.valueOf(getApiCollectInfo().errorCode),
                                    "接口返回栏目列表数据为空",
                                    getApiCollectInfo().errorMsg);
                }
            }
        };
        if (categoriesQuery != null) {
            queryCallback = categoriesQuery.wrap(queryCallback);
        }
        // The fetch mode is "1" on the first load, on first entry, or before a channel type is
        // known, and "0" for later refreshes. For example, onShowPlayList after a channel has
        // started playing sends "0".
        String looperSdk = isShowDialog || isFirstIn || TextUtils.isEmpty(playChannelType) ? "1" : "0";
        getDataService().query(TestProvider.DP_CATALOGS)
                .where("category").is("@channellist")
                .where("sdk_fetch_data_mode").is(looperSdk)
                .where("category-id").is(mgtvAssetId)
                .exec(queryCallback);
    }

    /**
     * Rebuilds categoryList and binds it. It returns false only when the data is null.
     */
    private boolean setCategoryView(XulDataNode data) {
        categoryList = buildCategoryNode(data);
        if (categoryList == null) {
            return false;
        }
        syncCategoryList();
        return true;
    }

    /**
     * Copies only the id and name of each top-level category. An empty catalog still gives an
     * empty "category" node, not null.
     */
    private XulDataNode buildCategoryNode(XulDataNode data) {
        if (data == null) {
            return null;
        }
        XulDataNode xulDataNode = XulDataNode.obtainDataNode("category");
        XulDataNode item = data.getFirstChild();
        while (item != null) {
            XulDataNode newItem = xulDataNode.appendChild("item");
            newItem.appendChild("id", item.getChildNodeValue("id"));
            newItem.appendChild("name", item.getChildNodeValue("name"));
            item = item.getNext();
        }
        return xulDataNode;
    }

    /**
     * Returns the "channels" child of the category whose id equals the given id exactly. It
     * returns null when nothing matches or no catalog is held.
     */
    private XulDataNode buildChannelNode(XulDataNode xulDataNode, String playCategoryId) {
        if (xulDataNode != null) {
            XulDataNode itemNode = xulDataNode.getFirstChild();
            while (itemNode != null) {
                String id = itemNode.getChildNodeValue("id");
                if (!TextUtils.isEmpty(id) && id.equals(playCategoryId)) {
                    return itemNode.getChildNode("channels");
                }
                itemNode = itemNode.getNext();
            }
        }
        return null;
    }

    /**
     * A missing UI switcher counts as "something else visible", so callers do not request focus.
     */
    private boolean isOtherVisible() {
        return _mp.getUiSwitcher() == null || _mp.getUiSwitcher().menuVisible || _mp.getUiSwitcher().playbillVisible;
    }


    private void fetchChannel(String id, final int channelSelection) {
        channelList = buildChannelNode(xulDataNode, id);
        syncChannelList(channelSelection);
    }


    /**
     * 根据channelId设置播放列表高亮状态
     *
     * @param channelId
     * @param isLoopin
     */
    private void syncChannelSelection(final String channelId, final boolean isLoopin) {
        // Marks the channel item for channelId and makes it the dynamic focus. When isLoopin is
        // set and no menu or playbill is open, it moves real focus too. For a carousel it writes
        // the current program name into the item's "program" label.
        final XulArea massive = MassiveHelper.getMassiveById(_mp, "channel_list_massive", "PlayList");
        Logger.i(TAG, "syncChannelSelection channelId:" + channelId);
        MassiveHelper.syncMassiveSelection(massive, channelId, this.playCategoryId, "channel_item_focus_checked", new syncMassiveSelectionFilter() {
            @Override
            boolean filter(XulView view, String currentItemId, XulDataNode currentData) {
                if (isLoopin && !isOtherVisible() && currentItemId != null && currentItemId.equals(channelId)) {
                    massive.getRootLayout().requestFocus(view);
                }
                if (currentItemId != null && currentItemId.equals(channelId)) {
                    Logger.i(TAG, "setDynamicFocus: " + currentData.getChildNodeValue("name"));
                    massive.setDynamicFocus(view);
                    if ("carousel".equals(playChannelType) && curPlayUrlNode != null) {//轮播频道显示当前节目名
                        String name = curPlayUrlNode.getChildNodeValue("name");
                        if (!TextUtils.isEmpty(name)) {
                            XulView item = view != null ? view.findItemById("program") : null;
                            if (item != null) {
                                Logger.i(TAG, "set program: " + name);
                                item.setAttr("text", name);
                                item.resetRender();
                            }
                        }
                    }
                }
                return false;
            }
        });
    }


    private void syncCategorySelection(final String categoryId) {
        // The dynamic focus is cleared first so that only the matching category takes it. An empty
        // category filter disables the category check in syncMassiveSelection.
        final XulArea categoryMassive = MassiveHelper.getMassiveById(_mp, "category_list_massive", "PlayList");
        //重置当前焦点状态
        categoryMassive.setDynamicFocus(null);
        MassiveHelper.syncMassiveSelection(categoryMassive, categoryId, "", "channel_category_item_checked", new syncMassiveSelectionFilter() {
            @Override
            boolean filter(XulView view, String currentItemId, XulDataNode currentData) {
                if (currentItemId != null && currentItemId.equals(categoryId)) {
                    Logger.i(TAG, "setDynamicFocus :" + currentData.getChildNodeValue("name"));
                    categoryMassive.setDynamicFocus(view);
                }
                return false;
            }
        });
    }

    /**
     * Marks the playbill item that isSamePlayId accepts and unmarks the others. It re-renders only
     * when addClass or removeClass report a change. isLoopin also moves real focus.
     */
    private void syncPlayBillSelection(final boolean isLoopin) {
        final XulArea playBillMassive = MassiveHelper.getMassiveById(_mp, "playbill_list_massive", "Playbill");
        if (playBillMassive != null) {
            playBillMassive.eachView(new XulArea.XulViewIterator() {
                @Override
                public boolean onXulView(int idx, XulView child) {
                    XulDataNode item = child.getBindingData().get(0);
                    XulView playbillItem = child.findItemById("playbill_img");
                    XulView playbillName = child.findItemById("playbill_name");
                    if (isSamePlayId(item)) {
                        if (playbillItem != null && playbillItem.addClass("playbill_item_checked")) {
                            playbillItem.resetRender();
                        }

                        if (playbillName != null && playbillName.addClass("playbill_name_checked")) {
                            playbillName.resetRender();
                        }

                        if (isLoopin) {
                            playBillMassive.getRootLayout().requestFocus(child);
                        }
                        playBillMassive.setDynamicFocus(child);
                    } else {
                        if (playbillItem != null && playbillItem.removeClass("playbill_item_checked")) {
                            playbillItem.resetRender();
                        }
                        if (playbillName != null && playbillName.removeClass("playbill_name_checked")) {
                            playbillName.resetRender();
                        }
                    }
                    return super.onXulView(idx, child);
                }
            });
        }
    }

    /**
     * Clears the playbill list and scrolls its slider to the top. switch_poster is shown only for
     * activity channels.
     */
    private void resetPlayBillMassive() {
        MassiveHelper._getAndResetMassiveList(_mp, "playbill_list_massive", "Playbill");
        final XulArea playBillList = (XulArea) _mp.getUiComponent("Playbill");
        final XulView switchPosterImg = playBillList.findItemById("switch_poster");
        if (switchPosterImg != null) {
            if ("activity_live".equals(playChannelType)) {
                switchPosterImg.setStyle("display", "block");
                switchPosterImg.resetRender();
            } else {
                switchPosterImg.setStyle("display", "none");
                switchPosterImg.resetRender();
            }
        }
    }


    /**
     * Fills the playbill list from a node. Carousel items get a sub_name like "HH:MM", and an
     * activity list skips the channel that is playing. After layout it scrolls to the playing item
     * and syncs the selection.
     */
    private void syncPlayBill(XulDataNode playBillList) {
        final XulMassiveAreaWrapper massiveAreaWrapper = MassiveHelper._getAndResetMassiveList(_mp, "playbill_list_massive", "Playbill");
        if (massiveAreaWrapper == null || playBillList == null) {
            return;
        }
        XulDataNode itemNode = playBillList.getFirstChild();
        int selectedItem = -1;
        int idx = 0;
        while (itemNode != null) {
            String id = itemNode.getChildNodeValue("id");
            if (TextUtils.isEmpty(id)) {
                itemNode = itemNode.getNext();
                continue;
            }
            if ("carousel".equals(playChannelType)) {// 轮播节目以开始时间作为副标题
                String begin = itemNode.getChildNodeValue("begin");
                // A 6-character begin such as "203000" becomes "20:30". Other lengths get no
                // subtitle.
                if (!TextUtils.isEmpty(begin) && begin.length() == 6) {
                    begin = String.format("%s:%s", begin.substring(0, 2), begin.substring(2, 4));
                    itemNode.appendChild("sub_name", begin);
                }
            } else if ("activity_live".equals(playChannelType)
                    && "1".equals(itemNode.getChildNodeValue("isLive")) && id.equals(playChannelId)) {
                //跳过正在直播的当前频道，避免重复展示
                itemNode = itemNode.getNext();
                continue;
            }
            // selectedItem counts only items that were added, so skipped rows do not shift the
            // index.
            if (isSamePlayId(itemNode)) {
                selectedItem = idx;
            }
            idx++;
            massiveAreaWrapper.addItem(itemNode);
            itemNode = itemNode.getNext();
        }
        massiveAreaWrapper.syncContentView();
        final XulArea playbillArea = massiveAreaWrapper.getAsArea();
        playbillArea.setEnabled(true);

        XulRenderContext renderContext = playbillArea.getRender().getRenderContext();
        final int finalSelectedItem = selectedItem;
        // Scrolling must wait for layout, so it runs as a layout-finished task that doLayout
        // triggers. An index of -1 is taken as 0 by makeItemVisible.
        renderContext.scheduleLayoutFinishedTask(new Runnable() {
            public void run() {
                makeItemVisible(massiveAreaWrapper, finalSelectedItem, null);
                syncPlayBillSelection(false);
                Logger.i(TAG, "syncPlayBillMassive makeItemVisible: " + finalSelectedItem);
            }
        });
        renderContext.doLayout();
        if (massiveAreaWrapper.itemNum() > 0) {
            syncPlayBillTitle();
        }
        Logger.i(TAG, "syncPlayBillMassive : " + massiveAreaWrapper.itemNum() + ","
                + massiveAreaWrapper.getAsArea().getId() + "," + playChannelType);
    }

    /**
     * Sets the playbill header. Activities use syncActivityTitle; carousels show the channel name
     * and other live channels show the fixed "直播间" text. switch_poster is shown only for
     * activities.
     */
    private void syncPlayBillTitle() {
        final XulArea playBillList = (XulArea) _mp.getUiComponent("Playbill");
        String channelName = null;
        Logger.i(TAG, "syncPlayBillTitle : " + playChannelType + "," + playChannelId);
        if (playBillList != null) {
            if ("activity_live".equals(playChannelType)) {
                syncActivityTitle(false);
            } else {
                XulDataNode liveDataNode = queryChannelByChannelId(playChannelId);
                if (liveDataNode != null) {
                    channelName = liveDataNode.getChildNodeValue("name");
                }
                XulView playTitleItem = playBillList.findItemById("playbill_title");
                if (playTitleItem != null) {
                    String text = "carousel".equals(playChannelType) ? channelName : "直播间";
                    playTitleItem.setAttr("text", text);
                    playTitleItem.resetRender();
                }
            }

            XulView switchPosterImg = playBillList.findItemById("switch_poster");
            if (switchPosterImg != null) {
                if ("activity_live".equals(playChannelType)) {
                    switchPosterImg.setStyle("display", "block");
                    switchPosterImg.resetRender();
                } else {
                    switchPosterImg.setStyle("display", "none");
                    switchPosterImg.resetRender();
                }
            }
        }
    }

    @Override
    protected String getErrMessage(String message) {
        if (isLive(playChannelType)) {
            String playInfo = String.format("play_pos:%s", "0/0");
            return String.format("%s,%s", message, playInfo);
        }
        return super.getErrMessage(message);
    }

    /**
     * ifExits=false shows the "other live" header, with a count of liveChannels minus the current
     * one and never below 0, so 4 live channels give "3场". ifExits=true shows the current-live
     * header and clears the count.
     */
    private void syncActivityTitle(boolean ifExits) {
        final XulArea playBillList = (XulArea) _mp.getUiComponent("Playbill");
        XulView tipItem = playBillList.findItemById("playbill_button");
        XulView countItem = playBillList.findItemById("playbill_count");
        XulView titleItem = playBillList.findItemById("playbill_title");
        XulMassiveAreaWrapper playbillList = MassiveHelper._getMassiveWrapper(_mp, "playbill_list_massive", "Playbill");
        if (playbillList != null) {
            if (!ifExits) {
                if (countItem != null && liveChannels != null) {
                    countItem.setAttr("text", ((liveChannels.size() - 1) > 0 ? (liveChannels.size() - 1) : 0) + "场");
                    countItem.resetRender();
                }

                if (tipItem != null) {
                    tipItem.setAttr("text", "其他直播");
                    tipItem.resetRender();
                }

                if (titleItem != null) {
                    titleItem.setAttr("text", "直播间");
                    titleItem.resetRender();
                }
            } else {
                if (countItem != null) {
                    countItem.setAttr("text", "");
                    countItem.resetRender();
                }

                if (tipItem != null) {
                    tipItem.setAttr("text", "直播间");
                    tipItem.resetRender();
                }

                if (titleItem != null) {
                    titleItem.setAttr("text", "正在直播");
                    titleItem.resetRender();
                }
            }
        }
    }

    /**
     * Binds the category list. The first category with an id becomes playCategoryId when none is
     * set, and selectCategoryId is reset to playCategoryId. After layout the selected item is
     * scrolled into view and marked.
     */
    private void syncCategoryList() {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[绑定整个频道分类数据和频道列表数据]");
        final XulMassiveAreaWrapper categoryMassiveWrapper = MassiveHelper._getAndResetMassiveList(_mp, "category_list_massive", "PlayList");
        if (categoryMassiveWrapper == null) {
            return;
        }
        if (categoryList == null) {
            return;
        }
        XulDataNode xulDataNode = categoryList.getFirstChild();
        int selectedItem = -1;
        int index = 0;
        while (xulDataNode != null) {
            String id = xulDataNode.getChildNodeValue("id");
            if (TextUtils.isEmpty(id)) {
                xulDataNode = xulDataNode.getNext();
                continue;
            }
            if (TextUtils.isEmpty(playCategoryId)) {
                playCategoryId = id;
            }
            if (playCategoryId.equals(id)) {
                selectedItem = index;
            }
            categoryMassiveWrapper.addItem(xulDataNode);
            xulDataNode = xulDataNode.getNext();
            index++;
        }
        categoryMassiveWrapper.syncContentView();
        final XulArea categoryMassive = categoryMassiveWrapper.getAsArea();
        categoryMassive.setEnabled(true);
        XulRenderContext renderContext = categoryMassive.getRender().getRenderContext();
        final int _selectedItem = selectedItem;

        selectCategoryId = playCategoryId;
        renderContext.scheduleLayoutFinishedTask(new Runnable() {
            public void run() {
                makeItemVisible(categoryMassiveWrapper, _selectedItem, null);
                syncCategorySelection(selectCategoryId);
                Logger.i(TAG, "syncCategoryList makeItemVisible ok. ");
            }
        });
        renderContext.doLayout();
        Logger.i(TAG, "syncCategoryList : " + categoryMassiveWrapper.itemNum() + ",selectCategoryId:" + selectCategoryId);
    }

    //将选中项滚动到可见区域，序号小于0时取第一项
    private void makeItemVisible(XulMassiveAreaWrapper categoryMassiveWrapper, int selectedItem, Runnable runnable) {
        if (selectedItem < 0) selectedItem = 0;
        categoryMassiveWrapper.makeChildVisible(categoryMassiveWrapper.getAsArea().findParentByType("slider"), selectedItem, false, runnable);
    }

    //获取wrapper
    private XulMassiveAreaWrapper getCategoryMassiveWrapper() {
        return MassiveHelper._getMassiveWrapper(_mp, "category_list_massive", "PlayList");
    }

    private XulArea getChannelMassive() {
        return MassiveHelper.getMassiveById(_mp, "channel_list_massive", "PlayList");
    }

    /**
     * The playbill counts as expired unless its last "day" equals tomorrow's date string.
     * compareData also returns 1 when a date cannot be parsed, so a malformed day counts as
     * expired.
     */
    private boolean checkPlayBillExpired() {
        if (playBillList == null) {
            return true;
        }
        XulDataNode endBillNode = playBillList.getLastChild();
        if (endBillNode == null) {
            return true;
        }
        String endDate = endBillNode.getAttributeValue("day");
        if (TextUtils.isEmpty(endDate)) {
            return true;
        }
        String tomorrow = getTomorrowDay();
        int re = compareData(tomorrow, endDate);
        Logger.i(TAG, "checkPlayBillExpired: " + re + "," + endDate);
        return re != 0;
    }

    /**
     * Adds 86,400,000 ms to server time and formats the result as yyyyMMdd in the device's default
     * time zone.
     */
    public String getTomorrowDay() {
        long now = SystemTimeManager.getCurrentServerTime();
        long tomor = now + 24 * 60 * 60 * 1000;
        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(tomor);
        return simple.format(date);
    }

    /**
     * Returns 1, -1 or 0 when the first yyyyMMdd date is later, earlier or equal. A parse failure
     * keeps the default of 1.
     */
    public int compareData(String data1, String data2) {
        int result = 1;
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        try {
            Date dt1 = df.parse(data1);
            Date dt2 = df.parse(data2);
            if (dt1.getTime() > dt2.getTime()) {
                result = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                result = -1;
            } else {
                result = 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Tells whether a channel node is the external entry target. Activities match the main asset
     * id against the parsed id or activity_id; other channels match the sub asset id against the
     * parsed id.
     */
    private boolean isSameChannel(XulDataNode bindingData) {
        if (!isNull(fromMediaId.mainAssetId) || !isNull(fromMediaId.subAssetId)) {
            if (bindingData != null) {
                String id = bindingData.getChildNodeValue("id");
                if ("activity_live".equals(queryChannelType(bindingData))) {
                    if (!TextUtils.isEmpty(fromMediaId.mainAssetId)) {
                        DataModelUtils.MediaId mgtvMediaId = DataModelUtils.parseMediaId(id);
                        if (TextUtils.equals(mgtvMediaId.videoId, fromMediaId.mainAssetId)) {
                            return true;
                        } else if (TextUtils.equals(fromMediaId.mainAssetId, bindingData.getChildNodeValue("activity_id"))) {
                            return true;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(fromMediaId.subAssetId)) {
                        DataModelUtils.MediaId mgtvMediaId = DataModelUtils.parseMediaId(id);
                        if (TextUtils.equals(mgtvMediaId.videoId, fromMediaId.subAssetId)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Rates whether a live channel is on now (see isPlaying). Null data, direct-play mode and
     * non-live channels all give 0. The start is the earlier of streamTime and beginTime.
     */
    private int checkPlayTime(XulDataNode bindingData) {
        int playTime = 0;
        if (bindingData == null || GlobalLogic.getInstance().directPlay()) {
            // nothing to check
        } else if (isLive(bindingData.getChildNodeValue("type"))) {
            String streamTime = bindingData.getChildNodeValue("streamTime");
            String beginTime = bindingData.getChildNodeValue("beginTime");
            String startTime = beginTime;
            if (!TextUtils.isEmpty(streamTime) && !TextUtils.isEmpty(beginTime)) {
                long streamTimeL = DateTools.getTime(streamTime, "yyyy-MM-dd HH:mm:ss");
                long beginTimeL = DateTools.getTime(beginTime, "yyyy-MM-dd HH:mm:ss");
                // For example, a streamTime of 19:50, a beginTime of 20:00 and a server time of
                // 19:55 give a start of 19:50, so the result is 0 (playing) rather than 1.
                if (streamTimeL < beginTimeL) {
                    startTime = streamTime;
                } else {
                    startTime = beginTime;
                }
            }
            String endTime = bindingData.getChildNodeValue("endTime");
            Logger.i(TAG, "checkPlayTime beginTime:" + beginTime + ", streamTime:" + streamTime + ",startTime:" + startTime);
            playTime = isPlaying(startTime, endTime);
        } else {
            Logger.i(TAG, "checkPlayTime item :" + bindingData.getChildNodeValue("type"));
        }
        return playTime;
    }

    /**
     * Any non-empty corner-mark counts as VIP content.
     */
    private boolean checkIsVip(XulDataNode bindingData) {
        if (bindingData != null) {
            String cornerMark = bindingData.getChildNodeValue("corner-mark");
            if (!TextUtils.isEmpty(cornerMark)) {
                return true;
            }
        }
        return false;
    }

    // focusIdx: -3 leaves the focus untouched, -2 selects the last item, >= 0 selects that item
    private void syncChannelList(final int focusIdx) {
        // A focusIdx of -1 keeps the computed selection (the playing channel in its category), and
        // a missing view falls back to item 0.
        Logger.i(TAG, "syncChannelList focus:" + focusIdx);
        if (channelList == null) {
            // An empty channel list sends focus back to the category list, unless the caller asked
            // to leave focus alone.
            if (focusIdx != -3) {
                setCategoryFocus();
            }
            return;
        }
        if (!checkValid()) return;
        final XulMassiveAreaWrapper massiveAreaWrapper = MassiveHelper._getAndResetMassiveList(_mp, "channel_list_massive", "PlayList");
        if (massiveAreaWrapper == null) {
            if (focusIdx != -3){
                setCategoryFocus();
            }
            return;
        }
        int selectItem = -1;
        int index = 0;
        for (XulDataNode childNode = channelList.getFirstChild(); childNode != null; childNode = childNode.getNext()) {
            final String id = childNode.getChildNodeValue("id");
            final String name = childNode.getChildNodeValue("name");

            // When no channel is chosen yet, the first playable channel here becomes
            // playChannelId.
            if (TextUtils.isEmpty(playChannelId) && RollDataHelper.checkCanPlay(childNode)) {
                playChannelId = id;
                Logger.i(TAG, "first play id : " + playChannelId + "," + name);
            }

            XulDataNode cateNode = childNode.getChildNode("category");
            if (cateNode != null) {
                String curId = cateNode.getAttributeValue("id");
                // A channel is selected only when its raw category id is contained in the full
                // playCategoryId, so the same channel listed under another category is not marked.
                if (!TextUtils.isEmpty(playCategoryId) && id.equals(playChannelId) && playCategoryId.contains(curId)) {
                    selectItem = index;
                }
            }
            massiveAreaWrapper.addItem(childNode);
            index++;
        }
        massiveAreaWrapper.syncContentView();
        if (massiveAreaWrapper.itemNum() == 0) {
            if (focusIdx != -3) {
                setCategoryFocus();
            }
        } else {
            enableChannelMassive();
            if (focusIdx > -1) {
                selectItem = focusIdx;
            }
            if (focusIdx == -2) {
                selectItem = massiveAreaWrapper.itemNum() - 1;
            }
            Logger.i(TAG, "selectItem :" + selectItem);
            final int finalSelectItem = selectItem;
            final XulArea massiveView = massiveAreaWrapper.getAsArea();
            XulRenderContext renderContext = massiveView.getRender().getRenderContext();

            // Scrolling waits for layout. The focus callback runs after the item is visible, and
            // then the checked state is synced.
            renderContext.scheduleLayoutFinishedTask(new Runnable() {
                @Override
                public void run() {
                    makeItemVisible(massiveAreaWrapper, finalSelectItem, new Runnable() {
                        @Override
                        public void run() {
                            if (focusIdx != -3) {
                                XulView selectView = massiveAreaWrapper.getItemView(finalSelectItem);
                                if (selectView == null || finalSelectItem == -1) {
                                    selectView = massiveAreaWrapper.getItemView(0);
                                }
                                if (!isOtherVisible()) {
                                    massiveView.getRootLayout().requestFocus(selectView);
                                }
                                massiveView.setDynamicFocus(selectView);
                                Logger.i(TAG, "makeChannelItemVisible requestFocus.");
                            }
                        }
                    });
                    syncChannelSelection(playChannelId, false);
                }
            });
            renderContext.doLayout();
            Logger.i(TAG, "syncChannelList : " + massiveAreaWrapper.itemNum());
            // Tag 6291508 is the one onFetchChannelFinish subscribes to. It re-marks and scrolls
            // the category list.
            _mp.buildMessage().setTag(6291508).post();
        }
    }

    /**
     * Gives focus to the category list's dynamic focus, or to its first item when none is set. Tag
     * 6291508 is posted even when the list is missing or empty.
     */
    private void setCategoryFocus() {
        XulMassiveAreaWrapper categoryMassive = MassiveHelper._getMassiveWrapper(_mp, "category_list_massive", "PlayList");
        if (categoryMassive != null) {
            if (categoryMassive.itemNum() > 0) {
                Logger.i(TAG, "该分类没有数据 categoryMassive requestFocus.");
                XulLayout layout = categoryMassive.getAsArea().getRootLayout();
                XulView focus = layout.getDynamicFocus();
                if(focus == null){
                    layout.setDynamicFocus(categoryMassive.getItemView(0));
                }
                layout.requestFocus(layout.getDynamicFocus());
            }
        }
        _mp.buildMessage().setTag(6291508).post();
    }

    private void enableChannelMassive() {
        XulArea massive = getChannelMassive();
        massive.setEnabled(true);
    }

    private void disableChannelMassive() {
        XulArea massive = getChannelMassive();
        massive.setEnabled(false);
    }

    /**
     * Shows the room title for a broadcast activity and the channel icon for other channels.
     * playChannelData is looked up if it is still null.
     */
    private void syncTitle() {
        XulArea titleArea = (XulArea) _mp.getUiComponent("TitleFrame");
        if(titleArea != null){
            if (playChannelData == null) {
                playChannelData = queryChannelByChannelId(playChannelId);
            }
            Logger.i(TAG, "syncTitle:" + playChannelType + "," + isLiveBroadcast(playChannelType));
            if (isLiveBroadcast(playChannelType)) {
                syncRoom();
            } else {
                syncChannelIcon(playChannelData);
            }
        }
    }

    /**
     * Hides the room title, clears all four icon size classes and sets the large variant. Channels
     * without a channel number get the live icon and an empty channelNo. dealChannelIcon shrinks
     * the icon later.
     */
    private void syncChannelIcon(XulDataNode node) {
        XulArea titleArea = (XulArea) _mp.getUiComponent("TitleFrame");
        if(titleArea != null){
            XulArea channelArea = (XulArea) titleArea.findItemById("channel_title");
            if(channelArea != null && node != null){
                XulArea roomTitle = (XulArea) titleArea.findItemById("room_title");
                if (roomTitle != null){
                    roomTitle.setStyle("display", "none");
                    roomTitle.resetRender();
                }
                String channelNo = queryChannelNumberByNode(node);
                XulView icon = channelArea.findItemById("channel_icon_id");
                if(icon != null){
                    Logger.i(TAG, "syncChannelIcon channelNo:" + channelNo);
                    icon.removeClass("channel_live_icon_70");
                    icon.removeClass("channel_live_icon_40");
                    icon.removeClass("channel_icon_70");
                    icon.removeClass("channel_icon_40");
                    if (TextUtils.isEmpty(channelNo)) {
                        Logger.i(TAG, "syncChannelIcon channel_live_icon_70.");
                        icon.addClass("channel_live_icon_70");
                        icon.setAttr("text", node.getChildNodeValue("name"));
                        icon.setAttr("channelNo", "");
                        icon.resetRender();
                        channelArea.setStyle("display", "block");
                        channelArea.resetRender();
                    } else {
                        Logger.i(TAG, "syncChannelIcon channel_icon_70.");
                        icon.addClass("channel_icon_70");
                        icon.setAttr("text", node.getChildNodeValue("name"));
                        icon.setAttr("channelNo", channelNo);
                        icon.resetRender();
                        channelArea.setStyle("display", "block");
                        channelArea.resetRender();
                    }
                }
            }
        }
    }

    /**
     * Eight seconds after it is called, the large icon class becomes its 40 variant. Any pending
     * change is cancelled first, and nothing changes while the channel title is hidden.
     */
    protected void dealChannelIcon() {
        if (delayChangeIcon != null) {
            delayChangeIcon.cancel();
            delayChangeIcon = null;
        }
        Logger.i(TAG, "dealChannelIcon in.");
        delayChangeIcon = new RemoveAbleRunnable() {
            @Override
            protected void doRun() {
                if (_mp != null) {
                    XulArea titleArea = (XulArea) _mp.getUiComponent("TitleFrame");
                    if (titleArea != null) {
                        XulArea channelTitle = (XulArea) titleArea.findItemById("channel_title");
                        if (channelTitle != null && channelTitle.isVisible()) {
                            XulView icon = channelTitle.findItemById("channel_icon_id");
                            if (icon != null) {
                                if (icon.hasClass("channel_icon_70")) {
                                    icon.removeClass("channel_icon_70");
                                    icon.addClass("channel_icon_40");
                                    icon.resetRender();
                                    Logger.i(TAG, "dealChannelIcon channel_icon_40.");
                                } else if (icon.hasClass("channel_live_icon_70")) {
                                    icon.removeClass("channel_live_icon_70");
                                    icon.addClass("channel_live_icon_40");
                                    icon.resetRender();
                                    Logger.i(TAG, "dealChannelIcon channel_live_icon_40.");
                                } else {
                                    Logger.e(TAG, "delayChangeIcon error.");
                                }

                            }
                        }
                    }
                }
            }
        };
        XulApplication.getAppInstance().postDelayToMainLooper(delayChangeIcon, 8000);
    }

    /**
     * Resets the title slider to page 0. For broadcast activities it sets the host name, starts
     * title rotation and the avatar when room data exists, and shows the room title in place of
     * the channel title.
     */
    private void syncRoom() {
        Logger.i(TAG, "syncRoom in.");
        XulArea titleArea = (XulArea) _mp.getUiComponent("TitleFrame");
        if(titleArea != null){
            XulView roomPageSlider = titleArea.findItemById("room_page_slider");
            if(roomPageSlider != null){
                XulPageSliderAreaWrapper contentAreaSliderWrapper = XulPageSliderAreaWrapper.fromXulView(roomPageSlider);
                if (contentAreaSliderWrapper != null) {
                    contentAreaSliderWrapper.setCurrentPage(0);
                }
            }
            if (isLiveBroadcast(playChannelType)) {
                Logger.i(TAG, "syncRoom roomInfo:" + roomInfo);
                setLiveHouseOwnerId();
                if (roomInfo != null) {
                    delayShowNextTitle();
                    String photo = roomInfo.getAttributeValue("url");
                    if (!TextUtils.isEmpty(photo)) {
                        XulView image = titleArea.findItemById("room_avatar");
                        if(image != null){
                            image.setAttr("img.1", "effect:circle:" + photo);
                            image.resetRender();
                        }
                    }
                }
                // 显示房间信息
                XulArea roomTitle = (XulArea) titleArea.findItemById("room_title");
                XulArea channelTitle = (XulArea) titleArea.findItemById("channel_title");
                if(roomTitle != null){
                    roomTitle.setStyle("display", "block");
                    roomTitle.resetRender();
                }
                if(channelTitle != null){
                    channelTitle.setStyle("display", "none");
                    channelTitle.resetRender();
                }
            }
        }

    }

    /**
     * 设置房间主名字
     */
    private void setLiveHouseOwnerId() {
        XulView titleArea = null;
        if(_mp != null){
            titleArea = _mp.getUiComponent("TitleFrame");
        }
        if (titleArea == null) {
            return;
        }
        final XulView liveHouse = titleArea.findItemById("room_info");
        if (liveHouse == null) {
            return;
        }
        // Falls back to the channel's name when the room has no name, and sets the text even when
        // both are missing.
        String houseOwnerId = roomInfo != null ? roomInfo.getAttributeValue("name") : null; // 获取直播间主的name
        if (TextUtils.isEmpty(houseOwnerId)) {
            playChannelData = playChannelData != null ? playChannelData : queryChannelByChannelId(playChannelId); // 备用取法
            houseOwnerId = playChannelData != null ? playChannelData.getChildNodeValue("name") : null; // 根据ChannelId把这个频道的name取出来
        }
        liveHouse.setAttr("text", houseOwnerId);
        liveHouse.setStyle("display", "block");
        liveHouse.resetRender();
    }

    /**
     * Slides the title one page every 7 s. The task posts itself again until it is cancelled
     * (onPlayError does this) or checkValid fails.
     */
    private void delayShowNextTitle() {
        if (delayNextTitle != null) {
            delayNextTitle.cancel();
        }
        final int switchTitleTime = 7 * 1000; // 7s switch title
        delayNextTitle = new RemoveAbleRunnable() {
            @Override
            protected void doRun() {
                if (!checkValid() || _mp == null) {
                    return;
                }
                XulArea titleArea = (XulArea) _mp.getUiComponent("TitleFrame");
                if(titleArea != null){
                    XulView roomPageSlider = titleArea.findItemById("room_page_slider");

                    if(roomPageSlider != null){
                        XulPageSliderAreaWrapper contentAreaSliderWrapper = XulPageSliderAreaWrapper.fromXulView(roomPageSlider);
                        if (contentAreaSliderWrapper != null) {
                            contentAreaSliderWrapper.slideNext();
                        }
                    }
                    XulApplication.getAppInstance().postDelayToMainLooper(delayNextTitle, switchTitleTime);
                }
            }
        };
        XulApplication.getAppInstance().postDelayToMainLooper(delayNextTitle, switchTitleTime);
    }

    private void syncLabelView(XulView view, String text) {
        if (view == null) {
            return;
        }
        view.setAttr(XulPropNameCache.TagId.TEXT, text);
        view.resetRender();
    }

    /**
     * Maps the focused item of a list to its category node. A channel item is mapped through its
     * "category" attribute, and getCategoryDataNode matches by containment.
     */
    private XulDataNode getFocusNode(String massiveId) {
        XulView focus = getPlayListFocus(massiveId);
        if (focus != null) {
            ArrayList<XulDataNode> bindingData = focus.getBindingData();
            if (bindingData != null && !bindingData.isEmpty()) {
                XulDataNode data = bindingData.get(0);
                if (data != null) {
                    String curId = data.getChildNodeValue("id");
                    if ("channel_list_massive".equals(massiveId)) {
                        XulDataNode category = data.getChildNode("category");
                        if (category != null) {
                            curId = category.getAttributeValue("id");
                        }
                    }
                    if (!TextUtils.isEmpty(curId)) {
                        return getCategoryDataNode(curId);
                    }
                }
            }
        }
        return null;
    }

    /**
     * From the channel list it switches to the previous category and focuses its last channel
     * (-2). From the category list it scrolls to the last category and focuses it. It returns
     * false when there is no previous category.
     */
    protected boolean switchPreCategory(String massiveId) {
        XulDataNode focusNode = getFocusNode(massiveId);
        if (focusNode != null) {
            XulDataNode node = focusNode.getPrev();
            if (node != null) {
                String preId = node.getChildNodeValue("id");
                if (!TextUtils.isEmpty(preId)) {
                    if ("channel_list_massive".equals(massiveId)) {
                        switchCategory(preId, -2);
                    } else {
                        final XulMassiveAreaWrapper massiveWrapper = getCategoryMassiveWrapper();
                        if (massiveWrapper == null) {
                            return false;
                        }
                        makeItemVisible(massiveWrapper, massiveWrapper.itemNum() - 1, new Runnable() {
                            @Override
                            public void run() {
                                XulLayout layout = massiveWrapper.getAsArea().getRootLayout();
                                layout.requestFocus(massiveWrapper.getItemView(massiveWrapper.itemNum() - 1));
                            }
                        });
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Plays the quiver effect on the focused item and its "shake" parent for up and down keys
     * only.
     */
    protected void playListShake(String massiveId, KeyEvent keyEvent) {
        XulView focusView = getPlayListFocus(massiveId);
        if (focusView != null) {
            XulView shakeView = focusView.findParentByClass("shake");
            if (shakeView != null) {
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        shakeView.getRender().blinkClass("quiver-item-up-and-down");
                        focusView.getRender().blinkClass("quiver-item-up-and-down");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * From the channel list it switches to the next category and focuses its first channel. From
     * the category list it scrolls to the first category and focuses it. It returns false when
     * there is no next category.
     */
    protected boolean switchNextCategory(String massiveId) {
        XulDataNode focusNode = getFocusNode(massiveId);
        if (focusNode != null) {
            XulDataNode node = focusNode.getNext();
            if (node != null) {
                String nextId = node.getChildNodeValue("id");
                if (!TextUtils.isEmpty(nextId)) {
                    if ("channel_list_massive".equals(massiveId)) {
                        switchCategory(nextId, 0);
                    } else {
                        final XulMassiveAreaWrapper massiveWrapper = getCategoryMassiveWrapper();
                        makeItemVisible(massiveWrapper, 0, new Runnable() {
                            @Override
                            public void run() {
                                XulLayout layout = massiveWrapper.getAsArea().getRootLayout();
                                layout.requestFocus(massiveWrapper.getItemView(0));
                            }
                        });
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when the focused view is found in the list and is its last item. An index of -1
     * means the view was not found.
     */
    protected boolean focusOnLastItem(String massiveId) {
        XulView focus = getPlayListFocus(massiveId);
        if (focus != null) {
            XulMassiveAreaWrapper massiveAreaWrapper = MassiveHelper._getMassiveWrapper(_mp, massiveId, "PlayList");
            int idx = massiveAreaWrapper.getItemIdx(focus);
            Logger.i(TAG, "focusOnLastItem idx:" + idx + "," + massiveAreaWrapper.itemNum());
            if(idx > -1 && idx == massiveAreaWrapper.itemNum() - 1){
                return true;
            }
        }
        return false;
    }

    protected XulView getFocus() {
        XulRenderContext renderContext = getRenderContext();
        if(renderContext == null){
            return null;
        }
        XulLayout layout = renderContext.getLayout();
        return layout.getFocus();
    }

    /**
     * True when the focused view is the list's first item.
     */
    protected boolean focusOnFirstItem(String massiveId) {
        XulView focus = getPlayListFocus(massiveId);
        if (focus != null) {
            XulMassiveAreaWrapper massiveAreaWrapper = MassiveHelper._getMassiveWrapper(_mp, massiveId, "PlayList");
            int idx = massiveAreaWrapper.getItemIdx(focus);
            Logger.i(TAG, "focusOnFirstItem idx:" + idx + "," + massiveAreaWrapper.itemNum());
            return idx == 0;
        }
        return false;
    }

    private void hideMenu() {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showMenu(false);
        }
    }

    public boolean hasFocus(){
        XulView component = _mp.getUiComponent("PlayList");
        XulLayout layout = component.getRender().getRenderContext().getLayout();
        return layout.hasFocus();
    }

    /**
     * Returns the focus of the whole layout that holds the list, which may be a view outside that
     * list.
     */
    private XulView getPlayListFocus(String massiveId){
        XulView component = _mp.getUiComponent("PlayList");
        if(component != null){
            XulView massive = component.findItemById(massiveId);
            if(massive != null){
                XulRenderContext renderContext = massive.getRender().getRenderContext();
                if(renderContext != null){
                    XulLayout layout = renderContext.getLayout();
                    return layout.getFocus();
                }
            }
        }
        return null;
    }

    private void showPageLoading(boolean isShow){
        if(_mp != null && _mp.getUiSwitcher() != null){
            _mp.getUiSwitcher().showPageLoading(isShow);
        }
    }

    /**
     * Reads the value of the tag whose type is channel under the node's "tags". That value is the
     * channel number.
     */
    private String queryChannelNumberByNode(XulDataNode channelNode) {
        XulQuery.XulQueryContext queryMediaChannel = XulQuery.compile("tags", "tag", "[type=channel]");
        return queryMediaChannel.selectValue(channelNode);
    }

    private String queryChannelType(XulDataNode channelNode) {
        return channelNode == null ? "" : channelNode.getChildNodeValue("type");
    }

    //直播时间
    protected void showPlayInfo() {
        // Fills the panel from the channel's beginTime and endTime, then overrides the duration
        // and progress with the current program's begin_time and end_time when a program is known.
        XulArea view = (XulArea) _mp.getUiComponent("PlayInfo");
        if (playChannelData == null) {
            playChannelData = queryChannelByChannelId(playChannelId);
        }
        XulDataNode channel = playChannelData;
        if (channel != null && view != null) {
            String type = channel.getChildNodeValue("type");
            String beginStr = channel.getChildNodeValue("beginTime");
            String endStr = channel.getChildNodeValue("endTime");
            String program = channel.getChildNodeValue("program");
            syncProgress(beginStr, endStr);
            XulView nameView = view.findItemById("channel_name");
            syncLabelView(nameView, channel.getChildNodeValue("name"));

            XulView numberView = view.findItemById("channel_no");
            syncChannelNumber(numberView, type, queryChannelNumberByNode(channel));
            XulView durationView = view.findItemById("channel_duration");
            syncDuration(durationView, beginStr, endStr);

            XulView programView = view.findItemById("channel_playing");
            if (!TextUtils.isEmpty(program)) {
                syncLabelView(programView, "正在播放：" + program);
            } else {
                syncLabelView(programView, "");
            }
            if (_mp.getUiSwitcher() != null) {
                ((LivePlayerUiSwitcher) _mp.getUiSwitcher()).updateClock();
                _mp.getUiSwitcher().showPlayInfo(true);
                Logger.i(TAG, "showPlayInfo name:" + program + "," + endStr);
                // 用当前播放节目的时间刷新时长和进度
                updatePlayInfo(curPlayUrlNode);
            }
        }
    }

    /**
     * Writes a program name into the "playing_program" label. Null data or a missing view does
     * nothing.
     */
    private void updatePlayingProgram(XulDataNode dataNode) {
        XulArea view = (XulArea) _mp.getUiComponent("playingView");
        if (dataNode != null && view != null) {
            String program = dataNode.getChildNodeValue("name");
            XulView playing_program = view.findItemById("playing_program");
            if (playing_program != null) {
                playing_program.setAttr("text", program);
                playing_program.resetRender();
            }
        }
    }

    /**
     * Program nodes use the begin_time and end_time keys, while channel nodes use beginTime and
     * endTime.
     */
    private void updatePlayInfo(XulDataNode dataNode) {
        XulArea view = (XulArea) _mp.getUiComponent("PlayInfo");
        if (dataNode != null && view != null) {
            String beginStr = dataNode.getChildNodeValue("begin_time");
            String endStr = dataNode.getChildNodeValue("end_time");
            XulView durationView = view.findItemById("channel_duration");
            syncDuration(durationView, beginStr, endStr);
            syncProgress(beginStr, endStr);
        }
    }


    /**
     * Builds "HH:MM - HH:MM", for example "20:00 - 21:00". An empty begin leaves only the end
     * time.
     */
    private void syncDuration(XulView durationView, String beginStr, String endStr) {
        String duration = DateTools.getHHMM(beginStr);
        if (!TextUtils.isEmpty(duration)) {
            duration += " - ";
        }
        String end = DateTools.getHHMM(endStr);
        if (!TextUtils.isEmpty(end)) {
            duration += end;
        }
        syncLabelView(durationView, duration);
    }

    /**
     * common_live and activity_live show an image with no number. Other types show the channel
     * number as text.
     */
    private void syncChannelNumber(XulView numberView, String type, String channelNo) {
        if (numberView != null && !TextUtils.isEmpty(type)) {
            if (type.equals("common_live") || type.equals("activity_live")) {
                syncLabelView(numberView, "");
                numberView.setAttr("img.0.visible", "true");
                numberView.resetRender();
            } else {
                syncLabelView(numberView, channelNo);
                numberView.setAttr("img.0.visible", "false");
                numberView.resetRender();
            }
        }
    }

    /**
     * Draws a progress bar up to 508 px wide from server time. For example, a program from 20:00
     * to 21:00 at 20:15 gives 0.25, so 127 px.
     */
    private void syncProgress(String beginStr, String endStr) {
        XulArea view = (XulArea) _mp.getUiComponent("PlayInfo");
        if (view != null && !TextUtils.isEmpty(beginStr) && !TextUtils.isEmpty(endStr)) {
            XulView progress = view.findItemById("channel_progress");
            if (progress != null) {
                long beginTime = DateTools.getTime(beginStr, "yyyy-MM-dd HH:mm:ss");
                long endTime = DateTools.getTime(endStr, "yyyy-MM-dd HH:mm:ss");
                long curTime = SystemTimeManager.getCurrentServerTime();
                long duration = endTime - beginTime;
                // A zero or negative span becomes 1 ms so the division cannot be by zero.
                if (duration <= 0) {
                    duration = 1;
                }
                long playTime = curTime - beginTime;
                float percent = (playTime * 1.0f) / (duration * 1.0f);
                // Values above 0.99 show as full. A start still in the future gives a negative
                // width, which is drawn as 2 px.
                if (percent > 0.99) {
                    percent = 1;
                }
                int width = (int) (508 * percent);
                if (width <= 0) {
                    width = 2;
                }
                Logger.i(TAG, "percent:" + percent + "," + width);
                progress.setAttr(XulPropNameCache.TagId.WIDTH, String.valueOf(width));
                progress.resetRender();
            }
        }
    }

    /**
     * A buffer timeout retries like a playback error (auth retry for live, host retry for
     * carousel). When no retry is left it posts the onPlayError tag and reports code 2010302.
     */
    @Override
    protected void handleBufferTimeout() {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "handleBufferTimeout");
        boolean isLive = isLive(playChannelType);
        boolean canRetry = isLive ? canRetry() : isCanPlay();
        onBufferTimeOut(!canRetry);
        if (canRetry) {
            // For live channels doRetry can still decline, and the timeout then falls through to
            // the error handling.
            if (isLive(playChannelType)){
                if (doRetry(playChannelId, false, false)) {
                    return;
                }
            }else{
                doCarouseRetry();
                return;
            }
        }
        _mp.buildMessage().setTag(6291507).post();
        String msg = String.format("播放器缓冲超时,playUrl:%s", playUrl);
        reportApiErrorInfo("2010302",
                ReportHelper.appendErrmsg(getErrMessage(msg)),
                buildPlayInfo());
        if(isUseP2P()){
            Logger.e(TAG,"上报p2p缓冲超时");
            YfP2p.getInstance().notifyPlayerErrorCode(10002);
        }

        super.handleBufferTimeout();
    }

    /**
     * Runs for tag 6291461, which startProcessPlay posts for each new channel.
     */
    @XulSubscriber(tag = 6291461)
    public void onNextProgramBegin(Object data) {
        hidePlayingTip();
        syncTitle();
        showTitle(false);
        showPageLoading(true);
    }

    private void programBegin() {
        Logger.i(TAG, "programBegin.");
        initVV();
        initPV();
    }

    /**
     * Activities report the camera as the page id; other channels report the parsed video id. The
     * page code is "IB" for live and "IA" for carousel.
     */
    private void initPV() {
        if ("activity_live".equals(playChannelType)) {
            reportLoadPageInfo(playCameraId, (isLive(playChannelType) ? "IB" : "IA"));
        } else {
            reportLoadPageInfo(DataModelUtils.parseMediaId(playChannelId).videoId, (isLive(playChannelType) ? "IB" : "IA"));
        }
    }

    /**
     * Records the opened URL, the quality and, for activities, the camera and pt in the event
     * node, then fires buffer begin.
     */
    private void programUrlSuccess(String url) {
        Logger.i(TAG, "programUrlSuccess");
        onOpenUrl(url);
        if (playChannelType.equals("activity_live")) {
            updateEventCollectNode("liveId", playCameraId);
            updateEventCollectNode("pt", isLiveBroadcast(playChannelType) ? "4" : "1");
        }
        updateEventCollectNode("sourceId", getSourceIdById(playQuality));
        updateEventCollectNode("def", playQuality);
        updateEventCollectNode("purl", url);
        fireEventBufferBegin(getDataNodeForEventCollect());
    }

    @Override
    protected XulDataNode getVVReportNode() {
        XulDataNode saveNode = super.getVVReportNode();
        saveNode.appendChild("id", playChannelId);
        saveNode.appendChild("type", playChannelType);
        if (RollDataHelper.isActivity(playChannelType)) {
            saveNode.appendChild("part_id", playCameraId);
        } else if (RollDataHelper.isRoll(playChannelType)) {
            saveNode.appendChild("part_id", curPlayUrlNode ==null?"":curPlayUrlNode.getChildNodeValue("part_id"));
        }
        return saveNode;
    }

    private void programPrepared() {
        Logger.i(TAG, "programPrepared.");
        updateEventCollectNode("ovid", getVideoId());
        updateEventCollectNode("vts", String.valueOf(getMediaEndTime() / 1000));
    }

    private void programPlaying() {
        Logger.i(TAG, "programPlaying.");
        fireEventP2pFirstFrame();
        XulDataNode dataNode = getDataNodeForEventCollect();
        fireEventFirstFrameStart(dataNode);
    }
    /**
     * Sets loadType to "1", which later page-load reports use, and fires the terminate event.
     */
    private void programStopped() {
        Logger.i(TAG, "programStopped.");
        loadType = String.valueOf(1);
        fireEventTerminate(getDataNodeForEventCollect());
    }

    @Override
    protected boolean allowReportVV() {
        boolean report = true;
        if ("IAX".equals(lastPageName) && isSameId(getVVReportNode())) {
            Logger.i(TAG, "not allowReportVV.");
            report = false;
        } else {
            Logger.i(TAG, "allowReportVV.");
            report = true;
        }
        return report;
    }


    @XulSubscriber(tag = 6291508)
    public void onFetchChannelFinish(Object data) {
        syncCategorySelection(selectCategoryId);
        makeCategoryVisible(-1);
    }

    /**
     * Clears every overlay, stops playback and title rotation and shows the title. Error paths
     * reach it by posting tag 6291507.
     */
    @XulSubscriber(tag = 6291507)
    public void onPlayError(Object data) {
        showLoadingView(false);
        showPageLoading(false);
        hideToast();
        hidePlayInfo();
        hidePlayBill();
        programStopped();
        if (delayNextTitle != null) {
            delayNextTitle.cancel();
        }
        stopPlay();
        showTitle(true);
        hideExitPage();
    }

    private void hideExitPage() {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showExit(false);
        }
    }

    private void hidePlayInfo() {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showPlayInfo(false);
        }
    }

    private void showTitle(boolean show) {
        if (_mp.getUiSwitcher() != null) {
            _mp.getUiSwitcher().showTitle(show);
        }
    }


    private void hidePlayBill() {
        if (_mp.getUiSwitcher() != null) {
            ((LivePlayerUiSwitcher) _mp.getUiSwitcher()).showPlaybill(false, "2");
        }
    }


    /**
     * Clears both retry counters, the npuk token, the domain index and the recorded hosts, so the
     * next auth starts from a clean budget.
     */
    private void resetRetryParams() {
        requestTimes = 0;
        playTimes = 0;
        npuk = "";
        domainRetryTimes = 0;
        svrips.clear();
    }


    /**
     * Starts a front ad. It gets the ad view on first use, and a null view skips the ad entirely.
     * The request carries the program's fields when given, plus the fixed clip flags, startTime,
     * the category and the channel.
     */
    private void doAdPlay(XulDataNode dataNode) {
        if (playAdView == null) {
            playAdView = (MplayerAdPlayerViewV2) _mp.getAdPlayer();
            if (playAdView == null) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[播放广告 view为空]");
                return;
            }
            playAdView.setAdPlayerListener(adPlayerListener);
        }
        isAdMode = true;
        playAdView.setVisibility(View.VISIBLE);

        XulDataNode adNode = XulDataNode.obtainDataNode("ad");
        if (dataNode != null) {
            adNode.appendChild("id", dataNode.getChildNodeValue("part_id"));
            adNode.appendChild("title", dataNode.getChildNodeValue("name"));
            adNode.appendChild("duration", dataNode.getChildNodeValue("time_len"));
            String pay = dataNode.getChildNodeValue("payicon");
            // ispay is "0" when payicon is empty or "0" and "1" otherwise. For example, a payicon
            // of "2" gives "1".
            if (TextUtils.isEmpty(pay)) {
                adNode.appendChild("ispay", "0");
            } else {
                adNode.appendChild("ispay", "0".equals(pay) ? "0" : "1");
            }
        }
        adNode.appendChild("ispreview", "0");
        adNode.appendChild("clipType", "1");
        adNode.appendChild("time", String.valueOf(startTime));
        adNode.appendChild("rid", DataModelUtils.parseCategoryId(playCategoryId).categoryId);
        adNode.appendChild("subid", DataModelUtils.parseMgtvMediaId(playChannelId).mainAssetId);
        adNode.appendChild("playChannelType", playChannelType);

        playAdView.doFrontPlay(adNode, _mp.getMediaPlayer());

        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                String.format("[开始广告请求]：id:%s, title:%s, ispay:%s, time:%s, rid:%s, subid:%s , duration:%s]",
                        adNode.getChildNodeValue("id"),
                        adNode.getChildNodeValue("title"),
                        adNode.getChildNodeValue("ispay"),
                        adNode.getChildNodeValue("time"),
                        adNode.getChildNodeValue("rid"),
                        adNode.getChildNodeValue("subid"),
                        adNode.getChildNodeValue("duration")
                )
        );
    }
    
    /**
     * Asks for a play URL. An empty id gives an error dialog, ad mode gives doAdPlay, and
     * otherwise an auth query is sent with the channel type, media id, quality and domain index.
     */
    private void doAuthPlay(final String channelId, final boolean isAd) {
        Logger.i(TAG, "doAuthPlay: " + channelId + ", isAd:" + isAd + ",playChannelType:" + playChannelType);
        if (TextUtils.isEmpty(channelId)) {
            reportLoadPageInfo("", "");
            String msg = "doAuthPlay: channelId 为空！";
            showErrorDialog(
                    "2010204",
                    ReportHelper.appendErrmsg(getErrMessage(msg)),
                    buildPlayInfo()
            );
        } else if (isAd) {
            doAdPlay(null);
        } else {
            playUrl = "";
            // Activities are authorised with their camera id, not the activity id.
            final String playId = "activity_live".equals(playChannelType) ? DataModelUtils.buildMediaId(playCameraId, "1") : channelId;

            final boolean isLive = isLive(playChannelType);
            isAdMode = isAd;
            XulDataService xulDataService = xulGetCancelDataService();
            // A pending auth clause is cancelled, so only the newest request's reply is handled.
            xulDataService.cancelClause();
            if (TextUtils.isEmpty(playChannelType)) {
                Logger.e(TAG, "playChannelType is null");
                return;
            }
            // During a quality switch the requested quality is changQuality; otherwise it is the
            // committed playQuality.
            final String quality = isChangedQuality ? changQuality : playQuality;
            if (TextUtils.isEmpty(DataModelUtils.parseMediaId(playId).videoId)) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "鉴权频道id为空：" + playId);
                showErrorDialog(
                        "2010261",
                        null,
                        buildPlayInfo()
                );
                return;
            }
            XulDataService.QueryClause authClause = xulDataService.query("media-play-auth")
                    .where("action").is("@act-apply-play")
                    .where("type").is(TestProvider.DKV_MGTV_AUTH)
                    .where(TestProvider.DKV_MGTV_PLAY_TYPE).is(playChannelType)
                    .where("media-id").is(playId)
                    .where("resolution").is(quality)
                    .where("domain-retry-index").is(domainRetryTimes);
            // 使用直播接口的参数
            if (isLive) {
                Logger.i(TAG, "doAuthPlay npuk: " + npuk + ", requestTimes: " + requestTimes + ", playTimes:" + playTimes);
                authClause = authClause.where("npuk").is(npuk)
                .where("retry-times").is(requestTimes);
            }

            authClause.exec(new DataCollectCallback() {
                @Override
                public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live","[鉴权接口跑成功]");
                    ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                    apiCollectInfo.appendErrorMsg("api_name:" + apiCollectInfo.apiName  + "onResult:");
                    // A reply is used only while the same channel is still chosen, so a late reply
                    // for a channel already left does nothing.
                    if (checkValid() && playChannelId.equals(channelId)) {
                        Logger.e(TAG, "doAuthPlay onResult: " + isAd);
                        if (checkDataSuccess(data, apiCollectInfo, isAd)) {
                            if (isAd) {
                                Logger.i(TAG, "start doAdPlay.");
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live","[广告鉴权通过，开始播放广告]");
                                if(data == null){
                                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live","[轮播鉴权返回数据为空]");
                                }else{
                                    XulDataNode firstDataNode =getFirstProgram(data);
                                    doAdPlay(firstDataNode);
                                }
                            } else {
                                onMediaApiFinish(true, true, apiCollectInfo);
                                if (isLive) {
                                    doLivePlay(data, apiCollectInfo);
                                } else {
                                    doCarousePlay(data, apiCollectInfo);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(XulDataService.Clause clause, int code) {
                    ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                    apiCollectInfo.appendErrorMsg("api_name = "+ apiCollectInfo.apiName + ":onError " );
                    apiCollectInfo.appendErrorMsg(getErrMessage("鉴权接口跑失败"));
                    Logger.e(TAG, "doAuthPlay onError.");
                    AppTraceLogger.logPlayerOnError("dalnorix_player_live",String.valueOf(getApiCollectInfo().errorCode), "鉴权接口跑失败", getApiCollectInfo().errorMsg);
                    if (checkValid() && playChannelId.equals(channelId)) {
                        boolean canRetry = canRetry();
                        if (!isAd) {
                            onMediaApiFinish(false, !canRetry, apiCollectInfo);
                        }
                        // With no retry left the error dialog is shown. A pending quality switch
                        // also gets its failure toast.
                        if (!canRetry) {
                            checkDataError(code, apiCollectInfo);
                            if (isChangedQuality) {
                                onChangeQualityFail();
                            }
                        } else {
                            reportApiErrorInfo(ReportHelper.filterNetError("2010204"),
                                apiCollectInfo, buildPlayInfo());
                            doRetry(channelId, true, isAd);
                        }
                    }
                }
            });
        }
    }

    /**
     * Retries auth within budget. An API error moves on to the next domain index and a playback
     * error resets it. Live channels without npuk and carousels use requestTimes; live channels
     * with npuk use playTimes.
     */
    private boolean doRetry(String channelId, boolean isApiError, boolean isAd) {
        boolean retried = true;
        if(isApiError) {
            domainRetryTimes++;
        } else {
            domainRetryTimes = 0;
        }
        if (isLive(playChannelType)) {
            if (TextUtils.isEmpty(npuk)) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",String.format("[取串失败，开始重试] requestTimes: %s， isApiError：%s, isAd: %s]",requestTimes,isApiError,isAd));
                // Each counter allows two retries. For example, requestTimes 0 retries and becomes
                // 1, 1 retries and becomes 2, and 2 is refused.
                if (isCanRequest()) {
                    requestTimes++;
                    doAuthPlay(channelId, isAd);
                    return retried;
                }
            } else {
                if (isCanPlay()) {
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",String.format("[取流失败，开始重试] requestTimes: %s， isApiError：%s, isAd: %s]",requestTimes,isApiError,isAd));
                    playTimes++;
                    doAuthPlay(channelId, isAd);
                    return retried;
                }
            }
        } else {
            // 增加播放失败后重试兼容处理
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",String.format("[轮播兼容处理也进行取串的重试。当前重试次数: %s， isApiError：%s, isAd: %s]",requestTimes,isApiError,isAd));
            if(isCanRequest()){
                requestTimes++;
                doAuthPlay(channelId, isAd);
                return retried;
            }
        }

        return false;
    }

    private boolean isPlayingAd() {
        return isAdMode && playAdView != null;
    }
 //重试Ip池

    private boolean canRetry() {
        // Chooses which budget applies: the request budget before any npuk has been received, and
        // the play budget after one has.
        return TextUtils.isEmpty(npuk) ? isCanRequest() : isCanPlay();
    }

    @Override
    public void startBufferCheck() {
        super.startBufferCheck();
        // Set after super.startBufferCheck, so it arms first-frame detection in onUpdateTimer.
        playingBeginTime = 0;
    }

    //停止播放缓冲，停止计时
    @Override
    public void stopBufferCheck() {
        // -1 stops first-frame detection and makes addHistory skip until the next start.
        playingBeginTime = -1;
        super.stopBufferCheck();
    }

    private boolean isCanRequest() {
        return requestTimes < 2;
    }

    private boolean isCanPlay() {
        return playTimes < 2;
    }

    /**
     * Plays a live auth result. It shows the channel's program name, keeps npuk for the next auth,
     * and retries when the URL is empty. Otherwise it opens the URL with P2P off and starts buffer
     * checking.
     */
    private void doLivePlay(XulDataNode data, ApiCollectInfo apiCollectInfo) {
        if (data == null) {
            apiCollectInfo.appendErrorMsg(getErrMessage("鉴权结果为空！"));
            showErrorDialog("2010261", apiCollectInfo, buildPlayInfo());
            AppTraceLogger.logPlayerOnError("dalnorix_player_live",
                    String.valueOf(apiCollectInfo.errorCode), "直播鉴权返回数据为空", apiCollectInfo.errorMsg);
            return;
        }
        if (playChannelData == null) {
            playChannelData = queryChannelByChannelId(playChannelId);
        }
        if (playChannelData != null) {
            XulDataNode newChannelData = XulDataNode.obtainDataNode("channel");
            newChannelData.appendChild("name", playChannelData.getChildNodeValue("program"));
            updatePlayingProgram(newChannelData);
        }
        npuk = data.getChildNodeValue("npuk");
        playUrl = data.getChildNodeValue("url");
        if (TextUtils.isEmpty(playUrl)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[直播鉴权返回playUrl为空]"));
            if (!doRetry(playChannelId, false, false)) {
                apiCollectInfo.appendErrorMsg(getErrMessage("播放url为空！"));
                if (isChangedQuality) {
                    onChangeQualityFail();
                } else {
                    showErrorDialog("2010261", apiCollectInfo, buildPlayInfo());
                }
                AppTraceLogger.logPlayerOnError("dalnorix_player_live",
                        String.valueOf(apiCollectInfo.errorCode), "直播鉴权重试结束,返回playUrl任然为空", apiCollectInfo.errorMsg);
            }
        } else {
            Logger.i(TAG, "doLivePlay. url: " + playUrl);
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[开始直播播放] playUrl：%s", playUrl));
            curPlayUrlNode = data;
            // The switch is committed before the new URL opens, so later reports use the new
            // quality.
            if (isChangedQuality) {
                onChangeQualitySuccess();
            }
            XulMediaPlayer mediaPlayer = _mp.getMediaPlayer();
            if (mediaPlayer != null) {
                mediaPlayer.open(playUrl);
                mediaPlayer.play();
                ((XulCarouselPlayer) mediaPlayer).setUseP2P(false);
            }
            startBufferCheck();
            programUrlSuccess(playUrl);
        }
    }

    /**
     * True when both begin_time and end_time are equal and the first node has both values set.
     */
    private boolean isSameTime(XulDataNode node1, XulDataNode node2) {
        if (node1 == null || node2 == null) {
            return false;
        }
        String begin1 = node1.getChildNodeValue("begin_time");
        String end1 = node1.getChildNodeValue("end_time");
        if (TextUtils.isEmpty(begin1) || TextUtils.isEmpty(end1)) {
            return false;
        }
        String begin2 = node2.getChildNodeValue("begin_time");
        String end2 = node2.getChildNodeValue("end_time");
        return begin1.equals(begin2) && end1.equals(end2);
    }

    /**
     * Plays a carousel auth result. The first program in "list" is the current one, and a
     * CarouselPlayUrlTask over the list hands URLs to the player. When the player is a
     * XulCarouselPlayer it gets a DRM listener and opens the task.
     */
    private void doCarousePlay(final XulDataNode data, final ApiCollectInfo apiCollectInfo) {
        if (data == null) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[轮播鉴权返回数据为空]");
            return;
        }
        Logger.i(TAG, "doCarousePlay.");
        XulDataNode list = data.getChildNode("list");
        if (list == null) {
            curPlayUrlNode = null;
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[轮播鉴权返回数据为空]");
            return;
        }
        final XulDataNode first = getFirstProgram(data);
        curPlayUrlNode = first;
        if (carouselPlayUrlTask != null) {
            carouselPlayUrlTask.cancel();
        }
        // A list with no programs shows error 2010262. This check comes after the old task is
        // cancelled, so no stale task is left running.
        if (first == null) {
            showErrorDialog("2010262", null, buildPlayInfo());
            return;
        }
        if (isChangedQuality) {
            onChangeQualitySuccess();
        }

        if (CovertUrlHelper.getType(data) == CovertUrlHelper.COVER_TYPE.DRM) {
            updateEventCollectNode("vtxt", getDrmVTxt(true));
            updateEventCollectNode("vtype", getDrmVType(true));
            updateEventCollectNode("drmFirm", data.getChildNodeValue("drmFirm"));
        }
        CarouselPlayUrlTask task = new CarouselPlayUrlTask(list, first);
        task.setCarousePlayListener(new CarouselPlayUrlTask.ICarouselPlayUrlListener() {

            // When the task runs out of programs it starts a new VV/PV and CDN collection and asks
            // for a fresh list through auth.
            @Override
            public void onProgramOver() {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "轮播节目单已经播放完，尝试获取下一个节目单");
                startCDNEventCollect(PlayType.CAROUSE);
                initVV();
                initPV();
                doAuthPlay(playChannelId, false);
            }

            @Override
            public void onSuccess(XulDataNode data, ApiCollectInfo collectInfo) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                        String.format("[获取轮播频道playUrl成功] playUrl：%s ", data != null ? data.getChildNodeValue("playUrl") : ""));
                ReportModelUtil.CDNApiCollInfo apiCollInfo = new ReportModelUtil.CDNApiCollInfo();
                apiCollInfo.apiCollectInfo = collectInfo;
                apiCollInfo.finalInvoke = true;
                apiCollInfo.success = true;
                apiCollInfos.add(apiCollInfo);
            }

            @Override
            public void onPlay(XulDataNode data) {
                if (!checkValid()) {
                    return;
                }
                apiCollInfos.clear();
                Logger.i(TAG, "CarouselPlayUrlTask onPlay");
                if (data == null) {
                    Logger.w(TAG, "CarouselPlayUrlTask onPlay 当前播放节点为空，异常情况。 debug this!!!");
                    return;
                }
                // Seeks into the program only on the first program or after a quality switch. For
                // example, a begin of 20:00:00 and a server time of 20:12:30 seek to 750,000 ms.
                if (isSameTime(first, data) || isChangedQuality) {
                    long beginTime = DateTools.getTime(data.getChildNodeValue("begin_time"), "yyyy-MM-dd HH:mm:ss");
                    long endTime = DateTools.getTime(data.getChildNodeValue("end_time"), "yyyy-MM-dd HH:mm:ss");
                    long seekTime = SystemTimeManager.getCurrentServerTime() - beginTime;
                    // A start in the future, or an offset past the program's length, plays from 0.
                    if (seekTime < 0) {
                        seekTime = 0;
                    } else if (seekTime >= (Math.abs(endTime - beginTime))) {
                        seekTime = 0;
                    }
                    seek(seekTime);
                    Logger.i(TAG, "first play seek to: " + seekTime
                            + ", curTime:" + SystemTimeManager.getCurrentServerTimeHMS()
                            + ",beginTime:" + beginTime
                            + ",endTime:" + endTime);
                }
            }

            @Override
            public void onError(int error, ApiCollectInfo apiCollectInfo, boolean finalInvoke) {
                Logger.e(TAG, "CarouselPlayUrlTask onError errorCode: " + error + ", finalInvoke: " + finalInvoke);
                AppTraceLogger.logPlayerOnError("dalnorix_player_live", String.valueOf(apiCollectInfo.errorCode),
                        "获取轮播频道playUrl失败", apiCollectInfo.errorMsg);
                ReportModelUtil.CDNApiCollInfo ifvalCollInfo = new ReportModelUtil.CDNApiCollInfo();
                ifvalCollInfo.apiCollectInfo = apiCollectInfo;
                ifvalCollInfo.finalInvoke = finalInvoke;
                ifvalCollInfo.success = false;
                apiCollInfos.add(ifvalCollInfo);
            }
        });
        carouselPlayUrlTask = task;
        XulMediaPlayer mp = _mp.getMediaPlayer();
        if (mp instanceof XulCarouselPlayer) {
            final XulCarouselPlayer cms = ((XulCarouselPlayer) mp);
            cms.setDrmListener(new DrmListener() {

                @Override
                public void onLicenseSuccess(int step) {
                    updateEventCollectNode("lic", step + "");
                    updateEventCollectNode("retry", playTimes + "");
                    DrmReportHelper.report("drm", getDataNodeForEventCollect());
                }

                // A DRM result opens the final URL on the host player when checkDrmSuccess accepts
                // it. Success is reported through the event node, and only failures send the "drm"
                // report here.
                @Override
                public void notifyDrmFinish(int errorCode, String errMsg, String playUrl) {
                    if (!checkValid()) {
                        return;
                    }
                    boolean drm = checkDrmSuccess(errorCode, errMsg, playUrl, apiCollectInfo);
                    if (drm) {
                        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "doDrmUrl success.");
                        boolean isFromDrmPlay = !TextUtils.isEmpty(playUrl);
                        updateEventCollectNode("isFromDrmPlay", String.valueOf(isFromDrmPlay));
                        cms.hostPlayerOpen(playUrl);
                    } else {
                        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "doDrmUrl error.");
                    }
                    updateEventCollectNode("lic", "2");
                    updateEventCollectNode("retry", playTimes + "");
                    if(!drm) {
                        DrmReportHelper.report("drm", getDataNodeForEventCollect());
                    }
                }

                @Override
                public void onErrorNotification(int code, String msg) {
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                            "PlaylistProxy Error: code = " + Integer.toString(code) + ", errMsg = " + msg);

                    updateEventCollectNode("em", getErrMessage(msg));
                    updateEventCollectNode("ec", String.valueOf(code));
                    DrmReportHelper.report("drmer", getDataNodeForEventCollect());
                }
            });
            cms.open(task);
        }
        startBufferCheck();
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[开始播放轮播频道]");
    }

    /**
     * Uses one stream retry and hands the player the hosts recorded in onStart.
     */
    private void doCarouseRetry() {
        playTimes++;
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[轮播第二层开始重试] playTimes: " + playTimes);
        XulMediaPlayer mp = _mp.getMediaPlayer();
        if (mp instanceof XulCarouselPlayer) {
            List<String> ipList = new ArrayList<>(svrips);
            XulCarouselPlayer cms = ((XulCarouselPlayer) mp);
            cms.doRetry(ipList);
        }
    }

    /**
     * Clears the error fields and then checks the DRM result. Codes -100626 and -100627 show the
     * rooted-device message (skipped during a quality switch) and post onPlayError. An empty URL
     * shows 2010304.
     */
    private boolean checkDrmSuccess(int errorCode, String errMsg, String playUrl, ApiCollectInfo apiCollectInfo) {
        updateEventCollectNode("ec", "0");
        updateEventCollectNode("em", "");
        switch (errorCode) {
            case -100626:
            case -100627:
                apiCollectInfo.appendErrorMsg(getErrMessage(String.format("doCarousePlay 无版权播放, code is %d", errorCode)));
                updateEventCollectNode("ec", String.valueOf(errorCode));
                updateEventCollectNode("em", errMsg);
                reportApiErrorInfo(String.valueOf(errorCode), apiCollectInfo, buildPlayInfo());
                if(!isChangedQuality) {
                    _mp.showErrorDialog(String.valueOf(errorCode),
                            "由于您的系统被root，无法播放版权保护内容，请恢复系统至root前状态再试。", false);
                }
                _mp.buildMessage().setTag(6291507).post();
                return false;
        }
        if (TextUtils.isEmpty(playUrl)) {
            updateEventCollectNode("ec", String.valueOf(errorCode));
            updateEventCollectNode("em", errMsg);
            apiCollectInfo.appendErrorMsg(getErrMessage("doCarousePlay playUrl == null,"
                    + " code is:" + errorCode));
            showErrorDialog("2010304", apiCollectInfo, buildPlayInfo());
            return false;
        }
        return true;
    }

    /**
     * Maps a data-service error to a report code and shows its dialog. -1 with httpCode 0 and -2
     * give 2010203, other -1 values give 2010204, -3 and -4 give 2010205, and anything else gives
     * 2010204.
     */
    private String checkDataError(int errorCode, ApiCollectInfo apiCollectInfo) {
        if ("-1".equals(String.valueOf(errorCode))) {
            if (apiCollectInfo.httpCode == 0) {
                apiCollectInfo.appendErrorMsg(getErrMessage("网络出错导致！"));
                showErrorDialog("2010203", apiCollectInfo, buildPlayInfo());
                return "2010203";
            }
            apiCollectInfo.appendErrorMsg(getErrMessage("请求CMS接口失败！"));
            showErrorDialog("2010204", apiCollectInfo, buildPlayInfo());
            return "2010204";
        } else if ("-2".equals(String.valueOf(errorCode))) {
            apiCollectInfo.appendErrorMsg(getErrMessage("网络出错导致！"));
            showErrorDialog("2010203", apiCollectInfo, buildPlayInfo());
            return "2010203";
        } else if ("-3".equals(String.valueOf(errorCode))
                || "-4".equals(String.valueOf(errorCode))) {
            apiCollectInfo.appendErrorMsg(getErrMessage("数据解析出错！"));
            showErrorDialog("2010205", apiCollectInfo, buildPlayInfo());
            return "2010205";
        } else {
            apiCollectInfo.appendErrorMsg(getErrMessage("请求CMS接口失败！"));
            showErrorDialog("2010204", apiCollectInfo, buildPlayInfo());
            return "2010204";
        }
    }

    /**
     * Checks an auth reply in this order: no data (retry or dialog), an invalid token, a purchase
     * requirement, and then the code field. Only a "0000" or empty code passes.
     */
    private boolean checkDataSuccess(XulDataNode node, ApiCollectInfo apiCollectInfo, boolean isAd) {
        if (node == null) {
            boolean retry = canRetry();
            apiCollectInfo.appendErrorMsg(getErrMessage("鉴权数据为空！"));
            if (!isAd) {
                onMediaApiFinish(false, !retry, apiCollectInfo);
            }
            if (retry) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[鉴权返回数据为空，开始重试]"));
                doRetry(playChannelId, false, isAd);
            } else {
                AppTraceLogger.logPlayerOnError("dalnorix_player_live",
                        String.valueOf(apiCollectInfo.errorCode), "鉴权重试完成返回数据为空", apiCollectInfo.errorMsg);
                showErrorDialog("2010204", apiCollectInfo, buildPlayInfo());
            }
            return false;
        }

        String code = node.getChildNodeValue("code");
        String authStatus = node.getChildNodeValue("auth_status");
        String ticketStatus = node.getChildNodeValue("ticket_status");
        Logger.i(TAG, "checkDataSuccess code: " + code + ", auth_status: " + authStatus);
        if (processTokenStatus(ticketStatus, !isChangedQuality)) {
            if (!isAd) {
                onMediaApiFinish(false, true, apiCollectInfo);
            }
            if (isChangedQuality) {
                onChangeQualityFail();
            } else {
                _mp.buildMessage().setTag(6291507).post();
            }
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[鉴权返回TOKEN失效，弹框提示]"));
            return false;
        }
        if (isAuthPay(node)) {
            apiCollectInfo.appendErrorMsg("鉴权未通过 ：");
            if (!isAd) {
                onMediaApiFinish(false, true, apiCollectInfo);
            }
            showAuthFailDialog(node);
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                    String.format("[鉴权未通过] errCode： %s, auth_status: %s", code, authStatus));
            return false;
        }

        // A failing code is retried only when needRetry accepts it and the budget allows.
        // Otherwise processApiCode decides whether a dialog was shown, and then the quality
        // failure or onPlayError follows.
        if (!"0000".equals(code) && !TextUtils.isEmpty(code)) {
            boolean retry = needRetry(code) && canRetry();
            if (!isAd) {
                onMediaApiFinish(false, !retry, apiCollectInfo);
            }
            if (retry) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                        String.format("[取串失败, 开始重试] requestTimes：%s， errCode： %s, auth_status: %s",
                                requestTimes, code, authStatus));
                doRetry(playChannelId, false, isAd);
            } else {
                if (processApiCode(getBuyId(), code, node, apiCollectInfo, buildPlayInfo(), !isChangedQuality)) {
                    Logger.e(TAG, "checkDataSuccess 错误提示.");
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                            String.format("[取串失败, 重试结束，直接弹框] requestTimes：%s, errCode： %s, auth_status: %s",
                                    requestTimes, code, authStatus));
                    if (isChangedQuality) {
                        onChangeQualityFail();
                    } else {
                        _mp.buildMessage().setTag(6291507).post();
                    }
                }
            }
            return false;
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                String.format("[取串成功] errCode： %s, auth_status: %s", code, authStatus));
        return true;
    }

	/**
	 * Purchase is needed when auth_status is "1" or the code is one of the three listed codes.
	 */
	private boolean isAuthPay(XulDataNode data) {
		if (data != null) {
			String errCode = data.getChildNodeValue("code");
			String auth_status = data.getChildNodeValue("auth_status");
			AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[鉴权结果] errCode: %s, auth_status: %s", errCode, auth_status));
			if ("1".equals(auth_status) || "2040347".equals(errCode) || "2040352".equals(errCode) || "2040348".equals(errCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reports the error, hides the boot tips and fires terminate. During a quality switch it shows
	 * the failure toast instead of the dialog, and it always posts the onPlayError tag.
	 */
	private void showErrorDialog(String errCode, ApiCollectInfo apiCollectInfo, ErrorReportData.PlayInfo playInfo) {
		Logger.e(TAG, "showErrorDialog :" + ReportHelper.filterNetError(errCode));

		reportApiErrorInfo(ReportHelper.filterNetError(errCode), apiCollectInfo, playInfo);
		//隐藏当前直播提示单
		PlayerUiSwitcher uiSwitcher = _mp.getUiSwitcher();
		if (uiSwitcher != null) {
			if (uiSwitcher.bootTipVisible) {
				uiSwitcher.showBootTips(false);

			}
		}

		fireEventTerminate(getDataNodeForEventCollect());

		if (isChangedQuality) {
			onChangeQualityFail();
		} else {
			if (apiCollectInfo != null) {
				_mp.showErrorDialog(ReportHelper.filterNetError(errCode), "", apiCollectInfo.requestUrl);
			} else {
				_mp.showErrorDialog(ReportHelper.filterNetError(errCode));
			}
		}
		_mp.buildMessage().setTag(6291507).post();
	}

	/**
	 * Shows the toast text and hides it after 8 s, replacing any pending hide. Nothing is
	 * scheduled without a UI switcher.
	 */
	protected void showToast(String content) {
		if (delayHideToast != null) {
			delayHideToast.cancel();
		}
		delayHideToast = new RemoveAbleRunnable() {
			@Override
			protected void doRun() {
				if (_mp.getUiSwitcher() != null) {
					_mp.getUiSwitcher().showToast(false, "");
				}
			}
		};

		if (_mp.getUiSwitcher() != null) {
			_mp.getUiSwitcher().showToast(true, content);
			XulApplication.getAppInstance().postDelayToMainLooper(delayHideToast, 8 * 1000);
		}
	}

	/**
	 * Shows the navigation tip and hides it after 5 s, replacing any pending hide.
	 */
	private void delayHidNavigation() {
		if (_mp.getUiSwitcher() != null) {
			if (delayHidNavigation != null) {
				delayHidNavigation.cancel();
			}
			delayHidNavigation = new RemoveAbleRunnable() {
				@Override
				protected void doRun() {
					if (_mp.getUiSwitcher() != null) {
						_mp.getUiSwitcher().showNavigationTip(false);
					}
				}
			};

			XulApplication.getAppInstance().postDelayToMainLooper(delayHidNavigation, 5 * 1000);
			if (_mp.getUiSwitcher() != null) {
				_mp.getUiSwitcher().showNavigationTip(true);
			}
		}
	}

	private void hideToast() {
		if (_mp.getUiSwitcher() != null)
			_mp.getUiSwitcher().showToast(false, "");
	}

	/**
	 * Only a LivePlayerUiSwitcher is touched. lastPlayingUiTime is set back to -1 along with
	 * hiding the tip and the QR view.
	 */
	private void hidePlayingTip() {
		PlayerUiSwitcher uiSwitcher = _mp.getUiSwitcher();
		if (uiSwitcher instanceof LivePlayerUiSwitcher) {
			_mp.getUiSwitcher().showPlayingTip(false);
			((LivePlayerUiSwitcher)_mp.getUiSwitcher()).showBarrageQr(false);
			((LivePlayerUiSwitcher) _mp.getUiSwitcher()).cancelShowPlayingTip();
			((LivePlayerUiSwitcher) _mp.getUiSwitcher()).lastPlayingUiTime = -1;
		}
	}

	/**
	 * Returns the program running now. Within the last 10 s of a program it returns the next one,
	 * for example 20:59:55 inside 20:00 to 21:00 gives the following program, or null when there
	 * is none.
	 */
	private XulDataNode getValidProgram(XulDataNode playBill) {
		if (playBill == null)
			return null;

		XulDataNode lstNode = playBill.getChildNode("list");
		if (lstNode == null)
			return null;

		for (XulDataNode program = lstNode.getFirstChild(); program != null; program = program.getNext()) {
			String beginTime = program.getChildNodeValue("begin_time");
			String endTime = program.getChildNodeValue("end_time");
			long beginMs = DateTools.getTime(beginTime, "yyyy-MM-dd HH:mm:ss");
			long endMs = DateTools.getTime(endTime, "yyyy-MM-dd HH:mm:ss");
			long nowMs = SystemTimeManager.getCurrentServerTime();
			Logger.i(TAG, "getValidProgram begin:" + beginTime + "," + endTime + ",curTime:" + SystemTimeManager.getCurrentServerTimeHMS());
			if (nowMs > beginMs && nowMs < endMs) {
				if (nowMs < endMs - 10 * 1000) {
					Logger.i(TAG, "getValidProgram ok:" + beginTime + "," + endTime);
					return program;
				} else {
					Logger.i(TAG, "getValidProgram getNext ok:" + beginTime + "," + endTime);
					return program.getNext();
				}
			}
		}
		return null;
	}

	private XulDataNode getFirstProgram(XulDataNode playBill) {
		if (playBill == null)
			return null;

		XulDataNode lstNode = playBill.getChildNode("list");
		if (lstNode == null)
			return null;
		return lstNode.getFirstChild();
	}

	private String getPlayingCategoryId() {
		return queryCategoryByMediaId(playChannelId);
	}


	/**
	 * Menu actions go first. Then the bound item's id drives category switches, channel switches,
	 * focus syncs, playbill clicks and activity playbill toggling. Anything else goes to super.
	 */
	@Override
	public boolean doAction(XulView view, String action, String type, String command, Object userdata) {
		AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "doAction command: " + command + ", action: " + action + ", type: " + type);
		if (onMenuAction(command, view)) {
			Logger.i(TAG, "onMenuAction action:" + command);
			return true;
		}

		XulDataNode data = view.getBindingData(0);

		String id = XulDataNodeHelper.getChildNodeValue(data, "id");
		if ("SwitchCategory".equals(command)) {
			// 切换分类时，禁用菜单入场特效
			if (!id.equals(selectCategoryId)) {
				disableChannelMassive();

				switchCategory(id, -3);
			}
			return true;
		} else if ("incrementalBindingFinished".equals(action) && "menu_binding_finished".equals(type)) {
			_mp.getUiSwitcher().isMenuInit = true;
			return true;
		} else if ("SwitchChannel".equals(command)) {
			if (TextUtils.isEmpty(id)) {
				return true;
			}
			switchChannel(data);
		} else if ("SyncChannelFocus".equals(command)) {
			syncChannelSelection(playChannelId, false);
		} else if ("SyncCategoryFocus".equals(command)) {
			syncCategorySelection(playCategoryId);
		} else if ("UserFeedback".equals(command)) {
			UiManager.openUiPageByAction("m_open_user_backfeed_page", null);
		} else if ("SyncPlayBillFocus".equals(command)) {
			syncPlayBillSelection(false);
		} else if ("ClickPlayBill".equals(command)) {
			onPlayBillClick(data);
		} else if ("SwitchPlayBill".equals(command) && ACTIVITY_LIVE.equals(playChannelType)) {
			if (isOtherLiveShowing()){
				AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[切换活动节目单是其他直播，开始绑定节目单] playBillList: %s", playBillList));
				syncPlayBill(playBillList);
				syncActivityTitle(false);
			} else {
				AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[切换活动节目单不是其他直播，开始绑定节目单] liveChannels: %s", liveChannels));
				syncPlayBill(liveChannels);
				syncActivityTitle(true);
			}
			syncPlayBillSelection(false);
			return true;
		}

		return super.doAction(view, action, type, command, userdata);
	}

	/**
	 * Only runs when isShowNavigation returns true, which it never does in this class. It binds
	 * the cached main-page channel list, refreshes the user area, promotion tip and logo, and
	 * starts the navigation hide timer.
	 */
	private void refreshChannelNavigation() {
		if (isShowNavigation()) {
			XulDataNode channelList = ProviderCacheManager.loadPersistentXulDataNodeFromLocal("main_page_channel_list");
			if (channelList == null) {
				return;
			}

			XulArea navigation = (XulArea) _mp.getUiComponent("channelNavigation");
			if (navigation == null) {
				return;
			}
			navigation.getRender().getRenderContext().refreshBinding("channel_list", channelList);
			refreshTopUserHeadArea();
			delayHidNavigation();
			updateTopPromotionTip();
			updateLogo();
		}
	}
	@XulSubscriber(tag = 7340088)
	private void refreshUserInfo(Object ignore) {
		Logger.i(TAG, "get a message to refresh user info!!");
		refreshTopUserHeadArea();
	}

	/**
	 * The promotion button is hidden when there is no tip text.
	 */
	private void updateTopPromotionTip() {
		String tip = GlobalTipsHelper.getHeadTopTip();
		promotionView = _mp.getUiComponent("channelNavigation").findItemById("top_promotion_button");
		if (promotionView == null) {
			return;
		}
		promotionView.setStyle("display", TextUtils.isEmpty(tip) ? "none" : "block");
		promotionView.setAttr("text", tip);
		promotionView.resetRender();
	}

	/**
	 * Shows either the login button or the user area, depending on login state, then refreshes the
	 * VIP buttons.
	 */
	private void refreshTopUserHeadArea() {
		XulView navigation = _mp.getUiComponent("channelNavigation");
		if (navigation == null) {
			return;
		}
		topLoginButton = navigation.findItemById("top_login_button");
		topUserButton = navigation.findItemById("top_user_button");
		boolean isLogin = GlobalLogic.getInstance().getUserInfo().isUserLogined();
		showTopLoginButton(!isLogin);
		showTopUserHeadArea(isLogin);
		refreshTopBuyVipBt();
	}

	//更新顶部购买VIP按钮
	private void refreshTopBuyVipBt() {
		boolean is_vip = GlobalLogic.getInstance().getUserInfo().isVip();
		XulView navigation = _mp.getUiComponent("channelNavigation");
		XulView buyVip = navigation.findItemById("top_buy_vip_button");
		XulView renew = navigation.findItemById("top_renew_button");
		if (buyVip != null && renew != null) {
			if (is_vip) {
				renew.setStyle("display", "block");
				buyVip.setStyle("display", "none");
			} else {
				renew.setStyle("display", "none");
				buyVip.setStyle("display", "block");
			}
			renew.resetRender();
			buyVip.resetRender();
		}
	}

	private void showTopLoginButton(boolean show) {
		if (topLoginButton != null) {
			if (show) {
				topLoginButton.setStyle("display", "block");
			} else {
				topLoginButton.setStyle("display", "none");
			}
			topLoginButton.resetRender();
		}
	}

	/**
	 * The avatar falls back to a bundled default image. vip_id "1" and "2" pick the purple and
	 * yellow diamond badges, and other values clear it.
	 */
	private void showTopUserHeadArea(boolean show) {
		if (topUserButton != null) {
			if (!show) {
				topUserButton.setStyle("display", "none");
				topUserButton.resetRender();
			} else {
				UserInfo userInfo = GlobalLogic.getInstance().getUserInfo();
				String avatar = userInfo.avatar;
				topUserButton.setAttr("text", userInfo.name);
				topUserButton.setAttr(
						"img.3",
						TextUtils.isEmpty(userInfo.avatar) ? "file:///.assets/user_center/avatar_default_small.png" : avatar);
				String vip = "";
				if ("1".equals(userInfo.vip_id)) {
					vip = "effect:circle:file:///.assets/diamond_purple.png";
				} else if ("2".equals(userInfo.vip_id)) {
					vip = "effect:circle:file:///.assets/diamond_yellow.png";
				}
				topUserButton.setAttr("img.4", vip);
				topUserButton.setStyle("display", "block");
				topUserButton.resetRender();
			}
		}
	}

	protected boolean isShowNavigation() {
		return false;
	}

	/**
	 * The logo image depends on GlobalLogic's back-garden mode flag.
	 */
	private void updateLogo() {
		XulArea area = (XulArea) _mp.getUiComponent("channelNavigation");
		if (area == null) {
			return;
		}
		XulView logo_img = area.getRender().getRenderContext().findItemById("logo_img");
		if (logo_img != null) {
			if (GlobalLogic.getInstance().isBackGardenMode()) {
				logo_img.setAttr("img.1", "file:///.assets/5.0_main_page/logo_pre.png");
			} else {
				logo_img.setAttr("img.1", "file:///.assets/5.0_main_page/logo_rel.png");
			}
			logo_img.resetRender();
		}
	}

	/**
	 * Carousel items open on-demand play by part_id. Activity items switch to another live channel
	 * or camera, or show a toast for events that have not started or have ended. Other channels
	 * switch channel. Barrage and live config are reset afterwards.
	 */
	private void onPlayBillClick(XulDataNode data) {
		if (data == null) {
			return;
		}
		String pageType = getCurReportPageType();
		if ("carousel".equals(playChannelType)) {
			String programId = data.getChildNodeValue("part_id");
			if (!TextUtils.isEmpty(programId)) {
				hidePlayBill();
				curPageInfo.setPage(pageType);
				updateLastPage();
				goVodPlayer(programId, "carousel");
				pauseP2p();
			} else {
				showToast("该节目暂不支持点播。");
			}
		} else if (ACTIVITY_LIVE.equals(playChannelType)) {
			final String channelId = data.getChildNodeValue("id");
			// Clicking the camera that is already playing, in its own category, only closes the
			// playbill.
			if (playCameraId.equals(channelId) && selectCategoryId.equals(playCategoryId)) {
				hidePlayBill();
				return;
			}
			roomInfo = null;

			String live = data.getChildNodeValue("isLive");

			if ("1".equals(live)) {
				switchChannel(data);
			} else {
				if (playChannelData == null) {
					playChannelData = queryChannelByChannelId(playChannelId);
				}

				int ret = checkPlayTime(playChannelData);
				if (ret == 1 && !fromMgtv && isSameChannel(playChannelData) && !isSwitchChannel) {
					Logger.i(TAG, "isSameChannel to play.");
					ret = 0;
				}
				if (1 == ret) {
					if (dealLiveNotStart(playChannelData)) {
						curPageInfo.setPage(pageType);
						updateLastPage();
					}
				} else if (-1 == ret) {
					if (dealLiveEnd(playChannelData)) {
						curPageInfo.setPage(pageType);
						updateLastPage();
					}
				} else {


					hidePlayBill();
					notifyPvPageChanged();
					curPageInfo.setPage(pageType);
					updateLastPage();

					showLoadingView(true);

					// The camera and source id in use are captured before the switch, so the
					// switch-camera report can carry both the old and the new values.
					final String lastId = playCameraId;
					final String lastSourceId = getSourceIdById(playQuality);
					XulQueryScheduler scheduler = XulQueryScheduler.create();
					// After room info and the camera's quality list arrive, it stops play, reports
					// the camera switch and starts a new PV/CDN collection. It then asks for auth
					// for the same activity with the new camera.
					XulExecutable exec = new XulExecutable() {
						@Override
						public boolean exec(XulDataService.Clause clause) {
							if (!checkValid()) {
								return true;
							}
							programStopped();
							stopPlay();

							playCameraId = channelId;
							String curSourceId = getSourceIdById(playQuality);
							XulDataNode data = buildDataForSwitchCameraReport(lastId, lastSourceId, playCameraId, curSourceId, DataModelUtils.parseMediaId(playChannelId).videoId);
							fireEventSwitchCamera(data);

							syncPlayBillSelection(false);

							programBegin();

							// 活动直播事件统计
							startCDNEventCollect(PlayType.ACTIVITY_LIVE);

							resetRetryParams();
							doAuthPlay(playChannelId, false);
							return true;
						}
					};

					XulDataNode roomData = getActivityChannel(channelId);
					if (roomData != null) {
						String id = roomData.getChildNodeValue("room_id");
						getRoomInfo(id, scheduler);
					}

					getChannelQuality(DataModelUtils.buildMediaId(channelId, "tv"), scheduler);

					scheduler.schedule(exec, 2);
					scheduler.exec();
				}
			}
		} else {
			switchChannel(data);
		}
		if (delayFetchBarrage != null) {
			delayFetchBarrage.cancel();
		}
		// Only reached after the early return for the camera already playing. barrageControlHelper
		// is used without a null check here.
		barrageControlHelper.stop();
		liveConfigViewHelper.reset();
	}

	/**
	 * Stops playback and opens the on-demand player with the program id as both asset and child
	 * id.
	 */
	private void goVodPlayer(String programId, String type) {
		stopPlay();
		XulDataNode extInfo = XulDataNode.obtainDataNode("info");
		extInfo.appendChild("assetId", programId);
		extInfo.appendChild("childId", programId);
		extInfo.appendChild("formType", type);
		UiManager.openUiPageByAction("act_play_video_part", extInfo);
	}

	/**
	 * An empty id, or the category already shown, is ignored. playIndex is passed on as
	 * syncChannelList's focus hint.
	 */
	private void switchCategory(final String categoryId, final int playIndex) {
		if (TextUtils.isEmpty(categoryId) || selectCategoryId.equals(categoryId)) {
			return;
		}
		Logger.i(TAG, "switchCategory:" + categoryId);
		selectCategoryId = categoryId;
		fetchChannel(selectCategoryId, playIndex);

	}

    /**
     * Switches to a channel when checkPlayTime says it is playing now. An ended event may open
     * on-demand play and a future one shows a toast. VIP channels report reach and barrage is
     * reset.
     */
    private void switchChannel(XulDataNode item) {
        if (item != null) {
            String pageType = getCurReportPageType();
            hideToast();
            isSwitchChannel = true;
			int ret = checkPlayTime(item);
			if (ret == 0) {
				String channelId = item.getChildNodeValue("id");
				// Picking the channel already playing in its own category only closes the
				// playlist.
				if (playChannelId.equals(channelId) && selectCategoryId.equals(playCategoryId)) {
					if (_mp.getUiSwitcher() != null) {
						((LivePlayerUiSwitcher) _mp.getUiSwitcher()).showPlayList(false, "2");
					}
					return;
				}

				// 切换频道事件
				programStopped();
				stopPlay();
				//切台时，ReportInfo 需要更新 play_src
				ReportInfo.getInstance().updatePlaySrc("I3");
				curPageInfo.setPage(pageType);
				updateLastPage();

				playChannelId = channelId;
				playCategoryId = getPlayingCategoryId();
				if (_mp.getUiSwitcher() != null) {
					((LivePlayerUiSwitcher) _mp.getUiSwitcher()).showPlayList(false, "2");
				}

				hidePlayBill();

				syncChannelSelection(channelId, true);
				autoPlay = false;
				lastPlayCameraId = "";
				doPlay(playChannelId);
			} else if (-1 == ret) {
				if (dealLiveEnd(item)) {
					curPageInfo.setPage(pageType);
					updateLastPage();
				}
			} else {
				if (dealLiveNotStart(item)) {
					curPageInfo.setPage(pageType);
					updateLastPage();

				}
			}

			if (checkIsVip(item)) {
				//Vip 上报播放器到达
				VipBehaviorReportHelper.reportVipReachPV(getExtMediaInfo());
			}
			if (delayFetchBarrage != null) {
				delayFetchBarrage.cancel();
			}
			if (barrageControlHelper != null) {
                barrageControlHelper.stop();
			}
			if (liveConfigViewHelper != null) {
            	liveConfigViewHelper.reset();
			}
        }
    }

	/**
	 * Only shows the "not started" toast. It returns false, so callers never update the page info
	 * on this path.
	 */
	private boolean dealLiveNotStart(XulDataNode item) {
		AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[频道尚未开始]"));
		if (item != null) {
			showToast("节目尚未开始，敬请期待.");
		}
		return false;
	}

	/**
	 * On-demand play needs a positive part_id.
	 */
	private boolean isCanVodPlay(XulDataNode item) {
		int programId = getPartId(item);
		return programId > 0;
	}

    /**
     * Opens on-demand play when the channel has a positive part_id and returns true. Otherwise it
     * shows the "ended" toast and returns false.
     */
    private boolean dealLiveEnd(XulDataNode data) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                String.format("[频道已结束]"));

        if (data != null) {
            if (isCanVodPlay(data)) {
                goVodPlayer(String.valueOf(getPartId(data)), "common_live");
                return true;
            } else {
                showToast("直播已结束.");
            }
        }

        return false;
    }


    protected boolean hasPlayBill() {
        XulMassiveAreaWrapper massiveWrapper = MassiveHelper._getMassiveWrapper(_mp, "playbill_list_massive", "Playbill");
        return massiveWrapper != null && massiveWrapper.itemNum() != 0;
    }

    protected boolean isForceHidPlayBill() {
        return liveConfigViewHelper != null ? liveConfigViewHelper.isForceHidPlayBill() : false;
    }

    /**
     * A missing or non-numeric part_id gives -1.
     */
    private int getPartId(XulDataNode data) {
        int part_id = -1;
        if (data != null) {
            String partId = data.getChildNodeValue("part_id");
            part_id = XulUtils.tryParseInt(partId, -1);
        }
        return part_id;
    }

    /**
     * common_live, activity_live and tv_live are live types. carousel and empty types are not.
     */
    public static boolean isLive(String channelType) {
        return !TextUtils.isEmpty(channelType) && (channelType.equals("common_live") || channelType.equals("activity_live") || channelType.equals("tv_live"));
    }

    /**
     * An activity is a broadcast when the held activity data has activity_type "1". Other types,
     * or no data, give false.
     */
    protected boolean isLiveBroadcast(String channelType) {
        boolean isLiveBroadcast = false;
        if ("activity_live".equals(channelType) && playBillList != null) {
            String activity_type = playBillList.getAttributeValue("activity_type");
            Logger.i(TAG, "isLiveBroacdcast:" + activity_type);
            isLiveBroadcast = "1".equals(activity_type);
        }
        return isLiveBroadcast;
    }

    /**
     * Returns 1 while server time is at or before the begin time, -1 once it is at or past the end
     * time, and 0 in between. It also returns 0 when either time is empty or direct-play mode is
     * on. For example, a begin of 20:00, an end of 21:00 and a time of 21:00 give -1.
     */
    public static int isPlaying(String curr_begin_time, String curr_end_time) {
        int isPlaying = 0;

        if (!TextUtils.isEmpty(curr_begin_time) &&
                !TextUtils.isEmpty(curr_end_time) &&
                !GlobalLogic.getInstance().directPlay()) {
            long beginTime = DateTools.getTime(curr_begin_time, "yyyy-MM-dd HH:mm:ss");
            long endTime = DateTools.getTime(curr_end_time, "yyyy-MM-dd HH:mm:ss");
            long currentTime = SystemTimeManager.getCurrentServerTime();

            if (currentTime > beginTime) {
                if (currentTime >= endTime) {
                    isPlaying = -1;
                }
            } else {
                isPlaying = 1;
            }
        }
        return isPlaying;
    }

    /**
     * This keeps the later of the two "yyyy-MM-dd HH:mm:ss" times. Given "10:00" and "11:00" on
     * the same day it returns the 11:00 value. Equal times return curr_begin_time, and two empty
     * inputs give "".
     */
    private String laterTime(String minTime, String curr_begin_time) {
        if (TextUtils.isEmpty(minTime)) {
            minTime = curr_begin_time;
            if (TextUtils.isEmpty(curr_begin_time)) {
                minTime = "";
            }
        } else {
            if (TextUtils.isEmpty(curr_begin_time)) {
                if (!TextUtils.isEmpty(minTime)) {
                    minTime = minTime;
                } else {
                    minTime = "";
                }
            } else {
                long minTimeLong = DateTools.getTime(minTime, "yyyy-MM-dd HH:mm:ss");
                long curr_begin_timeTimeLong = DateTools.getTime(curr_begin_time, "yyyy-MM-dd HH:mm:ss");

                if (minTimeLong <= curr_begin_timeTimeLong) {
                    minTime = curr_begin_time;
                }
            }
        }
        return minTime;
    }


    /**
     * Joins the playbill's day (yyyyMMdd) and begin (HHmmss) into a start time and adds time_len
     * seconds. For example, a day with "200000" and 1800 s is playing from just after 20:00 until
     * before 20:30.
     */
    public boolean isBillPlaying(XulDataNode item) {
        boolean isPlaying = false;
        if (item != null) {
            String day = item.getAttributeValue("day");
            String curr_begin_time = item.getChildNodeValue("begin");
            String time_len = item.getChildNodeValue("time_len");

            int nDuration = XulUtils.tryParseInt(time_len);
            long duration = nDuration * 1000;
            if (TextUtils.isEmpty(day) || duration <= 0 || TextUtils.isEmpty(curr_begin_time)) {
                isPlaying = false;
            } else {
                long beginTime = DateTools.getTime(day + " " + curr_begin_time, "yyyyMMdd HHmmss");
                long endTime = beginTime + duration;
                long currentTime = SystemTimeManager.getCurrentServerTime();

                if (currentTime > beginTime && currentTime < endTime) {
                    isPlaying = true;
                }
            }
        }
        return isPlaying;
    }


    /**
     * Searches only the current category's channelList, by containment. For example, a parsed
     * video id of "123" matches an id that contains "123". When parsing gives no video id, the raw
     * id is used.
     */
    private XulDataNode queryChannelByChannelId(String channelId) {
        if (channelList == null || TextUtils.isEmpty(channelId)) {
            return null;
        }

        String videoId;
        DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(channelId);
        videoId = mediaId.videoId;
        if (TextUtils.isEmpty(videoId)) {
            videoId = channelId;
        }

        for (XulDataNode node = channelList.getFirstChild(); node != null; node = node.getNext()) {
            String id = node.getChildNodeValue("id");
            if (!TextUtils.isEmpty(id) && id.contains(videoId)) {
                return node;
            }
        }

        return null;

    }

    /**
     * Searches every category for the channel and returns a clone. As it goes, it leaves
     * playCategoryId and channelList set to the category where it stopped, or to the last category
     * when nothing matched.
     */
    private XulDataNode getFirstPlayNode(String channelId) {
        XulDataNode node = null;
        if (xulDataNode == null || TextUtils.isEmpty(channelId)) {
            return node;
        }


        String videoId;
        DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(channelId);
        videoId = mediaId.videoId;
        if (TextUtils.isEmpty(videoId)) {
            videoId = channelId;
        }

        for (XulDataNode categoryNode = getFirstCategory(); categoryNode != null; categoryNode = categoryNode.getNext()) {
            playCategoryId = categoryNode.getChildNodeValue("id");
            channelList = buildChannelNode(xulDataNode, playCategoryId);
            for (XulDataNode channelNode = channelList.getFirstChild(); channelNode != null; channelNode = channelNode.getNext()) {

                String id = channelNode.getChildNodeValue("id");
                if (!TextUtils.isEmpty(id) && id.contains(videoId)) {
                    node = channelNode.makeClone();
                    return node;
                }

            }

        }

        return node;
    }

    /**
     * Same containment rule as queryChannelByChannelId, searching the current channelList and
     * returning the name.
     */
    private String queryChannelNameByChannelId(String channelId) {
        if (channelList == null || TextUtils.isEmpty(channelId)) {
            return null;
        }

        for (XulDataNode node = channelList.getFirstChild(); node != null; node = node.getNext()) {
            String id = node.getChildNodeValue("id");
            DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(channelId);
            String videoId = mediaId.videoId;
            if (TextUtils.isEmpty(videoId)) {
                videoId = channelId;
            }

            if (!TextUtils.isEmpty(id) && id.contains(videoId)) {
                return node.getChildNodeValue("name");
            }
        }

        return null;

    }

    /**
     * Returns the first category that has a non-empty id, skipping items without one.
     */
    private XulDataNode getFirstCategory() {
        if (categoryList == null) {
            return null;
        }
        for (XulDataNode node = categoryList.getFirstChild(); node != null; node = node.getNext()) {
            String id = node.getChildNodeValue("id");
            if (!TextUtils.isEmpty(id)) {
                return node;
            }
        }

        return null;
    }

    /**
     * Takes the channel's raw category attribute and turns it into the full category id found in
     * categoryList. It returns "" when the channel or the attribute is missing.
     */
    private String queryCategoryByMediaId(String channelId) {
        String ret = "";
        XulDataNode node = queryChannelByChannelId(channelId);
        if (node != null) {
            XulDataNode categoryNode = node.getChildNode("category");
            if (categoryNode != null) {
                ret = categoryNode.getAttributeValue("id");
            }
        }
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        } else {
            XulDataNode categoryNode = getCategoryDataNode(ret);
            if (categoryNode != null) {
                ret = categoryNode.getChildNodeValue("id");
            }
        }
        return ret;
    }

    /**
     * Matches by containment, so a raw category id finds the full id that embeds it.
     */
    private XulDataNode getCategoryDataNode(String keyId) {
        if (categoryList == null) {
            return null;
        }

        for (XulDataNode node = categoryList.getChildNode("item"); node != null; node = node.getNext()) {
            String id = node.getChildNodeValue("id");

            if (!TextUtils.isEmpty(id) && id.contains(keyId)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Refreshes the catalog without dialogs and opens the playlist after the refresh, whether it
     * succeeds or fails. selectCategoryId is first reset to the playing category.
     */
    public void onShowPlayList(boolean isShow) {
        if (TextUtils.isEmpty(playChannelId) || !checkValid()) {
            return;
        }
        Logger.i(TAG, "onShowPlayList :" + isShow + ",playCategoryId:" + playCategoryId);
        selectCategoryId = playCategoryId;
        if (isShow) {
            XulQueryScheduler scheduler = XulQueryScheduler.create();
            scheduler.schedule(onFinish, 0);
            scheduler.schedule(onFinish, 1);
            fetchData(scheduler, false);
            scheduler.exec();
        }
    }

    /**
     * On show it scrolls to the playing item. On hide, an activity playbill showing other live
     * channels is rebound to its cameras.
     */
    public void onShowPlayBill(boolean isShow) {
        if (TextUtils.isEmpty(playChannelId) || !checkValid()) {
            return;
        }
        Logger.i(TAG, "onShowPlayBill :" + isShow);

        if (isShow) {
            makePlayBillVisible(true);
        } else {
            if ("activity_live".equals(playChannelType) && isOtherLiveShowing()) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                        String.format("[展示活动节目单为其他直播，开始绑定节目单] playBillList: %s", playBillList));
                syncPlayBill(playBillList);
            }
        }
    }

    /**
     * The first item of the playbill list tells which set is shown: isLive "1" means the other
     * live channels, anything else means the activity's cameras.
     */
    private boolean isOtherLiveShowing() {
        boolean isOtherLiveShowing = false;
        XulMassiveAreaWrapper playBillarea = MassiveHelper._getMassiveWrapper(_mp, "playbill_list_massive", "Playbill");
        if (playBillarea == null) {
            return false;
        }
        int itemNum = playBillarea.itemNum();

        if (itemNum > 0) {
            XulDataNode data = playBillarea.getItem(0);
            if (data != null) {
                isOtherLiveShowing = "1".equals(data.getChildNodeValue("isLive"));
            }
        }
        return isOtherLiveShowing;


    }

    /**
     * A position of -1 or lower scrolls to the item whose id equals selectCategoryId and makes it
     * the dynamic focus. Other positions scroll straight to that index.
     */
    private void makeCategoryVisible(int position) {
        Logger.i(TAG, "makeCategoryVisible selectedItem: " + position);
        XulMassiveAreaWrapper wrapper = getCategoryMassiveWrapper();
        XulArea sliderArea = wrapper.getAsArea().findParentByType("slider");
        if (position > -1) {
            wrapper.makeChildVisible(sliderArea, position, false);
        } else {
            int count = wrapper.itemNum();
            for (int i = 0; i < count; i++) {
                XulDataNode data = wrapper.getItem(i);
                if (data != null) {
                    String categoryId = data.getChildNodeValue("id");
                    if (!TextUtils.isEmpty(categoryId) && categoryId.equals(selectCategoryId)) {
                        wrapper.makeChildVisible(sliderArea, i, false);
                        wrapper.getAsArea().setDynamicFocus(wrapper.getItemView(i));
                        return;
                    }
                }
            }
        }
    }

    /**
     * An empty carousel playbill triggers a fetch instead. Otherwise the playing item is centred
     * (0.5, 0.5) and made the dynamic focus, and requestFocus also moves real focus.
     */
    private void makePlayBillVisible(final boolean requestFocus) {
        Logger.i(TAG, "makePlayBillVisible.");
        final XulMassiveAreaWrapper massiveWrapper = MassiveHelper._getMassiveWrapper(_mp, "playbill_list_massive", "Playbill");
        if (massiveWrapper == null) {
            return;
        }
        if (massiveWrapper.itemNum() == 0 && "carousel".equals(playChannelType)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live",
                    String.format("[显示轮播节目单数据为空，开始获取节目单] playChannelId: %s", playChannelId));
            getPlaybill(playChannelId);
            return;
        }


        final XulArea sliderArea = massiveWrapper.getAsArea().findParentByType("slider");
        final int count = massiveWrapper.itemNum();
        for (int i = 0; i < count; i++) {
            XulDataNode data = massiveWrapper.getItem(i);
            if (data == null || !isSamePlayId(data)) {
                continue;
            }
            final int selectedItem = i;
            Logger.i(TAG, "makePlayBillVisible selectedItem:" + selectedItem);
            massiveWrapper.makeChildVisible(
                    sliderArea, selectedItem, 0.5f, 0.5f, false,
                    new Runnable() {
                        @Override
                        public void run() {
                            XulView childView = massiveWrapper.getItemView(selectedItem);
                            if (childView != null) {
                                massiveWrapper.getAsArea().setDynamicFocus(childView);
                                if (requestFocus) {
                                    sliderArea.getRootLayout().requestFocus(childView);
                                }
                            }
                        }
                    });
            break;
        }

    }

    /**
     * Activities match the camera id. Carousels match the current program's id, or the time window
     * from isBillPlaying when no program is known yet. Other channels match when playChannelId
     * contains the item id.
     */
    private boolean isSamePlayId(XulDataNode data) {
        String id = data.getChildNodeValue("id");
        if ("activity_live".equals(playChannelType)) {
            if (playCameraId.equals(id)) {
                return true;
            }
        } else if ("carousel".equals(playChannelType)) {
            if (curPlayUrlNode != null && !TextUtils.isEmpty(id) && id.equals(curPlayUrlNode.getChildNodeValue("id"))) {
                return true;
            } else if (curPlayUrlNode == null) {
                return isBillPlaying(data);
            }
        } else {
            if (playChannelId.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces localHistory with the persisted map when one exists. The values are cast to
     * XulDataNode without a check.
     */
    private HashMap<String, XulDataNode> loadHistory() {
        Map<?, ?> map = ProviderCacheManager.loadPersistentMapFromLocal("live_play_history");
        if (map != null) {
            this.localHistory = (HashMap<String, XulDataNode>) map;
            Logger.e(TAG, "loadHistory is :" + localHistory.size());
        }

        return localHistory;
    }

    /**
     * Records a channel only after it has played for longer than 3 in the units
     * XulTime.timestampToTime returns, and never during an ad. It updates or creates the record
     * and persists the whole map.
     */
    private void addHistory(String channelId, String categoryId) {
        if (TextUtils.isEmpty(channelId) || isPlayingAd()) {
            return;
        }

        long currentTime = XulUtils.timestamp();
        long time = XulTime.timestampToTime(currentTime - playingBeginTime);

        if (time <= 3 || playingBeginTime <= 0) {
            return;
        }


        XulDataNode node = localHistory.get(channelId);
        if (node == null) {
            Logger.i(TAG, "addHistory history.");
            node = XulDataNode.obtainDataNode("record");
            localHistory.put(channelId, node);
        }
        setNodeData(node, "channelId", channelId);
        setNodeData(node, "categoryId", categoryId);

        if (RollDataHelper.isActivity(playChannelType)) {
            setNodeData(node, "cameraId", playCameraId);
        }

        setNodeData(node, "addPlayTime", String.valueOf(String.valueOf(SystemTimeManager.getCurrentServerTime())));
        ProviderCacheManager.persistentMapInLocal("live_play_history", localHistory);

        Logger.i(TAG, "addHistory: "
                + node.getChildNodeValue("addPlayTime") + ","
                + channelId + ","
                + playCategoryId + "," + localHistory.size());
    }

    /**
     * Updates the named child's value, creating the child first when it is missing. It returns
     * false only for a null node.
     */
    private boolean setNodeData(XulDataNode node, String key, String value) {
        boolean isOk = false;
        if (node != null) {
            isOk = true;
            XulDataNode subNode = node.getChildNode(key);
            if (subNode == null) {
                subNode = node.appendChild(key);
            }

            subNode.setValue(value);

        }
        return isOk;
    }

    public String getChannelType() {
        return playChannelType;
    }

    public String getMediaName() {
        XulDataNode node = queryChannelByChannelId(playChannelId);
        return node != null ? node.getChildNodeValue("name") : "";
    }

    /**
     * Describes the current media for other helpers. Activities give the activity id and camera,
     * and other channels give the parsed channel id. The fixed type fields follow.
     */
    @Override
    public XulDataNode getExtMediaInfo() {
        XulDataNode item = XulDataNode.obtainDataNode("ext_info");
        item.appendChild("name", getMediaName());
        item.appendChild("type", getChannelType());
        item.appendChild("def", playQuality);
        item.appendChild("sourceId", getSourceIdById(playQuality));
        if ("activity_live".equals(playChannelType)) {
            item.appendChild("activityId", DataModelUtils.parseMediaId(playChannelId).videoId);
            item.appendChild("channelId", playCameraId);
        } else {
            item.appendChild("channelId", DataModelUtils.parseMediaId(playChannelId).videoId);
        }
        item.appendChild("channelType", playChannelType);
        item.appendChild("isAd", "0");

        item.appendChild("ftype", String.valueOf(ReportModelUtil.BuyEntranceType.PAY_LIVE_SOURCE));
        item.appendChild("ptype", "4");
        item.appendChild("reportPlayType", "4");
        item.appendChild("productType", "3");
        return item;
    }

    /**
     * Sorts the history by addPlayTime, newest first, and returns the first entry. Records with a
     * missing or unparsable time compare as equal to any other.
     */
    private XulDataNode getTop() {
        XulDataNode node = null;
        if (localHistory != null && !localHistory.isEmpty()) {
            List<XulDataNode> datas = new ArrayList<>(localHistory.values());

            Collections.sort(datas, new Comparator<XulDataNode>() {
                @Override
                public int compare(XulDataNode lhs, XulDataNode rhs) {
                    String lModifyTime = lhs.getChildNodeValue("addPlayTime");
                    String rModifyTime = rhs.getChildNodeValue("addPlayTime");
                    int ret = 0;
                    if (!TextUtils.isEmpty(lModifyTime) && !TextUtils.isEmpty(rModifyTime)) {
                        try {
                            Long l = Long.valueOf(lModifyTime);
                            Long r = Long.valueOf(rModifyTime);
                            ret = r.compareTo(l);
                        } catch (Exception exx) {
                            exx.printStackTrace();
                        }
                    }
                    return ret;
                }
            });


            node = datas.get(0);
        } else {
            Logger.e(TAG, "localHistory is empty.");
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[播放记录为空]");
        }
        return node;
    }

    private String getPlayUrl() {
        return curPlayUrlNode != null ? curPlayUrlNode.getChildNodeValue("url") : "";
    }


    private String getVideoId() {
        return curPlayUrlNode != null ? curPlayUrlNode.getChildNodeValue("part_id") : "";
    }

    private boolean isPay() {
        XulDataNode node = queryChannelByChannelId(playChannelId);
        String priceCode = "";
        if (node != null) {
            priceCode = node.getChildNodeValue("corner-mark");
        }
        return !TextUtils.isEmpty(priceCode);
    }

    /**
     * Live types map to "LIVE". carousel, null and any unknown type map to "CAROUSEL".
     */
    public static String getPlayerTypeStrFromChannelType(String channelType) {
        String tmpPlayerTypeStr = "CAROUSEL";
        if (channelType != null) {
            switch (channelType) {
                case "activity_live": {
                    tmpPlayerTypeStr = "LIVE";
                    break;
                }
                case "common_live": {
                    tmpPlayerTypeStr = "LIVE";
                    break;
                }

                case "carousel": {
                    tmpPlayerTypeStr = "CAROUSEL";
                    break;
                }
                case "tv_live": {
                    tmpPlayerTypeStr = "LIVE";
                    break;
                }
            }
        }
        return tmpPlayerTypeStr;
    }

    private String getPlayerPageName() {
        String playerPageName = "IA";
        if (isLive(playChannelType)) {
            playerPageName = "IB";
        }
        return playerPageName;
    }

    /**
     * Returns the source id of the camera's first source. When a definition is given it returns
     * the source whose definition matches, falling back to the first source. It returns "" when
     * anything is missing.
     */
    private String queryLiveSourceId(String channelId, String def) {
        if (channelId == null) {
            return "";
        }


        XulDataNode activityChannelDataNode = getActivityChannel(channelId);
        if (activityChannelDataNode == null) {
            return "";
        }

        XulDataNode sources = activityChannelDataNode.getChildNode("sources");
        if (sources == null) {
            return "";
        }

        XulDataNode firstChild = sources.getFirstChild();
        if (firstChild == null) {
            return "";
        }

        String sourceId = firstChild.getAttributeValue("source_id");
        if (TextUtils.isEmpty(def)) {
            return sourceId;
        }

        while (firstChild != null) {
            String definition = firstChild.getAttributeValue("definition");
            if (TextUtils.equals(def, definition)) {
                return firstChild.getAttributeValue("source_id");
            }
            firstChild = firstChild.getNext();
        }

        return sourceId;
    }

    /**
     * Builds the CDN event node and sends it to the quality collector while a quality switch is
     * pending, or to the main collector otherwise.
     */
    private void onMediaApiFinish(boolean isUserAction, boolean isAutoJump, ApiCollectInfo apiCollectInfo) {
        if (apiCollectInfo == null) {
            return;
        }
        if (isChangedQuality) {
            onQualityMediaApiFinish(isUserAction, isAutoJump, buildMediaAPICDNEventNode(isUserAction, isAutoJump, apiCollectInfo, false));
        } else {
            onMediaApiFinish(isUserAction, isAutoJump, buildMediaAPICDNEventNode(isUserAction, isAutoJump, apiCollectInfo, false));
        }
    }

    /**
     * Passes the task's success and finalInvoke flags on as the isUserAction and isAutoJump
     * arguments, with the node built for a dispatcher.
     */
    private void onDispatcherFinish(ReportModelUtil.CDNApiCollInfo dispatcherModel) {
        if (dispatcherModel == null) {
            return;
        }
        boolean isUserAction = dispatcherModel.success;
        boolean isAutoJump = dispatcherModel.finalInvoke;
        ApiCollectInfo apiCollectInfo = dispatcherModel.apiCollectInfo;
        onDispatcherFinish(isUserAction, isAutoJump, buildMediaAPICDNEventNode(isUserAction, isAutoJump, apiCollectInfo, true));
    }
//弹幕

  private void showAuthFailDialog(XulDataNode buyData) {
    if (isChangedQuality) {
      if (isDefPay(changQuality)) {
        showQualityPayDialog(getBuyId(), buildQualityPayNode(changQuality));
      } else {
        _mp.showAuthDialog(_mp.getPlayMode(), getBuyId(), buyData, false, null);
        if (playingBeginTime <= 0 && !_mp.getMediaPlayer().isPlaying()) {
          _mp.buildMessage().setTag(6291507).post();
        }
      }
    } else {
      if (isDefPay(playQuality)) {
        showQualityPayDialog(getBuyId(), buildQualityPayNode(playQuality));
      } else {
        _mp.showAuthDialog(_mp.getPlayMode(), getBuyId(), buyData, false, null);
      }
      _mp.buildMessage().setTag(6291507).post();
    }
    hideToast();
    hideMenu();
  }

  /**
   * Activities are bought by their camera's media id, and other channels by the channel id.
   */
  private String getBuyId() {
    String buyMessageExtendId = playChannelId;
    if ("activity_live".equals(playChannelType)) {
      buyMessageExtendId = DataModelUtils.buildMediaId(playCameraId, "1");
    }
    return buyMessageExtendId;
  }

  /**
   * Tells whether a menu value matches the current state: the quality name, an alpha of "1.0" or
   * "0.3", or barrage on or off. An empty action is never selected.
   */
  private boolean isSelected(String text, String action) {
    Logger.i(TAG, "isSelected value:" + text + "," + action);
    boolean isSelected = false;
    if (TextUtils.isEmpty(action)) { // 走默认流程，不处理
      return false;
    }
    switch (action) {
      case "quality-set":
        String quality = getQualityNameById(playQuality);
        isSelected = text.equalsIgnoreCase(quality);
        break;
      case "barrage-alpha-set-common":
        String commonBarrageAlpha = GlobalProperty.getBarrageAlpha();
        isSelected = "1.0".equalsIgnoreCase(commonBarrageAlpha);
        break;
      case "barrage-alpha-set-trans":
        String transBarrageAlpha = GlobalProperty.getBarrageAlpha();
        isSelected = "0.3".equalsIgnoreCase(transBarrageAlpha);
        break;
      case "open_barrage":
        isSelected = GlobalProperty.barrageEnable();
        break;
      case "close_barrage":
        isSelected = !GlobalProperty.barrageEnable();
        break;
    }

    return isSelected;
  }

  /**
   * Handles the menu events. A key click opens an item's submenu, or hides it by moving it to x
   * 2000 when the item has none. A value click applies quality, alpha or barrage changes. The
   * finished event applies the saved alpha. A value update sets the checked, VIP and size classes.
   * It returns false for other actions.
   */
  private boolean onMenuAction(String action, XulView xulView) {
    if ("menuKeyClick".equalsIgnoreCase(action)) {
      XulDataNode xulDataNode = xulView.getBindingData(0);
      if (xulDataNode != null) {
        XulArea menuAreaList = (XulArea) getRenderContext().findItemById("menu");
        XulArea menuSubList = (XulArea) getRenderContext().findItemById("sub_menu");
        XulDataNode subMenuList = xulDataNode.getChildNode("sub_menu_item");
        if (subMenuList == null || subMenuList.size() <= 0) {
          if (menuSubList != null) {
            menuSubList.cleanBindingCtx();
            menuSubList.setAttr("x", "2000");
            menuSubList.setEnabled(false);
            menuSubList.resetRender();
          }
          if (menuAreaList != null) {
            menuAreaList.getParent().removeClass("menu_background");
            menuAreaList.addClass("menu_background");
            menuAreaList.resetRender();
            menuAreaList.getParent().resetRender();
          }
          return true;
        }

        if (menuSubList != null) {
          menuSubList.setEnabled(true);
          menuSubList.cleanBindingCtx();
          menuSubList.setBindingCtx(xulDataNode);
          XulPage page = menuSubList.getOwnerPage();
          page.rebindView(menuSubList, getRenderContext().getDefaultActionCallback());
          menuSubList.setAttr("x", "0");
          menuSubList.resetRender();
        }

        if (menuAreaList != null) {
          menuAreaList.getParent().addClass("menu_background");
          menuAreaList.removeClass("menu_background");
          menuAreaList.resetRender();
          menuAreaList.getParent().resetRender();
        }
      }
      return true;
    } else if ("menuClick".equalsIgnoreCase(action)) {
      String menuAction = xulView.getAttrString("action");
      if (TextUtils.isEmpty(menuAction)) {
        /* do nothing */
        return true;
      }

      switch (menuAction) {
        case "quality-set":
          String id = xulView.getAttrString("id");
          if (!TextUtils.isEmpty(id)) {
            updateQualityView(id);
            changeQualityAndAuthPlay(id);
          }
          break;
        case "barrage-alpha-set-common":
        case "barrage-alpha-set-trans":
          float alpha = 1.0f;
          if ("barrage-alpha-set-common".equalsIgnoreCase(menuAction)) {
            alpha = 1.0f;
          } else {
            alpha = 0.3f;
          }
          GlobalProperty.putBarrageAlpha(alpha);
          if (barrageControlHelper != null) {
            barrageControlHelper.setBarrageTransparency(alpha);
          }
          break;
        case "open_barrage":
        case "close_barrage":
          boolean enable = "open_barrage".equals(menuAction);
          GlobalProperty.enableBarrage(enable);
          displayBarrageAlpha(enable);
          if (barrageControlHelper != null && GlobalProperty.showBarrageEnable()) {
            barrageControlHelper.switchBarrage(enable);
          }
          break;
      }

      return true;
    } else if ("menuKeyFinished".equalsIgnoreCase(action)) {
      _mp.getUiSwitcher().isMenuInit = true;
      //===初始化参数===
      String beginAlpha = GlobalProperty.getBarrageAlpha();
      float alpha = XulUtils.tryParseFloat(beginAlpha, 1.0f);
      if (barrageControlHelper != null) {
        barrageControlHelper.setBarrageTransparency(alpha);
      }
      displayBarrageAlpha(GlobalProperty.barrageEnable());
      return true;

    } else if ("menuValueUpdated".equalsIgnoreCase(action)) {
      String text = xulView.getAttrString("text");
      String menuAction = xulView.getAttrString("action");
      if (isSelected(text, menuAction)) {
        xulView.addClass("menu_value_checked");
        xulView.resetRender();
      }
      if (menuAction.equalsIgnoreCase("quality-set") && isDefPay(xulView.getAttrString("id"))) {
        xulView.addClass("vip_corner");
        xulView.resetRender();
      } else {
        xulView.removeClass("vip_corner");
        xulView.resetRender();
      }
      // Values shorter than 2 characters get the compact check style.
      if (text.length() < 2) {
        xulView.addClass("check_style_small");
        xulView.resetRender();
      } else {
        xulView.removeClass("check_style_small");
        xulView.resetRender();
      }
      return true;
    }
    return false;
  }

  /**
   * Appends one quality-set entry for each qualityList item to the first menu item. It returns
   * null when MenuBuilder gives no menu.
   */
  private XulDataNode buildMenuNode() {
    XulDataNode xulDataNode = MenuBuilder.buildMenuNode();
    if (xulDataNode != null) {
      XulDataNode menuItem = xulDataNode.getFirstChild();
      for (int i = 0; i < qualityList.size(); i++) {
        XulDataNode subMenuItem = menuItem.appendChild("sub_menu_item");
        subMenuItem.appendChild("name", qualityList.get(i).name);
        subMenuItem.appendChild("action", "quality-set");
        subMenuItem.appendChild("id", qualityList.get(i).def);
      }
      return xulDataNode;
    }
    return null;
  }

  /**
   * Marks the menu as not initialised before rebinding. The "menuKeyFinished" action sets the flag
   * again.
   */
  private void refreshMenu(XulDataNode dataNode) {
    XulView menu = _mp.getUiComponent("Menu");
    if (menu != null) {
      XulRenderContext context = menu.getRender().getRenderContext();
      if (context != null) {
        _mp.getUiSwitcher().isMenuInit = false;
        context.refreshBinding("menu", dataNode);
      }
    }
  }

  /**
   * 获取页面用于上报的名称
   */
  @Override
  public String getPageName() {
    // The page name from super wins. Only when it is empty does the name fall back to "IB" for
    // live or "IA" for carousel.
    String pageName = super.getPageName();
    if (TextUtils.isEmpty(pageName)) {
      pageName = getPlayerPageName();
    }
    return pageName;
  }

  @Override
  protected XulDataNode getDataNodeForEventCollect() {
    // Returns null until initVV has created the node.
    return eventCollectNode != null ? eventCollectNode.makeClone() : null;
  }

  /**
   * Starts a new playback record: it keeps the previous page name for allowReportVV, rebuilds the
   * event node from a clone of the last page info, and fires pre-play.
   */
  private void initVV() {
    lastPageName = getLastPageName();
    Logger.i(TAG, "initVV lastPageName is:" + lastPageName);
    PageReportInfo lastPageReportInfo = ReportInfo.getInstance().getLastPageInfo();
    if (lastPageReportInfo != null) {
      lastPageReportInfo = (PageReportInfo) lastPageReportInfo.clone();
    }
    initDataNodeForEventCollect(lastPageReportInfo);
    fireEventPrePlay(getVideoId());
    updateEventCollectNode("pageName", getPlayerPageName());
  }

  /**
   * Reports a page load unless the player is suspended. The play type is "8" for carousel channels
   * and empty otherwise, and the last page and play source are updated afterwards.
   */
  private void reportLoadPageInfo(String id, String pageId) {
    if (!isSuspended()) {
      lastPageInfo = ReportInfo.getInstance().getLastPageInfo();
      curPageLoadOtherInfo = new PageLoadOtherInfo();
      curPageInfo.setId(id);
      curPageLoadOtherInfo.setLot(loadType);
      curPageInfo.setPage(pageId);
      if (RollDataHelper.isRoll(playChannelType)) {
        curPageInfo.setPlayType("8");
      } else {
        curPageInfo.setPlayType("");
      }
      reportLoad(curPageInfo, lastPageInfo, curPageLoadOtherInfo);
      updateLastPage();
      updatePlaySrc();
    }
  }


  /**
   * Reports a floating page load for the current channel, or for the camera in an activity, and
   * records it as float page info.
   */
  @XulSubscriber(tag = 6291517)
  private void reportFloatPageLoad(Object id) {
    if (!isSuspended()) {
      String channelId;
      if ("activity_live".equals(playChannelType)) {
        channelId = playCameraId;
      } else {
        channelId = DataModelUtils.parseMediaId(playChannelId).videoId;
      }
      PageReportInfo curPageInfo = PageReportInfo.obtain(getCurReportPageType());
      curPageInfo.setId(channelId);
      PageLoadOtherInfo curOtherInfo = new PageLoadOtherInfo();
      curOtherInfo.setLot(loadType);

      if (RollDataHelper.isRoll(playChannelType)) {
        curPageInfo.setPlayType("8");
      } else {
        curPageInfo.setPlayType("");
      }
      reportLoad(curPageInfo, null, curOtherInfo);
      recordFloatPageInfo(curPageInfo, curOtherInfo);
    }
  }

  private void fireEventSwitchCamera(XulDataNode vvDataNode) {
    XulMessageCenter.buildMessage().setTag(4194323)
        .setData(vvDataNode)
        .post();
  }

  /**
   * Puts the old and new camera and source ids on the event node, with the activity id used as
   * both old and new, ap "0" and fpn "IBF". It returns null when no event node exists.
   */
  private XulDataNode buildDataForSwitchCameraReport(String prePlay, String preSourceId, String curPlay, String curSourceId, String actId) {
    XulDataNode vvDataNode = getDataNodeForEventCollect();

    if (vvDataNode != null) {
      vvDataNode.setAttribute("preActivityId", actId);
      vvDataNode.setAttribute("preLiveId", prePlay);
      vvDataNode.setAttribute("preSourceId", preSourceId);
      vvDataNode.setAttribute("activityId", actId);
      vvDataNode.setAttribute("liveId", curPlay);
      vvDataNode.setAttribute("sourceId", curSourceId);
      vvDataNode.setAttribute("ap", "0");
      vvDataNode.setAttribute("fpn", "IBF");
    } else {
      Logger.e(TAG, "buildDataForSwitchCameraReport should not be null, debug this!!!");
    }
    return vvDataNode;
  }

  /**
   * "IBF" or "IAF" while the playbill is open (live or carousel), "IAG" while the playlist is
   * open, and "" otherwise.
   */
  private String getCurReportPageType() {
    boolean isLive = isLive(playChannelType);
    String curPageType = "";
    if (_mp.getUiSwitcher().playbillVisible) {
      if (isLive) {
        curPageType = "IBF";
      } else {
        curPageType = "IAF";
      }

    } else if (_mp.getUiSwitcher().playlistVisible) {
      curPageType = "IAG";
    }
    return curPageType;
  }

  /**
   * Success gives accessFlag "0" and errorCode "200". Failure takes its code from ReportUtil, and
   * accessFlag stays "0" when ReportUtil still counts that code as a business success.
   */
  private XulDataNode buildMediaAPICDNEventNode(boolean success, boolean finalInvoke, ApiCollectInfo apiInfo, boolean isDispatcher) {
    XulDataNode apiEvent = XulDataNode.obtainDataNode("cdn");
    apiEvent.setAttribute("finalInvoke", finalInvoke ? "1" : "0");
    apiEvent.setAttribute("host", apiInfo.host);
    apiEvent.setAttribute("ip", apiInfo.serverIp);
    apiEvent.setAttribute("url", apiInfo.url);
    if (isChangedQuality) {
      apiEvent.setAttribute("quality", changQuality);
    } else {
      apiEvent.setAttribute("quality", playQuality);
    }
    if (success) {
      apiEvent.setAttribute("accessFlag", "0");
      apiEvent.setAttribute("errorCode", "200");
    } else {
      String errorCode = ReportUtil.parseCDNErrorCode(apiInfo, isDispatcher);
      apiEvent.setAttribute("errorCode", errorCode);
      apiEvent.setAttribute("accessFlag", ReportUtil.isCDNBusinessSuccess(errorCode) ? "0" : "-1");
    }

    return apiEvent;
  }

  /**
   * Builds the event node for a new playback. Common fields come first, then live fields (tpt, pt,
   * liveId, activityId) or carousel fields (ovid, oplid, cid, purl), then the source-page and DRM
   * fields.
   */
  private void initDataNodeForEventCollect(PageReportInfo lastPageInfo) {
    eventCollectNode = XulDataNode.obtainDataNode("EventCollectInfo");
    eventCollectNode.setAttribute("playerType", getPlayerTypeStrFromChannelType(playChannelType));
    eventCollectNode.setAttribute("pageName", getPlayerPageName());
    eventCollectNode.setAttribute("suuid", UUID.randomUUID().toString());
    eventCollectNode.setAttribute("pay", isPay() ? "1" : "0");
    // The current position in seconds, clamped at 0.
    long curTime = getCurrentPlayPos() / 1000;
    curTime = curTime < 0 ? 0 : curTime;
    eventCollectNode.setAttribute("autoPlay", autoPlay ? "1" : "0");
    eventCollectNode.setAttribute("ct", String.valueOf(curTime));
    eventCollectNode.setAttribute("def", playQuality);

    if (isLive(playChannelType)) {
      String pt = "1";
      if (isLiveBroadcast(playChannelType)) {
        pt = "4";
      }
      eventCollectNode.setAttribute("tpt", "2");
      eventCollectNode.setAttribute("pt", pt);
      eventCollectNode.setAttribute("sourceId", getSourceIdById(playQuality));

      DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(playChannelId);
      String liveId = mediaId.videoId;

      if ("activity_live".equals(playChannelType)) {
        liveId = playCameraId;
        String actId = mediaId.videoId;
        eventCollectNode.setAttribute("activityId", actId);

      } else if (liveChannelDataNode != null) {
        String actId = liveChannelDataNode.getChildNodeValue("activity_id");
        updateEventCollectNode("activityId", actId);
      }
      eventCollectNode.setAttribute("liveId", liveId);
    } else {
      eventCollectNode.setAttribute("tpt", "3");
      eventCollectNode.setAttribute("pt", "2");
      eventCollectNode.setAttribute("cf", "1");
      eventCollectNode.setAttribute("istry", "0");
      eventCollectNode.setAttribute("ovid", getVideoId());

      DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(playChannelId);
      String oplid = mediaId != null ? mediaId.videoId : "";
      eventCollectNode.setAttribute("oplid", oplid);
      DataModelUtils.CategoryId categoryId = DataModelUtils.parseCategoryId(playCategoryId);
      String cid = categoryId != null ? categoryId.categoryId : "";
      eventCollectNode.setAttribute("cid", cid);
      eventCollectNode.setAttribute("purl", getPlayUrl());
      eventCollectNode.setAttribute("cpn", "5");
    }

    eventCollectNode.setAttribute("bsid", curPageLoadOtherInfo != null ? curPageLoadOtherInfo.getBsid() : "");
    eventCollectNode.setAttribute("fpn", lastPageInfo != null ? lastPageInfo.getPage() : "");
    eventCollectNode.setAttribute("fpid", lastPageInfo != null ? lastPageInfo.getId() : "");
    eventCollectNode.setAttribute("vtype", getDrmVType(false));
    eventCollectNode.setAttribute("vtxt", getDrmVTxt(false));
  }

  /**
   * Does nothing before initVV has created the event node.
   */
  private void updateEventCollectNode(String key, String value) {
    if (eventCollectNode != null) {
      eventCollectNode.setAttribute(key, value);
    }
  }

  /**
   * Static helpers that find a list area inside a UI component and either reset it or sync its
   * checked items.
   */
  public static class MassiveHelper {

    /**
     * Returns null when the list is missing or is not inside a slider. Otherwise it scrolls the
     * slider to the top, clears the dynamic focus and empties the list before returning it.
     */
    public static XulMassiveAreaWrapper _getAndResetMassiveList(Player mPlayer, String massiveObjId, String areaId) {

      XulMassiveAreaWrapper massive = _getMassiveWrapper(mPlayer, massiveObjId, areaId);

      if (massive == null) return null;

      XulArea massiveArea = massive.getAsArea();
      XulArea sliderArea = massiveArea.findParentByType("slider");
      if (sliderArea == null) return null;

      XulSliderAreaWrapper slider = XulSliderAreaWrapper.fromXulView(sliderArea);
      slider.scrollTo(0, false);
      massiveArea.setDynamicFocus(null);

      massive.clear();
      return massive;
    }

    public static XulMassiveAreaWrapper _getMassiveWrapper(Player mPlayer, String massiveObjId, String areaId) {
      XulArea playlistFrame = (XulArea) mPlayer.getUiComponent(areaId);
      XulPage mPage = playlistFrame.getOwnerPage();
      XulArea massive = (XulArea) mPage.findItemById(playlistFrame, massiveObjId);
      return XulMassiveAreaWrapper.fromXulView(massive);
    }

    public static XulArea getMassiveById(Player mPlayer, String massiveId, String areaId) {
      XulArea playlistFrame = (XulArea) mPlayer.getUiComponent(areaId);
      return (XulArea) playlistFrame.getOwnerPage().findItemById(playlistFrame, massiveId);
    }

    /**
     * Marks the view whose id equals cameraId with checkedClz and unmarks the rest, calling the
     * filter for each view. When a category is given and the view has a "focus-bkg" child, a view
     * whose category is not contained in that category stays unmarked.
     */
    public static void syncMassiveSelection(XulArea massiveArea, final String cameraId, final String categoryId, final String checkedClz, final syncMassiveSelectionFilter filter) {
      massiveArea.eachView(new XulArea.XulViewIterator() {

        @Override
        public boolean onXulView(int index, XulView xulView) {
          @SuppressWarnings("unchecked")
          XulDataNode bindingData = xulView.getBindingData().get(0);
          String id = bindingData.getChildNodeValue("id");
          String name = bindingData.getChildNodeValue("name");
          XulView bkg = xulView;
          boolean isSelected = id.equals(cameraId);
          XulView camBkg = xulView.findItemById("focus-bkg");
          if (camBkg != null) {
            bkg = camBkg;
            if (isSelected) {
              XulDataNode category = bindingData.getChildNode("category");
              if (category != null) {
                String categoryIdNew = category.getAttributeValue("id");
                if (!TextUtils.isEmpty(categoryId) && !categoryId.contains(categoryIdNew)) {
                  if (bkg.removeClass(checkedClz)) {
                    bkg.resetRender();
                  }
                  return super.onXulView(index, xulView);
                }
              }
            }
          }

          if (isSelected) {
            // Selected category names longer than 3 characters also get the "_img" variant class,
            // and deselection removes it.
            if (checkedClz.equals("channel_category_item_checked") && name != null && name.length() > 3) {
              if (bkg.addClass("channel_category_item_checked_img")) {
                bkg.resetRender();
              }
            }
            if (bkg.addClass(checkedClz)) {
              bkg.resetRender();
            }
          } else {
            if (checkedClz.equals("channel_category_item_checked")) {
              if (bkg.removeClass("channel_category_item_checked_img")) {
                bkg.resetRender();
              }
            }
            if (bkg.removeClass(checkedClz)) {
              bkg.resetRender();
            }
          }
          if (filter != null) {
            filter.filter(xulView, id, bindingData);
          }
          return super.onXulView(index, xulView);
        }
      });
    }
  }

}

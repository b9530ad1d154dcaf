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

public class LivePlayerController extends BasePlayerController {
    public static final String TAG = LivePlayerController.class.getSimpleName();

    /**
     * Initial capacity matches LOCAL_PLAY_LIST_SIZE.
     */
    private HashMap<String, XulDataNode> localHistory = new HashMap<>(200);
    protected String jumpSource;
    protected boolean isAdMode;

    public static final String TV_LIVE = "tv_live";
    public static final String COMMON_LIVE = "common_live";
    public static final String ACTIVITY_LIVE = "activity_live";
    public static final String CAROUSEL = "carousel";
    private static final String CAROUSEL_PLAY_VIDEO = "5";
    public static final String ACTIVITY_LIVE_PLAY = "1";
    public static final String ACTIVITY_COMMON_PLAY = "2";

    /**
     * Every component except exit_page is loaded from the live player layout.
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

    private RemoveAbleRunnable delayHidePlayInfo;
    private RemoveAbleRunnable delayFetchBarrage;
    private RemoveAbleRunnable delayNextTitle;
    private RemoveAbleRunnable delayChangeIcon;
    public static final String CHANNEL_LIST_MASSIVE_ID = "channel_list_massive";
    public static final String CATEGORY_LIST_MASSIVE_ID = "category_list_massive";
    public static final String PLAYBILL_LIST_MASSIVE_ID = "playbill_list_massive";
    /**
     * Negative focus sentinels, kept apart from real list indexes, which are 0 or greater.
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
     * Play states returned by checkPlayTime: -1 ended, 0 playing, 1 not started.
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
    private CarouselPlayUrlTask carouselPlayUrlTask;

    private XulDataService cancelDataService;
    private XulDataNode categoryList;
    private XulDataNode channelList;
    private XulDataNode curPlayUrlNode;
    private XulDataNode eventCollectNode;
    private boolean isSwitchChannel;
    private XulDataNode liveChannels;
    private MplayerAdPlayerViewV2 playAdView;
    private XulDataNode playBillList;
    private XulDataNode playChannelData;
    private long startTime;
    private boolean useLocalRollTime;
    private XulDataNode xulDataNode;

    private String playChannelId = "";
    private String playCategoryId = "";
    private String playChannelType = "";
    private String playCameraId = "";
    private String lastPlayCameraId = "";

    private String selectCategoryId = "";
    private String mgtvAssetId = "";
    private boolean isFirst = true;


    private List<ReportModelUtil.CDNApiCollInfo> apiCollInfos = new ArrayList<>();
    private Set<String> svrips = new HashSet<>();
    private String lastPageName;

    private int requestTimes = 0;//请求cdn的次数
    private int playTimes = 0;//播放次数
    private String npuk = "";
    private int domainRetryTimes = 0;
    private String playUrl = "";
    /**
     * Empty ids mean no external jump; the isNull checks on mainAssetId and subAssetId depend on
     * this.
     */
    private DataModelUtils.MgtvMediaId fromMediaId = new DataModelUtils.MgtvMediaId("", "", "");
    private String fromCategoryId = "";
    private boolean fromMgtv = false;
    private MediaDefinition mediaDefinition = null;
    private XulDataNode roomInfo;

    private BarrageControlHelper barrageControlHelper;
    private XulView topUserButton;
    private XulView topLoginButton;
    private XulView promotionView;
    private LiveConfigViewHelper liveConfigViewHelper;
    private XulDataNode liveChannelDataNode = null;
    private long lastSpeedUpdate = -1L;
    /**
     * Taken at construction so the first speed sample has a baseline byte count.
     */
    private long preRxBytes = getNetworkRxBytes();

    public LivePlayerController(Player mp) {
        super(mp);
    }


    private XulDataNode getHistoryPlayNode() {
        HashMap<String, XulDataNode> historyMap = RollHistoryHelper.loadHistory();
        XulDataNode history = RollHistoryHelper.getLatestHistory(historyMap);
        return history;
    }

    /**
     * Returns null when the jump carried neither a main nor a sub asset id. For non-activity jumps
     * it prefers the first child of sub_items.
     */
    private XulDataNode getDefaultNodeFromOut() {
        XulDataNode out = null;

        if (!isNull(fromMediaId.mainAssetId) || !isNull(fromMediaId.subAssetId)) {
            Logger.d(TAG, "getDefaultNodeFromOut:" + fromMediaId);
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
     * Walks the categories in order and takes the first channel that passes checkCanPlay. If none
     * is playable, playChannelId and selectCategoryId keep their old values.
     */
    private void setDefaultPlayId() {
        boolean isFind = false;
        XulDataNode node = getFirstCategory();
        while (node != null && !isFind) {
            playCategoryId = node.getChildNodeValue("id");
            // channelList is rebuilt for each category scanned, so after the loop it belongs to
            // the last category tried.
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
                break;
            }
            node = node.getNext();
        }
    }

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
     * Runs once the category and channel lists are loaded and picks the channel to start. playItem
     * is looked up with the playChannelId held on entry, before buy, history or default selection
     * may replace that id. It always returns false.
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
            // Server time is in milliseconds, so startTime is in seconds.
            startTime = SystemTimeManager.getCurrentServerTime() / 1000;
            // From the main page a persisted start time overrides server time, and a parsed value
            // of 0 keeps server time.
            if (fromMainPage()) {
                String time = ProviderCacheManager.getLocalPersistentString("roll_ad_time");
                long aStartTime = XulUtils.tryParseLong(time);
                if (aStartTime != 0) {
                    startTime = aStartTime;
                }
            }

            // The buying flag is consumed once, so a return from purchase keeps the current
            // channel instead of restoring history.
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
            // With no external asset ids the start is internal, so play right away, falling back
            // to the first playable channel when the entry id is missing or not playable.
            if (isNull(fromMediaId.mainAssetId) && isNull(fromMediaId.subAssetId)) {
                if (playItem == null || !RollDataHelper.checkCanPlay(playItem)) {
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[非外部跳转指定频道未找到]"));
                    setDefaultPlayId();
                }
                doPlay(playChannelId);
                return false;
            }
            // For an external jump with an unknown channel id, fall back to the first play node
            // for that id, and then to the node built from the jump data, which can be null.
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
            // checkPlayTime gives 0 for playing, -1 for ended and 1 for not started. A
            // not-yet-started item on the channel already playing is played anyway, unless the
            // jump came from mgtv.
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
                lastPlayCameraId = playCameraId;
                doPlay(playChannelId);
            } else if (PLAYER_ERROR == ret) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[外部指定跳转频道播放完成]"));
                showLoadingView(false);
                reportLoadPageInfo("", "");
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

    private MplayerAdPlayerViewV2.AdPlayerListener adPlayerListener = new MplayerAdPlayerViewV2.AdPlayerListener() {
        @Override
        public void onAdRequestFinish(boolean hasFrontVideoAd) {
            updateEventCollectNode("hasFrontAd", hasFrontVideoAd ? "1" : "0");
        }

        @Override
        public void onAdPlay() {
        }

        // Authorisation starts only if onPrepared switched on ad mode and the controller is still
        // valid. Clearing isAdMode first keeps a repeated completion from authorising twice.
        @Override
        public void onCompletion() {
            Logger.e(TAG, "playAdView onCompletion." + checkValid() + "," + playChannelId + "," + isAdMode);
            if (checkValid() && isAdMode) {
                isAdMode = false;
                // Each new feature authorisation starts with a fresh domain retry count.
                domainRetryTimes = 0;
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[广告播放完成，开始影片鉴权取串] playChannelId: %s", playChannelId));
                doAuthPlay(playChannelId, false);
            }
            // Loading is shown even when no authorisation follows.
            showPageLoading(true);
        }

        @Override
        public void onPrepared() {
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
     * Marks the time of showing the play list so the UI switcher counts its idle time from now.
     * The cast requires the switcher to be a LivePlayerUiSwitcher.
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

    @Override
    public boolean onFirstFrame(XulMediaPlayer xmp) {
        showPageLoading(false);
        return false;
    }

    /**
     * Called from the timer once playback position first moves past 0, not from the player
     * callback above.
     */
    private void onFirstFrame() {
        Logger.i(TAG, "onFirstFrame.");
        // Play info pops up only when the first play is not the result of a quality change. The
        // flag is cleared so a later first frame is not treated as a quality switch.
        if (isFirst && !isChangedQuality) {
            showPlayInfo();
            delayHidePlayInfo();
        }
        isChangedQuality = false;
        showPageLoading(false);
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", String.format("[第一侦播放，添加播放记录] playChannelId: %s, playCategoryId: %s", playChannelId, playCategoryId));
        // History is recorded only after a real frame, so channels that never start are not saved.
        addHistory(playChannelId, playCategoryId);
        programPlaying();
    }

    /**
     * Cancelling the previous runnable keeps only one hide pending, so each call restarts the 8000
     * ms window.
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
        // Without a UI switcher the hide is never posted.
        if (_mp.getUiSwitcher() != null)
            XulApplication.getAppInstance().postDelayToMainLooper(delayHidePlayInfo, DELAY_HIDE_INFO_TIME);
    }

    @XulSubscriber(tag = 6291457)
    public void onUpdateTimer(Object data) {
        if (checkValid()) {
            // Speed is sampled even while an ad plays. Returning before the first-frame check
            // keeps ad position from being taken as the start of the feature.
            syncSpeed();
            if (isPlayingAd()) {
                return;
            }

            // playingBeginTime stays 0 until playback position moves, so onFirstFrame runs once
            // per play.
            if (playingBeginTime == 0 && getCurrentPlayPos() > 0) {
                playingBeginTime = XulUtils.timestamp();
                onFirstFrame();
            }

            // The live-end check runs only after the first frame, and only for live channel types.
            if (playingBeginTime > 0) {
                if (isLive(playChannelType)) {
                    if (isLiveEnd()) {
                        stopPlay();
                        onLiveEnd();
                    }
                }
            }
        }
    }

    private void initMenu() {
        Logger.i(TAG, "initMenu.");
        XulDataNode dataNode = buildMenuNode();
        refreshMenu(dataNode);
    }

}

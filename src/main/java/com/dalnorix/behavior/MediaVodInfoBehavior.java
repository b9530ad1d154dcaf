/*
 * Builds and drives a video-on-demand detail panel from the media id passed in the behavior
 * params. For a collection, getData starts a chain of data-service queries through
 * xulQueryScheduler: collection info, then watch history, then the default page number, then one
 * 100-item page of the episode index. Side queries fetch previews, extras, play count,
 * recommendations and the series. Each callback stores its result in a field, such as collInfo,
 * history, mediaIndex or previewIndex, and videoListHelper keeps the loaded items by position. The
 * onFinish step registered on the scheduler then lays out the lists for the template in assetMode
 * and picks the node to play. Public queries tell a player what is playing, whether it is paid,
 * what comes next and how to title it; key and action handlers page the numeric grid and open
 * other players.
 */
package com.dalnorix.behavior;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.DateTools;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.helper.player.GlobalTipsHelper;
import com.dalnorix.helper.player.VideoListHelper;
import com.dalnorix.helper.player.XulVodMassiveHelper;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.CatalogsProvider;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.report.page.PageReportHelper;
import com.dalnorix.report.newreport.datanode.page.PageStayCollector;
import com.dalnorix.report.newreport.datanode.RecomClickReportData;
import com.dalnorix.report.newreport.datanode.RecomShowedReportData;
import com.dalnorix.report.newreport.util.ReportModelUtil;
import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xul.Utils.XulQuery;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.Wrapper.XulSliderAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulLayout;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulPullDataCollection;
import com.dalnorix.xulapp.model.XulQueryScheduler;
import com.dalnorix.xulapp.utils.XulExecutable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * UI behavior registered under NAME. It extends XulExUiBehavior and uses _presenter, so it has a
 * render context only after the presenter has one. Most methods look up views by id each time
 * instead of caching them, so they return quietly when a view is missing from the layout.
 */
public class MediaVodInfoBehavior extends XulExUiBehavior {


    private final static String TAG = MediaVodInfoBehavior.class.getSimpleName();
    /**
     * Codes compared against a node's numeric "mark" field, or the "isVip" field in
     * getMediaCornerImage. isMediaPay and isPay treat any mark above zero as paid, and isCoupon
     * checks only for MARK_COUPON.
     */
    private static int MARK_FREE = 0;
    private static int MARK_VIP = 1;
    private static int MARK_VOD = 2;
    private static int MARK_COUPON = 3;
    /**
     * Template codes read from the collection's showMode tag in initCollInfo, where values above
     * MODE_COMMON become MODE_PROGRAM. onFinish switches on them to decide which lists to build
     * and in what order.
     */
    public static final int MODE_PROGRAM = 1;
    public static final int MODE_EPISODE = 2;
    public static final int MODE_FILM = 3;
    public static final int MODE_INFO = 4;
    public static final int MODE_COMMON = 5;

    public static final String NAME = "media_vod_info_behavior";

    /**
     * Ids of layout components looked up with findItemById. Each list component holds a child with
     * id "massive_area" that getXulMassiveAreaWrapper wraps. DETAIL_ID and MEDIA_DETAIL_INFO_ID
     * name the same view.
     */
    public static final String ROOT = "root";
    public static final String SHORT_ID = "short";
    // 巡播
    public static final String CON_PLAY_ID = "conPlay";
    public static final String RECOMMEND_ID = "recommend";
    public static final String DETAIL_ID = "detail";
    public static final String NUM_EPISODE_ID = "digital_episode";
    public static final String POSTER_EPISODE_ID = "poster_episode";
    public static final String MEDIA_DETAIL_INFO_ID = "detail";
    public static final String NUM_EPISODE_TAB_ID = "digital_episode_tab";
    public static final String NUM_EPISODE_TAB_INDICATOR_LEFT = "digital_indicator_left";
    public static final String NUM_EPISODE_TAB_INDICATOR_RIGHT = "digital_indicator_right";
    public static final String SERIES_ID = "series";
    public static final String PLAYLIST_NAME_ID = "playlist_name";
    public static final String NONE_ID = "none";

    /**
     * Style classes that syncMassiveSelection adds and removes. The digital_* pair applies inside
     * the numeric episode grid and the poster_* pair inside poster lists.
     */
    private static final String NUM_PLAYED = "digital_played";
    private static final String POSTER_PLAYED = "poster_played";
    protected static final String NUM_PLAYING = "digital_playing";
    protected static final String POSTER_PLAYING = "poster_playing";
    private static final String POSTER_PLAYING_FONT = "poster_playing_font";

    /**
     * Values of a node's "mppstatus" field. isOnlineOnMpp reports online only for VIDEO_ONLINE and
     * treats a missing field as VIDEO_OFFLINE.
     */
    private static final int VIDEO_OFFLINE = 0;
    private static final int VIDEO_ONLINE = 1;

    /**
     * Last failing API descriptor, stored by checkNetError so other code can read it after a query
     * fails.
     */
    public ApiCollectInfo errorInfo;
    /**
     * Sub asset id of the episode to open first, chosen by setDefaultVideoId. When it is empty,
     * getVideoPage skips the page lookup, and onHistoryFinish skips the extras and recommendation
     * queries.
     */
    private String defaultMediaId;
    /**
     * Set to true in onFinish, and checked by mediaSyncHelper.update so that pages arriving before
     * the first layout do not rebuild the grid.
     */
    private boolean isApiFinish;

    /**
     * Chooses the subtitle format in getUpdateDesc: date "期", episode "集", or duration.
     * initCollInfo replaces it with the collection's own value.
     */
    private String subtitleType = MediaVodInfoBehavior.SUBTITLE_TIME_TYPE;
    /**
     * Comma-terminated list of codes for the modules that have shown items, such as "1,8,". Each
     * *_flag field makes sure its code is added only once. getReportMediaDataNode reports the list
     * with the trailing comma removed.
     */
    private String moduleSerialNumber = "";
    /**
     * Values of an item's "type" field: 1 is a main episode, 2 a short or extra clip, 3 a preview.
     * isShort, isMain and getIndexName branch on them.
     */
    public static final int VIDEO_PREVIEW = 3;
    public static final int VIDEO_MAIN = 1;
    public static final int VIDEO_SHORT = 2;
    /**
     * One-shot guards. The first time a module shows items, its code is appended to
     * moduleSerialNumber and the matching flag is flipped to true.
     */
    private boolean poster_episode_flag = false;
    private boolean num_episode_flag = false;
    private boolean short_flag = false;
    private boolean series_flag = false;
    private boolean recommend_flag = false;
    /**
     * Codes appended to moduleSerialNumber. The numeric grid and the poster list share the code
     * "1", so both report the same value.
     */
    public static final String SHORT_NUMBER = "2";
    public static final String RECOMMEND_NUMBER = "8";
    public static final String SERIES_NUMBER = "6";
    private boolean vod_play_list_flag = false;

    public static final String NUM_EPISODE_NUMBER = "1";
    public static final String POSTER_EPISODE_NUMBER = "1";
    public static final String VOD_PLAY_LIST_NUMBER = "3";

    /**
     * 分集列表接口是否出错
     **/
    private boolean isVideoListApiError;
    /**
     * 是否显示正在播放样式
     **/
    private boolean check = true;
    /**
     * Items per numeric-grid page. One 100-item API page (apiPerSize) spans five grid pages, which
     * mediaSyncHelper.update relies on.
     */
    public int PAGE_SIZE = 20;
    /**
     * Codes matched against the collection's subtitleType field in getUpdateDesc. Any other value
     * falls through to the "第N期" format.
     */
    private static String SUBTITLE_DATE_TYPE = "1";
    private static String SUBTITLE_EPISODE_TYPE = "2";
    private static String SUBTITLE_TIME_TYPE = "3";
    /**
     * apiPerSize matches the page-size of 100 sent in the media-index and video-page queries, and
     * it turns a server page number into the index of that page's first item. prefetchSize is
     * passed as-is to XulVodMassiveHelper.
     */
    private static final int apiPerSize = 100;
    private static final int prefetchSize = 200;

    /**
     * Parsed media id with main type, main id and sub id. It starts as the empty id until
     * initParams or setAssetId parses a real one, and isCollect, isPlaylist and isSingleMode all
     * branch on its mainAssetType.
     */
    DataModelUtils.MgtvMediaId mgtvMediaId = DataModelUtils.EMPTY_MGTV_MEDIA_ID;
    private XulDataNode collInfo;
    /**
     * Watch history as a node whose sub_index children carry a subAssetId attribute. addHistory
     * appends to it, so the last child is the most recently added entry.
     */
    private XulDataNode history;
    private XulDataNode recommendInfo;
    private XulDataNode mediaIndex;
    private XulDataNode previewIndex;
    private XulDataNode playlistInfo;
    private XulDataNode relateRecomNode;
    private XulDataNode playMediaNode;
    /**
     * Pull collection taken from the media-index query clause. The massive helpers use it to fetch
     * further index pages.
     */
    private XulPullDataCollection pullDS;
    private int assetMode = MODE_PROGRAM;//默认节目
    /**
     * Stays false until initCollInfo reads the collection. Playlist and single-video paths never
     * call initCollInfo, so hasHistory is false for them.
     */
    private boolean enableHistory = false;
    /**
     * Behavior passed to the XulVodMassiveHelper sync calls. It defaults to this instance and can
     * be replaced with setUiBehavior.
     */
    protected XulUiBehavior pageBehavior = this;
    /**
     * Play-count node kept after syncPlayCount has turned it into the displayed text.
     */
    protected XulDataNode playCountNode;
    /**
     * Items shown on the current numeric-grid page. syncNumberEpisode refills it,
     * setNumItemDisplay hides cells beyond its size, and dealNumKey uses it to clamp focus.
     */
    private ArrayList<XulDataNode> dataNodeList = new ArrayList<>(PAGE_SIZE);
    /**
     * Handle of the running list sync. It is cancelled before a new index query and in
     * xulOnDestroy, so an old sync does not write into a list being rebuilt.
     */
    private com.dalnorix.xulapp.utils.XulCancelable videoListSyncOp;
    /**
     * Number of 20-item grid pages, computed by loadNumMedia and syncNumIndexTab. Tabs, indicators
     * and left/right paging are active only when it is 2 or more.
     */
    private int numEpisodePageNum = 0;
    /**
     * Total number of main items from the index "total" field. It sizes the list, places previews
     * after the mains, and marks where syncNumberEpisode stops.
     */
    private int videoSize = 0;
    private boolean firstGetFocus = false;
    /**
     * Set in xulOnDestroy and cleared in xulOnResume. checkValid returns its negation, and most
     * callbacks use that to drop results that arrive after destroy.
     */
    private boolean finish = false;
    public boolean vidAuto = false;
    /**
     * Store of loaded main, preview and short nodes, keyed by position or id. Playback lookups
     * such as getNode, getNext and the getLast* methods read from it.
     */
    private VideoListHelper videoListHelper = new VideoListHelper();
    /**
     * Zero-based index of the 100-item API page that holds the default episode. getVideoPage or
     * getCollPage sets it before getCollIndex or getPlayList requests that page.
     */
    private int defaultMediaPage = 0;
    /**
     * Both default to "asc". For MODE_COMMON, initCollInfo reads sort from the collection's "sort"
     * field and resort from its "resort" field. sort orders the index and preview queries, and
     * resort orders the extras query.
     */
    private String sort = "asc";
    private String resort = "asc";
    private XulDataNode reportMediaDataNode;
    private String seriesId;
    private PageStayCollector morePageCollector;
    /**
     * Recommendation rcdata and rctype, trimmed to the items shown in the continuous-play list.
     * reportRecommendShow and reportRecommendClick use them for series events.
     */
    private String seriesRcdata = "";
    private String seriesRcType = "";

    /**
     * Adapter XulVodMassiveHelper uses to page the episode list. It reports the list size,
     * supplies a placeholder for items not loaded yet, decorates each arriving API page, and
     * rebuilds the visible grid page when new data lands.
     */
    XulVodMassiveHelper.XulDataNodeVodHelper mediaSyncHelper = new XulVodMassiveHelper.XulDataNodeVodHelper() {

        // A single node shared by every unloaded slot. isPlaceHolder compares by identity, so any
        // other node counts as real data.
        private XulDataNode placeHolder = XulDataNode.obtainDataNode("item");

        @Override
        public int getDataCollectionSize(XulPullDataCollection pullDS, XulDataNode data) {
            Logger.i(TAG, "getDataCollectionSize videoSize:" + videoSize);
            return videoSize;
        }

        @Override
        public XulDataNode getPlaceholder(int idx) {
            return placeHolder;
        }

        @Override
        public boolean isPlaceHolder(int idx, XulDataNode data) {
            return data == placeHolder;
        }

        @Override
        public XulDataNode getData(XulDataNode root) {
            int curPage = 0;
            XulDataNode playlist = null;
            if (root != null) {
                curPage = XulUtils.tryParseInt(root.getChildNodeValue("pageNo"), 0);
                curPage = curPage > 0 ? curPage - 1 : curPage;
                Logger.i(TAG, "getData curPage:" + curPage);
                // Only the playlist child whose type attribute is "main" is used. The loop below
                // assumes the query found it.
                XulQuery.XulQueryContext queryContext = XulQuery.compile("playlist", "[type=main]");
                playlist = queryContext.select(root);
                int itemIndex = curPage * apiPerSize;
                XulDataNode item = playlist.getFirstChild();
                while(item != null) {
                    // Adds the display fields the item templates bind to: subtitle, title, corner
                    // badge, and the absolute itemIndex that getCurPageIndex and syncNumberEpisode
                    // read back.
                    item.appendChild("updateDesc", getUpdateDesc(item));
                    item.appendChild("updateDisplay", "true");
                    item.appendChild("indexName", getIndexName(item));
                    item.appendChild("itemIndex", String.valueOf(itemIndex));
                    item.appendChild("cornerImage", getIndexCornerImage(item, assetMode == MODE_EPISODE));
                    // Stores each item under its absolute position, so mainList lookups in
                    // syncNumberEpisode and getFirstPlayNode find it whatever page it arrived on.
                    videoListHelper.put(itemIndex, item);
                    item = item.getNext();
                    itemIndex++;
                }
            }
            return playlist;
        }

        @Override
        public void update(int idx) {
            if (isApiFinish) {
                switch (assetMode) {
                    case MODE_EPISODE:
                        int pageIndex = idx / PAGE_SIZE;
                        Logger.i(TAG, "update syncNumberEpisode idx:" + idx + "," + pageIndex + "," + getCurPageIndex());
                        int curShowPageIndex = getCurPageIndex();
                        // Rebuilds the grid page that holds idx when no grid page is shown yet, or
                        // when the shown page lies within the five grid pages starting at that
                        // page. For example, idx 245 gives pageIndex 12, and the rebuild runs when
                        // the shown page is 12 through 16.
                        if (curShowPageIndex == -1 || (curShowPageIndex >= pageIndex && curShowPageIndex < pageIndex + (apiPerSize / PAGE_SIZE))) {
                            syncNumberEpisode(pageIndex);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };
    private String lastFocusId = "";
    /**
     * Reports whether the root view carries the "visible" class. It returns false when no root
     * view exists.
     */
    private boolean isDetailPageShow() {
        XulArea rootView = (XulArea) getXulRenderContext().findItemById(ROOT);
        boolean isVisible = false;
        if (rootView == null) {
            Logger.e(TAG, "detail_page_vod rootView == null");
        } else {
            isVisible = rootView.hasClass("visible");
            Logger.e(TAG, "rootView != null isVisible" + isVisible);
        }
        return isVisible;
    }

    /**
     * Runs through xulQueryScheduler once the chained queries have stored their results. It builds
     * the lists for assetMode, then picks the default play node and scrolls it into view.
     */
    private XulExecutable onFinish = new XulExecutable() {
        @Override
        public boolean exec(XulDataService.Clause clause) {
            if (checkValid()) {
                // Runs first because it numbers the previews after videoSize and hands them to
                // videoListHelper. syncPreviewIndex, syncNumberEpisode and syncNumIndexTab all
                // read that preview list.
                syncPreviewData();
                isApiFinish = true;
                Logger.i(TAG, "onFinish mgtvMediaId: " + mgtvMediaId.toString() + ", assetMode:" + assetMode);
                XulMassiveAreaWrapper massive;
                if (isCollect()) {
                    switch (assetMode) {
                        case MODE_PROGRAM:
                            Logger.i(TAG, "onFinish 节目模板: 正片+预告片+推广");
                            syncPreviewIndex();
                            syncRelateRecom();
                            initVisibleArea();
                            break;
                        case MODE_EPISODE:
                            Logger.i(TAG, "onFinish 剧集模板: 正片+预告+推广 默认显示页码：" + defaultMediaPage);
                            //设置默认位置
                            addPreviewView();
                            syncNumIndexTab();
                            switchNumEpisode(defaultMediaPage);
                            break;
                        case MODE_FILM:
                            Logger.i(TAG, "onFinish 电影模板: 正片+花絮+预告+推广");
                            syncShortMedia();
                            syncPreviewIndex();
                            syncRelateRecom();
                            initVisibleArea();
                            break;
                        case MODE_INFO:
                            Logger.i(TAG, "onFinish 资讯模板: 正片+推广");
                            syncRelateRecom();
                            break;
                        case MODE_COMMON:
                            // With "desc" sort, previews are added to the poster list first and
                            // the episode pages are synced after them, so previews come before the
                            // main items.
                            if ("desc".equals(sort)) {
                                Logger.i(TAG, "onFinish 通用模板: 预告+正片+推广");
                                syncPreviewIndex();
                                massive = getXulMassiveAreaWrapper(POSTER_EPISODE_ID);
                                if (massive != null) {
                                    videoListSyncOp = XulVodMassiveHelper.syncPosterEpisodeContent(pageBehavior, mediaSyncHelper, massive.getAsArea(), pullDS, mediaIndex, defaultMediaPage, prefetchSize, false);
                                }
                                syncRelateRecom();
                            } else {
                                Logger.i(TAG, "onFinish 通用模板: 正片+预告+推广");
                                syncPreviewIndex();
                                syncRelateRecom();
                                initVisibleArea();
                            }
                            break;
                        default:
                            break;
                    }
                } else if (isPlaylist()) {
                    Logger.i(TAG, "onFinish 播单播放:正片");
                    assetMode = MODE_PROGRAM;
                    syncPreviewIndex();
                    initVisibleArea();
                }
                // The default node must be set before makeEpisodeVisible, which returns at once
                // when playMediaNode is null.
                setDefaultPlayNode();
                makeEpisodeVisible(true, false);
            }
            return false;
        }
    };

    public XulQueryScheduler getScheduler(){
        return xulQueryScheduler;
    }

    private XulQueryScheduler xulQueryScheduler;
    private XulMessageCenter.MessageHelper messageHelper;
    private XulDataNode promitionReportData;
    private XulDataNode promitionData;
    private XulDataService mDataService;

    /**
     * Schedules onFinish on a new scheduler right away. Queries wrapped with
     * xulQueryScheduler.wrap in getCollData and the rest of the chain run on that same scheduler.
     */
    public MediaVodInfoBehavior(XulPresenter presenter) {
        super(presenter);
        mDataService = xulGetDataService();
        xulQueryScheduler = XulQueryScheduler.create();
        xulQueryScheduler.schedule(onFinish, 2);
    }

    /**
     * Registers a factory under NAME so the behavior manager can create a new instance for each
     * presenter.
     */
    public static void register() {
        XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
            @Override
            public XulUiBehavior createBehavior(XulPresenter xulPresenter) {
                return new MediaVodInfoBehavior(xulPresenter);
            }

            @Override
            public Class getBehaviorClass() {
                return MediaVodInfoBehavior.class;
            }
        });
    }

    public void setUiBehavior(XulUiBehavior pageBehavior) {
        this.pageBehavior = pageBehavior;
    }

    /**
     * Replaces the parsed media id. getData needs it to have a non-empty mainAssetType, and it
     * changes every isCollect, isPlaylist and isSingleMode result.
     */
    public void setAssetId(String assetId) {
        mgtvMediaId = DataModelUtils.parseMgtvMediaId(assetId);
    }

    public String getAssetType() {
        return mgtvMediaId.mainAssetType;
    }

    public String getAssetId() {
        return mgtvMediaId.mainAssetId;
    }

    @Override
    public void xulOnStop() {
        super.xulOnStop();
    }

    /**
     * Setting finish makes later callbacks drop their results. Cancelling the sync and clearing
     * the helper release the loaded list.
     */
    @Override
    public void xulOnDestroy() {
        super.xulOnDestroy();
        finish = true;
        if (videoListSyncOp != null) {
            videoListSyncOp.cancel();
            videoListSyncOp = null;
        }
        if (videoListHelper != null) {
            videoListHelper.clear();
        }
    }


    /**
     * Looks up the node by id in videoListHelper, so the result is null for ids not loaded yet.
     * isShort returns false for a null node, so the selection update below runs only for a known
     * short clip.
     */
    public void setPlayingId(String playingId) {
        playMediaNode = queryPlayNodeById(playingId);
        videoListHelper.updateCurVideo(playMediaNode);
        if (isShort()) {
            XulMassiveAreaWrapper massive;
            // Numeric templates keep their extras in the grid component and other templates in the
            // poster list, so the playing mark is refreshed in the list that holds the clip.
            if (assetMode == MODE_EPISODE) {
                massive = getXulMassiveAreaWrapper(NUM_EPISODE_ID);
            } else {
                massive = getXulMassiveAreaWrapper(POSTER_EPISODE_ID);
            }
            if (massive != null) {
                syncItemSelection(massive.getAsArea(), playMediaNode.getChildNodeValue("id"), false);
            }
        }
    }

    public void setShowChecked(boolean check) {
        this.check = check;
    }

    /**
     * True only when the playing node's "preview" field is exactly "1".
     */
    public boolean canPreView() {
        return playMediaNode != null ? "1".equals(playMediaNode.getChildNodeValue("preview")) : false;
    }

    /**
     * Preview length from "p_range". It is 0 when the field is missing or unparsable, or when
     * nothing is playing.
     */
    public int getPreviewTime() {
        return playMediaNode != null ? XulUtils.tryParseInt(playMediaNode.getChildNodeValue("p_range"), 0) : 0;
    }

    public void setVidAuto(boolean vidAuto){
        this.vidAuto = vidAuto;
    }

    public void setMessageHelper(XulMessageCenter.MessageHelper messageHelper) {
        this.messageHelper = messageHelper;
    }

    /**
     * Any positive "mark" counts as paid. A missing mark parses to 0, which is free.
     */
    public boolean isMediaPay() {
        boolean isVip = false;
        if (playMediaNode != null) {
            int mark = XulUtils.tryParseInt(playMediaNode.getChildNodeValue("mark"), 0);
            if (mark > 0) {
                isVip = true;
            }
        }
        return isVip;
    }


    /**
     * True when def is in the comma-separated "vip_defs" list of the playing node, split by
     * CatalogsProvider.getValues. Empty defs or an empty def give false.
     */
    public boolean isDefPay(String def) {
        boolean result = false;
        if (playMediaNode != null) {
            String defs = playMediaNode.getChildNodeValue("vip_defs");
            if (!TextUtils.isEmpty(defs) && !TextUtils.isEmpty(def)) {
                if (CatalogsProvider.isContain(CatalogsProvider.getValues(defs), def)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Paid when the whole item has a positive mark. Otherwise it falls back to whether the
     * requested definition def is in the paid list.
     */
    public boolean isPay(String def) {
        boolean result = false;
        if (playMediaNode != null) {
            int mark = XulUtils.tryParseInt(playMediaNode.getChildNodeValue("mark"), 0);
            if (mark > 0) {
                result = true;
            } else {
                result = isDefPay(def);
            }
        }
        return result;
    }

    /**
     * True only for the coupon mark value 3.
     */
    public boolean isCoupon() {
        boolean isCoupon = false;
        if (playMediaNode != null) {
            int mark = XulUtils.tryParseInt(playMediaNode.getChildNodeValue("mark"), 0);
            if (MARK_COUPON == mark) {
                isCoupon = true;
            }
        }
        return isCoupon;
    }

    /**
     * Recomputes the play node from the current fields and tells videoListHelper which item is
     * current, so getNext-style lookups start from it.
     */
    private void setDefaultPlayNode() {
        playMediaNode = getDefaultPlayNode();
        videoListHelper.updateCurVideo(playMediaNode);
        Logger.i(TAG, "setDefaultPlayNode: " + playMediaNode);
        if (playMediaNode != null) {
            Logger.i(TAG, "setDefaultPlayNode: " + playMediaNode.getChildNodeValue("id") + "," + playMediaNode.getChildNodeValue("indexName"));
        }
    }


    /**
     * True when there is no helper, or when the helper holds no first item.
     */
    public boolean isVideoListEmpty() {
        return videoListHelper != null && videoListHelper.getFirst() == null || videoListHelper == null;
    }

    public boolean isVideoListApiError() {
        return isVideoListApiError;
    }


    /**
     * Picks the node to play, in priority order: single-video mode, an explicit sub id in the
     * media id, the latest history entry, then getFirstPlayNode. When an id is known but its node
     * is not loaded, a stub node carrying only "id" is returned so playback can still start.
     */
    public XulDataNode getDefaultPlayNode() {
        XulDataNode dataNode = null;
        if (isSingleMode()) {
            // Single-video mode has no list, so a stub built from the full media id stands in as
            // the playing node.
            if (playMediaNode == null) {
                playMediaNode = XulDataNode.obtainDataNode("node");
                playMediaNode.appendChild("id", mgtvMediaId.toString());
            }
            dataNode = playMediaNode;
        } else if (hasVideo()) {
            String mediaId = mgtvMediaId.toString();
            dataNode = queryPlayNodeById(mediaId);
            if (dataNode == null) {
                dataNode = XulDataNode.obtainDataNode("node");
                dataNode.appendChild("id", mediaId);
            }
        } else if (hasHistory()) {
            // Uses the last history child, the most recent entry, and rebuilds a full media id
            // from the main id, that sub id and the main type.
            String subAssetId = history.getLastChild().getAttributeValue("subAssetId");
            String mediaId = DataModelUtils.buildMgtvMediaId(mgtvMediaId.mainAssetId, subAssetId,
                    mgtvMediaId.mainAssetType);

            dataNode = queryPlayNodeById(mediaId);
            if (dataNode == null) {
                dataNode = XulDataNode.obtainDataNode("node");
                dataNode.appendChild("id", mediaId);
            }
        } else {
            dataNode = getFirstPlayNode();
        }
        return dataNode;
    }

    public XulDataNode getHistory() {
        return history;
    }


    /**
     * Also replaces the stored history with the given node unless in single mode. A null or empty
     * history returns null.
     */
    public XulDataNode getLastHistory(XulDataNode history) {
        XulDataNode dataNode = null;
        if (isSingleMode()) {
            dataNode = playMediaNode;
        } else {
            this.history = history;
            if (hasHistory()) {
                String subAssetId = history.getLastChild().getAttributeValue("subAssetId");
                String mediaId = DataModelUtils.buildMgtvMediaId(mgtvMediaId.mainAssetId, subAssetId,
                        mgtvMediaId.mainAssetType);

                dataNode = queryPlayNodeById(mediaId);
                if (dataNode == null) {
                    dataNode = XulDataNode.obtainDataNode("node");
                    dataNode.appendChild("id", mediaId);
                }
            }
        }
        return dataNode;
    }


    /**
     * Picks the item played last. Films check preview, then short, then main. "desc" sort checks
     * short, main, preview, as its existing note says. Playlists use only the last main item.
     */
    public XulDataNode getLastMain() {
        XulDataNode last = null;
        if (isPlaylist()) {//播单
            last = videoListHelper.getLastMainNode();
        } else {
            if (isFilm()) {//电影
                if (videoListHelper.getLastPreviewNode() != null) {
                    last = videoListHelper.getLastPreviewNode();
                } else if (videoListHelper.getLastShortNode() != null) {
                    last = videoListHelper.getLastShortNode();
                } else if (videoListHelper.getLastMainNode() != null) {
                    last = videoListHelper.getLastMainNode();
                }
            } else if ("desc".equals(sort)) {
                //获取最后一个节目的时，按照花絮，正片，预告片排序
                if (videoListHelper.getLastShortNode() != null) {
                    last = videoListHelper.getLastShortNode();
                } else if (videoListHelper.getLastMainNode() != null) {
                    last = videoListHelper.getLastMainNode();
                } else if (videoListHelper.getLastPreviewNode() != null) {
                    last = videoListHelper.getLastPreviewNode();
                }
            } else {//获取最后一个节目的时，按照预告片，正片，花絮排序
                if (videoListHelper.getLastPreviewNode() != null) {
                    last = videoListHelper.getLastPreviewNode();
                } else if (videoListHelper.getLastMainNode() != null) {
                    last = videoListHelper.getLastMainNode();
                } else if (videoListHelper.getLastShortNode() != null) {
                    last = videoListHelper.getLastShortNode();
                }
            }
        }
        return last;
    }

    /**
     * 获取详情数据包括：历史记录，分集信息，播单信息
     * 时序逻辑：info->history->coll->index->recommend、series
     * or plinfo->history->pl->index->recommend
     */
    public void getData() {
        // Nothing loads until the media id has a type, so an unparsed id leaves the page empty.
        if (!TextUtils.isEmpty(mgtvMediaId.mainAssetType)) {
            Logger.i(TAG, "getData IN: " + mgtvMediaId.toString());
            if (isCollect()) {
                getCollData(mgtvMediaId.mainAssetId);
            } else if (isPlaylist()) {
                getPlayListData(mgtvMediaId.mainAssetId);
            } else {
                // Neither a collection nor a playlist: a single video, loaded by its sub id alone.
                getIndexInfo(mgtvMediaId.subAssetId);
            }
            // Not chained to the scheduler, so it runs alongside the main loading.
            getCmsTips();
        }
    }


    /**
     * Queues collection info and previews on the scheduler and runs them. Collection info
     * continues the chain through history and the index. The play-count query is not wrapped, so
     * it is independent of onFinish.
     */
    private void getCollData(String collectId) {
        getCollInfo(xulQueryScheduler, collectId);
        getPreviewIndex(xulQueryScheduler, collectId);
        getPlayCount(collectId);
        xulQueryScheduler.exec();
    }

    /**
     * Adds the playlist_pos class to the component slider and re-renders only when addClass
     * returns true.
     */
    private void getPlayListData(String playlistId) {
        getPlayListInfo(xulQueryScheduler, playlistId);
        XulView slider = getXulRenderContext().findItemById("component_slider");
        if (slider.addClass("playlist_pos")) {
            slider.resetRender();
        }
        xulQueryScheduler.exec();
    }

    /**
     * Single-video path. The one result is stored as the playing node and at position 0 of
     * videoListHelper, so lookups that expect a list find it.
     */
    private void getIndexInfo(String indexId) {
        mDataService.
                query(TestProvider.DP_MEDIAINFO).
                where("type").is("index-info").
                where("index-id").is(indexId).
                exec(xulQueryScheduler.wrap(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errno, XulDataNode result) {
                        Logger.i(TAG, "getIndexInfo success.");
                        playMediaNode = result;
                        videoListHelper.put(0, playMediaNode);
                        GeneralUtils.printXulDataNode(result);
                        // In window mode, posts the result with message tag 6291525 so listeners
                        // outside this page get the media info.
                        if (isWindowMode()) {
                            XulMessageCenter.buildMessage().setTag(6291525).setData(playMediaNode).post();
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errno) {
                        Logger.i(TAG, "getIndexInfo error.");
                        if (checkNetError(getApiCollectInfo())) {
                        }
                    }
                }));
        xulQueryScheduler.exec();
    }

    /**
     * Window mode means the behavior params carry page "page_main". isDetailPage checks for
     * "page_detail" the same way.
     */
    protected boolean isWindowMode() {
        Logger.i(TAG, "isWindowMode:" + _presenter);
        return _presenter != null && _presenter.xulGetBehaviorParams() != null && "page_main".equals(_presenter.xulGetBehaviorParams().getString("page"));
    }

    public boolean isDetailPage() {
        return _presenter != null && _presenter.xulGetBehaviorParams() != null && "page_detail".equals(_presenter.xulGetBehaviorParams().getString("page"));
    }

    /**
     * Fetches tip texts and copies only the non-empty ones into GlobalTipsHelper, so missing
     * values keep the earlier tips.
     */
    private void getCmsTips() {
        mDataService.
                query(TestProvider.DP_MEDIAINFO).
                where("type").is("cms-tips").
                exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errno, XulDataNode result) {
                        Logger.i(TAG, "getCmsTips success");
                        if (result != null && checkValid()) {
                            String dialogStr = result.getChildNodeValue(GlobalTipsHelper.TRY_SEE_DIALOG_TIP);
                            String playingStr = result.getChildNodeValue(GlobalTipsHelper.TRY_SEE_PLAYING_TIP);
                            if (!TextUtils.isEmpty(dialogStr)) {
                                GlobalTipsHelper.setTrySeeDialogTip(dialogStr);
                            }
                            if (!TextUtils.isEmpty(playingStr)) {
                                GlobalTipsHelper.setTrySeePlayingTip(playingStr);
                            }
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errno) {
                        Logger.i(TAG, "getCmsTips error.");
                    }
                });
    }

    /**
     * A promotion shows only when it has a showImg. Otherwise the view is hidden. A null
     * playMediaData keeps the previous report data.
     */
    public void refreshPromitionButton(XulDataNode data, XulDataNode playMediaData) {
        if (data != null) {
            String showImg = data.getChildNodeValue("showImg");
            if (TextUtils.isEmpty(showImg)) {
                hidePromitionView();
            } else {
                if (playMediaData != null)
                    promitionReportData = playMediaData;
                promitionData = data;
                Logger.d(TAG, "showPromitionView showImg:" + showImg);
                showPromitionView();
            }
        } else {
            hidePromitionView();
        }
    }


    /**
     * Binds the promotion data to its view, rebinds it in its page and sets display to block. It
     * does nothing when no such view exists.
     */
    public void showPromitionView() {
        String id = "episode_detail_promotion";
        XulView promitionPage = null;
        if (getXulRenderContext() != null)
            promitionPage = getXulRenderContext().findItemById(id);
        if (promitionPage != null) {
            promitionPage.setBindingCtx(promitionData);
            promitionPage.getOwnerPage().rebindView(promitionPage, null);
            promitionPage.setStyle("display", "block");
            promitionPage.resetRender();
        }
    }


    /**
     * If the promotion button holds focus, focus moves to full_button first, so focus does not
     * stay on a view that is about to be hidden.
     */
    public void hidePromitionView() {
        String id = "episode_detail_promotion";
        XulView promitionPage = null;
        if (getXulRenderContext() != null)
            promitionPage = getXulRenderContext().findItemById(id);

        if (null != promitionPage) {
            if (promitionPage.isFocused()){
                XulView detailButton=null;
                if(getXulRenderContext() != null)
                    detailButton = getXulRenderContext().findItemById("full_button");
                if(detailButton != null)
                    detailButton.getRootLayout().requestFocus(detailButton);
            }
            promitionPage.setStyle("display", "none");
            promitionPage.resetRender();
        }
    }

    /**
     * Bundles the promotion data and the playing-media data under one node and posts it with tag
     * 4195078. Either part may be missing.
     */
    private void reportPromitionButtonClick() {
        Logger.i(TAG, "reportPromitionButtonClick");
        XulDataNode promitionReportNode = XulDataNode.obtainDataNode("data");
        if (null != promitionData)
            promitionReportNode.appendChild(promitionData);
        if (null != promitionReportData)
            promitionReportNode.appendChild(promitionReportData);
        XulMessageCenter.buildMessage().setTag(4195078).setData(promitionReportNode).post();
    }

    /**
     * Sends the show event only when a promotion with an image is set, using tag 4195079.
     */
    public void reportPromitionButtonShow() {
        if (null != promitionData && !TextUtils.isEmpty(promitionData.getChildNodeValue("showImg"))) {
            Logger.i(TAG, "reportPromitionButtonShow");
            XulDataNode promitionReportNode = XulDataNode.obtainDataNode("data");
            promitionReportNode.appendChild(promitionData);
            if (null != promitionReportData)
                promitionReportNode.appendChild(promitionReportData);
            XulMessageCenter.buildMessage().setTag(4195079).setData(promitionReportNode).post();
        }
    }

    /**
     * For the cashier-desk action, adds clocation and ftype to promitionData before opening the
     * page and records a buy report after it. These added fields stay on promitionData for later
     * clicks. Any action ends with a click report.
     */
    public void clickPromitionJump(XulView pormitionView) {
        if (pormitionView != null) {
            String action = pormitionView.getAttrString("action");
            if ("m_open_cashier_desk".equals(action)) {
                promitionData.appendChild("clocation", "10306");
                promitionData.appendChild("ftype", String.valueOf(ReportModelUtil.BuyEntranceType.PAY_VOD_SOURCE));
            }
            UiManager.openUiPageByAction(getContext(), action, promitionData);
            if ("m_open_cashier_desk".equals(action))
                MediaPlayerBehavior.reportBuy(promitionReportData);
            reportPromitionButtonClick();
        }
    }

    /**
     * Returns the collection node from video-info, or null for playlists and single videos.
     */
    public XulDataNode getMediaInfo() {
        return collInfo;
    }

    /**
     * Chooses the helper's next-item rule to match how the list was built: main items only for
     * playlists, a film order for films, reversed for "desc", and the default order otherwise.
     */
    public XulDataNode getNextPlayNode() {
        XulDataNode dataNode = null;
        if (isPlaylist()) {
            dataNode = videoListHelper.getNextMainNode();
        } else if (isFilm()) {
            dataNode = videoListHelper.getFilmNext();
        } else if ("desc".equals(sort)) {
            dataNode = videoListHelper.getDescNext();
        } else {
            dataNode = videoListHelper.getNext();
        }
        return dataNode;
    }

    public boolean isFilm() {
        return assetMode == MODE_FILM;
    }

    /**
     * The server's defaultId wins when its node is loaded. Otherwise a program collection plays
     * its last main item, then the first preview, then the first short. Other templates start from
     * the first item in sort order.
     */
    public XulDataNode getFirstPlayNode() {
        String defaultMediaId = getDefaultServerPlayId();
        Logger.i(TAG, "getFirstPlayNode IN 后台指定的分集:" + defaultMediaId);
        if (!TextUtils.isEmpty(defaultMediaId)) {
            defaultMediaId = DataModelUtils.buildMgtvMediaId(mgtvMediaId.mainAssetId, defaultMediaId, mgtvMediaId.mainAssetType);
            XulDataNode dataNodeById = queryPlayNodeById(defaultMediaId);
            if (dataNodeById != null) {
                Logger.i(TAG, "getFirstPlayNode 默认播放后台指定的分集:" + dataNodeById.getChildNodeValue("name"));
                return dataNodeById;
            }
        }
        Logger.i(TAG, "getFirstPlayNode 默认播放后台指定的分集为空。开始播放默认规则。");
        XulDataNode playNode = null;
        if (assetMode == MODE_PROGRAM && isCollect()) {
            //播放最后一集
            HashMap<Integer, XulDataNode> mainList = videoListHelper.getMainList();
            // The last episode has key videoSize - 1, for example 44 when videoSize is 45. It is
            // found only if the API page holding it has been loaded.
            playNode = mainList.get((videoSize - 1));
            if (playNode == null) {
                //播放预告片的第一个
                XulDataNode mList = videoListHelper.getPreviewList();
                if (mList != null) {
                    playNode = mList.getFirstChild();
                } else {
                    //播放花絮片的第一个
                    mList = videoListHelper.getShortList();
                    if (mList != null) {
                        playNode = mList.getFirstChild();
                    }
                }
            }
        } else {
            Logger.i(TAG, "getFirstPlayNode 默认播放后台指定的分集为空。sort：" + sort);
            if ("desc".equals(sort)) {
                playNode = videoListHelper.getDescFirst();
            } else {
                Logger.i(TAG, "getFirstPlayNode 默认播放后台指定的分集为空。getFirst。");
                playNode = videoListHelper.getFirst();
            }
        }
        return playNode;
    }


    public String getMediaName() {
        return collInfo != null ? collInfo.getChildNodeValue("name") : "";
    }

    /**
     * First-level category used by the recommendation query. It is empty for single videos and
     * when the info has not loaded.
     */
    public String getMediaCategoryId() {
        if (isCollect()) {
            return collInfo != null ? collInfo.getChildNodeValue("fstlvlType") : "";
        } else if (isPlaylist() && playlistInfo != null) {
            return playlistInfo.getChildNodeValue("fstlvlType");
        }
        return "";
    }


    /**
     * Lookup by the full media id string in videoListHelper. It returns null for items on pages
     * not yet loaded.
     */
    public XulDataNode queryPlayNodeById(String id) {
        return videoListHelper.getNode(id);
    }

    /**
     * Continues the chain with the index page at defaultMediaPage, from the collection or the
     * playlist index.
     */
    private void onVideoPageFinish(XulQueryScheduler task) {
        if (isCollect()) {
            getCollIndex(task, mgtvMediaId.mainAssetId);
        } else {
            getPlayList(task, mgtvMediaId.mainAssetId);
        }
    }

    /**
     * Works out which 100-item page holds the default episode before the index is requested. With
     * no default id, program collections ask getCollPage for the total so they can open the last
     * page; everything else starts at page 0.
     */
    private void getVideoPage(XulQueryScheduler task) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", String.format("[开始获取默认分集的页码] defaultMediaId: %s", defaultMediaId));
        if (TextUtils.isEmpty(defaultMediaId)) {
            if (isCollect()) {
                if (assetMode == MODE_PROGRAM) {
                    Logger.i(TAG, "getCollPage.");
                    getCollPage(task, mgtvMediaId.mainAssetId);
                } else {
                    defaultMediaPage = 0;
                    onVideoPageFinish(task);
                }
            } else {
                defaultMediaPage = 0;
                onVideoPageFinish(task);
            }
        } else {
            XulDataCallback dataHandler = new DataCollectCallback() {
                @Override
                public void onResult(XulDataService.Clause clause, int errno, XulDataNode data) {
                    if (checkValid()) {
                        int index = 0;
                        if (data != null) {
                            // The server page is one-based. pageNo 2 becomes defaultMediaPage 1,
                            // and a missing pageNo gives 0.
                            defaultMediaPage = XulUtils.tryParseInt(data.getChildNodeValue("pageNo"), 0);
                            defaultMediaPage = defaultMediaPage > 0 ? defaultMediaPage - 1 : defaultMediaPage;

                            index = XulUtils.tryParseInt(data.getChildNodeValue("index"), 0);
                            // An index of -1 for a collection moves the default page to the last
                            // page for programs, and for common templates in "asc" order.
                            // totalPage 3 gives page 2, and a missing totalPage defaults to 1,
                            // which gives page 0.
                            if (isCollect() && index == -1) {
                                int totalPage = XulUtils.tryParseInt(data.getChildNodeValue("totalPage"), 1);
                                if (assetMode == MODE_COMMON) {
                                    if ("asc".equals(sort)) {
                                        defaultMediaPage = totalPage - 1;
                                    }
                                } else if (assetMode == MODE_PROGRAM) {
                                    defaultMediaPage = totalPage - 1;
                                }
                            }
                        }
                        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", String.format("[开始获取默认分集的页码成功] defaultMediaPage: %d, index:%d", defaultMediaPage, index));
                        onVideoPageFinish(task);
                    }
                }

                @Override
                public void onError(XulDataService.Clause clause, int result) {
                    // On failure, page 0 is used and the chain still continues, so the index list
                    // loads even without the page lookup.
                    super.onError(clause, result);
                    if (checkValid()) {
                        defaultMediaPage = 0;
                        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", String.format("[开始获取默认分集的页码失败] defaultMediaPage: %d", defaultMediaPage));
                        onVideoPageFinish(task);
                        checkNetError(getApiCollectInfo());
                    }
                }

            };

            XulDataService.QueryClause queryClause = mDataService.
                    query(TestProvider.DP_MEDIAINFO).
                    where("type").is("video-page").
                    where("index-id").is(defaultMediaId).
                    where("sort-type").is(sort).
                    where("page-size").is(100);
            
            // The lookup is scoped by collection or playlist id, to match the index query that
            // follows.
            if (isCollect()) {
                queryClause = queryClause.where("collect-id").is(mgtvMediaId.mainAssetId);
            } else {
                queryClause = queryClause.where("playlist-id").is(mgtvMediaId.mainAssetId);
            }
            queryClause.exec(task.wrap(dataHandler));
        }
    }

    /**
     * Fetches page 0 only to read the total. The default page becomes (total - 1) / 100; for example,
     * 250 items give page 2, the page holding items 200..249.
     */
    private void getCollPage(XulQueryScheduler task, String collectId) {
        mDataService.
                query(TestProvider.DP_MEDIAINFO).
                where("type").is("media-index").
                where("collect-id").is(collectId).
                where("page-index").is(0).
                where("page-size").is(100).
                exec(task.wrap(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errno, XulDataNode result) {
                        if (checkValid()) {
                            if (result != null) {
                                videoSize = getVideoSize(result);
                                if (assetMode == MODE_PROGRAM) {
                                    defaultMediaPage = videoSize > 0 ? (videoSize - 1) / apiPerSize : 0;
                                }
                            }
                            Logger.i(TAG, "getCollPage defaultMediaPage:" + defaultMediaPage);
                            onVideoPageFinish(task);
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errno) {
                        if (checkValid()) {
                            defaultMediaPage = 0;
                            Logger.i(TAG, "getCollPage defaultMediaPage:" + defaultMediaPage);
                            onVideoPageFinish(task);
                            checkNetError(getApiCollectInfo());
                        }
                    }
                }));
    }

    /**
     * Cancels any running list sync first, so a sync still filling the previous index cannot write
     * into the new one.
     */
    private void getCollIndex(XulQueryScheduler task, final String collectId) {
        if (videoListSyncOp != null) {
            videoListSyncOp.cancel();
            videoListSyncOp = null;
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod",
                String.format("[开始获取集合分集信息] collectId: %s, defaultMediaPage: %s", collectId,defaultMediaPage));
        mDataService.
                query(TestProvider.DP_MEDIAINFO).
                where("type").is("media-index").
                where("collect-id").is(collectId).
                where("page-index").is(defaultMediaPage).
                where("sort-type").is(sort).
                where("page-size").is(100).
                exec(task.wrap(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errno, final XulDataNode indexNode) {
                        if (checkValid()) {
                            // The pull collection comes from the clause itself and is kept for the
                            // massive helpers, which fetch further pages through it.
                            pullDS = (XulPullDataCollection) clause.dataOperation();
                            if (indexNode == null) {
                                isVideoListApiError = true;
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[接口返回集合分集信息为空]");
                            } else {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[开始获取集合分集信息成功]");
                                mediaIndex = indexNode;
                                XulDataNode playlist = mediaIndex.getChildNode("playlist");
                                // An index without a first playlist item counts as an API error,
                                // so isVideoListApiError reports it and no list is built.
                                if (playlist != null && playlist.getFirstChild() != null) {
                                    // Episode templates go to the numeric grid and every other
                                    // template to the poster list.
                                    if (assetMode == MODE_EPISODE) {
                                        loadNumMedia(indexNode);
                                    } else {
                                        loadPosterMedia(indexNode);
                                    }
                                } else {
                                    isVideoListApiError = true;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errno) {
                        pullDS = (XulPullDataCollection) clause.dataOperation();
                        AppTraceLogger.logPlayerOnError("dalnorix_player_vod", String.valueOf(errno), "获取集合分集信息接口出错", clause.getMessage());
                        isVideoListApiError = true;
                        if (checkNetError(getApiCollectInfo())) {
                        }
                    }
                }));
    }

    private void getCollInfo(XulQueryScheduler task, final String collectId) {
        Logger.i(TAG, "getCollInfo in.");
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", String.format("[开始获取集合信息] collectId: %s", collectId));
        // Both paths continue to loadHistory after a valid result, empty or not, so the chain
        // reaches the index even when the collection info is missing.
        XulDataCallback dataHandler = new DataCollectCallback() {
            @Override
            public void onResult(XulDataService.Clause clause, int errno, XulDataNode dataNode) {
                if (checkValid()) {
                    // Only the first child is treated as the collection. initCollInfo has to run
                    // before syncMediaInfo because it sets assetMode and the sort fields that the
                    // later steps read.
                    if (dataNode != null && dataNode.getFirstChild() != null) {
                        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", String.format("[获取集合信息成功]"));
                        initCollInfo(dataNode.getFirstChild());
                        syncMediaInfo(dataNode);
                        // The series query runs only when seriesId is not empty, "0" or "null".
                        if (isValid(seriesId)) {
                            getVideoSeries();
                        }
                    } else {
                        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[接口返回集合信息为空]");
                    }
                    loadHistory(task, mgtvMediaId.toString());
                }
            }

            @Override
            public void onError(XulDataService.Clause clause, int errno) {
                if (checkValid()) {
                    AppTraceLogger.logPlayerOnError("dalnorix_player_vod", String.valueOf(errno), "获取集合信息接口出错", clause.getMessage());
                    if (checkNetError(getApiCollectInfo())) {
                    } else {
                        loadHistory(task, mgtvMediaId.toString());
                    }
                }
            }
        };
        
        // Wrapping ties the callback to the scheduler. A null task sends the query unwrapped.
        if (null != task)
            dataHandler = task.wrap(dataHandler);

        mDataService.
                query(TestProvider.DP_MEDIAINFO).
                where("type").is("@video-info").
                where("collect-id").is(collectId).
                exec(dataHandler);
    }

    /**
     * Logs the error code for the API and keeps the info in errorInfo. It returns true.
     */
    private boolean checkNetError(ApiCollectInfo apiCollectInfo) {
        String message = ReportHelper.getErrorCode(apiCollectInfo);
        Logger.d(TAG, "checkNetError:" + apiCollectInfo.apiName + "," + message);
        errorInfo = apiCollectInfo;
        return true;
    }

    /**
     * Does nothing without a scheduler. The result is kept in previewIndex and numbered later by
     * syncPreviewData in onFinish.
     */
    public void getPreviewIndex(XulQueryScheduler task, final String collectId) {
        if(task != null) {
            Logger.i(TAG, "getPreviewIndex in.");
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[开始获取预告片分集信息]");
            mDataService.
                    query(TestProvider.DP_MEDIAINFO).
                    where("type").is("preview-index").
                    where("collect-id").is(collectId).
                    where("sort-type").is(sort).
                    exec(task.wrap(new DataCollectCallback() {
                        @Override
                        public void onResult(XulDataService.Clause clause, int errno, XulDataNode indexNode) {
                            if (checkValid()) {
                                if (indexNode == null) {
                                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[接口返回预告片分集信息为空]");
                                } else {
                                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取预告片分集信息成功]");
                                    previewIndex = indexNode;
                                    // Episode templates show the numeric grid as soon as previews
                                    // exist, so the grid can appear even before the main items
                                    // arrive.
                                    if (previewIndex != null && assetMode == MODE_EPISODE) {
                                        show(NUM_EPISODE_ID);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(XulDataService.Clause clause, int errno) {
                            AppTraceLogger.logPlayerOnError("dalnorix_player_vod", String.valueOf(errno), "获取预告片分集信息接口出错", clause.getMessage());
                            if (checkNetError(getApiCollectInfo())) {
                            }
                        }
                    }));
        }
    }

    /**
     * Fire-and-forget request to count a play. The base callback receives the result.
     */
    public void addPlayCount(String assetId, String plid, String mediaId) {
        mDataService.
                query(TestProvider.DP_MEDIAINFO).
                where("type").is("@video-add-play-count").
                where("collect-id").is(assetId).
                where("index-id").is(mediaId).
                where("playlist-id").is(plid).
                exec(new DataCollectCallback());
    }


    /**
     * Collections only, and not wrapped in the scheduler, so it never holds up onFinish.
     */
    public void getPlayCount(final String collId) {
        if (isCollect()) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", String.format("[开始获取集合播放次数] collId: %s", collId));
            mDataService.
                    query(TestProvider.DP_MEDIAINFO).
                    where("type").is("@video-play-count").
                    where("collect-id").is(collId).
                    exec(new DataCollectCallback() {
                        @Override
                        public void onResult(XulDataService.Clause clause, int errno, XulDataNode dataNode) {
                            if (checkValid()) {
                                if (dataNode == null) {
                                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取集合播放次数返回为空]");
                                } else {
                                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取集合播放次数成功]");
                                    syncPlayCount(dataNode);
                                }
                            }
                        }

                        @Override
                        public void onError(XulDataService.Clause clause, int errno) {
                            AppTraceLogger.logPlayerOnError("dalnorix_player_vod", String.valueOf(errno), "增加播放次数接口出错", clause.getMessage());
                        }
                    });
        }
    }

    /**
     * Both outcomes go on to onHistoryFinish, and a failed read just leaves history null, so the
     * chain always continues while the behavior is valid. Returns true.
     */
    public boolean loadHistory(XulQueryScheduler task, final String playMediaId) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", String.format("[开始获取播放记录信息] playMediaId: %s", playMediaId));
        mDataService.
                query(TestProvider.DP_USER_PRIVATE_DATA).
                where("type").is("@playlist").
                where("media-id").is(playMediaId).
                exec(task.wrap(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errno, XulDataNode playlist) {
                        if (checkValid()) {
                            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取播放记录信息成功]");
                            history = playlist;
                            onHistoryFinish(task);
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errno) {
                        if (checkValid()) {
                            AppTraceLogger.logPlayerOnError("dalnorix_player_vod", String.valueOf(errno), "获取播放记录接口出错", clause.getMessage());
                            history = null;
                            onHistoryFinish(task);
                        }
                    }
                }));
        return true;
    }

    /**
     * setDefaultVideoId must run first because getVideoPage and the two queries below read
     * defaultMediaId. Extras and recommendations are fetched only for a collection with a chosen
     * episode.
     */
    private void onHistoryFinish(XulQueryScheduler task) {
        setDefaultVideoId();
        getVideoPage(task);
        if (isCollect() && !TextUtils.isEmpty(defaultMediaId)) {
            getShortVideo(task, defaultMediaId);
            getVideoRecommend(mgtvMediaId.mainAssetId, defaultMediaId);
        }
    }

    /**
     * 设置当前播放集逻辑:
     * 首先读取传入的分集id.
     * 没有取播放记录.
     * 没有则取后台指定的默认分集.
     */
    private void setDefaultVideoId() {
        if (hasVideo()) {//ｓｕｂ值存在
            defaultMediaId = mgtvMediaId.subAssetId;
        } else if (hasHistory()) {//读播放历史
            // Last child means the entry appended most recently.
            defaultMediaId = history.getLastChild().getAttributeValue("subAssetId");
        } else {
            String defaultPlayId = getDefaultServerPlayId();
            if (!TextUtils.isEmpty(defaultPlayId)) {
                defaultMediaId = defaultPlayId;
                Logger.i(TAG, "getDefaultServerPlayId setDefaultVideoId :" + defaultMediaId);
            }
        }
    }

    /**
     * Rejects the placeholder values "", "0" and "null".
     */
    private boolean isValid(String id) {
        return !TextUtils.isEmpty(id) && !"0".equals(id) && !"null".equals(id);
    }

    /**
     * History counts only when the collection enabled it and at least one entry exists.
     */
    private boolean hasHistory() {
        return history != null && history.getLastChild() != null && enableHistory;
    }

    /**
     * True when the media id names a sub asset that is neither empty, "0" nor the main id itself.
     */
    private boolean hasVideo() {
        return !TextUtils.isEmpty(mgtvMediaId.subAssetId) && !"0".equals(mgtvMediaId.subAssetId) && !mgtvMediaId.mainAssetId.equals(mgtvMediaId.subAssetId);
    }

    /**
     * Records a played item in the local history so syncMassiveSelection can show it as played.
     * Both the main id and the sub id must be present.
     */
    public void addHistory(XulDataNode info) {
        //{ mediaId=vod_collVideo:10008006735;304024356;100, indexName="第7集" ，playUrl=http://., index=7}
        if (info != null) {
            String mediaId = info.getChildNodeValue("mediaId");
            if (!TextUtils.isEmpty(mediaId)) {
                DataModelUtils.MgtvMediaId id = DataModelUtils.parseMgtvMediaId(mediaId);
                if (!TextUtils.isEmpty(id.subAssetId) && !TextUtils.isEmpty(id.mainAssetId)) {
                    // isPlayed keeps an item from being added twice. A collection with no history
                    // yet gets a new playlist node first.
                    if (!isPlayed(mediaId)) {
                        if (history == null) {
                            history = XulDataNode.obtainDataNode("playlist");
                            history.setAttribute("mainAssetId", id.mainAssetId);
                        }
                        XulDataNode sub_index = XulDataNode.obtainDataNode("sub_index");
                        sub_index.setAttribute("subAssetId", id.subAssetId);
                        history.appendChild(sub_index);
                    }
                }
            }
        }
    }

    /**
     * Resets the extras list: it scrolls its slider back to the start, drops the remembered focus,
     * empties the items and hides the component.
     */
    public void hideShortVideo() {
        XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(SHORT_ID);
        if (massive != null) {
            XulArea component = massive.getAsArea().findParentByType("slider");
            if (component != null) {
                XulSliderAreaWrapper mSliderWrapper = XulSliderAreaWrapper.fromXulView(component);
                mSliderWrapper.scrollTo(0, false);
            }
            massive.getAsArea().setDynamicFocus(null);
            massive.clear();
            massive.syncContentView();
            hide(SHORT_ID);
        }
    }

    public void hideRecommendVideo(){
        XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(RECOMMEND_ID);
        if (massive != null) {
            XulArea component = massive.getAsArea().findParentByType("slider");
            if (component != null) {
                XulSliderAreaWrapper mSliderWrapper = XulSliderAreaWrapper.fromXulView(component);
                mSliderWrapper.scrollTo(0, false);
            }
            massive.getAsArea().setDynamicFocus(null);
            massive.clear();
            massive.syncContentView();
            hide(RECOMMEND_ID);
        }
    }

    /**
     * Fetches the extras of subAssetId, ordered by resort. Extras are shown in their own list
     * except for films, whose extras join the poster list in onFinish.
     */
    public void getShortVideo(XulQueryScheduler task, final String subAssetId) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", String.format("[开始获取短片花絮信息] subAssetId: %s", subAssetId));
        if (!TextUtils.isEmpty(subAssetId)) {
            XulDataCallback dataHandler = new DataCollectCallback() {
                @Override
                public void onResult(XulDataService.Clause clause, int errno, XulDataNode indexNode) {
                    if (checkValid()) {
                        if (indexNode != null) {
                            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取短片花絮成功]");
                            XulQuery.XulQueryContext queryContext = XulQuery.compile("playlist", "[type=main]");
                            XulDataNode list = queryContext.select(indexNode);
                            XulDataNode old = videoListHelper.getShortList();
                            if (list != null) {
                                // Skips the rebuild when the stored list has the same size and was
                                // fetched for the same sub id, which avoids resetting scroll and
                                // focus for no change.
                                if (old != null && old.size() == list.size()) {
                                    String oldSubAssetId = old.getAttributeValue("partId");
                                    if (!TextUtils.isEmpty(oldSubAssetId) && oldSubAssetId.equals(subAssetId)) {
                                        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取短片花絮成功 一致]");
                                        return;
                                    }
                                }
                                hideShortVideo();
                                // The partId attribute records which episode the list belongs to,
                                // for the check above on the next fetch.
                                list.setAttribute("partId", subAssetId);
                                videoListHelper.updateShort(list);
                                if (!isFilm()) {
                                    syncShortMedia();
                                }
                            }
                        }else {
                            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取短片花絮返回为空]");
                        }
                    }
                }

                @Override
                public void onError(XulDataService.Clause clause, int errno) {
                    if (checkValid()) {
                        hideShortVideo();
                        AppTraceLogger.logPlayerOnError("dalnorix_player_vod", String.valueOf(errno), "获取短片花絮接口出错", clause.getMessage());
                        checkNetError(getApiCollectInfo());
                    }
                }
            };
            if (null != task)
                dataHandler = task.wrap(dataHandler);

            mDataService.
                    query(TestProvider.DP_MEDIAINFO).
                    where("type").is("@relate-video-list").
                    where("index-id").is(subAssetId).
                    where("sort-type").is(resort).
                    exec(dataHandler);
        }

    }

    /**
     * Sends the recommendations to the exit page when the app was started from outside and is not
     * in window mode.
     */
    private void refreshExitRecommendPage(XulDataNode dataNode) {
        if (AppKiller.wasStartedFromOut() && !isWindowMode()) {
            Logger.i(TAG, "发送消息通知更新退出页面");
            XulMessageCenter.buildMessage().setTag(6291523).setData(dataNode).post();
        }
    }

    /**
     * The result feeds the recommend list and the continuous-play list. syncConPlayView runs on
     * both success and error, so the continuous-play list is rebuilt either way.
     */
    public void getVideoRecommend(final String collectId, String subId) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", String.format("[开始获取集合或者播单推荐影片] collId: %s, subId : %s, fstlvlType: %s", collectId, subId, getMediaCategoryId()));
        XulDataService.QueryClause clause = mDataService.
                query(TestProvider.DP_MEDIAINFO).
                where("type").is("@video-recommend").
                where("fstlvl_type").is(getMediaCategoryId()).
                where("collect-id").is(collectId).
                where("index-id").is(subId);

        clause.exec(new DataCollectCallback() {
            @Override
            public void onResult(XulDataService.Clause clause, int errno, XulDataNode dataNode) {
                if (checkValid()) {
                    XulDataNode oldRecommendNode = recommendInfo;
                    if (dataNode != null) {
                        recommendInfo = dataNode;
                        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取集合推荐影片成功，开始绑定推荐影片]");
                        setRecommendComponentId(dataNode);
                        refreshExitRecommendPage(recommendInfo);

                        // Compares the previous node's partId with the new one. When the size and
                        // partId match, it returns before the list is reset, so scroll and focus
                        // stay.
                        if (oldRecommendNode != null && oldRecommendNode.size() == dataNode.size()) {
                            String oldSubAssetId = oldRecommendNode.getAttributeValue("partId");
                            if (!TextUtils.isEmpty(oldSubAssetId) && oldSubAssetId.equals(recommendInfo.getAttributeValue("partId"))) {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取集合推荐影片成功 一致]");
                                return ;
                            }
                        }
                        hideRecommendVideo();
                        // The fill waits until layout finishes after the hide, so the list is
                        // rebuilt on a laid-out, empty area.
                        getXulRenderContext().scheduleLayoutFinishedTask(new Runnable() {
                            @Override
                            public void run() {
                                syncRecommend(recommendInfo);
                            }
                        });
                        getXulRenderContext().doLayout();
                    }else {
                        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取集合推荐影片返回数据为空]");
                    }
                    syncConPlayView();
                }
            }

            @Override
            public void onError(XulDataService.Clause clause, int errno) {
                if (checkValid()) {
                    AppTraceLogger.logPlayerOnError("dalnorix_player_vod", String.valueOf(errno), "获取集合推荐接口出错", clause.getMessage());
                    syncConPlayView();
                }
            }
        });
    }

    /**
     * Loads the collections in the same series into the series list. Empty results only log.
     */
    private void getVideoSeries() {
        if (!TextUtils.isEmpty(seriesId)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", String.format("[开始获取集合的系列推荐] seriesId: %s", seriesId));
            mDataService.
                    query(TestProvider.DP_MEDIAINFO).
                    where("type").is("@video-info").
                    where("series-id").is(seriesId).
                    exec(new DataCollectCallback() {
                        @Override
                        public void onResult(XulDataService.Clause clause, int errno, XulDataNode seriesNode) {
                            if (seriesNode != null) {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取集合的系列推荐成功，开始绑定系列数据]");
                                syncSeries(seriesNode);
                            }else {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "接口返回集合的系列推荐为空]");
                            }
                        }

                        @Override
                        public void onError(XulDataService.Clause clause, int errno) {
                            AppTraceLogger.logPlayerOnError("dalnorix_player_vod", String.valueOf(errno), "获取集合的系列推荐接口出错", clause.getMessage());
                        }
                    });
        }
    }

    /**
     * Playlist counterpart of getCollInfo. It stores the info, shows the name, starts the playlist
     * recommendations and then continues the chain with loadHistory.
     */
    private void getPlayListInfo(XulQueryScheduler task, final String playListId) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", String.format("[开始获取播单信息] playListId: %s", playListId));
        mDataService.
                query(TestProvider.DP_MEDIAINFO).
                where("type").is("@video-info-mix").
                where("playlist-id").is(playListId).
                exec(task.wrap(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errno, XulDataNode result) {
                        if (checkValid()) {
                            playlistInfo = result;
                            show(PLAYLIST_NAME_ID);
                            if (result == null) {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[接口返回播单信息为空]");
                            } else {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取播单信息成功]");
                                updateTitle(PLAYLIST_NAME_ID, playlistInfo.getChildNodeValue("name"));
                                getPlaylistRecommend(playListId,playlistInfo.getChildNodeValue("fstlvlType"));
                            }
                            if (isWindowMode()) {
                                XulMessageCenter.buildMessage().setTag(6291525).setData(playlistInfo).post();
                            }
                            loadHistory(task, mgtvMediaId.toString());
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errno) {
                        if (checkValid()) {
                            AppTraceLogger.logPlayerOnError("dalnorix_player_vod", String.valueOf(errno), "获取播单信息接口出错", clause.getMessage());
                            if (checkNetError(getApiCollectInfo())) {
                            } else {
                                loadHistory(task, mgtvMediaId.toString());
                            }
                        }
                    }
                }));
    }

    /**
     * Loads the playlist's index page at defaultMediaPage into the poster list. It cancels any
     * running sync first.
     */
    private void getPlayList(XulQueryScheduler task, final String plid) {
        if(task != null) {
            if (videoListSyncOp != null) {
                videoListSyncOp.cancel();
                videoListSyncOp = null;
            }
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", String.format("[开始获取播单选集信息] plid: %s", plid));
            mDataService.
                    query(TestProvider.DP_MEDIAINFO).
                    where("type").is("media-index").
                    where("playlist-id").is(plid).
                    where("page-index").is(defaultMediaPage).
                    where("page-size").is(100).
                    exec(task.wrap(new DataCollectCallback() {
                        @Override
                        public void onResult(XulDataService.Clause clause, int errno, XulDataNode indexNode) {
                            pullDS = (XulPullDataCollection) clause.dataOperation();
                            if (indexNode != null) {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取播单选集信息成功，开始绑定选集信息]");
                                mediaIndex = indexNode;
                                loadPosterMedia(mediaIndex);
                            }else {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取播单选集信息返回数据为空]");
                            }
                        }

                        @Override
                        public void onError(XulDataService.Clause clause, int errno) {
                            AppTraceLogger.logPlayerOnError("dalnorix_player_vod", String.valueOf(errno), "获取播单选集信息接口出错", clause.getMessage());
                            pullDS = (XulPullDataCollection) clause.dataOperation();
                            isVideoListApiError = true;
                            if (checkNetError(getApiCollectInfo())) {

                            }
                        }
                    }));
        }
    }


    /**
     * Unlike getVideoRecommend, this has no same-result check, so every result rebuilds the list.
     */
    private void getPlaylistRecommend(final String plid,String fstlvlType) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", String.format("[开始获取播单推荐] plid: %s, fstlvlType: %s", plid,fstlvlType));
        mDataService.
                query(TestProvider.DP_MEDIAINFO).
                where("type").is("@video-recommend").
                where("playlist-id").is(plid).
                where("fstlvl_type").is(fstlvlType).
                exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errno, XulDataNode indexNode) {
                        if (checkValid()) {
                            if (indexNode != null) {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取播单推荐成功，开始绑定推荐数据]");
                                recommendInfo = indexNode;
                                setRecommendComponentId(indexNode);
                                refreshExitRecommendPage(recommendInfo);
                                getXulRenderContext().scheduleLayoutFinishedTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        syncRecommend(recommendInfo);
                                    }
                                });
                                getXulRenderContext().doLayout();
                            }else {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[获取播单推荐返回数据为空]");
                            }
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errno) {
                        if (checkValid()) {
                            AppTraceLogger.logPlayerOnError("dalnorix_player_vod", String.valueOf(errno), "获取播单推荐接口出错", clause.getMessage());
                        }
                    }
                });
    }

    /**
     * Reads the template and options from the collection. A missing showMode gives MODE_PROGRAM,
     * and values above MODE_COMMON are mapped to it as well.
     */
    private void initCollInfo(XulDataNode item) {
        collInfo = item;
        int mode = XulUtils.tryParseInt(getIndexMode(collInfo), MODE_PROGRAM);
        if (mode > MODE_COMMON) {//未知模板按节目模板处理
            mode = MODE_PROGRAM;
        }
        assetMode = mode;
        seriesId = getSeriesId(collInfo);
        subtitleType = getSubtitleType(collInfo);
        enableHistory = enableHistory(collInfo);
        relateRecomNode = getRelatePlayNode();

        // Only common templates take their order from the collection. The others keep "asc".
        if (assetMode == MODE_COMMON) {
            sort = getCollSortType(collInfo);
            resort = getShortSortType(collInfo);
        }

        Logger.i(TAG, "initCollInfo assetMode:" + assetMode + ", seriesId:" + seriesId + ",subtitleType:" + subtitleType + ",enableHistory: " + enableHistory + ",relateRecomNode" + relateRecomNode
                + ", sort:" + sort + ", resort:" + resort);
    }



    /**
     * Adds the update text to the collection's tags before binding media_detail_info. Text that
     * contains "更新至" is split into a title and a value.
     */
    protected void syncMediaInfo(XulDataNode info) {
        if (info == null) return;
        XulDataNode mainData = info.getFirstChild();
        if (mainData != null) {
            XulDataNode tags = mainData.getChildNode("tags");
            if (tags != null) {
                String updateInfo = getUpdateText(info.getFirstChild());
                if (!TextUtils.isEmpty(updateInfo) && updateInfo.contains("更新至")) {
                    // substring(3) drops the three-character "更新至" prefix, so "更新至12集" leaves
                    // "12集".
                    DataModelUtils.addNotEmptyTag(tags, null, "updateDescDate", updateInfo.substring(3));
                    DataModelUtils.addNotEmptyTag(tags, null, "updateDescTitle", "更新至：");
                } else {
                    DataModelUtils.addNotEmptyTag(tags, null, "updateDescDate", updateInfo);
                }
                DataModelUtils.addNotEmptyTag(tags, null, "updateDesc", updateInfo);
            }
            if (getXulRenderContext() != null) {
                getXulRenderContext().refreshBinding("media_detail_info", info);
                show(MEDIA_DETAIL_INFO_ID);
                if (isWindowMode()) {
                    XulMessageCenter.buildMessage().setTag(6291525).setData(info).post();
                }
            }
        }
    }

    /**
     * Shows the play count only when it is neither empty nor "0". The value is rewritten in place
     * with a "次" suffix, then every play_text view is shown.
     */
    private void syncPlayCount(XulDataNode dataNode) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[开始绑定播放次数]");
        if (dataNode != null) {
            XulDataNode node = dataNode.getChildNode("time");
            if (node != null) {
                String playCount = node.getValue();
                if (!TextUtils.isEmpty(playCount) && !"0".equals(playCount)) {
                    node.setValue(playCount + "次");
                    XulRenderContext rc = getXulRenderContext();
                    if (rc != null) {
                        Logger.i(TAG, "syncPlayCount:" + playCount);
                        rc.refreshBinding("playCount", dataNode);
                        XulArrayList<XulView> timeViews = rc.findItemsByClass("play_text");
                        if (timeViews != null) {
                            for (XulView view : timeViews) {
                                view.setStyle("display", "block");
                                view.resetRender();
                            }
                        }
                    } else {
                        Logger.e(TAG, "syncPlayCount renderContext null, debug this !!!");
                    }
                    if (isWindowMode()) {
                        XulMessageCenter.buildMessage().setTag(6291526).setData(dataNode).post();
                    }
                    playCountNode = dataNode;
                }
            }
        }
    }

    /**
     * Clears the poster list and sizes it from the index total. For "desc" sort no sync starts
     * here; onFinish starts it after adding the previews.
     */
    private void loadPosterMedia(XulDataNode indexNode) {
        XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(POSTER_EPISODE_ID);
        if (massive != null) {
            massive.clear();
            videoSize = getVideoSize(indexNode);
            if (videoSize > 0) {
                show(POSTER_EPISODE_ID);
            }
            boolean isDescUi = false;
            if ("desc".equals(sort)) {
                isDescUi = true;
            } else {
                videoListSyncOp = XulVodMassiveHelper.syncPosterEpisodeContent(pageBehavior, mediaSyncHelper, massive.getAsArea(), pullDS, indexNode, defaultMediaPage, prefetchSize, isDescUi);
            }
        }
    }

    /**
     * Counts grid pages and starts the numeric sync. For example, videoSize 45 with PAGE_SIZE 20
     * gives ceil(2.25), which is 3 pages.
     */
    private void loadNumMedia(XulDataNode indexNode) {
        XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(NUM_EPISODE_ID);
        if (massive != null) {
            massive.clear();
            videoSize = getVideoSize(indexNode);
            if (videoSize > 0) {
                show(NUM_EPISODE_ID);
            }
            numEpisodePageNum = (int) Math.ceil((float) videoSize / PAGE_SIZE);
            videoListSyncOp = XulVodMassiveHelper.syncNumEpisodeContent(pageBehavior, mediaSyncHelper, massive.getAsArea(), getXulRenderContext().findItemById(NUM_EPISODE_TAB_ID), pullDS, indexNode, defaultMediaPage, prefetchSize, PAGE_SIZE);
        }
    }

    /**
     * Builds one 20-slot grid page from the main items and pads it with previews. Slots not loaded
     * yet get an item that carries only itemIndex, so getCurPageIndex still finds the page.
     */
    private void syncNumberEpisode(int pageIndex) {
        int start = pageIndex * PAGE_SIZE;
        HashMap<Integer, XulDataNode> mainList = videoListHelper.getMainList();
        dataNodeList.clear();

        for (int i = 0; i < PAGE_SIZE; i++) {
            int itemIndex = start + i;
            if (itemIndex > videoSize - 1) {
                break;
            } else {
                XulDataNode item = mainList.get(itemIndex);
                if (item == null) {
                    item = XulDataNode.obtainDataNode("item");
                    item.appendChild("itemIndex", String.valueOf(itemIndex));
                }
                dataNodeList.add(item);
            }
        }
        int size = dataNodeList.size();
        // 正片不足一页时补充预告片
        if (size < PAGE_SIZE) {
            XulDataNode previewLists = videoListHelper.getPreviewList();
            if (previewLists != null && previewLists.size() > 0) {
                XulDataNode item = previewLists.getFirstChild();
                int previewStart = start + size;
                int previewEnd = start + PAGE_SIZE - 1;
                while(item != null) {
                    if (dataNodeList.size() <= PAGE_SIZE) {
                        int itemIndex = XulUtils.tryParseInt(item.getChildNodeValue("itemIndex"));
                        if (itemIndex >= previewStart && itemIndex <= previewEnd) {
                            dataNodeList.add(item);
                        }
                    }else {
                        break;
                    }
                    item = item.getNext();
                }
            }
        }
        // The grid is hidden only when there are no main items and no previews.
        if (dataNodeList.size() == 0 && videoSize == 0) {
            XulDataNode previewLists = videoListHelper.getPreviewList();
            if (previewLists == null || previewLists.size() == 0)
                hide(NUM_EPISODE_ID);
        } else {
            if (!num_episode_flag) {
                moduleSerialNumber = moduleSerialNumber + NUM_EPISODE_NUMBER + ",";
                num_episode_flag = !num_episode_flag;
            }
            show(NUM_EPISODE_ID);
            final XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(NUM_EPISODE_ID);
            if (massive != null) {
                final XulArea massiveArea = massive.getAsArea();
                XulRenderContext rc = massiveArea.getRender().getRenderContext();
                if (rc != null) {
                    // Replaces the items from slot 0. setNumItemDisplay then hides cells beyond
                    // the new page's length, and dynamic focus is cleared so focus does not return
                    // to a cell from the old page.
                    massive.updateItems(0, dataNodeList);
                    massive.syncContentView();
                    setNumItemDisplay(massiveArea);
                    massive.getAsArea().setDynamicFocus(null);
                    ((XulArea) getXulRenderContext().findItemById(NUM_EPISODE_ID)).setDynamicFocus(null);
                    // The playing mark is applied after layout, once the new item views exist.
                    rc.scheduleLayoutFinishedTask(new Runnable() {
                        @Override
                        public void run() {
                            String playMediaId = playMediaNode == null ? "" : playMediaNode.getChildNodeValue("id");
                            syncItemSelection(massive.getAsArea(), playMediaId, false);
                        }
                    });
                    rc.doLayout();
                    Logger.i(TAG, "syncNumberEpisode..." + dataNodeList.size() + ",index:" + pageIndex);
                }
            }
        }
    }

    /**
     * Reads "total" from the index node and clamps negative or unparsable values to 0.
     */
    private int getVideoSize(XulDataNode indexNode) {
        if (indexNode == null) return 0;
        int size = 0;
        String count_num = indexNode.getChildNodeValue("total");
        Logger.i(TAG, "getVideoSize..." + count_num);
        size = XulUtils.tryParseInt(count_num);
        size = size < 0 ? 0 : size;
        Logger.i(TAG, "getVideoSize parseInt..." + size);
        GeneralUtils.printXulDataNode(indexNode);
        return size;
    }

    /**
     * Decorates the previews and numbers them after the main items, so a preview never shares an
     * itemIndex with one. With videoSize 45 the first preview gets 45, the next 46.
     */
    private void syncPreviewData(){
        XulQuery.XulQueryContext queryContext = XulQuery.compile("playlist", "[type=main]");
        XulDataNode previewList = queryContext.select(previewIndex);
        if (previewList != null) {
            XulDataNode item = previewList.getFirstChild();
            int index = 0;
            while (item != null) {
                item.appendChild("updateDesc", getUpdateDesc(item));
                item.appendChild("updateDisplay", "true");
                item.appendChild("indexName", getIndexName(item));
                item.appendChild("cornerImage", getIndexCornerImage(item, assetMode == MODE_EPISODE));
                item.appendChild("itemIndex", String.valueOf(videoSize + index));
                item = item.getNext();
                index++;
            }
        }
        if (videoListHelper != null)
            videoListHelper.updatePreview(previewList);

    }

    /**
     * Appends every preview to the poster list after the items already in it.
     */
    private void syncPreviewIndex() {
        final XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(POSTER_EPISODE_ID);
        if (massive != null) {
            XulDataNode previewList = videoListHelper.getPreviewList();
            if (previewList != null) {
                XulDataNode item = previewList.getFirstChild();
                while (item != null) {
                    massive.addItem(item);
                    item = item.getNext();
                }
            }
            massive.syncContentView();
            if (massive.itemNum() > 0) {
                // A playlist reports VOD_PLAY_LIST_NUMBER and other media report
                // POSTER_EPISODE_NUMBER, each at most once.
                if (mgtvMediaId != null && isPlaylist() && !vod_play_list_flag) {
                    moduleSerialNumber = moduleSerialNumber + VOD_PLAY_LIST_NUMBER + ",";
                    vod_play_list_flag = !vod_play_list_flag;
                } else if (!poster_episode_flag) {
                    moduleSerialNumber = moduleSerialNumber + POSTER_EPISODE_NUMBER + ",";
                    poster_episode_flag = !poster_episode_flag;
                }
                show(POSTER_EPISODE_ID);
            }
            Logger.i(TAG, "syncPreviewIndex..." + massive.itemNum());
        }
    }

    /**
     * After layout, program lists that are playing an extra, and common lists in "asc" order,
     * scroll to the last item and make it the default focus.
     */
    private void initVisibleArea() {
        final XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(POSTER_EPISODE_ID);
        if (massive != null) {
            XulRenderContext rc = massive.getAsArea().getRender().getRenderContext();
            rc.scheduleLayoutFinishedTask(new Runnable() {
                @Override
                public void run() {
                    //需要时滚动到最后一项并设为默认焦点
                    if (isShowLastPage()) {
                        XulArea slider = massive.getAsArea().findParentByType("slider");
                        massive.makeChildVisible(slider, massive.itemNum() - 1, false, new Runnable() {
                            @Override
                            public void run() {
                                massive.getAsArea().setDynamicFocus(massive.getItemView(massive.itemNum() - 1));
                                Logger.i(TAG, "initVisibleArea" + massive.itemNum());
                            }
                        });
                    }
                }
            });
            rc.doLayout();
        }
    }


    /**
     * True for a program template playing an extra, or a common template in "asc" order.
     */
    private boolean isShowLastPage() {
        return (isShort() && (assetMode == MODE_PROGRAM)) || "asc".equals(sort) && assetMode == MODE_COMMON;
    }


    /**
     * Puts the related-play item, if any, at the end of the poster list.
     */
    private void syncRelateRecom() {
        XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(POSTER_EPISODE_ID);
        if (massive != null) {
            if (relateRecomNode != null)
                massive.addItem(relateRecomNode);
            massive.syncContentView();
            if (massive.itemNum() > 0) {
                if (mgtvMediaId != null && isPlaylist() && !vod_play_list_flag) {
                    moduleSerialNumber = moduleSerialNumber + VOD_PLAY_LIST_NUMBER + ",";
                    vod_play_list_flag = !vod_play_list_flag;
                } else if (!poster_episode_flag) {
                    moduleSerialNumber = moduleSerialNumber + POSTER_EPISODE_NUMBER + ",";
                    poster_episode_flag = !poster_episode_flag;
                }
                show(POSTER_EPISODE_ID);
            }
        }
    }

    /**
     * Rebuilds the recommend list from the start: items cleared, focus dropped, slider scrolled to
     * 0. The filter then adds display fields to each item as it is appended.
     */
    private void syncRecommend(XulDataNode data) {
        if (data != null) {
            final XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(RECOMMEND_ID);
            if (massive != null) {
                massive.clear();
                massive.getAsArea().setDynamicFocus(null);
                ((XulArea) getXulRenderContext().findItemById(RECOMMEND_ID)).setDynamicFocus(null);
                XulArea slider = massive.getAsArea().findParentByType("slider");
                if (slider != null) {
                    XulSliderAreaWrapper mSliderWrapper = XulSliderAreaWrapper.fromXulView(slider);
                    mSliderWrapper.scrollTo(0, false);
                }
                xulAppendData(data, massive, new XulDataNodeFilter() {
                    @Override
                    protected boolean filter(XulDataNode data) {
                        if (data != null) {
                            String mediaId = data.getChildNodeValue("id");
                            DataModelUtils.MgtvMediaId id = DataModelUtils.parseMgtvMediaId(mediaId);
                            String count = getTotalNum(data);
                            // The count badge shows only for playlist items whose total number is
                            // above 0.
                            if(XulUtils.tryParseInt(count) > 0 && "vod_playList".equals(id.mainAssetType)){
                                data.appendChild("count", count);
                                data.appendChild("count_show", "true");
                            }else{
                                data.appendChild("count_show", "false");
                            }
                            data.appendChild("updateDisplay", "false");
                        }
                        return false;
                    }
                });
                if (massive.itemNum() > 0) {
                    Logger.i(TAG, "RECOMMEND_NUMBER=" + RECOMMEND_NUMBER);
                    if (!recommend_flag) {
                        moduleSerialNumber = moduleSerialNumber + RECOMMEND_NUMBER + ",";
                        recommend_flag = !recommend_flag;
                    }
                    updateTitle(RECOMMEND_ID, "看了还会看");
                    show(RECOMMEND_ID);
                }
                Logger.i(TAG, "syncRecommend size: " + massive.itemNum());
                if (isWindowMode()) {
                    XulMessageCenter.buildMessage().setTag(6291524).setData(data).post();
                }
            }
        }
    }

    /**
     * Fills the series list with items badged by getMediaCornerImage and with count and update
     * text hidden.
     */
    private void syncSeries(XulDataNode data) {
        if (data != null) {
            XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(SERIES_ID);
            if (massive != null) {
                massive.clear();
                xulAppendData(data, massive, new XulDataNodeFilter() {
                    @Override
                    protected boolean filter(XulDataNode data) {
                        if (data != null) {
                            data.appendChild("cornerImage", getMediaCornerImage(data));
                            data.appendChild("count_show", "false");
                            data.appendChild("updateDisplay", "false");
                        }
                        return false;
                    }
                });
                if (massive.itemNum() > 0) {
                    if (!series_flag) {
                        moduleSerialNumber = moduleSerialNumber + SERIES_NUMBER + ",";
                        series_flag = !series_flag;
                    }
                    updateTitle(SERIES_ID, "系列");
                    show(SERIES_ID);
                }
                Logger.i(TAG, "syncSeries: " + massive.itemNum());
            }
        }
    }

    /**
     * Films add their extras to the poster list. Other templates rebuild the separate extras list,
     * show or hide it, and mark the playing item after layout.
     */
    private void syncShortMedia() {
        if (isFilm()) {
            final XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(POSTER_EPISODE_ID);
            if (massive != null) {
                XulDataNode shortList = videoListHelper.getShortList();
                if (shortList != null) {
                    XulDataNode item = shortList.getFirstChild();
                    while (item != null) {
                        String duration = item.getChildNodeValue("duration");
                        if (!TextUtils.isEmpty(duration)) {
                            // Duration in seconds is formatted by DateTools.secondsToHHMMSS for
                            // the subtitle.
                            item.appendChild("updateDesc", DateTools.secondsToHHMMSS(XulUtils.tryParseInt(duration)));
                        }
                        item.appendChild("cornerImage", getIndexCornerImage(item, false));
                        item.appendChild("indexName", getIndexName(item));
                        massive.addItem(item);
                        item = item.getNext();
                    }
                    massive.syncContentView();
                }
            }
        } else {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_player_vod", "[开始同步周边视频信息]");
            final XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(SHORT_ID);
            if (massive != null) {
                massive.clear();
                massive.getAsArea().setDynamicFocus(null);
                ((XulArea) getXulRenderContext().findItemById(SHORT_ID)).setDynamicFocus(null);
                XulArea slider = massive.getAsArea().findParentByType("slider");
                if (slider != null) {
                    XulSliderAreaWrapper mSliderWrapper = XulSliderAreaWrapper.fromXulView(slider);
                    mSliderWrapper.scrollTo(0, false);
                }
                XulDataNode shortList = videoListHelper.getShortList();
                if (shortList != null) {
                    XulDataNode item = shortList.getFirstChild();
                    while (item != null) {
                        String duration = item.getChildNodeValue("duration");
                        if (!TextUtils.isEmpty(duration)) {
                            item.appendChild("updateDesc", DateTools.secondsToHHMMSS(XulUtils.tryParseInt(duration)));
                        }
                        item.appendChild("cornerImage", getIndexCornerImage(item, false));
                        item.appendChild("indexName", getIndexName(item));
                        massive.addItem(item);
                        item = item.getNext();
                    }
                    massive.syncContentView();
                    if (massive.itemNum() > 0) {
                        updateTitle(SHORT_ID, "花絮片段");
                        if (!short_flag) {
                            moduleSerialNumber = moduleSerialNumber + SHORT_NUMBER + ",";
                            short_flag = !short_flag;
                        }
                        show(SHORT_ID);
                    } else {
                        hide(SHORT_ID);
                    }
                    XulRenderContext renderContext = massive.getAsArea().getRender().getRenderContext();
                    renderContext.scheduleLayoutFinishedTask(new Runnable() {
                        @Override
                        public void run() {
                            // Focus follows the playing item only when the detail page is visible.
                            syncSelection(isDetailPageShow());
                        }
                    });
                    renderContext.doLayout();
                }
            }
        }

    }

    /**
     * Derives the shown grid page from the first item's itemIndex. An itemIndex of 40 gives page
     * 2. It returns -1 when the grid is empty or that item has no index.
     */
    private int getCurPageIndex() {
        int pageIndex = -1;
        XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(NUM_EPISODE_ID);
        if (massive != null) {
            if (massive.getItem(0) != null) {
                int curFirstIndex = XulUtils.tryParseInt(massive.getItem(0).getChildNodeValue("itemIndex"), -1);
                if (curFirstIndex >= 0) {
                    pageIndex = curFirstIndex / PAGE_SIZE;
                }
            }
        }
        return pageIndex;
    }

    /**
     * Adds one shared placeholder per preview until the grid holds 20 items. With 15 items and 8
     * previews, 5 placeholders are added.
     */
    private void addPreviewView() {
        XulDataNode previewList = videoListHelper.getPreviewList();
        int size = 0;
        if (previewList != null && previewList.size() > 0) {
            size = previewList.size();
        }

        final XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(NUM_EPISODE_ID);
        if (massive != null) {
            int itemNum = massive.itemNum();
            if (itemNum < PAGE_SIZE) {
                XulDataNode node = XulDataNode.obtainDataNode("item");
                Logger.i(TAG, "itemNum:" + itemNum + ", size: " + size);
                for (int i = 0; i < size && massive.itemNum() < PAGE_SIZE; i++) {
                    massive.addItem(node);
                }
                massive.syncContentView();
            }
        }
    }

    /**
     * Returns early when the page is already shown. Otherwise it rebuilds the grid, then the tab
     * highlight and the arrows, which read the new page through getCurPageIndex.
     */
    private void switchNumEpisode(int pageIndex) {
        int curPageIndex = getCurPageIndex();
        if (pageIndex == curPageIndex) {
            Logger.e(TAG, "剧集已经显示:" + pageIndex);
            return;
        }
        syncNumberEpisode(pageIndex);
        syncNumTabSelection();
        syncIndicator();
    }


    /**
     * Hides the cells at positions past dataNodeList and shows the others, so a short last page
     * leaves no stale cells.
     */
    private void setNumItemDisplay(final XulArea massiveArea) {
        if (massiveArea != null) {
            XulArrayList<XulView> items = massiveArea.findItemsByClass("digital_episode_item");
            if (items != null) {
                Logger.i(TAG, "setNumItemDisplay..." + dataNodeList.size() + ",list:" + items.size());
                int i = 0;
                for (XulView view : items) {
                    if (i >= dataNodeList.size()) {
                        view.setStyle("display", "none");
                        view.resetRender();
                    } else {
                        view.setStyle("display", "block");
                        view.resetRender();
                    }
                    i++;
                }
            }
        }
    }

    /**
     * With 3 pages, page 0 hides the left arrow, page 2 hides the right arrow, and page 1 shows
     * both.
     */
    private void syncIndicator() {
        if (numEpisodePageNum >= 2) {
            XulView rightIndicator = getXulRenderContext().findItemById(NUM_EPISODE_TAB_INDICATOR_RIGHT);
            XulView leftIndicator = getXulRenderContext().findItemById(NUM_EPISODE_TAB_INDICATOR_LEFT);
            if (rightIndicator != null && leftIndicator != null) {
                int curPageIndex = getCurPageIndex();
                if (curPageIndex == numEpisodePageNum - 1) {
                    rightIndicator.setStyle("display", "none");
                    rightIndicator.resetRender();
                } else {
                    rightIndicator.setStyle("display", "block");
                    rightIndicator.resetRender();
                }

                if (curPageIndex == 0) {
                    leftIndicator.setStyle("display", "none");
                    leftIndicator.resetRender();
                } else {
                    leftIndicator.setStyle("display", "block");
                    leftIndicator.resetRender();
                }
            }
        }
    }

    /**
     * Builds a new report node on each call. cma drops the trailing comma from moduleSerialNumber,
     * so "1,8," becomes "1,8".
     */
    public XulDataNode getReportMediaDataNode() {
        reportMediaDataNode = XulDataNode.obtainDataNode("report_data");
        reportMediaDataNode.setAttribute("ctl", String.valueOf(assetMode));
        reportMediaDataNode.setAttribute("pt", ReportModelUtil.getPlayPageType(mgtvMediaId != null ? mgtvMediaId.mainAssetType : ""));
        reportMediaDataNode.setAttribute("bsid", seriesId);
        String cma = !TextUtils.isEmpty(moduleSerialNumber) ? moduleSerialNumber.substring(0, moduleSerialNumber.length() - 1) : "";
        reportMediaDataNode.setAttribute("cma", cma);
        return reportMediaDataNode;
    }


    /**
     * Builds one tab per 20 items, counting the previews, and only when there are at least two
     * pages. With 45 mains and 3 previews there are 48 items, giving the tabs 1 - 20, 21 - 40 and
     * 41 - 48.
     */
    private void syncNumIndexTab() {
        XulDataNode previewNode = videoListHelper.getPreviewList();
        int size = videoSize;
        if (previewNode != null && previewNode.size() > 0) {
            size += previewNode.size();
        }
        numEpisodePageNum = (int) Math.ceil((float) size / PAGE_SIZE);

        XulDataNode tabNodes = XulDataNode.obtainDataNode("tabs");
        for (int i = 0; i < numEpisodePageNum && numEpisodePageNum > 1; i++) {
            int start = PAGE_SIZE * i + 1;
            int end = Math.min((i + 1) * PAGE_SIZE, size);
            XulDataNode item = tabNodes.appendChild("item");
            // A last page with a single item gets one number: a total of 41 gives the tab "41集".
            if (start < end) {
                item.appendChild("desc", getIndexByIdx(start) + " - " + getIndexByIdx(end) + "集");
            } else {
                item.appendChild("desc", getIndexByIdx(start) + "集");
            }
            item.setAttribute("itemType", "common");
            item.appendChild("index", String.valueOf(i));
        }
        // The related-play item is added as a tab with the small badge. With a single page, the
        // tab row gets padding, and the method returns early, without binding, when no tab view
        // exists.
        if (relateRecomNode != null) {
            XulDataNode recom = relateRecomNode.makeClone();
            XulDataNode imageNode = recom.getChildNode("cornerImage");
            if(imageNode != null){
                imageNode.setValue("file:///.assets/detail_page/recom_small.png");
            }
            recom.setAttribute("itemType", "recom");
            tabNodes.appendChild(recom);
            if(numEpisodePageNum < 2){
                XulArea tab = (XulArea) getXulRenderContext().findItemById(NUM_EPISODE_TAB_ID);
                if(tab == null){
                    return ;
                }
                tab.setStyle("padding", "14,20,0,10");
                tab.resetRender();
            }
        }
        getXulRenderContext().refreshBinding("media_index_tab", tabNodes);
        Logger.i(TAG, "syncNumIndexTab size:" + tabNodes.size() + ",numEpisodePageNum:" + numEpisodePageNum);
    }

    /**
     * Maps a one-based position to the episode's "index" value. Positions whose node is not
     * loaded, or that belong to previews, keep their position number.
     */
    private int getIndexByIdx(int itemIndex) {
        HashMap<Integer, XulDataNode> mainList = videoListHelper.getMainList();
        if (mainList == null || mainList.size() == 0) {
            return itemIndex;
        }
        XulDataNode dataNode = mainList.get(itemIndex - 1);
        if (dataNode != null) {
            itemIndex = XulUtils.tryParseInt(dataNode.getChildNodeValue("index"), itemIndex);
        }
        return itemIndex;
    }

    /**
     * Substring match, so a list item's full id matches when it contains the given sub id.
     */
    public static boolean isSame(String playMediaId, String indexId) {
        return !TextUtils.isEmpty(playMediaId) && !TextUtils.isEmpty(indexId) && playMediaId.contains(indexId);
    }

    /**
     * Played means some history subAssetId appears inside the given id. Null history or an empty
     * id gives false.
     */
    private boolean isPlayed(String playMediaId) {
        if (history == null || TextUtils.isEmpty(playMediaId) || "null".equals(playMediaId)) {
            return false;
        }
        XulDataNode item = history.getFirstChild();
        while (item != null) {
            String subAssetId = item.getAttributeValue("subAssetId");
            if (playMediaId.contains(subAssetId)) {
                return true;
            }
            item = item.getNext();
        }
        return false;
    }

    /**
     * Checks the list that holds the playing item: playlist name, then film poster list, extras
     * list, numeric grid, and poster list otherwise.
     */
    public boolean isFocusOnEpisode() {
        if (mgtvMediaId == null || playMediaNode == null) return false;
        if (isPlaylist()) {
            XulArea playlist = (XulArea) getXulRenderContext().findItemById(PLAYLIST_NAME_ID);
            return playlist != null && playlist.hasFocus();
        }
        if (isFilm()) {
            XulArea poster = (XulArea) getXulRenderContext().findItemById(POSTER_EPISODE_ID);
            return poster != null && poster.hasFocus();
        }
        if (isShort()) {
            XulArea component = (XulArea) getXulRenderContext().findItemById(SHORT_ID);
            return component != null && component.hasFocus();
        }
        if (assetMode == MODE_EPISODE) {
            XulArea num = (XulArea) getXulRenderContext().findItemById(NUM_EPISODE_ID);
            return num != null && num.hasFocus();
        }
        XulArea poster = (XulArea) getXulRenderContext().findItemById(POSTER_EPISODE_ID);
        return poster != null && poster.hasFocus();
    }

    /**
     * Picks the list that holds the playing item, optionally scrolls the page to it, and for
     * numeric templates switches to its grid page. It then finds the item, scrolls it into view
     * and sets it as the remembered focus.
     */
    public void makeEpisodeVisible(boolean isAlignVertical, boolean focus) {
        if (playMediaNode == null) return;
        XulMassiveAreaWrapper massive;
        boolean isNumMode = false;
        if (isShort()) {
            if (isFilm()) {
                massive = getXulMassiveAreaWrapper(POSTER_EPISODE_ID);
            } else {
                massive = getXulMassiveAreaWrapper(SHORT_ID);
            }
        } else {
            if (assetMode == MODE_EPISODE) {
                massive = getXulMassiveAreaWrapper(NUM_EPISODE_ID);
                isNumMode = true;
            } else {
                massive = getXulMassiveAreaWrapper(POSTER_EPISODE_ID);
            }
        }
        if (isPlaylist()) massive = getXulMassiveAreaWrapper(POSTER_EPISODE_ID);
        if (isAlignVertical) {
            XulArea component = massive.getAsArea().findParentByType("component");
            makeVerticalVisible(component);
        }

        if (isNumMode) {
            // itemIndex 45 is on grid page 45 / 20, which is page 2. The page must be in the grid
            // before the item below can be found.
            int itemIndex = XulUtils.tryParseInt(playMediaNode.getChildNodeValue("itemIndex"), -1);
            int pageIndex = itemIndex / PAGE_SIZE;
            switchNumEpisode(pageIndex);
        }
        final int itemNum = massive.itemNum();
        if (itemNum == 0) return;
        // Linear scan with substring matching. Only the first match is used.
        for (int i = 0; i < itemNum; i++) {
            XulDataNode node = massive.getItem(i);
            if (node != null) {
                String id = node.getChildNodeValue("id");
                if (isSame(id, playMediaNode.getChildNodeValue("id"))) {
                    final int selectedItem = i;
                    final XulArea massive_list = massive.getAsArea();
                    final XulMassiveAreaWrapper finalMassive = massive;
                    XulArea component = massive_list.findParentByType("slider");
                    massive.makeChildVisible(component, selectedItem, false, new Runnable() {
                        @Override
                        public void run() {
                            XulArea component = massive_list.findParentByType("component");
                            if (component != null) {
                                component.setDynamicFocus(finalMassive.getItemView(selectedItem));
                            }
                            syncSelection(focus);
                        }
                    });
                    return;
                }
            }
        }
    }

    /**
     * Scrolls the page to the extras list only when its component is visible.
     */
    public void makeShortVisible() {
        XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(SHORT_ID);
        XulArea component = massive.getAsArea().findParentByType("component");
        if (component != null && component.isVisible()) {
            makeVerticalVisible(component);
        }
    }

    /**
     * Highlights the tab whose "index" equals the shown page and scrolls it into view, and removes
     * the highlight from all others. Tabs of type "recom" are never highlighted.
     */
    private void syncNumTabSelection() {
        if (numEpisodePageNum >= 2) {
            int index = getCurPageIndex();
            Logger.i(TAG, "syncNumTabSelection: " + index);
            XulArea component = (XulArea) getXulRenderContext().findItemById(NUM_EPISODE_TAB_ID);
            if (component != null) {
                XulSliderAreaWrapper mSliderWrapper = XulSliderAreaWrapper.fromXulView(component);
                XulRenderContext rc = component.getRender().getRenderContext();
                XulArrayList<XulView> items = rc.findItemsByClass("episode_tab");
                if (items == null || items.size() == 0) {
                    return;
                }
                for (XulView item : items) {
                    XulView parentView = item.getParent();
                    if (parentView != null && parentView.getBindingData() != null && parentView.getBindingData().get(0) != null) {
                        int tabIndex = XulUtils.tryParseInt(parentView.getBindingData().get(0).getChildNodeValue("index"));
                        String itemType = parentView.getBindingData().get(0).getChildNodeValue("type");
                        if (tabIndex == index) {
                            if (!"recom".equals(itemType)) {
                                if (item.addClass("episode_tab_checked")) {
                                    item.resetRender();
                                }
                                component.setDynamicFocus(item);
                                mSliderWrapper.makeChildVisible(item, false);
                            }
                        } else {
                            if (item.removeClass("episode_tab_checked")) {
                                item.resetRender();
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * With no media id it counts as single mode.
     */
    private boolean isSingleMode() {
        return mgtvMediaId == null ? true : mgtvMediaId.mainAssetType.equals("vod_singleVideo");
    }

    /**
     * Updates the playing and played marks in the list that holds the current item. Single videos
     * have no list and return early.
     */
    public void syncSelection(boolean focus) {
        XulMassiveAreaWrapper massive = null;
        if (playMediaNode == null || isSingleMode()) return;
        long time = XulUtils.timestamp();
        if (!isShort()) {
            if (assetMode == MODE_EPISODE) {
                massive = getXulMassiveAreaWrapper(NUM_EPISODE_ID);
            } else {
                massive = getXulMassiveAreaWrapper(POSTER_EPISODE_ID);
            }
        } else {
            if (isFilm()) {//电影花絮
                massive = getXulMassiveAreaWrapper(POSTER_EPISODE_ID);
            } else {
                massive = getXulMassiveAreaWrapper(SHORT_ID);
            }
        }
        if (isPlaylist()) massive = getXulMassiveAreaWrapper(POSTER_EPISODE_ID);
        if (massive != null) {
            syncItemSelection(massive.getAsArea(), playMediaNode.getChildNodeValue("id"), focus);
        }
        Logger.i(TAG, "syncSelection：" + (XulUtils.timestamp() - time) + "," + focus);
    }


    public void shortMassiveUpdate() {
        if (playMediaNode != null) {
            XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(SHORT_ID);
            if (massive != null) {
                syncItemSelection(massive.getAsArea(), playMediaNode.getChildNodeValue("id"), false);
            }
            Logger.i(TAG, "shortMassiveUpdate...");
        }
    }


    /**
     * Applies the playing and played styles to every view in the list and then lets the filter act
     * on each one. The parent's id tells the numeric grid from a poster list.
     */
    public void syncMassiveSelection(XulArea massiveView, final String playMediaId, final SyncMassiveSelectionFilter filter) {
        if (massiveView == null || massiveView.getParent() == null) {
            return;
        }
        boolean isNumStyle = NUM_EPISODE_ID.equals(massiveView.getParent().getId());
        final String playingClassName = isNumStyle ? NUM_PLAYING : POSTER_PLAYING_FONT;
        final String playedClassName = isNumStyle ? NUM_PLAYED : POSTER_PLAYED;
        String assetId = DataModelUtils.parseMgtvMediaId(playMediaId).subAssetId;

        massiveView.eachView(new XulArea.XulViewIterator() {
            @Override
            public boolean onXulView(int pos, XulView view) {
                XulDataNode data = view.getBindingData().get(0);
                String id = "";
                if (data != null) {
                    id = data.getChildNodeValue("id");
                }
                XulView fontView;
                if (isNumStyle) {
                    fontView = view;
                } else {
                    fontView = view.findItemById("poster_font");
                }
                XulView poster = view.findItemById("poster");
                // Not playing when there is no sub id or item id, the item id does not contain the
                // sub id, or setShowChecked(false) turned the style off.
                if (TextUtils.isEmpty(assetId) || TextUtils.isEmpty(id) || !id.contains(assetId) || !check) {
                    if (poster != null && poster.removeClass(POSTER_PLAYING)) {
                        poster.resetRender();
                    }
                    if (fontView != null && fontView.removeClass(playingClassName)) {
                        fontView.resetRender();
                    }
                } else {
                    Logger.i(TAG, "正在播放样式 :" + assetId + "," + id);
                    if (poster != null && poster.addClass(POSTER_PLAYING)) {
                        poster.resetRender();
                    }
                    if (fontView != null && fontView.addClass(playingClassName)) {
                        fontView.resetRender();
                    }
                }
                if (isPlayed(id)) {
                    if (fontView != null && fontView.addClass(playedClassName)) {
                        fontView.resetRender();
                    }
                } else {
                    if (fontView != null && fontView.removeClass(playedClassName)) {
                        fontView.resetRender();
                    }
                }
                if (filter != null) {
                    filter.filter(view, id, data);
                }
                return super.onXulView(pos, view);
            }
        });
    }

    /**
     * Marks the list and, when focus is true, gives focus to the playing item and remembers it as
     * the component's dynamic focus.
     */
    public void syncItemSelection(final XulArea massive, final String playMediaId, final boolean focus) {
        if (massive == null || TextUtils.isEmpty(playMediaId)) {
            return;
        }
        final String assetId = DataModelUtils.parseMgtvMediaId(playMediaId).subAssetId;
        Logger.i(TAG, "syncItemSelection :" + playMediaId + "," + focus + "," + massive.findParentByType("component"));
        syncMassiveSelection(massive, playMediaId, new SyncMassiveSelectionFilter() {
            @Override
            boolean filter(XulView view, String id, XulDataNode data) {
                if (focus && !TextUtils.isEmpty(assetId) && !TextUtils.isEmpty(id) && id.contains(assetId)) {
                    requestFocusView(view);
                    Logger.i(TAG, "syncItemSelection massive.getRootLayout().requ " + view);
                    XulArea component = massive.findParentByType("component");
                    if (component != null)
                        component.setDynamicFocus(view);
                }
                return false;
            }
        });
    }

    public void requestFocusView(XulView view) {
        if (view != null) {
            view.getRootLayout().requestFocus(view);
        }
    }


    /**
     * Hook called once per view during syncMassiveSelection, with the view's id and bound data.
     */
    public abstract class SyncMassiveSelectionFilter {
        abstract boolean filter(XulView view, String id, XulDataNode data);
    }

    public String getPlayingName() {
        return getIndexName(playMediaNode);
    }

    public String getHistoryName() {
        if (collInfo != null) {
            return getMediaName();
        } else if (isPlaylist() && playlistInfo != null) {
            return playlistInfo.getChildNodeValue("name");
        }
        return getIndexName(playMediaNode);
    }

    private boolean isPlaylist() {
        return "vod_playList".equals(mgtvMediaId.mainAssetType);
    }

    protected boolean isCollect() {
        return "vod_collVideo".equals(mgtvMediaId.mainAssetType);
    }

    /**
     * Playlists use "name". Main items use "name" in films and "subName" otherwise, and all other
     * types use "subName". A missing type counts as main.
     */
    public String getIndexName(XulDataNode info) {
        if (info == null) return "";
        String mainTitle = info.getChildNodeValue("name");
        String subTitle = info.getChildNodeValue("subName");
        if (TextUtils.isEmpty(mainTitle)) mainTitle = "";
        if (TextUtils.isEmpty(subTitle)) subTitle = "";
        int type = XulUtils.tryParseInt(info.getChildNodeValue("type"), 1);
        if (isPlaylist()) {
            return mainTitle;
        }
        if (type == VIDEO_MAIN) {
            if (isFilm()) {
                return mainTitle;
            }
            return subTitle;
        }
        return subTitle;
    }

    /**
     * True only when a node is playing and its type is neither main nor preview. A missing type
     * counts as main.
     */
    public boolean isShort() {
        boolean isShort = true;
        if (playMediaNode != null) {
            int type = XulUtils.tryParseInt(playMediaNode.getChildNodeValue("type"), VIDEO_MAIN);
            if (type == VIDEO_MAIN || type == VIDEO_PREVIEW) {
                isShort = false;
            }
        } else {
            isShort = false;
        }
        return isShort;
    }

    public boolean isMain() {
        boolean isMain = true;
        if (playMediaNode != null) {
            int type = XulUtils.tryParseInt(playMediaNode.getChildNodeValue("type"), VIDEO_MAIN);
            if (type != VIDEO_MAIN) {
                isMain = false;
            }
        } else {
            isMain = false;
        }
        return isMain;
    }

    public int getVideoType() {
        int type = VIDEO_MAIN;
        if(playMediaNode != null){
            type = XulUtils.tryParseInt(playMediaNode.getChildNodeValue("type"), VIDEO_MAIN);
        }
        return type;
    }

    /**
     * Online only when the playing node's mppstatus is 1.
     */
    public boolean isOnlineOnMpp() {
        boolean isOnline = true;
        if (playMediaNode != null) {
            int mppStatus = XulUtils.tryParseInt(playMediaNode.getChildNodeValue("mppstatus"), VIDEO_OFFLINE);
            if (mppStatus != VIDEO_ONLINE) {
                isOnline = false;
            }
        } else {
            isOnline = false;
        }
        return isOnline;
    }

    /**
     * Main or preview items of films and episode templates take the collection name. Other items
     * use their own name, and the collection name is used when nothing plays.
     */
    public String getMainTitle() {
        String name = null;
        if (playMediaNode != null) {
            if (isFilm() || assetMode == MODE_EPISODE) {
                int type = XulUtils.tryParseInt(playMediaNode.getChildNodeValue("type"), VIDEO_MAIN);
                if (type == VIDEO_MAIN || type == VIDEO_PREVIEW) {
                    return getMediaName();
                }
            }
            name = getIndexName(playMediaNode);
        } else {
            name = getMediaName();
        }
        return name;
    }

    public String getSubTitle() {
        String name = "";
        if (playMediaNode != null && (isShort() == false)) {
            if (isFilm() || assetMode == MODE_EPISODE) {
                // index 7 gives "第7集". Zero or a missing index gives an empty string.
                int itemIndex = XulUtils.tryParseInt(playMediaNode.getChildNodeValue("index"));
                if (itemIndex > 0) {
                    name = "第" + itemIndex + "集";
                }
            }
        }
        return name;
    }

    public String getHistoryImage() {
        if (playlistInfo != null) {
            return playlistInfo.getChildNodeValue("poster_v");
        } else if (collInfo != null) {
            return collInfo.getChildNodeValue("poster_v");
        }
        return "";
    }

    public String getHistoryImageH() {
        if (playlistInfo != null) {
            return playlistInfo.getChildNodeValue("poster_h");
        } else if (collInfo != null) {
            return collInfo.getChildNodeValue("poster_h");
        }
        return "";
    }

    /**
     * Episode templates use the episode index and the others the release time.
     */
    public String getPlayingSeriesNo() {
        String serialno = "";
        if (playMediaNode == null) {
            return serialno;
        }
        if (assetMode == MODE_EPISODE) {
            serialno = playMediaNode.getChildNodeValue("index");
        } else {
            serialno = playMediaNode.getChildNodeValue("releaseTime");
        }
        return serialno;
    }

    public String getUpdateNo() {
        String serialno = "";
        if (playMediaNode == null) {
            return serialno;
        } else if (collInfo == null) {
            return serialno;
        }
        return getUpdateInfo(collInfo);
    }

    /**
     * Formats an item's subtitle according to subtitleType. It returns null when the needed field
     * is empty.
     */
    public String getUpdateDesc(XulDataNode data) {
        String serialno = null;
        String updateInfo = null;
        if (data != null) {
            updateInfo = data.getChildNodeValue("releaseTime");
            if (SUBTITLE_DATE_TYPE.equals(subtitleType)) {
                if (!TextUtils.isEmpty(updateInfo)) {
                    // Keeps the part before the first whitespace, then getDate drops its first
                    // five characters.
                    String[] items = updateInfo.split("\\s");
                    updateInfo = getDate(items[0]);
                    if (!TextUtils.isEmpty(updateInfo)) {
                        serialno = updateInfo + "期";

                    }
                }
            } else if (SUBTITLE_EPISODE_TYPE.equals(subtitleType)) {
                String index = data.getChildNodeValue("index");
                if (!TextUtils.isEmpty(index)) {
                    serialno = "第" + index + "集";
                }
            } else if (SUBTITLE_TIME_TYPE.equals(subtitleType)) {
                String duration = data.getChildNodeValue("duration");
                if (!TextUtils.isEmpty(duration)) {
                    serialno = DateTools.secondsToHHMMSS(XulUtils.tryParseInt(duration));
                }
            } else {
                String index = data.getChildNodeValue("index");
                if (!TextUtils.isEmpty(index)) {
                    serialno = "第" + index + "期";
                }
            }
        }
        return serialno;
    }

    /**
     * Maps an item's "isVip" value to a badge image. Other values give an empty string.
     */
    public String getMediaCornerImage(XulDataNode data) {
        String url = "";
        int mark = XulUtils.tryParseInt(data.getChildNodeValue("isVip"));
        if (mark == MARK_COUPON) {
            url = "file:///.assets/detail_page/vip_coupon.png";
        } else if (mark == MARK_VOD) {
            url = "file:///.assets/detail_page/vip_vod.png";
        } else if (mark == MARK_VIP) {
            url = "file:///.assets/detail_page/vip_free.png";
        }
        return url;
    }

    /**
     * Previews and main items get badges, with smaller images in the numeric grid. Playlist
     * previews and other types get none.
     */
    private String getIndexCornerImage(XulDataNode data, boolean isNumMode) {
        int vtype = XulUtils.tryParseInt(data.getChildNodeValue("type"), 1);
        String url = "";
        if (vtype == 3) {// 预告片
            if (isPlaylist()) return url;
            url = "file:///.assets/detail_page/preview.png";
            if (isNumMode) {
                url = "file:///.assets/detail_page/preview_small.png";
            }
        } else if (vtype == 1) {//正片
            int mark = XulUtils.tryParseInt(data.getChildNodeValue("mark"));
            if (mark == MARK_COUPON) {
                url = "file:///.assets/detail_page/vip_coupon.png";
                if (isNumMode) {
                    url = "file:///.assets/detail_page/vip_coupon_small.png";
                }
            } else if (mark == MARK_VOD) {
                url = "file:///.assets/detail_page/vip_vod.png";
                if (isNumMode) {
                    url = "file:///.assets/detail_page/vip_vod_small.png";
                }
            } else if (mark == MARK_VIP) {
                url = "file:///.assets/detail_page/vip_free.png";
                if (isNumMode) {
                    url = "file:///.assets/detail_page/vip_small.png";
                }

            } else {
                url = "";
            }
        }
        return url;
    }

    /**
     * Sets the text of the "title" child of the given component.
     */
    protected void updateTitle(String resId, String value) {
        XulArea area = (XulArea) getXulRenderContext().findItemById(resId);
        if (area != null) {
            XulView view = area.findItemById("title");
            if (view != null) {
                view.setAttr("text", value);
                view.resetRender();
            }
        }
    }


    /**
     * Programs and news show "更新至…期" from the update date. Other templates compare the total with
     * the update count: total 40 and update 12 give "更新至12集", and 40 and 40 give "40集全". Films get
     * no text.
     */
    private String getUpdateText(XulDataNode indexInfo) {
        String result = "";
        if (isFilm() || indexInfo == null) return result;
        String updateInfo = getUpdateInfo(indexInfo);
        Logger.e(TAG, "syncUpdateInfo  is info: " + updateInfo);
        if (TextUtils.isEmpty(updateInfo)) return result;

        if (assetMode == MODE_INFO || assetMode == MODE_PROGRAM) {
            updateInfo = getDate(updateInfo);
            if (updateInfo != null) {
                updateInfo = "更新至" + updateInfo + "期";
                result = updateInfo;
            }
        } else {
            int total = XulUtils.tryParseInt(getTotalNum(indexInfo), 0);
            int update = XulUtils.tryParseInt(updateInfo, 0);
            if (total > update) {
                updateInfo = "更新至" + update + "集";
                result = updateInfo;
            } else if (total == update) {
                updateInfo = update + "集全";
                result = updateInfo;
            }
        }
        return result;
    }

    private XulRenderContext getXulRenderContext() {
        return _presenter.xulGetRenderContext();
    }

    /**
     * Drops the first five characters. Strings shorter than six characters give null.
     */
    public String getDate(String date) {
        if (!TextUtils.isEmpty(date)&&date.length()>=6) {
            return date.substring(5);
        }
        return null;
    }

    /**
     * Visibility is switched through the display style followed by resetRender.
     */
    public void show(String id) {
        XulArea component = (XulArea) getXulRenderContext().findItemById(id);
        if (component != null) {
            Logger.e(TAG, "show component:" + id);
            component.setStyle("display", "block");
            component.resetRender();
        }
    }

    public void hide(String id) {
        XulArea component = (XulArea) getXulRenderContext().findItemById(id);
        if (component != null) {
            Logger.e(TAG, "hide component:" + id);
            component.setStyle("display", "none");
            component.resetRender();
        }
    }

    /**
     * Wraps the "massive_area" child of the component with the given id. It returns null when the
     * id is empty or there is no render context or component.
     */
    protected XulMassiveAreaWrapper getXulMassiveAreaWrapper(String id) {
        XulMassiveAreaWrapper massive = null;
        if (TextUtils.isEmpty(id) || getXulRenderContext() == null) return massive;
        XulArea component = (XulArea) getXulRenderContext().findItemById(id);
        if (component != null) {
            XulView massive_view = component.findItemById("massive_area");
            massive = XulMassiveAreaWrapper.fromXulView(massive_view);
        }
        return massive;
    }

    /**
     * A style attribute of 1 or 2 switches the recommend component between its horizontal and
     * vertical templates.
     */
    private void setRecommendComponentId(XulDataNode info) {
        if (info != null) {
            XulArea component = (XulArea) getXulRenderContext().findItemById(RECOMMEND_ID);
            if (component != null) {
                String style = info.getAttributeValue("style");
                if ("1".equals(style)) {
                    component.setAttr("component", "component_relate_h_group");
                } else if ("2".equals(style)) {
                    component.setAttr("component", "component_relate_v_group");
                }
                component.resetRender();
            }
        }
    }

    /**
     * Returns the value of the tag whose type is showMode under the node's tags. The helpers below
     * read other tag types the same way.
     */
    public String getIndexMode(XulDataNode node) {
        XulQuery.XulQueryContext queryContext = XulQuery.compile("tags", "tag", "[type=showMode]");
        return queryContext.selectValue(node);
    }

    private String getUpdateInfo(XulDataNode node) {
        XulQuery.XulQueryContext queryContext = XulQuery.compile("tags", "tag", "[type=updateInfo]");
        return queryContext.selectValue(node);
    }

    private String getTotalNum(XulDataNode node) {
        XulQuery.XulQueryContext queryContext = XulQuery.compile("tags", "tag", "[type=totalNumber]");
        return queryContext.selectValue(node);
    }

    private String getSeriesId(XulDataNode node) {
        XulQuery.XulQueryContext queryContext = XulQuery.compile("tags", "tag", "[type=seriesId]");
        return queryContext.selectValue(node);
    }

    /**
     * The defaultId of the collection or the playlist, or an empty string when neither is loaded.
     */
    private String getDefaultServerPlayId() {
        if (isCollect()) {
            return collInfo != null ? collInfo.getChildNodeValue("defaultId") : "";
        } else if (isPlaylist() && playlistInfo != null) {
            return playlistInfo.getChildNodeValue("defaultId");
        }
        return "";
    }

    private String getSubtitleType(XulDataNode info) {
        return info != null ? info.getChildNodeValue("subtitleType") : SUBTITLE_TIME_TYPE;
    }

    private String getCollSortType(XulDataNode info) {
        return info != null ? info.getChildNodeValue("sort") : "";
    }

    private String getShortSortType(XulDataNode info) {
        return info != null ? info.getChildNodeValue("resort") : "";
    }

    /**
     * Wraps relatePlays as a list item that is marked as a recommendation with index -5.
     * syncRelateRecom, syncNumIndexTab and syncConPlayView all use it.
     */
    private XulDataNode getRelatePlayNode() {
        if (collInfo != null) {
            XulDataNode relateNode = collInfo.getChildNode("relatePlays");
            if (relateNode != null) {
                XulDataNode data = XulDataNode.obtainDataNode("item");
                data.appendChild("id", relateNode.getChildNodeValue("id"));
                data.appendChild("poster_h", relateNode.getChildNodeValue("poster_h"));
                data.appendChild("poster_v", relateNode.getChildNodeValue("poster_v"));
                data.appendChild("subtitle", relateNode.getChildNodeValue("subtitle"));
                data.appendChild("name", relateNode.getChildNodeValue("name"));
                data.appendChild("desc", relateNode.getChildNodeValue("name"));
                data.appendChild("type", "recom");
                data.appendChild("index", "-5");
                data.appendChild("isRecom", "true");
                data.appendChild("updateDisplay", "false");
                data.appendChild("indexName", relateNode.getChildNodeValue("name"));
                data.appendChild("cornerImage", "file:///.assets/detail_page/recom.png");
                return data;
            }
        }
        return null;
    }

    /**
     * Empty or "0" disables history, and a null info enables it.
     */
    private boolean enableHistory(XulDataNode info) {
        if (info != null) {
            String enableHistory = info.getChildNodeValue("enableHistory");
            if (TextUtils.isEmpty(enableHistory)) {
                return false;
            } else if ("0".equals(enableHistory)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void xulOnPause() {
        super.xulOnPause();
        PageStayCollector.reportStayEvent(morePageCollector);
    }

    /**
     * A media id that does not parse shows an error dialog with code 2010204 instead of loading.
     */
    @Override
    protected void appOnStartUp(boolean isFirstLoad) {
        if (initParams()) {
            getData();
        } else {
            reportErrInfo("2010204", ReportHelper.appendErrmsg("MediaVodInfoBehavior appOnStartUp():外部参数为空!"));
            showErrorDialog("2010204", "", true);
        }
    }

    /**
     * Reads "mediaId" from the behavior params. Missing params give an empty id, which fails
     * isValid.
     */
    private boolean initParams() {
        Bundle params = _presenter.xulGetBehaviorParams();
        String assetId = "";
        if (params != null) {
            assetId = params.getString("mediaId");
        }
        mgtvMediaId = DataModelUtils.parseMgtvMediaId(assetId);
        return mgtvMediaId.isValid();
    }

    private boolean isMorePageVisible() {
        XulView pageView = getXulRenderContext().findItemById("morePage");
        return pageView != null && pageView.isVisible();
    }

    /**
     * Hiding the more page reports how long it stayed open.
     */
    public void showMorePage(boolean isShow) {
        Logger.i(TAG, "showMorePage : " + isShow);
        XulView pageView = getXulRenderContext().findItemById("morePage");
        if (pageView != null) {
            if (isShow) {
                pageView.setStyle("display", "block");
            } else {
                pageView.setStyle("display", "none");
            }
            pageView.resetRender();
            if (!isShow) {
                PageStayCollector.reportStayEvent(morePageCollector);
            }

        }
    }

    /**
     * At the edge of a grid page, left or right moves to the previous or next page and keeps the
     * row. Focus index 10 on left lands on 19 of the previous page, and 19 on right lands on 10.
     * If that slot is past the new page's items, focus goes to slot 0.
     */
    private boolean dealNumKey(KeyEvent event) {
        if(numEpisodePageNum < 2) return  false;
        int focusIdx = getFocusIdx();
        if (focusIdx == -1) {
            return false;
        }
        boolean isNeedSwitch = needSwitch(focusIdx, event.getKeyCode());
        if (isNeedSwitch) {
            int index = getCurPageIndex();
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                index -= 1;
                focusIdx += 9;
            } else {
                index += 1;
                focusIdx -= 9;
            }
            if (index <= numEpisodePageNum - 1 && index >= 0) {
                switchNumEpisode(index);
                XulMassiveAreaWrapper massive = getXulMassiveAreaWrapper(NUM_EPISODE_ID);
                if (massive != null) {
                    XulView itemView = massive.getItemView(focusIdx);
                    XulLayout layout = massive.getAsArea().getRootLayout();
                    if (focusIdx > dataNodeList.size() - 1) {
                        itemView = massive.getItemView(0);
                    } else {
                        Logger.i(TAG, "request focusIdx:" + focusIdx);
                    }
                    layout.requestFocus(itemView);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isFocusOnMediaInfo() {
        XulArea detail = (XulArea) getXulRenderContext().findItemById("detail");
        return detail != null && detail.hasFocus();
    }

    public boolean isMediaInfoVisible() {
        XulArea detail = (XulArea) getXulRenderContext().findItemById("detail");
        return detail != null && detail.isVisible();
    }

    public boolean isFocusOnPoserEpisode() {
        XulArea posterEpisode = (XulArea) getXulRenderContext().findItemById("poster_episode");
        return posterEpisode != null && posterEpisode.hasFocus();
    }

    /**
     * While the more page is visible, every key-down is consumed and Back closes it. Otherwise
     * left and right are offered to grid paging before the base class.
     */
    @Override
    public boolean xulOnDispatchKeyEvent(KeyEvent event) {
        boolean handle = false;
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            if (isMorePageVisible()) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    showMorePage(false);
                }
                handle = true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (dealNumKey(event)) return true;
            }
            if (!handle) {
                return super.xulOnDispatchKeyEvent(event);
            }
        }
        return handle;
    }

    @Override
    public void xulDoAction(XulView source, String attr_type, String value_type, String values, Object userdata) {
        Logger.i(TAG, "action: " + attr_type + ", type: " + value_type + ", command: " + values + ", userdata: " + userdata);
        doAction(source, attr_type, value_type, values, userdata);
    }

    public void superDoAction(XulView source, String attr_type, String value_type, String values, Object userdata){
        super.xulDoAction(source, attr_type, value_type, values, userdata);
    }

    /**
     * Values outside the final else-if chain, including showMorePage, switchNumEpisode when it
     * does not return early, and onFocus, also reach super.xulDoAction.
     */
    public void doAction(XulView source, String attr_type, String value_type, String values, Object userdata) {
        if ("showMorePage".equals(values)) {
            reportMorePageInfo(mgtvMediaId.mainAssetId, "C1");
            showMorePage(true);
        } else if ("switchNumEpisode".equals(values)) {
            // The related-play tab opens its media in continuous-play mode instead of switching
            // pages.
            if ("recom".equals(source.getDataString("type"))) {
                XulDataNode data = XulDataNode.obtainDataNode("extInfo");
                data.appendChild("id", source.getDataString("id"));
                data.appendChild("isMediasConPlay", "1");
                goToPlayer(data);
            } else {
                int index = XulUtils.tryParseInt(source.getDataString("index"), -1);
                Logger.i(TAG, "switchNumEpisode:" + index + "," + getCurPageIndex());
                if (index == getCurPageIndex()) {
                    return;
                }
                switchNumEpisode(index);
            }
        }
        if ("onFocus".equals(values)) {
            onViewFocus(source);
        }
        // The show report fires only when firstGetFocus is false. The flag is then set from
        // whether focus is now inside the recommend list.
        if ("recommendGetFocus".equals(values)) {
            onViewFocus(source);
            XulView parent = source.findParentById(RECOMMEND_ID);
            if (parent != null) {
                if(!firstGetFocus)
                    reportRecommendShow(recommendInfo, false);
                setRecomFirstGetFocusFlag(RECOMMEND_ID);
            }
        } else if ("recommendBlurFocus".equals(values)) {
            XulView parent = source.findParentById(RECOMMEND_ID);
            if (parent != null) {
                setRecomFirstGetFocusFlag(RECOMMEND_ID);
            }
        } else if ("recommendClick".equals(values)) {
            XulView parent = source.findParentById(RECOMMEND_ID);
            if (parent != null) {
                reportRecommendClick(source, recommendInfo, false);
            }
            ArrayList<XulDataNode> datas = source.getBindingData();
            if(datas != null && datas.get(0) != null){
                XulDataNode data = datas.get(0);
                data.appendChild("id", data.getChildNodeValue("id"));
                goToPlayer(data);
            }
        } else if ("conPlayClick".equals(values)) {
            XulView parent = source.findParentById(CON_PLAY_ID);
            if (parent != null) {
                reportRecommendClick(source, recommendInfo, true);
            }
            ArrayList<XulDataNode> datas = source.getBindingData();
            if(datas != null && datas.get(0) != null){
                XulDataNode data = datas.get(0);
                data.appendChild("id", data.getChildNodeValue("id"));
                data.appendChild("isMediasConPlay", "1");
                goToPlayer(data);
            }
        }else {
            super.xulDoAction(source, attr_type, value_type, values, userdata);
        }
    }

    /**
     * Returns the layout's current focus, which may lie outside the grid. getFocusIdx maps it to a
     * grid index through getItemIdx.
     */
    private XulView getNumEpisodeFocus() {
        XulArea component = (XulArea) getXulRenderContext().findItemById(NUM_EPISODE_ID);
        if (component == null) {
            return null;
        }
        final XulLayout layout = component.getRender().getRenderContext().getLayout();
        return layout.getFocus();
    }

    /**
     * Edges are measured in rows of 10: an index divisible by 10 is a left edge, and one where idx
     * + 1 is divisible by 10 is a right edge.
     */
    private boolean needSwitch(int idx, int keyCode) {
        boolean isLeft = idx % 10 == 0 ? true : false;
        boolean isRight = (idx + 1) % 10 == 0 ? true : false;
        Logger.i(TAG, "idx:" + idx + "," + isLeft + "," + isRight);
        return (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && isLeft) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && isRight);
    }

    private int getFocusIdx() {
        XulView focus = getNumEpisodeFocus();
        int idx = -1;
        if (focus != null) {
            XulMassiveAreaWrapper content = getXulMassiveAreaWrapper(NUM_EPISODE_ID);
            if (content != null) {
                idx = content.getItemIdx(focus);
            }
        }
        return idx;
    }

    /**
     * Opens the player that matches the target's type. Single videos also pass their sub id as
     * childId. Unless finishPlayer is "false", message tag 2097160 is posted through
     * messageHelper.
     */
    public void goToPlayer(XulDataNode data) {
        XulDataNode extInfo = XulDataNode.obtainDataNode("extInfo");
        String id = data.getChildNodeValue("id");
        String finishPlayer = data.getChildNodeValue("finishPlayer");
        boolean isFinish = true;
        if ("false".equals(finishPlayer)) {
            isFinish = false;
        }
        DataModelUtils.MgtvMediaId playerMediaId = DataModelUtils.parseMgtvMediaId(id);
        extInfo.appendChild("assetId", playerMediaId.mainAssetId);
        extInfo.appendChild("autoIn", data.getChildNodeValue("autoIn"));
        extInfo.appendChild("isMediasConPlay", data.getChildNodeValue("isMediasConPlay"));

        if ("vod_playList".equals(playerMediaId.mainAssetType)) {
            UiManager.openUiPageByAction(getContext(), "act_play_video_playlist", extInfo);
        } else if ("vod_singleVideo".equals(playerMediaId.mainAssetType)) {
            extInfo.appendChild("childId", DataModelUtils.parseMgtvMediaId(id).subAssetId);
            UiManager.openUiPageByAction(getContext(), "act_play_video_part", extInfo);
        } else {
            UiManager.openUiPageByAction(getContext(), "act_play_video_collection", extInfo);
        }
        Logger.i(TAG, "goToPlayer id:" + id + "," + extInfo.getChildNodeValue("assetId") + "," + extInfo.getChildNodeValue("childId"));
        if (isFinish && messageHelper != null) {
            messageHelper.setTag(2097160).post();
        }
    }

    /**
     * True when the recommend list or the series list has at least one item.
     */
    public boolean hasRecommendMedia() {
        XulMassiveAreaWrapper recommend = getXulMassiveAreaWrapper(RECOMMEND_ID);
        if (recommend == null || recommend.itemNum() <= 0) {
            recommend = getXulMassiveAreaWrapper(SERIES_ID);
            if (recommend == null || recommend.itemNum() <= 0) {
                return false;
            }
        }
        return true;
    }

    public boolean hasConPlayMedia() {
        if (isCollect() && relateRecomNode != null) {
            return true;
        }
        return false;
    }

    /**
     * Plays the first recommended item, or the first series item, and marks it as an automatic
     * jump.
     */
    public void goAutoNextPlayer() {
        Logger.i(TAG, "goAutoNextPlayer in.");
        XulDataNode data = null;
        XulMassiveAreaWrapper recommend = getXulMassiveAreaWrapper(RECOMMEND_ID);
        if (recommend != null && recommend.itemNum() > 0) {
            data = recommend.getItem(0);
            Logger.i(TAG, "goAutoNextPlayer in RECOMMEND_ID.");
        } else {
            recommend = getXulMassiveAreaWrapper(SERIES_ID);
            if (recommend != null && recommend.itemNum() > 0) {
                data = recommend.getItem(0);
                Logger.i(TAG, "goAutoNextPlayer in SERIES_ID.");
            }
        }
        if (data != null) {
            data.appendChild("id", data.getChildNodeValue("id"));
            data.appendChild("autoIn", "1");
            goToPlayer(data);
        }
    }

    /**
     * Scrolls the page slider so the component sits at its top edge.
     */
    protected void makeVerticalVisible(XulArea component) {
        if (component != null) {
            final XulArea slider = (XulArea) getXulRenderContext().findItemById("component_slider");
            if (slider != null) {
                XulSliderAreaWrapper mSliderWrapper = XulSliderAreaWrapper.fromXulView(slider);
                mSliderWrapper.makeChildVisible(component, 0.0F, 0.0F, true);
            }
        }
    }

    /**
     * Scrolls the page to the focused component when focus moves into a new one. Returning to the
     * numeric grid while the page is scrolled also scrolls back to it. Without mouse support,
     * repeat focus in the same component does nothing.
     */
    protected void onViewFocus(XulView source) {
        if (source != null) {
            final XulArea component = source.findParentByType("component");
            if (component != null) {
                Logger.i(TAG, "onViewFocus lastFocusId:" + lastFocusId);
                if (NUM_EPISODE_ID.equals(lastFocusId) && lastFocusId.equals(component.getId())) {
                    XulArea slider = (XulArea) getXulRenderContext().findItemById("component_slider");
                    if (slider != null) {
                        XulSliderAreaWrapper mSliderWrapper = XulSliderAreaWrapper.fromXulView(slider);
                        if (mSliderWrapper != null && mSliderWrapper.getScrollPos() != 0) {
                            Logger.i(TAG, "onViewFocus makeVerticalVisible return.");
                            makeVerticalVisible(component);
                            return;
                        }
                    }
                }
                if (!AppFuncCfg.FUNCTION_ENABLE_MOUSE && lastFocusId.equals(component.getId())) {
                    Logger.i(TAG, "onViewFocus return.");
                    return;
                }
                lastFocusId = component.getId();
                makeVerticalVisible(component);
            }
        }
    }

    @Override
    public void xulOnResume() {
        super.xulOnResume();
        finish = false;
    }

    /**
     * Logs and returns whether the behavior is still live.
     */
    public boolean checkValid() {
        Logger.e(TAG, "checkValid finish:" + finish);
        return !finish;
    }

    /**
     * Rebuilds the continuous-play list with up to 6 items: the related-play item first, if any,
     * then recommendations. With a related item, 5 recommendations fit.
     */
    public void syncConPlayView() {
        Logger.i(TAG, "syncConPlayView in");
        XulMassiveAreaWrapper recommend = getXulMassiveAreaWrapper(CON_PLAY_ID);
        if (recommend == null) return;
        recommend.clear();
        int recommendCount = 6;
        if (relateRecomNode != null) {
            XulDataNode recom = relateRecomNode.makeClone();
            XulDataNode imageNode = recom.getChildNode("cornerImage");
            if(imageNode != null){
                imageNode.setValue("file:///.assets/detail_page/recom.png");
            }
            recommend.addItem(recom);
            recommendCount -= 1;
        }
        if (recommendInfo != null) {
            XulDataNode item = recommendInfo.getFirstChild();
            int i = 0;
            while(item != null && i < recommendCount) {
                item.appendChild("isRecom", "false");
                recommend.addItem(item);
                item = item.getNext();
                i++;
            }
            // Keeps only the tracking values for the recommendations actually shown, so the series
            // reports match the list.
            seriesRcdata = getSeriesRcdataOrRcType(recommendInfo, recommendCount, "rcdata");
            seriesRcType = getSeriesRcdataOrRcType(recommendInfo, recommendCount, "rctype");
        }
        recommend.syncContentView();
        XulRenderContext renderContext = recommend.getAsArea().getRender().getRenderContext();
        renderContext.doLayout();
        Logger.i(TAG, "syncConPlayView:" + recommend.itemNum());
    }

    /**
     * Writes the countdown into the first item and shows or hides its container, touching it only
     * when the visibility changes.
     */
    public void showConPlayTime(long time, boolean isShow) {
        XulMassiveAreaWrapper recommend = getXulMassiveAreaWrapper(CON_PLAY_ID);
        if (recommend != null && recommend.itemNum() > 0) {
            XulView view = recommend.getItemView(0);
            if (view != null) {
                XulView textView = view.findItemById("timeCount");
                if (textView != null) {
                    Logger.i(TAG, "showConPlayTime:" + time);
                    textView.setAttr("text", time + "秒");
                    textView.resetRender();
                    XulView timeView = textView.getParent();
                    if (isShow) {
                        if (timeView != null && !timeView.isVisible()) {
                            timeView.setStyle("display", "block");
                            timeView.resetRender();
                        }
                    } else {
                        if (timeView != null && timeView.isVisible()) {
                            timeView.setStyle("display", "none");
                            timeView.resetRender();
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays the first continuous-play item as an automatic, continuous jump.
     */
    public void goAutoConPlay() {
        XulMassiveAreaWrapper data = getXulMassiveAreaWrapper(CON_PLAY_ID);
        if (data != null && data.itemNum() > 0) {
            XulView view = data.getItemView(0);
            if (view != null) {
                ArrayList<XulDataNode> datas = view.getBindingData();
                if (datas.get(0) != null) {
                    XulDataNode src = datas.get(0);
                    src.appendChild("id", src.getChildNodeValue("id"));
                    src.appendChild("autoIn", "1");
                    src.appendChild("isMediasConPlay", "1");
                    goToPlayer(src);
                }
            }
        }
    }

    public void reportSeriesShow() {
        reportRecommendShow(recommendInfo, true);
    }

    /**
     * Series reports use the trimmed rcdata and rctype. Other reports read them from the
     * recommendation node and use a playlist or collection event name. vidauto is "1" when
     * setVidAuto(true) was called.
     */
    private void reportRecommendShow(XulDataNode recommendInfo, boolean isSeries) {
        if(recommendInfo != null){
            RecomShowedReportData data = null;
            if(isSeries){
                data = new RecomShowedReportData("seriespv", "ott");
                data.rcdata = seriesRcdata;
                data.rctype = seriesRcType;
            }else {
                boolean isPlaylist = isPlaylist();
                data = new RecomShowedReportData(isPlaylist ? "bdrelatepv" : "relatepv", "ott");
                data.rcdata = recommendInfo.getAttributeValue("rcdata");
                data.rctype = recommendInfo.getAttributeValue("rctype");
            }

            if(playMediaNode != null){
                String id = playMediaNode.getChildNodeValue("id");
                data.videoid = DataModelUtils.parseMgtvMediaId(id).subAssetId;
            }
            data.ver = recommendInfo.getAttributeValue("ver");
            data.reqid = recommendInfo.getAttributeValue("reqid");
            data.region = "2";
            data.vidauto = vidAuto ? "1" : recommendInfo.getAttributeValue("vidauto");
            data.cid = recommendInfo.getAttributeValue("cid");
            XulMessageCenter.buildMessage().setTag(4194311).setData(data).post();
        }
    }

    private void reportRecommendClick(XulView source, XulDataNode recommendInfo, boolean isSeries) {
        if(recommendInfo != null){
            RecomClickReportData data = null;
            if(isSeries){
                data = new RecomClickReportData("recommend_series", "ott");
                data.rcdata = seriesRcdata;
                data.rctype = seriesRcType;
            }else {
                boolean isPlaylist = isPlaylist();
                data = new RecomClickReportData(isPlaylist ? "bdrecommend_rel" : "recommend", "ott");
                data.rcdata = recommendInfo.getAttributeValue("rcdata");
                data.rctype = recommendInfo.getAttributeValue("rctype");
            }
            XulDataNode bindData = source.getBindingData(0);
            GeneralUtils.printXulDataNode(bindData);
            if(playMediaNode != null){
                String id = playMediaNode.getChildNodeValue("id");
                data.videoid = DataModelUtils.parseMgtvMediaId(id).subAssetId;
            }
            if(bindData != null){
                data.hitid = DataModelUtils.parseMgtvMediaId(bindData.getChildNodeValue("id")).mainAssetId;
            }
            data.region = "2";
            data.ver = recommendInfo.getAttributeValue("ver");
            data.reqid = recommendInfo.getAttributeValue("reqid");
            data.cid = recommendInfo.getAttributeValue("cid");
            data.vidauto = vidAuto ? "1" : recommendInfo.getAttributeValue("vidauto");
            // Position is reported one-based, so the first item is 1, and a view not found in the
            // list gives 0.
            data.pos = String.valueOf(getPosByComponentId(source,  isSeries ? CON_PLAY_ID : RECOMMEND_ID) + 1);
            XulMessageCenter.buildMessage().setTag(4194310).setData(data).post();
        }
    }

    private int getPosByComponentId(XulView source, String componentId) {
        int pos = -1;
        if(source != null && !TextUtils.isEmpty(componentId)){
            XulMassiveAreaWrapper recommendAreaView = getXulMassiveAreaWrapper(componentId);
            if(recommendAreaView != null){
                pos = recommendAreaView.getItemIdx(source);
            }
        }
        return pos;
    }

    /**
     * Sets firstGetFocus to whether focus is inside the recommend list. It leaves the flag as it
     * was when there is no focus or no list.
     */
    private void setRecomFirstGetFocusFlag(String recommendId) {
        if(!TextUtils.isEmpty(recommendId)){
            XulArea recommendView = (XulArea) getXulRenderContext().findItemById(recommendId);
            if(recommendView != null){
                XulView recommendAreaView = recommendView.findItemById("massive_area");
                XulView focusView = getXulRenderContext().getLayout().getFocus();
                if(focusView != null && recommendAreaView != null){
                    if(focusView.isChildOf(recommendAreaView)){
                        firstGetFocus = true;
                    }else {
                        firstGetFocus = false;
                    }
                }
            }
        }
    }

    /**
     * Keeps the first recommendCount comma-separated values. For example, "a,b,c,d,e,f,g" with 5
     * gives "a,b,c,d,e".
     */
    private String getSeriesRcdataOrRcType(XulDataNode recommendInfo, int recommendCount, String filedFlag) {
        String filedStrs = "";
        if (recommendInfo != null && !TextUtils.isEmpty(filedFlag)) {
            String filed = recommendInfo.getAttributeValue(filedFlag);
            if (!TextUtils.isEmpty(filed)) {
                String[] filedStr = filed.split(",");
                if (filedStr != null) {
                    int len = filedStr.length;
                    for (int i = 0; i < len && i < recommendCount; i++) {
                        filedStrs = filedStrs + filedStr[i] + ",";
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(filedStrs) && filedStrs.length() > 1) {
            filedStrs = filedStrs.substring(0, filedStrs.length() - 1);
        }
        return filedStrs;
    }

    /**
     * Closes any open stay period, then reports a load of the more page with the last page as its
     * source and starts collecting its stay time.
     */
    private void reportMorePageInfo(String pageId, String areaCode) {
        if (morePageCollector == null)
            morePageCollector = new PageStayCollector();

        PageStayCollector.reportStayEvent(morePageCollector);
        ReportInfo.getInstance().updateFpa("");

        PageReportInfo _lastPageInfo = ReportInfo.getInstance().getLastPageInfo();

        PageLoadOtherInfo _currPageLoadOtherInfo = new PageLoadOtherInfo();
        _currPageLoadOtherInfo.setLot(String.valueOf(1));
        _currPageLoadOtherInfo.setPlaySrc(_lastPageInfo != null ? _lastPageInfo.getArea() : "");

        PageReportInfo _currPageInfo = PageReportInfo.obtain(areaCode);
        _currPageInfo.setId(pageId);

        PageReportHelper.reportLoad(_currPageInfo, _lastPageInfo, _currPageLoadOtherInfo, false);
        PageStayCollector.collectPageInfo(morePageCollector, _currPageInfo, _currPageLoadOtherInfo, _lastPageInfo);
    }
}

/*
 * Loads the page data of one channel, identified by vClassId, and keeps it in three places: an
 * in-memory model, a per-channel JSON cache file, and the server. loadState is a small state
 * machine that every path reads and writes. checkCacheData answers from memory or the file without
 * touching the network. preLoad warms the data with no listener, and a finished preload parks in
 * state 4. fetchPageData either waits on a running load, hands over the preloaded model, reuses a
 * memory model younger than five minutes, or requests the server. Server data passes through
 * dataStore, locker grouping and display filtering, then is cached to disk and sent to the
 * listener.
 */
package com.cyvenor.tv.loft.channel.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.channel.listener.ChannelListener;
import com.cyvenor.tv.loft.channel.listener.ChannelPageListener;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelFetcher {

    /**
     * In-memory page model shown to callers; built by buildDisplayModel after a load, or parsed
     * straight from the cache file by checkCacheData and preLoad.
     */
    private ChannelDataModel channelDataModel;
    private String vClassId;
    // 0:空闲/完成 1:网络加载中 2:预加载读取本地 3:读取本地缓存 4:预加载完成
    private int loadState = 0;
    /**
     * Start time of the latest server request; fetchPageData compares it with now to judge the
     * memory model's age, and isLoading treats any nonzero value as a started load.
     */
    private long recRequestTime;
    /**
     * Syncs the server or memory model before it is displayed; reset destroys it.
     */
    private ChannelSyncDataController dataStore = new ChannelSyncDataController();
    /**
     * Mode of the most recent fetchPageData call; the sync callbacks read it when they finish to
     * choose state 4 (preload done) or 0.
     */
    private boolean isPreLoad;
    private long preLoadStartTime;
    private File cacheFile;
    /**
     * Receiver of load results, read when a load finishes; cleared by preLoad, clearListener,
     * clearCacheIfNeeded and reset, so a load finishing afterwards updates state and memory but
     * notifies nobody.
     */
    private ChannelListener pageListener;
    /**
     * Set when checkCacheData had to answer null because a network load was running; in state 4 it
     * makes fetchPageData push the preloaded model to the listener.
     */
    private boolean needsRefresh;
    /**
     * Start of the disk read in checkCacheData, used to pad its callback to at least 300 ms.
     */
    private long fetchStartTime;
    private String cacheFileName;

    public ChannelFetcher(String vClassId) {
        this.vClassId = vClassId;
        // The cache path holds the channel id, so each fetcher reads and writes its own file;
        // cacheFileName stays null when getCacheFile returns null, and hasLocalCache then reports
        // no cache.
        cacheFile = FileUtils2.getCacheFile(AppContext.getContext(), "page/mgtv_page_cache_" + vClassId);
        if (cacheFile != null) {
            cacheFileName = cacheFile.getAbsolutePath();
        }
    }

    /**
     * Answers with the best data available without a network call: the memory model at once, else
     * the cache file read on an IO thread, else null. A null callback returns before needsRefresh
     * is reset.
     */
    public void checkCacheData(FetchCallback callback) {

        if (callback == null) {
            return;
        }
        needsRefresh = false;
        Logger.info("ChannelFetcher", "checkCacheData! mVClassId:" + vClassId);

        if (channelDataModel != null) {
            callback.onResult(channelDataModel, vClassId);
        } else if (hasLocalCache() && loadState != 1) {
            // 内存中无缓存,读取本地存储并显示
            loadState = 3;
            fetchStartTime = TimeUtils2.getCurrentTime2();
            ThreadUtils2.runOnIoThread(new Runnable() {

                @Override
                public void run() {
                    // On a JSON parse error channelDataModel keeps the value it had, so the
                    // callback may receive null.
                    String stringData = FileUtils2.readFile(cacheFileName);
                    try {
                        channelDataModel = JSON.parseObject(stringData, ChannelDataModel.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Pads the answer so it arrives at least 300 ms after the read began: a read
                    // taking 120 ms gives a 180 ms delay, one taking 400 ms gives max(0, -100) =
                    // 0.
                    int delay = (int) Math.max(0, 300 - (TimeUtils2.getCurrentTime2() - fetchStartTime));

                    MainHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.info("ChannelFetcher", "load data from local finished!mCacheFileName:" + cacheFileName);
                            // Back to idle whether or not the parse produced a model, unless
                            // another load has taken over the state meanwhile.
                            if (loadState == 3) {
                                loadState = 0;
                            }
                            // Runs on the main thread and passes whatever channelDataModel holds
                            // at that moment.
                            callback.onResult(channelDataModel, vClassId);
                        }
                    }, delay);
                }
            });
        } else {
            // With a network load running, the cache read is skipped; needsRefresh lets that
            // load's preload result be pushed to the listener when fetchPageData later sees state
            // 4.
            if (loadState == 1) {
                needsRefresh = true;
            }
            callback.onResult(null, vClassId);
        }
    }

    /**
     * Parses the cache file into memory when there is one and no model yet, then starts
     * fetchPageData in preload mode with no listener. It does nothing when build check is enabled
     * or loadState is not idle.
     */
    public void preLoad() {
        pageListener = null;
        if (GlobalConfig.getBuildCheckEnabled()) {
            return;
        }
        if (loadState != 0) {
            Logger.debug("ChannelFetcher", "do preLoad but is loading data!");
            return;
        }
        Logger.info("ChannelFetcher", "do preLoad !vClassId:" + vClassId);

        if (hasLocalCache() && channelDataModel == null) {
            Logger.debug("ChannelFetcher", "preLoad from Local");
            loadState = 2;
            preLoadStartTime = TimeUtils2.getCurrentTime2();
            ThreadUtils2.runOnIoThread(new Runnable() {

                @Override
                public void run() {
                    String stringData = FileUtils2.readFile(cacheFileName);
                    ChannelDataModel result = null;
                    try {
                        result = JSON.parseObject(stringData, ChannelDataModel.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The parsed model is taken only if no other call changed the state while the
                    // file was read; otherwise it is dropped and the newer load goes on.
                    if (loadState == 2) {
                        channelDataModel = result;
                        // loadState is still 2 here, so fetchPageData skips its state 1 and 4
                        // branches and starts a real load.
                        fetchPageData(null, true);
                    }
                }
            });
        } else {
            fetchPageData(null, true);
        }
    }

    public void fetchPageData(ChannelListener pageListener) {
        fetchPageData(pageListener, false);
    }

    /**
     * Stores the listener and mode before any check, so a running load reports to the newest
     * listener. Each finished load sets loadState to 0, or to 4 in preload mode.
     */
    public void fetchPageData(ChannelListener pageListener, boolean isPreLoad) {
        this.pageListener = pageListener;
        this.isPreLoad = isPreLoad;
        Logger.debug("ChannelFetcher", "getPageData ,isPreLoad:" + isPreLoad + ",vClassId:" + vClassId + ",mState:" + loadState);
        if (loadState == 1) {
            Logger.info("ChannelFetcher", "data is loading , just wait !vClassId:" + vClassId);
            return;
        }
        // A page call after a preload consumes state 4. The model is pushed only if checkCacheData
        // earlier answered null (needsRefresh); otherwise nothing is sent. The state then returns
        // to 0, so the next call loads again.
        if (loadState == 4) {
            // 预加载完成
            if (needsRefresh && channelDataModel != null && this.pageListener != null) {
                Logger.info("ChannelFetcher", "data has preLoaded ,onServerDataFine !vClassId:" + vClassId);
                this.pageListener.onServerDataFine(channelDataModel, true);
            } else {
                Logger.info("ChannelFetcher", "data has preLoaded ,just return !vClassId:" + vClassId);
            }

            loadState = 0;
            return;
        }

        boolean isDataExist = channelDataModel != null;
        loadState = 1;

        // 300 * 1000 ms is five minutes: a request made 200 s ago reuses the memory model through
        // dataStore.syncLocalData, while one made 301 s ago forces a server request.
        if (isDataExist && TimeUtils2.getCurrentTime2() - recRequestTime <= 300 * 1000) {
            // 5分钟之内不会重新从服务器请求模块数据,从内存中加载数据
            loadFromLocal(channelDataModel, vClassId);
        } else {
            // 从服务器中加载数据
            requestFromServer(vClassId);
        }
    }

    public void clearListener() {
        pageListener = null;
    }

    /**
     * True once a server request or a cache preload has been started, since neither timestamp is
     * cleared when a load ends; reset clears only recRequestTime.
     */
    public boolean isLoading() {
        return recRequestTime != 0 || preLoadStartTime != 0;
    }

    /**
     * Drops the listener, and also the memory model when build check is enabled, so the next
     * checkCacheData falls back to the cache file.
     */
    public void clearCacheIfNeeded() {
        pageListener = null;
        if (GlobalConfig.getBuildCheckEnabled()) {
            channelDataModel = null;
        }
    }

    /**
     * Clears memory, mode and timing of server loads and tears down dataStore; the cache file,
     * needsRefresh and preLoadStartTime are left as they are.
     */
    public void reset() {
        pageListener = null;
        loadState = 0;
        recRequestTime = 0;
        channelDataModel = null;
        isPreLoad = false;
        dataStore.onDestroy();
    }


    /**
     * A cache counts only if its path was resolved in the constructor and the file exists now.
     */
    private boolean hasLocalCache() {
        return cacheFile != null && cacheFile.exists() && !StringUtils2.isEmpty(cacheFileName);
    }

    private void requestFromServer(final String vClassId) {
        recRequestTime = TimeUtils2.getCurrentTime2();

        // The callbacks below read pageListener and isPreLoad when the response arrives, not when
        // the request was sent.
        ChannelRequestCenter.requestChannelPage(vClassId, new ChannelPageListener() {

            @Override
            public void onPageLoaded(ChannelDataModel serverModel) {
                dataStore.syncData(serverModel, vClassId, new ChannelSyncDataController.SyncCallback() {
                    @Override
                    public void onSynced(ChannelDataModel finalModel, boolean isFromLocal) {
                        Logger.info("ChannelFetcher", "request channelPageBean from server success !vClassId:" + vClassId);
                        loadState = isPreLoad ? 4 : 0;
                        // Grouping must come before buildDisplayModel, because isDisplayable
                        // judges locker modules by their grouped item lists.
                        groupLockerModules(finalModel);

                        if (GlobalConfig.getDebugMode()) {
                            convertNewHeadModules(finalModel);
                        }

                        channelDataModel = buildDisplayModel(finalModel);

                        if (!StringUtils2.isEmpty(cacheFileName)) {
                            // The IO task serialises channelDataModel when it runs, so an
                            // assignment or reset in between changes or skips what is written.
                            ThreadUtils2.runOnIoThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (channelDataModel != null && !StringUtils2.isEmpty(cacheFileName)) {
                                        FileUtils2.writeFile(JSON.toJSONString(channelDataModel), cacheFileName);
                                    }
                                }
                            });
                        }

                        if (pageListener != null) {
                            pageListener.onServerDataFine(channelDataModel, true);
                        }
                    }
                });
            }

            @Override
            public void onPageError(String error) {
                // A failed request leaves the memory model untouched and returns to idle, even in
                // preload mode, so the next fetch retries.
                loadState = 0;
                if (pageListener != null) {
                    pageListener.onDataError(error);
                }
            }
        });
    }


    /**
     * Re-syncs the existing memory model without a request and reports it with the isFromLocal
     * flag supplied by dataStore.
     */
    private void loadFromLocal(ChannelDataModel model, final String vClassId) {
        dataStore.syncLocalData(model, vClassId, new ChannelSyncDataController.SyncCallback() {
            @Override
            public void onSynced(ChannelDataModel finalModel, boolean isFromLocal) {
                Logger.info("ChannelFetcher", "request channelPageBean from local success !vClassId:" + vClassId);
                loadState = isPreLoad ? 4 : 0;
                channelDataModel = buildDisplayModel(finalModel);

                if (pageListener != null) {
                    pageListener.onServerDataFine(channelDataModel, isFromLocal);
                }
            }
        });
    }


    /**
     * Folds Horizontal and hypsog modules that share a group key into one locker module, keeping
     * the order of first appearance. The drawer tag must split into three non-empty parts: group
     * key, locker title and module title. For example, [A hypsog with parts (g, L, a), B other, C
     * hypsog with parts (g, L, c)] becomes [locker L holding A titled a and C titled c, B].
     * Separate maps per type make a Horizontal and a hypsog module with the same key form two
     * lockers.
     */
    private void groupLockerModules(ChannelDataModel channelBean) {
        if (channelBean == null || channelBean.getModuleList() == null) {
            return;
        }

        final ArrayList<ChannelModuleListBean> moduleList = channelBean.getModuleList();
        final ArrayList<ChannelModuleListBean> resultList = new ArrayList<>();
        final HashMap<String, ChannelModuleListBean> hypsogMap = new HashMap<>();
        final HashMap<String, ChannelModuleListBean> horizontalMap = new HashMap<>();
        for (ChannelModuleListBean item : moduleList) {
            if (item == null) {
                continue;
            }

            String ottModuleType = item.getOttModuleType();
            if (!"Horizontal".equals(ottModuleType)
                    && !"hypsog".equals(ottModuleType)) {
                resultList.add(item);
                continue;
            }

            final List<String> titleParts = ChannelUtils.splitThreeParts(item.getDrawerTag());
            if (titleParts == null) {
                resultList.add(item);
                continue;
            }

            final String groupKey = titleParts.get(0);
            final String lockerTitle = titleParts.get(1);
            final String moduleTitle = titleParts.get(2);
            if (StringUtils2.isEmpty(groupKey) || StringUtils2.isEmpty(lockerTitle) || StringUtils2.isEmpty(moduleTitle)) {
                resultList.add(item);
                continue;
            }

            // Validity is checked before groupModule, because groupModule overwrites the module
            // title that isValidGroupModule requires.
            if ("hypsog".equals(ottModuleType) && isValidGroupModule(item)) {
                groupModule(groupKey, lockerTitle, moduleTitle, hypsogMap, item, resultList);
            } else if ("Horizontal".equals(ottModuleType) && isValidGroupModule(item)) {
                groupModule(groupKey, lockerTitle, moduleTitle, horizontalMap, item, resultList);
            } else {
                resultList.add(item);
            }
        }

        channelBean.setModuleList(resultList);
    }

    private void groupModule(String groupKey,
                             String lockerTitle,
                             String moduleTitle,
                             Map<String, ChannelModuleListBean> groupMap,
                             ChannelModuleListBean item,
                             List<ChannelModuleListBean> allData) {
        // The first module of a key yields the locker: a simpleClone carrying the item list takes
        // the module's place in the output list. Later modules with that key join the list and do
        // not appear at the top level. Each grouped item's title becomes the third tag part; the
        // locker title comes from the first module only.
        if (groupMap.containsKey(groupKey)) {
            List<ChannelModuleListBean> lockerModules = groupMap.get(groupKey).getLockerItemList();
            item.setModuleTitle(moduleTitle);
            lockerModules.add(item);
        } else {
            ChannelModuleListBean locker = item.simpleClone();
            List<ChannelModuleListBean> lockerModules = new ArrayList<>();
            locker.setLockerItemList(lockerModules);
            locker.setLockerTitle(lockerTitle);
            item.setModuleTitle(moduleTitle);
            lockerModules.add(item);
            groupMap.put(groupKey, locker);
            allData.add(locker);
        }
    }

    /**
     * Requires a non-empty original module title and at least one video; modules of other types
     * are rejected.
     */
    private boolean isValidGroupModule(ChannelModuleListBean item) {
        if (item == null) {
            return false;
        }

        if (StringUtils2.isEmpty(item.getModuleTitle())) {
            // 模块名称是必须的
            return false;
        }

        if ("hypsog".equals(item.getOttModuleType()) || "Horizontal".equals(item.getOttModuleType())) {
            List<ChannelVideoModel> list = item.getVideoList();
            if (list != null && list.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Debug-only rewrite: a newhead3 module with more than two videos becomes Horizontal without
     * its first two videos, so five videos leave three. It runs after grouping, so converted
     * modules are never put in lockers.
     */
    private void convertNewHeadModules(ChannelDataModel model) {
        if (model == null || model.getModuleList() == null) {
            return;
        }

        for (ChannelModuleListBean moduleBean : model.getModuleList()) {
            if (moduleBean == null) {
                continue;
            }
            String moduleType = moduleBean.getOttModuleType();
            List<ChannelVideoModel> videoList = moduleBean.getVideoList();
            if ("newhead3".equals(moduleType) && videoList != null && videoList.size() > 2) {
                moduleBean.setOttModuleType("Horizontal");
                moduleBean.setVideoList(videoList.subList(2, videoList.size()));
            }
        }
    }

    /**
     * Builds a new model carrying only the background, icon, title, font colour and displayable
     * modules, and returns null when there is no raw model or module list. An empty raw list
     * leaves setModuleList uncalled.
     */
    private ChannelDataModel buildDisplayModel(ChannelDataModel rawModel) {
        if (rawModel == null) {
            return null;
        }

        ArrayList<ChannelModuleListBean> rawModuleList = rawModel.getModuleList();
        if (rawModuleList == null) {
            return null;
        }

        ArrayList<ChannelModuleListBean> filteredModuleList = filterDisplayModules(rawModuleList);
        ChannelDataModel finalModel = new ChannelDataModel();
        finalModel.setBgImgUrl(rawModel.getBgImgUrl());
        finalModel.setChannelIcon(rawModel.getChannelIcon());
        finalModel.setTitle(rawModel.getTitle());
        finalModel.setFontColor(rawModel.getFontColor());

        if (filteredModuleList != null) {
            finalModel.setModuleList(filteredModuleList);
        }
        return finalModel;
    }


    /**
     * Keeps input order; returns null for an empty input and an empty list when no module passes.
     */
    private ArrayList<ChannelModuleListBean> filterDisplayModules(List<ChannelModuleListBean> rawList) {
        final int size = rawList.size();
        if (size <= 0) {
            return null;
        }

        ArrayList<ChannelModuleListBean> theDisplayModules = new ArrayList<>();
        ChannelModuleListBean moduleBean;
        for (int i = 0; i < size; i++) {
            moduleBean = rawList.get(i);
            if (isDisplayable(moduleBean)) {
                theDisplayModules.add(moduleBean);
            }
        }
        return theDisplayModules;
    }

    /**
     * A module shows only if its display flag is "0" and its type has content. Each listed type
     * checks its own list, lockers (non-empty locker title) check their grouped items, calendar
     * checks its first two videos, and history always passes. Unknown types use the video list.
     */
    private boolean isDisplayable(ChannelModuleListBean moduleListBean) {
        if (null == moduleListBean || !"0".equals(moduleListBean.getDisplay())) {
            return false;
        }
        String moduleType = moduleListBean.getOttModuleType();
        if (StringUtils2.isEmpty(moduleType)) {
            return false;
        }
        List<?> moduleData;
        switch (moduleType) {
            case "svideo":
                moduleData = moduleListBean.getVideoClipsContentList();
                break;
            case "svideotj":
                moduleData = moduleListBean.getPearVideoItemList();
                break;
            case "ott-upgc":
                moduleData = moduleListBean.getUpgcItems();
                break;
            case "library":
                moduleData = moduleListBean.getLibTags();
                break;
            case "Horizontal":
            case "hypsog":
                if (StringUtils2.isEmpty(moduleListBean.getLockerTitle())) {
                    moduleData = moduleListBean.getVideoList();
                } else {
                    moduleData = moduleListBean.getLockerItemList();
                }
                break;
            case "calendar":
                return isCalendarValid(moduleListBean);
            case "history":
                return true;
            default:
                moduleData = moduleListBean.getVideoList();
                break;
        }
        return moduleData != null && moduleData.size() > 0;
    }

    /**
     * Needs at least two videos and judges only the first two. Each must be non-null, and one
     * whose jump kind is "32" also needs a non-empty sports item list at its own index (0 or 1).
     * For example, jump kinds "32" then any other kind pass only if getSportsItemList(0) has
     * items.
     */
    private boolean isCalendarValid(ChannelModuleListBean moduleListBean) {
        if (moduleListBean == null
                || moduleListBean.getVideoList() == null
                || moduleListBean.getVideoList().size() < 2) {
            return false;
        }

        List<ChannelVideoModel> videoList = moduleListBean.getVideoList();
        ChannelVideoModel firstModel = videoList.get(0);
        ChannelVideoModel secondModel = videoList.get(1);
        boolean isFirstValid = false;
        boolean isSecondValid = false;

        if (firstModel != null) {
            if (String.valueOf(32).equals(firstModel.getJumpKind())
                    && moduleListBean.getSportsItemList(0) != null
                    && moduleListBean.getSportsItemList(0).size() > 0) {
                isFirstValid = true;
            } else if (!String.valueOf(32).equals(firstModel.getJumpKind())) {
                isFirstValid = true;
            }
        }

        if (secondModel != null) {
            if (String.valueOf(32).equals(secondModel.getJumpKind())
                    && moduleListBean.getSportsItemList(1) != null
                    && moduleListBean.getSportsItemList(1).size() > 0) {
                isSecondValid = true;
            } else if (!String.valueOf(32).equals(secondModel.getJumpKind())) {
                isSecondValid = true;
            }
        }

        return isFirstValid && isSecondValid;
    }

    /**
     * Receives the model or null, with the channel id it was asked for.
     */
    public interface FetchCallback {
        void onResult(ChannelDataModel model, String vClassId);
    }
}

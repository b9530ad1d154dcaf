/*
 * Coordinates the loading of extra data for one channel page. It sorts the page's modules into
 * recommendation groups, a pool of rec3 videos and a single instant-entrance video, then starts
 * seven loaders (syncData) or only the three recommendation loaders (syncLocalData), all working
 * on the same dataModel. Each loader's callback sets its own synced flag and calls
 * notifyIfAllSynced. That method fires the caller's SyncCallback only when every flag is true,
 * passing the data from the loader that finished last and whether a recommendation loader reported
 * an update. The sorted collections and the flags are instance state, reset by each sync call and
 * by onDestroy.
 */
package com.cyvenor.tv.loft.channel.data;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 频道Tab数据加载控制类
 */
public class ChannelSyncDataController {
    private static final String TAG = "ChannelSyncDataController";
    /**
     * Set by classifyModules to the first topic-bearing video in a supported module, with
     * instantModule as its owner; stays null when no video qualifies and is then handed to the
     * instant loader as null.
     */
    private ChannelVideoModel instantVideo;
    private ChannelModuleListBean instantModule;
    // #rec#

    /**
     * OTT推荐模块集合
     */
    private List<ChannelModuleListBean> ottRecModules = new ArrayList<>();

    /**
     * OTT推荐数据加载控制类
     */
    private ChannelRecController2 recController;

    // #rec2#

    /**
     * 带originModuleId的推荐模块集合
     */
    private List<ChannelModuleListBean> rec2Modules = new ArrayList<>();

    /**
     * originModuleId与模块位置索引的映射
     */
    private Map<String, Integer> originIdIndexMap = new HashMap<>();

    /**
     * 推荐数据加载控制类
     */
    private ChannelRecController rec2Controller;

    // #rec3#
    /**
     * 用于推荐3.0数据更新
     */
    private Set<String> poolIds = new LinkedHashSet<>();
    /**
     * Holds every video with a non-empty poolId in page order, while poolIds keeps each pool id
     * once in first-seen order, so the two can differ in size when videos share a pool.
     */
    private List<ChannelVideoModel> poolVideos = new ArrayList<>();

    /**
     * 平台推荐数据加载控制类(rec3.0)
     */
    private ChannelRec3Controller rec3Controller;


    // #assist#

    private SportsDataLoader sportsController;

    private TripartiteDataController tripartiteController;

    private InstantEntranceController instantController;

    /**
     * Holds one flag per loader plus hasUpdate. hasUpdate is only ever set true by a loader
     * callback and is cleared only when a new sync starts.
     */
    private boolean hasUpdate, sportsSynced, recSynced, rec2Synced, tripartiteSynced, rec3Synced, instantSynced,vipSynced;
    private ChannelVipDynamicController vipDynamicController;

    /**
     * Each loader is created once here and reused across sync calls until onDestroy releases them.
     */
    public ChannelSyncDataController() {
        recController = new ChannelRecController2();
        sportsController = new SportsDataLoader();
        rec2Controller = new ChannelRecController();
        tripartiteController = new TripartiteDataController();
        instantController = new InstantEntranceController();
        rec3Controller = new ChannelRec3Controller();
        vipDynamicController = new ChannelVipDynamicController();
    }

    public void syncData(final ChannelDataModel dataModel, final String vClassId, final SyncCallback callback) {
        Logger.i(TAG, "syncDataFromSever !vClassId :" + vClassId);
        // All seven flags are cleared before any loader starts, so a loader that never calls back
        // keeps the SyncCallback from firing.
        sportsSynced = recSynced = rec2Synced = rec3Synced = tripartiteSynced = instantSynced = vipSynced = false;
        hasUpdate = false;
        // Must run before the loaders start because it fills the module lists, the origin-id index
        // map, the pool sets and the instant pair that are passed to them.
        classifyModules(dataModel);

        // #rec#
        recController.loadRecData(dataModel, ottRecModules, vClassId, new ChannelRecController2.RecCallback() {
            @Override
            public void onRecLoaded(ChannelDataModel data, boolean vHasUpdate) {
                recSynced = true;
                Logger.i(TAG, "channel rec data synced !vClassId:" + vClassId + ",hasUpdate:" + vHasUpdate);
                // A single loader reporting an update makes the final result true, even if loaders
                // that finish later report none.
                if (vHasUpdate) {
                    hasUpdate = true;
                }
                notifyIfAllSynced(callback, data);
            }
        });

        // #assist#
        sportsController.loadSportsData(dataModel, new SportsDataLoader.ChannelDataCallback() {
            @Override
            public void onDataLoaded(ChannelDataModel data) {
                Logger.i(TAG, "sports data synced !vClassId:" + vClassId);
                sportsSynced = true;
                notifyIfAllSynced(callback, data);
            }
        });

        // #rec2#
        rec2Controller.requestRecommend(dataModel, rec2Modules, originIdIndexMap, vClassId, new ChannelRecController.RecCallback() {
            @Override
            public void onRecResult(ChannelDataModel data, boolean vHasUpdate) {
                rec2Synced = true;
                Logger.i(TAG, "channel rec2 data synced !vClassId:" + vClassId + ",hasUpdate:" + vHasUpdate);
                if (vHasUpdate) {
                    hasUpdate = true;
                }
                notifyIfAllSynced(callback, data);
            }
        });

        // #assist#
        tripartiteController.loadChannelData(dataModel, new TripartiteDataController.ChannelDataCallback() {
            @Override
            public void onDataLoaded(ChannelDataModel data) {
                tripartiteSynced = true;
                Logger.i(TAG, "channel tripartite data synced !vClassId:" + vClassId);
                notifyIfAllSynced(callback, data);
            }
        });

        // #rec3#
        rec3Controller.start(dataModel, poolIds, poolVideos, vClassId, new ChannelRec3Controller.Rec3Callback() {
            @Override
            public void onRec3Loaded(ChannelDataModel data) {
                rec3Synced = true;
                Logger.i(TAG, "channel rec3 data synced !vClassId:" + vClassId);
                notifyIfAllSynced(callback, data);
            }
        });

        // #assist#
        instantController.requestInstantEntrance(dataModel, instantModule, instantVideo, new InstantEntranceController.InstantEntryCallback() {
            @Override
            public void onSynced(ChannelDataModel data) {
                instantSynced = true;
                Logger.i(TAG, "checkInstantEntrance synced !vClassId:" + vClassId);
                notifyIfAllSynced(callback, data);
            }
        });

        // The VIP loader gets only the dataModel and scans the module list itself instead of using
        // the classified collections.
        vipDynamicController.requestVipDynamic(dataModel, new ChannelVipDynamicController.VipDynamicCallback() {
            @Override
            public void onSynced(ChannelDataModel data) {
                vipSynced = true;
                Logger.i(TAG, "loadChannelVipDynamicData synced !vClassId:" + vClassId);
                notifyIfAllSynced(callback, data);
            }
        });
    }

    /**
     * Local resync runs only the three recommendation loaders. Sports, instant, tripartite and VIP
     * are marked synced up front, so the callback waits just for rec, rec2 and rec3. Example: rec
     * and rec3 report while rec2 is still false, so nothing fires; once rec2 reports, the callback
     * fires with rec2's data.
     */
    public void syncLocalData(final ChannelDataModel dataModel, final String vClassId, final SyncCallback callback) {
        hasUpdate = false;
        recSynced = false;
        rec2Synced = false;
        rec3Synced = false;
        sportsSynced = true;
        instantSynced = true;
        tripartiteSynced = true;
        vipSynced = true;
        classifyModules(dataModel);

        recController.loadRecData(dataModel, ottRecModules, vClassId, new ChannelRecController2.RecCallback() {
            @Override
            public void onRecLoaded(ChannelDataModel data, boolean vHasUpdate) {
                Logger.i(TAG, "sync recData from local finished !vClassId:" + vClassId + ",hasUpdate:" + vHasUpdate);
                recSynced = true;
                if (vHasUpdate) {
                    hasUpdate = true;
                }
                notifyIfAllSynced(callback, data);
            }
        });

        rec2Controller.requestRecommend(dataModel, rec2Modules, originIdIndexMap, vClassId, new ChannelRecController.RecCallback() {
            @Override
            public void onRecResult(ChannelDataModel data, boolean vHasUpdate) {
                Logger.i(TAG, "sync rec2Data from local finished !vClassId:" + vClassId + ",hasUpdate:" + vHasUpdate);
                rec2Synced = true;
                if (vHasUpdate) {
                    hasUpdate = true;
                }
                notifyIfAllSynced(callback, data);
            }
        });

        rec3Controller.start(dataModel, poolIds, poolVideos, vClassId, new ChannelRec3Controller.Rec3Callback() {
            @Override
            public void onRec3Loaded(ChannelDataModel data) {
                rec3Synced = true;
                Logger.i(TAG, "channel rec3 data synced !vClassId:" + vClassId);
                notifyIfAllSynced(callback, data);
            }
        });

    }

    /**
     * Puts each visible module into one group. Null modules, modules whose display is not "0" and
     * modules with an empty moduleId are skipped. A non-empty originModuleId wins first, then a
     * rec ott type; only the remaining modules have their videos scanned. Example: index 3 with
     * originModuleId "x" goes to rec2Modules and maps "x" to 3, and its videos are never scanned.
     */
    private void classifyModules(final ChannelDataModel dataModel) {
        // Clearing first keeps entries from a previous sync from piling up alongside the new ones.
        clearData();
        List<ChannelModuleListBean> moduleListBeans = dataModel.getModuleList();
        if (moduleListBeans != null && moduleListBeans.size() > 0) {
            int count = moduleListBeans.size();
            for (int i = 0; i < count; i++) {
                ChannelModuleListBean moduleListBean = moduleListBeans.get(i);
                if (moduleListBean == null || !"0".equals(moduleListBean.getDisplay())
                        || StringUtils2.isEmpty(moduleListBean.getModuleId())) {
                    continue;
                }
                if (!StringUtils2.isEmpty(moduleListBean.getOriginModuleId())) {
                    rec2Modules.add(moduleListBean);
                    // The stored index is the position in the full module list, counting skipped
                    // entries, not the position in rec2Modules. A repeated originModuleId is
                    // overwritten with the later index.
                    originIdIndexMap.put(moduleListBean.getOriginModuleId(), i);
                } else if (isRecModuleType(moduleListBean.getOttModuleType())) {
                    // rec 推荐数据 需要单独拉取
                    ottRecModules.add(moduleListBean);
                } else {
                    List<ChannelVideoModel> videoList = moduleListBean.getVideoList();
                    if (videoList != null && videoList.size() > 0) {
                        for (ChannelVideoModel videoModel : videoList) {
                            if (videoModel != null) {
                                // The pool id check comes first, so a video with both a poolId and
                                // a topicId joins the pool and can never become the instant video.
                                if (!StringUtils2.isEmpty(videoModel.getPoolId())) {
                                    poolIds.add(videoModel.getPoolId());
                                    poolVideos.add(videoModel);
                                    // Marks the owning module as carrying rec3 data; repeating
                                    // this for each pool video in the module has the same effect.
                                    moduleListBean.setRecData3(true);
                                } else if (!StringUtils2.isEmpty(videoModel.getTopicId())
                                        && isSupportedOttType(moduleListBean) && instantVideo == null) {
                                    // 只取第一个带专题的视频作为即时入口
                                    instantVideo = videoModel;
                                    instantModule = moduleListBean;
                                    // The scan of this module goes on, so pool videos listed after
                                    // the topic video in the same module are still collected. The
                                    // instantVideo null check keeps only the first match across
                                    // all modules.
                                    continue;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only these three exact, case-sensitive types send a module to ottRecModules. The empty check
     * also keeps a null string from reaching the switch, which would throw NullPointerException.
     */
    private boolean isRecModuleType(String vOttType) {
        if (StringUtils2.isEmpty(vOttType)) {
            return false;
        }
        switch (vOttType) {
            case "head1_rec":
                return true;
            case "head2_rec":
                return true;
            case "Horizontal_rec":
                return true;
            default:
                return false;
        }
    }

    /**
     * Lists the six module types, matched exactly, that may host the instant entrance. A null or
     * empty type returns false before the switch.
     */
    private boolean isSupportedOttType(ChannelModuleListBean bean) {
        String type = bean.getOttModuleType();
        if (StringUtils2.isEmpty(type)) {
            return false;
        }
        switch (type) {
            case "head1"://head1
                return true;

            case "newhead1"://newhead1
                return true;

            case "head2":
                return true;

            case "newhead2":
                return true;

            case "new_head1+4":
                return true;

            case "Horizontal":
                return true;
            default:
                return false;
        }
    }


    /**
     * Called from every loader callback and fires on each call made while all flags are true.
     */
    private void notifyIfAllSynced(SyncCallback callback, ChannelDataModel data) {
        if (recSynced && rec2Synced && sportsSynced && instantSynced && tripartiteSynced && rec3Synced && vipSynced) {
            callback.onSynced(data, hasUpdate);
        }
    }

    /**
     * Releases or cancels every loader, then clears the flags and classified data. Cancelling the
     * instant controller nulls its callback, so a late instant response is dropped there.
     */
    public void onDestroy() {
        Logger.d(TAG, "page destroyed !clear data");
        recController.release();
        sportsController.release();
        rec2Controller.reset();
        tripartiteController.release();
        sportsSynced = recSynced = rec2Synced = tripartiteSynced = vipSynced = rec3Synced = instantSynced = false;
        rec3Controller.release();
        instantController.cancel();
        clearData();
    }

    /**
     * Shared by classifyModules and onDestroy. Nulling the instant pair lets the next
     * classification pick a fresh first topic video.
     */
    private void clearData() {
        ottRecModules.clear();
        rec2Modules.clear();
        originIdIndexMap.clear();
        poolIds.clear();
        poolVideos.clear();
        instantVideo = null;
        instantModule = null;
    }

    public interface SyncCallback {
        void onSynced(ChannelDataModel data, boolean hasUpdate);
    }

}

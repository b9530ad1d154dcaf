/*
 * Caches EPG tab data for each video and data type, and hands out slices of items from the cache
 * or from a 100-item page fetched by EpgInfoJob. loadEpgData does the main work. It turns the
 * first visible position into a page number and looks up entryCache, optionally falling back to
 * the playing video's entry. It then either posts the cached slice to the main thread, or runs the
 * job and stores the page through putEpgModel before notifying the listener. refreshEpgModels
 * moves or drops entries when video info changes, and the getters read entries keyed by the
 * playing video id.
 */
package com.cyvenor.tv.vod.player.controllers;

import android.content.Context;

import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoCategoryModel;
import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;
import com.cyvenor.tv.sdk.playerframework.player.job.Job;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;
import com.cyvenor.tv.vod.data.model.EPG.BaseEpgModel;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoListDataModel;
import com.cyvenor.tv.vod.data.model.EPG.VideoListModel;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.controllers.auth2.EpgInfoJob;
import com.cyvenor.tv.vod.util.PlayerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A single enum constant gives one shared instance, so every caller works on the same entryCache.
 */
public enum VodEpgDataHelper {
    INSTANCE;

    /**
     * On a cache hit this runs from the main handler; after a network load it runs directly inside
     * the job callback.
     */
    public interface EpgDataListener {
        void onEpgLoaded(List<IVodEpgBaseItem> data);
    }

    /**
     * Holds one EpgDataModel per key from PlayerUtils.buildKey(videoId, dataType);
     * ConcurrentHashMap rejects null keys and values, so no stored model is null.
     */
    private final Map<String, EpgDataModel> entryCache = new ConcurrentHashMap<>();

    /**
     * 用于外部请求更多数据<br>
     * 首先会读取缓存，以跨集的选集，有些页签不需要每次都刷新数据<br>
     * 若无缓存，则去加载数据。<br>
     * 若发生异常，或无数据，返回空List而非null
     *
     * @param context       用于EPG接口请求
     * @param infoModel     VideoInfo数据
     * @param category      EPG数据
     * @param firstVisPos   刷新时取第一个可见的cell的index
     * @param loadNumber    要加载的数量
     * @param useLastCached 刷新选集时，若无刷新配置，则尝试取上一集的缓存数据
     * @param listener      数据加载监听
     */
    public void loadEpgData(final Context context,
                            final VideoInfoDataModel infoModel,
                            final VideoInfoCategoryModel category,
                            final int firstVisPos,
                            final int loadNumber,
                            final boolean useLastCached,
                            final EpgDataListener listener) {
        // Returns without calling the listener, so a caller waiting on this path gets no callback
        // at all.
        if (infoModel == null || category == null || listener == null) {
            Logger.e("VodEPGDataHelper", "loadEPGData error argument.");
            return;
        }
        final String title = category.getTitle();
        // Only logged: the call goes on and getItems still receives the oversized count.
        if (loadNumber > 100) {
            Logger.e("VodEPGDataHelper", "loadSize must not big than 100");
        }
        final int pageNumb;
        // firstVisPos / 100 is integer division before ceil, so the page is the hundred-block
        // index plus one: positions 0–99 give page 1 and 250 gives page 3. This matches the page
        // size of 100 passed to EpgInfoJob.
        pageNumb = (int) Math.ceil(firstVisPos / 100) + 1;

        final String key = PlayerUtils.buildKey(infoModel.getVideoId(), category.getDataType());

        // 读取缓存；该类显示数据未完全缺失，直接读缓存
        EpgDataModel model = entryCache.get(key);
        // The fallback applies only when the caller allows it, the tab has getIsrefresh() == 0 and
        // isSameVideo accepts the playing video and infoModel. It then borrows the entry cached
        // under the playing video's id for the same data type.
        if (model == null && useLastCached) {
            if (category.getIsrefresh() == 0 && PlayerUtils.isSameVideo(PlayingCache.Inst.getVideoInfo(), infoModel)) {
                model = entryCache.get(PlayerUtils.buildKey(PlayingCache.Inst.getVideoId(), category.getDataType()));
                Logger.d("VodEPGDataHelper", "find next epg data from last cache:"
                        + category.getTitle());
            }
        }
        if (model != null) {
            // The cache hit is decided by the entry found above, which may be the fallback model.
            EpgDataModel snap = model;
            // The cached slice is served only when isPageMissing(pageNumb) returns true; otherwise
            // the method falls through to the network load even though an entry exists.
            if (snap!=null && snap.isPageMissing(pageNumb)) {
                final List<IVodEpgBaseItem> items = snap.getItems(firstVisPos, loadNumber);
                Logger.d("load data from cache:" + title);
                Logger.d("VodEPGDataHelper", "find epg data from cache:" + infoModel.getClipName()
                        + ":" + category.getTitle());
                // Posting to the main handler makes even a cache hit asynchronous; items is
                // computed before posting.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEpgLoaded(items);
                    }
                });
                return;
            }
        }

        // 无缓存，涉及刷新，则需要加载
        Logger.i("VodEPGDataHelper", "loadEPGData pageNumb:" + pageNumb + ",key:" + key);
        // Requests page pageNumb with page size 100 and runs the job at once.
        new EpgInfoJob(context, infoModel, category, new JobCallback<Job<VideoInfoCategoryModel, BaseEpgModel>>() {
            @Override
            public void onJobComplete(Job<VideoInfoCategoryModel, BaseEpgModel> job) {
                // 状态2表示请求成功
                if (job.getState() == 2) {
                    BaseEpgModel baseEpgModel = job.getResult();
                    // A success state with a null or empty data list is handled like a failure and
                    // falls through to the empty-list callback.
                    if (baseEpgModel != null && baseEpgModel.getDataList() != null && baseEpgModel.getDataList().size() > 0) {
                        // Stores the page under key and slices from the entry now held in the
                        // cache, not from baseEpgModel directly.
                        EpgDataModel snap = putEpgModel(baseEpgModel, key, infoModel.getClipName() + category.getTitle());
                        if (snap != null) {
                            Logger.d("VodEPGDataHelper", "loadEPGData:" + snap.getTitle() + ",pageNumb:" + pageNumb + ",key:" + key +
                                    " success.");
                            listener.onEpgLoaded(snap.getItems(firstVisPos, loadNumber));
                        }
                        return;
                    }
                }
                Logger.w("VodEPGDataHelper", "loadEPGData pageNumb:" + pageNumb + ",key:" + key +
                        " failed.");
                listener.onEpgLoaded(new ArrayList<IVodEpgBaseItem>());
            }
        }, pageNumb, 100).run();
    }

    /**
     * 记录一页数据到缓存；已有缓存时按页补充
     */
    public EpgDataModel putEpgModel(BaseEpgModel srcModel, String key, String title) {
        // Null input is the only case that returns null; the cache is left untouched.
        if (srcModel == null) {
            return null;
        }
        EpgDataModel snap = entryCache.get(key);
        // The first page for a key creates the entry. A later page is merged through fillPage only
        // when isPageMissing returns false for its page number; otherwise the existing entry is
        // returned unchanged.
        if (snap == null) {
            snap = new EpgDataModel(srcModel, title);
            entryCache.put(key, snap);
        } else if (!snap.isPageMissing(srcModel.getPageNo())) {
            snap.fillPage(srcModel);
        }
        return snap;
    }

    /**
     * 按数据类型查找当前视频的页签，并加载该页签的EPG数据
     */
    public void loadEpgDataByType(final Context context, int type, final int firstVisPos, boolean useLastCached, final EpgDataListener callBack) {
        VideoInfoDataModel infoModel = PlayingCache.Inst.getVideoInfo();
        VideoInfoCategoryModel category = null;
        if (infoModel != null && infoModel.getCategoryList() != null) {
            for (VideoInfoCategoryModel model : infoModel.getCategoryList()) {
                if (model.getDataType() == type) {
                    category = model;
                    break;
                }
            }
        }
        // No playing video, no category list or no matching tab: callBack is never invoked.
        if (category == null) {
            Logger.e("VodEPGDataHelper", "loadEPGData but data is incorrect.");
            return;
        }
        // When useLastCached is false, the offset moves back one page and is clamped at zero, so
        // 150 becomes 50 and 40 becomes 0.
        int offset = firstVisPos;
        if (!useLastCached) {
            offset -= 100;
            if (offset < 0) {
                offset = 0;
            }
        }
        // The last-cached fallback is always off here, so useLastCached only affects the offset.
        loadEpgData(context, infoModel, category, offset, 100, false, callBack);
    }

    /**
     * 当ViDeoInfo刷新时，如果将要刷新的视频与当前视频不同，需要清空当前视频的Epg缓存； 否则，把不需刷新的页签旧数据拷贝到新数据下，避免重复请求；
     *
     * @param cur     当前VideoInfo
     * @param refresh 要刷新的VideoInfo
     */
    public void refreshEpgModels(VideoInfoDataModel cur, VideoInfoDataModel refresh) {
        if (!PlayerUtils.isSameVideo(cur, refresh)) {
            String videoId = cur.getVideoId();
            if (cur.getCategoryList() != null) {
                // 要刷新的视频和目前的不同；将当前视频缓存的epg数据删除
                for (VideoInfoCategoryModel category : cur.getCategoryList()) {
                    String key = PlayerUtils.buildKey(videoId, category.getDataType());
                    entryCache.remove(key);
                }
            }
        } else {
            String nextVideoId = refresh.getVideoId();
            String curVideoId = cur.getVideoId();
            // Data types whose tab in refresh has getIsrefresh() == 0; only these may keep their
            // old data.
            Set<Integer> isRefreshSet = new HashSet<Integer>();
            if (refresh.getCategoryList() != null) {
                for (VideoInfoCategoryModel category : refresh.getCategoryList()) {
                    if (category.getIsrefresh() == 0) {
                        isRefreshSet.add(category.getDataType());
                    }
                }
            }
            if (cur.getCategoryList() != null) {
                for (VideoInfoCategoryModel category : cur.getCategoryList()) {
                    int dataType = category.getDataType();
                    String curKey = PlayerUtils.buildKey(curVideoId, dataType);
                    // Every entry of cur is removed, and it is put back under the refresh video's
                    // key only if its type is in the set and that key is still empty. For example,
                    // cur A and refresh B move A/3 to B/3 for a type-3 tab with isrefresh 0, while
                    // a type-5 tab with isrefresh 1 is dropped. If both ids are equal, the removal
                    // clears the key first, so reusable entries are restored in place.
                    EpgDataModel model = entryCache.remove(curKey);
                    String nextKey = PlayerUtils.buildKey(nextVideoId, dataType);
                    if (model != null && isRefreshSet.contains(dataType) && !entryCache.containsKey(nextKey)) {
                        entryCache.put(nextKey, model);
                        Logger.d("VodEPGDataHelper", "use old data:" + category.getTitle());
                    }
                }
            }
        }
        Logger.d("VodEPGDataHelper", "refreshEpgModels used cached data:" + entryCache);
    }

    /**
     * 清除epg缓存
     */
    public void clearCache() {
        if (entryCache != null) {
            entryCache.clear();
        }
    }

    /**
     * Looks up the given data type for the video currently held by PlayingCache; returns null if
     * nothing is cached.
     */
    public EpgDataModel getEntry(int type) {
        return entryCache.get(PlayerUtils.buildKey(PlayingCache.Inst.getVideoId(), type));
    }

    public BaseEpgModel getCurrentEpgModel(int type) {
        EpgDataModel model = entryCache.get(PlayerUtils.buildKey(PlayingCache.Inst.getVideoId(), type));
        if (model != null) {
            return model.getModel();
        }
        return null;
    }

    /**
     * Only a VideoListModel yields related-play data; any other model, a missing entry or missing
     * list data gives null.
     */
    public VideoInfoRelatedPlayModel getRelatedPlayModel(int type) {
        VideoInfoRelatedPlayModel relatedPlayModel = null;
        BaseEpgModel baseEpgModel = INSTANCE.getCurrentEpgModel(type);
        if (baseEpgModel instanceof VideoListModel) {
            VideoListDataModel videoListDataModel = ((VideoListModel) baseEpgModel).getData();
            if (videoListDataModel != null) {
                relatedPlayModel = videoListDataModel.getRelatedPlay();
            }
        }
        return relatedPlayModel;
    }

    /**
     * 在全部Epg数据中，按video id查找EPG Item
     */
    public IVodEpgBaseItem findItemById(String videoId) {
        IVodEpgBaseItem item = null;
        if (entryCache != null) {
            // Scans entries of every video, not just the playing one, and returns the first match
            // or null. ConcurrentHashMap iteration order is unspecified, so when several entries
            // hold the id, which one is returned is not fixed.
            for (Map.Entry<String, EpgDataModel> entry : entryCache.entrySet()) {
                EpgDataModel model = entry.getValue();
                if (model != null) {
                    item = model.findItemByVideoId(videoId);
                    if (item != null) {
                        return item;
                    }
                }
            }
        }

        return item;
    }

    public List<EpgDataModel> getAllModelsSorted() {
        List<EpgDataModel> list = new ArrayList<>();
        if (entryCache != null && entryCache.size() > 0) {
            String videoId = PlayingCache.Inst.getVideoId();
            for (Map.Entry<String, EpgDataModel> entry : entryCache.entrySet()) {
                String key = entry.getKey();
                // Keeps entries whose key starts with the playing video id and skips those whose
                // total size is zero.
                if (key != null && key.startsWith(videoId)) {
                    EpgDataModel model = entry.getValue();
                    if (model.getTotalSize() == 0) {
                        Logger.d("VodEPGDataHelper", "getAllModelSorted skipped null item:"
                                + model);
                    } else {
                        list.add(model);
                    }
                }
            }
        }
        // Sorts ascending by the difference of getPlayerOrder: orders 3 and 1 give 2, so the
        // order-1 model comes first.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return comparePlayerOrder((EpgDataModel) o1, (EpgDataModel) o2);
            }

            public int comparePlayerOrder(EpgDataModel o1, EpgDataModel o2) {
                if (o1 != null && o2 != null) {
                    return o1.getPlayerOrder() - o2.getPlayerOrder();
                } else {
                    return o1 != null ? 1 : -1;
                }
            }
        });
        return list;
    }

}

/*
 * Keeps one ChannelFetcher per channel id and drives loading of the bound channel plus prefetching
 * of its neighbours. addTitles builds the ordered id list. bindChannel first asks the channel's
 * fetcher for cached data, hands any to the listener, then posts fetchTask: at once on the first
 * bind and after 500 ms otherwise. fetchTask fetches the current page, marks it fetched and posts
 * preloadTask, which preloads the two unfetched channels closest by list position. unbindChannel
 * and clearAll cancel pending tasks, and both tasks re-check the current id and listener before
 * working.
 */
package com.cyvenor.tv.channel.controller;

import android.os.Handler;
import android.support.v4.util.Pair;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.channel.listener.ChannelListener;
import com.cyvenor.tv.loft.channel.data.ChannelFetcher;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.TitleDataModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ChannelDataController {
    private static final String TAG = "ChannelDataController";
    /**
     * Delay in ms for fetches after the first bind and for preloading after a fetch.
     */
    private static final int DELAY_MILLIS = 500;
    /**
     * The holder builds the controller on the first call to getInstance, and the Handler it
     * creates is bound to the looper of that calling thread.
     */
    private static class InstanceHolder {
        private static ChannelDataController instance = new ChannelDataController();
    }

    private static ChannelDataController instance;

    /**
     * Ids in title order; addTitles appends without clearing or de-duplicating, and only clearAll
     * empties the list.
     */
    private List<String> vClassIds = new ArrayList<>();
    /**
     * Ids already fetched or preloaded, which preloadTask skips; entries are removed only by
     * clearAll.
     */
    private Set<String> fetchedIds = new HashSet<>();
    /**
     * The comparator orders by distance, then by index, so entries at equal distance are all kept,
     * the lower index first. With current index 3 and ids at 1, 2, 4 and 5, the order is indexes
     * 2, 4, 1 and 5.
     */
    private Set<Pair<String, Integer>> preloadQueue = Collections.synchronizedSortedSet(
            new TreeSet<Pair<String, Integer>>(new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareDistance((Pair<String, Integer>) lhs, (Pair<String, Integer>) rhs);
                }

                public int compareDistance(Pair<String, Integer> o1, Pair<String, Integer> o2) {
                    // Distances are absolute index gaps within the list, so the subtraction cannot
                    // overflow.
                    int diff = o1.second - o2.second;
                    if (diff != 0) {
                        return diff;
                    }
                    // Two pairs with the same id and distance compare as 0, so the set keeps only
                    // one of them.
                    return vClassIds.indexOf(o1.first) - vClassIds.indexOf(o2.first);
                }
            }));
    /**
     * Entries are created on demand by bindChannel, fetchTask and preloadPage.
     */
    private Map<String, ChannelFetcher> pageDataCache = new HashMap<>();

    private String currentVClassId;
    private Handler handler;
    private ChannelListener channelListener;

    public static ChannelDataController getInstance() {
        if (instance == null) {
            instance = InstanceHolder.instance;
        }
        return instance;
    }

    private ChannelDataController() {
        handler = new Handler();
    }

    public void addTitles(List<TitleDataModel> titleList) {
        if (titleList == null) {
            return;
        }
        for (TitleDataModel title : titleList) {
            if (title == null || !ChannelUtils.isValidTitle(title)) {
                continue;
            }
            vClassIds.add(title.getVclassId());
        }
    }

    //更新频道数据
    public void bindChannel(String vClassId, ChannelListener listener) {
        currentVClassId = vClassId;
        channelListener = listener;
        // Taken before the fetcher is added, so it is true only on the first bind after
        // construction or clearAll, and that bind fetches with no delay.
        final boolean firstBind = pageDataCache.isEmpty();
        ChannelFetcher fetcher = pageDataCache.get(currentVClassId);
        if (fetcher == null) {
            fetcher = new ChannelFetcher(currentVClassId);
            pageDataCache.put(currentVClassId, fetcher);
        }
        fetcher.checkCacheData(new ChannelFetcher.FetchCallback() {
            @Override
            public void onResult(ChannelDataModel data, String requestVClassId) {
                // Results for a channel that is no longer bound are dropped, so when switching
                // quickly only the last channel schedules a fetch.
                if (channelListener == null || requestVClassId == null ||
                        !requestVClassId.equals(currentVClassId)) {
                    return;
                }
                if (data != null) {
                    channelListener.onCacheDataFine(data, false);
                }
                // Pending tasks are replaced, so binding again within 500 ms cancels the earlier
                // fetch.
                handler.removeCallbacks(fetchTask);
                handler.removeCallbacks(preloadTask);
                handler.postDelayed(fetchTask, firstBind ? 0 : DELAY_MILLIS);
            }
        });
    }

    public void unbindChannel(String vClassId) {
        // The bound state is cleared whatever id is passed; the id only picks the fetcher whose
        // listener is cleared.
        currentVClassId = null;
        channelListener = null;
        handler.removeCallbacks(fetchTask);
        handler.removeCallbacks(preloadTask);
        final ChannelFetcher fetcher = pageDataCache.get(vClassId);
        if (fetcher == null) {
            return;
        }
        fetcher.clearListener();
    }

    public void clearAll() {
        Iterator iter = pageDataCache.keySet().iterator();
        while (iter.hasNext()) {
            final ChannelFetcher fetcher = pageDataCache.get(iter.next());
            if (fetcher != null) {
                fetcher.reset();
            }
        }
        pageDataCache.clear();
        vClassIds.clear();
        preloadQueue.clear();
        fetchedIds.clear();
        // Drops every pending fetch and preload task.
        handler.removeCallbacksAndMessages(null);
        channelListener = null;
        currentVClassId = null;
    }

    /**
     * 预取数据
     */
    private void preloadPage(String vClassId) {
        if (StringUtils2.isEmpty(vClassId)) {
            return;
        }
        ChannelFetcher fetcher = pageDataCache.get(vClassId);
        if (fetcher == null) {
            fetcher = new ChannelFetcher(vClassId);
            pageDataCache.put(vClassId, fetcher);
        }
        // A fetcher that is already loading is skipped without being added to fetchedIds, so a
        // later preload run can choose it again.
        if (fetcher.isLoading()) {
            Logger.d(TAG, "data even fetched!");
            return;
        }

        fetcher.preLoad();
        fetchedIds.add(vClassId);
        Logger.d(TAG, "preLoad page data!vClassId:" + vClassId);
    }

    public void evictPage(String vClassId) {
        if (StringUtils2.isEmpty(vClassId)) {
            return;
        }
        ChannelFetcher fetcher = pageDataCache.get(vClassId);
        if (fetcher != null) {
            // Removal and reset happen only when the build check is enabled; the id stays in
            // fetchedIds, so an evicted page is not preloaded again until clearAll.
            fetcher.clearCacheIfNeeded();
            if (GlobalConfig.getBuildCheckEnabled()) {
                pageDataCache.remove(vClassId);
                fetcher.reset();
            }
        }
    }

    //页面数据Fetch任务
    private Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            if (StringUtils2.isEmpty(currentVClassId) || channelListener == null) {
                return;
            }
            ChannelFetcher fetcher = pageDataCache.get(currentVClassId);
            if (fetcher == null) {
                fetcher = new ChannelFetcher(currentVClassId);
                pageDataCache.put(currentVClassId, fetcher);
            }
            Logger.i(TAG, "fetch page data !vClassId :" + currentVClassId);
            // The listener hears of the start before the fetch begins; the current id is then
            // marked fetched so that preloading skips it.
            channelListener.onStartLoading();
            fetcher.fetchPageData(channelListener);
            fetchedIds.add(currentVClassId);
            handler.removeCallbacks(preloadTask);
            handler.postDelayed(preloadTask, DELAY_MILLIS);
        }
    };

    //预取任务
    private Runnable preloadTask = new Runnable() {
        @Override
        public void run() {
            if (StringUtils2.isEmpty(currentVClassId) || channelListener == null) {
                return;
            }
            // The queue is rebuilt on each run from the ids not yet fetched.
            preloadQueue.clear();
            // If the current id is not in the list, the index is -1, so each distance is i + 1 and
            // ids are preloaded in list order.
            int currentIndex = vClassIds.indexOf(currentVClassId);
            int count = 0;
            for (int i = 0; i < vClassIds.size(); i++) {
                if (i != currentIndex && !fetchedIds.contains(vClassIds.get(i))) {
                    preloadQueue.add(new Pair<String, Integer>(vClassIds.get(i),
                            Math.abs(currentIndex - i)));
                }
            }
            // The set iterates in comparator order, nearest first; with current index 0 and
            // unfetched ids at indexes 1 to 4, indexes 1 and 2 are preloaded and the rest wait for
            // a later run.
            for (Pair<String, Integer> pair : preloadQueue) {
                if (count >= 2) { //一次预取两项
                    break;
                }
                if (pair != null && pair.first != null) {
                    preloadPage(pair.first);
                }
                count++;
            }
        }
    };
}

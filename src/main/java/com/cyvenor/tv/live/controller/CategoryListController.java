/*
 * Loads the category channel list for a live player. A cached copy is shown first, then a fresh
 * one is fetched, compared with the cache on an IO thread and sent as a refresh only when it
 * differs, and finally stored as the new cache. reloadCategoryList fetches without comparing and
 * announces preload completion. Each event carries a first-show flag that is true for the first
 * event only, and cancel makes pending callbacks drop their results.
 */
package com.cyvenor.tv.live.controller;

import android.content.Context;

import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.data.model.eventModel.CategoryListEvent;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.job.CategoryListTask;
import com.cyvenor.tv.live.util.CategoryListComparator;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;

/**
 * 分类频道列表控制层
 */
public class CategoryListController {
    private Context context;

    /**
     * 分类频道列表接口请求
     */
    private CategoryListTask categoryTask;
    private boolean cancelled;
    private LivePlayerData liveInfo;
    private boolean isFirstShow = true;

    public CategoryListController(Context context) {
        this.context = context;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        // Callbacks check this flag, so a result that arrives after cancel is ignored even if the
        // task itself keeps running.
        cancelled = true;
        if (categoryTask != null)
            categoryTask.cancel();
    }

    public void loadCategoryList(LivePlayerData data) {
        liveInfo = data;
        cancelled = false;
        // Any earlier task is cancelled so only the newest request delivers a result.
        if (null != categoryTask) {
            categoryTask.cancel();
        }
        CategoryChannelListModel list = getCachedCategoryList();
        if (null != list) {
            LiveEventHelper.sendCategoryList(list, CategoryListEvent.EventType.SHOW_CATEGORY_CHANNEL_LIST, takeFirstShow());
        }
        startCategoryTask(data);
    }

    private void startCategoryTask(LivePlayerData data) {
        categoryTask = new CategoryListTask(data, new CategoryListCallback(false));
        categoryTask.execute();
    }

    /**
     * 获取缓存的分类频道列表
     */
    private CategoryChannelListModel getCachedCategoryList() {
        return LiveDataProvider.getInstance().getCategoryChannelList();
    }

    /**
     * Returns true on the first call and false after; synchronized because it is also called from
     * the IO-thread runnable in dealRefreshLogic.
     */
    private synchronized boolean takeFirstShow() {
        boolean first = isFirstShow;
        isFirstShow = false;
        return first;
    }

    public void reloadCategoryList(LivePlayerData data) {
        liveInfo = data;
        // This path leaves cancelled as it is, so after cancel its result is dropped until
        // loadCategoryList clears the flag.
        categoryTask = new CategoryListTask(data, new CategoryListCallback(true));
        categoryTask.execute();
    }

    private void dealRefreshLogic(final CategoryChannelListModel model) {
        Logger.debug("CategoryListController", "start dealRefreshLogic");
        // The cache is read here, on the calling thread, before onJobComplete stores the new
        // model, so the comparison sees the previous list.
        final CategoryChannelListModel cached = LiveDataProvider.getInstance().getCategoryChannelList();
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (!CategoryListComparator.isModelEqual(cached, model)) {
                    Logger.debug("CategoryListController", "need refresh CategoryChannelListModel");
                    LiveEventHelper.sendCategoryList(model, CategoryListEvent.EventType.REFRESH_CATEGORY_CHANNEL_LIST, takeFirstShow());
                } else {
                    Logger.debug("CategoryListController", "don't need refresh CategoryChannelListModel");
                }
            }
        });
    }

    private class CategoryListCallback implements JobCallback<CategoryListTask> {
        private boolean preload;

        public CategoryListCallback(boolean preload) {
            this.preload = preload;
        }

        public boolean isPreload() {
            return preload;
        }

        @Override
        public void onJobComplete(CategoryListTask task) {
            if (isCancelled()) {
                return;
            }
            CategoryChannelListModel model = task.getResult();
            if (isPreload()) {
                Logger.debug("CategoryListController", "preload CategoryChannelListModel success");
                LiveEventHelper.sendCategoryList(model, CategoryListEvent.EventType.PRELOAD_FINISH, takeFirstShow());
            } else {
                dealRefreshLogic(model);
            }
            // Stored after the event work starts; in the refresh path the old cache was already
            // captured by dealRefreshLogic.
            LiveDataProvider.getInstance().setCategoryChannelList(model);
        }
    }

}

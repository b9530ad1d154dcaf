/*
 * Loads the channel tab titles and keeps them until reset(). On a good, non-empty server result,
 * fetchFromServer stores the top titles, applies the flavor ordering, publishes the tabs and
 * writes them to a cache file on an IO thread. On an empty, failed or error-coded result it reads
 * that file on an IO thread and falls back to built-in default tabs, posting either result to the
 * main handler. state moves IDLE → LOADING → END, and onTitlesReady is the only place that sets
 * END, feeds ChannelIdGenerator and calls the listener. setListener answers at once when the state
 * is END; otherwise it keeps the listener and starts a fetch if the state is still IDLE.
 */
package com.cyvenor.tv.channel.data.provider;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.channel.controller.ChannelCallbacks;
import com.cyvenor.tv.channel.data.bean.ChannelTitleBean;
import com.cyvenor.tv.channel.data.bean.TopTitleModel;
import com.cyvenor.tv.channel.data.params.ChannelTitleParams;
import com.cyvenor.tv.channel.data.request.ChannelTitleRequest;
import com.cyvenor.tv.channel.helper.ChannelDataFactory;
import com.cyvenor.tv.loft.channel.data.bean.TitleDataModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.loft.channel.report.ServerErrorFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道的标题加载类。
 * 保证就算没有调用 setListener 也会预先请求一次。
 * 注意不要调用太早，确保缓存目录正确。
 */
public class ChannelTitleProvider {
    private static ChannelTitleProvider instance;
    /**
     * Only one listener is held; a later setListener during loading replaces it, and reset()
     * clears it.
     */
    private ChannelCallbacks.TitleCallback listener;
    private List<TitleDataModel> titles = new ArrayList<>();
    /**
     * Filled only from a successful server response; on the cache or default path it keeps its
     * earlier value, which is null if no server load has succeeded.
     */
    private List<TopTitleModel> topTitles;
    /**
     * Set after the listener has been called; loadIfNeeded needs it to be false and the state to
     * be IDLE before it fetches.
     */
    private boolean loaded;
    private String cacheFilePath;
    private LoadState state = LoadState.IDLE;

    private ChannelTitleProvider() {
        cacheFilePath = FileUtils2.getCacheFile(AppContext.getContext(), "channel_title_file").getAbsolutePath();
    }

    public static synchronized ChannelTitleProvider getInstance() {
        if (instance == null) {
            instance = new ChannelTitleProvider();
        }
        return instance;
    }

    /**
     * 尚未加载且处于空闲状态时，主动加载一次。
     */
    public void loadIfNeeded() {
        // Both conditions keep it from starting a second request while one is in flight or after
        // titles are already present.
        if (!loaded && state == LoadState.IDLE) {
            fetchFromServer();
        }
    }

    /**
     * Clears the current list in place, so a listener that kept the list it received sees it
     * empty. topTitles and the cache file are left as they are.
     */
    public void reset() {
        titles.clear();
        loaded = false;
        state = LoadState.IDLE;
        listener = null;
    }

    private void fetchFromServer() {
        // LOADING makes loadIfNeeded and setListener skip their own fetch until a result is
        // published.
        state = LoadState.LOADING;
        ChannelTitleRequest request = new ChannelTitleRequest(new NetworkCallback<ChannelTitleBean>() {
            @Override
            public void onSuccess(NetworkResponse<ChannelTitleBean> response) {
                if (response == null || response.getData() == null) {
                    // The state stays LOADING until the cache result arrives. A listener set in
                    // between is kept and receives the titles when they are ready.
                    state = LoadState.LOADING;
                    Logger.warn("ChannelModule","loadDataFromServer onSuccess,but result is null !loadDataFromCacheFile");
                    loadFromCache();
                    return;
                }

                ChannelTitleBean titleBean = response.getData();
                // A non-zero code is reported as a server error and then handled like an empty
                // result, by reading the cache.
                if (titleBean != null && titleBean.getCode() == 0) {
                    topTitles = titleBean.getTopTitleData();
                    List<TitleDataModel> result = applyFlavorOrder(titleBean.getTabTitleData());
                    if (!ChannelUtils.isEmptyList(result)) {
                        // The list is published before it is saved, so the listener never waits on
                        // file IO; the cached copy is already in flavor order.
                        onTitlesReady(result);
                        saveToCache(result);
                    } else {
                        Logger.warn("ChannelModule", "loadDataFromServer onSuccess titleBean.getData() is Empty, loadDataFromCacheFile");
                        loadFromCache();
                    }
                } else {
                    Logger.warn("ChannelModule", "loadDataFromServer onSuccess code = " + titleBean.getCode() + ",loadDataFromCacheFile");
                    ServerErrorObject serverErrorObject = ServerErrorFactory.buildServerError(
                            String.valueOf(titleBean.getCode()),
                            titleBean.getMsg(),
                            response,
                            "2010204");
                    ChannelReportController.getInstance().reportCommonError("A", null, serverErrorObject);

                    loadFromCache();
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String msg) {
                Logger.warn("ChannelModule", "loadDataFromServer onFailure errorObject StatusCode = "
                        + (errorObject == null ? "NUll" : errorObject.getStatusCode()) + ", msg = " + msg);
                // The cache read is started before the error is reported; both use the same path
                // as the other failure branches.
                loadFromCache();
                ChannelReportController.getInstance().reportCommonError("A", errorObject, null);
            }
        }, new ChannelTitleParams());
        request.execute();
    }

    private void loadFromCache() {
        // The file is read off the main thread, and every outcome is posted back to the main
        // handler, so onTitlesReady runs on the main thread on this path.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                try {
                    @SuppressWarnings("unchecked")
                    final List<TitleDataModel> tas = (List<TitleDataModel>) FileUtils2
                            .readInternalObject(cacheFilePath);
                    // A missing file yields null, and a read or cast error is caught; both end in
                    // the default tabs.
                    if (tas != null) {
                        Logger.info("ChannelModule", "load channel tab data from local file!");
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                onTitlesReady(tas);
                            }
                        });
                    } else {
                        Logger.info("ChannelModule", "load channel tab data from default data");
                        loadDefaultData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("ChannelModule", "load channel tab data from default data");
                    loadDefaultData();
                }
            }
        });
    }

    private void loadDefaultData() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Default tabs are neither flavor-ordered nor written to the cache.
                onTitlesReady(ChannelDataFactory.buildDefaultTabs());

            }
        });
    }

    private void saveToCache(final List<TitleDataModel> tas) {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed write is only printed; the next cache read then returns nothing or
                    // fails, and falls back to the default tabs.
                    FileUtils2.writeInternalObject(tas, cacheFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void setListener(ChannelCallbacks.TitleCallback lis) {
        // A null listener is ignored, so the stored listener can only be cleared through reset().
        if (lis == null) {
            return;
        }
        // When loading has ended, this answers at once with the stored titles and topTitles and
        // does not keep lis, so it will not hear about a later reload.
        if (state == LoadState.END) {
            lis.onTitlesLoaded(this.titles);
            lis.onTopTitlesLoaded(topTitles);
        } else {
            // In LOADING the listener is only stored; onTitlesReady delivers to it when the result
            // arrives.
            if (state == LoadState.IDLE) {
                // 一次保底加载
                fetchFromServer();
            }
            this.listener = lis;
        }
    }

    /**
     * Shared by the server, cache and default paths; it replaces the list, marks END and delivers
     * to whichever listener is stored at that moment.
     */
    private synchronized void onTitlesReady(List<TitleDataModel> titles) {
        this.titles = titles;
        this.state = LoadState.END;

        // ChannelIdGenerator receives the titles before the listener is called.
        ChannelIdGenerator.getInstance().setTitles(titles);

        if (this.listener != null) {
            this.listener.onTitlesLoaded(titles);
            this.listener.onTopTitlesLoaded(topTitles);
        }

        loaded = true;
    }

    /**
     * Reorders the given list in place and returns that same list; outside the yzs flavor it is
     * returned untouched. Example: [A, 149, B, 160] becomes [160, A, 149, B] after the first move
     * and then [149, 160, A, B], so vclass 149 ends first and 160 second.
     */
    private synchronized List<TitleDataModel> applyFlavorOrder(List<TitleDataModel> titles) {
        if(ChannelUtils.isEmptyList(titles)) {
            return titles;
        }
        if (FlavorUtil.isYzsFlavor()) {
            TitleDataModel chaseTab = null;
            TitleDataModel chaseTvTab = null;
            for (int i = 0; i < titles.size(); i++) {
                if ("149".equalsIgnoreCase(titles.get(i).getVclassId())) {
                    chaseTab = titles.get(i);
                } else if ("160".equalsIgnoreCase(titles.get(i).getVclassId())) {
                    chaseTvTab = titles.get(i);
                }
                // Stops scanning once both tabs have been found.
                if (chaseTab != null && chaseTvTab != null) {
                    break;
                }
            }
            if (chaseTvTab != null) {
                titles.remove(chaseTvTab);
                titles.add(0, chaseTvTab);
            }
            if (chaseTab != null) {
                titles.remove(chaseTab);
                titles.add(0, chaseTab);
            }
            return titles;
        } else {
            return titles;
        }
    }

    /**
     * IDLE until a fetch starts, LOADING while the server, cache or default lookup is running, END
     * once onTitlesReady has published a list; reset() returns it to IDLE.
     */
    enum LoadState {
        IDLE, LOADING, END
    }

}

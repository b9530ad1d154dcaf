/*
 * Keeps a cached list of plugin info models filled from a network request, and on each call
 * decides whether to reuse the list or request it again. fetchPluginInfo asks shouldRefresh, then
 * either reports the cache to the listener at once or starts a PluginInfoTask whose callback
 * rebuilds the list. In the request case the listener first hears onFetchStateChanged(true), and
 * later false followed by onPluginListUpdated. currentRequest marks the one callback whose result
 * is still wanted, so reset or a newer fetch makes earlier callbacks ignore their results. The
 * same list object is cleared and refilled in place and is handed to listeners each time.
 */
package com.cyvenor.tv.sdk.plugin;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.sdk.plugin.data.PluginData;
import com.cyvenor.tv.sdk.plugin.data.PluginInfo;
import com.cyvenor.tv.sdk.plugin.data.PluginInfoModel;
import com.cyvenor.tv.sdk.plugin.request.PluginInfoParams;
import com.cyvenor.tv.sdk.plugin.request.PluginInfoTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件信息获取控制器
 */
public class PluginFetchController {

    /**
     * 上次更新插件列表时间
     */
    private long lastFetchTime;
    /**
     * 当前的请求
     */
    private NetworkCallback currentRequest;
    /**
     * 插件信息列表
     */
    private List<PluginInfoModel> pluginInfos = new ArrayList<PluginInfoModel>();

    /**
     * 开始获取插件信息列表，自动判断是否需要请求
     */
    protected void fetchPluginInfo(String pluginName, final PluginFetchListener listener) {
        if (shouldRefresh(pluginName)) {
            listener.onFetchStateChanged(true);
            Logger.i(PluginFetchController.class.getSimpleName(),
                    "获取插件列表信息！pluginName:" + pluginName);
            // The request flag is true only when a plugin name was given.
            PluginInfoParams pluginInfoParams = new PluginInfoParams(pluginName != null);
            NetworkCallback<PluginData> callbackWrapper = new NetworkCallback<PluginData>() {

                @Override
                public void onSuccess(NetworkResponse<PluginData> response) {
                    // Only the latest callback acts; a null response is dropped without calling
                    // the listener.
                    if (!isStale() && response != null) {
                        PluginData model = response.getData();
                        Logger.i(PluginFetchController.class.getSimpleName(),
                                "fetchPlugin success !model:" + model);
                        // Code "0" marks success, and the list is replaced only when the data
                        // holds a plugin list; null entries are skipped.
                        if ("0".equals(response.getCode())) {
                            if (null != model && null != model.getPlugins()) {
                                pluginInfos.clear();
                                for (PluginInfo pluginInfo : model.getPlugins()) {
                                    if (null != pluginInfo) {
                                        PluginInfoModel infoModel = new PluginInfoModel();
                                        infoModel.init(pluginInfo);
                                        pluginInfos.add(infoModel);
                                    }
                                }
                                // The cache timestamp moves only when the list is rebuilt, so an
                                // error or empty response keeps the old age.
                                lastFetchTime = TimeUtils2.getCurrentTime2();
                            }
                        } else {
                            PluginManager.getInstance().reportError(response, null);
                        }
                        // fromCache is false even after an error code, in which case the unchanged
                        // old list is passed.
                        listener.onFetchStateChanged(false);
                        listener.onPluginListUpdated(pluginInfos, false);
                        currentRequest = null;
                    }
                }

                @Override
                public void onFailure(ErrorObject error, String errorMsg) {
                    if (!isStale()) {
                        Logger.e(PluginFetchController.class.getSimpleName(),
                                "fetchPlugin failure !msg:" + errorMsg);
                        listener.onFetchStateChanged(false);
                        listener.onPluginListUpdated(pluginInfos, false);
                        PluginManager.getInstance().reportError(null, error);
                        currentRequest = null;
                    }
                }

                /**
                 * 检查请求是否已失效
                 */
                private boolean isStale() {
                    // Stale when reset cleared currentRequest or a later fetch replaced it with a
                    // newer callback.
                    return currentRequest == null || currentRequest != this;
                }
            };
            (new PluginInfoTask(callbackWrapper, pluginInfoParams)).execute();
            // Saved so that isStale in this callback compares against it.
            currentRequest = callbackWrapper;
        } else {
            Logger.d(PluginFetchController.class.getSimpleName(), "插件列表信息无需更新");
            listener.onFetchStateChanged(false);
            listener.onPluginListUpdated(pluginInfos, true);
        }
    }

    /**
     * 检测是否需要请求插件，缓存超过一小时需重新请求
     *
     * @param pluginName null不检测包名信息，其他值插件列表中必须包含该名字的插件信息才行
     */
    private boolean shouldRefresh(String pluginName) {
        // An empty cache or an empty name always triggers a request.
        if (pluginInfos.size() <= 0 || StringUtils2.isEmpty(pluginName)) {
            return true;
        }
        // 3600000 ms is one hour since the last rebuild; after reset lastFetchTime is 0, so this
        // check passes.
        if (TimeUtils2.getCurrentTime2() - lastFetchTime >= 3600000L) {
            return true;
        }
        boolean contains = false;
        // A matching entry with an empty download URL forces a request, and so does a name absent
        // from the list.
        for (PluginInfoModel pluginInfo : pluginInfos) {
            if (pluginInfo != null && pluginName.equals(pluginInfo.getPluginName())) {
                if (StringUtils2.isEmpty(pluginInfo.getDownloadUrl())) {
                    return true;
                }
                contains = true;
            }
        }
        return !contains;
    }

    /**
     * 重置
     */
    protected void reset() {
        // Clearing currentRequest makes any pending callback stale, and the empty list forces the
        // next fetch to request.
        lastFetchTime = 0;
        pluginInfos.clear();
        currentRequest = null;
    }

    /**
     * 插件更新的状态监听器
     */
    public interface PluginFetchListener {

        /**
         * 当插件列表信息更新时回调
         *
         * @param fromCache   true表示使用的是缓存信息
         */
        public void onPluginListUpdated(List<PluginInfoModel> pluginInfos, boolean fromCache);

        /**
         * 插件列表信息请求状态改变时回调
         *
         * @param fetching true表示在获取，false表示当前空闲
         */
        public void onFetchStateChanged(boolean fetching);
    }
}

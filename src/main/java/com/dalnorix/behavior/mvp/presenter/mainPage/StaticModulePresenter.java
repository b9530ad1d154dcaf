/*
 * Fetches a channel's static module data through the view's XulDataService, trims each module's
 * media item list to the count the page can show, and hands the result to the view. It then asks
 * the view to load dynamic modules (recommend, library, playlist, discovery, short recommend, star
 * and brand ad) one by one. Two collections keyed by channelId hold the shared state: channels
 * whose static binding is finished, which callers add with saveBindingFinishedStaticModule, and
 * the dynamic modules still pending per channel. When a channel is already bound and the server
 * reports no change, the view is not refreshed, but the pending modules stored earlier are
 * requested again against the current data.
 */
package com.dalnorix.behavior.mvp.presenter.mainPage;

import android.text.TextUtils;
import android.util.Pair;

import com.dalnorix.behavior.mvp.AbstractBasePresenter;
import com.dalnorix.behavior.mvp.contract.ChannelContract;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 静态模块管理
 */
@SuppressWarnings("unchecked")
public class StaticModulePresenter extends AbstractBasePresenter<ChannelContract.IStaticModuleView> {

    /**
     * 记录通过静态模块绑定数据的channel
     */
    private Set<String> bindingFinishedStaticModule = new HashSet<>();
    /**
     * 记录通过绑定的静态模块是否有需要单独请求数据的动态模块
     */
    private Map<String, Set<DataModelUtils.AssetModule>> pendingChannelModules = new HashMap<>();

    /**
     * Clears both collections through init, so a new presenter starts with no channel marked as
     * bound and nothing pending.
     */
    public StaticModulePresenter(ChannelContract.IStaticModuleView staticModuleView) {
        super(staticModuleView);
        init();
    }

    /**
     * Resets the per-channel state; both collections are created empty at declaration, so this
     * only matters if it is called again.
     */
    private void init() {
        bindingFinishedStaticModule.clear();
        pendingChannelModules.clear();
    }

    /**
     * 获取酷喵频道静态模块数据
     */
    public void fetchKuMiaoModule(final XulDataNode curChannel, final String mode) {
        // Queries the kumiao channel type for the channel's channelId; when the view is gone,
        // getXulDataService returns null and nothing is requested or reported.
        Logger.i(TAG, "fetchKuMiaoModule");
        final XulDataService dataService = getXulDataService();
        if (dataService != null) {
            dataService.query(TestProvider.DP_ASSETS_CHANNEL)
                    .where("type").is("@assets-channel-kumiao")
                    .where("assets-channel-id").is(curChannel.getAttributeValue("channelId"))
                    .where("sdk_fetch_data_mode").is(mode)
                    .exec(new DataCollectCallback() {

                        // On failure the loading indicator is dismissed and the clause's error is
                        // passed to the view, if one is still attached.
                        @Override
                        public void onError(XulDataService.Clause clause, int code) {
                            super.onError(clause, code);
                            Logger.d(TAG, "fetchKumiaoChannelStaticData onError !!");

                            final ChannelContract.IStaticModuleView staticModuleView = getView();
                            if (staticModuleView != null) {
                                staticModuleView.dismissLoading();
                                staticModuleView.notifyFetchStaticModuleError(clause.getError());
                            }
                        }

                        // Unlike the generic path, this result handler does not dismiss loading,
                        // clear the binding flag or collect dynamic modules; it only refreshes the
                        // static view when needed.
                        @Override
                        public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                            super.onResult(clause, code, data);
                            if (data == null) {
                                return;
                            }
                            // parseBoolean is false for a missing attribute or any text other than
                            // "true", so a response without "changed" counts as unchanged.
                            final boolean changed = Boolean.parseBoolean(data.getAttributeValue("changed"));
                            boolean isChannelRefreshFinished = isStaticModuleBindingFinished(curChannel);
                            // Refreshes unless the channel is already bound and unchanged: not
                            // bound gives true, bound and changed gives true, bound and unchanged
                            // gives false.
                            boolean isRefreshStaticData = !(isChannelRefreshFinished && !changed);
                            Logger.i(TAG, "kumiao changed = " + changed + ", isChannelRefreshFinished" + isChannelRefreshFinished);
                            if (isRefreshStaticData) {
                                XulDataNode showStaticData = filterStaticModuleShowData(data);
                                final ChannelContract.IStaticModuleView staticModuleView = getView();
                                if (staticModuleView != null) {
                                    staticModuleView.refreshStaticModuleView(new Pair(curChannel, showStaticData));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取频道静态模块数据
     */
    public void fetchStaticModuleData(final XulDataNode channel, final String mode) {
        // A null channel gives no request and no callback to the view.
        if (channel == null) {
            return;
        }

        final String channelId = channel.getAttributeValue("channelId");
        Logger.d(TAG, "fetchChannelStaticData: channelId= " + channelId);

        // The handler is built before the query so the same callback covers both error and result
        // for this channel.
        XulDataCallback handler = new DataCollectCallback() {

            @Override
            public void onError(XulDataService.Clause clause, int code) {
                Logger.d(TAG, "fetchChannelStaticData onError !!");

                final ChannelContract.IStaticModuleView staticModuleView = getView();
                if (staticModuleView != null) {
                    staticModuleView.dismissLoading();
                    staticModuleView.notifyFetchStaticModuleError(clause.getError());
                }
            }

            @Override
            public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                // All of the work below needs a live view; if it has been detached the result is
                // dropped, including any pending dynamic modules.
                Logger.d(TAG, "fetchChannelStaticData onResult code: " + code);
                final ChannelContract.IStaticModuleView staticModuleView = getView();
                if (staticModuleView != null) {
                    staticModuleView.dismissLoading();
                    // A null result is reported as an error through the clause, just like a failed
                    // request.
                    if (data == null) {
                        staticModuleView.notifyFetchStaticModuleError(clause.getError());
                    } else {
                        // 提前去除 需要加载单独渲染的数据模型
                        final Set<DataModelUtils.AssetModule> lastPendingDynamicModules = getPendingChannelModules(channel);

                        // 是否需要更新页面静态模块
                        final boolean changed = Boolean.parseBoolean(data.getAttributeValue("changed"));
                        // The pending set was read into lastPendingDynamicModules beforehand
                        // because savePendingDynamicModules below replaces the map entry for this
                        // channel.
                        boolean isChannelRefreshFinished = isStaticModuleBindingFinished(channel);
                        Logger.d(TAG, "fetchChannelStaticData: isChannelRefreshFinished= " + isChannelRefreshFinished
                                + ", changed=" + changed);

                        // Same rule as the kumiao path; for example a channel bound earlier whose
                        // response has changed=false skips the refresh and takes the branch at the
                        // end instead.
                        boolean isRefreshStaticData = !(isChannelRefreshFinished && !changed);
                        Logger.d(TAG, "fetchChannelStaticData: isRefreshStaticData= " + isRefreshStaticData);
                        // Clearing the flag first means later responses for this channel count as
                        // not bound until saveBindingFinishedStaticModule is called for it again.
                        if (isRefreshStaticData) { // 处理完通知页面更新
                            // 清除该channel的绑定完成标记
                            removeBindingFinishedStaticModule(channel);

                            // 过滤获取刷新的静态模块数据
                            data = filterStaticModuleShowData(data);
                            // 过滤出需要二次请求的数据
                            savePendingDynamicModules(data, channel, staticModuleView);

                            // data here is the same node that filterStaticModuleShowData trimmed
                            // in place, paired with the channel so the view knows which page it
                            // belongs to.
                            staticModuleView.refreshStaticModuleView(new Pair(channel, data));
                        }

                        // In mode "2" a response without a "modules" child is replaced by the
                        // view's currently bound data, so the dynamic requests below still find
                        // module definitions; the static refresh above has already used the
                        // response itself.
                        XulDataNode modules = data.getChildNode("modules");
                        if ("2".equals(mode) && modules == null) {
                            // 没有返回modules时使用当前已绑定的数据
                            data = staticModuleView.getCurChannelBindingData(channel);
                        }

                        // When the static view was refreshed, savePendingDynamicModules already
                        // requested the dynamic modules, so the stored set is re-requested only
                        // for an unchanged, already bound channel.
                        if (!isRefreshStaticData) {
                            if (lastPendingDynamicModules != null) {
                                // 执行第一次静态数据请求就已绑定完成的channel中动态模块渲染
                                fetchDynamicModuleData(lastPendingDynamicModules, data, staticModuleView);
                            }
                        }

                        // 执行星榜动态数据获取
                        saveDynamicModules(data, staticModuleView, "star");

                        // 执行广告位动态数据获取 无论频道数据是否变化都请求
                        saveDynamicModules(data, staticModuleView, "brandAd");
                    }
                }
            }
        };

        final XulDataService dataService = getXulDataService();
        if (dataService != null) {
            dataService.query(TestProvider.DP_ASSETS_CHANNEL)
                    .where("type").is("@assets-channel")
                    .where("assets-channel-id").is(channelId)
                    .where("sdk_fetch_data_mode").is(mode)
                    .exec(handler);
        }
    }

    /**
     * Stores nothing: it collects the modules of the given type and asks the view to fetch each
     * one; only "star" and "brandAd" trigger a notification, and a null or empty set does nothing.
     */
    private void saveDynamicModules(XulDataNode data, ChannelContract.IStaticModuleView staticModuleView, String type) {
        Set<DataModelUtils.AssetModule> dynamicModules = getDynamicModules(data, type);
        if (dynamicModules != null && !dynamicModules.isEmpty()) {
            for (DataModelUtils.AssetModule dynamicModule : dynamicModules) {
                // Each module is passed with the whole channel data so the view can place the
                // fetched content into it.
                if (type.equals("star"))
                {
                    Logger.d(TAG, "startFetchChannelStarData: start fetch star data!! moduleId= " + dynamicModule.moduleId);
                    staticModuleView.notifyFetchStarModule(dynamicModule, data);
                }else if (type.equals("brandAd")){
                    Logger.d(TAG, "startFetchChannelBrandAd: start fetch brand AD data!! moduleId= "+ dynamicModule.moduleId);
                    staticModuleView.notifyFetchBrandAdModule(dynamicModule, data);
                }
            }
        }
    }

    /**
     * 根据动态模块数据，进行动态模块数据单独绑定
     */
    private void fetchDynamicModuleData(Set<DataModelUtils.AssetModule> dynamicModules, XulDataNode staticModuleData,
                                        ChannelContract.IStaticModuleView staticModuleView) {
        // 动态模块提前加载
        if (dynamicModules != null && !dynamicModules.isEmpty()
                && staticModuleData != null && staticModuleView != null) {
            // 处理动态模块数据
            for (DataModelUtils.AssetModule dynamicModule : dynamicModules) {

                // The checks run in order and the first match wins; recommend is tested on
                // dataMode, the rest on moduleType, so a module with dataMode "4" and moduleType
                // "library" is fetched as a recommend module.
                if (isDynamicRecommendModule(dynamicModule)) {
                    Logger.d(TAG, "fetchDynamicModuleData: fetch a dynamic recommend data!! moduleId= " + dynamicModule.moduleId);
                    staticModuleView.notifyFetchRecommendModule(dynamicModule, staticModuleData);
                } else if (isDynamicLibraryModule(dynamicModule)) {
                    Logger.d(TAG, "fetchDynamicModuleData: fetch a dynamic library data!! moduleId= " + dynamicModule.moduleId);
                    staticModuleView.notifyFetchLibraryModule(dynamicModule, staticModuleData);
                } else if (isDynamicPlayListModule(dynamicModule)) {
                    Logger.d(TAG, "notifyFetchPlayListModule: fetch a dynamic playList data!! moduleId= " + dynamicModule.moduleId);
                    staticModuleView.notifyFetchPlayListModule(dynamicModule, staticModuleData);
                } else if (isDynamicDiscoveryModule(dynamicModule)) {
                    Logger.d(TAG, "notifyFetchDiscoveryModule: fetch a dynamic playList data!! moduleId= " + dynamicModule.moduleId);
                    staticModuleView.notifyFetchDiscoveryModule(dynamicModule, staticModuleData);
                } else if (isDynamicRecommendShortModule(dynamicModule)) {
                    Logger.i(TAG, "notifyFetchRecommendShorModule: fetch a dynamic RecommendShor data!! moduleId= " + dynamicModule.moduleId);
                    staticModuleView.notifyFetchRecommendShortModule(dynamicModule, staticModuleData);
                }
            }
        }
    }

    /**
     * Returns the stored set itself rather than a copy, so removePendingDynamicModules changes
     * what later callers see; null means no channel, an empty channelId or nothing stored.
     */
    public Set<DataModelUtils.AssetModule> getPendingChannelModules(XulDataNode curChannel) {
        if (curChannel != null) {
            String channelId = curChannel.getAttributeValue("channelId");
            if (!TextUtils.isEmpty(channelId)) {
                return pendingChannelModules.get(channelId);
            }
        }
        return null;
    }

    /**
     * Returns null when the data is null, the name is empty or there is no "modules" child;
     * otherwise a set that is empty when nothing matches, including for a name not handled by the
     * switch.
     */
    public Set<DataModelUtils.AssetModule> getDynamicModules(XulDataNode staticModuleData, String dynamicModuleName) {
        if (staticModuleData != null && !TextUtils.isEmpty(dynamicModuleName)) {
            XulDataNode modules = staticModuleData.getChildNode("modules");
            if (modules != null) {
                Set<DataModelUtils.AssetModule> dynamicModules = new HashSet<DataModelUtils.AssetModule>();
                XulDataNode module = modules.getFirstChild();
                while (module != null) {
                    DataModelUtils.AssetModule dynamicModule = buildAssetModule(module);
                    // Nodes without a moduleId yield null and are skipped; the cursor has to
                    // advance before continue or the loop would never end.
                    if (dynamicModule == null) {
                        module = module.getNext();
                        continue;
                    }
                    // Each name maps to one predicate, for example "star" keeps modules whose
                    // moduleType is "star" and "recommend" keeps those with dataMode "4" or "5".
                    switch (dynamicModuleName) {
                        case "recommend":
                            if (isDynamicRecommendModule(dynamicModule))
                                dynamicModules.add(dynamicModule);
                            break;
                        case "library":
                            if (isDynamicLibraryModule(dynamicModule))
                                dynamicModules.add(dynamicModule);
                            break;
                        case "playList":
                            if (isDynamicPlayListModule(dynamicModule))
                                dynamicModules.add(dynamicModule);
                            break;
                        case "star":
                            if (isStarModule(dynamicModule))
                                dynamicModules.add(dynamicModule);
                            break;
                        case "discovery":
                            if (isDynamicDiscoveryModule(dynamicModule))
                                dynamicModules.add(dynamicModule);
                            break;
                        case "recommendshort":
                            if (isDynamicRecommendShortModule(dynamicModule))
                                dynamicModules.add(dynamicModule);
                            break;
                        case "brandAd":
                            if (isBrandAdModule(dynamicModule))
                                dynamicModules.add(dynamicModule);
                            break;
                    }
                    module = module.getNext();
                }
                return dynamicModules;
            }
        }
        return null;
    }

    /**
     * Copies the listed attributes as raw strings; a node with an empty or missing moduleId yields
     * null and is treated as no module.
     */
    private DataModelUtils.AssetModule buildAssetModule(XulDataNode dataNode) {
        if (dataNode != null) {
            String moduleId = dataNode.getAttributeValue("moduleId");
            if (!TextUtils.isEmpty(moduleId)) {
                DataModelUtils.AssetModule dynamicModule = new DataModelUtils.AssetModule(moduleId);
                dynamicModule.dataMode = dataNode.getAttributeValue("dataMode");
                dynamicModule.moduleType = dataNode.getAttributeValue("moduleType");
                dynamicModule.interfaceUrl = dataNode.getAttributeValue("interfaceUrl");
                dynamicModule.displayOrder = dataNode.getAttributeValue("displayOrder");
                dynamicModule.moduleName = dataNode.getAttributeValue("moduleName");
                dynamicModule.assetsTotal = dataNode.getAttributeValue("assetsTotal");
                dynamicModule.pic = dataNode.getAttributeValue("pic");
                dynamicModule.pos = dataNode.getAttributeValue("pos");
                dynamicModule.sortNo = dataNode.getAttributeValue("sortNo");
                return dynamicModule;
            }
        }
        return null;
    }

    /**
     * Trims every module under "modules" in place and returns the same node, so the caller's data
     * is changed as well.
     */
    private XulDataNode filterStaticModuleShowData(XulDataNode channelStaticData) {
        if (channelStaticData != null) {
            XulDataNode modules = channelStaticData.getChildNode("modules");
            if (modules != null) {
                for (XulDataNode module = modules.getFirstChild(); module != null; module = module.getNext()) {
                    filterModuleShowData(module);
                }
            }
        }
        return channelStaticData;
    }

    /**
     * Picks how many items a module shows from its moduleComponentId, records that count and a
     * visibility flag on mediaMetaItemList, and drops the extra children from the end.
     */
    private XulDataNode filterModuleShowData(XulDataNode channelModuleNode) {
        if (channelModuleNode != null) {
            String moduleComponentId = channelModuleNode.getAttributeValue("moduleComponentId");
            XulDataNode mediaMetaItemList = channelModuleNode.getChildNode("mediaMetaItemList");
            if (mediaMetaItemList != null) {
                int showNum = 0;
                // assetCount comes from the attribute, not from counting the children, so the
                // trimming below trusts that value.
                int assetCount = XulUtils.tryParseInt(mediaMetaItemList.getAttributeValue("assetCount"));
                if ("v_category_recommend_module".equals(moduleComponentId)) { // 按6的倍数取，资产总数最多12个
                    // Rounds down to a multiple of 6 and caps at 12: 17 gives 12, 11 gives 6, 5
                    // gives 0 and hides the module.
                    if (assetCount / 6 * 6 >= 12) {
                        showNum = 12;
                    } else {
                        showNum = assetCount / 6 * 6;
                    }
                } else if ("h_category_recommend_module".equals(moduleComponentId)
                        || "kumiao_h_category_recommend_module".equals(moduleComponentId)
                        || "news_2_h_category_module".equals(moduleComponentId)) { // 按4的倍数取，资产总数最多8个
                    // Rounds down to a multiple of 4 and caps at 8: 9 gives 8, 7 gives 4, 3 gives
                    // 0.
                    if (assetCount / 4 * 4 >= 8) {
                        showNum = 8;
                    } else {
                        showNum = assetCount / 4 * 4;
                    }
                } else if ("playlist_module".equals(moduleComponentId)) {
                    // Playlist modules start empty and hidden; they are filled through the dynamic
                    // playlist request.
                    showNum = 0;
                } else if ("c_category_recommend_module".equals(moduleComponentId)) {
                    // Shows at most 6, with no rounding: 4 stays 4, 10 becomes 6.
                    showNum = assetCount < 6 ? assetCount : 6;
                } else if ("star_module".equals(moduleComponentId)) {
                    showNum = 0; // 明星榜默认不显示 等数据请求成功再显示
                } else if ("library_module".equals(moduleComponentId)) {
                    showNum = 0; // 片库默认不显示 等数据请求成功再显示
                } else if ("brand_ad_module".equals(moduleComponentId)) {
                    showNum = 0; // 广告位默认不显示 等数据请求成功再显示
                } else if ("discovery_theme_module".equals(moduleComponentId)) {
                    // Rounds down to a multiple of 3 with no cap: 10 gives 9, 2 gives 0.
                    showNum = assetCount / 3 * 3; // 按3的倍数取
                } else if ("discovery_content_module".equals(moduleComponentId)) {
                    showNum = 0; // 默认不显示
                } else if ("recommend_short_module".equals(moduleComponentId)) {
                    showNum = 0; // 默认不显示
                } else {
                    // Any other component keeps all of its assets.
                    showNum = assetCount;
                }

                mediaMetaItemList.setAttribute("assetCount", showNum);
                // A count of zero marks the list hidden with "none", anything above zero with
                // "block".
                mediaMetaItemList.setAttribute("isShow", showNum > 0 ? "block" : "none");

                // For example assetCount 17 in a v_category module shows 12, so the last 5
                // children are removed; when showNum equals assetCount nothing is removed.
                int removeNum = assetCount - showNum; // 移除超出数量
                for (int i = 0; removeNum > 0 && i < removeNum; ++i) {
                    // The null check stops the removal once the list is empty, in case it holds
                    // fewer children than assetCount says.
                    if (mediaMetaItemList.getLastChild() != null) {
                        mediaMetaItemList.removeChild(mediaMetaItemList.getLastChild());
                    }
                }
            } else {
                // A module without mediaMetaItemList is left unchanged.
                return null;
            }
        }
        return channelModuleNode;
    }

    /**
     * 已完成静态模块绑定
     */
    public void saveBindingFinishedStaticModule(String channelId) {
        // An empty id is ignored; the set makes repeated calls for the same channel harmless.
        if (!TextUtils.isEmpty(channelId)) {
            bindingFinishedStaticModule.add(channelId);
        }
    }

    /**
     * 从已完成静态模块绑定集合中清除channel
     */
    public void removeBindingFinishedStaticModule(XulDataNode channel) {
        // Both a null channel and an empty channelId are ignored.
        if (channel != null) {
            String channelId = channel.getAttributeValue("channelId");
            if (!TextUtils.isEmpty(channelId)) {
                bindingFinishedStaticModule.remove(channelId);
            }
        }
    }

    /**
     * 该channel是否已完成静态模块绑定
     */
    public boolean isStaticModuleBindingFinished(XulDataNode channel) {
        // Returns false for a null channel or an empty channelId, so such channels always count as
        // not bound and get refreshed.
        if (channel != null && bindingFinishedStaticModule != null) {
            String channelId = channel.getAttributeValue("channelId");
            if (!TextUtils.isEmpty(channelId)) {
                return bindingFinishedStaticModule.contains(channelId);
            }
        }
        return false;
    }

    /**
     * Gathers the library, recommend, playlist, discovery and short recommend modules, stores them
     * under the channelId and asks the view to fetch each group; star and brand ad modules are
     * left out and handled by saveDynamicModules.
     */
    public void savePendingDynamicModules(XulDataNode staticModuleData, XulDataNode curChannel,
                                          ChannelContract.IStaticModuleView staticModuleView) {
        Set<DataModelUtils.AssetModule> pendingDynamicModules = new HashSet<>();
        Set<DataModelUtils.AssetModule> dynamicReomModules = getDynamicModules(staticModuleData, "recommend");
        Set<DataModelUtils.AssetModule> dynamicLibModules = getDynamicModules(staticModuleData, "library");
        Set<DataModelUtils.AssetModule> dynamicPlayListModules = getDynamicModules(staticModuleData, "playList");
        Set<DataModelUtils.AssetModule> dynamicDiscoveryModules = getDynamicModules(staticModuleData, "discovery");
        Set<DataModelUtils.AssetModule> dynamicRecommendShortModules = getDynamicModules(staticModuleData, "recommendshort");

        if (dynamicLibModules != null) {
            pendingDynamicModules.addAll(dynamicLibModules);
        }
        if (dynamicReomModules != null) {
            pendingDynamicModules.addAll(dynamicReomModules);
        }
        if (dynamicPlayListModules != null) {
            pendingDynamicModules.addAll(dynamicPlayListModules);
        }
        if (dynamicDiscoveryModules != null) {
            pendingDynamicModules.addAll(dynamicDiscoveryModules);
        }

        if (dynamicRecommendShortModules != null) {
            pendingDynamicModules.addAll(dynamicRecommendShortModules);
        }

        // Nothing is stored or requested when no pending module is found or there is no channel,
        // so any earlier entry for that channel stays in the map.
        if (!pendingDynamicModules.isEmpty() && curChannel != null) {
            String channelId = curChannel.getAttributeValue("channelId");
            // put replaces any earlier set for the channel, which is why the caller reads the old
            // set first.
            pendingChannelModules.put(channelId, pendingDynamicModules);
            // Each group is passed on its own; fetchDynamicModuleData skips null or empty groups.
            fetchDynamicModuleData(dynamicLibModules, staticModuleData, staticModuleView);
            fetchDynamicModuleData(dynamicReomModules, staticModuleData, staticModuleView);
            fetchDynamicModuleData(dynamicPlayListModules, staticModuleData, staticModuleView);
            fetchDynamicModuleData(dynamicDiscoveryModules, staticModuleData, staticModuleView);
            fetchDynamicModuleData(dynamicRecommendShortModules, staticModuleData, staticModuleView);

        }
    }

    //删除某个动态模块
    public void removePendingDynamicModules(XulDataNode channelDynamicModule, XulDataNode curChannel) {
        // Removes only the first stored module whose moduleId matches, so a later unchanged
        // re-fetch no longer requests it; unknown channels or ids change nothing.
        if (channelDynamicModule != null && curChannel != null) {
            // 正在绑定数据的模块
            String removeModuleId = channelDynamicModule.getAttributeValue("moduleId");
            String channelId = curChannel.getAttributeValue("channelId");
            Set<DataModelUtils.AssetModule> needRunModuleSet = pendingChannelModules.get(channelId);
            if (needRunModuleSet != null) {
                Iterator<DataModelUtils.AssetModule> iterator = needRunModuleSet.iterator();
                while (iterator.hasNext()) {
                    DataModelUtils.AssetModule dataNode = iterator.next();
                    String moduleId = dataNode.moduleId;
                    if (TextUtils.equals(moduleId, removeModuleId)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 判断是否为动态推荐模块
     */
    public boolean isDynamicRecommendModule(DataModelUtils.AssetModule dynamicModule) {
        // Recommend modules are recognised by dataMode alone, either "4" or "5"; a null module or
        // dataMode is false.
        if (dynamicModule != null) {
            String dataMode = dynamicModule.dataMode;
            if ("4".equals(dataMode) || "5".equals(dataMode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为星榜模块
     */
    public boolean isStarModule(DataModelUtils.AssetModule dynamicModule) {
        if (dynamicModule == null) {
            return false;
        }
        String moduleType = dynamicModule.moduleType;

        // Matches the moduleType "star" exactly; these modules are requested on every static
        // result.
        return "star".equals(moduleType);
    }

    /**
     * 判断是否为广告模块
     */
    public boolean isBrandAdModule(DataModelUtils.AssetModule dynamicModule) {
        if (dynamicModule == null) {
            return false;
        }
        String moduleType = dynamicModule.moduleType;

        // Brand ad modules use the moduleType "ottadvert" and, like star, are requested whether or
        // not the channel data changed.
        return "ottadvert".equals(moduleType);
    }

    /**
     * 判断是否为片库模块
     */
    public boolean isDynamicLibraryModule(DataModelUtils.AssetModule dynamicModule) {
        if (dynamicModule == null) {
            return false;
        }
        String moduleType = dynamicModule.moduleType;

        // The library moduleType is matched case-sensitively; a null module is false.
        return "library".equals(moduleType);
    }

    /**
     * 判断是否为个人首页播单模块
     */
    public boolean isDynamicPlayListModule(DataModelUtils.AssetModule dynamicModule) {
        if (dynamicModule == null) {
            return false;
        }
        String moduleType = dynamicModule.moduleType;
        // The "ott-upgc" moduleType is the one grouped under "playList" in getDynamicModules.
        return "ott-upgc".equals(moduleType);
    }

    /**
     * 判断是否为发现模块
     */
    public boolean isDynamicDiscoveryModule(DataModelUtils.AssetModule dynamicModule) {
        if (dynamicModule == null) {
            return false;
        }
        String moduleType = dynamicModule.moduleType;

        // The "svideo" moduleType is what getDynamicModules groups under "discovery".
        return "svideo".equals(moduleType);
    }

    /**
     * 判断是否为为你推荐模块
     */
    public boolean isDynamicRecommendShortModule(DataModelUtils.AssetModule dynamicModule) {
        if (dynamicModule == null) {
            return false;
        }
        String moduleType = dynamicModule.moduleType;

        // The "svideotj" moduleType is what getDynamicModules groups under "recommendshort".
        return "svideotj".equals(moduleType);
    }

    /**
     * The data service comes from the view, so with no view attached it is null and both fetch
     * methods send no query.
     */
    private XulDataService getXulDataService() {
        final ChannelContract.IStaticModuleView staticModuleView = getView();
        return staticModuleView != null ? staticModuleView.xulGetDataService() : null;
    }

    /**
     * Only delegates to the base class; the binding and pending collections keep their contents.
     */
    @Override
    public void detach() {
        super.detach();
    }
}

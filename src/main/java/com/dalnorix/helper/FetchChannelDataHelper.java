/*
 * Loads a channel page's static module layout through XulDataService, then runs a separate dynamic
 * query for each recommend, film-library or star module that layout lists. Each reply's item list
 * is trimmed, and the module's name and action are taken from the static layout, before the result
 * goes to the matching DataCollectCallback. fetchChannelStaticData must complete first: the start*
 * methods read channelStaticDataNode, which only its callbacks set, and do nothing while it is
 * null. Every reply, success or error, overwrites the matching public Pair field, so only the
 * latest reply of each kind is kept. Two collections track channels whose static fetch succeeded
 * and, per channelId, dynamic modules still awaiting data.
 */
package com.dalnorix.helper;

import android.text.TextUtils;
import android.util.Pair;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 频道页数据拉取类
 * 频道页模块信息来自staticdata；dynamicdata更新其对应的模块数据，模块的moduleName等标识来自静态模块的元素
 */

public class FetchChannelDataHelper {
    private static final String TAG = "FetchChannelDataHelper";
    private XulDataService dataService;
    /**
     * Latest static reply: first is the channel node that was queried, second is its trimmed
     * static data, or null after an error. The start* methods read second as the module layout.
     */
    public Pair<XulDataNode, XulDataNode> channelStaticDataNode;
    /**
     * These three hold the latest dynamic reply of each kind, paired with the curChannel node
     * passed in. For start* calls that node is the static data node. second is null after an
     * error, or when no static module matched the reply.
     */
    public Pair<XulDataNode, XulDataNode> channelRecommendDynamicDataNode;
    public Pair<XulDataNode, XulDataNode> channelLibraryDynamicDataNode;
    public Pair<XulDataNode, XulDataNode> channelStarDynamicDataNode;

    /**
     * Each callback gets the processed node for its kind, with the clause and errno passed through
     * unchanged, even when the processed node is null.
     */
    private DataCollectCallback staticDataCallback;
    private DataCollectCallback recommendDynamicDataCallback;
    private DataCollectCallback starDynamicDataCallback;
    private DataCollectCallback libraryDynamicDataCallback;

    /**
     * Holds channelId values whose static query reached onResult; isChannelRunSucceed reads it,
     * and after construction ids are only added.
     */
    private Set<String> staticModuleRunSuccessChannel = new HashSet<>();
    /**
     * Maps channelId to the modules still awaiting data; a later save for the same channel
     * replaces the whole set.
     */
    private Map<String, Set<DataModelUtils.AssetModule>> pendingChannelModules = new HashMap<>();


    public FetchChannelDataHelper(XulDataService mDataservice,
                                  DataCollectCallback fetchStaticDataCallback,
                                  DataCollectCallback fetchRecommendDynamicDataCallback,
                                  DataCollectCallback fetchStarDynamicDataCallback,
                                  DataCollectCallback fetchLibraryDynamicDataCallback) {
        dataService = mDataservice;
        staticDataCallback = fetchStaticDataCallback;
        recommendDynamicDataCallback = fetchRecommendDynamicDataCallback;
        starDynamicDataCallback = fetchStarDynamicDataCallback;
        libraryDynamicDataCallback = fetchLibraryDynamicDataCallback;
        staticModuleRunSuccessChannel.clear();
        pendingChannelModules.clear();
    }

    /**
     * 获取频道的静态数据
     *
     * @param channel:频道节点
     * @param mode:数据拉取模式
     */
    public void fetchChannelStaticData(final XulDataNode channel, final String mode) {
        // A null channel sends no query, and no callback fires.
        if (channel != null) {
            final String channelId = channel.getAttributeValue("channelId");
            Logger.d(TAG, "fetchChannelStaticData: channelId= " + channelId);
            XulDataCallback handler = new XulDataCallback() {
                @Override
                public void onError(XulDataService.Clause clause, int errno) {
                    Logger.d(TAG, "fetchChannelStaticData onError !!");
                    // After an error the pair is non-null but its second is null, so later start*
                    // calls find no modules and return without querying.
                    channelStaticDataNode = new Pair<>(channel, null);
                    staticDataCallback.onError(clause, errno);
                }

                @Override
                public void onResult(XulDataService.Clause clause, int errno, XulDataNode result) {
                    Logger.d(TAG, "fetchChannelStaticData onResult code: " + errno);
                    // Trims each module's item list in place; the node returned is result itself,
                    // or null when result is null.
                    XulDataNode channelStaticData = filterStaticModuleShowData(result);
                    // Only mode "2" copies the channel's non-empty pageType onto the static data.
                    // The recommend and library queries later read pageType from this static node.
                    if ("2".equals(mode) && channelStaticData != null) {
                        String pageType = channel.getAttributeValue("pageType");
                        if (!TextUtils.isEmpty(pageType)) {
                            channelStaticData.setAttribute("pageType", pageType);
                        }
                    }
                    // Set before the callback fires, so a start* call made from inside onResult
                    // already sees the new layout.
                    channelStaticDataNode = new Pair<>(channel, channelStaticData);
                    // After the callback returns, the channel is marked as run, even when the
                    // trimmed data is null, provided its channelId is non-empty.
                    staticDataCallback.onResult(clause, errno, channelStaticData);
                    // 保存在静态模块运行成功的频道
                    saveStaticModuleRunSuccessChannel(channel);
                }
            };
            // The query is keyed by channel id and fetch mode; the handler delivers the outcome
            // asynchronously.
            dataService.query(TestProvider.DP_ASSETS_CHANNEL)
                    .where("type").is("@assets-channel")
                    .where("assets-channel-id").is(channelId)
                    .where("sdk_fetch_data_mode").is(mode).exec(handler);
        }
    }


    /**
     * 获取推荐模块的动态数据
     */
    public void startFetChannelRecommendData() {
        // Each module whose dataMode is 4 or 5 gets its own query. Each reply reaches
        // recommendDynamicDataCallback separately and overwrites channelRecommendDynamicDataNode,
        // so with three modules the field ends holding whichever reply came last.
        if (channelStaticDataNode != null) {
            Set<DataModelUtils.AssetModule> dynamicModuleSet = getDynamicRecommendModulesFromStaticData(channelStaticDataNode.second);
            // The set is null when the static data or its modules child is missing, and empty when
            // no module qualifies.
            if (dynamicModuleSet == null || dynamicModuleSet.size() <= 0) {
                return;
            }
            // HashSet iteration order is not the layout order, so queries are not sent in module
            // order.
            for (DataModelUtils.AssetModule mNode : dynamicModuleSet) {
                Logger.d(TAG, "startFetChannelRecommendData: start to fetch channel dynamic recommend data!! moduleId= " + mNode.moduleId);
                fetchChannelDynamicRecommendData(mNode, channelStaticDataNode.second);
            }
        }
    }

    /**
     * 开始拉取影片库模块动态数据
     */
    public void startFetChannelLibraryData() {
        // Same flow as the recommend case, but it selects modules whose moduleType is library, and
        // replies go to libraryDynamicDataCallback.
        if (channelStaticDataNode != null) {
            Set<DataModelUtils.AssetModule> dynamicModuleSet = getDynamicLibraryModulesFromStaticData(channelStaticDataNode.second);
            if (dynamicModuleSet == null || dynamicModuleSet.size() <= 0) {
                return;
            }
            for (DataModelUtils.AssetModule mNode : dynamicModuleSet) {
                Logger.d(TAG, "startFetChannelLibraryData: start to fetch channel dynamic library data!! moduleId= " + mNode.moduleId);
                fetchChannelDynamicLibraryData(mNode, channelStaticDataNode.second);
            }
        }
    }


    /**
     * 获取明星模块的数据
     */
    public void startFetchChannelStarData() {
        // Star modules are passed as the raw static child nodes rather than AssetModule objects,
        // so they are not filtered by a non-empty moduleId.
        if (channelStaticDataNode != null) {
            Set<XulDataNode> dynamicStarSet = getStarModuleFromStaticData(channelStaticDataNode.second);
            if(dynamicStarSet != null){
                for (XulDataNode mNode : dynamicStarSet) {
                    Logger.d(TAG, "startFetchChannelStarData: start fetch channel star data!! moduleId= " + mNode.getAttributeValue("moduleId"));
                    fetchChannelStarData(mNode, channelStaticDataNode.second);
                }
            }
        }
    }

    /**
     * 拉取推荐模块的动态数据
     * @param module:推荐模块
     * @param curChannel:推荐模块对应的频道
     */
    public void fetchChannelDynamicRecommendData(DataModelUtils.AssetModule module, final XulDataNode curChannel) {
        // Missing inputs return at once without calling the callback, so the caller receives
        // neither a result nor an error.
        if (module == null || curChannel == null) {
            return;
        }
        // pageType is read from curChannel, the static data node for start* calls, and sent as the
        // recommendation channel id.
        String pageType = curChannel.getAttributeValue("pageType");
        final String dataMode = module.dataMode;
        final String moduleId = module.moduleId;
        final String moduleType = module.moduleType;
        String interfaceUrl = module.interfaceUrl;
        String displayOrder = module.displayOrder;
        XulDataCallback handler = new XulDataCallback() {
            @Override
            public void onError(XulDataService.Clause clause, int errno) {
                Logger.e(TAG, "fetchChannelDynamicRecommendData onError !! moduleId:" + moduleId + ", msg: " + clause.getMessage());
                channelRecommendDynamicDataNode = new Pair<>(curChannel, null);
                recommendDynamicDataCallback.onError(clause, errno);
            }

            @Override
            public void onResult(XulDataService.Clause clause, int errno, XulDataNode result) {
                Logger.d(TAG, "fetchChannelDynamicRecommendData onResult moduleId: " + moduleId);
                // filterModuleShowData returns null when the reply has no mediaMetaItemList, and
                // the merge then yields null as well.
                XulDataNode channelDynamicData = filterModuleShowData(result);
                // 拉取成功之后调用
                channelDynamicData = mergeChannelDynamicData(curChannel, channelDynamicData);
                channelRecommendDynamicDataNode = new Pair<>(curChannel, channelDynamicData);
                recommendDynamicDataCallback.onResult(clause, errno, channelDynamicData);
            }
        };
        // Every AssetModule field becomes a query condition, plus a fixed rank limit of 30.
        dataService.query(TestProvider.DP_ASSETS_CHANNEL)
                .where("type").is("@assets-module")
                .where("assets-module-id").is(moduleId)
                .where("assets-module-type").is(moduleType)
                .where("assets-recomm-channel-id").is(pageType)
                .where("data_mode").is(dataMode)
                .where("data_interface_url").is(interfaceUrl)
                .where("display_sort_index").is(displayOrder)
                .where("data_rank_limit").is(30)
                .exec(handler);
    }

    /**
     * 获取频道影片库模块的动态数据
     * @param module:影片库模块
     * @param curChannel:影片库模块对应的频道
     */
    public void fetchChannelDynamicLibraryData(DataModelUtils.AssetModule module, final XulDataNode curChannel) {
        // Missing inputs return without any callback.
        if (module == null || curChannel == null) {
            return;
        }
        final String dataMode = module.dataMode;
        final String moduleId = module.moduleId;
        // Only id, pageType and dataMode are sent; unlike the recommend query, interfaceUrl and
        // displayOrder are not.
        String pageType = curChannel.getAttributeValue("pageType");
        XulDataCallback handler = new XulDataCallback() {
            @Override
            public void onError(XulDataService.Clause clause, int errno) {
                Logger.e(TAG, "fetchChannelDynamicLibraryData onError !! moduleId:" + moduleId + ", msg: " + clause.getMessage());
                channelLibraryDynamicDataNode = new Pair<>(curChannel, null);
                libraryDynamicDataCallback.onError(clause, errno);
            }

            @Override
            public void onResult(XulDataService.Clause clause, int errno, XulDataNode result) {
                Logger.d(TAG, "fetchChannelDynamicLibraryData onResult moduleId: " + moduleId);
                XulDataNode channelDynamicData = filterModuleShowData(result);
                // For a library module with dataMode 4 or 5, the merge also adds the recommend
                // report fields, because that check looks only at dataMode.
                channelDynamicData = mergeChannelDynamicData(curChannel, channelDynamicData);
                channelLibraryDynamicDataNode = new Pair<>(curChannel, channelDynamicData);
                libraryDynamicDataCallback.onResult(clause, errno, channelDynamicData);
            }
        };
        dataService.query(TestProvider.DP_FILM_LIBRARY)
                .where("type").is("@film_library_module")
                .where("assets-module-id").is(moduleId)
                .where("channel_page_type").is(pageType)
                .where("data_mode").is(dataMode)
                .exec(handler);
    }

    /**
     * 获取频道明星模块的动态数据
     * @param starModule:明星模块数据
     * @param curChannel:明星模块数据作用的频道
     */
    private void fetchChannelStarData(XulDataNode starModule, final XulDataNode curChannel) {
        // Missing inputs return without any callback.
        if (starModule == null || curChannel == null) {
            return;
        }
        // Attributes are read straight from the static child node; a star module with no moduleId
        // is still queried.
        final String dataMode = starModule.getAttributeValue("dataMode");
        final String moduleId = starModule.getAttributeValue("moduleId");
        Logger.d(TAG, "fetchChannelStarData: dataMode= " + dataMode + ", moduleId=" + moduleId);
        XulDataCallback handler = new XulDataCallback() {
            @Override
            public void onError(XulDataService.Clause clause, int errno) {
                Logger.d(TAG, "fetchChannelStarData onError !!");
                channelStarDynamicDataNode = new Pair<>(curChannel, null);
                starDynamicDataCallback.onError(clause, errno);
            }

            @Override
            public void onResult(XulDataService.Clause clause, int errno, XulDataNode result) {
                XulDataNode channelDynamicData = filterModuleShowData(result);
                // 拉取成功之后调用
                channelDynamicData =  mergeChannelDynamicData(curChannel, channelDynamicData);
                channelStarDynamicDataNode = new Pair<>(curChannel, channelDynamicData);
                starDynamicDataCallback.onResult(clause, errno, channelDynamicData);
            }
        };
        // Star data comes from the artist provider, keyed only by module id and dataMode.
        dataService.query(TestProvider.DP_ARTIST)
                .where("type").is("@artist-rank")
                .where("assets-module-id").is(moduleId)
                .where("data_mode").is(dataMode)
                .exec(handler);
    }

    /**
     * 从静态数据中获取动态推荐模块
     *
     * @param channelStaticData
     * @return
     */
    public Set<DataModelUtils.AssetModule> getDynamicRecommendModulesFromStaticData(XulDataNode channelStaticData) {
        // Returns null when there is no static data or no modules child, and an empty set when no
        // module qualifies.
        if (channelStaticData == null) {
            return null;
        }
        XulDataNode modulesNode = channelStaticData.getChildNode("modules");
        if (modulesNode == null) {
            return null;
        }
        Set<DataModelUtils.AssetModule> moduleSet = new HashSet<>();
        XulDataNode mNode = modulesNode.getFirstChild();
        for (; mNode != null; mNode = mNode.getNext()) {

            // buildAssetModule runs twice per child, once for the test and once for the stored
            // object. A child with an empty moduleId yields null and fails the test.
            if (isDynamicRecommendModule(buildAssetModule(mNode))) {
                DataModelUtils.AssetModule mAssetModule = buildAssetModule(mNode);
                if (mAssetModule != null) {
                    moduleSet.add(mAssetModule);
                }
            }
        }
        return moduleSet;
    }

    /**
     * 从静态数据中获取影片库模块的数据
     * @param channelStaticData
     * @return
     */
    public Set<DataModelUtils.AssetModule> getDynamicLibraryModulesFromStaticData(XulDataNode channelStaticData) {
        // Same null and empty rules as the recommend variant, but selects modules whose moduleType
        // is library.
        if (channelStaticData == null) {
            return null;
        }
        XulDataNode modulesNode = channelStaticData.getChildNode("modules");
        if (modulesNode == null) {
            return null;
        }
        Set<DataModelUtils.AssetModule> moduleSet = new HashSet<>();
        XulDataNode mNode = modulesNode.getFirstChild();
        for (; mNode != null; mNode = mNode.getNext()) {
            // As in the recommend scan, children with an empty moduleId build null and are
            // skipped.
            if (isDynamicLibraryModule(buildAssetModule(mNode))) {
                DataModelUtils.AssetModule mAssetModule = buildAssetModule(mNode);
                if (mAssetModule != null) {
                    moduleSet.add(mAssetModule);
                }
            }
        }
        return moduleSet;
    }

    /**
     * 是否是动态推荐模块（dataMode为4或5）
     *
     * @param module
     * @return
     */
    public boolean isDynamicRecommendModule(DataModelUtils.AssetModule module) {
        // A null module, for example one built from a child with an empty moduleId, counts as not
        // dynamic.
        if (module == null) {
            return false;
        }
        String dataMode = module.dataMode;
        // Exact string match, so "4" passes but "04" or " 4" do not.
        return "4".equals(dataMode) || "5".equals(dataMode);
    }

    /**
     * 是否是明星类型的模块
     * @param module
     * @return
     */
    public boolean isStarModule(XulDataNode module) {
        if (module == null) {
            return false;
        }
        // Case-sensitive match: "Star" does not count.
        String moduleType = module.getAttributeValue("moduleType");
        return "star".equals(moduleType);
    }

    /**
     * 是否是影片库类型的模块
     * @param module
     * @return
     */
    public boolean isDynamicLibraryModule(DataModelUtils.AssetModule module) {
        if (module == null) {
            return false;
        }
        // Case-sensitive match on the type copied from the static node.
        String moduleType = module.moduleType;
        return "library".equals(moduleType);
    }

    /**
     * 根据module元素构建AssetModule类
     * 类中存取关键信息，提供给拉取数据使用
     * @param module
     * @return
     */
    private DataModelUtils.AssetModule buildAssetModule(XulDataNode module) {
        // Returns null for a null node or an empty moduleId; the other four fields are copied
        // as-is and may be null or empty.
        if (module != null) {
            String moduleId = module.getAttributeValue("moduleId");
            if (!TextUtils.isEmpty(moduleId)) {
                DataModelUtils.AssetModule assetModule = new DataModelUtils.AssetModule(moduleId);
                assetModule.dataMode = module.getAttributeValue("dataMode");
                assetModule.moduleType = module.getAttributeValue("moduleType");
                assetModule.interfaceUrl = module.getAttributeValue("interfaceUrl");
                assetModule.displayOrder = module.getAttributeValue("displayOrder");
                return assetModule;
            }
        }
        return null;
    }

    /**
     * 获取 明星 类型的模块
     * @param channelStaticData
     * @return
     */
    public Set<XulDataNode> getStarModuleFromStaticData(XulDataNode channelStaticData) {
        if (channelStaticData == null) {
            return null;
        }
        XulDataNode modulesNode = channelStaticData.getChildNode("modules");
        if (modulesNode == null) {
            return null;
        }
        // The set holds the static data's own child nodes, so later reads see any changes made to
        // the static tree.
        Set<XulDataNode> moduleSet = new HashSet<>();
        XulDataNode mNode = modulesNode.getFirstChild();
        for (; mNode != null; mNode = mNode.getNext()) {
            // Only moduleType is checked; dataMode plays no part in choosing star modules.
            if (isStarModule(mNode)) {
                Logger.d(TAG, "getStarModuleFromStaticData: find a star module!!");
                moduleSet.add(mNode);
            }
        }
        return moduleSet;
    }

    /**
     * 剪切静态数据中各模块的显示数据
     *
     * @param channelStaticData
     * @return
     */
    private XulDataNode filterStaticModuleShowData(XulDataNode channelStaticData) {
        // Trims each module under modules in place. The return value of filterModuleShowData is
        // ignored, so a module without mediaMetaItemList is left unchanged.
        if (channelStaticData != null) {
            XulDataNode modulesNode = channelStaticData.getChildNode("modules");
            if (modulesNode != null) {
                XulDataNode moduleNode = modulesNode.getFirstChild();
                for (; moduleNode != null; moduleNode = moduleNode.getNext()) {
                    filterModuleShowData(moduleNode);
                }
            }
        }
        // Returns the same node it was given, modified in place.
        return channelStaticData;
    }

    /**
     * 保存静态模块运行结束的channel
     *
     * @param channelStaticModule
     */
    public void saveStaticModuleRunSuccessChannel(XulDataNode channelStaticModule) {
        // A null node or an empty channelId records nothing, so isChannelRunSucceed stays false
        // for that channel.
        if (channelStaticModule != null) {
            String channelId = channelStaticModule.getAttributeValue("channelId");
            if (!TextUtils.isEmpty(channelId)) {
                staticModuleRunSuccessChannel.add(channelId);
            }
        }
    }

    /**
     * 保存频道等待拉取数据的动态模块
     *
     * @param channelDynamicModules
     * @param curChannel
     */
    public void savePendingDynamicModules(Set<DataModelUtils.AssetModule> channelDynamicModules, XulDataNode curChannel) {
        // A null or empty set is ignored, leaving any existing entry for the channel in place
        // rather than clearing it.
        if (channelDynamicModules == null || channelDynamicModules.isEmpty() || curChannel == null) {
            return;
        } else {
            String channelId = curChannel.getAttributeValue("channelId");
            // The caller's set is stored by reference, so removePendingDynamicModules later
            // changes that same set.
            pendingChannelModules.put(channelId, channelDynamicModules);
        }
    }

    /**
     * 删除等待拉取数据的模块
     *
     * @param channelDynamicModule
     * @param curChannel
     */
    public void removePendingDynamicModules(XulDataNode channelDynamicModule, XulDataNode curChannel) {
        if (channelDynamicModule == null || curChannel == null) {
            return;
        }
        // Modules are matched only by moduleId; the module node's dataMode is not compared.
        String removeModuleId = channelDynamicModule.getAttributeValue("moduleId");
        String channelId = curChannel.getAttributeValue("channelId");
        Set<DataModelUtils.AssetModule> needRunModuleSet = pendingChannelModules.get(channelId);
        // An unknown channel is a no-op. An emptied set stays in the map, so
        // getPendingChannelModules can return an empty set rather than null.
        if (needRunModuleSet != null) {
            // At most one entry is removed, the first in iteration order whose moduleId matches.
            for (Iterator<DataModelUtils.AssetModule> iterator = needRunModuleSet.iterator(); iterator.hasNext(); ) {
                String moduleId = iterator.next().moduleId;
                if (TextUtils.equals(moduleId, removeModuleId)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 获取频道等待拉取数据的动态模块
     *
     * @param curChannel
     * @return
     */
    public Set<DataModelUtils.AssetModule> getPendingChannelModules(XulDataNode curChannel) {
        if (curChannel != null) {
            String channelId = curChannel.getAttributeValue("channelId");
            // Returns the stored set itself, not a copy; null when the channel has no entry or no
            // channelId.
            if (!TextUtils.isEmpty(channelId)) {
                return pendingChannelModules.get(channelId);
            }
        }
        return null;
    }

    /**
     * 频道的静态数据拉取成功之后返回true
     * @param curChannel:
     * @return
     */
    public boolean isChannelRunSucceed(XulDataNode curChannel) {
        if (curChannel == null) {
            return false;
        }
        String channelId = curChannel.getAttributeValue("channelId");
        // True only after onResult has run for a static query on a channel with this channelId.
        return staticModuleRunSuccessChannel.contains(channelId);
    }


    /**
     * 根据对应类型模块，剪切掉mediaMetaItemList下的冗余asset数据
     * 1. 模块不同，其剪切的数量不同
     * 2. 剪切完asset之后，设置assetCount也对应的被更改
     *
     * @param dataNode
     * @return
     */
    private XulDataNode filterModuleShowData(XulDataNode dataNode) {
        // A null node is returned as null with no change.
        if (dataNode != null) {
            String moduleType = dataNode.getAttributeValue("moduleType");
            XulDataNode mediaMetaItemList = dataNode.getChildNode("mediaMetaItemList");
            // Returns null without changes when the list is missing; callers treat that as no
            // data, even though dataNode itself was not null.
            if (mediaMetaItemList == null){
                return null;
            }
            // A missing or non-numeric assetCount makes parseInt throw, so assetNum stays 0.
            // assetCount then becomes 0 and isShow becomes none, but no children are removed.
            int assetNum = 0;
            try {
                assetNum = Integer.parseInt(mediaMetaItemList.getAttributeValue("assetCount"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            int needShowAssetNum;
            // Worked numbers. hypsog rounds down to a multiple of 6, capped at 12: 14→12, 11→6,
            // 5→0. Horizontal rounds down to a multiple of 4, capped at 8: 10→8, 7→4. circle and
            // star cap at 6. library gives one less than a multiple of 6, or 0, capped at 11: 10→5,
            // 17→11, 30→11.
            if ("hypsog".equals(moduleType)) {
                // 横标显示 2行*6
                needShowAssetNum = assetNum / 6 * 6 >= 12 ? 12 : assetNum / 6 * 6;
            } else if ("Horizontal".equals(moduleType)) {
                // 显示 2行*4
                needShowAssetNum = assetNum / 4 * 4 >= 8 ? 8 : assetNum / 4 * 4;
            } else if ("circle".equals(moduleType)) {
                // 圆角播放分类，暂时6
                needShowAssetNum = assetNum >= 6 ? 6 : assetNum;
            } else if ("star".equals(moduleType)) {
                // 明星，暂时6
                needShowAssetNum = assetNum >= 6 ? 6 : assetNum;
            } else if ("library".equals(moduleType)) {
                // 影片库类型的模块，最多显示11个
                needShowAssetNum = (assetNum + 1) / 6 * 6 >= 12 ? 11 : Math.max(0, (assetNum + 1) / 6 * 6 - 1);
            } else {
                // For an unknown type, assetCount is written back unchanged and nothing is
                // removed.
                needShowAssetNum = assetNum;// 无法识别的类型不进行裁剪
            }
            // assetCount is rewritten to the trimmed number, and isShow becomes none whenever that
            // number is 0, for example hypsog with 5 items.
            mediaMetaItemList.setAttribute("assetCount", needShowAssetNum);
            // isShow用于标识模块是否展开显示
            mediaMetaItemList.setAttribute("isShow", needShowAssetNum > 0 ? "block" : "none");
            // 截断mediaMetaItemList下冗余的数据
            int removeAssetNum = assetNum - needShowAssetNum;
            // Children are removed from the end, so the first needShowAssetNum items stay; hypsog
            // with assetCount 14 removes 2. The count comes from assetCount rather than the real
            // child total.
            for (int i = 0; removeAssetNum > 0 && i < removeAssetNum; i++) {
                // If the list has fewer children than assetCount says, this check stops removal
                // once the list is empty.
                if (mediaMetaItemList.getLastChild() != null) {
                    mediaMetaItemList.removeChild(mediaMetaItemList.getLastChild());
                }
            }
        }
        return dataNode;
    }

    /**
     * 在channelStaticData中找到对应module，将名称、action节点等移动到动态数据中
     * 推荐模块再添加上报需要的额外数据
     *
     * @param curChannelNode:当前频道的静态数据节点
     * @param newChannelDynamicNode:当前模块的动态数据节点
     */
    private XulDataNode mergeChannelDynamicData(XulDataNode curChannelNode, XulDataNode newChannelDynamicNode) {

        // A null result from the trimming step passes through here as null.
        if (curChannelNode == null || newChannelDynamicNode == null) {
            return null;
        }
        XulDataNode curChannelModulesNode = curChannelNode.getChildNode("modules");
        if (curChannelModulesNode == null) {
            return null;
        }
        // Walks the static modules until one matches the dynamic reply's moduleId and dataMode.
        XulDataNode curChannelModuleNode = curChannelModulesNode.getFirstChild();
        for (; curChannelModuleNode != null; curChannelModuleNode = curChannelModuleNode.getNext()) {

            // 当前模块的id和dataMode需要一致才作为模块填充进行处理
            String curChannelModuleId = curChannelModuleNode.getAttributeValue("moduleId");
            String curChannelModuleDataMode = curChannelModuleNode.getAttributeValue("dataMode");
            String newChannelModuleId = newChannelDynamicNode.getAttributeValue("moduleId");
            String newChannelModuleDataMode = newChannelDynamicNode.getAttributeValue("dataMode");
            // TextUtils.equals treats two nulls as equal, so a reply and a static module that both
            // lack a dataMode still match on moduleId.
            if (TextUtils.equals(newChannelModuleId, curChannelModuleId) &&
                    TextUtils.equals(newChannelModuleDataMode, curChannelModuleDataMode)) {
                String modulename = curChannelModuleNode.getAttributeValue("moduleName");
                // The static module's action child, if present, is attached to the dynamic node,
                // and moduleName is copied across, as null if absent.
                XulDataNode actionNode = curChannelModuleNode.getChildNode("action");
                if (actionNode != null) {
                    newChannelDynamicNode.appendChild(actionNode);
                }
                newChannelDynamicNode.setAttribute("moduleName", modulename);
                // Only a node with dataMode 4 or 5 and a non-empty moduleId gets report fields;
                // star and library replies are returned as merged.
                return isDynamicRecommendModule(buildAssetModule(newChannelDynamicNode))
                        ? addRecommendReportExtraData(curChannelNode, newChannelDynamicNode)
                        : newChannelDynamicNode;
            }
        }
        // No static module matched, so the reply is dropped and the callback receives null.
        return null;
    }

    /**
     * 添加上报推荐模块需要用到的额外数据
     * cid,pos,rcdata,rctypes需要重新获取
     * videoid/vidauto上报时都是用空
     * region固定为1
     * @param curChannelNode
     * @param newChannelDynamicNode
     * @return
     */
    private XulDataNode addRecommendReportExtraData(XulDataNode curChannelNode, XulDataNode newChannelDynamicNode) {
        // With a null input, nothing is added and the dynamic node comes back unchanged.
        if(curChannelNode != null && newChannelDynamicNode != null){
            String pageType = curChannelNode.getAttributeValue("pageType");
            XulDataNode mediaMetaItemList = newChannelDynamicNode.getChildNode("mediaMetaItemList");
            // 类似： hitid1,hitid2,hitid3
            String rcdata = "";
            // 类似： rctype1,rctype3,rctype4
            String rctypes = "";
            // The first pass joins every item's hitid and rctype with commas. Items without
            // report_field add nothing.
            if(mediaMetaItemList != null){
                XulDataNode mediaMetaItemNode = mediaMetaItemList.getFirstChild();
                for(; mediaMetaItemNode != null; mediaMetaItemNode = mediaMetaItemNode.getNext()){
                    XulDataNode reportFieldNode = mediaMetaItemNode.getChildNode("report_field");
                    if(reportFieldNode != null){
                        String hitid = reportFieldNode.getChildNodeValue("hitid");
                        String rctype = reportFieldNode.getChildNodeValue("rctype");
                        rcdata += (hitid + ",");
                        rctypes += (rctype + ",");
                    }
                }
                // Drops the trailing comma: items with hitids a and b give "a,b," and then "a,b".
                if(rcdata.length() > 0){
                    rcdata = rcdata.substring(0, rcdata.length()-1);
                }
                if(rctypes.length() > 0){
                    rctypes = rctypes.substring(0, rctypes.length()-1);
                }

                // 添加report_field数据
                mediaMetaItemNode = mediaMetaItemList.getFirstChild();
                // pos counts every item, including those without report_field, so it is the
                // 1-based list position; if the second item lacks report_field, the third still
                // gets pos 3.
                int pos = 1;
                for(; mediaMetaItemNode != null; mediaMetaItemNode = mediaMetaItemNode.getNext()){
                    XulDataNode reportFieldNode = mediaMetaItemNode.getChildNode("report_field");
                    // Each report_field gets the same rcdata and rctypes strings, covering the
                    // whole module.
                    if(reportFieldNode != null) {
                        // 添加pos
                        reportFieldNode.appendChild("pos", String.valueOf(pos));
                        // 添加cid
                        reportFieldNode.appendChild("cid", pageType);
                        // 添加播放数据videoid
                        reportFieldNode.appendChild("videoid", "");
                        // 添加确定播放数据vidauto
                        reportFieldNode.appendChild("vidauto", "");
                        // 添加区域，固定为1
                        reportFieldNode.appendChild("region", "1");
                        // 添加rcdata
                        reportFieldNode.appendChild("rcdata", rcdata);
                        // 添加rctypes
                        reportFieldNode.appendChild("rctypes", rctypes);
                    }
                    pos++;
                }
            }
        }
        // The same node is returned, now carrying the report children.
        return newChannelDynamicNode;
    }

}

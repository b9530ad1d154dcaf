/*
 * Turns channel, module and ranking responses from the API SDK into XulDataNode trees for the Xul
 * data service. The clause's "type" condition picks a fetch method, which builds request
 * parameters and calls an asynchronous SDK method. Its listener unpacks the JSON "data" node and
 * reshapes it through buildChannelData, buildModulesData, buildModuleData and
 * buildMediaMetaItemData, then hands either the tree or an error to the context. A channel node
 * holds modules, and each module holds a mediaMetaItemList of items. A single module can also be
 * fetched on its own as a pull collection, where the data mode chooses between a recommendation
 * source, a playlist source and a paged video-list source.
 */
package com.dalnorix.provider;

import android.text.TextUtils;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.XulDataNodeHelper;
import com.dalnorix.hunan.UiActionHandler;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.ottapi.mgtvapi.MgtvApiResultListener;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.ottapi.mgtvapi.RequestParam;
import com.dalnorix.ottapi.mgtvapi.XulMgtvPullDataCollection;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xulapp.model.XulClauseInfo;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataException;
import com.dalnorix.xulapp.model.XulDataOperation;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulDataServiceContext;
import com.dalnorix.xulapp.model.XulPullDataCollection;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsChannelProvider extends TestProvider {
    /**
     * Module type codes, compared with a module's moduleType (taken from the source's
     * ottModuleType) in createModuleComponentId and buildMediaMetaItemListData. Changing a value
     * changes which component renders that module. buildModuleData compares against the literal
     * "hypsog" rather than MODULE_VERTICAL_FIGURE, so editing the constant alone leaves the
     * list-page filter unchanged.
     */
    public static final String MODULE_HEAD_ONE = "head1";
    public static final String MODULE_HEAD_TWO = "head2";
    public static final String MODULE_CIRCLE_FIGURE = "circle";
    public static final String MODULE_VERTICAL_FIGURE = "hypsog";
    public static final String MODULE_HORIZONTAL_FIGURE = "Horizontal";
    public static final String MODULE_RECOMMEND_SHORT = "svideotj";
    public static final String MODULE_STAR = "star";
    public static final String MODULE_UPGC = "ott-upgc";
    public static final String MODULE_LIBRARY = "library";
    public static final String MODULE_ALL_CHANNEL = "allchannel";
    public static final String MODULE_BRAND_AD = "ottadvert";
    public static final String MODULE_NEWS_2 = "news_2";
    public static final String MODULE_DISCOVERY_CONTENT = "svideo";
    public static final String MODULE_DISCOVERY_THEME = "stopic";
    public static final String MODULE_KUMIAO_HORIZONTAL_FIGURE = "2002";

    /**
     * Channel type codes, compared with the source's vclassType. getTemplateId maps each one to a
     * page template, and SUPPORTED_CHANNELS decides which channels survive in the channel list.
     * CHANNEL_RANK_LIST is not in that list, so buildChannelListData drops channels of type "1".
     */
    public static final String CHANNEL_NORMAL = "0";
    public static final String CHANNEL_RANK_LIST = "1";
    public static final String CHANNEL_SEARCH = "2";
    public static final String CHANNEL_MGTV = "3";
    public static final String CHANNEL_SETTINGS = "4";
    public static final String CHANNEL_ALL = "5";
    public static final String CHANNEL_USER = "6";
    public static final String CHANNEL_AUSLESE = "7";
    public static final String CHANNEL_DETAIL = "9999";
    public static final String CHANNEL_KUMIAO = "ott-app-kumiao";

    public static final String CHANNEL_AUSLESE_PAGETYPE = "0";
    public static final String CHANNEL_SETTINGS_PAGETYPE = "11";
    public static final String CHANNEL_MGTV_PAGETYPE = "13";
    public static final String CHANNEL_USER_PAGETYPE = "12";
    public static final String CHANNEL_ALL_PAGETYPE = "15";

    /**
     * Template ids that getTemplateId writes into a channel's "templateId" attribute.
     * CHANNEL_AUSLESE is mapped to the normal template, not to MAIN_PAGE_AUSLESE_TEMPLATE.
     */
    public static final String MAIN_PAGE_NORMAL_TEMPLATE = "normal_template";
    public static final String MAIN_PAGE_SEARCH_TEMPLATE = "search_template";
    public static final String MAIN_PAGE_MGTV_TEMPLATE = "mgtv_template";
    public static final String MAIN_PAGE_SETTINGS_TEMPLATE = "setting_template";
    public static final String MAIN_PAGE_ALL_CATEGORY_TEMPLATE = "all_category_template";
    public static final String MAIN_PAGE_USER_TEMPLATE = "user_template";
    public static final String MAIN_PAGE_DETAIL_TEMPLATE = "detail_template";
    public static final String MAIN_PAGE_KUMIAO_TEMPLATE = "kumiao_channel";

    public static final String MAIN_PAGE_AUSLESE_TEMPLATE = "auslese_template";

    /**
     * Values that createModuleComponentId stores as "moduleComponentId". Several inputs share one
     * id: style "1" and moduleType "Horizontal" both give H_RECOMMEND_MODULE_COMPONENT_ID, and
     * "svideo" and "svideotj" both give DISCOVERY_CONTENT_COMPONENT_ID.
     */
    public static final String LIBRARY_MODULE_COMPONENT_ID = "library_module";
    public static final String H_RECOMMEND_MODULE_COMPONENT_ID = "h_category_recommend_module";
    public static final String C_RECOMMEND_MODULE_COMPONENT_ID = "c_category_recommend_module";
    public static final String V_RECOMMEND_MODULE_COMPONENT_ID = "v_category_recommend_module";
    public static final String STAR_MODULE_COMPONENT_ID = "star_module";
    public static final String PLAYLIST_MODULE_COMPONENT_ID = "playlist_module";
    public static final String ALL_CHANNEL_MODULE_COMPONENT_ID = "all_channel_module";
    public static final String BRAND_AD_MODULE_COMPONENT_ID = "brand_ad_module";
    public static final String NEWS_2_MODULE_COMPONENT_ID = "news_2_h_category_module";
    public static final String DISCOVERY_CONTENT_COMPONENT_ID = "discovery_content_module";
    public static final String DISCOVERY_THEME_COMPONENT_ID = "discovery_theme_module";
    public static final String RECOMMEND_SHORT_COMPONENT_ID = "recommend_short_module";
    public static final String HEAD1_MODULE_COMPONENT_ID = "recommend_head1_module";
    public static final String HEAD2_MODULE_COMPONENT_ID = "recommend_head2_module";
    public static final String KUMIAO_H_RECOMMEND_MODULE_COMPONT_ID = "kumiao_h_category_recommend_module";

    /**
     * Whitelist that buildChannelListData uses to filter vclassType. A channel type missing from
     * this list never reaches the channel list, even when getTemplateId knows it.
     */
    private static final List<String> SUPPORTED_CHANNELS = Arrays.asList(
            CHANNEL_AUSLESE, CHANNEL_NORMAL,
            CHANNEL_SEARCH, CHANNEL_MGTV, CHANNEL_SETTINGS, CHANNEL_ALL, CHANNEL_USER, CHANNEL_DETAIL, CHANNEL_KUMIAO
    );

    /**
     * Values of a module's "data_mode" condition that select the fetch path in
     * fetchAssetsModuleData. Rank list and guess-like go to the recommendation endpoint, interface
     * goes to the playlist endpoint, and any other value falls through to the paged video list.
     * Guess-like also makes buildMediaMetaItemListData serialise every source attribute into
     * jsonValue.
     */
    public static final String DATA_MODE_GUESS_LIKE = "5";
    public static final String DATA_MODE_INTERFACE = "3";
    public static final String DATA_MODE_RANK_LIST = "4";

    /**
     * Values of a recommendation item's "type" attribute. getActionByType maps each one to a play
     * action name, and MEDIA_TYPE_PART also makes buildMediaMetaItemData take the asset id from
     * "videoid" instead of "collection_id".
     */
    public static final String MEDIA_TYPE_PART = "1";
    public static final String MEDIA_TYPE_PLAYLIST = "2";
    public static final String MEDIA_TYPE_COLLECTION = "3";

    /**
     * Provider name under which register() publishes this class, and so the target that clauses
     * must name to reach execQueryClause and execPullClause.
     */
    public static final String TARGET_NAME = DP_ASSETS_CHANNEL;

    /**
     * Must run before any clause aimed at TARGET_NAME can be served. Each call registers a fresh
     * instance, and the instance keeps no per-request state, because all request data lives in the
     * operations it returns.
     */
    public static void register() {
        XulDataService.registerDataProvider(TARGET_NAME, 1, new AssetsChannelProvider());
    }

    @Override
    public XulDataOperation execQueryClause(XulDataServiceContext ctx, final XulClauseInfo clauseInfo) throws XulDataException {
        String queryType = clauseInfo.getConditionValue("type");
        System.out.printf("execQueryClause type is "+queryType);
        return
                "@assets-channels".equals(queryType) ?
                        fetchAssetsChannelListData(ctx, clauseInfo) :
                        "@assets-channel".equals(queryType) ?
                                fetchAssetsChannelData(ctx, clauseInfo) :

                                "@assets-modules".equals(queryType) ?
                                        fetchAssetsModulesData(ctx, clauseInfo) :
                                        "@assets-module".equals(queryType) ?
                                                fetchAssetsModuleData(ctx, clauseInfo) :
                                                "@assets-rank-list-all".equals(queryType) ?
                                                        fetchRankListAllData(ctx, clauseInfo) :
                                                        "@assets-channel-kumiao".equals(queryType) ?
                                                                fetchKumiaoAssetsChannelData(ctx, clauseInfo) :
                                                                super.execQueryClause(ctx, clauseInfo);
    }

    @Override
    public XulDataOperation execPullClause(XulDataServiceContext ctx, XulClauseInfo clauseInfo) throws XulDataException {
        String queryType = clauseInfo.getConditionValue("type");
        return
                "@assets-module".equals(queryType) ?
                        fetchAssetsModuleData(ctx, clauseInfo) :
                        super.execPullClause(ctx, clauseInfo);
    }

    /**
     * Requests the full channel list with no conditions. exec returns true as soon as the request
     * is issued, and the channelList node or an error arrives later through the callback from the
     * SDK listener.
     */
    private XulDataOperation fetchAssetsChannelListData(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) {
        return new XulDataOperation() {
            @Override
            public boolean exec(final XulDataCallback callback) throws XulDataException {
                final XulDataService.Clause clause = clauseInfo.getClause();

                MgtvApiSDK.getInstance().channelGetChannelList(new MgtvApiResultListener() {
                    @Override
                    public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
                        // Collection info is forwarded to the callback before the error is
                        // delivered, so the listener sees the API details together with the
                        // failure.
                        throwApiCollectionInfo(callback, apiCollectInfo);
                        clause.setError(errNo, errMsg);
                        ctx.deliverError(callback, clause);
                    }

                    @Override
                    public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
                        // unpackData returns null when the body cannot be parsed or has no "data"
                        // child; both cases lead to the parse-failure branch below.
                        XulDataNode resultNode = unpackData(XulDataNode.buildFromJson(data));
                        throwApiCollectionInfo(callback, apiCollectInfo);
                        if (resultNode != null) {
                            XulDataNode dataNode = buildChannelListData(resultNode);
                            ctx.deliverResult(callback, clause, dataNode);
                        } else {
                            // An empty payload is handled twice: it is reported with the collected
                            // API info, and it is delivered to the caller as clause error -3002.
                            apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess : 数据为空");
                            reportErrInfo("2010205", apiCollectInfo);
                            clause.setError(-3002, "数据解析失败");
                            ctx.deliverError(callback, clause);
                        }
                    }
                });
                return true;
            }
        };
    }

    /**
     * Loads a channel whose id is in "assets-channel-id" from a different endpoint. The response
     * root is used directly instead of its "data" child, and buildKumiaoChannel converts it into
     * the vclassId/moduleList shape that buildChannelData expects. Returns null, so no request is
     * made, when the channel id is empty.
     */
    private XulDataOperation fetchKumiaoAssetsChannelData(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) {
        final String channelId = clauseInfo.getConditionValue("assets-channel-id");
        final String mode = clauseInfo.getConditionValue("sdk_fetch_data_mode");
        return !TextUtils.isEmpty(channelId) ?
                new XulDataOperation() {
                    @Override
                    public boolean exec(final XulDataCallback callback) throws XulDataException {
                        final XulDataService.Clause clause = clauseInfo.getClause();

                        // The request always carries video_channel_id; "opt" is added only when
                        // sdk_fetch_data_mode is non-empty.
                        RequestParam param = new RequestParam.Builder().build();
                        if (!TextUtils.isEmpty(mode)) {
                            param.setParam("opt", mode);
                        }
                        param.setParam("video_channel_id", channelId);
                        MgtvApiSDK.getInstance().inottChannelGetModulesAndDatas(param, new MgtvApiResultListener() {
                            @Override
                            public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
                                // The base listener runs first, then collection info is forwarded,
                                // before any conversion happens.
                                super.onSuccess(data, changed, apiCollectInfo);
                                throwApiCollectionInfo(callback, apiCollectInfo);
                                Logger.i(TAG, "kumiao channel onSuccess, changed = " + changed);

                                XulDataNode resultNode = XulDataNode.buildFromJson(data);
                                if (resultNode != null) {
                                    // The channelId from the condition overrides the converted
                                    // vclassId. The list-page filter and space-holder padding are
                                    // both off on this path, so hidden modules are dropped and
                                    // item lists are not padded.
                                    resultNode = buildKumiaoChannel(resultNode);
                                    XulDataNode dataNode = buildChannelData(resultNode, channelId, false, false, changed);
                                    if (dataNode != null) {
                                        ctx.deliverResult(callback, clause, dataNode);
                                    } else {
                                        apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess : 获取数据为空或者解析失败");
                                        reportErrInfo("2010205", apiCollectInfo);
                                        clause.setError(-3003, "fetchAssetsChannelData 获取数据为空或者解析失败, channelId: " + channelId);
                                        ctx.deliverError(callback, clause);
                                    }
                                } else {
                                    // When the mode is "2", an unparseable body is not treated as
                                    // an error: the caller gets a bare "channel" node carrying
                                    // only channelId and the SDK's changed flag. Any other mode
                                    // fails with -3003.
                                    if ("2".equals(mode)) {
                                        XulDataNode dataNode = XulDataNode.obtainDataNode("channel");
                                        dataNode.setAttribute("channelId", channelId);
                                        dataNode.setAttribute("changed", String.valueOf(changed));
                                        ctx.deliverResult(callback, clause, dataNode);
                                    } else {
                                        apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess : 获取数据为空或者解析失败");
                                        reportErrInfo("2010205", apiCollectInfo);
                                        clause.setError(-3003, "fetchAssetsChannelData 获取数据为空或者解析失败, channelId: " + channelId);
                                        ctx.deliverError(callback, clause);
                                    }

                                }
                            }

                            @Override
                            public void onError(int errorCode, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
                                super.onError(errorCode, errMsg, data, apiCollectInfo);
                                Logger.i(TAG, "kumiao channel, onError = " + errMsg + ", errCode = " + errorCode);
                                clause.setError(errorCode, errMsg);
                                throwApiCollectionInfo(callback, apiCollectInfo);
                                ctx.deliverError(callback, clause);
                            }
                        });
                        return true;
                    }
                } :
                null;
    }

    /**
     * Loads one channel page by vclassId. The conditions are read once, when the operation is
     * created: "filter" set to list_page_module keeps only vertical modules, and
     * "fill-with-space-holder" set to "true" pads each item list up to the module's videoTotal.
     * Returns null when the channel id is empty.
     */
    private XulDataOperation fetchAssetsChannelData(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) {
        final String channelId = clauseInfo.getConditionValue("assets-channel-id");
        final String mode = clauseInfo.getConditionValue("sdk_fetch_data_mode");
        final String version = clauseInfo.getConditionValue("assets-channel-version");
        final String forExtDialog = clauseInfo.getConditionValue("channel_data_use_for");
        final boolean listPageModule = "list_page_module".equals(clauseInfo.getConditionValue("filter"));
        final boolean fillWithSpaceHolder = "true".equals(clauseInfo.getConditionValue("fill-with-space-holder"));

        Logger.d(TAG, "fetchAssetsChannelData channelId: " + channelId + ", mode=" + mode);
        return !TextUtils.isEmpty(channelId) ?
                new XulDataOperation() {
                    @Override
                    public boolean exec(final XulDataCallback callback) throws XulDataException {
                        final XulDataService.Clause clause = clauseInfo.getClause();

                        // version and opt are added only when present, while vclassId is always
                        // set, so an empty version condition sends no version parameter at all.
                        RequestParam.Builder builder = new RequestParam.Builder();
                        if (!TextUtils.isEmpty(version)) {
                            builder.setParam("version", version);
                        }
                        if (!TextUtils.isEmpty(mode)) {
                            builder.setParam("opt", mode);
                        }
                        RequestParam r = builder.setParam("vclassId", channelId).build();
                        MgtvApiSDK.getInstance().channelGetChannelIndex(r, new MgtvApiResultListener() {
                            @Override
                            public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
                                Logger.e(TAG, "fetchAssetsChannelData onError errorNo: " + errNo + ", errMsg: " + errMsg + "apiCollectInfo：" + apiCollectInfo + ", data: " + data);
                                clause.setError(errNo, errMsg);
                                throwApiCollectionInfo(callback, apiCollectInfo);
                                ctx.deliverError(callback, clause);
                            }

                            @Override
                            public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
                                Logger.d(TAG, "fetchAssetsChannelData onSuccess: changed: " + changed);
                                XulDataNode resultNode = unpackData(XulDataNode.buildFromJson(data));
                                // When channel_data_use_for is "true", the unpacked "data" node is
                                // delivered without conversion, even when it is null. On that path
                                // the collection info is never forwarded and no error is raised.
                                if ("true".equals(forExtDialog)) {
                                    ctx.deliverResult(callback, clause, resultNode);
                                } else {
                                    throwApiCollectionInfo(callback, apiCollectInfo);
                                    if (resultNode != null) {
                                        // The three condition flags and the SDK's changed flag are
                                        // passed through, so the delivered channel records in its
                                        // "changed" attribute whether the response changed.
                                        XulDataNode dataNode = buildChannelData(resultNode, channelId, listPageModule, fillWithSpaceHolder, changed);
                                        if (dataNode != null) {
                                            ctx.deliverResult(callback, clause, dataNode);
                                        } else {
                                            apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess : 获取数据为空或者解析失败");
                                            reportErrInfo("2010205", apiCollectInfo);
                                            clause.setError(-3003, "fetchAssetsChannelData 获取数据为空或者解析失败, channelId: " + channelId);
                                            ctx.deliverError(callback, clause);
                                        }
                                    } else {
                                        // As in the other channel fetch, mode "2" with no data
                                        // yields a stub channel holding only channelId and
                                        // changed. Other modes report the failure and deliver
                                        // -3002.
                                        if ("2".equals(mode)) {
                                            XulDataNode dataNode = XulDataNode.obtainDataNode("channel");
                                            dataNode.setAttribute("channelId", channelId);
                                            dataNode.setAttribute("changed", String.valueOf(changed));
                                            ctx.deliverResult(callback, clause, dataNode);
                                        } else {
                                            apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess : 数据解析失败");
                                            reportErrInfo("2010205", apiCollectInfo);
                                            clause.setError(-3002, "fetchAssetsChannelData 数据解析失败, channelId: " + channelId);
                                            ctx.deliverError(callback, clause);
                                        }
                                    }
                                }
                            }
                        });

                        return true;
                    }
                } :
                null;
    }

    /**
     * Every SDK response carries its payload under a "data" child. Returns null for a null root or
     * a missing child, so callers need only one null check.
     */
    private XulDataNode unpackData(XulDataNode rootNode) {
        return rootNode != null ? rootNode.getChildNode("data") : null;
    }

    /**
     * Builds a channelList node from the children of the source node. A child is skipped when
     * vclassId or vclassType is empty, or when its type is not in SUPPORTED_CHANNELS; for example,
     * an entry with vclassType "1" is dropped. If nothing passes, the result is an empty
     * channelList, and the result is null only when the source is null.
     */
    private XulDataNode buildChannelListData(XulDataNode srcDataNode) {
        if (srcDataNode != null) {
            XulDataNode dstListData = XulDataNode.obtainDataNode("channelList");

            for (XulDataNode childItemNode = srcDataNode.getFirstChild(); childItemNode != null; childItemNode = childItemNode.getNext()) {
                String vclassId = childItemNode.getAttributeValue("vclassId");
                String vclassType = childItemNode.getAttributeValue("vclassType");
                if (TextUtils.isEmpty(vclassId) || TextUtils.isEmpty(vclassType) ||
                        !SUPPORTED_CHANNELS.contains(vclassType)) {
                    continue;
                }

                XulDataNode itemDstData = buildChannelData(childItemNode, vclassId);
                if (itemDstData != null) {
                    dstListData.appendChild(itemDstData);
                }
            }
            return dstListData;
        }

        return null;
    }

    /**
     * Shortcut used by the channel list: it turns the list-page filter off and then applies the
     * defaults of the three-argument overload.
     */
    private XulDataNode buildChannelData(XulDataNode srcDataNode, String channelId) {
        return buildChannelData(srcDataNode, channelId, false);
    }

    /**
     * Fills in fillWithSpaceHolder as false and changed as true, so channels built from the list
     * always report changed="true".
     */
    private XulDataNode buildChannelData(XulDataNode srcDataNode, String channelId, boolean onlyKeepListPageModule) {
        return buildChannelData(srcDataNode, channelId, onlyKeepListPageModule, false, true);
    }

    /**
     * Rewrites the response's module and video nodes in place so that buildChannelData and
     * buildModuleData can read them. vclassType is set to CHANNEL_KUMIAO, which getTemplateId maps
     * to kumiao_channel. The same module nodes, once modified, are appended under the new
     * moduleList.
     */
    private XulDataNode buildKumiaoChannel(XulDataNode srcNode) {
        if (srcNode == null) {
            return null;
        }
        XulDataNode channelDataNode = XulDataNode.obtainDataNode("channel");
        channelDataNode.setAttribute("vclassId", srcNode.getAttributeValue("videoChannelId"));
        channelDataNode.setAttribute("vclassType", CHANNEL_KUMIAO);
        channelDataNode.setAttribute("title", srcNode.getAttributeValue("videoChannelTitle"));

        XulDataNode muduleList = XulDataNode.obtainDataNode("moduleList");
        XulDataNode oldModules = srcNode.getChildNode("modules");
        // Copies fields into the attribute names that buildModuleData reads: moduleType becomes
        // ottModuleType, videoFirstPageCount becomes videoTotal (the padding target), and
        // moduleOrder becomes sortNo, which buildModuleData later lowers by one.
        for (XulDataNode item = oldModules.getFirstChild(); item != null; item = item.getNext()) {
            item.setAttribute("ottModuleType", item.getAttributeValue("moduleType"));
            item.setAttribute("videoTotal", item.getAttributeValue("videoFirstPageCount"));
            item.setAttribute("sortNo", item.getAttributeValue("moduleOrder"));

            XulDataNode videoNode = item.getChildNode("videoList").getFirstChild();
            // Videos are numbered from 0 in list order, so the third video gets videoOrder "2".
            int videoOrder = 0;
            while (videoNode != null) {
                videoNode.setAttribute("videoOrder", String.valueOf(videoOrder));
                videoNode.setAttribute("name", videoNode.getAttributeValue("videoTitle"));
                String img1 = videoNode.getAttributeValue("imageUrl1");
                String img2 = videoNode.getAttributeValue("imageUrl2");
                String img3 = videoNode.getAttributeValue("imageUrl3");
                // The three checks run in the order 3, 2, 1, and each later write overwrites the
                // earlier one, so the lowest-numbered non-empty URL wins. For example, with only
                // imageUrl2 and imageUrl3 set, all three image attributes end up as imageUrl2.
                if (!TextUtils.isEmpty(img3)) {
                    videoNode.setAttribute("ottImgUrl", img3);
                    videoNode.setAttribute("imgHUrl", img3);
                    videoNode.setAttribute("imgHVUrl", img3);
                }
                if (!TextUtils.isEmpty(img2)) {
                    videoNode.setAttribute("ottImgUrl", img2);
                    videoNode.setAttribute("imgHUrl", img2);
                    videoNode.setAttribute("imgHVUrl", img2);
                }
                if (!TextUtils.isEmpty(img1)) {
                    videoNode.setAttribute("ottImgUrl", img1);
                    videoNode.setAttribute("imgHUrl", img1);
                    videoNode.setAttribute("imgHVUrl", img1);
                }
                // Every video is tagged with the kumiao channel type; buildMediaMetaItemData does
                // not copy this tag to its output item.
                videoNode.setAttribute("channelType", AssetsChannelProvider.CHANNEL_KUMIAO);
                videoNode = videoNode.getNext();
                videoOrder++;
            }
            muduleList.appendChild(item);
        }
        channelDataNode.appendChild(muduleList);
        return channelDataNode;
    }

    /**
     * Copies the channel-level attributes and derives templateId from vclassType. "changed" is
     * stored as the text "true" or "false". A channel node is returned even when there is no
     * moduleList or when buildModulesData returns null; it then has no module children. Null is
     * returned only for a null source.
     */
    private XulDataNode buildChannelData(XulDataNode srcDataNode, String channelId, boolean listPageModule, boolean fillWithSpaceHolder, boolean changed) {
        if (srcDataNode != null) {
            XulDataNode dstChannelData = XulDataNode.obtainDataNode("channel");
            // The caller's id wins. An empty id falls back to the source's vclassId, which is why
            // the list path can pass vclassId in both places.
            if (TextUtils.isEmpty(channelId)) {
                channelId = srcDataNode.getAttributeValue("vclassId");
            }
            String channelType = srcDataNode.getAttributeValue("vclassType");
            String channelLayer = srcDataNode.getAttributeValue("layer");
            dstChannelData.setAttribute("name", srcDataNode.getAttributeValue("title"));
            dstChannelData.setAttribute("channelId", channelId);
            dstChannelData.setAttribute("channelType", channelType);
            dstChannelData.setAttribute("layer", channelLayer);
            dstChannelData.setAttribute("pageType", srcDataNode.getAttributeValue("pageType"));
            dstChannelData.setAttribute("channelIcon", srcDataNode.getAttributeValue("channelIcon"));
            dstChannelData.setAttribute("channelHImg", srcDataNode.getAttributeValue("channelHImg"));
            dstChannelData.setAttribute("bgImgUrl", srcDataNode.getAttributeValue("bgImgUrl"));

            dstChannelData.setAttribute("changed", String.valueOf(changed));
            dstChannelData.setAttribute("templateId", getTemplateId(channelType));

            XulDataNode dstModuleListNode = null;
            XulDataNode srcModuleListNode = srcDataNode.getChildNode("moduleList");
            if (srcModuleListNode != null) {
                dstModuleListNode = buildModulesData(srcModuleListNode, listPageModule, fillWithSpaceHolder);
                if (dstModuleListNode != null) {
                    dstChannelData.appendChild(dstModuleListNode);
                }
            }

            return dstChannelData;
        }
        return null;
    }

    /**
     * Returns "" for a null or unknown type, so such channels get an empty templateId rather than
     * an error. CHANNEL_NORMAL and CHANNEL_AUSLESE both map to the normal template.
     */
    private String getTemplateId(String channelType) {
        if (channelType == null) {
            return "";
        }
        switch (channelType) {
            case CHANNEL_NORMAL:
                return MAIN_PAGE_NORMAL_TEMPLATE;
            case CHANNEL_SEARCH:
                return MAIN_PAGE_SEARCH_TEMPLATE;
            case CHANNEL_MGTV:
                return MAIN_PAGE_MGTV_TEMPLATE;
            case CHANNEL_SETTINGS:
                return MAIN_PAGE_SETTINGS_TEMPLATE;
            case CHANNEL_ALL:
                return MAIN_PAGE_ALL_CATEGORY_TEMPLATE;
            case CHANNEL_AUSLESE:
                return MAIN_PAGE_NORMAL_TEMPLATE;
            case CHANNEL_USER:
                return MAIN_PAGE_USER_TEMPLATE;
            case CHANNEL_DETAIL:
                return MAIN_PAGE_DETAIL_TEMPLATE;
            case CHANNEL_KUMIAO:
                return MAIN_PAGE_KUMIAO_TEMPLATE;
            default:
                return "";
        }
    }

    /**
     * Fetches only the module list of a channel, with no channel-level attributes. The modules are
     * converted with padding off, and the list-page filter comes from the "filter" condition. The
     * clause is captured as a field when the operation is built, and null is returned for an empty
     * channel id.
     */
    private XulDataOperation fetchAssetsModulesData(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) {
        final String channelId = clauseInfo.getConditionValue("assets-channel-id");
        final boolean listPageModule = "list_page_module".equals(clauseInfo.getConditionValue("filter"));

        return !TextUtils.isEmpty(channelId) ?
                new XulDataOperation() {
                    XulDataService.Clause clause = clauseInfo.getClause();

                    @Override
                    public boolean exec(final XulDataCallback callback) throws XulDataException {
                        RequestParam r = new RequestParam.Builder().setParam("vclassId", channelId).build();
                        MgtvApiSDK.getInstance().channelGetModuleList(r, new MgtvApiResultListener() {
                            @Override
                            public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
                                Logger.d(TAG, "fetchAssetsModulesData onError, errNo: " + errNo + ", errMsg: " + errMsg + ", apiCollectInfo: " + apiCollectInfo + ", data: " + data);
                                throwApiCollectionInfo(callback, apiCollectInfo);
                                clause.setError(errNo, errMsg);
                                ctx.deliverError(callback, clause);
                            }

                            @Override
                            public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
                                Logger.d(TAG, "fetchAssetsModulesData onSuccess");
                                XulDataNode dataNode = XulDataNode.buildFromJson(data);
                                dataNode = unpackData(dataNode);
                                throwApiCollectionInfo(callback, apiCollectInfo);
                                if (dataNode != null) {
                                    // Conversion runs inside a try block: any exception is logged,
                                    // reported with its message, and delivered as error -1000. A
                                    // null conversion result is reported and delivered as -3002
                                    // instead.
                                    try {
                                        dataNode = buildModulesData(dataNode, listPageModule, false);
                                        if (dataNode != null) {
                                            ctx.deliverResult(callback, clause, dataNode);
                                        } else {
                                            apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess : 数据解析结果为空");
                                            reportErrInfo("2010205", apiCollectInfo);
                                            clause.setError(-3002, "数据解析结果为空");
                                            ctx.deliverError(callback, clause);
                                        }
                                    } catch (Exception e) {
                                        Logger.e(TAG, e);
                                        apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess : 数据解析失败，error：" + e.getMessage());
                                        reportErrInfo("2010205", apiCollectInfo);
                                        clause.setError(-1000, "数据解析失败：" + e.getMessage());
                                        ctx.deliverError(callback, clause);
                                    }
                                } else {
                                    // This branch covers an unparseable body or a missing "data"
                                    // child. The error is delivered first and reported afterwards;
                                    // neither action depends on the other.
                                    clause.setError(-3002, "数据解析失败");
                                    ctx.deliverError(callback, clause);
                                    apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess : 数据解析失败");
                                    reportErrInfo("2010205", apiCollectInfo);
                                }
                            }
                        });
                        return true;
                    }
                } :
                null;
    }

    /**
     * Appends a new "modules" child to the source root and adds one converted module for each
     * source child that buildModuleData accepts. "count" is the number of modules kept: for
     * example, 5 source modules of which 2 are filtered out give count 3.
     */
    private XulDataNode buildModulesData(XulDataNode root, boolean listPageModule, boolean fillWithSpaceHolder) {
        if (root != null) {
            int count = 0;
            XulDataNode dstMetaList = root.appendChild("modules");
            XulDataNode childItemNode = root.getFirstChild();
            while (childItemNode != null) {
                XulDataNode dstModuleData = buildModuleData(childItemNode, listPageModule, fillWithSpaceHolder);
                if (dstModuleData != null) {
                    count++;
                    dstMetaList.appendChild(dstModuleData);
                }
                childItemNode = childItemNode.getNext();
            }
            dstMetaList.setAttribute("count", count);
            return dstMetaList;
        }
        return null;
    }

    /**
     * Converts one source module, or returns null to drop it. In list-page mode only modules whose
     * type is "hypsog" (case-insensitive) are kept, and their display flag is ignored. Otherwise a
     * module with display "1" is dropped, so hidden modules appear only in list-page results.
     */
    private XulDataNode buildModuleData(XulDataNode moduleSrcRoot, boolean listPageModule, boolean fillWithSpaceHolder) {
        if (moduleSrcRoot != null) {
            final String moduleType = moduleSrcRoot.getAttributeValue("ottModuleType");
            if (listPageModule && !"hypsog".equalsIgnoreCase(moduleType)) {
                Logger.w(TAG, "buildModuleData 过滤非竖图模块, moduleType: " + moduleType);
                return null;
            }

            boolean hide = "1".equals(moduleSrcRoot.getAttributeValue("display"));
            if (!listPageModule && hide) {
                // 只有在获取列表页的模块数据时才保留 display=1 的项
                return null;
            }

            XulDataNode moduleNode = XulDataNode.obtainDataNode("module");
            String moduleName = moduleSrcRoot.getAttributeValue("moduleTitle");
            moduleNode.setAttribute("moduleName", moduleName);

            String moduleId = moduleSrcRoot.getAttributeValue("moduleId");
            moduleNode.setAttribute("moduleId", moduleId);
            moduleNode.setAttribute("moduleType", moduleType);

            String dataMode = moduleSrcRoot.getAttributeValue("dataMode");
            moduleNode.setAttribute("dataMode", dataMode);

            String displayOrder = moduleSrcRoot.getAttributeValue("displayOrder");
            moduleNode.setAttribute("displayOrder", displayOrder);

            String sortNo = moduleSrcRoot.getAttributeValue("sortNo");
            // sortNo is lowered by one, while sortIndex keeps the source value. For example,
            // source sortNo "3" gives sortNo "2" and sortIndex "3".
            moduleNode.setAttribute("sortNo", String.valueOf(XulUtils.tryParseInt(sortNo) - 1));
            moduleNode.setAttribute("sortIndex", sortNo);

            moduleNode.setAttribute("interfaceUrl", moduleSrcRoot.getAttributeValue("interfaceUrl"));
            final String assetsTotal = moduleSrcRoot.getAttributeValue("videoTotal");
            moduleNode.setAttribute("assetTotal", assetsTotal);
            moduleNode.setAttribute("pic", moduleSrcRoot.getAttributeValue("pic"));

            // Called after moduleType is set and with no style attribute present, so the module
            // type alone decides the component id on this path.
            createModuleComponentId(moduleNode);

            // The parsed videoTotal becomes the padding target used when fillWithSpaceHolder is
            // on.
            int assetsTotalCount = XulUtils.tryParseInt(assetsTotal);

            XulDataNode videoListSrcData = moduleSrcRoot.getChildNode("videoList");
            if (videoListSrcData != null) {
                // The channel-item branch is used (fromRecomm is false), and displayOrder is
                // passed as displaySortIndex, so a module whose displayOrder is "1" shows rank
                // numbers and corner images on its items.
                XulDataNode videoListData = buildMediaMetaItemListData(videoListSrcData, fillWithSpaceHolder, assetsTotalCount, false, displayOrder, moduleNode);
                if (videoListData != null) {
                    videoListData.setAttribute("assetTotal", assetsTotal);
                    moduleNode.appendChild(videoListData);
                }
            }

            return moduleNode;
        }
        return null;
    }

    /**
     * Converts each child of the source list into a mediaMetaItem and stamps it with the module's
     * type, data mode, name, id and sortNo, using "" where moduleData is null. "pos" counts kept
     * items from 0. "assetCount" is set before padding, so it never includes placeholders.
     */
    private XulDataNode buildMediaMetaItemListData(XulDataNode itemListSrcData, boolean fillWithSpaceHolder, int totalCount, boolean fromRecomm, String displaySortIndex, XulDataNode moduleData) {
        String moduleType = "";
        if (moduleData != null) {
            moduleType = moduleData.getAttributeValue("moduleType");
        }
        if (itemListSrcData != null) {
            XulDataNode dstItemList = XulDataNode.obtainDataNode("mediaMetaItemList");
            int assetCount = 0;
            for (XulDataNode childItemNode = itemListSrcData.getFirstChild(); childItemNode != null; childItemNode = childItemNode.getNext()) {
                // The shortType flag is written to the source node before conversion, so for
                // discovery modules it also appears in the attribute-dump JSON used in guess-like
                // mode.
                if (MODULE_DISCOVERY_THEME.equals(moduleType) || MODULE_DISCOVERY_CONTENT.equals(moduleType)) {
                    childItemNode.setAttribute("shortType", "true");
                }
                // For recommendation data, ver and reqid are stored once on the list node and
                // copied onto every item here, because buildRecommendReportNode reads them from
                // each item.
                if (fromRecomm) {
                    String ver = itemListSrcData.getAttributeValue("ver");
                    String reqid = itemListSrcData.getAttributeValue("reqid");
                    childItemNode.setAttribute("ver", ver);
                    childItemNode.setAttribute("reqid", reqid);
                }
                XulDataNode dstItemNode = buildMediaMetaItemData(childItemNode, false, fromRecomm, displaySortIndex);
                if (dstItemNode != null) {
                    String dataMode = "";
                    if (moduleData != null) {
                        dataMode = moduleData.getAttributeValue("dataMode");
                    }
                    dstItemNode.setAttribute("moduleType", moduleType);
                    dstItemNode.setAttribute("dataMode", dataMode);
                    dstItemNode.setAttribute("moduleName", moduleData != null ? moduleData.getAttributeValue("moduleName") : "");
                    dstItemNode.setAttribute("moduleId", moduleData != null ? moduleData.getAttributeValue("moduleId") : "");
                    dstItemNode.setAttribute("sortNo", moduleData != null ? moduleData.getAttributeValue("sortNo") : "");
                    dstItemNode.setAttribute("pos", assetCount);
                    // Guess-like items get a dump of all their source attributes; every other mode
                    // serialises the fixed key set of getMouduleItemJsonString.
                    if (DATA_MODE_GUESS_LIKE.equals(dataMode)) {
                        String jonStr = getPlayListMouduleItemJsonString(childItemNode);
                        dstItemNode.setAttribute("jsonValue", jonStr);
                    } else {
                        String jonStr = getMouduleItemJsonString(childItemNode);
                        dstItemNode.setAttribute("jsonValue", jonStr);
                    }
                    assetCount++;
                    dstItemList.appendChild(dstItemNode);
                }
            }
            dstItemList.setAttribute("assetCount", assetCount);

            // 填充占位符
            if (fillWithSpaceHolder) {
                int curSize = dstItemList.size();
                for (int i = 0; i < totalCount - curSize; i++) {
                    dstItemList.appendChild(buildMediaMetaItemData(null, true, false, displaySortIndex));
                }
            }
            return dstItemList;
        }
        return null;
    }

    /**
     * Has two conversion paths: a recommendation item keyed by collection_id, and a channel item
     * whose action comes from UiActionHandler. With a null source it returns an empty
     * mediaMetaItem when a placeholder is requested, and null otherwise.
     */
    private XulDataNode buildMediaMetaItemData(XulDataNode metaItemSrcData, boolean isSpaceHolder, boolean isFromRecomm, String displaySortIndex) {
        if (metaItemSrcData != null) {
            XulDataNode dstItemData = XulDataNode.obtainDataNode("mediaMetaItem");
            if (isFromRecomm) {
                String mainAssetId = metaItemSrcData.getAttributeValue("collection_id");
                String type = metaItemSrcData.getAttributeValue("type");
                //如果类型为mediaType为1，则mainAssetId取videoid
                if(MEDIA_TYPE_PART.equals(type)){
                    mainAssetId = metaItemSrcData.getAttributeValue("videoid");
                }
                dstItemData.setAttribute("mainAssetId", mainAssetId);
                dstItemData.setAttribute("subAssetId", "");
                String name = metaItemSrcData.getAttributeValue("collection_name");
                String subName = metaItemSrcData.getAttributeValue("video_subtile");
                dstItemData.setAttribute("title", name);
                // Splits long names into two display lines at 11 characters. For example, a
                // 14-character name gives an 11-character maintitle_one and a 3-character
                // maintitle_two. Names of 11 characters or fewer set only maintitle_one.
                if(!TextUtils.isEmpty(name)){
                    if(name.length() > 11){
                        dstItemData.setAttribute("maintitle_one", name.substring(0,11));
                        dstItemData.setAttribute("maintitle_two", name.substring(11));
                    }else {
                        dstItemData.setAttribute("maintitle_one", name);
                    }
                }
                dstItemData.setAttribute("subName", subName);
                dstItemData.setAttribute("updateInfo", metaItemSrcData.getAttributeValue("desc"));

                // Rank numbers appear only when displaySortIndex is "1". The value comes from
                // "index" here and from "sortNo" in the channel branch, and is then mapped to a
                // corner image by getRankCornerImage.
                if ("1".equals(displaySortIndex)) {
                    dstItemData.setAttribute("sortIndex", metaItemSrcData.getAttributeValue("index"));
                    dstItemData.setAttribute("sortIndexImage", getRankCornerImage(XulUtils.tryParseInt(dstItemData.getAttributeValue("sortIndex"))));
                }
                dstItemData.setAttribute("webUrl", "");
                // Recommendation items carry a single image, which is used for all three image
                // slots; the corner fields are cleared to "".
                String imageUrl = metaItemSrcData.getAttributeValue("image");
                dstItemData.setAttribute("image_h", imageUrl);
                dstItemData.setAttribute("image_v", imageUrl);
                dstItemData.setAttribute("image_main", imageUrl);
                dstItemData.setAttribute("rightCornerColor", "");
                dstItemData.setAttribute("cornerText", "");
                dstItemData.setAttribute("displaySortIndex", displaySortIndex);
                // The action takes only assetId as its parameter, and its name comes from
                // getActionByType. The report_field child carries the reporting values from
                // buildRecommendReportNode.
                HashMap<String, String> actionParam = new HashMap<>();
                actionParam.put("assetId", mainAssetId);
                XulDataNode actionNode = DataModelUtils.buildActionNode(getActionByType(type), actionParam);
                appendChildIfNotNull(dstItemData, actionNode);
                appendChildIfNotNull(dstItemData, buildRecommendReportNode(metaItemSrcData));
            } else {
                // The action node is built from the channel item, and the asset ids are read back
                // from its action/ext_info child. If any level is missing, mainAssetId and
                // subAssetId are simply not set, but the action node is still appended later.
                XulDataNode actionNode = UiActionHandler.buildMgtvUiActionFromChannel(metaItemSrcData);
                if (actionNode != null) {
                    XulDataNode tmp = actionNode.getChildNode("action");
                    if (tmp != null) {
                        XulDataNode extInfo = tmp.getChildNode("ext_info");
                        if (extInfo != null) {
                            dstItemData.setAttribute("mainAssetId", extInfo.getAttributeValue("assetId"));
                            dstItemData.setAttribute("subAssetId", extInfo.getAttributeValue("childId"));
                        }
                    }
                }

                String jumpKind = metaItemSrcData.getAttributeValue("jumpKind");
                dstItemData.setAttribute("jumpKind", jumpKind);

                String name = metaItemSrcData.getAttributeValue("name");
                String title = metaItemSrcData.getAttributeValue("ottTitle");
                String subName = metaItemSrcData.getAttributeValue("subName");
                // The displayed title prefers ottTitle over name, while the two-line split below
                // uses name only.
                dstItemData.setAttribute("title", DataModelUtils.selectFirstNotEmptyString(title, name));

                if(!TextUtils.isEmpty(name)){
                    if(name.length() > 11){
                        dstItemData.setAttribute("maintitle_one", name.substring(0,11));
                        dstItemData.setAttribute("maintitle_two", name.substring(11));
                    }else {
                        dstItemData.setAttribute("maintitle_one", name);
                    }
                }
                dstItemData.setAttribute("subName", subName);
                dstItemData.setAttribute("reportData", metaItemSrcData.getAttributeValue("reportData"));
                dstItemData.setAttribute("videoOrder", metaItemSrcData.getAttributeValue("videoOrder"));
                dstItemData.setAttribute("updateInfo", metaItemSrcData.getAttributeValue("updateInfo"));
                if ("1".equals(displaySortIndex)) {
                    dstItemData.setAttribute("sortIndex", metaItemSrcData.getAttributeValue("sortNo"));
                    dstItemData.setAttribute("sortIndexImage", getRankCornerImage(XulUtils.tryParseInt(dstItemData.getAttributeValue("sortIndex"))));
                }
                String webUrl = metaItemSrcData.getAttributeValue("ottJumpUrl");
                dstItemData.setAttribute("webUrl", webUrl);
                String ottImageUrl = metaItemSrcData.getAttributeValue("ottImgUrl");
                String ottImageUrl1 = metaItemSrcData.getAttributeValue("ottImgUrl1");
                String hImage = metaItemSrcData.getAttributeValue("imgHUrl");
                String vImage = metaItemSrcData.getAttributeValue("imgHVUrl");
                // A non-empty ottImgUrl1 replaces ottImgUrl. Each orientation then falls back to
                // its own image, and image_main checks the candidates in the order ott, vertical,
                // horizontal.
                if(!TextUtils.isEmpty(ottImageUrl1)) {
                    Logger.d(TAG, "ottImgUrl1:" + ottImageUrl1);
                    ottImageUrl = ottImageUrl1;
                }
                dstItemData.setAttribute("image_h", DataModelUtils.selectFirstNotEmptyString(ottImageUrl, hImage));
                dstItemData.setAttribute("image_v", DataModelUtils.selectFirstNotEmptyString(ottImageUrl, vImage));
                dstItemData.setAttribute("image_main", DataModelUtils.selectFirstNotEmptyString(ottImageUrl, vImage, hImage));

                // Corner text and colour come either from the charge-corner JSON or from the
                // operational corner fields, as decided in setCorner.
                setCorner(metaItemSrcData, dstItemData);
                dstItemData.setAttribute("displaySortIndex", displaySortIndex);
                appendChildIfNotNull(dstItemData, actionNode);
            }
            return dstItemData;
        } else if (isSpaceHolder) {
            XulDataNode dstItemData = XulDataNode.obtainDataNode("mediaMetaItem");
            return dstItemData;
        }
        return null;
    }

    /**
     * Serialises a fixed set of item attributes into a JSON object string. A JSONException is only
     * printed, so the keys added before it still appear in the result. A null node gives "{}".
     */
    private String getMouduleItemJsonString(XulDataNode list) {
        JSONObject object = new JSONObject();
        if (list != null) {
            try {
                object.put("assetId", list.getAttributeValue("assetId"));
                object.put("chargeCorner", list.getAttributeValue("chargeCorner"));
                object.put("childId", list.getAttributeValue("childId"));
                object.put("cornerType", list.getAttributeValue("cornerType"));
                object.put("drmFlag", list.getAttributeValue("drmFlag"));
                object.put("filter", list.getAttributeValue("filter"));
                object.put("imgHUrl", list.getAttributeValue("imgHUrl"));
                object.put("imgHVUrl", list.getAttributeValue("imgHVUrl"));
                object.put("jumpId", list.getAttributeValue("jumpId"));
                object.put("jumpKind", list.getAttributeValue("jumpKind"));
                object.put("name", list.getAttributeValue("name"));
                object.put("ottImgUrl", list.getAttributeValue("ottImgUrl"));
                object.put("ottImgUrl1", list.getAttributeValue("ottImgUrl1"));
                object.put("ottJumpUrl", list.getAttributeValue("ottJumpUrl"));
                object.put("ottTitle", list.getAttributeValue("ottTitle"));
                object.put("rightCorner", list.getAttributeValue("rightCorner"));
                object.put("sortNo", list.getAttributeValue("sortNo"));
                object.put("subName", list.getAttributeValue("subName"));
                object.put("tvChannelId", list.getAttributeValue("tvChannelId"));
                object.put("tvosVImgUrl", list.getAttributeValue("tvosVImgUrl"));
                object.put("updateInfo", list.getAttributeValue("updateInfo"));
                object.put("videoUrl", list.getAttributeValue("videoUrl"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object.toString();
    }

    /**
     * The charge corner is tried only when the billing-corner feature flag is on and the global
     * logic enables charge corners. If either is off, or setChargeCorner finds no match, the
     * operational corner is used, so every item gets exactly one of the two corner styles.
     */
    private void setCorner(XulDataNode srcData, XulDataNode dstData) {
        if (srcData == null || dstData == null) {
            return;
        }
        if (!AppFuncCfg.FUNCTION_ENABLE_CORNER_BILLING || !GlobalLogic.getInstance().isChargeCorner() || !setChargeCorner(srcData, dstData)) {
            setOperationCorner(srcData, dstData);
        }

    }

    /**
     * Converts cornerType into a colour and takes rightCorner as the text. It returns true for any
     * pair of non-null nodes, whether or not those fields are present.
     */
    private boolean setOperationCorner(XulDataNode srcData, XulDataNode dstData) {
        if (srcData == null || dstData == null) {
            return false;
        }

        dstData.setAttribute("rightCornerColor", GeneralUtils.resolveColor(srcData.getAttributeValue("cornerType")));
        dstData.setAttribute("cornerText", srcData.getAttributeValue("rightCorner"));

        return true;
    }

    /**
     * Parses the item's chargeCorner JSON and applies it only when its charge_firms list matches
     * this device's policy and the colour is non-empty. In that case "mark" becomes cornerText.
     * Returns false for an empty value, malformed JSON, no match or no colour, so setCorner falls
     * back to the operational corner.
     */
    private boolean setChargeCorner(XulDataNode srcData, XulDataNode dstData) {
        if (srcData == null || dstData == null) {
            return false;
        }
        String chargeCorner = srcData.getAttributeValue("chargeCorner");
        if (!TextUtils.isEmpty(chargeCorner)) {
            JSONObject object;
            try {
                object = new JSONObject(chargeCorner);
                if (object != null && isCurCharge(object.optString("charge_firms"))) {
                    String color = object.optString("color", "");
                    if (!TextUtils.isEmpty(color)) {
                        dstData.setAttribute("cornerText", object.optString("mark", ""));
                        dstData.setAttribute("rightCornerColor", GeneralUtils.resolveColor(color));
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 是否该机型付费
     */
    public static boolean isCurCharge(String chargeArray) {
        // The value is treated as a bracketed, comma-separated list: the brackets are removed, the
        // text is split on commas, and each entry is trimmed. For example, "[a, b]" gives the
        // entries "a" and "b". An empty input, or one that is empty after the brackets are
        // removed, returns true.
        if (!TextUtils.isEmpty(chargeArray)) {
            String policys = chargeArray.replace("[", "").replace("]", "");

            if (!TextUtils.isEmpty(policys)) {
                String[] array = policys.split(",");
                if (array != null) {
                    for (String value : array) {
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        value = value.trim();
                        // The match is a substring test, not an equality test: an entry "123"
                        // matches a policy number "12". If no entry matches, the method returns
                        // false below.
                        if (value.contains(MgtvVersion.getPolicyNumber())) {
                            Logger.d("", "isCurCharge：" + value);
                            return true;
                        }
                    }
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Maps rank 1 to 3 to its own corner image, rank 4 and above to the shared rank_list_4 image,
     * and zero or negative values to "". For example, index 2 gives rank_list_2.png and index 9
     * gives rank_list_4.png.
     */
    private String getRankCornerImage(int index) {
        return index <= 0 ? "" :
                index < 4 ? String.format("file:///.assets/common/rank_list_%d.png", index) : "file:///.assets/common/rank_list_4.png";
    }

    /**
     * Serves one module as a pull collection. Its metadata comes from clause conditions rather
     * than from the response. The data mode picks one of three sources: recommendation ("4" or
     * "5"), playlist ("3"), or a paged video list for anything else, including an empty mode.
     * Returns null when assets-module-id is empty.
     */
    private XulPullDataCollection fetchAssetsModuleData(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) {
        final String moduleId = clauseInfo.getConditionValue("assets-module-id");
        final String moduleType = clauseInfo.getConditionValue("assets-module-type");
        final String moduleName = clauseInfo.getConditionValue("moduleName");
        final String displayOrder = clauseInfo.getConditionValue("displayOrder");
        final String pic = clauseInfo.getConditionValue("pic");
        final String sortNo = clauseInfo.getConditionValue("sortNo");
        final XulDataService.Clause clause = clauseInfo.getClause();
        if (TextUtils.isEmpty(moduleId)) {
            return null;
        }
        final String dataMode = clauseInfo.getConditionValue("data_mode", "");
        final String interfaceUrl = clauseInfo.getConditionValue("data_interface_url", "");
        final String channelIdForRecomm = clauseInfo.getConditionValue("assets-recomm-channel-id");
        final int rankListLimit = XulUtils.tryParseInt(clauseInfo.getConditionValue("data_rank_limit"));
        final String displaySortIndex = clauseInfo.getConditionValue("display_sort_index");
        Logger.d(TAG, "fetchAssetsModuleData moduleId: " + moduleId + ", moduleType: " + moduleType + ", dataMode: " + dataMode + ", interfaceUrl: " + interfaceUrl);
        XulPullDataCollection collection;
        // The recommendation path delivers the whole list at once: exec just calls pull, and each
        // pull issues a fresh request with the same parameters.
        if (dataMode.equals(DATA_MODE_RANK_LIST) || dataMode.equals(DATA_MODE_GUESS_LIKE)) {
            collection = new XulPullDataCollection() {
                @Override
                public boolean exec(XulDataCallback callback) throws XulDataException {
                    return pull(callback);
                }

                @Override
                public boolean pull(XulDataCallback dataCallback) {
                    pullData(dataCallback);
                    return true;
                }

                private void pullData(final XulDataCallback dataCallback) {
                    MgtvApiSDK.getInstance().getRecommData(interfaceUrl, buildParams(), new MgtvApiResultListener() {
                        @Override
                        public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
                            Logger.e(TAG, "fetchAssetsModuleData getRecommData onError errNo: " + errNo + ", errMsg: " + errMsg + ", apiCollectInfo: " + apiCollectInfo + ", data: " + data + ", moduleId: " + moduleId);
                            throwApiCollectionInfo(dataCallback, apiCollectInfo);
                            clause.setError(errNo, errMsg);
                            ctx.deliverError(dataCallback, clause);
                        }

                        @Override
                        public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
                            Logger.d(TAG, "fetchAssetsModuleData getRecommData onSuccess");
                            XulDataNode resultNode = XulDataNode.buildFromJson(data);
                            throwApiCollectionInfo(dataCallback, apiCollectInfo);
                            XulDataNode dataNode = unpackData(resultNode);
                            if (dataNode != null) {
                                XulDataNode dataBodyNode = null;
                                // A rank-list response keeps its items under the first child's
                                // "body", while a guess-like response keeps them directly under
                                // "data".
                                if (dataMode.equals(DATA_MODE_RANK_LIST)) {
                                    XulDataNode rankListParentNode = dataNode.getFirstChild();
                                    if (rankListParentNode != null) {
                                        dataBodyNode = rankListParentNode.getChildNode("body");
                                    }
                                } else if (dataMode.equals(DATA_MODE_GUESS_LIKE)) {
                                    dataBodyNode = dataNode;
                                }
                                if (dataBodyNode != null) {
                                    // ver, reqid and style are read from the response root, not
                                    // from "data". style later takes priority over moduleType in
                                    // createModuleComponentId ("1" gives the horizontal component,
                                    // "2" the vertical one).
                                    String ver = resultNode.getAttributeValue("ver");
                                    final String reqid = resultNode.getAttributeValue("reqid");
                                    final String style = resultNode.getAttributeValue("style");
                                    dataBodyNode.setAttribute("ver", ver);
                                    dataBodyNode.setAttribute("reqid", reqid);

                                    // 构造module节点
                                    XulDataNode moduleDataNode = XulDataNode.obtainDataNode("module");
                                    moduleDataNode.setAttribute("moduleId", moduleId);
                                    moduleDataNode.setAttribute("moduleType", moduleType);
                                    moduleDataNode.setAttribute("dataMode", dataMode);
                                    moduleDataNode.setAttribute("style", style);
                                    moduleDataNode.setAttribute("moduleName", moduleName);
                                    moduleDataNode.setAttribute("displayOrder", displayOrder);
                                    // As in buildModuleData, the sortNo condition is lowered by
                                    // one and the original value is kept in sortIndex.
                                    moduleDataNode.setAttribute("sortNo", String.valueOf(XulUtils.tryParseInt(sortNo) - 1));
                                    moduleDataNode.setAttribute("sortIndex", sortNo);

                                    moduleDataNode.setAttribute("pic", pic);

                                    // No padding and no total are used here; fromRecomm is true,
                                    // so each item is built by the recommendation branch and
                                    // receives its own report_field.
                                    XulDataNode mediaItemListNode = buildMediaMetaItemListData(dataBodyNode, false, 0, true, displaySortIndex, moduleDataNode);
                                    if (mediaItemListNode != null) {
                                        // Recommendation data has no separate total, so the number
                                        // of items built serves as assetTotal on both the list and
                                        // the module.
                                        String assetCount = mediaItemListNode.getAttributeValue("assetCount");
                                        mediaItemListNode.setAttribute("assetTotal", assetCount);
                                        moduleDataNode.appendChild(mediaItemListNode);
                                        moduleDataNode.setAttribute("assetTotal", assetCount);

                                        createModuleComponentId(moduleDataNode);

                                        ctx.deliverResult(dataCallback, clause, moduleDataNode);
                                        return;
                                    }
                                }
                                // This code is reached when the body node or the item list is
                                // missing, and the failure is delivered as -3003. A missing "data"
                                // node takes the else branch and is delivered as -3002.
                                apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess ， getRecommData moduleId:" + moduleId + ",error: 返回数据为空或者解析失败");
                                reportErrInfo("2010205", apiCollectInfo);
                                clause.setError(-3003, "fetchAssetsModuleData getRecommData moduleId: " + moduleId + ", onSuccess: " + data + ", 返回数据为空或者解析失败");
                                ctx.deliverError(dataCallback, clause);
                            } else {
                                apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess ， getRecommData moduleId:" + moduleId + ",error: 解析失败或服务器返回失败");
                                reportErrInfo("2010205", apiCollectInfo);
                                clause.setError(-3002, "fetchAssetsModuleData getRecommData moduleId: " + moduleId + ", onSuccess: " + data + ", 解析失败或服务器返回失败");
                                ctx.deliverError(dataCallback, clause);
                            }
                        }
                    });
                }

                // Always sends the device MAC and the channel id from assets-recomm-channel-id.
                // "limit" is added only for rank lists with a positive limit, and "uid" only for
                // guess-like requests.
                private RequestParam buildParams() {
                    RequestParam r = new RequestParam.Builder()
                            .setParam("mac", MgtvApiSDK.MAC)
                            .setParam("c", channelIdForRecomm)
                            .build();
                    if (dataMode.equals(DATA_MODE_RANK_LIST) && rankListLimit > 0) {
                        r.setParam("limit", String.valueOf(rankListLimit));
                    } else if (dataMode.equals(DATA_MODE_GUESS_LIKE)) {
                        String userId = GlobalLogic.getInstance().getUserInfo().getUserId();
                        // The user id is sent only when it is non-null and does not start with
                        // "mgtv"; otherwise the request goes out without uid.
                        if (userId != null && !userId.startsWith("mgtv")) {
                            r.setParam("uid", userId);
                        }
                    }
                    return r;
                }
            };
        } else if (dataMode.equals(DATA_MODE_INTERFACE)) {
            // Interface mode is served by the playlist endpoint, and the module's interfaceUrl is
            // passed so that endpoint can be overridden.
            collection = fetchPlayListModule(ctx, clauseInfo, moduleId, interfaceUrl);
        } else {
            // The default path is paged: the base collection calls request for each page with a
            // zero-based index and a page size, and expects the inner callback to be told the
            // outcome.
            collection = new XulMgtvPullDataCollection(ctx, clauseInfo) {
                @Override
                protected void request(final int curPageIdx, final int curPageSize, final XulDataCallback _callback, final XulDataCallback _innerCallback) {
                    // Converts the zero-based page index to the server's page number: index 0
                    // requests pageNum 1, and index 2 requests pageNum 3.
                    RequestParam r = new RequestParam.Builder()
                            .setParam("pageNum", curPageIdx + 1)
                            .setParam("pageSize", curPageSize)
                            .setParam("moduleId", moduleId)
                            .build();
                    MgtvApiSDK.getInstance().channelGetVideoList(r, new MgtvApiResultListener() {
                        @Override
                        public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
                            // Responses are handled only while isApiRunning() reports true;
                            // otherwise the result is dropped and neither callback is notified.
                            if (isApiRunning()) {
                                Logger.e(TAG, "fetchAssetsModuleData onError errNo: " + errNo + ", errMsg: " + errMsg + ", apiCollectInfo: " + apiCollectInfo + ", data: " + data + ", moduleId: " + moduleId);
                                throwApiCollectionInfo(_callback, apiCollectInfo);
                                clause.setError(errNo, errMsg);
                                // Both callbacks are notified: the outer one gets the clause error
                                // for the UI, and the inner one updates the collection's paging
                                // state.
                                _innerCallback.onError(clause, errNo);
                                ctx.deliverError(_callback, clause);
                            }
                        }

                        @Override
                        public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
                            if (isApiRunning()) {

                                XulDataNode dataNode = unpackData(XulDataNode.buildFromJson(data));
                                throwApiCollectionInfo(_callback, apiCollectInfo);
                                if (dataNode != null) {
                                    XulDataNode srcRowsDataNode = dataNode.getChildNode("rows");
                                    if (srcRowsDataNode != null) {
                                        XulDataNode moduleDataNode = XulDataNode.obtainDataNode("module");
                                        moduleDataNode.setAttribute("moduleId", moduleId);
                                        moduleDataNode.setAttribute("dataMode", dataMode);
                                        moduleDataNode.setAttribute("moduleName", moduleName);
                                        moduleDataNode.setAttribute("moduleType", moduleType);
                                        moduleDataNode.setAttribute("displayOrder", displayOrder);
                                        moduleDataNode.setAttribute("sortNo", String.valueOf(XulUtils.tryParseInt(sortNo) - 1));
                                        moduleDataNode.setAttribute("sortIndex", sortNo);
                                        moduleDataNode.setAttribute("pic", pic);

                                        XulDataNode mediaItemListNode = buildMediaMetaItemListData(srcRowsDataNode, false, 0, false, displaySortIndex, moduleDataNode);
                                        if (mediaItemListNode != null) {
                                            // assetTotal is the server's total across all pages,
                                            // not the size of this page. For example, a total of
                                            // 40 with a page size of 10 delivers 10 items with
                                            // assetTotal "40".
                                            String assetTotal = srcRowsDataNode.getAttributeValue("total");
                                            mediaItemListNode.setAttribute("assetTotal", assetTotal);
                                            moduleDataNode.appendChild(mediaItemListNode);
                                            moduleDataNode.setAttribute("assetTotal", assetTotal);

                                            ctx.deliverResult(_callback, clause, moduleDataNode);
                                            _innerCallback.onResult(clause, 0, moduleDataNode);
                                            return;
                                        }
                                    }
                                    apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess ， getRecommData moduleId:" + moduleId + "error: 返回数据为空或者解析失败");
                                    reportErrInfo("2010205", apiCollectInfo);
                                    clause.setError(-3003, "fetchAssetsModuleData moduleId: " + moduleId + ", onSuccess: " + data + ", 返回数据为空或者解析失败");
                                    ctx.deliverError(_callback, clause);
                                    // The clause carries -3003, while the inner callback receives
                                    // -3002 for the same failure.
                                    _innerCallback.onError(clause, -3002);
                                } else {
                                    apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess ， getRecommData moduleId:" + moduleId + "error: 解析失败或服务器返回失败");
                                    clause.setError(-3002, "fetchAssetsModuleData moduleId: " + moduleId + ", onSuccess: " + data + ", 解析失败或服务器返回失败");
                                    ctx.deliverError(_callback, clause);
                                    _innerCallback.onError(clause, -3002);
                                }

                            }
                        }
                    });
                }
            };
        }
        return collection;
    }

    /**
     * Fetches every rank list at once and wraps them in a "channel" node with a "modules" child,
     * one module per rank list. The optional data_rank_limit caps the size of each list.
     */
    private XulDataOperation fetchRankListAllData(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) {
        final XulDataService.Clause clause = clauseInfo.getClause();
        return new XulDataOperation() {
            @Override
            public boolean exec(final XulDataCallback callback) throws XulDataException {
                // A missing or unparseable limit becomes 0, so no "limit" parameter is sent.
                int limit = XulUtils.tryParseInt(clauseInfo.getConditionValue("data_rank_limit"), 0);
                RequestParam r = new RequestParam.Builder().build();
                if (limit > 0) {
                    r.setParam("limit", String.valueOf(limit));
                }
                MgtvApiSDK.getInstance().recommGetRankListAll(r, new MgtvApiResultListener() {
                    @Override
                    public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
                        Logger.e(TAG, "fetchAssetsModuleData onError errNo: " + errNo + ", errMsg: " + errMsg + ", apiCollectInfo: " + apiCollectInfo + ", data: " + data);
                        clause.setError(errNo, errMsg);
                        ctx.deliverError(callback, clause);
                    }

                    @Override
                    public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
                        XulDataNode resultNode = XulDataNode.buildFromJson(data);
                        throwApiCollectionInfo(callback, apiCollectInfo);
                        // ver and reqid are taken from the response root before unpacking, and
                        // each list body receives them so that every item's report node can carry
                        // them.
                        String ver = resultNode != null ? resultNode.getAttributeValue("ver") : null;
                        String reqid = resultNode != null ? resultNode.getAttributeValue("reqid") : null;
                        XulDataNode dataNode = unpackData(resultNode);
                        if (dataNode != null) {
                            XulDataNode channelNode = XulDataNode.obtainDataNode("channel");
                            XulDataNode childNode = dataNode.getFirstChild();
                            XulDataNode modulesNode = channelNode.appendChild("modules");
                            // 构造module节点
                            while (childNode != null) {
                                XulDataNode moduleNode = XulDataNode.obtainDataNode("module");
                                moduleNode.setAttribute("moduleName", childNode.getAttributeValue("ctxt"));
                                // The rank list's "c" value is used as both moduleId and cid.
                                moduleNode.setAttribute("moduleId", childNode.getAttributeValue("c"));
                                moduleNode.setAttribute("cid", childNode.getAttributeValue("c"));

                                XulDataNode videoListBodyNode = childNode.getChildNode("body");
                                Logger.d(TAG, "fetchAssetsModuleData:  ver=" + ver + ", reqid=" + reqid);
                                videoListBodyNode.setAttribute("ver", ver);
                                videoListBodyNode.setAttribute("reqid", reqid);
                                // Rank numbering is forced on with "1". Because no module node is
                                // passed, each item gets empty strings for moduleType, dataMode
                                // and the other module fields, and its jsonValue uses the fixed
                                // key set.
                                XulDataNode mediaItemListNode = buildMediaMetaItemListData(videoListBodyNode, false, 0, true, "1", null);
                                appendChildIfNotNull(moduleNode, mediaItemListNode);
                                modulesNode.appendChild(moduleNode);

                                childNode = childNode.getNext();
                            }
                            ctx.deliverResult(callback, clause, channelNode);
                        } else {
                            apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess : 返回数据为空");
                            reportErrInfo("2010205", apiCollectInfo);
                            clause.setError(-3002, "fetchRankListAllData onSuccess: " + data + ", 解析失败或服务器返回失败");
                            ctx.deliverError(callback, clause);
                        }
                    }
                });
                return true;
            }
        };
    }

    /**
     * Fetches a playlist module. In back-garden mode the request also carries pre=1, and a
     * non-empty interface URL selects the overload that targets that URL instead of the default
     * endpoint.
     */
    private XulPullDataCollection fetchPlayListModule(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo, final String moduleId, final String interfaceurl) {
        return new XulPullDataCollection() {
            @Override
            public boolean exec(final XulDataCallback callback) throws XulDataException {
                final XulDataService.Clause clause = clauseInfo.getClause();
                RequestParam r = new RequestParam.Builder().setParam("moduleId", moduleId).build();
                if (GlobalLogic.getInstance().isBackGardenMode()) {
                    r.setParam("pre", "1");
                }
                MgtvApiResultListener ls = new MgtvApiResultListener() {
                    @Override
                    public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
                        Logger.e(TAG, "fetchPlayListModule onError errNo: " + errNo + ", errMsg: " + errMsg + ", apiCollectInfo: " + apiCollectInfo + ", data: " + data);
                        throwApiCollectionInfo(callback, apiCollectInfo);
                        clause.setError(errNo, errMsg);
                        ctx.deliverError(callback, clause);
                    }

                    @Override
                    public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
                        Logger.d(TAG, "fetchPlayListModule onSuccess.");
                        XulDataNode retNode;
                        // Any exception while building, such as an unparseable body, becomes error
                        // -3000. Otherwise the built node, which can be null when there is no
                        // "data", is delivered as a success.
                        try {
                            retNode = buildPlayListModule(data, clauseInfo);
                            throwApiCollectionInfo(callback, apiCollectInfo);
                            ctx.deliverResult(callback, clause, retNode);
                        } catch (Exception e) {
                            Logger.e(TAG, "fetchPlayListModule onSuccess: " + data, e);
                            apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess : CMS接口数据解析失败, error:" + e.getMessage());
                            reportErrInfo("2010205", apiCollectInfo);
                            clause.setError(-3000, "fetchPlayListModule result: " + data + ", error: " + e.getMessage());
                            ctx.deliverError(callback, clause);
                        }
                    }
                };
                if (TextUtils.isEmpty(interfaceurl)) {
                    MgtvApiSDK.getInstance().getPlayListResult(r, ls);
                } else {
                    MgtvApiSDK.getInstance().getPlayListResult(interfaceurl, r, ls);
                }
                return true;
            }
        };
    }

    /**
     * Builds a module of type MODULE_UPGC, so createModuleComponentId assigns the playlist
     * component. Throws when the body cannot be parsed, returns null when there is no "data"
     * child, and returns a module without items when "items" is missing.
     */
    private XulDataNode buildPlayListModule(String result, XulClauseInfo clauseInfo) throws XulDataException {

        String dataMode = clauseInfo.getConditionValue("data_mode", "");
        String moduleId = clauseInfo.getConditionValue("assets-module-id", "");

        XulDataNode resultNode = XulDataNode.buildFromJson(result);
        if (resultNode == null) {
            throw new XulDataException("解析数据为空");
        }
        XulDataNode dataNode = resultNode.getChildNode("data");
        if (dataNode == null) {
            return null;
        }
        XulDataNode moduleDataNode = null;
        moduleDataNode = XulDataNode.obtainDataNode("module");
        moduleDataNode.setAttribute("dataMode", dataMode);
        moduleDataNode.setAttribute("moduleId", moduleId);
        moduleDataNode.setAttribute("moduleType", MODULE_UPGC);
        moduleDataNode.setAttribute("moduleName", dataNode.getAttributeValue("moduleTitle"));
        createModuleComponentId(moduleDataNode);
        XulDataNode playList = dataNode.getChildNode("items");
        XulDataNode mediaMetaItemList = null;
        if (playList != null) {
            XulDataNode mediaItemListNode = moduleDataNode.appendChild("mediaMetaItemList");
            mediaMetaItemList = mediaItemListNode;
            XulDataNode playListNode = playList.getFirstChild();
            int assetCount = 0;
            while (playListNode != null) {
                // The counter is incremented before use, so positions here start at 1, whereas
                // buildMediaMetaItemListData starts them at 0.
                ++assetCount;
                // 构造assets节点
                XulDataNode userinfoDataNode = XulDataNode.obtainDataNode("mediaMetaItem");
                userinfoDataNode.setAttribute("userId", playListNode.getAttributeValue("uuid"));
                userinfoDataNode.setAttribute("userName", playListNode.getAttributeValue("name"));
                userinfoDataNode.setAttribute("fans", playListNode.getAttributeValue("fan"));
                userinfoDataNode.setAttribute("followed", playListNode.getAttributeValue("followed"));
                userinfoDataNode.setAttribute("avatar", playListNode.getAttributeValue("avatar"));
                userinfoDataNode.setAttribute("moduleType", MODULE_UPGC);
                userinfoDataNode.setAttribute("dataMode", dataMode);
                userinfoDataNode.setAttribute("moduleName", dataNode.getAttributeValue("moduleTitle"));
                userinfoDataNode.setAttribute("moduleId", moduleId);
                // sortNo is copied from the data node unchanged, not lowered by one as in the
                // other module builders.
                userinfoDataNode.setAttribute("sortNo", dataNode.getAttributeValue("sortNo"));
                userinfoDataNode.setAttribute("pos", assetCount);

                String jonStr = getPlayListMouduleItemJsonString(playListNode);
                userinfoDataNode.setAttribute("jsonValue", jonStr);

                // The playable fields come from the item's "video" child. An item without one
                // carries only the user fields and no action.
                XulDataNode videoDataNode = playListNode.getChildNode("video");
                if (videoDataNode != null) {
                    XulDataNode actionNode = UiActionHandler.buildMgtvUiActionFromChannel(videoDataNode);
                    if (actionNode != null) {
                        XulDataNode tmp = actionNode.getChildNode("action");
                        if (tmp != null) {
                            XulDataNode extInfo = tmp.getChildNode("ext_info");
                            if (extInfo != null) {
                                userinfoDataNode.setAttribute("mainAssetId", extInfo.getAttributeValue("assetId"));
                                userinfoDataNode.setAttribute("subAssetId", extInfo.getAttributeValue("childId"));
                            }
                        }
                    }
                    String jumpKind = videoDataNode.getAttributeValue("jumpKind");
                    userinfoDataNode.setAttribute("jumpKind", jumpKind);

                    String name = videoDataNode.getAttributeValue("name");
                    String subName = videoDataNode.getAttributeValue("subName");
                    // The title falls back from name to subName, and image_main checks the
                    // candidates in the order ott, horizontal, vertical.
                    userinfoDataNode.setAttribute("title", DataModelUtils.selectFirstNotEmptyString(name, subName));
                    userinfoDataNode.setAttribute("subName", subName);
                    userinfoDataNode.setAttribute("videoId", videoDataNode.getAttributeValue("videoId"));
                    userinfoDataNode.setAttribute("updateInfo", videoDataNode.getAttributeValue("updateInfo"));
                    String webUrl = videoDataNode.getAttributeValue("pageUrl");
                    userinfoDataNode.setAttribute("webUrl", webUrl);
                    String ottImageUrl = videoDataNode.getAttributeValue("ottImgUrl");
                    String hImage = videoDataNode.getAttributeValue("imgHUrl");
                    String vImage = videoDataNode.getAttributeValue("imgHVUrl");
                    userinfoDataNode.setAttribute("image_h", DataModelUtils.selectFirstNotEmptyString(ottImageUrl, hImage));
                    userinfoDataNode.setAttribute("image_v", DataModelUtils.selectFirstNotEmptyString(ottImageUrl, vImage));
                    userinfoDataNode.setAttribute("image_main", DataModelUtils.selectFirstNotEmptyString(ottImageUrl, hImage, vImage));
                    setCorner(videoDataNode, userinfoDataNode);

                    appendChildIfNotNull(userinfoDataNode, actionNode);
                }
                mediaMetaItemList.appendChild(userinfoDataNode);
                playListNode = playListNode.getNext();
            }
            // The list holds every playlist item with no filtering, so assetCount and assetTotal
            // are the same number.
            mediaMetaItemList.setAttribute("assetCount", assetCount);
            mediaMetaItemList.setAttribute("assetTotal", assetCount);
        }
        return moduleDataNode;
    }

    /**
     * Writes the node's attributes into a JSON-like object string, in the map's iteration order.
     * The first entry opens the brace and the last one closes it; for attributes a, b and c the
     * result is {"a":"…","b":"…","c":"…"}. A null node or one with no attributes gives "".
     */
    private String getPlayListMouduleItemJsonString(XulDataNode list) {

        StringBuffer resultString = new StringBuffer();
        if (list != null) {
            Map<String, XulDataNode> attributes = list.getAttributes();
            int i = 1;
            if (attributes != null && !attributes.isEmpty()) {
                Set<Map.Entry<String, XulDataNode>> entrySet = attributes.entrySet();
                for (Map.Entry<String, XulDataNode> entry : entrySet) {
                    if (i == 1) {
                        resultString.append("{\"" + entry.getKey() + "\":\"" + XulDataNodeHelper.getValue(entry.getValue()) + "\"");
                    } else if (i == entrySet.size()) {
                        resultString.append(",\"" + entry.getKey() + "\":\"" + XulDataNodeHelper.getValue(entry.getValue()) + "\"}");
                    } else {
                        resultString.append(",\"" + entry.getKey() + "\":\"" + XulDataNodeHelper.getValue(entry.getValue()) + "\"");
                    }
                    i++;
                }
            }
        }
        return resultString.toString();
    }

    /**
     * Builds the reporting child for a recommendation item, with ver and reqid copied from its
     * list, collection_id as hitid, and rcType as rctype.
     */
    private XulDataNode buildRecommendReportNode(XulDataNode metaItemSrcData) {
        if (metaItemSrcData != null) {
            XulDataNode dstReportData = XulDataNode.obtainDataNode("report_field");

            String ver = metaItemSrcData.getAttributeValue("ver");
            String reqid = metaItemSrcData.getAttributeValue("reqid");
            String hitid = metaItemSrcData.getAttributeValue("collection_id");
            String rctype = metaItemSrcData.getAttributeValue("rcType");

            dstReportData.appendChild("ver", ver);
            dstReportData.appendChild("reqid", reqid);
            dstReportData.appendChild("hitid", hitid);
            dstReportData.appendChild("rctype", rctype);

            return dstReportData;
        }

        return null;
    }

    /**
     * Sets moduleComponentId on the node itself and returns the same node. A non-empty style
     * decides alone: "1" gives the horizontal component and "2" the vertical one. Any other style
     * leaves the id unset, even when moduleType would match. Only without a style is moduleType
     * consulted, and unknown types set nothing.
     */
    static public XulDataNode createModuleComponentId(XulDataNode moduleDataNode) {
        if (moduleDataNode != null) {
            final String moduleType = moduleDataNode.getAttributeValue("moduleType");
            final String style = moduleDataNode.getAttributeValue("style");

            if (!TextUtils.isEmpty(style)) {
                switch (style) {
                    case "1":
                        moduleDataNode.setAttribute("moduleComponentId", H_RECOMMEND_MODULE_COMPONENT_ID);
                        break;
                    case "2":
                        moduleDataNode.setAttribute("moduleComponentId", V_RECOMMEND_MODULE_COMPONENT_ID);
                        break;
                }
            } else if (!TextUtils.isEmpty(moduleType)) {
                switch (moduleType) {
                    case MODULE_CIRCLE_FIGURE:
                        moduleDataNode.setAttribute("moduleComponentId", C_RECOMMEND_MODULE_COMPONENT_ID);
                        break;
                    case MODULE_STAR:
                        moduleDataNode.setAttribute("moduleComponentId", STAR_MODULE_COMPONENT_ID);
                        break;
                    case MODULE_HORIZONTAL_FIGURE:
                        moduleDataNode.setAttribute("moduleComponentId", H_RECOMMEND_MODULE_COMPONENT_ID);
                        break;
                    case MODULE_UPGC:
                        moduleDataNode.setAttribute("moduleComponentId", PLAYLIST_MODULE_COMPONENT_ID);
                        break;
                    case MODULE_VERTICAL_FIGURE:
                        moduleDataNode.setAttribute("moduleComponentId", V_RECOMMEND_MODULE_COMPONENT_ID);
                        break;
                    case MODULE_LIBRARY:
                        moduleDataNode.setAttribute("moduleComponentId", LIBRARY_MODULE_COMPONENT_ID);
                        break;
                    case MODULE_ALL_CHANNEL:
                        moduleDataNode.setAttribute("moduleComponentId", ALL_CHANNEL_MODULE_COMPONENT_ID);
                        break;
                    case MODULE_BRAND_AD:
                        moduleDataNode.setAttribute("moduleComponentId", BRAND_AD_MODULE_COMPONENT_ID);
                        break;
                    case MODULE_NEWS_2:
                        moduleDataNode.setAttribute("moduleComponentId", NEWS_2_MODULE_COMPONENT_ID);
                        break;
                    case MODULE_DISCOVERY_CONTENT:
                        moduleDataNode.setAttribute("moduleComponentId", DISCOVERY_CONTENT_COMPONENT_ID);
                        break;
                    // Short-video recommendation modules reuse the discovery content component.
                    case MODULE_RECOMMEND_SHORT:
                        moduleDataNode.setAttribute("moduleComponentId", DISCOVERY_CONTENT_COMPONENT_ID);
                        break;
                    case MODULE_DISCOVERY_THEME:
                        moduleDataNode.setAttribute("moduleComponentId", DISCOVERY_THEME_COMPONENT_ID);
                        break;
                    case MODULE_HEAD_ONE:
                        moduleDataNode.setAttribute("moduleComponentId", HEAD1_MODULE_COMPONENT_ID);
                        break;
                    case MODULE_HEAD_TWO:
                        moduleDataNode.setAttribute("moduleComponentId", HEAD2_MODULE_COMPONENT_ID);
                        break;
                    case MODULE_KUMIAO_HORIZONTAL_FIGURE:
                        moduleDataNode.setAttribute("moduleComponentId", KUMIAO_H_RECOMMEND_MODULE_COMPONT_ID);
                        break;
                }
            }
        }
        return moduleDataNode;
    }

    /**
     * Maps media types "1", "3" and "2" to play-action names. Any other value, including null or
     * empty, is returned unchanged as the action name.
     */
    private static String getActionByType(String type) {
        if (!TextUtils.isEmpty(type)) {
            if (type.equals(MEDIA_TYPE_PART)) {//item
                type = "act_play_video_part";
            } else if (type.equals(MEDIA_TYPE_COLLECTION)) {//collection
                type = "act_play_video_collection";
            } else if (type.equals(MEDIA_TYPE_PLAYLIST)) {
                type = "act_play_video_playlist";
            }
        }
        return type;
    }

    /**
     * Lets callers append optional children such as an action or report node without checking for
     * null themselves.
     */
    private static void appendChildIfNotNull(XulDataNode parentNode, XulDataNode childNode) {
        if (parentNode != null && childNode != null) {
            parentNode.appendChild(childNode);
        }
    }
}

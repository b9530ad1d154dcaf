/*
 * Answers data-service clauses for the live-TV catalogue by turning each request into a remote SDK
 * call and reshaping the JSON reply into XulDataNode trees. execClause and execPullClause check
 * the verb and the "category" condition, and fetchData then picks a builder for one of these:
 * startup business config, category and channel lists, a single channel, an activity's channels, a
 * playbill, or a channel's quality list. Only execClause routes "@liveControlConfig" to a
 * callback-based operation. Each builder returns an anonymous collection: its request() issues the
 * SDK call and its buildResult() maps the reply. The "get-buss-id" path writes its reply into the
 * persistent cache and into global switches. The channel, activity, category-list and playbill
 * requests read "mgtv_buss_id" back from that cache, so that path must have run before they can
 * carry a business id.
 */
package com.dalnorix.provider;

import android.text.TextUtils;

import com.dalnorix.behavior.player.LivePlayerController;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.utils.DateTools;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.ottapi.mgtvapi.MgtvApiResultListener;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.ottapi.mgtvapi.RequestParam;
import com.dalnorix.ottapi.mgtvapi.XulPullApiDataCollection;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xulapp.model.XulClauseInfo;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataException;
import com.dalnorix.xulapp.model.XulDataOperation;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulDataServiceContext;
import com.dalnorix.xulapp.model.XulPullDataCollection;
import com.dalnorix.xulapp.model.utils.XulPullCollectionException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state of its own. Every builder captures its inputs in final locals or fields
 * of an anonymous class, so one registered instance serves all clauses.
 */
public class CatalogsProvider extends TestProvider {

    /**
     * Name under which register() publishes this provider. Clauses that address this name are
     * dispatched to execClause or execPullClause below.
     */
    public static final String TARGET_NAME = DP_CATALOGS;
    /**
     * Registers one shared instance with XulDataService. It must be called before any clause for
     * TARGET_NAME can reach this class.
     */
    public static void register() {
        XulDataService.registerDataProvider(TARGET_NAME, 1, new CatalogsProvider());
    }

    /**
     * Handles the one-shot form of a clause. Only verb 1 with a non-empty "category" value
     * produces an operation; any other verb, or a missing or empty category, returns null.
     */
    @Override
    public XulDataOperation execClause(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) throws XulDataException {
        int action = clauseInfo.getVerb();
        XulClauseInfo.Conditions catCondition = clauseInfo.getCondition("category");
        String catConditionValue = null;
        if (catCondition != null) {
            catConditionValue = catCondition.getValue();
        }
        // TextUtils.isEmpty covers both a missing condition, where catConditionValue stays null,
        // and an empty value. Either case falls through to the null return.
        if (action == 1 && !TextUtils.isEmpty(catConditionValue)) {
            // "@liveControlConfig" is checked here because fetchData has no branch for it. Passing
            // it on would yield null instead of the icon-list operation.
            if ("@liveControlConfig".equals(catConditionValue)) {
                return fetchLiveControlConfig(ctx, clauseInfo);
            }
            return fetchData(ctx, clauseInfo);
        }
        // null is returned for any verb other than 1 and for a missing or empty category.
        return null;
    }

    @Override
    public XulPullDataCollection execPullClause(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) throws XulDataException {
        int action = clauseInfo.getVerb();
        XulClauseInfo.Conditions catCondition = clauseInfo.getCondition("category");
        // A present but unknown category still goes to fetchData, which then returns null because
        // no branch matches.
        if (action == 1 && catCondition != null) {
            return fetchData(ctx, clauseInfo);
        }

        return null;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //  internal implement
    //
    ///////////////////////////////////////////////////////////////////////////
    protected XulPullDataCollection fetchData(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) {
        // Selects a builder from the "category" value and returns the collection it creates.
        // dSource stays null when no branch matches, or when a required sub-condition is absent,
        // so callers get null rather than an error.
        XulPullDataCollection dSource = null;
        XulClauseInfo.Conditions catCondition = clauseInfo.getCondition("category");
        if (catCondition != null) {
            // "auto" is only a default. The sole value that changes behaviour below is
            // "@video-info", which switches the channel-list branch to single-item lookups.
            String filterType = clauseInfo.getConditionValue("filter", "auto");
            // Startup configuration fetch. Its reply is cached by syncLiveBussData, and the other
            // requests read that cache.
            if (catCondition.getValue().equals("get-buss-id")) {
                dSource = fetchLiveBuss(ctx, clauseInfo);
            } else if (catCondition.getValue().equals("@channellist")) {
                XulClauseInfo.Conditions condition = clauseInfo.getCondition("category-id");
                // The parsed category id supplies the type checked next, and its assetId is reused
                // by the category-list and channel builders.
                DataModelUtils.CategoryId categoryIdObj = DataModelUtils.parseCategoryId(condition.getValue());
                // Only "live" category ids are handled. Any other type leaves dSource null.
                if ("live".equals(categoryIdObj.categoryType)) {
                    if ("@video-info".equals(filterType)) {
                        XulClauseInfo.Conditions mediaCondition = clauseInfo.getCondition("media-id");
                        XulClauseInfo.Conditions activityCondition = clauseInfo.getCondition("activity-id");
                        // "media-id" takes precedence over "activity-id" when both are present.
                        // When neither is present, nothing is built and null is returned.
                        if (mediaCondition != null) {
                            // 查询某频道的信息
                            DataModelUtils.MediaId mediaObj = DataModelUtils.parseMediaId(mediaCondition.getValue());
                            dSource = fetchChannelInfoById(ctx, clauseInfo, mediaObj);
                        } else if (activityCondition != null) {
                            dSource = fetchActivityInfo(ctx, clauseInfo, activityCondition.getValue());
                        }
                    } else {
                        // Without the "@video-info" filter, the whole category tree with its
                        // channels is fetched for the asset in the category id.
                        dSource = fetchCategoryAndChannels(ctx, clauseInfo);
                    }
                }
            } else if (catCondition.getValue().equals("@playbilllist")) {
                XulClauseInfo.Conditions mediaCondition = clauseInfo.getCondition("media-id");
                // Without a "media-id" condition no playbill is requested and null is returned.
                if (mediaCondition != null) {
                    DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(mediaCondition.getValue());
                    // Only the parsed videoId is sent as the channel id. The rest of the media id
                    // is not used by the playbill request.
                    dSource = fetchPlayBill(ctx, clauseInfo, mediaId.videoId);
                }
            } else if (catCondition.getValue().equals("@channelQuality")) {
                // Reads its own "media-id" condition inside fetchChannelQuality. When that
                // condition is missing, the collection is still returned but its request() sends
                // nothing.
                dSource = fetchChannelQuality(ctx, clauseInfo);
            }
        }
        // Any collection returned here does no network work yet. The request runs when the data
        // service drives the collection's request().
        return dSource;
    }

    /**
     * Reads the raw "channel_flag" and "type" attributes from a CMS channel node and classifies
     * them with the two-string overload.
     */
    private String getChannelType(XulDataNode CMSChannelNode) {
        String channel_flag = CMSChannelNode.getAttributeValue("channel_flag");
        String type = CMSChannelNode.getAttributeValue("type");//"1":普通直播 2：活动直播
        return getChannelType(channel_flag, type);
    }

    /**
     * Maps type/flag pairs to a channel kind. For example, type "1" with flag "2" gives "tv_live",
     * while type "2" gives "activity_live" whatever the flag. Type "1" with flag "1" gives
     * "carousel", and type "1" with flag "0" gives "common_live".
     */
    private String getChannelType(String channel_flag, String type) {
        if ("1".equals(type) && "1".equals(channel_flag)) {//走马灯
            //channel_flag // 1:走马灯直播；2：电视直播；0：普通直播
            return "carousel";
        } else if ("1".equals(type) && "2".equals(channel_flag)) {//电视直播
            return "tv_live";
        } else if ("1".equals(type) && "0".equals(channel_flag)) {//普通直播
            return "common_live";
        } else if ("2".equals(type)) {//活动直播
            return "activity_live";
        }
        // Any unmatched pair falls back to "common_live". Examples are a null type, type "1" with
        // flag "3", or type "3".
        return "common_live";
    }

    private XulPullApiDataCollection fetchChannelInfoById(XulDataServiceContext ctx, final XulClauseInfo clauseInfo, final DataModelUtils.MediaId mediaIdObj) {
        return new XulPullApiDataCollection(ctx, clauseInfo) {
            @Override
            protected XulDataNode buildResult(String data) throws XulPullCollectionException {
                try {
                    // buildFromJson parses the reply body. Its attributes are then read by name,
                    // and any exception in this block is logged and turns into a null result.
                    XulDataNode build = XulDataNode.buildFromJson(data);
                    if (data == null) {
                        Logger.e(TAG, "build is null.");
                        return null;
                    }

                    String activity_id = build.getAttributeValue("activity_id");
                    String chanel_name = build.getAttributeValue("channel_name");
                    String channel_flag = build.getAttributeValue("channel_flag");
                    String channel_number = build.getAttributeValue("channel_number");
                    String payicon = build.getAttributeValue("payicon");
                    String part_id = build.getAttributeValue("part_id");
                    String curr_begin_time = build.getAttributeValue("curr_begin_time");
                    String curr_end_time = build.getAttributeValue("curr_end_time");

                    // Re-reads "category-id" from the clause so the channel's category can be
                    // matched against the asset id that the caller asked for.
                    XulClauseInfo.Conditions condition = clauseInfo.getCondition("category-id");
                    DataModelUtils.CategoryId categoryIdObj = DataModelUtils.parseCategoryId(condition.getValue());
                    String categoryId = "";
                    XulDataNode childNode = build.getChildNode("assets");
                    if (childNode != null) {
                        for (XulDataNode item = childNode.getFirstChild(); item != null; item = item.getNext()) {
                            String asset = item.getAttributeValue("asset_id");
                            // The loop does not stop on a match, so the last asset whose asset_id
                            // equals the requested assetId decides categoryId. When none matches,
                            // categoryId stays "".
                            if (!TextUtils.isEmpty(asset) && asset.equals(categoryIdObj.assetId)) {
                                categoryId = item.getAttributeValue("category_id");
                            }
                        }
                    }

                    // The type is fixed to "1", so this path only yields "carousel", "tv_live" or
                    // "common_live", chosen by channel_flag. It never yields "activity_live".
                    String channelType = getChannelType(channel_flag, "1");

                    XulDataNode sourceNode = build.getChildNode("sources");
                    if (sourceNode != null) {
                        // The raw "sources" child is tagged as a quality list and later moved
                        // under the item as-is. When it is missing, a null child is appended.
                        sourceNode.setAttribute("type", "quality");
                    }

                    XulDataNode categoryNode = XulDataNode.obtainDataNode("category");
                    categoryNode.appendChild("id", mediaIdObj.toString());
                    categoryNode.appendChild("type", channelType);
                    // An activity_id of "0" or empty counts as no activity, so only a real id is
                    // copied onto the category node. The item below receives the raw value in
                    // every case.
                    if (!TextUtils.isEmpty(activity_id) && !"0".equals(activity_id)) {
                        categoryNode.appendChild("activity_id", activity_id);
                        Logger.d(TAG, "fetchChannelInfoById activity_id:" + activity_id);
                    }
                    XulDataNode sub_items = categoryNode.appendChild("sub_items");
                    sub_items.setAttribute("type", "media");
                    XulDataNode item = sub_items.appendChild("item");

                    item.appendChild("id", mediaIdObj.toString());
                    // The media item mirrors the fields produced by buildChannelInfo for the list
                    // view. Screens can read a single channel the same way as a list entry.
                    item.appendChild("activity_id", activity_id);
                    item.appendChild("name", chanel_name);
                    item.appendChild("type", channelType);
                    item.appendChild("beginTime", curr_begin_time);
                    item.appendChild("endTime", curr_end_time);
                    item.appendChild("streamTime", build.getAttributeValue("stream_begin_time"));
                    item.appendChild("program", build.getAttributeValue("curr_program"));
                    item.appendChild("part_id", build.getAttributeValue("part_id"));
                    item.appendChild("corner-mark", getCornerMark(build.getAttributeValue("payicon")));
                    item.appendChild("type", channelType);
                    item.appendChild("actor_uid", build.getAttributeValue("actor_uid"));
                    item.appendChild("channel_flag", build.getAttributeValue("channel_flag"));
                    item.appendChild("category").setAttribute("id", categoryId);
                    // The sources node is re-parented from the parsed reply into the item rather
                    // than rebuilt.
                    item.appendChild(sourceNode);

                    XulDataNode tagsNode = item.appendChild("tags");
                    // The channel number is zero-padded to three digits. "7" becomes "007" and
                    // "42" becomes "042", while "1234" stays "1234" because %03d only pads. An
                    // absent number is written as "000".
                    if (!TextUtils.isEmpty(channel_number)) {
                        String formateNumString = String.format("%03d", XulUtils.tryParseInt(channel_number, 0));
                        DataModelUtils.addNotEmptyTag(tagsNode, null, "channel", formateNumString);
                    } else {
                        DataModelUtils.addNotEmptyTag(tagsNode, null, "channel", "000");
                    }

                    // The playlist holds one video entry with index "1" that points back to the
                    // same media id. Its live.shift child carries the current program window and
                    // part_id.
                    XulDataNode playlist = item.appendChild("playlist").setAttribute("type", "main");
                    XulDataNode ext_info = item.appendChild("ext_info");
                    ext_info.appendChild("type", "1");
                    ext_info.appendChild("channel_flag", channel_flag);
                    XulDataNode video = playlist.appendChild("item").setAttribute("index", "1").setAttribute("type", "video");
                    video.appendChild("id", mediaIdObj.toString());
                    video.appendChild("name", chanel_name);
                    video.appendChild("corner-mark", getCornerMark(payicon));
                    video.appendChild("type", channelType);

                    XulDataNode live = video.appendChild("live");
                    // program is set to an empty string here, while the item above carries
                    // curr_program under "program".
                    live.appendChild("shift").setAttribute("beginTime", curr_begin_time).setAttribute("endTime", curr_end_time).setAttribute("program", "").setAttribute("part_id", part_id).setAttribute("type", "1");

                    // The tree is dumped to the log before it is returned.
                    GeneralUtils.printXulDataNode(categoryNode);
                    return categoryNode;
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
                return null;
            }

            @Override
            protected void request() {
                // The business id comes from the persistent cache filled by syncLiveBussData. The
                // channel id is the videoId of the parsed media id.
                RequestParam r = new RequestParam.Builder()
                        .setParam("buss_id", ProviderCacheManager.getLocalPersistentString("mgtv_buss_id"))
                        .setParam("channel_id", mediaIdObj.videoId)
                        .build();
                // The listener from getListener delivers the reply body to buildResult above.
                MgtvApiSDK.getInstance().getLiveChannelInfo(r, getListener(false));
            }
        };
    }

    /**
     * Maps a pay icon flag to a corner-mark image. Only "1" yields the bundled VIP asset path; any
     * other value, including null, yields "", which means no mark.
     */
    private String getCornerMark(String type) {
        String corner_mark_img = "";
        if ("1".equals(type)) {
            corner_mark_img = "file:///.assets/player/channel_vip.png";
        }
        return corner_mark_img;

    }

    /**
     * 批量查询活动频道号节目单信息
     */
    private XulPullApiDataCollection fetchActivityInfo(XulDataServiceContext ctx, final XulClauseInfo clauseInfo, final String activityId) {
        return new XulPullApiDataCollection(ctx, clauseInfo) {
            // Copies one raw channel entry into an output item. begin_time and end_time are
            // written under both snake_case and camelCase keys, and the raw "sources" child is
            // re-parented. A null source leaves dst untouched.
            private void buildPlaybillItem(XulDataNode src, XulDataNode dst) {
                if (src != null) {
                    dst.appendChild("id", src.getAttributeValue("channel_id"));
                    dst.appendChild("name", src.getAttributeValue("channel_name"));
                    dst.appendChild("sub_name", src.getAttributeValue("sub_name"));
                    dst.appendChild("no", src.getAttributeValue("order_no"));
                    dst.appendChild("begin_time", src.getAttributeValue("begin_time"));
                    dst.appendChild("end_time", src.getAttributeValue("end_time"));
                    dst.appendChild("poster", src.getAttributeValue("channel_image"));
                    dst.appendChild("part_id", src.getAttributeValue("part_id"));
                    dst.appendChild("channel_flag", src.getAttributeValue("channel_flag"));
                    dst.appendChild("payicon", getCornerMark(src.getAttributeValue("payicon")));
                    dst.appendChild("room_id", src.getAttributeValue("room_id"));
                    dst.appendChild("beginTime", src.getAttributeValue("begin_time"));
                    dst.appendChild("endTime", src.getAttributeValue("end_time"));
                    dst.appendChild("activity_id", src.getAttributeValue("activity_id"));
                    dst.appendChild(src.getChildNode("sources"));
                }
            }

            // Resolves the category for an activity. The last asset in activity_info.assets whose
            // asset_id equals assetId wins. Otherwise the first asset's category_id is used, and
            // "" is returned when there is no activity_info or no assets.
            private String getCategoryId(XulDataNode build, String assetId) {
                String categoryId = "";
                if (build == null) {
                    return categoryId;
                }
                XulDataNode activityInfo = build.getChildNode("activity_info");
                if (activityInfo == null) {
                    return categoryId;
                }
                XulDataNode assets = activityInfo.getChildNode("assets");
                if (assets != null) {
                    for (XulDataNode item = assets.getFirstChild(); item != null; item = item.getNext()) {
                        String asset = item.getAttributeValue("asset_id");
                        if (!TextUtils.isEmpty(asset) && asset.equals(assetId)) {
                            categoryId = item.getAttributeValue("category_id");
                        }
                    }
                }
                // Fallback step. Suppose the assets are {A1→c1, A2→c2} and A9 is requested: no
                // asset matches, so c1 is returned.
                if (TextUtils.isEmpty(categoryId) && assets != null) {
                    XulDataNode firstChild = assets.getFirstChild();
                    if (firstChild != null) {
                        categoryId = firstChild.getAttributeValue("category_id");
                    }
                }
                return categoryId;
            }

            @Override
            protected XulDataNode buildResult(String data) throws XulPullCollectionException {
                try {
                    XulDataNode build = XulDataNode.buildFromJson(data);
                    if (data == null) {
                        Logger.e(TAG, "build is null.");
                        return null;
                    }

                    GeneralUtils.printXulDataNode(build);

                    XulClauseInfo.Conditions condition = clauseInfo.getCondition("category-id");
                    DataModelUtils.CategoryId categoryIdObj = DataModelUtils.parseCategoryId(condition.getValue());
                    // The assetId comes from the caller's "category-id" condition. It selects
                    // which of the activity's assets supplies the channels' categoryId.
                    String categoryId = getCategoryId(build, categoryIdObj.assetId);

                    XulDataNode channels = XulDataNode.obtainDataNode("channels");
                    channels.setAttribute("categoryId", categoryId);
                    Logger.d(TAG, "fetchActivityInfo :" + categoryId);

                    // Items default to "common_live". Only activity_type "1" switches them to
                    // "activity_live". Any other value, including a missing one, is recorded on
                    // the node as activity_type "2".
                    String channelType = "common_live";
                    XulDataNode activityInfo = build.getChildNode("activity_info");
                    if (activityInfo != null) {
                        String type = activityInfo.getAttributeValue("activity_type");// 1:活动直播
                        if ("1".equals(type)) {
                            channelType = "activity_live";
                            channels.setAttribute("activity_type", "1");
                        } else {
                            channels.setAttribute("activity_type", "2");
                        }
                        // When activity_info is absent, none of the type attributes are set on the
                        // channels node. Its items still get "common_live".
                        channels.setAttribute("type", channelType);
                    }

                    XulDataNode rawChannels = build.getChildNode("channels");
                    // A missing "channels" child yields an empty channels node, not null.
                    for (XulDataNode item = rawChannels == null ? null : rawChannels.getFirstChild(); item != null; item = item.getNext()) {
                        XulDataNode channelItem = channels.appendChild("item");
                        channelItem.appendChild("type", channelType);
                        // stream_begin_time belongs to the activity, so every channel item gets
                        // the same streamTime. It is null when there is no activity_info.
                        channelItem.appendChild("streamTime", activityInfo == null ? null : activityInfo.getAttributeValue("stream_begin_time"));
                        buildPlaybillItem(item, channelItem);
                    }
                    GeneralUtils.printXulDataNode(channels);
                    return channels;
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
                return null;
            }

            @Override
            protected void request() {
                RequestParam r = new RequestParam.Builder()
                        .setParam("buss_id", ProviderCacheManager.getLocalPersistentString("mgtv_buss_id"))
                        .setParam("activity_id", activityId)
                        .build();
                MgtvApiSDK.getInstance().getActivityChannelInfos(r, getListener(false));
            }
        };
    }

    /**
     * Fetches every category under the asset named by the "category-id" condition, with their
     * channels. The condition is parsed once, outside the anonymous class, so request() and
     * buildResult() share the same assetId.
     */
    private XulPullDataCollection fetchCategoryAndChannels(XulDataServiceContext ctx, final XulClauseInfo clauseInfo) {
        XulClauseInfo.Conditions condition = clauseInfo.getCondition("category-id");
        final DataModelUtils.CategoryId categoryIdObj = DataModelUtils.parseCategoryId(condition.getValue());
        // sdk_fetch_data_mode is forwarded as the "opt" request parameter. buildResult also checks
        // it, so that mode "2" with an empty reply gives an empty result instead of null.
        final String mode = clauseInfo.getConditionValue("sdk_fetch_data_mode");
        return new XulPullApiDataCollection(ctx, clauseInfo) {
            // Fills one output channel item from a CMS channel entry. The tags depend on the
            // channel kind: numbered kinds get channel-number tags, and all others get start-hour
            // and live or day tags.
            private void buildChannelInfo(XulDataNode CMSChannelNode, XulDataNode DestationChannelNode, String categoryId) throws ParseException {
                String id = CMSChannelNode.getAttributeValue("id");
                String channelType = getChannelType(CMSChannelNode);
                //创建媒介/电视频道
                String mediaId = DataModelUtils.buildMediaId(id, "1");

                // The id is a media id built from the CMS channel id with type "1", the same id
                // format that parseMediaId reads in the single-channel path.
                DestationChannelNode.appendChild("id", mediaId);
                DestationChannelNode.appendChild("name", CMSChannelNode.getAttributeValue("name"));
                DestationChannelNode.appendChild("poster", CMSChannelNode.getAttributeValue("channel_image"));
                DestationChannelNode.appendChild("beginTime", CMSChannelNode.getAttributeValue("curr_begin_time"));
                DestationChannelNode.appendChild("endTime", CMSChannelNode.getAttributeValue("curr_end_time"));
                DestationChannelNode.appendChild("streamTime", CMSChannelNode.getAttributeValue("stream_begin_time"));
                DestationChannelNode.appendChild("program", CMSChannelNode.getAttributeValue("curr_program"));
                DestationChannelNode.appendChild("part_id", CMSChannelNode.getAttributeValue("part_id"));
                DestationChannelNode.appendChild("corner-mark", getCornerMark(CMSChannelNode.getAttributeValue("payicon")));
                DestationChannelNode.appendChild("type", channelType);
                DestationChannelNode.appendChild("actor_uid", CMSChannelNode.getAttributeValue("actor_uid"));
                DestationChannelNode.appendChild("channel_flag", CMSChannelNode.getAttributeValue("channel_flag"));
                DestationChannelNode.appendChild("activity_id", CMSChannelNode.getAttributeValue("activity_id"));
                DestationChannelNode.appendChild("category").setAttribute("id", categoryId);

                XulDataNode tags = DestationChannelNode.appendChild("tags");
                String channelNumber = CMSChannelNode.getAttributeValue("channel_number");
                // Formatted before the branch. For carousel and tv_live, "showNum" takes this
                // value even when "channel" was set to the literal "000".
                String formateNumString = String.format("%03d", XulUtils.tryParseInt(channelNumber, 0));
                // Numbered channels (carousel and TV) are labelled by number. Other kinds are
                // labelled by when their current program airs.
                if (channelType.equals("carousel") || channelType.equals("tv_live")) {
                    if (!TextUtils.isEmpty(channelNumber)) {
                        DataModelUtils.addNotEmptyTag(tags, null, "channel", formateNumString);
                    } else {
                        DataModelUtils.addNotEmptyTag(tags, null, "channel", "000");
                    }
                    DataModelUtils.addNotEmptyTag(tags, null, "showNum", formateNumString);
                } else {
                    String curr_begin_time = CMSChannelNode.getAttributeValue("curr_begin_time");
                    String curr_end_time = CMSChannelNode.getAttributeValue("curr_end_time");
                    // The hour tag is skipped when there is no begin time. The live or day check
                    // below still runs in that case.
                    if (!TextUtils.isEmpty(curr_begin_time)) {
                        DataModelUtils.addNotEmptyTag(tags, null, "hour", DateTools.getHHMM(curr_begin_time));
                    }
                    // A result of 0 from isPlaying means the program is on air now, and the item
                    // gets only the "L I V E" tag, with no day label.
                    int playing = LivePlayerController.isPlaying(curr_begin_time, curr_end_time);
                    if (playing == 0) {//0：播放中
                        DataModelUtils.addNotEmptyTag(tags, null, "isLiving", "L I V E");
                    } else {
                        String date = DateTools.getDate(curr_begin_time);
                        // The date of the program start is compared with the server-based today,
                        // yesterday and tomorrow strings. Those helpers format with "yyyy-MM-dd",
                        // so only a date in that exact form can match.
                        if (date.equals(getTodayDay())) {
                            DataModelUtils.addNotEmptyTag(tags, null, "day", "今天");
                        } else if (date.equals(getYestoryDay())) {
                            DataModelUtils.addNotEmptyTag(tags, null, "day", "昨天");
                        } else if (date.equals(getTomorrowDay())) {
                            DataModelUtils.addNotEmptyTag(tags, null, "day", "明天");
                        } else if (date.length() > 5) {
                            DataModelUtils.addNotEmptyTag(tags, null, "day", date.substring(5, date.length()));
                        } else {
                            // A date string of five characters or fewer cannot be trimmed, so the
                            // fixed placeholder "00:00" is used instead.
                            DataModelUtils.addNotEmptyTag(tags, null, "day", "00:00");
                        }
                    }
                }
            }

            @Override
            protected XulDataNode buildResult(String data) throws XulPullCollectionException {
                XulDataNode result = null;
                Logger.d(TAG, "fetchCategoryAndChannels onSuccess mode:" + mode);
                // With mode "2", an empty reply counts as success with no categories. Any other
                // mode parses the data, and a failed parse returns null.
                if (TextUtils.isEmpty(data) && "2".equals(mode)) {
                    Logger.d(TAG, "fetchCategoryAndChannels onSuccess mode:" + mode + ", data is null");
                    result = XulDataNode.obtainDataNode("result");
                } else {
                    try {
                        XulDataNode src = XulDataNode.buildFromJson(data);
                        if (src == null) {
                            return null;
                        }
                        result = XulDataNode.obtainDataNode("result");

                        // A reply without a "category" child is treated as a failure (null), not
                        // as an empty result.
                        XulDataNode categoryNode = src.getChildNode("category");
                        if (categoryNode == null) {
                            Logger.e(TAG, "fetchCategoryAndChannels category is null.");
                            return null;
                        }

                        // Each source category becomes one output category. The loop reads
                        // category_id and name first so the id can be rebuilt below.
                        for (XulDataNode cNode = categoryNode.getFirstChild(); cNode != null; cNode = cNode.getNext()) {
                            String categoryId = cNode.getAttributeValue("category_id");
                            String name = cNode.getAttributeValue("name");

                            XulDataNode category = result.appendChild("category");
                            category.appendChild("name", name);
                            // The output id combines the requested asset, this category and type
                            // "live". The type "live" is what fetchData requires after
                            // parseCategoryId.
                            category.appendChild("id", DataModelUtils.buildCategoryId(categoryIdObj.assetId, categoryId, "live"));

                            XulDataNode channels = cNode.getChildNode("channels");
                            // A category with no "channels" child is still kept, with its name and
                            // id but no channels node.
                            if (channels == null) {
                                continue;
                            }

                            // The channels node is only created when at least one channel exists,
                            // so an empty source list leaves no empty node behind.
                            XulDataNode chNode = channels.getFirstChild();
                            if (chNode != null) {
                                XulDataNode channelsNode = category.appendChild("channels");
                                for (; chNode != null; chNode = chNode.getNext()) {
                                    XulDataNode channel = channelsNode.appendChild("item");
                                    buildChannelInfo(chNode, channel, categoryId);
                                }
                            }
                        }
                        Logger.e(TAG, "fetchCategoryAndChannels build is ok.");
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                        // A failure part-way through drops the whole partial tree. The caller sees
                        // null, not a half-built result.
                        result = null;
                    }
                }
                return result;
            }

            // The date strings use server time, not the device clock, so day labels follow the
            // server's notion of today. SimpleDateFormat renders them in the device's default time
            // zone.
            public String getTodayDay() {
                long currentTimeMillis = SystemTimeManager.getCurrentServerTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String date = format.format((new Date(currentTimeMillis)));
                return date;
            }

            public String getTomorrowDay() {
                long currentTimeMillis = SystemTimeManager.getCurrentServerTime();
                // 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int before it widens to long.
                long oneDay = 24 * 3600 * 1000;
                long time = currentTimeMillis + oneDay;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                return sdf.format(new Date(time));
            }

            // Same computation as getTomorrowDay but one day back. The result is compared with
            // DateTools.getDate output in buildChannelInfo.
            public String getYestoryDay() {
                long currentTimeMillis = SystemTimeManager.getCurrentServerTime();
                long oneDay = 24 * 3600 * 1000;
                long time = currentTimeMillis - oneDay;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                return sdf.format(new Date(time));
            }

            @Override
            protected void request() {
                // The asset id and mode come from the clause as captured when the collection was
                // created. buss_id is read from the cache each time request() runs.
                RequestParam r = new RequestParam.Builder()
                        .setParam("buss_id", ProviderCacheManager.getLocalPersistentString("mgtv_buss_id"))
                        .setParam("media_asset_id", categoryIdObj.assetId)
                        .setParam("opt",mode)
                        .build();
                MgtvApiSDK.getInstance().getLiveAssetCategoryList(r, getListener(false));
            }
        };
    }

    /**
     * Fetches the program guide for one channel and flattens it into a single "playbill" list.
     * Each program item carries its day as an attribute.
     */
    private XulPullApiDataCollection fetchPlayBill(XulDataServiceContext ctx, final XulClauseInfo clauseInfo, final String channelId) {
        return new XulPullApiDataCollection(ctx, clauseInfo) {
            // Copies one program entry and renames its "text" to "name" and its "img" to "poster".
            // A null source leaves dst untouched.
            private void buildPlaybillItem(XulDataNode src, XulDataNode dst) {
                if (src != null) {
                    dst.appendChild("id", src.getAttributeValue("id"));
                    dst.appendChild("name", src.getAttributeValue("text"));
                    dst.appendChild("begin", src.getAttributeValue("begin"));
                    dst.appendChild("time_len", src.getAttributeValue("time_len"));
                    dst.appendChild("can_play", src.getAttributeValue("can_play"));
                    dst.appendChild("poster", src.getAttributeValue("img"));
                    dst.appendChild("part_id", src.getAttributeValue("part_id"));
                    dst.appendChild("payicon", src.getAttributeValue("payicon"));
                    dst.appendChild("awards", src.getAttributeValue("awards"));
                }
            }

            @Override
            protected XulDataNode buildResult(String data) throws XulPullCollectionException {
                try {
                    Logger.d(TAG, "fetchPlayBill success.");
                    XulDataNode build = XulDataNode.buildFromJson(data);
                    if (data == null) {
                        Logger.e(TAG, "fetchPlayBill build is null.");
                        return null;
                    }
                    Logger.d(TAG, "fetchPlayBill success ok.");
                    // A reply without a "day" child falls through to the final return null.
                    XulDataNode dataNode = build.getChildNode("day");
                    if (dataNode != null) {
                        XulDataNode playbill = XulDataNode.obtainDataNode("playbill");
                        // 遇到第一个没有节目的日期即停止
                        for (XulDataNode item = dataNode == null ? null : dataNode.getFirstChild(); item != null && item.getChildNode("item") != null; item = item.getNext()) {
                            // Every program under a day becomes one flat item tagged with that
                            // day. A guide with days D1 holding 3 programs and D2 holding 2 gives
                            // 5 items.
                            for (XulDataNode categoryNode = item.getChildNode("item").getFirstChild(); categoryNode != null; categoryNode = categoryNode.getNext()) {
                                XulDataNode point = playbill.appendChild("item");
                                point.setAttribute("day", item.getAttributeValue("day"));
                                buildPlaybillItem(categoryNode, point);
                            }
                        }

                        // size records the number of flattened items, so it is 0 when the first
                        // day has no programs.
                        playbill.setAttribute("size", playbill.size());
                        Logger.d(TAG, "fetchPlayBill success." + playbill.getAttributeValue("size"));
                        return playbill;
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
                return null;
            }

            @Override
            protected void request() {
                // Requests the current server date with one day before and one day after, passing
                // time_zone "8" as a fixed value.
                RequestParam r = new RequestParam.Builder()
                        .setParam("buss_id", ProviderCacheManager.getLocalPersistentString("mgtv_buss_id"))
                        .setParam("channel_id", channelId)
                        .setParam("current_day", SystemTimeManager.getCurrentServerDate())
                        .setParam("after_day", "1")
                        .setParam("before_day", "1")
                        .setParam("time_zone", "8")
                        .build();
                MgtvApiSDK.getInstance().getLivePlayBill(r, getListener(false));
            }
        };
    }

    /**
     * Fetches the startup business configuration. Its parsed reply goes to syncLiveBussData and is
     * also returned as the query result.
     */
    private XulPullApiDataCollection fetchLiveBuss(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
        Logger.d(TAG, "fetchLiveBuss.");
        return new XulPullApiDataCollection(ctx, clauseInfo) {
            @Override
            protected XulDataNode buildResult(String data) throws XulPullCollectionException {
                XulDataNode xulDataByJson = null;
                // An empty or null reply yields null and leaves the cached configuration
                // unchanged.
                if (TextUtils.isEmpty(data)) {
                    return xulDataByJson;
                }
                // The body is trimmed before parsing so surrounding whitespace does not affect
                // buildFromJson.
                xulDataByJson = XulDataNode.buildFromJson(data.trim());
                if (xulDataByJson != null) {
                    // The cache is synced before the node is returned, so the stored values are in
                    // place by the time the result reaches the caller.
                    syncLiveBussData(xulDataByJson);
                }
                return xulDataByJson;
            }

            @Override
            protected void request() {
                Logger.d(TAG, "fetchLiveBuss request.");
                // This request takes no parameters, because it is what provides the buss_id that
                // the other requests send.
                MgtvApiSDK.getInstance().turnplayGetLiveBuss(getListener(false));
            }
        };
    }

    /**
     * Spreads the startup configuration across the persistent cache, the SDK support flags,
     * GlobalProperty and AppFuncCfg. Some keys are written only when present and keep their old
     * value otherwise. The about-page keys are overwritten with "" when missing.
     */
    private void syncLiveBussData(XulDataNode xulDataByJson) {
        if (xulDataByJson != null) {
            String app_id = xulDataByJson.getAttributeValue("app_id");
            if (!TextUtils.isEmpty(app_id)) {
                ProviderCacheManager.putLocalPersistentString("mgtv_app_id", app_id);
            }

            String kumiaoUrl = xulDataByJson.getAttributeValue("coolmiao_app_download_url");
            String kumiaoMd5 = xulDataByJson.getAttributeValue("coolmiao_app_md5");
            // The download URL and its checksum are stored only as a pair, so a reply with just
            // one of them leaves both cached values as they were.
            if (!TextUtils.isEmpty(kumiaoUrl) && !TextUtils.isEmpty(kumiaoMd5)) {
                ProviderCacheManager.putLocalPersistentString("kumiao_url", kumiaoUrl);
                ProviderCacheManager.putLocalPersistentString("kumiao_md5", kumiaoMd5);
            }

            String buss_id = xulDataByJson.getAttributeValue("buss_id");
            if (!TextUtils.isEmpty(buss_id)) {
                // This key is read back by most request() methods in this class, so a reply
                // without buss_id keeps the previous id in use.
                ProviderCacheManager.putLocalPersistentString("mgtv_buss_id", buss_id);
            }

            String media_asset_id = xulDataByJson.getAttributeValue("media_asset_id");
            if (!TextUtils.isEmpty(media_asset_id)) {
                ProviderCacheManager.putLocalPersistentString("mgtv_media_asset_id", media_asset_id);
            }

            String pageurl = xulDataByJson.getAttributeValue("ott_about_pageurl");
            if (!TextUtils.isEmpty(pageurl)) {
                ProviderCacheManager.putLocalPersistentString("mgtv_about_url", pageurl);
            }

            //关于页面附加信息
            String desc = xulDataByJson.getAttributeValue("about_page_desc");
            // These about-page fields are always rewritten. A field missing from the reply clears
            // any earlier value to "".
            ProviderCacheManager.putLocalPersistentString("about_page_desc", TextUtils.isEmpty(desc) ? "" : desc);
            String networkLicence = xulDataByJson.getAttributeValue("video_network_licence");
            ProviderCacheManager.putLocalPersistentString("video_network_licence", TextUtils.isEmpty(networkLicence) ? "" : networkLicence);
            String phone = xulDataByJson.getAttributeValue("about_page_phonenumber");
            ProviderCacheManager.putLocalPersistentString("about_page_phonenumber", TextUtils.isEmpty(phone) ? "" : phone);
            String qq = xulDataByJson.getAttributeValue("about_page_qq");
            ProviderCacheManager.putLocalPersistentString("about_page_qq", TextUtils.isEmpty(qq) ? "" : qq);

            XulDataNode turnplayRetryDomainNode = xulDataByJson.getChildNode("turnplay_route_domain");
            // The turnplay_route_domain child node is stored as-is under its own key, even when
            // getChildNode returns null for it.
            ProviderCacheManager.persistentXulDataNodeInLocal("mgtv_turnplay_retry_domain", turnplayRetryDomainNode);

            //用户反馈链接
            String userFeedbackUrl = xulDataByJson.getAttributeValue("ott_user_feedback_url");
            if (!TextUtils.isEmpty(userFeedbackUrl)) {
                ProviderCacheManager.putLocalPersistentString("mgtv_user_Feedback_url", userFeedbackUrl);
            }

            // The fallback is 24 * 60 = 1440, and it is stored as a number of minutes.
            int check_update_minute = XulUtils.tryParseInt(xulDataByJson.getAttributeValue("ott_config_check_update_minute"), 24 * 60);
            ProviderCacheManager.putLocalPersistentInteger("ott_config_check_update_minute", check_update_minute);

            String https = xulDataByJson.getAttributeValue("ott_support_https_switch");
            // Each switch passes only its first character to the SDK, and a missing value becomes
            // '0'. "1" gives '1', while a value such as "10" would also give '1'.
            https = TextUtils.isEmpty(https) ? "0" : https;
            MgtvApiSDK.Support.setSupportParam("https_support",
                    https.charAt(0));

            String vod_drm = xulDataByJson.getAttributeValue("ott_support_drm_switch");
            vod_drm = TextUtils.isEmpty(vod_drm) ? "0" : vod_drm;
            MgtvApiSDK.Support.setSupportParam("drm_support",
                    vod_drm.charAt(0));
            // drm_ext_support is set to '1' on every sync, whatever the reply contains.
            MgtvApiSDK.Support.setSupportParam("drm_ext_support",
                    '1');

            String carouse_drm = xulDataByJson.getAttributeValue("ott_support_turnplay_drm_switch");
            carouse_drm = TextUtils.isEmpty(carouse_drm) ? "0" : carouse_drm;
            MgtvApiSDK.Support.setSupportParam("carouse_drm",
                    carouse_drm.charAt(0));


            String time = xulDataByJson.getAttributeValue("ott_update_check_update_minute");
            if (!TextUtils.isEmpty(time)) {
                // The server gives a value that is multiplied by 60 here. When it is absent, 30 *
                // 60 = 1800 is used.
                GlobalProperty.setUpgradeCheckInterval(XulUtils.tryParseInt(time) * 60);
            } else {
                GlobalProperty.setUpgradeCheckInterval(30 * 60);
            }

            String networkCheckServerUrls = xulDataByJson.getAttributeValue("os_sysset_networkcheck_server_urls");
            GlobalProperty.setNetworkCheckServerUrls(networkCheckServerUrls);

            String drmRootPlay = xulDataByJson.getAttributeValue("ott_drm_rootplay_switch");
            // The switch turns on only for exactly "1". A missing value or any other string turns
            // it off.
            GlobalProperty.setDrmRootPlaySwitch("1".equals(drmRootPlay));

            String playJumpKind = xulDataByJson.getAttributeValue("ott_jumpkind_play_template");
            initJumpKindFromOut(playJumpKind);
            String detailChannels = xulDataByJson.getAttributeValue("ott_channel_outplaydetail_channels");
            // detail_channels goes to the in-memory store, not the local persistent one, with ""
            // when it is missing.
            ProviderCacheManager.putMemoryPersistentString("detail_channels", TextUtils.isEmpty(detailChannels) ? "" : detailChannels);

            String bootEnable = xulDataByJson.getAttributeValue("ott_apk_auto_start");
            // Auto-start is enabled by any value other than empty or "0".
            if (TextUtils.isEmpty(bootEnable) || "0".equals(bootEnable)) {
                ProviderCacheManager.putGlobalPersistentBoolean("server_boot_config", false);
            } else {
                ProviderCacheManager.putGlobalPersistentBoolean("server_boot_config", true);
            }

            String pushEnable = xulDataByJson.getAttributeValue("ott_out_open_message_switch");
            // Unlike auto-start, a missing value enables outside messages. Only an explicit "0"
            // disables them.
            if ("0".equals(pushEnable)) {
                ProviderCacheManager.putGlobalPersistentBoolean("server_out_message_config", false);
            } else {
                ProviderCacheManager.putGlobalPersistentBoolean("server_out_message_config", true);
            }

            GeneralUtils.printXulDataNode(xulDataByJson);

            Logger.d(TAG, "fetchLiveBuss: " + buss_id + ", " + media_asset_id + ", " + pageurl + ", support:" + MgtvApiSDK.Support.SUPPORT_VALUE + ", time: " + time + "," + detailChannels + ",bootEnable:" + bootEnable);
        }
    }

    /**
     * 初始化 播放默认退出方式
     */
    private void initJumpKindFromOut(String playJumpKind) {
//        1:显示小窗口（默认）
//        2:退出到主页
//        3:退出到详情页
        if (TextUtils.isEmpty(playJumpKind)) {
            AppFuncCfg.FUNCTION_GOTO_WINDOW_MODE_WHEN_VOD_PLAY = true;
            AppFuncCfg.FUNCTION_GOTO_EXIT_PAGE_WHEN_VOD_PLAY = false;
            AppFuncCfg.FUNCTION_GOTO_MAIN_PAGE_WHEN_VOD_PLAY = false;
        } else {
            // Each case sets exactly one of the three flags. An unknown value takes the default
            // branch and behaves like "1", the same as the empty case above.
            switch (playJumpKind) {
                case "1":
                default:
                    AppFuncCfg.FUNCTION_GOTO_WINDOW_MODE_WHEN_VOD_PLAY = true;
                    AppFuncCfg.FUNCTION_GOTO_EXIT_PAGE_WHEN_VOD_PLAY = false;
                    AppFuncCfg.FUNCTION_GOTO_MAIN_PAGE_WHEN_VOD_PLAY = false;
                    break;
                case "2":
                    AppFuncCfg.FUNCTION_GOTO_WINDOW_MODE_WHEN_VOD_PLAY = false;
                    AppFuncCfg.FUNCTION_GOTO_EXIT_PAGE_WHEN_VOD_PLAY = false;
                    AppFuncCfg.FUNCTION_GOTO_MAIN_PAGE_WHEN_VOD_PLAY = true;
                    break;
                case "3":
                    AppFuncCfg.FUNCTION_GOTO_WINDOW_MODE_WHEN_VOD_PLAY = false;
                    AppFuncCfg.FUNCTION_GOTO_EXIT_PAGE_WHEN_VOD_PLAY = true;
                    AppFuncCfg.FUNCTION_GOTO_MAIN_PAGE_WHEN_VOD_PLAY = false;
                    break;
            }
            Logger.i(TAG, "initJumpKindFromOut playJumpKind: " + playJumpKind);
        }
    }

    /**
     * Builds the list of selectable stream qualities for one channel. Each quality is marked as
     * paid when its id appears in the VIP definition list of the reply.
     */
    private XulPullApiDataCollection fetchChannelQuality(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
        // The condition is read once when the collection is created. request() uses it later, and
        // a missing condition means no request is sent.
        XulClauseInfo.Conditions mediaCondition = clauseInfo.getCondition("media-id");

        return new XulPullApiDataCollection(ctx, clauseInfo) {
            @Override
            protected XulDataNode buildResult(String data) throws XulPullCollectionException {
                try {
                    XulDataNode build = XulDataNode.buildFromJson(data);
                    if (data == null) {
                        return null;
                    }
                    XulDataNode qualityData = XulDataNode.obtainDataNode("data");
                    // The "default" and "force" reply attributes are renamed to default_quality
                    // and force_quality.
                    qualityData.appendChild("default_quality", build.getAttributeValue("default"));
                    qualityData.appendChild("force_quality", build.getAttributeValue("force"));
                    XulDataNode qua = qualityData.appendChild("list");

                    // ottVipInfo is an embedded JSON string. getVipDef reads vip_defs from it with
                    // org.json, and it is parsed a second time as a XulDataNode to read "mark".
                    String vipInfo = build.getAttributeValue("ottVipInfo");
                    String[] chargeArray = getValues(getVipDef(vipInfo));
                    XulDataNode xulDataVipInfo = XulDataNode.buildFromJson(vipInfo);
                    // mark and vip_defs are set only when the embedded JSON parses. The pay flags
                    // below use chargeArray in either case.
                    if (xulDataVipInfo != null) {
                        qualityData.setAttribute("mark", xulDataVipInfo.getAttributeValue("mark"));
                        qualityData.setAttribute("vip_defs", getVipDef(vipInfo));
                    }

                    XulDataNode definitions = build.getChildNode("definitions");
                    if (definitions != null) {
                        // Quality "4" is dropped unless ENABLE_BLUE_LIGHT_QUALITY is on, so both
                        // the list and its size exclude it.
                        for (XulDataNode q = definitions.getFirstChild(); q != null; q = q.getNext()) {
                            // 未开启蓝光画质时跳过该清晰度
                            if (!AppFuncCfg.ENABLE_BLUE_LIGHT_QUALITY && "4".equals(q.getAttributeValue("definition"))) {
                                Logger.e(TAG, " ignore QUALITY_BLUE.");
                                continue;
                            }
                            XulDataNode item = qua.appendChild("item");
                            item.appendChild("definition", q.getAttributeValue("definition"));
                            item.appendChild("definitionName", q.getAttributeValue("definition_desc"));
                            item.appendChild("sourceId", q.getAttributeValue("source_id"));
                            // Take vip_defs "[3,4]" as an example. Definition "3" gets pay "true"
                            // and definition "2" gets "false".
                            item.appendChild("pay", isContain(chargeArray, q.getAttributeValue("definition")) ? "true" : "false");
                        }
                    }
                    // size counts the items actually added, after any qualities were skipped.
                    qualityData.setAttribute("size", qua.size());
                    Logger.d(TAG, "fetchChannelQuality success size:" + qualityData.getAttributeValue("size"));
                    return qualityData;
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
                return null;
            }

            // Returns vip_defs as a string, or "" when vipInfo is empty, is not valid JSON, or has
            // no such key.
            private String getVipDef(String vipInfo) {
                String vipDef = "";
                if (!TextUtils.isEmpty(vipInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(vipInfo);
                        vipDef = jsonObject.optString("vip_defs", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return vipDef;
            }

            @Override
            protected void request() {
                if (mediaCondition != null) {
                    DataModelUtils.MediaId mediaId = DataModelUtils.parseMediaId(mediaCondition.getValue());
                    String channelId = mediaId.videoId;
                    Logger.d(TAG, "mediaId:" + mediaId.toString() + "," + mediaCondition.getValue());
                    // If parseMediaId gives no videoId, the raw "media-id" value is sent as the
                    // channel id instead.
                    if (TextUtils.isEmpty(channelId)) {
                        channelId = mediaCondition.getValue();
                    }
                    RequestParam r = new RequestParam.Builder()
                            .setParam("channel_id", channelId)
                            .setParam("type", "2")
                            .build();
                    MgtvApiSDK.getInstance().getLiveDefinitions(r, getListener(false));
                }
            }
        };
    }

    /**
     * Turns a bracketed list string into its parts. Whitespace is trimmed and the brackets are
     * removed first. "[2, 4]" gives ["2", " 4"], while "", "  " and "[]" all give null.
     */
    public static String[] getValues(String vipDef) {
        String[] chargeArray = null;
        if (!TextUtils.isEmpty(vipDef)) {
            vipDef = vipDef.trim();
            if (!TextUtils.isEmpty(vipDef)) {
                vipDef = vipDef.replace("[", "");
                vipDef = vipDef.replace("]", "");
                // split keeps the inner spaces, which isContain later trims.
                chargeArray = (TextUtils.isEmpty(vipDef) ? null : vipDef.split(","));
            }
        }
        return chargeArray;
    }

    /**
     * Case-insensitive membership test on trimmed entries. A null array or a null defId gives
     * false, and empty entries are skipped.
     */
    public static boolean isContain(String[] array, String defId) {
        if (array != null) {
            for (String a : array) {
                if (!TextUtils.isEmpty(a) && a.trim().equalsIgnoreCase(defId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private XulDataOperation fetchLiveControlConfig(final XulDataServiceContext ctx, XulClauseInfo curClause) {
        final XulDataService.Clause clauseInfo = curClause != null ? curClause.getClause() : null;
        final String artistId = curClause != null ? curClause.getConditionValue("house-owner-id")
                : "";
        final String liveRoom = curClause != null ? curClause.getConditionValue("live_room")
                : "";
        // exec sends the request and returns true at once. The result or error arrives later
        // through ctx and the callback.
        return new XulDataOperation() {

            @Override
            public boolean exec(final XulDataCallback callback) throws XulDataException {
                Logger.d(TAG, "fetchLiveControlConfig request.");
                // house-owner-id is sent as artistId and live_room as room.
                RequestParam r = new RequestParam.Builder()
                        .setParam("artistId", artistId)
                        .setParam("room", liveRoom)
                        .build();
                MgtvApiSDK.getInstance().queryLiveIconList(r,
                        new MgtvApiResultListener() {

                            @Override
                            public void onError(int requestId, String errorMsg, String name, ApiCollectInfo apiCollectInfo) {
                                Logger.e(TAG, "fetchLiveControlConfig onError errNo: " + requestId + ", errMsg: " + errorMsg + ", apiCollectInfo: "
                                        + apiCollectInfo + ", data: " + name);
                                // On an SDK error, the request id and message are stored on the
                                // clause before the error is delivered, so the caller sees them.
                                throwApiCollectionInfo(callback, apiCollectInfo);
                                clauseInfo.setError(requestId, errorMsg);
                                ctx.deliverError(callback, clauseInfo);
                            }

                            @Override
                            public void onSuccess(String data, boolean fromCache, ApiCollectInfo apiCollectInfo) {
                                try {
                                    throwApiCollectionInfo(callback, apiCollectInfo);
                                    // Walks json.data.hiddenIcons. A null body or any missing
                                    // level leaves nodeLiveIconList null.
                                    XulDataNode json = data != null ? XulDataNode
                                            .buildFromJson(data) : null;
                                    XulDataNode nodeData = json != null ? json.getChildNode("data") : null;
                                    XulDataNode nodeLiveIconList = nodeData != null ? nodeData
                                            .getChildNode("hiddenIcons") : null;
                                    // A missing icon list is thrown as an exception so that it
                                    // takes the same error path as a parse failure below.
                                    if (nodeLiveIconList == null) {
                                        throw new XulDataException("解析数据为空");
                                    } else {
                                        ctx.deliverResult(callback, clauseInfo, nodeLiveIconList);
                                    }
                                } catch (Exception e) {
                                    Logger.e(TAG, "fetchLiveControlConfig onSuccess: " + data, e);
                                    // Every failure in onSuccess is reported with code "2010205"
                                    // and ends with clause error -3002, whatever the cause.
                                    apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess : 返回数据为空");
                                    reportErrInfo("2010205", apiCollectInfo);
                                    clauseInfo.setError(-3002,
                                            "fetchLiveControlConfig onSuccess: " + data
                                                    + ", 解析失败或服务器返回失败");
                                    ctx.deliverError(callback, clauseInfo);
                                }
                            }
                        });
                // true only signals that the request was sent. The outcome arrives later through
                // the listener above.
                return true;
            }
        };
    }

}

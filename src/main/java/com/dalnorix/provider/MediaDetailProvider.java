/*
 * Answers media-detail data clauses: execQueryClause picks a builder by the clause's "type"
 * condition, and each builder returns a pull-data operation that sends one request and turns the
 * reply into a XulDataNode tree. Most builders subclass XulPullApiDataCollection, overriding
 * request() to fill a VodRequestParam from clause conditions and buildResult() to map the reply's
 * "data" node to output nodes. The paged builders (getIndex, getRecommendShortVideo) use
 * XulMgtvPullDataCollection with their own MgtvApiResultListener, which delivers each result or
 * error to both the outer callback through ctx and the inner callback. Shared private helpers
 * (buildPlayList, buildImages, buildRecommend, buildMediaInfo and the string splitters) copy item
 * attributes into child nodes. Condition values are captured in final locals, either when the
 * operation is built or inside request().
 */
package com.dalnorix.provider;

import android.text.TextUtils;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.player.GlobalTipsHelper;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.ottapi.mgtvapi.BaseRequestParam;
import com.dalnorix.ottapi.mgtvapi.MgtvApiResultListener;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.ottapi.mgtvapi.ShortVideoRequestParam;
import com.dalnorix.ottapi.mgtvapi.VodRequestParam;
import com.dalnorix.ottapi.mgtvapi.XulMgtvPullDataCollection;
import com.dalnorix.ottapi.mgtvapi.XulPullApiDataCollection;
import com.dalnorix.xul.Utils.XulQuery;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xulapp.http.XulHttpStack;
import com.dalnorix.xulapp.model.XulClauseInfo;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataException;
import com.dalnorix.xulapp.model.XulDataOperation;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulDataServiceContext;
import com.dalnorix.xulapp.model.XulPullDataCollection;
import com.dalnorix.xulapp.model.utils.XulHttpPullDataCollection;
import com.dalnorix.xulapp.model.utils.XulPullCollectionException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Types this class does not recognise, and a multi-video clause without media ids, fall through to
 * TestProvider's handling.
 */
public class MediaDetailProvider extends TestProvider {
	/**
	 * Name under which register() adds this provider to XulDataService; it is the same value as
	 * DP_MEDIAINFO.
	 */
	public static final String TARGET_NAME = DP_MEDIAINFO;

	/**
	 * Must run before the data service can route clauses for TARGET_NAME here; each call registers
	 * a new instance.
	 */
	public static void register() {
		XulDataService.registerDataProvider(TARGET_NAME, 1, new MediaDetailProvider());
	}

	@Override
	public XulDataOperation execQueryClause(XulDataServiceContext ctx, XulClauseInfo clauseInfo) throws XulDataException {
		// The "type" condition is the only dispatch key, and values with and without a leading "@"
		// are separate cases.
		String type = clauseInfo.getConditionValue("type");
		switch (type) {
		case "@video-info":
			return getMediaInfo(ctx, clauseInfo);
		case "@video-recommend":
			return getVideoRecommend(ctx, clauseInfo);
		case "@video-info-mix":
			return getPlayListInfo(ctx, clauseInfo);
		case "@relate-video-list":
			return getVideoRelate(ctx, clauseInfo);
		case "@video-add-play-count":
			return addPlaycount(ctx, clauseInfo);
		case "@video-play-count":
			return getPlaycount(ctx, clauseInfo);
		case "media-index":
			return getIndex(ctx, clauseInfo, 1);
		case "preview-index":
			return getIndex(ctx, clauseInfo, 0);
		case "index-info":
			return getIndexInfo(ctx, clauseInfo);
		case "video-page":
			return getVideoPage(ctx, clauseInfo);
		case "index-attach":
			return getVideoAttach(ctx, clauseInfo);
		case "cms-tips":
			return getCmsTips(ctx, clauseInfo);
		case "media-continue-play":
			return getMediaOutPlay(ctx, clauseInfo);
		case "short-video":
			return getRecommendShortVideo(ctx, clauseInfo);
		case "short-video-uri":
			return getRecommendShortVideoFromUri(ctx, clauseInfo);
		case "short-video-play":
			return recommendShortVideoPlay(ctx, clauseInfo);
		// This case goes to requestMultiVodInfo only when a media-id condition exists; otherwise
		// control leaves the switch and the superclass handles the clause.
		case "@mutil_video-info": {
			XulClauseInfo.Conditions mediaId = clauseInfo.getCondition("media-id");
			if (mediaId != null) {
				return requestMultiVodInfo(ctx, clauseInfo);
			}
		}
		}
		// Reached for every type with no case above, and for "@mutil_video-info" without media-id.
		return super.execQueryClause(ctx, clauseInfo);
	}

	@Override
	public XulDataOperation execPullClause(XulDataServiceContext ctx, XulClauseInfo clauseInfo) throws XulDataException {
		// Pull clauses get no special handling and go straight to the superclass.
		return super.execPullClause(ctx, clauseInfo);
	}

	/**
	 * Builds collection details for one collection or a whole series; each child of the reply's
	 * data node becomes one "item" under a "media" node.
	 */
	private XulDataOperation getMediaInfo(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		// Both ids are read once when the operation is created and captured for request() and for
		// the log in buildResult.
		final String collectionId = clauseInfo.getConditionValue("collect-id");
		final String seriesId = clauseInfo.getConditionValue("series-id");

		XulPullApiDataCollection xulDataOperation = new XulPullApiDataCollection(ctx, clauseInfo) {
			@Override
			protected XulDataNode buildResult(String data) throws XulPullCollectionException {
				Logger.i(MediaDetailProvider.this.TAG, "getMediaInfo data:" + data);
				XulDataNode build = XulDataNode.buildFromJson(data);
				// A null reply and JSON that fails to parse are handled the same way: no media
				// node is produced.
				if (data == null || build == null) {
					return null;
				}
				XulDataNode mediaNode = XulDataNode.obtainDataNode("media");
				XulDataNode dataNode = build.getChildNode("data");
				if (dataNode == null) {
					return null;
				}
				// Children are walked in reply order, so item order matches the server's order.
				XulDataNode child = dataNode.getFirstChild();
				while (child != null) {
					XulDataNode itemNode = XulDataNode.obtainDataNode("item");
					buildMediaInfo(child, itemNode);
					mediaNode.appendChild(itemNode);

					// fstlvlType is appended after the fields from buildMediaInfo and holds the
					// second comma field of the raw value; for example "x,Movie|" becomes "Movie".
					itemNode.appendChild("fstlvlType", getFstlvlTypeValue(child.getAttributeValue("fstlvlType")));

					child = child.getNext();
				}

				Logger.i(MediaDetailProvider.this.TAG, "getMediaInfo size:" + mediaNode.size() + ", collectionId:" + collectionId + ", seriesId:" + seriesId);
				return mediaNode;
			}

			@Override
			protected void request() {
				VodRequestParam r;
				// An empty collect-id means a series lookup (vodGetCollList keyed by seriesId);
				// otherwise vodGetCollInfo is keyed by clipId. Both ask for return=all.
				if (TextUtils.isEmpty(collectionId)) {
					r = new VodRequestParam.Builder()
						.setParam("seriesId", seriesId)
						.setParam("return", "all").build();
					MgtvApiSDK.getInstance().vodGetCollList(r, getListener(true));
				} else {
					r = new VodRequestParam.Builder()
						.setParam("clipId", collectionId)
						.setParam("return", "all").build();
					MgtvApiSDK.getInstance().vodGetCollInfo(r, getListener(true));
				}
			}
		};
		return xulDataOperation;
	}

	/**
	 * Builds playlist header info (name, type, posters, default part) from only the first child of
	 * the reply's data node.
	 */
	private XulDataOperation getPlayListInfo(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		Logger.i(TAG, "getPlayListInfo in.");
		XulPullApiDataCollection xulDataOperation = new XulPullApiDataCollection(ctx, clauseInfo) {
			@Override
			protected XulDataNode buildResult(String data) throws XulPullCollectionException {
				XulDataNode mediaNode = null;

				XulDataNode build = XulDataNode.buildFromJson(data);
				Logger.i(MediaDetailProvider.this.TAG, "getPlayListInfo data:" + data);
				if (data == null || build == null) {
					Logger.e(MediaDetailProvider.this.TAG, "build is null.");
					return null;
				}
				XulDataNode dataNode = build.getChildNode("data");
				if (dataNode == null) {
					return null;
				}
				
				XulDataNode child = dataNode.getFirstChild();
				mediaNode = XulDataNode.obtainDataNode("media");
				// When data has no children, an empty "media" node is returned instead of null, so
				// the caller still receives a result.
				if (child != null) {
					String name = child.getAttributeValue("plName");
					mediaNode.appendChild("name", name);
					mediaNode.appendChild("fstlvlType", getFstlvlTypeValue(child.getAttributeValue("fstlvlType")));
					mediaNode.appendChild("poster_h", child.getAttributeValue("imgurl2"));
					mediaNode.appendChild("poster_v", child.getAttributeValue("imgurl1"));
					String defaultId = child.getAttributeValue("playPartId");
					// A missing or "0" playPartId falls back to defOttPlayPartId; buildMediaInfo
					// applies the same rule.
					if (TextUtils.isEmpty(defaultId) || "0".equals(defaultId)) {
						defaultId = child.getAttributeValue("defOttPlayPartId");
					}
					mediaNode.appendChild("defaultId", defaultId);
				}

				return mediaNode;
			}

			@Override
			protected void request() {
				Logger.i(MediaDetailProvider.this.TAG, "getPlayListInfo.");
				// The playlist id is read when the request is sent, not when the operation is
				// built.
				String plId = clauseInfo.getConditionValue("playlist-id");
				VodRequestParam r = new VodRequestParam.Builder()
					.setParam("plIds", plId)
					.setParam("return", "all").build();
				MgtvApiSDK.getInstance().RecommendGetPlaylistInfo(r, getListener(true));
			}
		};
		return xulDataOperation;
	}

	/**
	 * Fetches recommendations for either a collection or a playlist, and tags the result with
	 * report fields that list which ids were recommended.
	 */
	private XulDataOperation getVideoRecommend(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		final String collectId = clauseInfo.getConditionValue("collect-id");
		final String plid = clauseInfo.getConditionValue("playlist-id");
		final String fstlvlType = clauseInfo.getConditionValue("fstlvl_type");
		final String subId = clauseInfo.getConditionValue("index-id");
		Logger.i(TAG, "getVideoRecommend" + " collectId:" + collectId + ",subId: " + subId + ", plid:" + plid + ", fstlvlType:" + fstlvlType);

		XulPullApiDataCollection xulDataOperation = new XulPullApiDataCollection(ctx, clauseInfo) {
			@Override
			protected XulDataNode buildResult(String data) throws XulPullCollectionException {
				XulDataNode mediaNode = null;
				// style defaults to "2". With a collect-id it takes the reply's top-level style
				// attribute; with only a playlist-id it stays "2".
				String style = "2";

				Logger.i(MediaDetailProvider.this.TAG, "getVideoRecommend data.");
				XulDataNode build = XulDataNode.buildFromJson(data);
				if (data == null || build == null) {
					Logger.e(MediaDetailProvider.this.TAG, "build is null.");
					return null;
				}

				if (!TextUtils.isEmpty(collectId)) {
					style = build.getAttributeValue("style");
				} else if (!TextUtils.isEmpty(plid)) {
					style = "2";
				}

				XulDataNode dataNode = build.getChildNode("data");
				if (dataNode == null) {
					return null;
				}
				mediaNode = XulDataNode.obtainDataNode("media");
				mediaNode.setAttribute("style", style);
				// Copies the reply's top-level ver and reqid attributes onto the media node for
				// reporting.
				buildRecommendReport(build, mediaNode);

				XulDataNode child = dataNode.getFirstChild();
				// Each child adds its id and type followed by a comma. Two children with
				// collection_id A and B build "A,B,", which the trim below turns into "A,B".
				String rcdata = "";
				String rcType = "";
				while (child != null) {
					XulDataNode itemNode = XulDataNode.obtainDataNode("item");
					buildRecommend(child, itemNode);
					rcdata += child.getAttributeValue("collection_id") + ",";
					rcType += child.getAttributeValue("rcType") + ",";
					mediaNode.appendChild(itemNode);

					child = child.getNext();
				}

				// Removes only the final comma. With no children both strings stay empty.
				if (rcdata.length() > 0) {
					rcdata = rcdata.substring(0, rcdata.length() - 1);
				} else {
					rcdata = "";
				}

				if (rcType.length() > 0) {
					rcType = rcType.substring(0, rcType.length() - 1);
				} else {
					rcType = "";
				}

				Logger.i(MediaDetailProvider.this.TAG, "getVideoRecommend size:" + mediaNode.size() + ",rcdata=" + rcdata + ",rcType=" + rcType);
				mediaNode.setAttribute("rcdata", rcdata);
				mediaNode.setAttribute("rctype", rcType);
				// cid and partId echo the clause's fstlvl_type and index-id, and vidauto is always
				// "0", so consumers can report on the request that produced the list.
				mediaNode.setAttribute("cid", fstlvlType);
				mediaNode.setAttribute("vidauto", "0");
				mediaNode.setAttribute("partId", subId);

				return mediaNode;
			}

			@Override
			protected void request() {
				// uid and mac are sent on both endpoints; the branch below adds the
				// endpoint-specific keys.
				VodRequestParam r = new VodRequestParam.Builder()
						.setParam("uid", GlobalLogic.getInstance().getUserInfo().getUserId())
						.setParam("mac", MgtvApiSDK.MAC).build();

				// collect-id takes precedence over playlist-id, and each setParam result is
				// reassigned to r. When both ids are empty no API call is made.
				if (!TextUtils.isEmpty(collectId)) {
					r = r.setParam("cid", collectId);
					r = r.setParam("c", fstlvlType);
					r = r.setParam("vid", subId);

					MgtvApiSDK.getInstance().RecommendGetLike(r, getListener(true));
				} else if (!TextUtils.isEmpty(plid)) {
					r = r.setParam("pid", plid);
					r = r.setParam("c", fstlvlType);
					MgtvApiSDK.getInstance().RecommendGetPlaylist(r, getListener(true));
				}
			}
		};
		return xulDataOperation;
	}

	/**
	 * isInact is 1 for "media-index" and 0 for "preview-index", and it selects the isIntact value
	 * sent to the video list API.
	 */
	private XulDataOperation getIndex(XulDataServiceContext ctx, XulClauseInfo clauseInfo, final int isInact) {
		// page-index defaults to 0 and page-size to 500 when absent or not numeric. The collection
		// passes them back to request() as curPageIdx and curPageSize.
		final int pageIndex = XulUtils.tryParseInt(clauseInfo.getConditionValue("page-index"), 0);
		final int pageSize = XulUtils.tryParseInt(clauseInfo.getConditionValue("page-size"), 500);

		// These module fields are used only by the discovery branch, where they are copied onto
		// the module node and each item.
		final String moduleName = clauseInfo.getConditionValue("moduleName");
		final String moduleId = clauseInfo.getConditionValue("moduleId");
		final String moduleType = clauseInfo.getConditionValue("moduleType");
		final String dataMode = clauseInfo.getConditionValue("dataMode");
		final String displayOrder = clauseInfo.getConditionValue("displayOrder");
		final String interfaceUrl = clauseInfo.getConditionValue("interfaceUrl");
		final String assetsTotal = clauseInfo.getConditionValue("assetTotal");
		final String pic = clauseInfo.getConditionValue("pic");
		final String sortNo = clauseInfo.getConditionValue("sortNo");

		// page equal to "discovery" switches the success path from the playlist shape to
		// buildDiscoveryModuleData.
		final String page = clauseInfo.getConditionValue("page");
		final String collectId = clauseInfo.getConditionValue("collect-id");
		final String plId = clauseInfo.getConditionValue("playlist-id");

		XulMgtvPullDataCollection xulDataOperation = new XulMgtvPullDataCollection(ctx, clauseInfo, pageIndex, pageSize) {
			@Override
			protected void request(final int curPageIdx, final int curPageSize, final XulDataCallback _callback, final XulDataCallback _innerCallback) {
				String sort = clauseInfo.getConditionValue("sort-type");
				// media-index sends isIntact "1"; preview-index sends "3".
				String intactParam = isInact == 1 ? "1" : "3";
                final XulDataService.Clause clause = clauseInfo.getClause();

				VodRequestParam r = new VodRequestParam.Builder()
					.setParam("clipId", collectId)
					.setParam("plId", plId)
					.setParam("isIntact", intactParam)
					.setParam("sort", sort)
					.setParam("pageNum", curPageIdx + 1)
					.setParam("pageSize", curPageSize)
					.setParam("return", "all").build();
				MgtvApiSDK.getInstance().vodGetVideoList(r, new MgtvApiResultListener(true) {
					@Override
					public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
						// Replies that arrive after isApiRunning() turns false are dropped without
						// touching either callback.
						if (!isApiRunning()) {
							return;
						}
						Logger.e(MediaDetailProvider.this.TAG, "errNo : " + errNo + ", errMsg: " + errMsg + ", httpCode: " + apiCollectInfo.httpCode + ", data: " + data);
						// On error, collection info is passed on first, then the clause error is
						// set and sent to the outer callback through ctx, then the inner callback
						// gets the same code.
						throwApiCollectionInfo(_callback, apiCollectInfo);

						clause.setError(errNo, errMsg);
						ctx.deliverError(_callback, clause);
						_innerCallback.onError(clause, errNo);
					}

					@Override
					public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
						if (!isApiRunning()) {
							return;
						}
                        // Takes a fresh clause reference for the success path, which shadows the
                        // final one used by onError.
                        XulDataService.Clause clause = clauseInfo.getClause();
						try {
							throwApiCollectionInfo(_callback, apiCollectInfo);

							XulDataNode result;
							if ("discovery".equals(page)) {
								result = buildDiscoveryModuleData(data);
							} else {
								result = buildResult(data);
							}
							// A null build result becomes error -3 and is reported with code
							// "2010205"; a thrown XulPullCollectionException below takes the same
							// path, with its message appended.
							if (result == null) {
								TestProvider.reportErrInfo("2010205", apiCollectInfo);
								clause.setError(XulUtils.tryParseInt("-3"), "数据解析结果为空");
								ctx.deliverError(_callback, clause);
								_innerCallback.onError(clause, XulUtils.tryParseInt("-3"));
							} else {
								// On success the inner callback is told before the outer delivery,
								// and the status code "0000" parses to 0.
								_innerCallback.onResult(clause, XulUtils.tryParseInt("0000"), result);
								ctx.deliverResult(_callback, clause, result);
							}
						} catch (XulPullCollectionException e) {
							TestProvider.reportErrInfo("2010205", apiCollectInfo);
							e.printStackTrace();
							clause.setError(XulUtils.tryParseInt("-3"), "数据解析失败：" + e.getMessage());
							ctx.deliverError(_callback, clause);
							_innerCallback.onError(clause, XulUtils.tryParseInt("-3"));
						}
					}
				});
			}

			// Converts a video-list page into a media_index node holding total, pageSize, pageNo
			// and a "main" playlist of items.
			protected XulDataNode buildResult(String data) throws XulPullCollectionException {
                XulDataNode build = XulDataNode.buildFromJson(data);
                if (data == null || build == null) {
                    Logger.e(MediaDetailProvider.this.TAG, "build is null.");
                    return null;
                }
                XulDataNode dataNode = build.getChildNode("data");
                if (dataNode == null) {
                    return null;
                }
                XulDataNode result = XulDataNode.obtainDataNode("media_index");
                String total = dataNode.getAttributeValue("total");
                String pageSize = dataNode.getAttributeValue("pageSize");
                String pageNo = dataNode.getAttributeValue("pageNo");
                // A missing total becomes "0"; pageSize and pageNo are passed through as the
                // server gave them.
                if (TextUtils.isEmpty(total)) {
                    total = "0";
                }
                result.appendChild("total", total);
                result.appendChild("pageSize", pageSize);
                result.appendChild("pageNo", pageNo);
                XulDataNode rowsNode = dataNode.getChildNode("rows");
                // A page without rows yields null, so the listener reports error -3 even though
                // the counters were already built.
                if (rowsNode == null) {
                    return null;
                }
                XulDataNode playlist = result.appendChild("playlist");
                playlist.setAttribute("type", "main");
                XulDataNode child = rowsNode.getFirstChild();
                // A collect-id on the clause decides the id type given to every item on this page.
                boolean isCollect = false;
                if (!TextUtils.isEmpty(clauseInfo.getConditionValue("collect-id"))) {
                    isCollect = true;
                } else {
                    isCollect = false;
                }
                int i = 0;
                while (child != null) {
                    // Rows without a clipId are skipped before i is incremented, so indexNo stays
                    // contiguous over the rows that are kept.
                    if (TextUtils.isEmpty(child.getAttributeValue("clipId"))) {
                        child = child.getNext();
                        continue;
                    }
                    XulDataNode item = playlist.appendChild("item");
                	// indexNo is (pageNo - 1) * pageSize + i. For pageNo "3", pageSize "20" and
                	// the third kept row (i = 2), the value is 42. A pageSize that does not parse
                	// counts as 1.
                	item.appendChild("indexNo", String.valueOf((XulUtils.tryParseInt(pageNo) - 1) * XulUtils.tryParseInt(pageSize, 1) + i));
                    buildPlayList(child, item);
                    i++;
                    // For a collection, the id pairs the row's clipId and partId as vod_collVideo;
                    // otherwise it pairs the clause's playlist-id with partId as vod_playList.
                    if (isCollect) {
                        item.appendChild("id", DataModelUtils.buildMgtvMediaId(child.getAttributeValue("clipId"), child.getAttributeValue("partId"), "vod_collVideo"));
                    } else {
                        item.appendChild("id", DataModelUtils.buildMgtvMediaId(clauseInfo.getConditionValue("playlist-id"), child.getAttributeValue("partId"), "vod_playList"));
                    }
                    child = child.getNext();
                }
                Logger.i(MediaDetailProvider.this.TAG, "getIndex size:" + playlist.size());
                return result;
            }

			// Wraps a discovery page in a "module" node that carries the clause's module metadata,
			// with the rows as a mediaMetaItemList child.
			private XulDataNode buildDiscoveryModuleData(String data) {
				XulDataNode build = XulDataNode.buildFromJson(data);
				if (data == null || build == null) {
					Logger.e(MediaDetailProvider.this.TAG, "build is null.");
					return null;
				}
				XulDataNode dataNode = build.getChildNode("data");
				if (dataNode == null) {
					return null;
				}
				XulDataNode moduleRetNode = XulDataNode.obtainDataNode("module");
				moduleRetNode.setAttribute("moduleName", moduleName);
				moduleRetNode.setAttribute("moduleId", moduleId);
				moduleRetNode.setAttribute("moduleType", moduleType);
				moduleRetNode.setAttribute("dataMode", dataMode);
				moduleRetNode.setAttribute("displayOrder", displayOrder);
				// sortNo is one less than the sortNo condition and sortIndex keeps the raw value;
				// for example "4" gives sortNo "3" and sortIndex "4".
				moduleRetNode.setAttribute("sortNo", String.valueOf(XulUtils.tryParseInt(sortNo) - 1));
				moduleRetNode.setAttribute("sortIndex", sortNo);
				moduleRetNode.setAttribute("interfaceUrl", interfaceUrl);
				moduleRetNode.setAttribute("assetTotal", assetsTotal);
				moduleRetNode.setAttribute("pic", pic);
				// Runs after every module attribute has been set on the node.
				AssetsChannelProvider.createModuleComponentId(moduleRetNode);
				XulDataNode itemListSrcData = dataNode.getChildNode("rows");
				if (itemListSrcData != null) {
					XulDataNode itemListData = buildMediaMetaItemListData(itemListSrcData);
					if (itemListData != null) {
						itemListData.setAttribute("assetTotal", assetsTotal);
						moduleRetNode.appendChild(itemListData);
					}
				}
				return moduleRetNode;
			}

			// Turns each row into a mediaMetaItem and stamps the module fields on it. pos is the
			// item's position among the items kept, and assetCount is the final count.
			private XulDataNode buildMediaMetaItemListData(XulDataNode itemListSrcData) {
				if (itemListSrcData == null) {
					return null;
				}
				XulDataNode node = XulDataNode.obtainDataNode("mediaMetaItemList");

				// assetCount grows only for non-null items, so pos values run 0, 1, 2 with no
				// gaps.
				int assetCount = 0;
				XulDataNode childItemNode = itemListSrcData.getFirstChild();
				while (childItemNode != null) {
					XulDataNode itemNode = buildMediaMetaItemData(childItemNode);
					if (itemNode != null) {
						itemNode.setAttribute("moduleType", moduleType);
						itemNode.setAttribute("dataMode", dataMode);
						itemNode.setAttribute("moduleName", moduleName);
						itemNode.setAttribute("moduleId", moduleId);
						itemNode.setAttribute("sortNo", sortNo);
						itemNode.setAttribute("pos", assetCount);
						itemNode.setAttribute("jsonValue", getMouduleItemJsonString(childItemNode));
						node.appendChild(itemNode);
						assetCount++;
					}
					childItemNode = childItemNode.getNext();
				}
				node.setAttribute("assetCount", assetCount);
				return node;
			}

			// Maps one discovery row to display attributes plus a jump action; mainAssetId and
			// subAssetId are copied from the action's ext_info only when that path exists.
			private XulDataNode buildMediaMetaItemData(XulDataNode metaItemSrcData) {
				if (metaItemSrcData == null) {
					return null;
				}
				XulDataNode node = XulDataNode.obtainDataNode("mediaMetaItem");
				XulDataNode actionNode = buildMgtvUiAction(metaItemSrcData);
				if (actionNode != null) {
					XulDataNode uiActionNode = actionNode.getChildNode("action");
					if (uiActionNode != null) {
						XulDataNode extInfo = uiActionNode.getChildNode("ext_info");
						if (extInfo != null) {
							node.setAttribute("mainAssetId", extInfo.getAttributeValue("assetId"));
							node.setAttribute("subAssetId", extInfo.getAttributeValue("childId"));
						}
					}
				}

				String clipId = metaItemSrcData.getAttributeValue("clipId");
				String plId = metaItemSrcData.getAttributeValue("plId");
				// jumpKind is "12" when the row has a clipId other than "0". Otherwise it is "13"
				// when plId is set and not "0", and "11" when neither is set.
				// getMouduleItemJsonString uses the same precedence.
				String jumpKind = "12";
				if (TextUtils.isEmpty(clipId) || "0".equals(clipId)) {
					if (TextUtils.isEmpty(plId) || "0".equals(plId)) {
						jumpKind = "11";
					} else {
						jumpKind = "13";
					}
				}
				node.setAttribute("jumpKind", jumpKind);

				// The row's awards attribute is used as the title and partName as the subtitle.
				String name = metaItemSrcData.getAttributeValue("awards");
				String subName = metaItemSrcData.getAttributeValue("partName");
				node.setAttribute("title", name);
				node.setAttribute("subName", subName);
				node.setAttribute("updateInfo", metaItemSrcData.getAttributeValue("updateTime"));

				String hImage = metaItemSrcData.getAttributeValue("imgurl2");
				String vImage = metaItemSrcData.getAttributeValue("imgurl3");
				node.setAttribute("image_h", hImage);
				node.setAttribute("image_v", vImage);
				// image_main prefers the horizontal imgurl2 image and falls back to imgurl3.
				node.setAttribute("image_main", DataModelUtils.selectFirstNotEmptyString(hImage, vImage));
				appendChildIfNotNull(node, actionNode);
				return node;
			}

			private void appendChildIfNotNull(XulDataNode parentNode, XulDataNode childNode) {
				if (parentNode == null || childNode == null) {
					return;
				}
				parentNode.appendChild(childNode);
			}

			// Serialises selected row attributes into the JSON string stored as jsonValue on the
			// item. On JSONException, whatever was put so far is still returned.
			private String getMouduleItemJsonString(XulDataNode list) {
				JSONObject object = new JSONObject();
				if (list != null) {
					try {
						String clipId = list.getAttributeValue("clipId");
						String plId = list.getAttributeValue("plId");
						String partId = list.getAttributeValue("partId");
						object.put("assetId", list.getAttributeValue("assetId"));
						object.put("chargeCorner", list.getAttributeValue("chargeCorner"));
						object.put("childId", partId);
						object.put("cornerType", list.getAttributeValue("cornerType"));
						object.put("drmFlag", list.getAttributeValue("drmFlag"));
						object.put("filter", list.getAttributeValue("filter"));
						object.put("imgHUrl", list.getAttributeValue("imgurl2"));
						object.put("imgHVUrl", list.getAttributeValue("imgurl3"));
						// jumpId follows the jumpKind precedence: clipId, then plId, then the
						// row's partId.
						if (TextUtils.isEmpty(clipId) || "0".equals(clipId)) {
							if (TextUtils.isEmpty(plId) || "0".equals(plId)) {
								object.put("jumpId", partId);
								object.put("jumpKind", "11");
							} else {
								object.put("jumpId", plId);
								object.put("jumpKind", "13");
							}
						} else {
							object.put("jumpId", clipId);
							object.put("jumpKind", "12");
						}
						// Both name and ottTitle come from awards, matching the title used in
						// buildMediaMetaItemData.
						object.put("name", list.getAttributeValue("awards"));
						object.put("ottImgUrl", list.getAttributeValue("ottImgUrl"));
						object.put("ottImgUrl1", list.getAttributeValue("ottImgUrl1"));
						object.put("ottJumpUrl", list.getAttributeValue("ottJumpUrl"));
						object.put("ottTitle", list.getAttributeValue("awards"));
						object.put("rightCorner", list.getAttributeValue("rightCorner"));
						object.put("sortNo", list.getAttributeValue("sortNo"));
						object.put("subName", list.getAttributeValue("partName"));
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

			// The main asset is chosen from the clause's collect-id or playlist-id, not from the
			// row, and "0" counts as absent. With neither, the row's partId becomes the main asset
			// as vod_singleVideo.
			public XulDataNode buildMgtvUiAction(XulDataNode jumpSrcNode) {
				String childId = jumpSrcNode.getAttributeValue("partId");
				String mainAssetId;
				String videoType;
				if (!TextUtils.isEmpty(collectId) && !"0".equals(collectId)) {
					mainAssetId = collectId;
					videoType = "vod_collVideo";
				} else {
					if (!TextUtils.isEmpty(plId) && !"0".equals(plId)) {
						mainAssetId = plId;
						videoType = "vod_playList";
					} else {
						mainAssetId = childId;
						videoType = "vod_singleVideo";
					}
				}
				String action = "m_jump_to_short_video_player";

				HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("assetId", mainAssetId);
				paramsMap.put("childId", childId);
				paramsMap.put("videoType", videoType);
				return DataModelUtils.buildActionNode(action, paramsMap);
			}
		};
		return xulDataOperation;
	}

	/**
	 * Returns related videos as one single page in the same media_index shape that getIndex
	 * builds.
	 */
	private XulDataOperation getVideoRelate(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		XulPullApiDataCollection xulDataOperation = new XulPullApiDataCollection(ctx, clauseInfo) {
			@Override
			protected XulDataNode buildResult(String data) throws XulPullCollectionException {
				XulDataNode result = null;

				XulDataNode build = XulDataNode.buildFromJson(data);
				Logger.i(MediaDetailProvider.this.TAG, "getVideoRelate data");
				if (data == null || build == null) {
					Logger.e(MediaDetailProvider.this.TAG, "build is null.");
					return null;
				}
				XulDataNode dataNode = build.getChildNode("data");
				if (dataNode == null) {
					return null;
				}
				result = XulDataNode.obtainDataNode("media_index");
				XulDataNode playlist = result.appendChild("playlist");
				playlist.setAttribute("type", "main");
				
				XulDataNode child = dataNode.getFirstChild();
				while (child != null) {
					// Rows without a clipId are left out, as in getIndex.
					if (TextUtils.isEmpty(child.getAttributeValue("clipId"))) {
						child = child.getNext();
						continue;
					}

					XulDataNode item = playlist.appendChild("item");
	
					buildPlayList(child, item);
					// Related items always get vod_collVideo ids built from their own clipId and
					// partId.
					item.appendChild("id", DataModelUtils.buildMgtvMediaId(child.getAttributeValue("clipId"), child.getAttributeValue("partId"), "vod_collVideo"));
					child = child.getNext();
				}
	
				// total and pageSize both equal the number of kept items and pageNo is always "1",
				// so paging code sees exactly one full page.
				result.appendChild("total", String.valueOf(playlist.size()));
				result.appendChild("partId", clauseInfo.getConditionValue("index-id"));
				result.appendChild("pageSize", String.valueOf(playlist.size()));
				result.appendChild("pageNo", "1");
				return result;
			}

			@Override
			protected void request() {
				String indexId = clauseInfo.getConditionValue("index-id");
				String sort = clauseInfo.getConditionValue("sort-type");
				VodRequestParam r = new VodRequestParam.Builder()
					.setParam("partId", indexId)
					.setParam("sort", sort).build();
				MgtvApiSDK.getInstance().vodGetVideoRelative(r, getListener(true));
			}
		};
		return xulDataOperation;
	}

	/**
	 * Fetches the tip texts shown around try-watch and the header, and stores them under
	 * GlobalTipsHelper's keys.
	 */
	private XulDataOperation getCmsTips(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		XulPullApiDataCollection xulDataOperation = new XulPullApiDataCollection(ctx, clauseInfo) {
			@Override
			protected XulDataNode buildResult(String data) throws XulPullCollectionException {
				XulDataNode info = null;

				XulDataNode build = XulDataNode.buildFromJson(data);
				Logger.i(MediaDetailProvider.this.TAG, "getCmsTips data:" + data);
				if (data == null || build == null) {
					return null;
				}
				// Takes the root's first child, whatever its name, rather than a "data" node.
				XulDataNode dataNode = build.getFirstChild();
				if (dataNode == null) {
					return null;
				}
				info = XulDataNode.obtainDataNode("item");
				info.appendChild(GlobalTipsHelper.TRY_SEE_DIALOG_TIP, dataNode.getAttributeValue("ott_tryseewindow_tip"));
				info.appendChild(GlobalTipsHelper.TRY_SEE_PLAYING_TIP, dataNode.getAttributeValue("ott_tryseeplay_tip"));
				info.appendChild(GlobalTipsHelper.HEAD_TOP_TOP, dataNode.getAttributeValue("ott_headtop_tip"));
				return info;
			}

			@Override
			protected void request() {
				// Sends invoker "ott" and the user's device_id.
				VodRequestParam r = new VodRequestParam.Builder()
					.setParam("invoker", "ott")
					.setParam("deviceid", GlobalLogic.getInstance().getUserInfo().device_id).build();
				MgtvApiSDK.getInstance().getCmsTips(r, getListener(true));
			}
		};
		return xulDataOperation;
	}

	/**
	 * Records a watch through ldvWatch and returns the server's "times" value as info/time.
	 */
	private XulDataOperation addPlaycount(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		Logger.i(TAG, "addPlaycount data in.");
		XulPullApiDataCollection xulDataOperation = new XulPullApiDataCollection(ctx, clauseInfo) {
			@Override
			protected XulDataNode buildResult(String data) throws XulPullCollectionException {
				XulDataNode result = null;

				XulDataNode build = XulDataNode.buildFromJson(data);
				Logger.i(MediaDetailProvider.this.TAG, "addPlaycount data:" + data);
				if (data == null || build == null) {
					return null;
				}
				XulDataNode dataNode = build.getChildNode("data");
				if (dataNode == null) {
					return null;
				}
				result = XulDataNode.obtainDataNode("info");
				result.appendChild("time", dataNode.getAttributeValue("times"));
				return result;
			}

			@Override
			protected void request() {
				String collectionId = clauseInfo.getConditionValue("collect-id");
				String indexId = clauseInfo.getConditionValue("index-id");
				String pid = clauseInfo.getConditionValue("playlist-id");
				// Each of cid, vid and pid comes from the clause, and invoker is always "10".
				VodRequestParam r = new VodRequestParam.Builder()
					.setParam("cid", collectionId) 
					.setParam("vid", indexId) 
					.setParam("pid", pid) 
					.setParam("invoker", "10").build();
				MgtvApiSDK.getInstance().ldvWatch(r, getListener(true));
			}
		};
		return xulDataOperation;
	}

	/**
	 * Reads the dynamic play count and returns allStr under the same info/time path that
	 * addPlaycount uses.
	 */
	private XulDataOperation getPlaycount(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		Logger.i(TAG, "getPlaycount data in.");
		XulPullApiDataCollection xulDataOperation = new XulPullApiDataCollection(ctx, clauseInfo) {
			@Override
			protected XulDataNode buildResult(String data) throws XulPullCollectionException {
				XulDataNode result = null;

				XulDataNode build = XulDataNode.buildFromJson(data);
				Logger.i(MediaDetailProvider.this.TAG, "getPlaycount data:" + data);
				if (data == null || build == null) {
					return null;
				}
				XulDataNode dataNode = build.getChildNode("data");
				if (dataNode == null) {
					return null;
				}
				result = XulDataNode.obtainDataNode("info");
				result.appendChild("time", dataNode.getAttributeValue("allStr"));
				return result;
			}

			@Override
			protected void request() {
				String collectionId = clauseInfo.getConditionValue("collect-id");
				VodRequestParam r = new VodRequestParam.Builder()
					.setParam("cid", collectionId) 
					.setParam("invoker", "10").build();
				MgtvApiSDK.getInstance().ldvDynamicinfo(r, getListener(true));
			}
		};
		return xulDataOperation;
	}

	/**
	 * Fetches a single video and maps it with buildPlayList, keyed as vod_singleVideo from its
	 * clipId and partId.
	 */
	private XulDataOperation getIndexInfo(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		XulPullApiDataCollection xulDataOperation = new XulPullApiDataCollection(ctx, clauseInfo) {
			@Override
			protected XulDataNode buildResult(String data) throws XulPullCollectionException {
				XulDataNode info = null;

				XulDataNode build = XulDataNode.buildFromJson(data);
				Logger.i(MediaDetailProvider.this.TAG, "getIndexInfo data:" + data);
				if (data == null || build == null) {
					return null;
				}
				XulDataNode dataNode = build.getChildNode("data");
				if (dataNode == null) {
					return null;
				}
				// Only the first child of data is used; an empty list yields null.
				dataNode = dataNode.getFirstChild();
				if (dataNode == null) {
					return null;
				}

				info = XulDataNode.obtainDataNode("item");
				buildPlayList(dataNode, info);
				info.appendChild("id", DataModelUtils.buildMgtvMediaId(dataNode.getAttributeValue("clipId"), dataNode.getAttributeValue("partId"), "vod_singleVideo"));
				return info;
			}

			@Override
			protected void request() {
				String partId = clauseInfo.getConditionValue("index-id");
				VodRequestParam r = new VodRequestParam.Builder()
					.setParam("partId", partId)
					.setParam("return", "all").build();
				MgtvApiSDK.getInstance().vodGetVideoInfo(r, getListener(true));
			}
		};
		return xulDataOperation;
	}

	/**
	 * Locates which page holds a given video and returns the paging fields unchanged.
	 */
	private XulDataOperation getVideoPage(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		XulPullApiDataCollection xulDataOperation = new XulPullApiDataCollection(ctx, clauseInfo) {
			@Override
			protected XulDataNode buildResult(String data) throws XulPullCollectionException {
				XulDataNode info = null;

				XulDataNode build = XulDataNode.buildFromJson(data);
				if (data == null || build == null) {
					return null;
				}
				XulDataNode dataNode = build.getChildNode("data");
				if (dataNode == null) {
					return null;
				}
				info = XulDataNode.obtainDataNode("item");
				info.appendChild("pageNo", dataNode.getAttributeValue("pageNo"));
				info.appendChild("pageSize", dataNode.getAttributeValue("pageSize"));
				info.appendChild("total", dataNode.getAttributeValue("total"));
				info.appendChild("totalPage", dataNode.getAttributeValue("totalPage"));
				info.appendChild("index", dataNode.getAttributeValue("index"));
				return info;
			}

			@Override
			protected void request() {
				String partId = clauseInfo.getConditionValue("index-id");
				String clipId = clauseInfo.getConditionValue("collect-id");
				String plId = clauseInfo.getConditionValue("playlist-id");
				String sort = clauseInfo.getConditionValue("sort-type");
				// page-size is passed as the raw condition string here, with no default, unlike
				// getIndex.
				String pageSize = clauseInfo.getConditionValue("page-size");
				VodRequestParam r = new VodRequestParam.Builder()
					.setParam("partId", partId) 
					.setParam("clipId", clipId) 
					.setParam("plId", plId) 
					.setParam("pageSize", pageSize) 
					.setParam("sort", sort).setParam("return", "all").build();
				MgtvApiSDK.getInstance().vodGetVideoPage(r, getListener(true));
			}
		};
		return xulDataOperation;
	}

	/**
	 * Gathers playback attachments for one part: duration, posters, name, quality choices and skip
	 * points.
	 */
	private XulDataOperation getVideoAttach(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		XulPullApiDataCollection xulDataOperation = new XulPullApiDataCollection(ctx, clauseInfo) {
			@Override
			protected XulDataNode buildResult(String data) throws XulPullCollectionException {
				XulDataNode result = null;

				XulDataNode build = XulDataNode.buildFromJson(data);
				Logger.i(MediaDetailProvider.this.TAG, "getVideoAttach data:" + data);
				if (data == null || build == null) {
					return null;
				}
				XulDataNode dataNode = build.getChildNode("data");
				if (dataNode == null) {
					return null;
				}
				dataNode = dataNode.getFirstChild();
				if (dataNode == null) {
					return null;
				}
				result = XulDataNode.obtainDataNode("info");
				result.appendChild("duration", dataNode.getAttributeValue("duration"));
				// buildImages appends poster_h and poster_v between duration and partName.
				buildImages(dataNode, result);
				result.appendChild("partName", dataNode.getAttributeValue("partName"));
				result.appendChild("type", dataNode.getAttributeValue("isIntact"));
				result.appendChild("clipId", dataNode.getAttributeValue("clipId"));
				result.appendChild("default_quality", dataNode.getAttributeValue("default_quality"));
				result.appendChild("force_quality", dataNode.getAttributeValue("default_quality_force"));
				Logger.i(MediaDetailProvider.this.TAG, "default_quality:" + dataNode.getAttributeValue("default_quality") + "," + dataNode.getAttributeValue("default_quality_force"));

				XulDataNode list = result.appendChild("list");
				XulDataNode filesNode = dataNode.getChildNode("files");
				// Only files whose spId is "7" become quality items.
				if (null != filesNode) {
					XulDataNode child = filesNode.getFirstChild();
					while (child != null) {
						String spId = child.getAttributeValue("spId");
						if ("7".equals(spId)) {
							// Definition "4" is left out while
							// AppFuncCfg.ENABLE_BLUE_LIGHT_QUALITY is false; the loop must advance
							// child before continue.
							if ((AppFuncCfg.ENABLE_BLUE_LIGHT_QUALITY == false)&&("4".equals(child.getAttributeValue("definition")))) {
                                Logger.e(MediaDetailProvider.this.TAG, " ignore QUALITY_BLUE.");
								child = child.getNext();
                                continue;
							}
							XulDataNode item = list.appendChild("item");
							item.appendChild("definition", child.getAttributeValue("definition"));
							item.appendChild("definitionName", child.getAttributeValue("definitionName"));
						}
						child = child.getNext();
					}
				}


				// pointType "1" gives jumpHeadTime and "2" gives jumpTailTime, both taken from
				// pointStart. Each matching point appends its own child, so repeated types produce
				// repeated children.
				XulDataNode pointNode = dataNode.getChildNode("point");
				XulDataNode child;
				if (pointNode != null) {
					child = pointNode.getFirstChild();
					while (child != null) {
						String pointType = child.getAttributeValue("pointType");
						if ("1".equals(pointType)) {
							result.appendChild("jumpHeadTime", child.getAttributeValue("pointStart"));
						}
						if ("2".equals(pointType)) {
							result.appendChild("jumpTailTime", child.getAttributeValue("pointStart"));
						}
						child = child.getNext();
					}
				}
				return result;
			}

			@Override
			protected void request() {
				String partId = clauseInfo.getConditionValue("index-id");
				VodRequestParam r = new VodRequestParam.Builder()
					.setParam("partId", partId)
					.setParam("return", "all").build();
				MgtvApiSDK.getInstance().vodGetVideoAttach(r, getListener(true));
			}
		};
		return xulDataOperation;
	}

	/**
	 * Fetches continue-play recommendations for a video; the "result" node is returned even when
	 * the reply has no data node.
	 */
	private XulDataOperation getMediaOutPlay(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		Logger.i(TAG, "getMediaOutPlay data in.");
		XulPullApiDataCollection xulDataOperation = new XulPullApiDataCollection(ctx, clauseInfo) {
			@Override
			protected XulDataNode buildResult(String data) throws XulPullCollectionException {
				XulDataNode result = null;

				XulDataNode build = XulDataNode.buildFromJson(data);
				Logger.i(MediaDetailProvider.this.TAG, "getMediaOutPlay success");
				if (data == null || build == null) {
					return null;
				}

				XulDataNode dataNode = build.getChildNode("data");
				result = XulDataNode.obtainDataNode("result");
				if (dataNode != null) {
					XulDataNode child = dataNode.getFirstChild();
					while (child != null) {
						XulDataNode itemNode = XulDataNode.obtainDataNode("item");
						buildRecommend(child, itemNode);
						itemNode.getChildNode("name").setValue((itemNode.getChildNodeValue("name")));
						result.appendChild(itemNode);
						child = child.getNext();
					}
				}
				return result;
			}

			@Override
			protected void request() {
				String mediaId = clauseInfo.getConditionValue("index-id");
				String fstlvlType = clauseInfo.getConditionValue("fstlvl_type");
                // BaseRequestParam is filled like a JSON object, whose put can throw
                // JSONException. A failure is only printed and the request is still sent.
                BaseRequestParam jsonObject = new BaseRequestParam();
                try {
					jsonObject.put("uid", GlobalLogic.getInstance().getUserInfo().getUserId());
					jsonObject.put("mac", DeviceInfo.getMac());
					jsonObject.put("vid", mediaId);
					// A null or empty fstlvl_type is sent as "", so the "c" key is always present.
					if (TextUtils.isEmpty(fstlvlType)) {
						fstlvlType = "";
					}
					jsonObject.put("c", fstlvlType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
				MgtvApiSDK.getInstance().ldvContinuePlay(jsonObject, getListener(true));
			}
		};
		return xulDataOperation;
	}

	/**
	 * Looks up several media ids in one HTTP call and returns a "list" of media nodes with id,
	 * name, description, posters and corner-mark tags.
	 */
	public XulPullDataCollection requestMultiVodInfo(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		XulPullDataCollection pullDataCollection = new XulHttpPullDataCollection(ctx, clauseInfo) {
			@Override
			protected XulDataNode buildResult(InputStream data) throws XulPullCollectionException {
				try {
					XulDataNode build = XulDataNode.build(data);

					XulDataNode resultList = XulDataNode.obtainDataNode("list");

					// Starts at the first node on the l/il/i path and walks its siblings.
					XulDataNode mediaInfoNode = build.getChildNode("l", "il", "i");
					while (mediaInfoNode != null) {
						XulDataNode mediaInfo = resultList.appendChild("media");
						XulDataNode posters = mediaInfo.appendChild("posters");
						String id = mediaInfoNode.getChildNodeValue("id");
						// Each id is wrapped by DataModelUtils.buildMediaId with "0" as the second
						// part.
						mediaInfo.appendChild("id", DataModelUtils.buildMediaId(id, "0"));

						XulDataNode argList = mediaInfoNode.getChildNode("arg_list");
						if (argList != null) {
							XulDataNode baseInfo = argList.getChildNode("base_info");
							if (baseInfo != null) {
								String name = baseInfo.getChildNodeValue("name");
								String imgH = baseInfo.getChildNodeValue("img_h");
								String imgV = baseInfo.getChildNodeValue("img_v");
								String desc = baseInfo.getChildNodeValue("info");

								mediaInfo.appendChild("name", name);
								mediaInfo.appendChild("desc", desc);
								// The main poster prefers the horizontal image and falls back to
								// the vertical one.
								String imgMain = DataModelUtils.selectFirstNotEmptyString(imgH, imgV);
								DataModelUtils.imageListAddItem(posters, imgMain, "main");
								DataModelUtils.imageListAddItem(posters, imgH, "horizontal");
								DataModelUtils.imageListAddItem(posters, imgV, "vertical");
							}

							XulDataNode cornerMark = argList.getChildNode("corner_mark");
							if (cornerMark != null) {
								String mark = cornerMark.getChildNodeValue("mark");
								String cornerMarkImg = cornerMark.getChildNodeValue("corner_mark_img");
								DataModelUtils.imageListAddItem(posters, cornerMarkImg, "corner-mark");

								// A tags node is created only when corner_mark is present.
								XulDataNode tags = mediaInfo.appendChild("tags");
								DataModelUtils.addNotEmptyTag(tags, null, "mark", mark);
							}
						}
						mediaInfoNode = mediaInfoNode.getNext();
					}
					// size equals the number of media children built.
					resultList.setAttribute("size", resultList.size());
					return resultList;
				} catch (Exception e) {
					Logger.e(MediaDetailProvider.this.TAG, e);
				} finally {
					// finishPullData runs on both success and failure, before the return or the
					// throw below.
					finishPullData();
				}

				// Reached only after an exception was caught and logged; it reports failure with
				// code -1.
				throw new XulPullCollectionException(-1, "get media info failed!");
			}

			@Override
			protected XulHttpStack.XulHttpTask createHttpTask(int curPageIdx, int curPageSize) {
				// All media-id values are joined with commas; ids a and b become "a,b".
				XulClauseInfo.Conditions mediaIds = clauseInfo.getCondition("media-id");
				return XulHttpStack.newTask("n39_a_20")
					.addQuery("nns_video_ids", mediaIds.joinValues(","))
					.addQuery("nns_info_type", "base_info,corner_mark");
			}
		};
		return pullDataCollection;
	}

	/**
	 * Pages through recommended short videos. Page numbers start at 1 here, with defaults of page
	 * 1 and size 8.
	 */
	private XulDataOperation getRecommendShortVideo(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) {
		final String vid = clauseInfo.getConditionValue(DK_SHORT_VIDEO_FEED_VID);

		String pageNum = clauseInfo.getConditionValue("page-index");
		String pageSize = clauseInfo.getConditionValue("page-size");

		XulMgtvPullDataCollection xulDataOperation = new XulMgtvPullDataCollection(ctx, clauseInfo,
				XulUtils.tryParseInt(pageNum, 1), XulUtils.tryParseInt(pageSize, 8)) {
			@Override
			protected void request(final int curPageIdx, final int curPageSize, final XulDataCallback _callback, final XulDataCallback _innerCallback) {
                final XulDataService.Clause clause = clauseInfo.getClause();
				// The seed vid is sent only on page 1; later pages send an empty vid.
				ShortVideoRequestParam param = ShortVideoRequestParam.newBuilder()
						.setParam("pageNum", String.valueOf(curPageIdx))
						.setParam("pageSize", String.valueOf(curPageSize))
						.setParam("vid", curPageIdx == 1 ? vid : "")
						.build();
				MgtvApiSDK.getInstance().getRecommendShortVideo(param, new MgtvApiResultListener() {
					protected XulDataNode buildResult(String data) throws XulPullCollectionException {
						XulDataNode build = XulDataNode.buildFromJson(data);
						if (data == null || build == null) {
							return null;
						}
						XulDataNode info = build.getChildNode("data");
						if (info == null) {
							return null;
						}
						XulDataNode origVideoNode = info.getChildNode("videos");
						if (origVideoNode == null) {
							return null;
						}
						XulDataNode feedNode = XulDataNode.obtainDataNode("media_index");
						XulDataNode videoNode = feedNode.appendChild("playlist");
						XulDataNode item = origVideoNode.getFirstChild();
						int count = 0;
						// At most curPageSize items are kept, even when the server returns more.
						while (item != null && count < curPageSize) {
							XulDataNode itemNode = buildVideoItem(item);
							itemNode.setAttribute("pageNum", String.valueOf(curPageIdx));
							videoNode.appendChild(itemNode);
							item = item.getNext();
							count++;
						}
						return feedNode;
					}

					private XulDataNode buildVideoItem(XulDataNode item) {
						XulDataNode node = XulDataNode.obtainDataNode("item");
						node.appendChild("name", item.getAttributeValue("title"));
						node.appendChild("subName", item.getAttributeValue("title"));
						node.appendChild("duration", item.getAttributeValue("duration"));
						node.appendChild("updateTime", item.getAttributeValue("createTime"));
						node.appendChild("releaseTime", item.getAttributeValue("createTime"));
						node.appendChild("poster_h", item.getAttributeValue("cover"));
						node.appendChild("height", item.getAttributeValue("height"));
						node.appendChild("width", item.getAttributeValue("width"));
						node.appendChild("url", item.getAttributeValue("url"));
						node.appendChild("vid", item.getAttributeValue("vid"));
						// Every item gets the sid of this page's request parameter.
						node.appendChild("sid", param.getSid());
						node.appendChild("rdata", item.getAttributeValue("rdata"));
						node.appendChild("cpn", "2");
						node.setAttribute("ap", "0");
						return node;
					}

					@Override
					public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
						// The base listener runs before the isApiRunning() check, unlike the
						// getIndex listener.
						super.onSuccess(data, changed, apiCollectInfo);
						if (!isApiRunning()) {
							return;
						}
                        XulDataService.Clause clause = clauseInfo.getClause();
						try {
							throwApiCollectionInfo(_callback, apiCollectInfo);

							XulDataNode result = buildResult(data);
							if (result == null) {
								TestProvider.reportErrInfo("2010205", apiCollectInfo);
								clause.setError(XulUtils.tryParseInt("-3"), "数据解析结果为空");
								ctx.deliverError(_callback, clause);
								_innerCallback.onError(clause, XulUtils.tryParseInt("-3"));
							} else {
								_innerCallback.onResult(clause, XulUtils.tryParseInt("0000"), result);
								ctx.deliverResult(_callback, clause, result);
							}
						} catch (XulPullCollectionException e) {
							TestProvider.reportErrInfo("2010205", apiCollectInfo);
							e.printStackTrace();
							clause.setError(XulUtils.tryParseInt("-3"), "数据解析失败：" + e.getMessage());
							ctx.deliverError(_callback, clause);
							_innerCallback.onError(clause, XulUtils.tryParseInt("-3"));
						}
					}

					@Override
					public void onError(int errorCode, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
						super.onError(errorCode, errMsg, data, apiCollectInfo);
						if (!isApiRunning()) {
							return;
						}
						Logger.e(MediaDetailProvider.this.TAG, "errNo : " + errorCode + ", errMsg: " + errMsg + ", httpCode: " + apiCollectInfo.httpCode + ", data: " + data);
						throwApiCollectionInfo(_callback, apiCollectInfo);
						// Uses the final clause captured in request(), while onSuccess fetches its
						// own.
						clause.setError(errorCode, errMsg);
						ctx.deliverError(_callback, clause);
						_innerCallback.onError(clause, errorCode);
					}
				});
			}
		};
		return xulDataOperation;
	}

	/**
	 * Builds a short-video module from a URL given by the clause, using the same module and item
	 * attributes as the discovery branch of getIndex.
	 */
	private XulDataOperation getRecommendShortVideoFromUri(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		final String moduleName = clauseInfo.getConditionValue("moduleName");
		final String moduleId = clauseInfo.getConditionValue("moduleId");
		final String moduleType = clauseInfo.getConditionValue("moduleType");
		final String dataMode = clauseInfo.getConditionValue("dataMode");
		final String displayOrder = clauseInfo.getConditionValue("displayOrder");
		final String interfaceUrl = clauseInfo.getConditionValue("interfaceUrl");
		final String assetsTotal = clauseInfo.getConditionValue("assetTotal");
		final String pic = clauseInfo.getConditionValue("pic");
		final String sortNo = clauseInfo.getConditionValue("sortNo");
        // Built once per operation, so the URL, the list node, every item and every action share
        // one sid.
        final ShortVideoRequestParam param = ShortVideoRequestParam.newBuilder().build();

		XulPullApiDataCollection xulDataOperation = new XulPullApiDataCollection(ctx, clauseInfo) {
			@Override
			protected XulDataNode buildResult(String data) throws XulPullCollectionException {
				Logger.i(MediaDetailProvider.this.TAG, "getRecommendShortVideo data:" + data);
				return buildDiscoveryModuleData(data);
			}

			private XulDataNode buildDiscoveryModuleData(String data) {
				XulDataNode build = XulDataNode.buildFromJson(data);
				if (data == null || build == null) {
					Logger.e(MediaDetailProvider.this.TAG, "build is null.");
					return null;
				}
				XulDataNode dataNode = build.getChildNode("data");
				if (dataNode == null) {
					return null;
				}
				XulDataNode moduleRetNode = XulDataNode.obtainDataNode("module");
				moduleRetNode.setAttribute("moduleName", moduleName);
				moduleRetNode.setAttribute("moduleId", moduleId);
				moduleRetNode.setAttribute("moduleType", moduleType);
				moduleRetNode.setAttribute("dataMode", dataMode);
				moduleRetNode.setAttribute("displayOrder", displayOrder);
				moduleRetNode.setAttribute("sortNo", String.valueOf(XulUtils.tryParseInt(sortNo) - 1));
				moduleRetNode.setAttribute("sortIndex", sortNo);
				moduleRetNode.setAttribute("interfaceUrl", interfaceUrl);
				moduleRetNode.setAttribute("assetTotal", assetsTotal);
				moduleRetNode.setAttribute("pic", pic);
				AssetsChannelProvider.createModuleComponentId(moduleRetNode);
				// Video rows are read from "videos" rather than "rows".
				XulDataNode itemListSrcData = dataNode.getChildNode("videos");
				if (itemListSrcData != null) {
					XulDataNode itemListData = buildMediaMetaItemListData(itemListSrcData);
					if (itemListData != null) {
						itemListData.setAttribute("assetTotal", assetsTotal);
						moduleRetNode.appendChild(itemListData);
					}
				}
				return moduleRetNode;
			}

			private XulDataNode buildMediaMetaItemListData(XulDataNode itemListSrcData) {
				if (itemListSrcData == null) {
					return null;
				}
				XulDataNode node = XulDataNode.obtainDataNode("mediaMetaItemList");

				int assetCount = 0;
				XulDataNode childItemNode = itemListSrcData.getFirstChild();
				while (childItemNode != null) {
					XulDataNode itemNode = buildMediaMetaItemData(childItemNode);
					if (itemNode != null) {
						itemNode.setAttribute("moduleType", moduleType);
						itemNode.setAttribute("dataMode", dataMode);
						itemNode.setAttribute("moduleName", moduleName);
						itemNode.setAttribute("moduleId", moduleId);
						itemNode.setAttribute("sortNo", sortNo);
						itemNode.setAttribute("pos", assetCount);
						itemNode.setAttribute("jsonValue", getMouduleItemJsonString(childItemNode));
						node.appendChild(itemNode);
						assetCount++;
					}
					childItemNode = childItemNode.getNext();
				}
				node.setAttribute("sid", param.getSid());
				node.setAttribute("assetCount", assetCount);
				return node;
			}

			private XulDataNode buildMediaMetaItemData(XulDataNode metaItemSrcData) {
				if (metaItemSrcData == null) {
					return null;
				}
				XulDataNode node = XulDataNode.obtainDataNode("mediaMetaItem");
				XulDataNode actionNode = buildMgtvUiAction(metaItemSrcData);

				// Short-video items carry raw video fields; shortType is always "recomShort".
				node.setAttribute("title", metaItemSrcData.getAttributeValue("title"));
				node.setAttribute("vid", metaItemSrcData.getAttributeValue("vid"));
				node.setAttribute("shortType", "recomShort");
				node.setAttribute("image_h", metaItemSrcData.getAttributeValue("cover"));
				node.setAttribute("duration", metaItemSrcData.getAttributeValue("duration"));
				node.setAttribute("createTime", metaItemSrcData.getAttributeValue("createTime"));
				node.setAttribute("rdata", metaItemSrcData.getAttributeValue("rdata"));
				node.setAttribute("height", metaItemSrcData.getAttributeValue("height"));
				node.setAttribute("width", metaItemSrcData.getAttributeValue("width"));
				node.setAttribute("url", metaItemSrcData.getAttributeValue("url"));
				node.setAttribute("sid", param.getSid());
				appendChildIfNotNull(node, actionNode);
				return node;
			}

			private void appendChildIfNotNull(XulDataNode parentNode, XulDataNode childNode) {
				if (parentNode == null || childNode == null) {
					return;
				}
				parentNode.appendChild(childNode);
			}

			private String getMouduleItemJsonString(XulDataNode list) {
				JSONObject object = new JSONObject();
				if (list != null) {
					try {
						object.put("vid", list.getAttributeValue("vid"));
						object.put("duration", list.getAttributeValue("duration"));
						object.put("createTime", list.getAttributeValue("createTime"));
						object.put("cover", list.getAttributeValue("cover"));
						object.put("rdata", list.getAttributeValue("rdata"));
						object.put("title", list.getAttributeValue("title"));
						object.put("height", list.getAttributeValue("height"));
						object.put("width", list.getAttributeValue("width"));
						object.put("url", list.getAttributeValue("url"));
                        // The JSON's sid is the row's own sid attribute, while the item node's sid
                        // comes from param.
                        object.put("sid", list.getAttributeValue("sid"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return object.toString();
			}

			// Every item opens the short-video player with the item's vid as childId, videoType
			// "vod_recomshort" and the clause's module name.
			public XulDataNode buildMgtvUiAction(XulDataNode jumpSrcNode) {
				String action = "m_jump_to_short_video_player";

				HashMap<String, String> paramsMap = new HashMap<>();
				paramsMap.put("childId", jumpSrcNode.getAttributeValue("vid"));
				paramsMap.put("videoType", "vod_recomshort");
				paramsMap.put("moduleName", moduleName);
				return DataModelUtils.buildActionNode(action, paramsMap);
			}

			@Override
			protected void request() {
				// Appends each non-empty key of param to interfaceUrl, the first after "?" and the
				// rest after "&"; keys a=1 and b=2 give interfaceUrl?a=1&b=2. A value that fails
				// to read is sent as empty.
				String url = interfaceUrl;
				int i = 0;
                Iterator<String> it = param.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if (!TextUtils.isEmpty(key)) {
                        String value = "";
                        try {
                            value = param.getString(key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (i == 0) {
                            url += "?" + key + "=" + value;
                        } else {
                            url += "&" + key + "=" + value;
                        }
                        i++;
                    }
                }
				Logger.i(MediaDetailProvider.this.TAG, "getRecommendShortVideoFromUri=" + url);
				MgtvApiSDK.getInstance().getRecommendShortVideoFromUri(url, getListener(true));
			}
		};
		return xulDataOperation;
	}

	/**
	 * Reports playback of one short video through recommendShortVideoPlay; the vid is fixed when
	 * the operation is built.
	 */
	private XulDataOperation recommendShortVideoPlay(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
		final String vid = clauseInfo.getConditionValue(DK_SHORT_VIDEO_FEED_VID);
        final ShortVideoRequestParam param = ShortVideoRequestParam.newBuilder().setParam("vid", vid).build();

		XulPullApiDataCollection xulDataOperation = new XulPullApiDataCollection(ctx, clauseInfo) {
			@Override
			protected XulDataNode buildResult(String data) throws XulPullCollectionException {
				XulDataNode.buildFromJson(data);
				Logger.i(MediaDetailProvider.this.TAG, "recommendShortVideoPlay data:" + data);
				return null;
			}

			@Override
			protected void request() {
				MgtvApiSDK.getInstance().recommendShortVideoPlay(param, getListener(true));
			}
		};
		return xulDataOperation;
	}

	// 构建图片数据
	private void buildImages(XulDataNode srcNode, XulDataNode dstNode) {
		// Poster choice, in order: the preview with imgType 1 gives poster_h, and poster_v comes
		// from imgType 2 if present, otherwise imgType 1. Failing that, the first preview fills
		// both. With no previews, imgurl2 and imgurl3 are used.
		if (srcNode == null || dstNode == null) {
			return;
		}
		XulQuery.XulQueryContext queryContext = XulQuery.compile("previews", "[imgType=1]");
		XulDataNode imageNode = queryContext.select(srcNode);
		if (imageNode != null) {
			dstNode.appendChild("poster_h", imageNode.getAttributeValue("imgName"));
			XulDataNode vImageNode = XulQuery.compile("previews", "[imgType=2]").select(srcNode);
			dstNode.appendChild("poster_v", (vImageNode != null ? vImageNode : imageNode).getAttributeValue("imgName"));
		} else {
			XulDataNode previewsNode = srcNode.getChildNode("previews");
			if (previewsNode != null && previewsNode.getFirstChild() != null) {
				dstNode.appendChild("poster_h", previewsNode.getFirstChild().getAttributeValue("imgName"));
				dstNode.appendChild("poster_v", previewsNode.getFirstChild().getAttributeValue("imgName"));
			} else {
				dstNode.appendChild("poster_h", srcNode.getAttributeValue("imgurl2"));
				dstNode.appendChild("poster_v", srcNode.getAttributeValue("imgurl3"));
			}
		}
	}
	/**
	 * Copies the ver and reqid attribute values from the reply root, skipping any that are absent.
	 */
	private void buildRecommendReport(XulDataNode child, XulDataNode itemNode) {
		if(child!=null&&itemNode!=null){
			XulDataNode verNode=child.getAttribute("ver");
			if(verNode!=null){
				itemNode.setAttribute("ver", verNode.getValue());
			}

			XulDataNode reqidNode=child.getAttribute("reqid");
			if(reqidNode!=null){
				itemNode.setAttribute("reqid", reqidNode.getValue());
			}
		}
	}
	/**
	 * Copies one video row into playlist item fields, then VIP details, then posters. The order
	 * matters because an early return in the VIP block also skips the posters.
	 */
	private void buildPlayList(XulDataNode srcNode, XulDataNode dstNode) {
		if (srcNode == null || dstNode == null) {
			return;
		}
		dstNode.appendChild("clipId", srcNode.getAttributeValue("clipId"));
		dstNode.appendChild("plid", srcNode.getAttributeValue("plid"));
		dstNode.appendChild("name", srcNode.getAttributeValue("partName"));
		dstNode.appendChild("subName", srcNode.getAttributeValue("awards"));
		dstNode.appendChild("duration", srcNode.getAttributeValue("duration"));
		dstNode.appendChild("type", srcNode.getAttributeValue("isIntact"));
		dstNode.appendChild("index", srcNode.getAttributeValue("serialno"));
		dstNode.appendChild("updateTime", srcNode.getAttributeValue("updateTime"));
		dstNode.appendChild("releaseTime", srcNode.getAttributeValue("releaseTime"));
		dstNode.appendChild("showTitle", srcNode.getAttributeValue("showTitle"));
		dstNode.appendChild("resolution", srcNode.getAttributeValue("formatIds"));
        dstNode.appendChild("online", srcNode.getAttributeValue("ottstatus"));
        dstNode.appendChild("mppstatus", srcNode.getAttributeValue("mppstatus"));

		// vipInfoOtt is a JSON string: charge_firms and vip_defs are read from it as a JSONObject,
		// and mark, preview and p_range from a XulDataNode parsed from the same text.
		String vipInfo = srcNode.getAttributeValue("vipInfoOtt");
		if (!TextUtils.isEmpty(vipInfo)) {
			try {
				JSONObject object = new JSONObject(vipInfo);
				String charge_firms = object.optString("charge_firms", "");
				// With corner billing on and a non-empty charge_firms that
				// AssetsChannelProvider.isCurCharge rejects, the method returns here, leaving out
				// the VIP fields and the posters.
				if(AppFuncCfg.FUNCTION_ENABLE_CORNER_BILLING){
					if(!TextUtils.isEmpty(charge_firms)){
						Logger.i(TAG,"charge_firms is:"+charge_firms);
						if(!AssetsChannelProvider.isCurCharge(charge_firms)){
							return;
						}
					}
				}

				XulDataNode vipInfoNode = XulDataNode.buildFromJson(vipInfo);

				if (vipInfoNode != null) {
					dstNode.appendChild("mark", vipInfoNode.getAttributeValue("mark"));
					dstNode.appendChild("preview", vipInfoNode.getAttributeValue("preview"));
					dstNode.appendChild("p_range", vipInfoNode.getAttributeValue("p_range"));
				}
				dstNode.appendChild("vip_defs", object.optString("vip_defs", ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		buildImages(srcNode, dstNode);

	}

	/**
	 * Maps one recommendation into id, name, posters and tags. type "1" means vod_singleVideo, "2"
	 * means vod_playList, and anything else means vod_collVideo.
	 */
	private void buildRecommend(XulDataNode srcNode, XulDataNode dstNode) {
		if (srcNode == null || dstNode == null) {
			return;
		}
		String assetType = "vod_collVideo";
		String type = srcNode.getAttributeValue("type");
		if ("1".equals(type)) {
			assetType = "vod_singleVideo";
		} else if ("2".equals(type)) {
			assetType = "vod_playList";
		}
		dstNode.appendChild("id", DataModelUtils.buildMgtvMediaId(srcNode.getAttributeValue("collection_id"), srcNode.getAttributeValue("videoid"), assetType));
		// Uses collection_name, falling back to video_title when it is empty.
		if (TextUtils.isEmpty(srcNode.getAttributeValue("collection_name"))) {
			dstNode.appendChild("name", srcNode.getAttributeValue("video_title"));
		} else {
			dstNode.appendChild("name", srcNode.getAttributeValue("collection_name"));
		}

		XulDataNode tags = dstNode.appendChild("tags");

		// The single image attribute fills both poster slots.
		dstNode.appendChild("poster_v", srcNode.getAttributeValue("image"));
		dstNode.appendChild("poster_h", srcNode.getAttributeValue("image"));
		DataModelUtils.addNotEmptyTag(tags, null, "totalNumber", srcNode.getAttributeValue("total_series"));
		DataModelUtils.addNotEmptyTag(tags, null, "duration", srcNode.getAttributeValue("duration"));
	}

	/**
	 * Fills a collection item with id, text fields, tags, posters and, when relatedPlays parses, a
	 * relatePlays child.
	 */
	private void buildMediaInfo(XulDataNode dataItem, XulDataNode itemNode) {
		if (dataItem == null) {
			return;
		}
		if (itemNode == null) {
			itemNode = XulDataNode.obtainDataNode("item");
		}

		// The id is built from clipId alone with an empty sub id, as vod_collVideo.
		itemNode.appendChild("id", DataModelUtils.buildMgtvMediaId(dataItem.getAttributeValue("clipId"), "", "vod_collVideo"));
		itemNode.appendChild("name", dataItem.getAttributeValue("clipName"));
		itemNode.appendChild("desc", dataItem.getAttributeValue("story"));
		itemNode.appendChild("releaseTime", dataItem.getAttributeValue("releaseTime"));
		itemNode.appendChild("duration", dataItem.getAttributeValue("duration"));
		itemNode.appendChild("isVip", dataItem.getAttributeValue("vipMarkOtt"));
		itemNode.appendChild("subtitleType", dataItem.getAttributeValue("subtitleType"));
		itemNode.appendChild("enableHistory", dataItem.getAttributeValue("enableHistory"));
		itemNode.appendChild("sort", dataItem.getAttributeValue("sort"));
		itemNode.appendChild("resort", dataItem.getAttributeValue("resort"));
		String defaultId = dataItem.getAttributeValue("playPartId");
		if (TextUtils.isEmpty(defaultId) || "0".equals(defaultId)) {
			defaultId = dataItem.getAttributeValue("defOttPlayPartId");
		}
		itemNode.appendChild("defaultId", defaultId);

		XulDataNode tags = itemNode.appendChild("tags");
		// year and country keep only the first non-empty piece after splitting on "|", "*" or ",";
		// "2019|" gives "2019" and ",US,UK" gives "US".
		DataModelUtils.addNotEmptyTag(tags, null, "year", getReValue(dataItem.getAttributeValue("year")));
		DataModelUtils.addNotEmptyTag(tags, null, "score", dataItem.getAttributeValue("scores"));
		DataModelUtils.addNotEmptyTag(tags, null, "seriesId", dataItem.getAttributeValue("seriesId"));
		DataModelUtils.addNotEmptyTag(tags, null, "showMode", dataItem.getAttributeValue("showMode"));
		DataModelUtils.addNotEmptyTag(tags, null, "totalNumber", dataItem.getAttributeValue("totalNumber"));
		DataModelUtils.addNotEmptyTag(tags, null, "updateInfo", dataItem.getAttributeValue("updateInfo"));
		DataModelUtils.addNotEmptyTag(tags, null, "language", dataItem.getAttributeValue("language"));
		DataModelUtils.addNotEmptyTag(tags, null, "playTime", dataItem.getAttributeValue("playTime"));
		DataModelUtils.addNotEmptyTag(tags, null, "playRight", dataItem.getAttributeValue("playRight"));
		// People and kind lists are rejoined with "/" by getString; for example "1,Ann|2,Bob"
		// gives "Ann/Bob".
		DataModelUtils.addNotEmptyTag(tags, null, "director", getString(dataItem.getAttributeValue("director")));
		DataModelUtils.addNotEmptyTag(tags, null, "leader", getString(dataItem.getAttributeValue("leader")));
		DataModelUtils.addNotEmptyTag(tags, null, "kind", getString(dataItem.getAttributeValue("kind")));
		DataModelUtils.addNotEmptyTag(tags, null, "presenter", getString(dataItem.getAttributeValue("presenter")));

		String areaChar = dataItem.getAttributeValue("areaChar");
		DataModelUtils.addNotEmptyTag(tags, null, "country", getReValue(areaChar));

		String relatedPlays = dataItem.getAttributeValue("relatedPlays");

		itemNode.appendChild("poster_v", dataItem.getAttributeValue("imgurl2"));
		itemNode.appendChild("poster_h", dataItem.getAttributeValue("imgurl3"));

		// Without relatedPlays the item ends after the posters.
		if (TextUtils.isEmpty(relatedPlays)) {
			return;
		}
		XulDataNode relatedPlayNode = XulDataNode.buildFromJson(relatedPlays);
		if (null != relatedPlayNode) {
			// playtype "2" builds the id from pid as vod_playList, "3" from cid as
			// vod_singleVideo, and any other value from cid as vod_collVideo.
			String type = "vod_collVideo";
			String id = DataModelUtils.buildMgtvMediaId(relatedPlayNode.getAttributeValue("cid"), relatedPlayNode.getAttributeValue("vid"), type);

			String playType = relatedPlayNode.getAttributeValue("playtype");
			if ("2".equals(playType)) {
				type = "vod_playList";
				id = DataModelUtils.buildMgtvMediaId(relatedPlayNode.getAttributeValue("pid"), relatedPlayNode.getAttributeValue("vid"), type);
			} else if ("3".equals(playType)) {
				type = "vod_singleVideo";
				id = DataModelUtils.buildMgtvMediaId(relatedPlayNode.getAttributeValue("cid"), relatedPlayNode.getAttributeValue("vid"), type);
			}
			DataModelUtils.MgtvMediaId mediaId = DataModelUtils.parseMgtvMediaId(id);
			// relatePlays is added only when the parsed id has a main or a sub asset id.
			if (!TextUtils.isEmpty(mediaId.mainAssetId) || !TextUtils.isEmpty(mediaId.subAssetId)) {
				XulDataNode plays = itemNode.appendChild("relatePlays");
				plays.appendChild("id", id);
				plays.appendChild("name", relatedPlayNode.getAttributeValue("title"));
				plays.appendChild("subtitle", relatedPlayNode.getAttributeValue("subtitle"));
				plays.appendChild("poster_h", relatedPlayNode.getAttributeValue("imgurl"));
				plays.appendChild("poster_v", relatedPlayNode.getAttributeValue("imgurl2"));
				GeneralUtils.printXulDataNode(plays);
			}
		}
	}

	/**
	 * Splits with getReValues and joins the non-empty pieces with "/". Empty input, or input with
	 * no non-empty piece, yields "".
	 */
	private String getString(String attr) {
		if (!TextUtils.isEmpty(attr)) {
			String[] lists = getReValues(attr);
			if (lists != null && lists.length > 0) {
				String joined = "";
				for (String ls : lists) {
					if (!TextUtils.isEmpty(ls)) {
						if (!TextUtils.isEmpty(joined)) {
							joined = joined + "/" + ls;
						} else {
							joined = ls;
						}
					}
				}
				return joined;
			}
		}

		return "";
	}

	private String[] getReValues(String src) {
		if (src == null) {
			return null;
		}
		// The character class matches "|", "*", "," and any digit, so digits act as separators
		// too; "1,Ann|2,Bob" splits into "", "", "Ann", "", "Bob".
		Pattern queryParamPattern = Pattern.compile("[\\|*,[0-9]]");
		String[] split = queryParamPattern.split(src);
		if (split == null || split.length <= 0) {
			return null;
		}
		return split;
	}

	private String getReValue(String src) {
		if (src == null) {
			return "";
		}
		// Unlike getReValues, digits are not separators here, so numeric values such as years
		// survive.
		Pattern queryParamPattern = Pattern.compile("[\\|*,]");
		String[] split = queryParamPattern.split(src);
		if (split != null && split.length > 0) {
			for (String sp : split) {
				if (!TextUtils.isEmpty(sp)) {
					return sp;
				}
			}
		}

		return "";
	}

	/**
	 * Returns the second comma-separated field with one trailing "|" removed; "x,Movie|" gives
	 * "Movie". Null input, or input without a comma, gives "".
	 */
	private String getFstlvlTypeValue(String src) {
		if (src == null) {
			return "";
		}
		String[] strings = src.split(",");
		if (strings.length > 1) {
			String value = strings[1];
			if (value.endsWith("|")) {
				value = value.substring(0, value.length() - 1);
			}
			return value;
		}
		return "";
	}

}

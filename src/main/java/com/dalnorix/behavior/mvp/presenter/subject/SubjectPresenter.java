/*
 * Drives a subject page that is either a collection or a playlist, chosen by the main asset type
 * parsed from the "mediaId" bundle string in initParam. start shows the loading state, optionally
 * looks up the sub-asset's attach record to decide whether the page is in short-video mode, then
 * requests the detail record. loadVideoList later requests the episode list: a short-clip list, a
 * collection index or a playlist index. The sort fields read from the collection detail are reused
 * by the list queries. Every asynchronous callback checks mView first, so responses that arrive
 * after stop are dropped.
 */
package com.dalnorix.behavior.mvp.presenter.subject;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalnorix.behavior.mvp.contract.SubjectContract;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.Utils.XulQuery;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulPullDataCollection;

public class SubjectPresenter implements SubjectContract.UiPresenter {

    private static final String TAG = "SubjectPresenter";
    /**
     * Set by the constructor and cleared by stop; the query callbacks check it, but start, the
     * fetch methods and addPlayHistory call it directly, so those must run before stop.
     */
    private SubjectContract.View mView;
    /**
     * Decides the first branch of loadVideoList; only the attach lookup can set it true, and start
     * resets it to false when there is no sub-asset id.
     */
    private boolean mIsShortVideo;
    /**
     * Filled by initParam; start and loadVideoList dereference it, so calling either before
     * initParam throws a NullPointerException.
     */
    private DataModelUtils.MgtvMediaId mMediaId;
    /**
     * Stays "asc" until a non-empty collection detail replaces it with the "sort" child value;
     * fetchCollectList sends it as the sort type.
     */
    private String mSort = "asc";
    /**
     * Same lifecycle as mSort but read from the "resort" child, and used by fetchShortList
     * instead.
     */
    private String mShortSort = "asc";

    public SubjectPresenter(SubjectContract.View view) {
        mView = view;
    }

    @Override
    public void start() {
        // Within this class the loading state is cleared only by a successful list callback; the
        // detail callbacks leave it on.
        mView.showPageLoading(true);

        // With a sub-asset id, the attach lookup runs first and makes the same
        // collection-or-playlist choice once it answers, so the detail request waits for
        // short-video mode to be known.
        if (!TextUtils.isEmpty(mMediaId.subAssetId)) {
            fetchAttach(mMediaId);
        } else {
            mIsShortVideo = false;
            if (isCollect(mMediaId)) {
                fetchCollectData(mMediaId);
            } else {
                fetchPlayListData(mMediaId);
            }
        }

    }

    /**
     * Requests the first page of up to 100 entries of a collection's index, ordered by mSort, so
     * its order depends on whether the collection detail has already arrived.
     */
    private void fetchCollectList(DataModelUtils.MgtvMediaId mediaId) {
        mView.getDataService()
                .query(TestProvider.DP_MEDIAINFO)
                .where("type").is("media-index")
                .where("collect-id").is(mediaId.mainAssetId)
                .where("sort-type").is(mSort)
                .where("page-index").is(0)
                .where("page-size").is(100)
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errCode, XulDataNode nodeResult) {
                        super.onResult(clause, errCode, nodeResult);
                        if (mView != null) {
                            // A null node or a node without children both count as empty and raise
                            // the error dialog with a fixed code and no request URL.
                            if (nodeResult == null || nodeResult.getFirstChild() == null) {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_subject", "[接口返回集合分集信息为空]");
                                mView.showErrorDialog("2010204", getApiCollectInfo(), null);
                            } else {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_subject", "[开始获取集合分集信息成功]");
                                mView.showPageLoading(false);
                                // The clause's data operation is cast to XulPullDataCollection and
                                // handed to the view with the episodes; any other operation type
                                // would throw ClassCastException here.
                                mView.refreshEpisode(nodeResult, (XulPullDataCollection) clause.dataOperation(), true);
                            }
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errCode) {
                        super.onError(clause, errCode);
                        Logger.e(TAG, "fetchVideoList -> onError, code = " + errCode);
                        if (mView != null) {
                            mView.showErrorDialog(ReportHelper.getErrorCode(getApiCollectInfo()), getApiCollectInfo(), getApiCollectInfo().requestUrl);
                        }
                    }
                });
    }

    /**
     * Requests the first page of up to 100 entries of a playlist's index; no sort type is sent,
     * unlike the collection list.
     */
    private void fetchPlayList(DataModelUtils.MgtvMediaId mgId) {
        mView.getDataService()
                .query(TestProvider.DP_MEDIAINFO)
                .where("type").is("media-index")
                .where("playlist-id").is(mgId.mainAssetId)
                .where("page-index").is(0)
                .where("page-size").is(100)
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errCode, XulDataNode nodeResult) {
                        super.onResult(clause, errCode, nodeResult);
                        Log.i(TAG, "onResult: 获取播单列表成功 ------------------------");
                        if (mView != null) {
                            // Only a null node counts as empty here; a node with no children is
                            // still passed to refreshEpisode, while the collection list rejects
                            // it.
                            if (nodeResult == null) {
                                mView.showErrorDialog("2010204", getApiCollectInfo(), null);
                            } else {
                                mView.showPageLoading(false);
                                mView.refreshEpisode(nodeResult, (XulPullDataCollection) clause.dataOperation(), true);
                            }
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errCode) {
                        super.onError(clause, errCode);
                        Logger.e(TAG, "fetchPlayListData -> onError, code = " + errCode + ", msg = " + clause.getMessage());
                        if (mView != null) {
                            mView.showErrorDialog(ReportHelper.getErrorCode(getApiCollectInfo()), getApiCollectInfo(), getApiCollectInfo().requestUrl);
                        }
                    }
                });
    }


    /**
     * Requests the playlist detail record; the result goes to the view unchanged, including null,
     * and a failure goes to onApiError instead of the error dialog.
     */
    private void fetchPlayListData(DataModelUtils.MgtvMediaId mgid) {
        mView.getDataService()
                .query(TestProvider.DP_MEDIAINFO)
                .where("type").is("@video-info-mix")
                .where("playlist-id").is(mgid.mainAssetId)
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errCode, XulDataNode nodeResult) {
                        super.onResult(clause, errCode, nodeResult);
                        Logger.i(TAG, "获取播单详情成功 ----------------------- ");
                        if (mView != null) {
                            mView.onDetailDataSucceed(nodeResult);
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errCode) {
                        super.onError(clause, errCode);
                        if (mView != null) {
                            mView.onApiError(ReportHelper.getErrorCode(getApiCollectInfo()), getApiCollectInfo());
                            Logger.e(TAG, "fetchPlayListData onError : code = " + errCode + ", msg = " + clause.getMessage());
                        }
                    }
                });
    }

    /**
     * The parameter shadows the mMediaId field. With an empty sub-asset id no request is made and
     * the view receives no callback, so the loading state stays on.
     */
    private void fetchShortList(DataModelUtils.MgtvMediaId mMediaId) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_subject",
                String.format("[开始获取短片花絮信息] subAssetId: %s", mMediaId.subAssetId));
        if (!TextUtils.isEmpty(mMediaId.subAssetId)) {
            mView.getDataService()
                    .query(TestProvider.DP_MEDIAINFO)
                    .where("type").is("@relate-video-list")
                    .where("index-id").is(mMediaId.subAssetId)
                    .where("sort-type").is(mShortSort)
                    .exec(new DataCollectCallback() {
                        @Override
                        public void onResult(XulDataService.Clause clause, int errCode, XulDataNode nodeResult) {
                            super.onResult(clause, errCode, nodeResult);
                            if (mView != null) {
                                // Picks the "playlist" child whose type is "main" out of the
                                // response; only that sub-node reaches the view, and a missing
                                // match is treated as an empty result.
                                XulQuery.XulQueryContext context = XulQuery.compile("playlist", "[type=main]");
                                XulDataNode result = context.select(nodeResult);
                                if (result == null) {
                                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_subject", "[接口返回集合短片花絮信息为空]");
                                    mView.showErrorDialog("2010204", getApiCollectInfo(), null);
                                } else {
                                    AppTraceLogger.logPlayerKeyInfo("dalnorix_player_subject", "[开始获取集合短片花絮信息成功]");
                                    mView.showPageLoading(false);
                                    // Passes false as the last refreshEpisode argument, where both
                                    // index lists pass true.
                                    mView.refreshEpisode(result, (XulPullDataCollection) clause.dataOperation(), false);
                                }
                            }
                        }

                        @Override
                        public void onError(XulDataService.Clause clause, int errCode) {
                            super.onError(clause, errCode);
                            Logger.e(TAG, "fetchVideoList -> onError, code = " + errCode);
                            if (mView != null) {
                                mView.showErrorDialog(ReportHelper.getErrorCode(getApiCollectInfo()), getApiCollectInfo(), getApiCollectInfo().requestUrl);
                            }
                        }
                    });
        }
    }

    /**
     * Requests the collection detail record; on success it also captures the two sort orders that
     * later collection and short-clip list queries send.
     */
    private void fetchCollectData(DataModelUtils.MgtvMediaId mediaId) {
        mView.getDataService()
                .query(TestProvider.DP_MEDIAINFO)
                .where("type").is("@video-info")
                .where("collect-id").is(mediaId.mainAssetId)
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errCode, XulDataNode nodeResult) {
                        super.onResult(clause, errCode, nodeResult);
                        if (mView != null) {
                            // An empty result shows the error dialog, and the sort fields keep
                            // their previous values.
                            if (nodeResult != null && nodeResult.getFirstChild() != null) {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_subject",
                                        String.format("[获取集合信息成功]"));
                                // Both values are read from the first child before the view is
                                // notified, so any list request made from onDetailDataSucceed
                                // already uses them.
                                mSort = nodeResult.getFirstChild().getChildNodeValue("sort");
                                mShortSort = nodeResult.getFirstChild().getChildNodeValue("resort");
                                Log.i(TAG, "onResult: 获取详情成功--------------- sort = " + mSort);
                                // The view gets the first child, whereas the playlist detail
                                // passes the whole result node.
                                mView.onDetailDataSucceed(nodeResult.getFirstChild());
                            } else {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_subject", "[接口返回集合信息为空]");
                                mView.showErrorDialog("2010204", getApiCollectInfo(), null);
                            }
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errCode) {
                        super.onError(clause, errCode);
                        if (mView != null) {
                            AppTraceLogger.logPlayerOnError("dalnorix_player_subject", String.valueOf(errCode), "获取集合信息接口出错", clause.getMessage());
                            mView.showErrorDialog(ReportHelper.getErrorCode(getApiCollectInfo()), getApiCollectInfo(), getApiCollectInfo().requestUrl);
                        }
                    }
                });
    }

    /**
     * Looks up the attach record of the sub-asset to set short-video mode, then continues with the
     * detail request; the callbacks read the mMediaId field rather than the parameter.
     */
    private void fetchAttach(DataModelUtils.MgtvMediaId mediaId) {
        mView.getDataService().query(TestProvider.DP_MEDIAINFO)
                .where("type").is("index-attach")
                .where("index-id").is(mediaId.subAssetId)
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int errCode, XulDataNode nodeResult) {
                        Logger.i(TAG, "getVideoAttach success data: " + nodeResult);
                        if (mView != null) {
                            // isShort returns false for a null node, so a missing record leaves
                            // the page in regular mode.
                            mIsShortVideo = isShort(nodeResult);
                            if (isCollect(mMediaId)) {
                                fetchCollectData(mMediaId);
                            } else {
                                fetchPlayListData(mMediaId);
                            }
                        }
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int errCode) {
                        Logger.i(TAG, "getVideoAttach error.");
                        if (mView != null) {
                            // A failed lookup reports the API error but does not stop the page:
                            // regular mode is assumed and the detail request still runs.
                            mIsShortVideo = false;
                            mView.onApiError(ReportHelper.getErrorCode(getApiCollectInfo()), getApiCollectInfo());
                            if (isCollect(mMediaId)) {
                                fetchCollectData(mMediaId);
                            } else {
                                fetchPlayListData(mMediaId);
                            }
                        }
                    }

                    // Attach types 1 and 3 (and a missing type) are regular videos; anything else is short.
                    public boolean isShort(XulDataNode nodeResult) {
                        if (nodeResult == null) {
                            return false;
                        }
                        // For example, a "type" value of "2" parses to 2 and makes the page short,
                        // while "3" keeps it regular.
                        int type = XulUtils.tryParseInt(nodeResult.getChildNodeValue("type"), 1);
                        if (type == 1 || type == 3) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                });

    }

    @Override
    public void stop() {
        // Only the view reference is cleared; requests already sent still complete, and their
        // callbacks find mView null and do nothing.
        mView = null;
    }

    @Override
    public void initParam(Bundle bundle) {
        Log.i(TAG, "initParam: mediaId = " + bundle.getString("mediaId"));
        // Requires a non-null bundle; the parsed id drives every later request.
        mMediaId = DataModelUtils.parseMgtvMediaId(bundle.getString("mediaId"));
    }

    @Override
    public void addPlayHistory(XulDataNode playList) {
        // Writes the given node as a history record keyed by its "mediaId" child; exec gets no
        // callback, so success or failure is not reported.
        mView.getDataService().insert(TestProvider.DP_USER_PRIVATE_DATA)
                .where("type").is("@history")
                .where("media-id").is(playList.getChildNodeValue("mediaId"))
                .value(playList)
                .exec(null);
    }

    @Override
    public void loadVideoList() {
        // Short-video mode wins over the collection check, so a collection whose sub-asset is
        // short loads the clip list rather than the collection index.
        if (mIsShortVideo) {
            fetchShortList(mMediaId);
        } else if (isCollect(mMediaId)) {
            fetchCollectList(mMediaId);
        } else {
            fetchPlayList(mMediaId);
        }
    }

    private boolean isCollect(DataModelUtils.MgtvMediaId mediaId) {
        // Any main asset type other than "vod_collVideo", including null, is treated as a
        // playlist.
        return "vod_collVideo".equals(mediaId.mainAssetType);
    }

}

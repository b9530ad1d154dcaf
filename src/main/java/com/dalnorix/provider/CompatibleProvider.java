/*
 * Answers two query types by making an SDK request and reshaping its JSON reply into a small node,
 * and hands every other type to the inherited TestProvider. execQueryClause reads the clause's
 * "type" condition and picks a builder. Each builder returns an operation whose exec starts an
 * asynchronous request and returns at once. The listener later passes on collection info and then
 * delivers either a "data" node or an error set on the shared clause. The two paths differ only in
 * the request parameter, the SDK method and the node builder.
 */
package com.dalnorix.provider;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.ottapi.mgtvapi.MgtvApiResultListener;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.ottapi.mgtvapi.RequestParam;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulClauseInfo;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataException;
import com.dalnorix.xulapp.model.XulDataOperation;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulDataServiceContext;

public class CompatibleProvider extends TestProvider {
    public static final String TAG = CompatibleProvider.class.getSimpleName();

    public static final String TARGET_NAME = DP_COMPATIBLE;

    /**
     * Registers a single new instance with the data service under TARGET_NAME.
     */
    static public void register() {
        XulDataService.registerDataProvider(TARGET_NAME, 1, new CompatibleProvider());
    }

    @Override
    public XulDataOperation execQueryClause(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) throws XulDataException {
        // A missing or unknown type matches neither literal, because equals is called on the
        // constant, so it falls through to the superclass rather than throwing.
        String queryType = clauseInfo.getConditionValue("type");

        if ("compatible_filmlibrary".equals(queryType)) {
            return fetchPageTypeByPaketId(ctx, clauseInfo);
        } else if ("compatible_vodplayer".equals(queryType)) {
            return fetchClipIdByVideoId(ctx, clauseInfo);
        }

        return super.execQueryClause(ctx, clauseInfo);
    }

    /**
     * Nothing is requested when this method runs; the lookup for the clause's "videoId" starts
     * only when exec is called.
     */
    private XulDataOperation fetchClipIdByVideoId(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) {
        final XulDataService.Clause clause = clauseInfo.getClause();

        return new XulDataOperation() {
            @Override
            public boolean exec(final XulDataCallback callback) throws XulDataException {
                // A missing videoId becomes an empty string and is still sent as "video_id".
                String videoId = clauseInfo.getConditionValue("videoId", "");
                RequestParam r = new RequestParam.Builder().setParam("video_id", videoId).build();
                // Exec returns true right away, and the outcome reaches the callback only through
                // one of the two listener methods below.
                MgtvApiSDK.getInstance().getVRSClipIdByVideoId(r, new MgtvApiResultListener() {
                    @Override
                    public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
                        // throwApiCollectionInfo gets the callback before the error is set, so it
                        // runs on the failure path as well as on success.
                        throwApiCollectionInfo(callback, apiCollectInfo);
                        Logger.e(TAG, "fetchClipIdByVideoId onError errNo: " + errNo + ", errMsg: " + errMsg + ", apiCollectInfo: " + apiCollectInfo + ", data: " + data);
                        clause.setError(errNo, errMsg);
                        ctx.deliverError(callback, clause);
                    }

                    @Override
                    public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
                        // Exceptions from parsing or delivery are caught here, so a reply that
                        // cannot be read becomes a clause error with code -3000 instead of
                        // escaping into the SDK listener.
                        try {
                            throwApiCollectionInfo(callback, apiCollectInfo);
                            XulDataNode dataNode = buildVodDataNode(data);
                            ctx.deliverResult(callback, clause, dataNode);
                        } catch (Exception e) {
                            Logger.e(TAG, "fetchClipIdByVideoId onSuccess: " + data, e);
                            // The appended note stays on apiCollectInfo, which is then passed to
                            // reportErrInfo together with the report code.
                            apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess : CMS接口数据解析失败, error:" + e.getMessage());
                            reportErrInfo("2010205", apiCollectInfo);
                            clause.setError(-3000, "fetchClipIdByVideoId result: " + data + ", error: " + e.getMessage());
                            ctx.deliverError(callback, clause);
                        }
                    }
                });
                return true;
            }
        };
    }

    /**
     * Uses the same flow as fetchClipIdByVideoId. It reads the "paketId" condition, sends it as
     * "packet_id", and builds the result with buildFilmDataNode.
     */
    private XulDataOperation fetchPageTypeByPaketId(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) {
        final XulDataService.Clause clause = clauseInfo.getClause();

        return new XulDataOperation() {
            @Override
            public boolean exec(final XulDataCallback callback) throws XulDataException {
                // A missing paketId becomes an empty string, and the request is still made.
                String packetId = clauseInfo.getConditionValue("paketId", "");
                RequestParam r = new RequestParam.Builder().setParam("packet_id", packetId).build();
                MgtvApiSDK.getInstance().getVRSChannelIdByPacketId(r, new MgtvApiResultListener() {
                    @Override
                    public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
                        throwApiCollectionInfo(callback, apiCollectInfo);
                        Logger.e(TAG, "fetchPageTypeByPaketId onError errNo: " + errNo + ", errMsg: " + errMsg + ", apiCollectInfo: " + apiCollectInfo + ", data: " + data);
                        clause.setError(errNo, errMsg);
                        ctx.deliverError(callback, clause);
                    }

                    @Override
                    public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
                        try {
                            // This call sits inside the try, so an exception it raises is handled
                            // like a parse failure.
                            throwApiCollectionInfo(callback, apiCollectInfo);
                            XulDataNode dataNode = buildFilmDataNode(data);
                            ctx.deliverResult(callback, clause, dataNode);
                        } catch (Exception e) {
                            Logger.e(TAG, "fetchPageTypeByPaketId onSuccess: " + data, e);
                            apiCollectInfo.appendErrorMsg("api_name : " + apiCollectInfo.apiName + "onSuccess : CMS接口数据解析失败, error:" + e.getMessage());
                            reportErrInfo("2010205", apiCollectInfo);
                            clause.setError(-3000, "fetchPageTypeByPaketId result: " + data + ", error: " + e.getMessage());
                            ctx.deliverError(callback, clause);
                        }
                    }
                });
                return true;
            }
        };
    }

    /**
     * Parses the reply and copies only the clipId and clipType attributes of the parsed root into
     * a new node named "data", dropping everything else. For example, a reply with clipId,
     * clipType and a title yields a node with exactly two children.
     */
    private XulDataNode buildVodDataNode(String dataString) {
        XulDataNode resultDataNode = XulDataNode.buildFromJson(dataString);
        XulDataNode vodDataNode = XulDataNode.obtainDataNode("data");

        vodDataNode.appendChild("clipId", resultDataNode.getAttributeValue("clipId"));
        vodDataNode.appendChild("clipType", resultDataNode.getAttributeValue("clipType"));
        return vodDataNode;
    }

    private XulDataNode buildFilmDataNode(String dataString) {
        XulDataNode resultDataNode = XulDataNode.buildFromJson(dataString);
        XulDataNode vodDataNode = XulDataNode.obtainDataNode("data");

        // The channelId value is stored under the child name pageType, so callers read it as a
        // page type.
        vodDataNode.appendChild("pageType", resultDataNode.getAttributeValue("channelId"));
        return vodDataNode;
    }
}

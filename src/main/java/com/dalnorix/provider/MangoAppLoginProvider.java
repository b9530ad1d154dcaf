/*
 * Backs a QR-code login flow through the data service: one query fetches a QR image and its id,
 * and another polls the login state for a given uid. execQueryClause picks the branch from the
 * clause's "type" condition and hands any other type to the parent provider. Each branch returns
 * an operation whose exec only starts an asynchronous SDK request. The SDK listener later either
 * delivers a flat "info" node on the captured clause or marks that clause with an error and
 * delivers it.
 */
package com.dalnorix.provider;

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
import com.dalnorix.xulapp.utils.XulLog;

public class MangoAppLoginProvider extends TestProvider {
    private static final String TAG = MangoAppLoginProvider.class.getSimpleName();
    /**
     * Key under which the data service routes queries to this provider; it comes from the parent's
     * constant.
     */
    public static final String TARGET_NAME = DP_USER_MANGO_APP_LOGIN;

    public static void register() {
        // Must run before any query for TARGET_NAME can reach this class; each call registers a
        // new instance.
        XulDataService.registerDataProvider(TARGET_NAME, 1, new MangoAppLoginProvider());
    }

    @Override
    public XulDataOperation execQueryClause(XulDataServiceContext ctx, XulClauseInfo clauseInfo) throws XulDataException {
        // A missing or unrecognised type is not rejected here; it falls through to the parent
        // provider's handling.
        String queryType = clauseInfo.getConditionValue("type");
        if ("mangoapp_login_qrcode".equals(queryType)) {
            return getMangoAppLoginQR(ctx, clauseInfo);
        } else if ("mangoapp_login_return".equals(queryType)) {
            return getMangoAppLoginPolling(ctx, clauseInfo);
        } else {
            return super.execQueryClause(ctx, clauseInfo);
        }
    }


    /**
     * Reads the invoker condition and the clause now, while building the operation; no request is
     * sent until the caller runs exec.
     */
    private XulDataOperation getMangoAppLoginQR(final XulDataServiceContext ctx, XulClauseInfo clauseInfo) {

        final String invoker = clauseInfo.getConditionValue("invoker");
        // Captured so the listener, which runs after exec has returned, can attach an error or a
        // result to the same clause.
        final XulDataService.Clause clause = clauseInfo.getClause();

        XulLog.d(TAG, "getMangoAppLoginQR data:" + invoker);
        XulDataOperation dataCollection = new XulDataOperation() {
            @Override
            public boolean exec(final XulDataCallback cb) throws XulDataException {

                RequestParam r = new RequestParam.Builder()
                        .setParam("invoker", invoker)
                        .build();
                // Asynchronous: exec returns before either listener method runs, so all delivery
                // happens from inside the listener.
                MgtvApiSDK.getInstance().getMangoAppLoginQrCode(r, new MgtvApiResultListener() {
                    @Override
                    public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
                        XulLog.e(TAG, "getMangoAppLoginQR onError errNo: " + errNo + ", errMsg: " + errMsg + ", apiCollectInfo: " + apiCollectInfo + ", data: " + data);

                        // On failure the clause error text is the HTTP code as a string; errMsg
                        // and data reach only the log.
                        throwApiCollectionInfo(cb, apiCollectInfo);
                        clause.setError(errNo, String.valueOf(apiCollectInfo.httpCode));
                        ctx.deliverError(cb, clause);
                    }

                    @Override
                    public void onSuccess(String result, boolean bLive, ApiCollectInfo apiCollectInfo) {
                        // Records the API name on the collect info even on success, so later error
                        // reports carry which call produced them.
                        apiCollectInfo.appendErrorMsg("api_name:" + apiCollectInfo.apiName + "onSuccess");
                        XulDataNode build = XulDataNode.buildFromJson(result);
                        throwApiCollectionInfo(cb, apiCollectInfo);

                        XulLog.d(TAG, "getMangoAppLoginQR data:" + build);
                        // An unparsed body is reported under code 2010205 and delivered as error
                        // -1, with the raw result text in the message.
                        if (build == null) {
                            apiCollectInfo.appendErrorMsg("getMangoAppLoginQR data == null");
                            reportErrInfo("2010205", apiCollectInfo);
                            clause.setError(-1, "getMangoAppLoginQR onSuccess: " + result + ", build信息为空");
                            ctx.deliverError(cb, clause);
                        } else {
                            String err = build.getAttributeValue("err");
                            String status = build.getAttributeValue("status");
                            String seqid = build.getAttributeValue("seqid");

                            XulDataNode msg = build.getChildNode("msg");
                            // A body without a "msg" child is treated like an unparsed one: same
                            // report code, same error -1.
                            if (msg == null) {
                                apiCollectInfo.appendErrorMsg("getMangoAppLoginQR msg信息为空");
                                reportErrInfo("2010205", apiCollectInfo);
                                clause.setError(-1, "getMangoAppLoginQR onSuccess: " + result + ", msg信息为空");
                                ctx.deliverError(cb, clause);
                            } else {
                                // Result mapping: msg pic_url becomes "url", msg uid becomes
                                // "rcodeId", and the top-level status, err and seqid are copied as
                                // is. For example, msg pic_url "p" and uid "u" yield url "p" and
                                // rcodeId "u".
                                XulDataNode data = XulDataNode.obtainDataNode("info");
                                data.appendChild("url", msg.getAttributeValue("pic_url"));
                                data.appendChild("rcodeId", msg.getAttributeValue("uid"));
                                data.appendChild("status", status);
                                data.appendChild("err", err);
                                data.appendChild("seqid", seqid);
                                ctx.deliverResult(cb, clause, data);
                            }
                        }

                    }
                });
                // True only says the request was started; success or failure arrives later through
                // the callback.
                return true;
            }
        };

        return dataCollection;

    }

    /**
     * Builds the polling operation from the "uid" condition; like the QR query, it sends nothing
     * until exec runs.
     */
    private XulDataOperation getMangoAppLoginPolling(final XulDataServiceContext ctx, XulClauseInfo clauseInfo) {

        final String uid = clauseInfo.getConditionValue("uid");
        final XulDataService.Clause clause = clauseInfo.getClause();

        XulLog.d(TAG, "getMangoAppLoginPolling data:" + uid);
        XulDataOperation dataCollection = new XulDataOperation() {
            @Override
            public boolean exec(final XulDataCallback cb) throws XulDataException {

                // Unlike the QR query, the invoker here is fixed to "itvsdk" instead of taken from
                // the clause.
                RequestParam r = new RequestParam.Builder()
                        .setParam("invoker", "itvsdk")
                        .setParam("uid", uid)
                        .build();
                MgtvApiSDK.getInstance().getMangoAppLoginPolling(r, new MgtvApiResultListener() {
                    @Override
                    public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
                        // Same failure handling as the QR query: the HTTP code becomes the clause
                        // error text.
                        XulLog.e(TAG, "getMangoAppLoginPolling onError errNo: " + errNo + ", errMsg: " + errMsg + ", apiCollectInfo: " + apiCollectInfo + ", data: " + data);

                        throwApiCollectionInfo(cb, apiCollectInfo);
                        clause.setError(errNo, String.valueOf(apiCollectInfo.httpCode));
                        ctx.deliverError(cb, clause);
                    }

                    @Override
                    public void onSuccess(String result, boolean bLive, ApiCollectInfo apiCollectInfo) {
                        apiCollectInfo.appendErrorMsg("api_name:" + apiCollectInfo.apiName + "onSuccess");
                        XulDataNode build = XulDataNode.buildFromJson(result);
                        // The result node is created before parsing, but it is delivered only when
                        // both the body and its "msg" child exist.
                        XulDataNode data = XulDataNode.obtainDataNode("info");
                        throwApiCollectionInfo(cb, apiCollectInfo);

                        XulLog.d(TAG, "getMangoAppLoginPolling data:" + build);
                        if (build == null) {
                            apiCollectInfo.appendErrorMsg("getMangoAppLoginPolling data == null");
                            reportErrInfo("2010205", apiCollectInfo);
                            clause.setError(-1, "getMangoAppLoginPolling onSuccess: " + result + ", build信息为空");
                            ctx.deliverError(cb, clause);
                        } else {
                            String err = build.getAttributeValue("err");
                            String status = build.getAttributeValue("status");
                            String seqid = build.getAttributeValue("seqid");

                            // Top-level fields are added before the msg check; if msg is absent
                            // these values are dropped and an error is delivered.
                            data.appendChild("status", status);
                            data.appendChild("err", err);
                            data.appendChild("seqid", seqid);

                            XulDataNode msg = build.getChildNode("msg");
                            if (msg == null) {
                                apiCollectInfo.appendErrorMsg("getMangoAppLoginPolling msg信息为空");
                                reportErrInfo("2010205", apiCollectInfo);
                                clause.setError(-1, "getMangoAppLoginPolling onSuccess: " + result + ",msg信息为空");
                                ctx.deliverError(cb, clause);
                            } else {
                                // The login outcome fields come from msg: "code" and "ticket" are
                                // added next to status, err and seqid in the delivered node.
                                String code = msg.getAttributeValue("code");
                                String ticket = msg.getAttributeValue("ticket");

                                data.appendChild("code", code);
                                data.appendChild("ticket", ticket);

                                ctx.deliverResult(cb, clause, data);
                            }
                        }

                    }
                });
                // Returns at once; the poll answer arrives through the listener, and the caller
                // must query again to poll again.
                return true;
            }
        };

        return dataCollection;
    }

}

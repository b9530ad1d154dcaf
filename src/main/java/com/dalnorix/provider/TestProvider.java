package com.dalnorix.provider;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.ottapi.mgtvapi.MgtvApiResultListener;
import com.dalnorix.ottapi.mgtvapi.RequestParam;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.report.newreport.datanode.ErrorReportData;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.model.XulClauseInfo;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataOperation;
import com.dalnorix.xulapp.model.XulDataProvider;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulDataServiceContext;

/**
 * Base of the app's data providers: the names under which the providers are registered (and
 * queried), the names of the play-auth query, and what every provider does with the traces of
 * its API requests.
 */
public abstract class TestProvider extends XulDataProvider {
    public static final String DP_STARTUP = "startup";
    public static final String DP_CATALOGS = "catalogs";
    public static final String DP_ASSETS_CHANNEL = "assets-channel";
    public static final String DP_MEDIAINFO = "media-info";
    public static final String DP_COMPATIBLE = "compatible";
    public static final String DP_USER_MANGO_APP_LOGIN = "user-mango-app-login";
    public static final String DP_FILM_LIBRARY = "film-library";
    public static final String DP_THIRD_PAY = "third-pay";
    public static final String DP_USER_PRIVATE_DATA = "user-private-data";
    public static final String DP_TERMINAL = "terminal";
    public static final String DP_MESSAGE = "message";
    public static final String DP_AD = "ad";
    public static final String DP_PROMITION = "promition";
    public static final String DP_BARRAGE = "barrage";
    public static final String DP_ARTIST = "artist";

    /** The video a short video feed starts from. */
    public static final String DK_SHORT_VIDEO_FEED_VID = "short-video-feed-vid";

    protected final String TAG = getClass().getSimpleName();

    /** The "type" of a play-auth query for the media server's own videos. */
    public static final String DKV_MGTV_AUTH = "mgtv-auth";
    /** The key of a play-auth query that names what is played (vod, live, carousel). */
    public static final String DKV_MGTV_PLAY_TYPE = "play-type";

    /** Hands the request's traces to a callback that collects them (a DataCollectCallback). */
    protected static void throwApiCollectionInfo(XulDataCallback callback, ApiCollectInfo apiCollectInfo) {
        if (callback instanceof DataCollectCallback) {
            ((DataCollectCallback) callback).setApiCollectInfo(apiCollectInfo);
        }
    }

    /** Tells the app of a provider event (4096 start-up begins, 4097 start-up done) as a message of that tag. */
    protected static void notifyEvent(int event) {
        XulMessageCenter.buildMessage().setTag(event).post();
    }

    /** Reports a failed API request under the given error code. */
    public static void reportErrInfo(String errorCode, ApiCollectInfo apiCollectInfo) {
        ErrorReportData data = new ErrorReportData();
        data.errorCode = errorCode;
        ReportHelper.reportApiDataError(data, apiCollectInfo);
    }

    /** The query's conditions of these names as an API request's parameters (the absent ones left out). */
    protected static RequestParam params(XulClauseInfo clauseInfo, String... names) {
        RequestParam.Builder builder = new RequestParam.Builder();
        for (String name : names) {
            if (clauseInfo.getCondition(name) != null) {
                builder.setParam(name, clauseInfo.getConditionValue(name));
            }
        }
        return builder.build();
    }

    /**
     * A query answered by one API request: send() makes the request with the given listener; the
     * answer's JSON, as a node (fields as attributes, objects and lists as children) made over by
     * build(), reaches the query's callback, a failure its error.
     */
    protected abstract class ApiOperation extends XulDataOperation {
        private final XulDataServiceContext ctx;
        private final XulDataService.Clause clause;

        protected ApiOperation(XulDataServiceContext ctx, XulClauseInfo clauseInfo) {
            this.ctx = ctx;
            this.clause = clauseInfo.getClause();
        }

        protected abstract void send(MgtvApiResultListener listener);

        protected XulDataNode build(XulDataNode answer) {
            return answer;
        }

        /** Told of an answer that is no JSON, before the query gets its error. */
        protected void onBadAnswer(ApiCollectInfo apiCollectInfo) {
        }

        @Override
        public boolean exec(final XulDataCallback callback) {
            send(new MgtvApiResultListener() {
                @Override
                public void onError(int errNo, String errMsg, String data, ApiCollectInfo apiCollectInfo) {
                    throwApiCollectionInfo(callback, apiCollectInfo);
                    Logger.e(TAG, apiCollectInfo.apiName + " onError errNo: " + errNo + ", errMsg: " + errMsg);
                    clause.setError(errNo, errMsg);
                    ctx.deliverError(callback, clause);
                }

                @Override
                public void onSuccess(String data, boolean changed, ApiCollectInfo apiCollectInfo) {
                    throwApiCollectionInfo(callback, apiCollectInfo);
                    XulDataNode answer = XulDataNode.buildFromJson(data);
                    if (answer == null) {
                        onBadAnswer(apiCollectInfo);
                        clause.setError(-3000, apiCollectInfo.apiName + " result: " + data);
                        ctx.deliverError(callback, clause);
                        return;
                    }
                    ctx.deliverResult(callback, clause, build(answer));
                }
            });
            return true;
        }
    }
}

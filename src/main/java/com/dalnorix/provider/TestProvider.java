package com.dalnorix.provider;

import com.dalnorix.helper.ReportHelper;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.report.newreport.datanode.ErrorReportData;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataProvider;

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
}

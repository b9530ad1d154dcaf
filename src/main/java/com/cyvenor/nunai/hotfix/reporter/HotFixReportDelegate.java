/*
 * Collects hot-patch lifecycle reports and forwards them to one pluggable IHotFixReporter
 * listener. A process-wide singleton is registered with BaseTinkerReport in init, which also
 * stores the Context and creates the first flow id, so init must run before the event methods.
 * Each on...Event method builds a map of shared keys (the fixed act and bid values, the event type
 * under uact, the flow id under upid and the base patch id). It adds a body string of
 * event-specific key=value pairs and passes the map to onEventReport. The flow id, patch ids and
 * patch version live in static fields shared by all calls; the ids are cached on first read, and
 * the flow id is replaced whenever an event fails. Network errors take a separate path that builds
 * an error map for onErrorReport.
 */
package com.cyvenor.nunai.hotfix.reporter;

import android.content.Context;
import android.text.TextUtils;

import com.cyvenor.nunai.hotfix.HotfixSdkManager;
import com.cyvenor.nunai.hotfix.app.HotfixSharePref;
import com.cyvenor.nunai.hotfix.model.PatchBean;
import com.tencent.tinker.lib.util.TinkerLog;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HotFixReportDelegate implements BaseTinkerReport.Reporter{
    public static final String TAG = "Tinker.HotFixReportDelegate";
    /**
     * Listener that receives every event and error; while it is null, all reports are dropped
     * without notice.
     */
    private IHotFixReporter mIHotFixReport;
    /**
     * Adapter that receives the BaseTinkerReport callbacks through onReport; its doErrorReport
     * passes the code and message to the listener and checks for null on each call, so a listener
     * set after init still receives them.
     */
    private AHotFixErrorReport mWrapperReport = new AHotFixErrorReport() {

        @Override
        public void doErrorReport(String errorCode, String errorMessage) {
            if (null != mIHotFixReport) {
                mIHotFixReport.onErrorReport(errorCode, errorMessage);
            }
        }
    };
    /**
     * The JVM initialises this nested class, and so creates the single instance, only on the first
     * getInstance call.
     */
    public static class HotFixReportDelegeHolder {
        public static HotFixReportDelegate _Instace = new HotFixReportDelegate();
    }

    public static HotFixReportDelegate getInstance() {
        return HotFixReportDelegeHolder._Instace;
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private HotFixReportDelegate() {};

    /**
     * Must be called before the event methods: onPatchLoadResultEvent reads shared preferences
     * through sContext, and every event stores sUpid, which stays null until this runs. Calling it
     * again replaces the context and starts a new flow id.
     */
    public void init(Context context) {
        sContext = context;
        BaseTinkerReport.setReporter(this);
        sUpid = UUID.randomUUID().toString();
    }

    /**
     * Replaces any earlier listener; passing null stops delivery.
     */
    public void setIHotFixReport(IHotFixReporter iHotFixReport) {
        mIHotFixReport = iHotFixReport;
    }

    private void onEventReport(String code, Map<String, String> values) {
        if (null != mIHotFixReport) {
            mIHotFixReport.onEventReport(code, values);
        }
    }

    /**
     * Reached only from onNetworkCommuniError; lifecycle events go through onEventReport instead.
     */
    private void onErrorReport(String code, Map<String, String> values){
        if (null != mIHotFixReport) {
            mIHotFixReport.onErrorReport(code, values);
        }
    }

    @Override
    public void onReport(int newVersion) {
        if (null != mWrapperReport) mWrapperReport.onErrorReport(newVersion);
    }

    @Override
    public void onReport(int errorCode, String message) {
        if (null != mWrapperReport) mWrapperReport.onErrorReport(errorCode, message);
    }


    /**
     * Reports the patch pre-request result under uact prq. An empty or null result_code counts as
     * success and anything else as failure; for example, result_code "E1" gives res "1" and ed
     * "E1", and the flow id is renewed.
     */
    public void onPrqEvent(String url, int http_code, String result_code) {
        TinkerLog.i(TAG, "---- onPrqEvent = %s", sUpid);
        Map<String, String> map = new HashMap<>(8);
        map.put(ACT, ACT_HOTFIX);
        map.put(BID, BID_VALUE);
        map.put(UACT, UACT_TYPE_PRQ);
        map.put(UPID, sUpid);
        map.put(BPID, getBasePatchId());

        Map<String, String> body = new HashMap<>(4);
        body.put(URL, url);
        body.put(HPCD, "" + http_code);
        map.put(BODY, converMap2Str(body));

        // The flow id was already written into map above, so a failed event keeps the id of its
        // own flow and only later events carry the fresh one.
        String res = TextUtils.isEmpty(result_code) ? RES_TYPE_SUCCESS : RES_TYPE_FAILED;
        if (res.equals(RES_TYPE_FAILED)) {
            resetUpid();
        }
        map.put(RES, res);
        map.put(ED, result_code);

        reportEvent(UACT_TYPE_PRQ, map);
    }

    /**
     * Same steps as onPrqEvent but tagged uact rq; the body carries only url and hpcd, the status
     * code as text such as "404".
     */
    public void onReqEvent(String url, int http_code, String result_code) {
        TinkerLog.i(TAG, "---- onReqEvent = %s", sUpid);
        Map<String, String> map = new HashMap<>(8);
        map.put(ACT, ACT_HOTFIX);
        map.put(BID, BID_VALUE);
        map.put(UACT, UACT_TYPE_RQ);
        map.put(UPID, sUpid);
        map.put(BPID, getBasePatchId());

        Map<String, String> body = new HashMap<>(4);
        body.put(URL, url);
        body.put(HPCD, "" + http_code);
        map.put(BODY, converMap2Str(body));

        String res = TextUtils.isEmpty(result_code) ? RES_TYPE_SUCCESS : RES_TYPE_FAILED;
        if (res.equals(RES_TYPE_FAILED)) {
            resetUpid();
        }
        map.put(RES, res);
        map.put(ED, result_code);

        reportEvent(UACT_TYPE_RQ, map);
    }

    /**
     * A null patchBean means no patch was obtained and marks failure with empty url, npid and nvc;
     * otherwise res is success and those values come from the bean. The body sets the current and
     * base ids and version beside the new ones, so a receiver can compare them.
     */
    public void onNewPatchEvent(PatchBean patchBean, String msg) {
        TinkerLog.i(TAG, "---- onNewPatchEvent = %s", sUpid);
        Map<String, String> map = new HashMap<>(8);
        map.put(ACT, ACT_HOTFIX);
        map.put(BID, BID_VALUE);
        map.put(UACT, UACT_TYPE_REU);
        map.put(UPID, sUpid);
        map.put(BPID, getBasePatchId());

        String npid = "";
        String nvc = "";
        String url = "";
        String res = RES_TYPE_FAILED;
        if (null != patchBean) {
            res = RES_TYPE_SUCCESS;
            url = patchBean.downloadUrl;
            nvc = patchBean.version;
            npid = patchBean.curPatchId;
        }
        Map<String, String> body = new HashMap<>(8);
        body.put(URL, url);
        body.put(BPID, getBasePatchId());
        body.put(CPID, getCurPatchID());
        body.put(NPID, npid);
        body.put(PVC, getCurPatchVersion());
        body.put(NVC, nvc);
        map.put(BODY, converMap2Str(body));

        if (res.equals(RES_TYPE_FAILED)) {
            resetUpid();
        }
        map.put(RES, res);
        map.put(ED, msg);

        reportEvent(UACT_TYPE_REU, map);
    }

    /**
     * The caller supplies res, and it is compared with RES_TYPE_FAILED to decide whether to renew
     * the flow id; a null patchBean leaves url, size and npid empty.
     */
    public void onDownedPatchEvent(PatchBean patchBean, String res, String msg) {
        TinkerLog.i(TAG, "---- onDownedPatchEvent = %s", sUpid);
        Map<String, String> map = new HashMap<>(8);
        map.put(ACT, ACT_HOTFIX);
        map.put(BID, BID_VALUE);
        map.put(UACT, UACT_TYPE_DL);
        map.put(UPID, sUpid);
        map.put(BPID, getBasePatchId());

        Map<String, String> body = new HashMap<>(8);

        String url = "";
        String size = "";
        String npid = "";
        if (patchBean != null) {
            url = patchBean.downloadUrl;
            size = patchBean.fileSize;
            npid = patchBean.curPatchId;
        }
        body.put(URL, url);
        body.put(SIZE, size);
        body.put(CPID, getCurPatchID());
        body.put(BPID, getBasePatchId());
        body.put(NPID, npid);
        map.put(BODY, converMap2Str(body));

        if (res.equals(RES_TYPE_FAILED)) {
            resetUpid();
        }
        map.put(RES, res);
        map.put(ED, msg);

        reportEvent(UACT_TYPE_DL, map);
    }

    /**
     * Compares the expected checksum in patchBean.md5 with msg, the computed value, and puts both
     * in the body. ed is set to "md5 error" only on a mismatch, so a successful event carries no
     * ed key. With a null patchBean the expected value is "", so any msg other than an empty
     * string counts as a mismatch.
     */
    public void onMd5Event(PatchBean patchBean, String msg) {
        TinkerLog.i(TAG, "---- onMd5Event = %s", sUpid);
        Map<String, String> map = new HashMap<>(8);
        map.put(ACT, ACT_HOTFIX);
        map.put(BID, BID_VALUE);
        map.put(UACT, UACT_TYPE_MD5);
        map.put(UPID, sUpid);
        map.put(BPID, getBasePatchId());

        Map<String, String> body = new HashMap<>(8);
        String url = "";
        String md5_diff = "";
        String npid = "";
        if (patchBean != null) {
            url = patchBean.downloadUrl;
            npid = patchBean.curPatchId;
            md5_diff = patchBean.md5;
        }
        body.put(URL, url);
        body.put(MD5_STD, md5_diff);
        body.put(MD5_CAL, msg);
        body.put(CPID, getCurPatchID());
        body.put(BPID, getBasePatchId());
        body.put(NPID, npid);
        map.put(BODY, converMap2Str(body));

        String res = RES_TYPE_SUCCESS;
        if (md5_diff == null || !md5_diff.equals(msg)) {
            res = RES_TYPE_FAILED;
            map.put(ED, "md5 error");
        }

        if (res.equals(RES_TYPE_FAILED)) {
            resetUpid();
        }
        map.put(RES, res);

        reportEvent(UACT_TYPE_MD5, map);
    }

    /**
     * The body url is always empty here, and nextPatchId comes from the caller rather than from
     * preferences.
     */
    public void onApplyEvent(String res, String nextPatchId, String msg) {
        TinkerLog.i(TAG, "---- onApplyEvent = %s", sUpid);
        Map<String, String> map = new HashMap<>(8);
        map.put(ACT, ACT_HOTFIX);
        map.put(BID, BID_VALUE);
        map.put(UACT, UACT_TYPE_APL);
        map.put(UPID, sUpid);
        map.put(BPID, getBasePatchId());

        Map<String, String> body = new HashMap<>(4);
        body.put(URL, "");
        body.put(CPID, getCurPatchID());
        body.put(BPID, getBasePatchId());
        body.put(NPID, nextPatchId);
        map.put(BODY, converMap2Str(body));

        if (res.equals(RES_TYPE_FAILED)) {
            resetUpid();
        }
        map.put(RES, res);
        map.put(ED, msg);

        reportEvent(UACT_TYPE_APL, map);
    }

    /**
     * Only logs the flow id; nothing is sent to the listener.
     */
    public void onLoadedEvent(String res, String msg) {
        TinkerLog.i(TAG, "---- onLoadedEvent = %s", sUpid);
    }


    /**
     * Unlike the other events, npid is read from the stored id&&md5 preference through sContext,
     * so init must have run. res and ed are stored before the flow id is renewed, and the map
     * still holds the old id.
     */
    public void onPatchLoadResultEvent(String res, String msg) {
        TinkerLog.i(TAG, "---- onPatchLoadResultEvent = %s", sUpid);
        Map<String, String> map = new HashMap<>(8);
        map.put(ACT, ACT_HOTFIX);
        map.put(BID, BID_VALUE);
        map.put(UACT, UACT_TYPE_CPL);
        map.put(UPID, sUpid);
        map.put(BPID, getBasePatchId());

        Map<String, String> body = new HashMap<>(4);
        String npid = getNextPatchId(sContext);
        body.put(BPID, getBasePatchId());
        body.put(CPID, getCurPatchID());
        body.put(NPID, npid);
        map.put(BODY, converMap2Str(body));

        map.put(RES, res);
        map.put(ED, msg);

        if (res.equals(RES_TYPE_FAILED)) {
            resetUpid();
        }
        reportEvent(UACT_TYPE_CPL, map);
    }

    /**
     * Routes through the singleton, so the listener set at report time receives the event.
     */
    private static void reportEvent(String uact, Map<String, String> map) {
        HotFixReportDelegate.getInstance().onEventReport(uact, map);
    }


    // pid&&md5
    public static String getNextPatchId(Context context) {
        // Returns the text before the first "&&" only when the split gives at least two pieces:
        // "p12&&abc" gives "p12", while "p12", "p12&&" (trailing empty pieces are dropped) or an
        // empty preference give "".
        String patchIdAndMd5 = HotfixSharePref.getPatchIdAndMd5(context);
        String result = "";
        if (!TextUtils.isEmpty(patchIdAndMd5)) {
            String [] array = patchIdAndMd5.split("&&");
            if (array != null && array.length > 1) {
                result = array[0];
            }
        }
        return result;
    }

    /**
     * Read from HotfixSdkManager and cached; a null result is fetched again on the next call, but
     * a non-null value is kept from then on unless sCpid is assigned elsewhere.
     */
    public static String getCurPatchID() {
        if (sCpid == null) {
            sCpid = HotfixSdkManager.getNewTinkerId();
        }
        return sCpid;
    }

    /**
     * Cached in the same way as getCurPatchID, using the base id from HotfixSdkManager.
     */
    public static String getBasePatchId() {
        if (sBpid == null) {
            sBpid = HotfixSdkManager.getTinkerId();
        }
        return sBpid;
    }

    /**
     * Caches the version as text, so 7 becomes "7" and -1 becomes "". Because "" is not null, the
     * lookup is not repeated after a -1.
     */
    public static String getCurPatchVersion() {
        if (sPvc == null) {
            int versionCode = HotfixSdkManager.getCurPatchVersion();
            if (versionCode != -1)
                sPvc = "" + versionCode;
            else
                sPvc = "";
        }
        return sPvc;
    }

    /**
     * Called by each event that ends in failure, so the next attempt is grouped under a fresh id.
     */
    public static void resetUpid() {
        sUpid = UUID.randomUUID().toString();
    }


    private static String converMap2Str(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            // An empty or null map yields an empty body.
            return convertUrlEncodeVaule("");
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (URL.equals(entry.getKey())) {
                sb.append(entry.getKey()).append(SEP_EQUAL).append(convertUrlEncodeVaule(entry.getValue())).append("&");
            } else {
                sb.append(entry.getKey()).append(SEP_EQUAL).append(entry.getValue()).append("&");
            }
        }
        String body = sb.toString();
        TinkerLog.i(TAG, "----body = %s", body);
        // Drops the trailing "&" left by the loop; the map is non-empty here, so the string is
        // never empty.
        return body.substring(0, body.length() -1);
    }

    /**
     * Uses form encoding in UTF-8, so spaces become "+"; a null value, or the caught encoding
     * exception, yields "".
     */
    private static String convertUrlEncodeVaule(Object value) {
        if (null != value) {
            try {
                return URLEncoder.encode(value.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * Builds the error map for a failed network call and sends the given code both as the map's
     * errorCode and as the report code. apiName is the URL path and requestDomain the host, each
     * "" if the URL cannot be parsed, while serverAddress holds the full URL.
     */
    public void onNetworkCommuniError(String tj3010010codeValue, String requestUrl,
                               String errorMsg, String statusCode, String serverCode) {
        Map<String, String> map = new HashMap<>();
        map.put("errorCode", tj3010010codeValue);
        String apiName = getApiName(requestUrl);
        String errorMessage = buildErrorMessage(requestUrl, errorMsg);
        map.put("errorMessage", errorMessage);
        map.put("serverCode", serverCode);
        map.put("apiName", apiName);
        map.put("requestDomain", getHostByUrl(requestUrl));
        map.put("serverAddress", requestUrl);
        map.put("httpCode", statusCode);

        getInstance().onErrorReport(tj3010010codeValue, map);
    }

    /**
     * Returns "" for a malformed requestUrl after printing the stack trace.
     */
    private String getHostByUrl(String requestUrl) {
        String host = "";
        try {
            URL url = new URL(requestUrl);
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

    private String getApiName(String requestUrl) {
        String path = "";
        try {
            URL url = new URL(requestUrl);
            path = url.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Produces "request_method=GET,request_uri=<url>,reason=<msg>"; the method is always written
     * as GET.
     */
    private String buildErrorMessage(String requestUrl, String errorMsg) {
        StringBuilder sb = new StringBuilder();
        buildKeyValue(sb, KEY_REQUEST_METHOD, "GET");
        sb.append(SEP_COMMA);
        buildKeyValue(sb, KEY_REQUEST_URI, requestUrl);
        sb.append(SEP_COMMA);
        buildKeyValue(sb, KEY_REASON, errorMsg);

        return sb.toString();
    }

    /**
     * With a null sb or an empty key it appends nothing and returns null; the callers here ignore
     * the return value.
     */
    private StringBuilder buildKeyValue(StringBuilder sb, String key, String value) {
        if (sb == null || TextUtils.isEmpty(key)) {
            return null;
        }
        sb.append(key);
        sb.append(SEP_EQUAL);
        sb.append(value);
        return sb;
    }

    /**
     * Keys written into the errorMessage text by buildErrorMessage.
     */
    public static String KEY_REQUEST_METHOD = "request_method";
    public static String KEY_REQUEST_URI = "request_uri";
    public static String KEY_REASON = "reason";
    /**
     * Set by init and read by onPatchLoadResultEvent.
     */
    public static Context sContext;
    /**
     * Lazy cache filled by getCurPatchVersion, like sBpid and sCpid for their getters.
     */
    private static String sPvc;
    public static String sBpid;
    public static String sCpid;
    /**
     * Current flow id: created by init, replaced by resetUpid after a failed event, and written
     * under upid in every event map.
     */
    private static String sUpid;
    public static String sNpid;
    private static final String SEP_EQUAL = "=";
    private static final String SEP_COMMA = ",";

    /**
     * Keys of the outer event map.
     */
    public static final String ACT = "act";
    public static final String BID = "bid";
    public static final String UACT = "uact";
    public static final String UPID = "upid";
    public static final String BODY = "body";
    public static final String RES = "res";
    public static final String ED = "ed";

    /**
     * Body keys for the new, current and base patch ids and version codes.
     */
    public static final String NPID = "npid";
    public static final String PVC = "pvc";
    public static final String NVC = "nvc";
    public static final String CPID = "cpid";

    public static final String URL = "url";
    public static final String SIZE = "size";

    public static final String CODE_2010203 = "2010203";
    public static final String CODE_2010204 = "2010204";
    public static final String CODE_2010205 = "2010205";

    public static final String MD5_STD = "md5_std";
    public static final String MD5_CAL = "md5_cal";

    public static final String HPCD = "hpcd";
    public static final String BPID = "bpid";

    /**
     * Values of res: onPrqEvent and onReqEvent derive them from result_code, while the other
     * events compare a given or computed res with RES_TYPE_FAILED.
     */
    public static final String RES_TYPE_SUCCESS = "0";
    public static final String RES_TYPE_FAILED = "1";

    public static final String ACT_HOTFIX = "hotfix";
    public static final String BID_VALUE = "3.6.1";

    /**
     * Values of uact, naming the stage that an event reports.
     */
    public static final String UACT_TYPE_REU = "reu";
    public static final String UACT_TYPE_PRQ = "prq";
    public static final String UACT_TYPE_RQ = "rq";
    public static final String UACT_TYPE_DL = "dl";
    public static final String UACT_TYPE_LD = "ld";
    public static final String UACT_TYPE_APL = "apl";
    public static final String UACT_TYPE_CPL = "cpl";

    public static final String UACT_TYPE_MD5 = "md5";

    public static final int DELAY_REPORT_TIME = 8 * 1000;
}

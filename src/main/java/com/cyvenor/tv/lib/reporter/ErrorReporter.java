/*
 * Builds error reports from failed network calls, server error codes, VOD and live playback
 * context, hotfix failures, key/value maps and payment results, and sends each one through
 * reportOrCache. The public report methods call buildErrorBean for the shared fields, fillVodInfo
 * or fillLiveInfo for media fields, and one of the build*Params helpers for a comma-separated
 * key=value message. For transport errors, and for server codes "2010302"/"2010304" in the VOD and
 * live paths, NetErrorChecker.checkNetwork first resolves a server IP, and the report is finished
 * inside that callback. reportOrCache works on an IO thread: when NetErrorChecker reports
 * connectivity it posts through reportEvent; when it does not, it serializes only code "2010202"
 * into filesDir/reportCache, and reportCache later replays those files. One singleton instance is
 * shared, and its lock serializes every read and write of the cache directory.
 */
package com.cyvenor.tv.lib.reporter;

import android.os.Looper;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.pay.model.PayDetailInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.Md5Utils;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.bean.HotfixErrorObject;
import com.cyvenor.tv.lib.reporter.bean.LiveErrorObject;
import com.cyvenor.tv.lib.reporter.bean.VodErrorObject;
import com.cyvenor.tv.lib.reporter.callback.ReportCallback;
import com.cyvenor.tv.lib.reporter.constants.ReportKeys;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;
import com.cyvenor.tv.lib.reporter.event.ErrorReport;

import java.io.File;
import java.util.HashMap;

/**
 * 错误上报
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    /**
     * Created lazily by getInstance; although it is public, code should call getInstance so that
     * first use goes through the synchronized check.
     */
    public static ErrorReporter instance;

    /**
     * Held by both the replay task and the write task, so the cache directory is never listed,
     * trimmed, read or written by two tasks at once.
     */
    private final Object lock = new Object();

    private ErrorReporter() {

    }

    /**
     * The method is synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    /**
     * Replays cached reports on an IO thread and walks the listed files from the last index to the
     * first. Each file is checked separately for connectivity and a reachable ping host, so if the
     * network drops partway through the loop, the remaining files stay on disk for a later call.
     */
    public void reportCache() {
        Logger.info(TAG, "reportReportCache");
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    String path = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "reportCache";
                    File dir = new File(path);
                    if (!dir.exists() || !dir.isDirectory()) {
                        return;
                    }
                    File[] files = dir.listFiles();
                    if (files == null || files.length <= 0) {
                        return;
                    }
                    Logger.info(TAG, "reportReportCache files size = " + files.length);
                    for (int i = files.length - 1; i >= 0; i--) {
                        try {
                            // A file that fails to read, or whose content is not an ErrorReport,
                            // throws before the delete below, so it stays in the directory; the
                            // catch lets the loop go on to the other files.
                            if (null != files[i] && files[i].exists() && NetworkUtils.isNetworkAvailable(AppContext.getContext()) &&
                                    NetworkUtils.pingHosts(ServerSideConfigs.getOutnetPingIps())) {
                                Logger.info(TAG, "reportReportCache files path = " + files[i].getAbsolutePath());
                                ErrorReport errorReport = (ErrorReport) FileUtils2.readObject(files[i].getAbsolutePath());
                                // The file is deleted before it is re-reported, so if
                                // reportOrCache caches the same report again under the same MD5
                                // name, the pathExists check in writeReportCache does not skip it.
                                files[i].delete();
                                reportOrCache(errorReport);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 将上报出现错误的code-msg信息序列化为文件, 缓存该信息
     *
     * @param report
     */
    private void writeReportCache(final ErrorReport report) {
        if (report == null) {
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    try {
                        String dirPath = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "reportCache";
                        // Any trimming happens before the duplicate check below, so it runs even
                        // when the new report is then skipped.
                        File[] files = FileUtils2.listFilesByTime(dirPath);
                        if (files != null) {
                            int fileLength = files.length;
                            Logger.info(TAG, "writeReportCache cache file count:" + fileLength);
                            // Deletes the first fileLength-9 entries in the order listFilesByTime
                            // returns, so at most nine remain before the new file is written. For
                            // example, with 12 files i runs 0..2, three are deleted and nine
                            // remain; with exactly 10 files one is deleted.
                            if (fileLength >= 10) {
                                for (int i = 0; i <= fileLength - 10; i++) {
                                    files[i].delete();
                                }
                            }
                        }

                        // Reports with the same code and message hash to the same file name, so a
                        // repeat is stored once. A null code or message is concatenated as the
                        // text "null".
                        String fileName = Md5Utils.shortMd5(report.getErrorCode() + report.getErrorMessage());
                        String path = dirPath + File.separator + fileName;
                        if (FileUtils2.pathExists(path)) {
                            Logger.info(TAG, "writeReportCache fileName:" + fileName + "is exist.");
                            return;
                        }
                        FileUtils2.writeInternalObject(report, "reportCache"
                                + File.separator + fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 联网状态 上报，否则仅缓存 2010202 错误、下次上报
     *
     * @param report
     */
    public void reportOrCache(final ErrorReport report) {
        // Decides on an IO thread. When NetErrorChecker reports the network down, only code
        // "2010202" is cached and any other report is dropped.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (NetErrorChecker.getInstance().isNetworkAvailable()) {
                    reportEvent(ReportUrls.logDispatcherUrl, report);
                } else {
                    if ("2010202".equals(report.getErrorCode())) {
                        writeReportCache(report);
                    }
                }
            }
        });
    }

    /**
     * The eventName argument is passed unchanged as the first argument of JsonPoster.postJson;
     * reportOrCache passes ReportUrls.logDispatcherUrl. Nothing is sent when the server-side
     * version name contains "Debug", when eventName is empty or when the bean is null. The post
     * always runs on the main looper: directly if the caller is already on it, otherwise posted
     * through MainHandler.
     */
    public void reportEvent(final String eventName, final BaseCommonReport reportBean) {
        String verName = ServerSideConfigs.getAppVerName();
        if (!StringUtils2.isEmpty(verName) && verName.contains("Debug")) {
            return;
        }

        if (StringUtils2.isEmpty(eventName) || reportBean == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            sendEvent(eventName, reportBean);
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    sendEvent(eventName, reportBean);
                }
            });
        }
    }

    private void sendEvent(final String eventName, final BaseCommonReport reportBean) {
        JsonPoster.postJson(eventName, reportBean);
    }

    /**
     * @param pageName           当前的界面名
     * @param errorObject        网络请求出错的对象
     * @param serverErrorObject  服务器返回码出错的对象
     * @param customReportStrCbk 用户注册的上报点的字符串回调对象
     */
    public void reportNetworkError(final String pageName, final ErrorObject errorObject, final ServerErrorObject serverErrorObject, final ReportCallback customReportStrCbk) {
        // With no server error object the transport path runs: the report code is mapped from the
        // error type, code "2010206" is dropped, and the report is sent only after checkNetwork
        // supplies a server IP. With a server error object the report is sent at once with no IP
        // lookup; here, unlike the VOD and live versions, "2010206" is not filtered.
        if (serverErrorObject == null) {
            if (errorObject == null) {
                return;
            }
            if ("2010206".equals(ReportCodes.getReportCode(errorObject.getErrorType()))) {
                Logger.warn(TAG, "checkNetwork inner network error type");
                return;
            }

            final ErrorReport.ErrorBuilder builder = buildErrorBean(pageName, errorObject, serverErrorObject);
            // For a POST that has params, the URL in the message becomes requestUrl + "?" +
            // buildParameter(); for example, a URL ending in /a with params x=1 gives /a?x=1.
            // Other methods use the bare URL.
            builder.withErrorMessage(buildErrorParams(errorObject,
                    "post".equalsIgnoreCase(errorObject.getRequestMethod()) && errorObject.getRequestParam() != null
                            ? errorObject.getRequestUrl() + "?" + errorObject.getRequestParam().buildParameter()
                            : errorObject.getRequestUrl()).toString());

            NetErrorChecker.getInstance().checkNetwork(errorObject, new NetErrorChecker.ResultCallback() {
                @Override
                public void onResult(String serverIp) {
                    builder.withServerIp(serverIp);

                    reportOrCache(builder.build());
                    if (customReportStrCbk != null) {
                        // The callback's reason field carries the resolved server IP, not an error
                        // text.
                        customReportStrCbk.onReport(buildMessage(serverIp, errorObject.getRequestUrl()));
                    }
                }
            });
        } else {
            final ErrorReport.ErrorBuilder builder = buildErrorBean(pageName, errorObject, serverErrorObject);
            builder.withErrorMessage(buildServerErrorParams(serverErrorObject,
                    "post".equalsIgnoreCase(serverErrorObject.getRequestMethod()) && serverErrorObject.getRequestParam() != null
                            ? serverErrorObject.getRequestUrl() + "?" + serverErrorObject.getRequestParam().buildParameter()
                            : serverErrorObject.getRequestUrl()).toString());
            reportOrCache(builder.build());
            if (customReportStrCbk != null) {
                // On the server path the callback's reason is the server's error message.
                customReportStrCbk.onReport(buildMessage(serverErrorObject.getErrorMessage(), serverErrorObject.getRequestUrl()));
            }
        }
    }

    public void reportNetworkError(final String pageName, final ErrorObject errorObject, final ServerErrorObject serverErrorObject) {
        reportNetworkError(pageName, errorObject, serverErrorObject, null);
    }

    public void reportVodError(final String pageName, final ErrorObject errorObject, final ServerErrorObject serverErrorObject, VodErrorObject vodErrorObject) {
        reportVodError(pageName, errorObject, serverErrorObject, vodErrorObject, null);
    }

    /**
     * 点播错误信息上报
     */
    public void reportVodError(final String pageName, final ErrorObject errorObject, final ServerErrorObject serverErrorObject, final VodErrorObject vodErrorObject, final ReportCallback customReportStrCbk) {
        if (serverErrorObject == null) {
            if (errorObject == null) {
                return;
            }
            if ("2010206".equals(ReportCodes.getReportCode(errorObject.getErrorType()))) {
                Logger.warn(TAG, "checkNetwork inner network error type");
                return;
            }
            final ErrorReport.ErrorBuilder builder = buildErrorBean(pageName, errorObject, serverErrorObject);
            fillVodInfo(builder, vodErrorObject);
            builder.withErrorMessage(buildVodErrorParams(errorObject,
                    "post".equalsIgnoreCase(errorObject.getRequestMethod()) && errorObject.getRequestParam() != null
                            ? errorObject.getRequestUrl() + "?" + errorObject.getRequestParam().buildParameter()
                            : errorObject.getRequestUrl(), vodErrorObject).toString());
            NetErrorChecker.getInstance().checkNetwork(errorObject, new NetErrorChecker.ResultCallback() {
                @Override
                public void onResult(String serverIp) {
                    builder.withServerIp(serverIp);
                    reportOrCache(builder.build());
                    if (customReportStrCbk != null) {
                        customReportStrCbk.onReport(buildMessage(serverIp, errorObject.getRequestUrl()));
                    }
                }
            });
        } else {
            if ("2010206".equals(serverErrorObject.getErrorCode())) {
                Logger.warn(TAG, "checkNetwork inner network error type");
                return;
            }
            final ErrorReport.ErrorBuilder builder = buildErrorBean(pageName, errorObject, serverErrorObject);
            fillVodInfo(builder, vodErrorObject);
            builder.withErrorMessage(buildVodServerErrorParams(serverErrorObject,
                    "post".equalsIgnoreCase(serverErrorObject.getRequestMethod()) && serverErrorObject.getRequestParam() != null
                            ? serverErrorObject.getRequestUrl() + "?" + serverErrorObject.getRequestParam().buildParameter()
                            : serverErrorObject.getRequestUrl(), vodErrorObject).toString());
            // Only these two server codes trigger the IP lookup; every other server code is
            // reported right away with the server message in the callback.
            if ("2010302".equals(serverErrorObject.getErrorCode()) || "2010304".equals(serverErrorObject.getErrorCode())) {
                NetErrorChecker.getInstance().checkNetwork(serverErrorObject, new NetErrorChecker.ResultCallback() {
                    @Override
                    public void onResult(String serverIp) {
                        builder.withServerIp(serverIp);
                        reportOrCache(builder.build());
                        if (customReportStrCbk != null) {
                            customReportStrCbk.onReport(buildMessage(serverIp, serverErrorObject.getRequestUrl()));
                        }
                    }
                });
            } else {
                reportOrCache(builder.build());
                if (customReportStrCbk != null) {
                    customReportStrCbk.onReport(buildMessage(serverErrorObject.getErrorMessage(), serverErrorObject.getRequestUrl()));
                }
            }
        }
    }

    /**
     * Does nothing when the builder or the VOD object is null, leaving those report fields unset.
     */
    private void fillVodInfo(ErrorReport.ErrorBuilder builder, VodErrorObject vodErrorObject) {
        if (builder != null && vodErrorObject != null) {
            builder.withPt(vodErrorObject.getPt());
            builder.withCt(vodErrorObject.getCt());
            builder.withVid(vodErrorObject.getVid());
            builder.withOvid(vodErrorObject.getOvid());
            builder.withSovid(vodErrorObject.getSovid());
            builder.withPlid(vodErrorObject.getPlid());
            builder.withOplid(vodErrorObject.getOplid());
            builder.withSoplid(vodErrorObject.getSoplid());
            builder.withLn(vodErrorObject.getLn());
        }
    }

    /**
     * 直播的错误信息上报
     *
     * @param pageName
     * @param errorObject
     * @param serverErrorObject
     * @param liveErrorObject
     */
    public void reportLiveError(final String pageName, final ErrorObject errorObject, final ServerErrorObject serverErrorObject, LiveErrorObject liveErrorObject) {
        reportLiveError(pageName, errorObject, serverErrorObject, liveErrorObject, null);
    }

    /**
     * 直播的错误信息上报
     *
     * @param pageName
     * @param errorObject
     * @param serverErrorObject
     * @param liveErrorObject
     * @param customReportStrCbk
     */
    public void reportLiveError(final String pageName, final ErrorObject errorObject, final ServerErrorObject serverErrorObject, LiveErrorObject liveErrorObject, final ReportCallback customReportStrCbk) {
        if (serverErrorObject == null) {
            if (errorObject == null) {
                return;
            }
            if ("2010206".equals(ReportCodes.getReportCode(errorObject.getErrorType()))) {
                Logger.warn(TAG, "checkNetwork inner network error type");
                return;
            }
            final ErrorReport.ErrorBuilder builder = buildErrorBean(pageName, errorObject, serverErrorObject);
            fillLiveInfo(builder, liveErrorObject);
            builder.withErrorMessage(buildErrorParams(errorObject,
                    "post".equalsIgnoreCase(errorObject.getRequestMethod()) && errorObject.getRequestParam() != null
                            ? errorObject.getRequestUrl() + "?" + errorObject.getRequestParam().buildParameter()
                            : errorObject.getRequestUrl()).toString());
            NetErrorChecker.getInstance().checkNetwork(errorObject, new NetErrorChecker.ResultCallback() {
                @Override
                public void onResult(String serverIp) {
                    builder.withServerIp(serverIp);
                    reportOrCache(builder.build());
                    if (customReportStrCbk != null) {
                        customReportStrCbk.onReport(buildMessage(serverIp, errorObject.getRequestUrl()));
                    }
                }
            });
        } else {
            if ("2010206".equals(serverErrorObject.getErrorCode())) {
                Logger.warn(TAG, "checkNetwork inner network error type");
                return;
            }
            final ErrorReport.ErrorBuilder builder = buildErrorBean(pageName, errorObject, serverErrorObject);
            fillLiveInfo(builder, liveErrorObject);
            builder.withErrorMessage(buildServerErrorParams(serverErrorObject,
                    "post".equalsIgnoreCase(serverErrorObject.getRequestMethod()) && serverErrorObject.getRequestParam() != null
                            ? serverErrorObject.getRequestUrl() + "?" + serverErrorObject.getRequestParam().buildParameter()
                            : serverErrorObject.getRequestUrl()).toString());
            if ("2010302".equals(serverErrorObject.getErrorCode()) || "2010304".equals(serverErrorObject.getErrorCode())) {
                NetErrorChecker.getInstance().checkNetwork(serverErrorObject, new NetErrorChecker.ResultCallback() {
                    @Override
                    public void onResult(String serverIp) {
                        builder.withServerIp(serverIp);
                        reportOrCache(builder.build());
                        if (customReportStrCbk != null) {
                            customReportStrCbk.onReport(buildMessage(serverIp, serverErrorObject.getRequestUrl()));
                        }
                    }
                });
            } else {
                reportOrCache(builder.build());
                if (customReportStrCbk != null) {
                    customReportStrCbk.onReport(buildMessage(serverErrorObject.getErrorMessage(), serverErrorObject.getRequestUrl()));
                }
            }
        }

    }

    /**
     * The live object's getLcid value goes into the same withCt field that the VOD path fills from
     * getCt.
     */
    private void fillLiveInfo(ErrorReport.ErrorBuilder builder, LiveErrorObject liveErrorObject) {
        if (builder != null && liveErrorObject != null) {
            builder.withPt(liveErrorObject.getPt());
            builder.withCt(liveErrorObject.getLcid());
            builder.withSourceId(liveErrorObject.getSourceid());
            builder.withStreamId(liveErrorObject.getStreamid());
            builder.withLn(liveErrorObject.getLn());
            builder.withLiveId(liveErrorObject.getLiveid());
        }
    }

    /**
     * 将错误信息构建成非json格式的字符串
     * @param msg
     * @param requestUrl
     * @return
     */
    private String buildMessage(final String msg, final String requestUrl) {
        // Produces "<reason key>=msg,<requestUri key>=url" with the ReportKeys strings; a null msg
        // or url is appended as "null".
        return new StringBuffer().append(ReportKeys.reason).append("=").append(msg)
                .append(",")
                .append(ReportKeys.requestUri).append("=").append(requestUrl).toString();
    }

    /**
     * Only the code and message are set; no page, address or IP lookup is involved.
     */
    public void reportHotfixError(HotfixErrorObject hotfixErrorObject) {
        if (hotfixErrorObject == null) {
            return;
        }

        ErrorReport.ErrorBuilder builder = new ErrorReport.ErrorBuilder();
        builder.withErrorCode(hotfixErrorObject.getErrorCode());
        builder.withErrorMessage(hotfixErrorObject.getErrorMsg());
        reportOrCache(builder.build());
    }

    /**
     * 以 hashmap 方式上报错误信息
     *
     * @param params HashMap<String, String>(name, value)
     */
    public void reportErrorMap(HashMap<String, String> params) {
        if (params == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            return;
        }

        final ErrorReport.ErrorBuilder builder = new ErrorReport.ErrorBuilder();
        // A missing map key leaves the matching field null.
        builder.withErrorCode(params.get("errorCode"));
        builder.withErrorMessage(params.get("errorMessage"));

        builder.withServerCode(params.get("serverCode"));
        builder.withApiName(params.get("apiName"));

        builder.withRequestDomain(params.get("requestDomain"));
        builder.withServerAddress(params.get("serverAddress"));
        builder.withHttpCode(params.get("httpCode"));

        // For "2010203" a minimal ErrorObject is built with serverAddress as its URL, so
        // checkNetwork has a target from which to resolve the IP.
        if ("2010203".equals(params.get("errorCode"))) {
            ErrorObject errorObject = new ErrorObject();
            errorObject.setRequestUrl(params.get("serverAddress"));
            NetErrorChecker.getInstance().checkNetwork(errorObject, new NetErrorChecker.ResultCallback() {
                @Override
                public void onResult(String address) {
                    builder.withServerIp(address);
                    reportOrCache(builder.build());
                }
            });
        } else {
            reportOrCache(builder.build());
        }
    }

    /**
     * Fills the fields shared by network, VOD and live reports. Transport errors take their code
     * from ReportCodes and the HTTP code from the status code; server errors take codes from the
     * object and always record HTTP code "200".
     */
    private ErrorReport.ErrorBuilder buildErrorBean(final String pageName, final ErrorObject errorObject, final ServerErrorObject serverErrorObject) {
        final ErrorReport.ErrorBuilder builder = new ErrorReport.ErrorBuilder();
        if (serverErrorObject == null) {
            if (errorObject == null) {
                // With both objects null the builder is returned before withPageName, so even the
                // page name stays unset.
                return builder;
            }

            builder.withErrorCode(ReportCodes.getReportCode(errorObject.getErrorType()));
            builder.withHttpCode(String.valueOf(errorObject.getStatusCode()));

            // Address, domain and API name are set only when the URL is non-empty. The domain and
            // path are parsed from the bare URL, while the address may carry the POST params.
            if (!StringUtils2.isEmpty(errorObject.getRequestUrl())) {
                if ("post".equalsIgnoreCase(errorObject.getRequestMethod()) && errorObject.getRequestParam() != null) {
                    builder.withServerAddress(errorObject.getRequestUrl() + "?" + errorObject.getRequestParam().buildParameter());
                } else {
                    builder.withServerAddress(errorObject.getRequestUrl());
                }

                builder.withRequestDomain(UriUtils.getHostFromUrl(errorObject.getRequestUrl()));

                builder.withApiName(UriUtils.getPathFromUrl(errorObject.getRequestUrl()));
            }
        } else {
            builder.withServerCode(serverErrorObject.getServerCode());
            builder.withErrorCode(serverErrorObject.getErrorCode());
            builder.withNetworkErrorType(serverErrorObject.getErrExtra());
            builder.withHttpCode("200");
            if ("post".equalsIgnoreCase(serverErrorObject.getRequestMethod()) && serverErrorObject.getRequestParam() != null) {
                builder.withServerAddress(serverErrorObject.getRequestUrl() + "?" + serverErrorObject.getRequestParam().buildParameter());
            } else {
                builder.withServerAddress(serverErrorObject.getRequestUrl());
            }
            // The domain comes from the server object as given, not parsed from the URL as in the
            // transport branch.
            builder.withRequestDomain(serverErrorObject.getRequestDomain());
            if (!StringUtils2.isEmpty(serverErrorObject.getRequestUrl())) {
                builder.withApiName(UriUtils.getPathFromUrl(serverErrorObject.getRequestUrl()));
            }
        }

        builder.withPageName(pageName);
        return builder;
    }

    /**
     * Eight pairs in a fixed order: trace id, method, URI, reason, fpn, fpa, fpid and response,
     * joined by commas. Null values appear as "null". Reason comes from getErrorReason and
     * response from getTraceData.
     */
    private StringBuilder buildErrorParams(ErrorObject errorObject, String requestUrl) {
        StringBuilder builder = new StringBuilder();
        appendParam(builder, ReportKeys.traceId, errorObject.getTraceId());
        builder.append(",");
        appendParam(builder, ReportKeys.requestMethod, errorObject.getRequestMethod());
        builder.append(",");
        appendParam(builder, ReportKeys.requestUri, requestUrl);
        builder.append(",");
        appendParam(builder, ReportKeys.reason, errorObject.getErrorReason());
        builder.append(",");
        appendParam(builder, ReportKeys.fpnKey, errorObject.getFpn());
        builder.append(",");
        appendParam(builder, ReportKeys.fpaKey, errorObject.getFpa());
        builder.append(",");
        appendParam(builder, ReportKeys.fpidKey, errorObject.getFpid());
        builder.append(",");
        appendParam(builder, ReportKeys.response, errorObject.getTraceData());
        return builder;
    }

    /**
     * Same layout as buildErrorParams, but the reason comes from getErrorMessage and the response
     * from getResponse.
     */
    private StringBuilder buildServerErrorParams(ServerErrorObject errorObject, String requestUrl) {
        StringBuilder builder = new StringBuilder();
        appendParam(builder, ReportKeys.traceId, errorObject.getTraceId());
        builder.append(",");
        appendParam(builder, ReportKeys.requestMethod, errorObject.getRequestMethod());
        builder.append(",");
        appendParam(builder, ReportKeys.requestUri, requestUrl);
        builder.append(",");
        appendParam(builder, ReportKeys.reason, errorObject.getErrorMessage());
        builder.append(",");
        appendParam(builder, ReportKeys.fpnKey, errorObject.getFpn());
        builder.append(",");
        appendParam(builder, ReportKeys.fpaKey, errorObject.getFpa());
        builder.append(",");
        appendParam(builder, ReportKeys.fpidKey, errorObject.getFpid());
        builder.append(",");
        appendParam(builder, ReportKeys.response, errorObject.getResponse());
        return builder;
    }

    /**
     * Appends content type and play position after the eight base pairs only when the VOD object
     * is non-null.
     */
    private StringBuilder buildVodErrorParams(ErrorObject errorObject, String requestUrl, VodErrorObject vodErrorObject) {
        StringBuilder builder = buildErrorParams(errorObject, requestUrl);
        if (vodErrorObject != null) {
            builder.append(",");
            appendParam(builder, ReportKeys.contentType, vodErrorObject.getCt());
            builder.append(",");
            appendParam(builder, ReportKeys.playPos, vodErrorObject.getPlayPos());
        }
        return builder;
    }

    private StringBuilder buildVodServerErrorParams(ServerErrorObject serverErrorObject, String requestUrl, VodErrorObject vodErrorObject) {
        StringBuilder builder = buildServerErrorParams(serverErrorObject, requestUrl);
        if (vodErrorObject != null) {
            builder.append(",");
            appendParam(builder, ReportKeys.contentType, vodErrorObject.getCt());
            builder.append(",");
            appendParam(builder, ReportKeys.playPos, vodErrorObject.getPlayPos());
        }
        return builder;
    }

    /**
     * 支付信息上报
     *
     * @param payDetailInfo 订单信息结构体
     */
    public void reportPayResult(PayDetailInfo payDetailInfo) {
        if (payDetailInfo == null) {
            return;
        }
        final ErrorReport.ErrorBuilder builder = new ErrorReport.ErrorBuilder();
        builder.withErrorCode(payDetailInfo.getProductCode());
        // Mutates the caller's PayDetailInfo: a non-empty name or price gets the flavor prefix, so
        // price "9.9" becomes "<flavor>_9.9". Passing the same object twice prefixes it twice.
        if (!StringUtils2.isEmpty(payDetailInfo.getProductName())) {
            payDetailInfo.setProductName(AppUtils.getFlavor() + "_" + payDetailInfo.getProductName());
        }
        if (!StringUtils2.isEmpty(payDetailInfo.getProductPrice())) {
            payDetailInfo.setProductPrice(AppUtils.getFlavor() + "_" + payDetailInfo.getProductPrice());
        }
        builder.withErrorMessage(buildPayParams(payDetailInfo).toString());
        reportOrCache(builder.build());
    }

    /**
     * 填充上报的支付信息参数
     *
     * @param payDetailInfo
     */
    private StringBuilder buildPayParams(PayDetailInfo payDetailInfo) {
        StringBuilder builder = new StringBuilder();
        if (payDetailInfo != null) {
            appendParam(builder, ReportKeys.reason, payDetailInfo.getProductType());
            builder.append(",");
            appendParam(builder, ReportKeys.userErrorCode, payDetailInfo.getProductName());
            builder.append(",");
            appendParam(builder, ReportKeys.payErrorCode, payDetailInfo.getProductPrice());
        }
        return builder;
    }

    /**
     * Returns null and appends nothing when the builder is null or the key is empty. Callers
     * ignore the return value and still append their comma separators, so an empty key leaves an
     * empty slot between commas.
     */
    private StringBuilder appendParam(StringBuilder builder, String key, String value) {
        if (builder == null || StringUtils2.isEmpty(key)) {
            return null;
        }
        builder.append(key);
        builder.append("=");
        builder.append(value);
        return builder;
    }

}

/*
 * Builds player analytics reports from the shared ReportParams2 and per-call values, then sends
 * them over HTTP. Most log reports start from fillCommonParams, which copies identity, session,
 * quality and duration fields into the builder, and then add their own fields. Times arrive in
 * milliseconds and go out as whole seconds. Every send passes through sendReport, which routes
 * BaseCommonReport payloads to HttpReporter and other request params to a LogReportRequest, by
 * POST or GET. Error reports go instead to ErrorReporter, with device fields and a VodErrorObject.
 */
package com.cyvenor.tv.ott.instantvideo.player.report;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.ReportUtil2;
import com.cyvenor.tv.lib.reporter.bean.VodErrorObject;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;
import com.cyvenor.tv.lib.reporter.request.LogReportRequest;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNF1ReportParameter;
import com.cyvenor.tv.lib.reporter.player.cdn.CDNF2ReportParameter;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.lib.reporter.player.play.BasePlayerReport;
import com.cyvenor.tv.lib.reporter.player.play.CheckpointReport;
import com.cyvenor.tv.lib.reporter.player.play.HeartBeatReport;
import com.cyvenor.tv.lib.reporter.player.play.PlayReport;
import com.cyvenor.tv.lib.reporter.player.play.ProgressReport;
import com.cyvenor.tv.lib.reporter.player.play.StopReport;
import com.cyvenor.tv.ott.instantvideo.contract.PlayerContract;

public class InstantPlayerReportModel implements PlayerContract.PlayerReportModel {
    private final ReportParams2 params;
    /**
     * Divisor that turns millisecond inputs into whole seconds; integer division truncates, so
     * 1999 becomes 1.
     */
    private final int unitMillis = 1000;
    /**
     * Flag strings that fillCommonParams uses for istry.
     */
    private String falseFlag = "0";
    private String trueFlag = "1";

    public InstantPlayerReportModel(ReportParams2 params) {
        this.params = params;
    }

    @Override
    public void reportPosition(long sbs) {
        Logger.d("InstantPlayerReportModel", "reportVV");
        PlayReport.Builder2 bu = new PlayReport.Builder2();
        // Common fields are filled with ct 0, so this report always carries ct "0"; it is then
        // posted to the log dispatcher.
        fillCommonParams(bu, 0);
        bu.setVtxt(params.getPageFrom());
        bu.setPurl(params.getUrl());
        bu.setFpid(params.getFpid());
        bu.setFpn(params.getFpn());
        bu.setAcp(params.isVip() ? "1" : "0");
        bu.setSbs(sbs);
        // canl is set only when playMode is exactly "1".
        if (params.isSinglePlay()) {
            bu.setCanl("4");
        }
        bu.setEntryStatus("0");
        bu.setPageid(params.getRequestId());
        sendReport(ReportUrls.logDispatcherUrl, bu.build(), true);
    }

    @Override
    public void reportPlayStart() {
        Logger.d("InstantPlayerReportModel", "reportCP");
        // Carries only type "0" and the session id, without the common fields, and goes out as a
        // GET.
        CheckpointReport.Builder2 bu = new CheckpointReport.Builder2();
        bu.setType("0");
        bu.setSuuid(params.getSessionId());
        sendReport(ReportUrls.dispatcherUrl, bu.build(), false);
    }

    @Override
    public void reportSeek(long td, int bftype, int idx, long ct) {
        if (bftype == 0) {
            return;
        }
        Logger.d("InstantPlayerReportModel", "reportBuffer");
        com.cyvenor.tv.lib.reporter.player.play.BufferReport.Builder2 bu =
                new com.cyvenor.tv.lib.reporter.player.play.BufferReport.Builder2();
        // fillCommonParams already writes ct in seconds through setCt, and withCt below converts
        // it the same way. For example, td 2500 and ct 61000 are sent as "2" and "61".
        fillCommonParams(bu, ct);
        bu.withTd(String.valueOf(td / unitMillis));
        bu.withBftype(String.valueOf(bftype));
        bu.withIdx(String.valueOf(idx));
        bu.withCt(String.valueOf(ct / unitMillis));
        report(ReportUrls.logDispatcherUrl, bu.build());
    }

    /**
     * The position arrives as ct in milliseconds, and buft is sent as seq.
     */
    @Override
    public void reportBuffer(int buft, long ct, long[] bufArray) {
        Logger.d("InstantPlayerReportModel", "reportHeartBeat");
        HeartBeatReport.Builder2 bu = new HeartBeatReport.Builder2();
        fillCommonParams(bu, ct);
        bu.setSeq(String.valueOf(buft));
        bu.setCt(String.valueOf(ct / unitMillis));
        // A null array skips the three buffer points, while a non-null one must hold at least
        // three entries because indexes 0 to 2 are read.
        if (bufArray != null) {
            bu.setBufferPoint1(String.valueOf(bufArray[0]));
            bu.setBufferPoint2(String.valueOf(bufArray[1]));
            bu.setBufferPoint3(String.valueOf(bufArray[2]));
        }
        report(ReportUrls.logDispatcherUrl, bu.build());
    }

    /**
     * Stop report: td is the played duration in milliseconds and is sent as seconds, and idx and
     * ct are handled as in the other log reports.
     */
    @Override
    public void reportPause(long td, int idx, long ct) {
        Logger.d("InstantPlayerReportModel", "reportStop");
        StopReport.Builder2 bu = new StopReport.Builder2();
        fillCommonParams(bu, ct);
        bu.setDuration(String.valueOf(td / unitMillis));
        bu.setIdx(String.valueOf(idx));
        bu.setCt(String.valueOf(ct / unitMillis));
        report(ReportUrls.logDispatcherUrl, bu.build());
    }

    /**
     * Same as reportServerError with ct 0, so the play position sent is "0/" followed by the
     * duration in seconds.
     */
    @Override
    public void reportError(ErrorObject errorObject, ServerErrorObject serverErrorObject, String plid) {
        reportServerError(errorObject, serverErrorObject, 0, plid);
    }

    @Override
    public void reportServerError(ErrorObject errorObject, ServerErrorObject serverErrorObject, long ct, String plid) {
        Logger.d("InstantPlayerReportModel", "reportPlayerError");
        // Each non-null error object is stamped with the OS version, device model and device id,
        // and null ones are passed on as null.
        if (errorObject != null) {
            errorObject.setFpa(params.getFpa());
            errorObject.setFpid(params.getFpid());
            errorObject.setFpn(params.getFpn());
        }
        if (serverErrorObject != null) {
            serverErrorObject.setFpa(params.getFpa());
            serverErrorObject.setFpid(params.getFpid());
            serverErrorObject.setFpn(params.getFpn());
        }
        // ct is converted to seconds here, before buildErrorObject builds the position string.
        ErrorReporter.getInstance().reportVodError(params.getTheme(), errorObject, serverErrorObject,
                buildErrorObject(params, ct / unitMillis, plid));
    }

    @Override
    public void reportPlayStep(boolean isSucc, boolean finalInvoke, String error, long td, String url, PlayStep step) {
        // Step report without proxy details, sent with proxyType -1 and ip null.
        reportPlayStepDetail(isSucc, finalInvoke, error, td, url, step, -1, null);
    }

    /**
     * Sent as a GET to infoUrl. f is "0" on success and "-1" on failure, and step must not be null
     * because its value is read. Unlike the log reports, td is sent unconverted as rt.
     */
    @Override
    public void reportPlayStepDetail(boolean isSucc,
                                     boolean finalInvoke,
                                     String error,
                                     long td,
                                     String url,
                                     PlayStep step,
                                     int proxyType,
                                     String ip) {
        Logger.d("InstantPlayerReportModel", "reportCDNF1");
        CDNF1ReportParameter.Builder bu = new CDNF1ReportParameter.Builder();
        bu.setChangeCodeRate("0");
        bu.setF(isSucc ? "0" : "-1");
        bu.setErrorCode(error);
        bu.setFinalInvoke(finalInvoke ? "1" : "0");
        bu.setUrl(url).setHost(ReportUtil2.getHost(url));
        bu.setPlayType("0");
        bu.setPlayStep(String.valueOf(step.getValue()));
        bu.setProxyType(String.valueOf(proxyType));
        bu.setIp(ip);
        bu.setQuality(String.valueOf(params.getQuality()));
        bu.setRt(String.valueOf(td));
        bu.setSuuid(params.getSessionId());
        sendReport(ReportUrls.infoUrl, bu.build(), false);
    }

    /**
     * Sent as a GET to playInfoUrl. The arguments map type to r, fails to f, quality to o and idx
     * to proxyType, while the quality field comes from params. HeartBeatHandler passes the play
     * position as quality and the play mode as idx.
     */
    @Override
    public void reportEvent(ReportType type,
                            int quality,
                            int fails,
                            int idx,
                            String error) {
        Logger.d("InstantPlayerReportModel", "reportCDNF2");
        String url = params.getUrl();
        CDNF2ReportParameter.Builder bu = new CDNF2ReportParameter.Builder();
        bu.setUrl(url);
        bu.setQuality(String.valueOf(params.getQuality()));
        bu.setHost(ReportUtil2.getHost(url));
        bu.setProxyType(String.valueOf(idx));
        bu.setSuuid(params.getSessionId());
        bu.setErrorCode(error);
        bu.setPlayType("0");
        bu.setDrm(params.getDrm(), params.getPlayMode());
        bu.setR(String.valueOf(type.getValue()));
        bu.setF(String.valueOf(fails));
        bu.setO(String.valueOf(quality));
        sendReport(ReportUrls.playInfoUrl, bu.build(), false);
    }

    /**
     * All four times arrive in milliseconds and go out as seconds; a duration of 600000 becomes
     * "600".
     */
    @Override
    public void reportProgress(long td, int idx, long ct, long duration) {
        ProgressReport.Builder2 bu = new ProgressReport.Builder2();
        fillCommonParams(bu, ct);
        bu.withTd(String.valueOf(td / unitMillis));
        bu.withIdx(String.valueOf(idx));
        bu.withCt(String.valueOf(ct / unitMillis));
        bu.withDuration(String.valueOf(duration / unitMillis));
        report(ReportUrls.logDispatcherUrl, bu.build());
    }

    // 公共参数
    private void fillCommonParams(BasePlayerReport.Builder2 bu, long ct) {
        // A null builder or null params leaves the builder unchanged.
        if (bu == null || params == null) {
            return;
        }
        bu.setIstry(params.isLive() ? "1" : "0");
        // pay is "0" for a first play and "1" otherwise.
        bu.setPay(params.isFirst() ? "0" : "1");
        // oplid and plid prefer ownerPlayId, fall back to playId, and stay unset when both are
        // empty; bdid always takes playId.
        if (!StringUtils2.isEmpty(params.getOwnerPlayId())) {
            bu.setOplid(params.getOwnerPlayId());
            bu.setPlid(params.getOwnerPlayId());
        } else if (!StringUtils2.isEmpty(params.getPlayId())) {
            bu.setOplid(params.getPlayId());
            bu.setPlid(params.getPlayId());
        }
        bu.setBdid(params.getPlayId());
        bu.setAp(params.isVip() ? "1" : "0");
        bu.setCpn("4");
        bu.setOvid(params.getVideoId());
        bu.setSovid(params.getVideoId());
        bu.setVid(params.getVideoId());
        bu.setCid(params.getChannelId());
        bu.setDef(String.valueOf(params.getQuality()));
        bu.setSuuid(params.getSessionId());
        bu.setPagename(params.getTheme());
        // Total duration is stored in milliseconds and sent as seconds, so 90500 becomes "90".
        bu.setVts(String.valueOf(params.getDuration() / unitMillis));
        bu.setCt(String.valueOf(ct / unitMillis));
        bu.setCf(StringUtils2.normalize(params.getDefaultCode()));
        bu.setPt("0");
        bu.setSct(params.getTrackInfo());
        bu.setPlaytype("1");
        // bsid is set only when a referrer is present.
        if (!StringUtils2.isEmpty(params.getReferrer())) {
            bu.setBsid(params.getReferrer());
        }
        bu.setIstry(params.isLive() ? trueFlag : falseFlag);
        bu.setPagename(params.getTheme());
    }

    /**
     * 以POST方式上报
     *
     * @param url
     * @param params
     */
    public void report(String url, RequestParams params) {
        // Always POST; the seek, heartbeat, stop and progress reports send through this method.
        sendReport(url, params, true);
    }

    /**
     * 上报
     *
     * @param url
     * @param params
     * @param isPost
     */
    public void sendReport(String url, RequestParams params, boolean isPost) {
        // An empty url or null params sends nothing.
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        if (params == null) {
            return;
        }
        // combineParams runs for this log line on every send.
        Logger.d("InstantPlayerReportModel", "do report:" + url + " ,parameter:" + params.combineParams());
        // BaseCommonReport payloads go through the HttpReporter singleton, by send for POST and by
        // get otherwise. Any other RequestParams is sent as a LogReportRequest with the matching
        // method.
        if (params instanceof BaseCommonReport) {
            if (isPost) {
                HttpReporter.getInstance().send(url, (BaseCommonReport) params, true);
            } else {
                HttpReporter.getInstance().get(url, (BaseCommonReport) params);
            }
        } else {
            LogReportRequest mLogReportRequest = new LogReportRequest(url, params);
            mLogReportRequest.execute(isPost ? NetWorkTask.RequestMethod.POST : NetWorkTask.RequestMethod.GET, false);
        }
    }

    /**
     * 获得打点接口错误请求上报参数.
     *
     * @param params
     * @return ErrorObject
     */
    private VodErrorObject buildErrorObject(ReportParams2 params, long ct, String plid) {
        // Returns null only when params is null.
        if (params == null) {
            return null;
        }
        // ct is already in seconds and duration is divided to match. For example, ct 12 and duration
        // 60000 give "12/60".
        String pla = ct + "/" + (params.getDuration() / unitMillis);
        VodErrorObject.Builder bulder = new VodErrorObject.Builder();
        // plid fills both ovid and vid, ownerPlayId fills both oplid and soplid, and plid itself
        // is taken from playId.
        bulder.buildCt(String.valueOf(ct)).buildLn(params.getLineId()).buildOplid(params.getOwnerPlayId())
                .buildOvid(plid).buildPlayPos(pla).buildPlid(params.getPlayId()).buildPt("0")
                .buildSoplid(params.getOwnerPlayId()).buildVid(plid);
        return bulder.build();
    }

}

/*
 * Error report for playback and request failures. ErrorBuilder gathers twenty-three optional
 * values, build copies them into a new report, and combineParams sends them after the common
 * fields. It adds act fixed to "error", a fixed bid, and the session id as guid. Every value
 * passes through filterEmptyField, so values that StringUtils2.isEmpty treats as empty are sent as
 * empty strings. The ext1 to ext6 keys carry request-level details. getErrorCode and
 * getErrorMessage let callers read back the raw code and message the report was built with.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.network.RequestParams;

/**
 * 播放时发生的使用类上错误被服务端所记录下来的信息
 */
public class ErrorReport extends BaseCommonReport {

    private static final long serialVersionUID = 2837015162213148180L;

    /**
     * guid carries the session id, the same value the base class sends under sessionid.
     */
    private static final String FIELD_GUID = "guid";

    /**
     * 来源页面
     */
    private static final String FIELD_PAGE_NAME = "pagename";
    private static final String FIELD_ACT = "act";
    private static final String FIELD_BID = "bid";
    /**
     * act报错标识固定值：error
     */
    private static final String VALUE_ACT = "error";
    private static final String VALUE_BID = "3.1.3";

    /**
     * 错误 ID
     */
    public static final String FIELD_ERROR_CODE = "errorCode";
    /**
     * 错误描述
     */
    public static final String FIELD_ERROR_MESS = "errorMess";
    /**
     * 服务端返回错误码
     */
    private static final String FIELD_SERVER_CODE = "serverCode";
    /**
     * 播放时间
     */
    private static final String FIELD_PT = "pt";
    /**
     * 总播放时间
     */
    private static final String FIELD_TPT = "tpt";
    /**
     * 视频 ID
     */
    private static final String FIELD_VID = "vid";
    /**
     * 原视频 ID
     */
    private static final String FIELD_OVID = "ovid";
    /**
     * 源视频 ID
     */
    private static final String FIELD_SOVID = "sovid";
    /**
     * 列表 ID
     */
    private static final String FIELD_PLID = "plid";
    /**
     * 上一个列表 ID(针对连播的情况)
     */
    private static final String FIELD_OPLID = "oplid";
    /**
     * 最上上游的列表 ID(针对连播的情况)
     */
    private static final String FIELD_SOPLID = "soplid";
    /**
     * 画质类型
     */
    private static final String FIELD_LCID = "lcid";
    /**
     * 视频源
     */
    private static final String FIELD_SOURCE_ID = "sourceid";
    private static final String FIELD_STREAM_ID = "streamid";
    /**
     * 线路号
     */
    private static final String FIELD_LN = "ln";
    private static final String FIELD_LIVE_ID = "liveid";
    /**
     * 接口名称
     */
    private static final String FIELD_API_NAME = "ext1";
    /**
     * HTTPcode
     */
    private static final String FIELD_HTTP_CODE = "ext2";
    /**
     * 请求域名
     */
    private static final String FIELD_REQUEST_DOMAIN = "ext3";
    /**
     * 服务器端Server地址
     */
    private static final String FIELD_SERVER_ADDR = "ext4";
    /**
     * 网络错误类型
     */
    private static final String FIELD_NETWORK_ERROR_TYPE = "ext5";
    /**
     * 多错误字段丢到这里面,例如json
     */
    private static final String FIELD_ERROR_EXTRA = "ext6";

    /**
     * These values are copied in by ErrorBuilder.build and assigned nowhere else, so a report's
     * content is fixed once it is built.
     */
    private String pageName;
    private String errorCode;
    private String errorMessage;
    private String serverCode;
    /**
     * pt and tpt are sent under the keys pt and tpt. tpt can only be filled through
     * ErrorBuilder.withCt, because the builder has no other setter for it.
     */
    private String pt;
    private String tpt;
    private String vid;
    private String ovid;
    private String sovid;
    private String plid;
    private String oplid;
    private String soplid;
    private String lcid;
    private String sourceId;
    private String streamId;
    private String ln;
    private String liveId;
    private String apiName;
    private String httpCode;
    private String requestDomain;
    private String serverAddress;
    private String networkErrorType;
    /**
     * Sent as ext6. On the builder it is set by either withErrExtra or withServerIp.
     */
    private String errExtra;

    @Override
    public RequestParams combineParams() {
        // super.combineParams returns this report itself, so requestParams and this are the same
        // object, and the puts below add to the common fields.
        RequestParams requestParams = super.combineParams();

        // guid and sessionid both come from ServerSideConfigs.getSessionId but are read
        // separately. They match as long as the session does not change between the two reads.
        requestParams.put(FIELD_GUID, filterEmptyField(ServerSideConfigs.getSessionId()));
        requestParams.put(FIELD_PAGE_NAME, filterEmptyField(pageName));
        // act and bid are constants, so every error report carries the same pair whatever the
        // builder input.
        requestParams.put(FIELD_ACT, VALUE_ACT);
        requestParams.put(FIELD_BID, VALUE_BID);
        // put is called for every key below whether or not the builder set it. Values reported as
        // empty are turned into "" first.
        requestParams.put(FIELD_ERROR_CODE, filterEmptyField(errorCode));
        requestParams.put(FIELD_ERROR_MESS, filterEmptyField(errorMessage));
        requestParams.put(FIELD_SERVER_CODE, filterEmptyField(serverCode));
        requestParams.put(FIELD_PT, filterEmptyField(pt));
        requestParams.put(FIELD_TPT, filterEmptyField(tpt));
        requestParams.put(FIELD_VID, filterEmptyField(vid));
        requestParams.put(FIELD_OVID, filterEmptyField(ovid));
        requestParams.put(FIELD_SOVID, filterEmptyField(sovid));
        requestParams.put(FIELD_PLID, filterEmptyField(plid));
        requestParams.put(FIELD_OPLID, filterEmptyField(oplid));
        requestParams.put(FIELD_SOPLID, filterEmptyField(soplid));
        requestParams.put(FIELD_LCID, filterEmptyField(lcid));
        requestParams.put(FIELD_SOURCE_ID, filterEmptyField(sourceId));
        requestParams.put(FIELD_STREAM_ID, filterEmptyField(streamId));
        requestParams.put(FIELD_LN, filterEmptyField(ln));
        requestParams.put(FIELD_LIVE_ID, filterEmptyField(liveId));
        // Request details go to the generic keys ext1 to ext6 defined above. What a value means in
        // the sent data depends only on which ext slot its constant names.
        requestParams.put(FIELD_API_NAME, filterEmptyField(apiName));
        requestParams.put(FIELD_HTTP_CODE, filterEmptyField(httpCode));
        requestParams.put(FIELD_REQUEST_DOMAIN, filterEmptyField(requestDomain));
        requestParams.put(FIELD_SERVER_ADDR, filterEmptyField(serverAddress));
        requestParams.put(FIELD_NETWORK_ERROR_TYPE, filterEmptyField(networkErrorType));
        requestParams.put(FIELD_ERROR_EXTRA, filterEmptyField(errExtra));
        return requestParams;
    }

    /**
     * Returns the raw stored code, not the filtered one. If withErrorCode was never called this is
     * null, even though the sent value is "".
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the stored message, which is sent as errorMess after filtering.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Mutable builder. Each with method stores one value and returns the builder for chaining.
     * Nothing is validated, and calling a method again replaces the earlier value.
     */
    public static class ErrorBuilder {

        private String pageName;
        private String errorCode;
        private String errorMessage;
        private String serverCode;
        private String pt;
        private String tpt;
        private String vid;
        private String ovid;
        private String sovid;
        private String plid;
        private String oplid;
        private String soplid;
        private String lcid;
        private String sourceId;
        private String streamId;
        private String ln;
        private String liveId;
        private String apiName;
        private String httpCode;
        private String requestDomain;
        private String serverAddress;
        private String networkErrorType;
        private String errExtra;

        public ErrorBuilder() {
        }

        /**
         * pageName is sent under the key pagename.
         */
        public ErrorBuilder withPageName(String pagename) {
            this.pageName = pagename;
            return this;
        }

        public ErrorBuilder withErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public ErrorBuilder withErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public ErrorBuilder withServerCode(String serverCode) {
            this.serverCode = serverCode;
            return this;
        }

        public ErrorBuilder withPt(String pt) {
            this.pt = pt;
            return this;
        }

        public ErrorBuilder withVid(String vid) {
            this.vid = vid;
            return this;
        }

        public ErrorBuilder withOvid(String ovid) {
            this.ovid = ovid;
            return this;
        }

        public ErrorBuilder withSovid(String sovid) {
            this.sovid = sovid;
            return this;
        }

        public ErrorBuilder withPlid(String plid) {
            this.plid = plid;
            return this;
        }

        public ErrorBuilder withOplid(String oplid) {
            this.oplid = oplid;
            return this;
        }

        public ErrorBuilder withSoplid(String soplid) {
            this.soplid = soplid;
            return this;
        }

        public ErrorBuilder withLcid(String lcid) {
            this.lcid = lcid;
            return this;
        }

        public ErrorBuilder withSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public ErrorBuilder withStreamId(String streamId) {
            this.streamId = streamId;
            return this;
        }

        public ErrorBuilder withLn(String ln) {
            this.ln = ln;
            return this;
        }

        public ErrorBuilder withLiveId(String liveId) {
            this.liveId = liveId;
            return this;
        }

        public ErrorBuilder withApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public ErrorBuilder withHttpCode(String httpCode) {
            this.httpCode = httpCode;
            return this;
        }

        public ErrorBuilder withRequestDomain(final String requestDomain) {
            this.requestDomain = requestDomain;
            return this;
        }

        public ErrorBuilder withServerAddress(final String serverAddress) {
            this.serverAddress = serverAddress;
            return this;
        }

        public ErrorBuilder withNetworkErrorType(final String networkErrorType) {
            this.networkErrorType = networkErrorType;
            return this;
        }

        /**
         * Shares errExtra with withServerIp, so whichever of the two is called last decides what
         * ext6 holds.
         */
        public ErrorBuilder withErrExtra(final String errExtra) {
            this.errExtra = errExtra;
            return this;
        }

        /**
         * The address the request's host resolved to, sent as the error's extra (ext6).
         */
        public ErrorBuilder withServerIp(final String serverIp) {
            // Example: withErrExtra("a").withServerIp("b") sends ext6=b, and calling them in the
            // reverse order sends ext6=a.
            this.errExtra = serverIp;
            return this;
        }

        /**
         * The content type, sent as tpt.
         */
        public ErrorBuilder withCt(final String ct) {
            // This is the builder's only setter for tpt. The report sends the value under the tpt
            // key, not under any ct key.
            this.tpt = ct;
            return this;
        }

        /**
         * Creates a new report and copies every builder field into it. The builder keeps its
         * values, so it can be reused, and later changes to it do not alter reports already built.
         */
        public ErrorReport build() {
            ErrorReport report = new ErrorReport();
            report.pageName = this.pageName;
            report.errorCode = this.errorCode;
            report.errorMessage = this.errorMessage;
            report.serverCode = this.serverCode;
            report.pt = this.pt;
            report.tpt = this.tpt;
            report.vid = this.vid;
            report.ovid = this.ovid;
            report.sovid = this.sovid;
            report.plid = this.plid;
            report.oplid = this.oplid;
            report.soplid = this.soplid;
            report.lcid = this.lcid;
            report.sourceId = this.sourceId;
            report.streamId = this.streamId;
            report.ln = this.ln;
            report.liveId = this.liveId;
            report.apiName = this.apiName;
            report.httpCode = this.httpCode;
            report.requestDomain = this.requestDomain;
            // These last three copies omit "this." but still read the builder's own fields,
            // because no local variables shadow them.
            report.serverAddress = serverAddress;
            report.networkErrorType = networkErrorType;
            report.errExtra = errExtra;
            return report;
        }
    }

}

/*
 * Builds the parameter set for one upgrade-stage report. It is like PvReportParams but also
 * carries the flow id, an install stage, a caller-supplied result and an optional aver value.
 * combineParams writes the stage fields, runs the base class's combineParams, then adds aver and
 * returns this object itself as the request.
 */
package com.cyvenor.tv.upgrade.report;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;

/**
 * 上报pv包的参数
 */
public class UpgradeReportParams extends BaseCommonReport {

    /**
     * bid
     */
    private static final String VALUE_BID = "3.1.31";

    /**
     * act
     */
    private static final String VALUE_ACT = "downup";

    /**
     * res 成功
     */
    public static final int VALUE_RES_SUCCESS = 0;

    /**
     * res 失败
     */
    public static final int VALUE_RES_FAILED = 1;

    /**
     * 当 act = “downup” 时 uact(升级细分)
     */
    public static final String VALUE_UACT_PUP = "pup";    //弹升级窗
    public static final String VALUE_UACT_RQ = "rq";     //请求http
    public static final String VALUE_UACT_DL = "dl";     //下载文件
    public static final String VALUE_UACT_CRC = "crc";    //CRC校验
    public static final String VALUE_UACT_MD5 = "md5";    //MD5校验
    public static final String VALUE_UACT_ISSP = "issp";   //判断空间是否足够(inspace)
    /**
     * Stage used only by install reports, which pass the result explicitly.
     */
    public static final String VALUE_UACT_INST = "inst";   //安装

    private static final String FIELD_BID = "bid";
    private static final String FIELD_ACT = "act";
    private static final String FIELD_AVER = "aver";
    private static final String FIELD_UPID = "upid";
    private static final String FIELD_UACT = "uact";
    private static final String FIELD_UT = "ut";    //升级方式 auto、manual
    private static final String FIELD_BODY = "body";
    private static final String FIELD_COUNT = "count";
    private static final String FIELD_RES = "res";
    private static final String FIELD_ERRORCODE = "errorcode";
    private static final String FIELD_ERRMSG = "errmsg";

    private String mUact;
    private String mUt;
    private int mCount;
    private int mRes;
    private String mBody;
    private String mErrCode;
    private String mErrmsg;
    private String mUpid;
    /**
     * Named apkName, but install reports fill it from the pre-install version string.
     */
    private String mApkName;

    /**
     * 上报pv包的参数
     */
    public UpgradeReportParams(String uAct, String ut, int count, String body, String upid, String errCode, String errMsg, int res, String apkName) {
        this.mUact = uAct;
        this.mUt = ut;
        this.mCount = count;
        this.mBody = body;
        this.mUpid = upid;
        this.mRes = res;
        this.mApkName = apkName;
        this.mErrCode = errCode;
        this.mErrmsg = errMsg;
    }

    @Override
    public RequestParams combineParams() {
        put(FIELD_BID, VALUE_BID);
        put(FIELD_ACT, VALUE_ACT);
        put(FIELD_UACT, mUact);
        put(FIELD_UT, mUt);
        put(FIELD_BODY, mBody);
        put(FIELD_COUNT, mCount);
        put(FIELD_RES, mRes);
        put(FIELD_UPID, mUpid);
        put(FIELD_ERRMSG, mErrmsg);
        put(FIELD_ERRORCODE, mErrCode);
        // The base call's return value is ignored; the result returned is this object.
        super.combineParams();

        // aver is put only for a non-empty name, and only after the base call, so it comes after
        // anything the base call puts.
        if (!StringUtils2.isEmpty(mApkName)) {
            put(FIELD_AVER, filterEmptyField(mApkName));
        }
        return this;
    }
}

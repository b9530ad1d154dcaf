/*
 * Builds the parameter set for one upgrade-stage report on top of the shared report base: bid, act
 * "downup", stage, upgrade mode, JSON body, count, result and error fields. The constructor
 * derives the result from the error code. combineParams writes the fields and then hands off to
 * the base class, whose return value is the final request.
 */
package com.cyvenor.tv.upgrade.report;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;

public class PvReportParams extends BaseCommonReport {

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
    private static final int VALUE_Res_SUCCESS = 0;

    /**
     * res 失败
     */
    private static final int VALUE_Res_FAILED = 1;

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
     * ut(升级方式)的取值
     */
    public static final String VALUE_UT_AUTO = "auto";
    public static final String VALUE_UT_MANUAL = "manual";

    /**
     * Wire names of the request fields put by combineParams.
     */
    private static final String FIELD_BID = "bid";
    private static final String FIELD_ACT = "act";
    private static final String FIELD_UACT = "uact";
    private static final String FIELD_UT = "ut";
    private static final String FIELD_BODY = "body";
    private static final String FIELD_COUNT = "count";
    private static final String FIELD_RES = "res";
    private static final String FIELD_ERRORCODE = "errorcode";
    private static final String FIELD_ERRMSG = "errmsg";

    private String mUact;
    private String mUt;
    private int mCount;
    private String mBody;
    private String mErrCode;
    private String mErrmsg;
    private int mRes;

    /**
     * 上报pv包的参数，errCode 为空时表示成功
     */
    public PvReportParams(String uAct, String ut, int count, String body, String errCode, String errMsg) {
        this.mUact = uAct;
        this.mUt = ut;
        this.mCount = count;
        this.mBody = body;

        // An empty or null errCode means success (res 0) and leaves both error fields null, even
        // if errMsg was given. Any non-empty code gives res 1 and keeps both the code and the
        // message.
        if (StringUtils2.isEmpty(errCode)) {
            mRes = VALUE_Res_SUCCESS;
        } else {
            mRes = VALUE_Res_FAILED;
            mErrCode = errCode;
            mErrmsg = errMsg;
        }
    }

    @Override
    public RequestParams combineParams() {
        // The fixed bid and act go in every time; no upid or aver field is written here, unlike
        // UpgradeReportParams.
        put(FIELD_BID, VALUE_BID);
        put(FIELD_ACT, VALUE_ACT);
        put(FIELD_UACT, mUact);
        put(FIELD_UT, mUt);
        put(FIELD_BODY, mBody);
        put(FIELD_COUNT, mCount);
        put(FIELD_RES, mRes);
        put(FIELD_ERRMSG, mErrmsg);
        put(FIELD_ERRORCODE, mErrCode);
        return super.combineParams();
    }
}

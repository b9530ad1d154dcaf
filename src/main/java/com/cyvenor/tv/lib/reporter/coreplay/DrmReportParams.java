/*
 * Builds the request parameters for one DRM report. An instance captures playback ids, a retry
 * count, an error code and message, a lic state and a canl value. combineParams then writes them
 * under short field names, together with fixed values for bid, act, firm and stype, and finishes
 * with BaseCommonReport's combineParams to produce the RequestParams.
 */
package com.cyvenor.tv.lib.reporter.coreplay;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;

/**
 * DRM report parameters
 */
public class DrmReportParams extends BaseCommonReport {
    private static final String FIELD_BID = "bid";
    private static final String FIELD_ACT = "act";
    private static final String FIELD_DEF = "def";
    private static final String FIELD_SUUID = "suuid";
    private static final String FIELD_VID = "vid";
    private static final String FIELD_PLID = "plid";
    private static final String FIELD_CID = "cid";
    private static final String FIELD_RETRY = "retry";
    private static final String FIELD_EC = "ec";
    private static final String FIELD_EM = "em";
    private static final String FIELD_LIC = "lic";
    private static final String FIELD_STYPE = "stype";
    private static final String FIELD_CANL = "canl";
    private static final String FIELD_FIRM = "firm";

    private static final String VALUE_BID = "3.1.20";
    public static final String VALUE_STYPE_OTT = "ott";
    private static final String VALUE_ACT_DRM = "drm";
    private static final int VALUE_FIRM_INTERTRUST = 0;//Digitallyauthorise

    /**
     * DrmReportEvent uses 0 and 1 for the license and token events and picks 3 or 4 from
     * afterGetUrl. The value 2 is the receiver's fallback when lic cannot be parsed.
     */
    public static final int VALUE_LIC_CHECK_LICENSE = 0;//Will perform the licence
    public static final int VALUE_LIC_GET_TOKEN = 1;//Is going to authorize
    public static final int VALUE_LIC_OTHER = 2;//Other
    public static final int VALUE_LIC_PREPARE = 3;//Prepare the player
    public static final int VALUE_LIC_PLAYING = 4;//Broadcasting

    public static final String VALUE_CANL_OTT = "4";//OTT
    public static final String VALUE_CANL_FTX = "6";//FTX

    private String mAct;
    private int mDef;
    private String mSuuid;
    private int mVid;
    private int mPlid;
    private int mCid;
    private int mRetry;
    private String mEc;
    private String mEm;
    private int mLic;
    private String mCanl;

    public DrmReportParams(int def, String suuid, int vid, int plid,
                           int cid, int retry, String errCode, String errMsg, int lic, String canl) {
        mDef = def;
        mSuuid = suuid;
        mVid = vid;
        mPlid = plid;
        mCid = cid;
        mRetry = retry;
        mEc = errCode;
        mEm = errMsg;
        mLic = lic;
        mCanl = canl;
    }


    /**
     * Same as the other constructor but without a retry argument, so events built through it
     * always report retry as 0.
     */
    public DrmReportParams(int def, String suuid, int vid, int plid, int cid, String errCode, String errMsg, int lic, String canl) {
        mDef = def;
        mSuuid = suuid;
        mVid = vid;
        mPlid = plid;
        mCid = cid;
        mEc = errCode;
        mEm = errMsg;
        mRetry = 0;//Default is0
        mLic = lic;
        mCanl = canl;
    }

    @Override
    public RequestParams combineParams() {
        put(FIELD_BID, VALUE_BID);
        put(FIELD_ACT, VALUE_ACT_DRM);
        put(FIELD_DEF, mDef);
        put(FIELD_SUUID, filterEmptyField(mSuuid));
        put(FIELD_VID, mVid);
        put(FIELD_PLID, mPlid);
        put(FIELD_CID, mCid);
        put(FIELD_RETRY, mRetry);
        // An empty or null error code is sent as "0", so the ec field is never blank. The field
        // itself is overwritten, so calling combineParams again also sends "0".
        if (StringUtils2.isStringEmpty(mEc)) {
            mEc = "0";
        }
        put(FIELD_EC, mEc);
        put(FIELD_EM, filterEmptyField(mEm));
        put(FIELD_LIC, mLic);
        put(FIELD_FIRM, VALUE_FIRM_INTERTRUST);
        // Only null falls back to the OTT canl value "4". An empty string is kept and goes through
        // filterEmptyField instead.
        if (mCanl == null) {
            mCanl = VALUE_CANL_OTT;
        }
        put(FIELD_STYPE, VALUE_STYPE_OTT);
        put(FIELD_CANL, filterEmptyField(mCanl));
        return super.combineParams();
    }
}

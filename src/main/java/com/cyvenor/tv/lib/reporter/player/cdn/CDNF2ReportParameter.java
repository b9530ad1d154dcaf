/*
 * Extends the base CDN report with three plain string keys and an integer drm code. The Builder
 * translates a DRM flag and a firm code into the numeric value queried on the CDN side: 0, 1 or 2.
 * build() copies that value and the other fields after buildBaseData fills the shared ones. All
 * keys are written in combineParams, after the base keys.
 */
package com.cyvenor.tv.lib.reporter.player.cdn;

import com.cyvenor.tv.base.network.RequestParams;

/**
 *
 * @description cdn上报数据填充类，推送服务器参数情况
 *
 */
public class CDNF2ReportParameter extends BaseCDNReportParameter {
    private static final String FIELD_F = "f";
    private static final String FIELD_O = "o";
    private static final String FIELD_R = "r";
    private static final String FIELD_DRM = "drm";

    /**
     * Incoming flag and firm codes as given to setDrm. The firm codes map to different numbers
     * below, so firm code "0" does not mean no DRM.
     */
    private final static String DRM_FLAG_YES = "1";
    private final static String DRM_FLAG_NO = "0";
    private final static String DRM_FIRM_INTERTRUST = "0";
    private final static String DRM_FIRM_IRDETO = "1";
    // cdn后台查询drm字段值 0:无DRM，1:InterTrust, 2:Irdeto
    private final static int CDN_DRM_VALUE_NOT_DRM = 0;
    private final static int CDN_DRM_VALUE_INTERTRUST = 1;
    private final static int CDN_DRM_VALUE_IRDETO = 2;

    private String f;
    private String o;
    private String r;
    /**
     * Stays 0, the CDN_DRM_VALUE_NOT_DRM value, when setDrm is never called; combineParams puts it
     * as an int, unlike the string fields.
     */
    private int drm;

    public CDNF2ReportParameter() {
    }

    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put(FIELD_F, f);
        put(FIELD_O, o);
        put(FIELD_R, r);
        put(FIELD_DRM, drm);
        return this;
    }

    public static class Builder extends BaseCDNReportParameter.Builder {
        private String f;
        private String o;
        private String r;
        private int drm;

        public Builder() {
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setQuality(String quality) {
            this.quality = quality;
            return this;
        }

        public Builder setPlayType(String playType) {
            this.playType = playType;
            return this;
        }

        public Builder setProxyType(String proxyType) {
            this.proxyType = proxyType;
            return this;
        }

        public Builder setSuuid(String suuid) {
            this.suuid = suuid;
            return this;
        }

        public Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setF(String f) {
            this.f = f;
            return this;
        }

        public Builder setR(String r) {
            this.r = r;
            return this;
        }

        public Builder setO(String o) {
            this.o = o;
            return this;
        }

        public Builder setUvip(String uvip) {
            this.uvip = uvip;
            return this;
        }

        public Builder setTk(String tk) {
            this.tk = tk;
            return this;
        }

        /**
         * Maps flag "0" to 0 whatever the firm, flag "1" with firm "0" to 1, and flag "1" with
         * firm "1" to 2. Any other pair, including nulls, leaves drm at its previous value. The
         * constants are the receivers of equals, so null arguments do not throw.
         */
        public Builder setDrm(String drmFlag, String firm) {
            if (DRM_FLAG_NO.equals(drmFlag)) {
                this.drm = CDN_DRM_VALUE_NOT_DRM;
            } else if (DRM_FLAG_YES.equals(drmFlag) && DRM_FIRM_INTERTRUST.equals(firm)) {
                this.drm = CDN_DRM_VALUE_INTERTRUST;
            } else if (DRM_FLAG_YES.equals(drmFlag) && DRM_FIRM_IRDETO.equals(firm)) {
                this.drm = CDN_DRM_VALUE_IRDETO;
            }
            return this;
        }

        @Override
        public CDNF2ReportParameter build() {
            CDNF2ReportParameter parameter = new CDNF2ReportParameter();
            buildBaseData(parameter);
            parameter.f = this.f;
            parameter.o = this.o;
            parameter.r = this.r;
            parameter.drm = this.drm;
            return parameter;
        }
    }
}

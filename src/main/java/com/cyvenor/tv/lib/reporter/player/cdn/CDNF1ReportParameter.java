/*
 * Extends the base CDN report with six extra keys, including a response time converted from
 * milliseconds to seconds. Callers fill a Builder through chained setters. build() then creates
 * the parameter, copies the shared fields through buildBaseData, copies its own fields directly
 * and formats rt. The keys reach the request only when combineParams runs, after the base keys.
 */
package com.cyvenor.tv.lib.reporter.player.cdn;

import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.network.RequestParams;

import java.text.DecimalFormat;

/**
 *
 * @description cdn上报数据填充类，推送服务器参数情况
 *
 */
public class CDNF1ReportParameter extends BaseCDNReportParameter {

    private static final String FIELD_IP = "i";
    private static final String FIELD_CHANGE_CODE_RATE = "a";
    private static final String FIELD_F = "f";
    private static final String FIELD_FINALINVOKE = "z";
    private static final String FIELD_PLAY_STEP = "s";
    private static final String FIELD_RT = "rt";

    private String ip;
    private String changeCodeRate;
    private String f;
    private String finalInvoke;
    private String playStep;
    private String rt;

    public CDNF1ReportParameter() {
    }

    /**
     * Base keys are combined first; the six keys here are added afterwards, and fields whose
     * setter was never called go in as null.
     */
    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put(FIELD_IP, ip);
        put(FIELD_CHANGE_CODE_RATE, changeCodeRate);
        put(FIELD_F, f);
        put(FIELD_FINALINVOKE, finalInvoke);
        put(FIELD_PLAY_STEP, playStep);
        put(FIELD_RT, rt);

        return this;
    }

    /**
     * Each setter stores one value and returns the builder for chaining. build() does not clear
     * the builder, so one builder can produce several parameters with the same values.
     */
    public static class Builder extends BaseCDNReportParameter.Builder {
        private String ip;
        private String changeCodeRate;
        private String f;
        private String finalInvoke;
        private String playStep;
        private String rt;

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

        public Builder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder setChangeCodeRate(String changeCodeRate) {
            this.changeCodeRate = changeCodeRate;
            return this;
        }

        public Builder setF(String f) {
            this.f = f;
            return this;
        }

        public Builder setFinalInvoke(String finalInvoke) {
            this.finalInvoke = finalInvoke;
            return this;
        }

        public Builder setPlayStep(String playStep) {
            this.playStep = playStep;
            return this;
        }

        public Builder setRt(String rt) {
            this.rt = rt;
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

        @Override
        public CDNF1ReportParameter build() {
            CDNF1ReportParameter parameter = new CDNF1ReportParameter();
            buildBaseData(parameter);
            parameter.f = this.f;
            parameter.changeCodeRate = this.changeCodeRate;
            parameter.finalInvoke = this.finalInvoke;
            parameter.playStep = this.playStep;
            parameter.ip = this.ip;
            // rt is the only field that is transformed rather than copied: ParseUtils parses it to
            // an int and tranceData formats the result.
            parameter.rt = tranceData(ParseUtils.parseInt(rt));
            return parameter;
        }

        /**
         * Converts milliseconds to seconds with one decimal place, so 1234 becomes 1.234 and is
         * formatted as "1.2". Zero and negative values return "0.0" without formatting.
         * DecimalFormat uses the default locale, so the decimal separator may not be a dot.
         */
        private String tranceData(int rt) {
            if (rt > 0) {
                DecimalFormat df = new DecimalFormat("0.0");
                // Both operands are cast to float so the division keeps the fraction; integer
                // division would turn 1234 into 1.
                return df.format((float) rt / (float) 1000);
            }
            return "0.0";
        }
    }

}

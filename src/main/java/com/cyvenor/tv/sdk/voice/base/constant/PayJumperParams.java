/*
 * Carries the parameters for a payment jump: the content being watched (video, source, episode,
 * quality), the product on offer, play-session ids and reporting tags. Instances come only from
 * the nested builder: chained calls fill the builder, then build() copies each of its fields into
 * a new object. During that copy an empty uniqueNum is replaced by a random UUID, so a freshly
 * built instance always has an id. The public setters still allow any field to be changed after
 * build.
 */
package com.cyvenor.tv.sdk.voice.base.constant;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;

import java.util.UUID;

public class PayJumperParams extends JumpParams2 {

    private String productType;
    private String vodId;//影片ID
    private String quality;//影片清晰度
    private String sourceId;//片源ID
    private String partId;//分集ID
    private String productId;//权益商品ID
    private String srcPlayId;//播放流水ID
    private String curPlayId;//当前播放上报值
    /**
     * Plain int copied from the builder; it stays 0 when isSinglePay(int) is never called.
     */
    private int isSinglePay;
    private String tvId;
    /**
     * Filled with a random UUID at build time when the builder left it empty.
     */
    private String uniqueNum;
    private String clocation;
    private String ftype;
    private String actid;
    private String voucherId;
    private String sceneCode;

    /**
     * Private, so code outside this class can only get an instance through
     * PayJumperParamsBuilder.build().
     */
    private PayJumperParams() {
    }

    /**
     * Copies all sixteen builder fields; later changes to the builder do not reach an instance
     * already built.
     */
    private PayJumperParams(PayJumperParamsBuilder builder) {
        this.productType = builder.productType;
        this.vodId = builder.vodId;
        this.quality = builder.quality;
        this.sourceId = builder.sourceId;
        this.partId = builder.partId;
        this.productId = builder.productId;
        this.srcPlayId = builder.srcPlayId;
        this.curPlayId = builder.curPlayId;
        this.isSinglePay = builder.isSinglePay;
        this.tvId = builder.tvId;
        this.uniqueNum = builder.uniqueNum;
        this.clocation = builder.clocation;
        this.ftype = builder.ftype;
        this.actid = builder.actid;
        this.voucherId = builder.voucherId;
        this.sceneCode = builder.sceneCode;

        // Runs after the copy, so an id given to the builder always wins. The generated UUID is
        // stored only in this instance, not written back to the builder, so two build() calls on
        // one builder without uniqueNum yield two different ids.
        if (StringUtils2.isStringEmpty(uniqueNum)) {
            uniqueNum = UUID.randomUUID().toString();
        }

    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getActid() {
        return actid;
    }

    public void setActid(String actid) {
        this.actid = actid;
    }

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public String getUniqueNum() {
        return uniqueNum;
    }

    /**
     * Goes around the UUID fallback: setting an empty or null value here leaves the instance
     * without an id.
     */
    public void setUniqueNum(String uniqueNum) {
        this.uniqueNum = uniqueNum;
    }

    public int getIsSinglePay() {
        return isSinglePay;
    }

    public void setIsSinglePay(int isSinglePay) {
        this.isSinglePay = isSinglePay;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSrcPlayId() {
        return srcPlayId;
    }

    public void setSrcPlayId(String srcPlayId) {
        this.srcPlayId = srcPlayId;
    }

    public String getCurPlayId() {
        return curPlayId;
    }

    public void setCurPlayId(String curPlayId) {
        this.curPlayId = curPlayId;
    }

    public String getClocation() {
        return clocation;
    }

    public void setClocation(String clocation) {
        this.clocation = clocation;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    /**
     * Fields start as null, or 0 for isSinglePay; each setter returns this for chaining and does
     * no checking. build() may be called any number of times, and each call gives a new,
     * independent object.
     */
    public static class PayJumperParamsBuilder {

        private String productType;
        private String vodId;
        private String quality;
        private String sourceId;
        private String partId;
        private String productId;
        private String clocation;
        private String voucherId;
        private String sceneCode;

        private String srcPlayId;
        private String curPlayId;
        private int isSinglePay;
        private String tvId;
        private String uniqueNum;
        private String ftype;
        private String actid;

        public PayJumperParams build() {
            return new PayJumperParams(this);
        }

        public PayJumperParamsBuilder sceneCode(String sceneCode) {
            this.sceneCode = sceneCode;
            return this;
        }

        public PayJumperParamsBuilder voucherId(String voucherId) {
            this.voucherId = voucherId;
            return this;
        }

        public PayJumperParamsBuilder actid(String actid) {
            this.actid = actid;
            return this;
        }

        public PayJumperParamsBuilder ftype(String ftype) {
            this.ftype = ftype;
            return this;
        }

        public PayJumperParamsBuilder clocation(String clocation) {
            this.clocation = clocation;
            return this;
        }

        public PayJumperParamsBuilder tvId(String tvId) {
            this.tvId = tvId;
            return this;
        }

        /**
         * Leaving this unset or passing an empty string makes build() generate a UUID instead.
         */
        public PayJumperParamsBuilder uniqueNum(String uniqueNum) {
            this.uniqueNum = uniqueNum;
            return this;
        }

        /**
         * The int is passed through as is; no range is enforced.
         */
        public PayJumperParamsBuilder isSinglePay(int isSinglePay) {
            this.isSinglePay = isSinglePay;
            return this;
        }

        public PayJumperParamsBuilder productType(String productType) {
            this.productType = productType;
            return this;
        }

        public PayJumperParamsBuilder vodId(String vodId) {
            this.vodId = vodId;
            return this;
        }

        public PayJumperParamsBuilder quality(String quality) {
            this.quality = quality;
            return this;
        }

        public PayJumperParamsBuilder sourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public PayJumperParamsBuilder partId(String partId) {
            this.partId = partId;
            return this;
        }

        public PayJumperParamsBuilder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public PayJumperParamsBuilder srcPlayId(String srcPlayId) {
            this.srcPlayId = srcPlayId;
            return this;
        }

        public PayJumperParamsBuilder curPlayId(String curPlayId) {
            this.curPlayId = curPlayId;
            return this;
        }

    }
}

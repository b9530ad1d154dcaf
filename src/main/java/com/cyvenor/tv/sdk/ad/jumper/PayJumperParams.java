/*
 * Holds the parameters for opening a pay page and is filled through the nested builder. The
 * private constructor copies all fifteen builder fields. When `uniqueNum` is empty it substitutes
 * a random UUID string, so a built instance never keeps an empty `uniqueNum` from the builder.
 * Public setters stay available after `build`, and they change fields without re-running that
 * check. `PayJumpUtil` passes a built instance to `ClassRouter.open` as the jump params.
 */
package com.cyvenor.tv.sdk.ad.jumper;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;

import java.util.UUID;

public class PayJumperParams extends JumpParams2 {

    /**
     * The builder copies String fields as they are with no validation, so any of them may be null.
     */
    private String productType;
    private String ftype;
    private String actid;
    private String uniqueNum;
    private String clocation;
    private String quality;
    /**
     * Defaults to 0 when the builder never sets it.
     */
    private int isSinglePay;
    private String productId;
    /**
     * Defaults to 0; `PayJumpUtil.gotoPayByJump` sets it to 4.
     */
    private int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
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

    public String getUniqueNum() {
        return uniqueNum;
    }

    /**
     * Unlike the builder path this stores the value directly, so setting null or empty here leaves
     * `uniqueNum` empty.
     */
    public void setUniqueNum(String uniqueNum) {
        this.uniqueNum = uniqueNum;
    }

    /**
     * These fields are declared apart from the others but are copied by the builder constructor
     * the same way.
     */
    private String vodId;
    private String partId;
    private String sourceId;
    private String srcPlayId;
    private String curPlayId;
    private String tvId;

    /**
     * Leaves every field at its default and does not apply the `uniqueNum` fallback that the
     * builder constructor applies.
     */
    private PayJumperParams() {
    }

    /**
     * Copies each builder field first, then applies the `uniqueNum` check, so the check sees the
     * value the caller supplied.
     */
    private PayJumperParams(PayJumperParamsBuilder builder) {
        productType = builder.productType;
        vodId = builder.vodId;
        quality = builder.quality;
        sourceId = builder.sourceId;
        partId = builder.partId;
        productId = builder.productId;
        srcPlayId = builder.srcPlayId;
        curPlayId = builder.curPlayId;
        isSinglePay = builder.isSinglePay;
        tvId = builder.tvId;
        uniqueNum = builder.uniqueNum;
        clocation = builder.clocation;
        ftype = builder.ftype;
        actid = builder.actid;
        pos = builder.pos;
        // For example, a builder that never calls `uniqueNum(...)` yields a fresh UUID string
        // here. Two builds from the same builder then get different `uniqueNum` values.
        if (StringUtils2.isStringEmpty(uniqueNum)) {
            uniqueNum = UUID.randomUUID().toString();
        }
    }

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSrcPlayId(String srcPlayId) {
        this.srcPlayId = srcPlayId;
    }

    public void setCurPlayId(String curPlayId) {
        this.curPlayId = curPlayId;
    }

    public void setIsSinglePay(int isSinglePay) {
        this.isSinglePay = isSinglePay;
    }

    public int getIsSinglePay() {
        return isSinglePay;
    }

    public String getProductType() {
        return productType;
    }

    public String getVodId() {
        return vodId;
    }

    public String getQuality() {
        return quality;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPartId() {
        return partId;
    }

    public String getProductId() {
        return productId;
    }

    public String getSrcPlayId() {
        return srcPlayId;
    }

    public String getCurPlayId() {
        return curPlayId;
    }

    public String getClocation() {
        return clocation;
    }

    public void setClocation(String clocation) {
        this.clocation = clocation;
    }

    /**
     * Each setter stores its argument and returns this for chaining. `build` may be called more
     * than once, and each call yields a separate `PayJumperParams` copied from the builder's
     * current values.
     */
    public static class PayJumperParamsBuilder {
        private int pos;
        private String productType;
        private String vodId;
        private String quality;
        private String sourceId;
        private String partId;
        private String productId;
        private String srcPlayId;
        private String curPlayId;
        private int isSinglePay;
        private String tvId;
        private String uniqueNum;
        private String clocation;
        private String ftype;
        private String actid;

        public PayJumperParamsBuilder() {
        }

        public PayJumperParamsBuilder pos(int pos) {
            this.pos = pos;
            return this;
        }

        public PayJumperParamsBuilder actid(String val) {
            actid = val;
            return this;
        }

        public PayJumperParamsBuilder ftype(String val) {
            ftype = val;
            return this;
        }

        public PayJumperParamsBuilder clocation(String val) {
            clocation = val;
            return this;
        }

        public PayJumperParamsBuilder tvId(String val) {
            tvId = val;
            return this;
        }

        /**
         * Leave this unset or empty to have `build` generate a UUID.
         */
        public PayJumperParamsBuilder uniqueNum(String val) {
            uniqueNum = val;
            return this;
        }

        public PayJumperParamsBuilder isSinglePay(int val) {
            isSinglePay = val;
            return this;
        }


        public PayJumperParamsBuilder productType(String val) {
            productType = val;
            return this;
        }

        public PayJumperParamsBuilder vodId(String val) {
            vodId = val;
            return this;
        }

        public PayJumperParamsBuilder quality(String val) {
            quality = val;
            return this;
        }

        public PayJumperParamsBuilder sourceId(String val) {
            sourceId = val;
            return this;
        }

        public PayJumperParamsBuilder partId(String val) {
            partId = val;
            return this;
        }

        public PayJumperParamsBuilder productId(String val) {
            productId = val;
            return this;
        }

        public PayJumperParamsBuilder srcPlayId(String val) {
            srcPlayId = val;
            return this;
        }

        public PayJumperParamsBuilder curPlayId(String val) {
            curPlayId = val;
            return this;
        }

        /**
         * Delegates to the private constructor, which also applies the `uniqueNum` fallback.
         */
        public PayJumperParams build() {
            return new PayJumperParams(this);
        }
    }
}

/*
 * Holds the parameters for a pay-page jump, built through the nested PayJumperParamsBuilder. A
 * caller chains builder setters, then build passes the builder to the private constructor, which
 * copies every field across and gives uniqueNum a random UUID when it was left empty. After that
 * the object stays mutable through its public setters, and those setters skip the UUID fallback.
 * Apart from that fallback no field is validated or defaulted: unset strings stay null and the two
 * ints stay 0.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;

import java.util.UUID;

public class PayJumperParams extends JumpParams2 {

    private String productType;
    private String categoryId;
    private String vodId;
    private String quality;
    private String sourceId;
    private String partId;
    private String productId;
    private String srcPlayId;
    private String curPlayId;

    /**
     * pos and isSinglePay are the only int fields, and both read 0 when the builder never set
     * them.
     */
    private int pos;
    private String actid;
    private String ftype;
    private String tvId;
    private String uniqueNum;
    private String clocation;
    private String voucherId;
    private String sceneCode;
    private String packageId;
    private String goodsId;
    private String setId;
    private String scenesFlag;
    private String productTypeNew;

    /**
     * This is an int flag rather than a boolean, and no range is enforced, so any int passes
     * through unchanged.
     */
    private int isSinglePay;

    /**
     * Copies all 23 builder fields one by one. Adding a field means declaring it here, adding it
     * to the builder with its own chaining setter, and adding it to this copy list. A field left
     * out of the copy would stay null or 0 even when the builder set it.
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
        this.pos = builder.pos;
        this.categoryId = builder.categoryId;
        this.packageId = builder.packageId;
        this.goodsId = builder.goodsId;
        this.setId = builder.setId;
        this.scenesFlag = builder.scenesFlag;
        this.productTypeNew = builder.productTypeNew;

        // fall back to a random id when none was supplied
        if (StringUtils2.isEmpty(uniqueNum)){
            // Runs only when the builder supplied nothing usable for uniqueNum, as judged by
            // StringUtils2.isEmpty. Each such build yields a new 36-character UUID string, so two
            // builds from one builder without uniqueNum get different ids. An explicit value such
            // as abc123 is kept unchanged.
            uniqueNum = UUID.randomUUID().toString();
        }
    }

    /**
     * Sets no field, so an instance made this way skips the uniqueNum fallback and keeps every
     * value at its default. Because it is private, only code inside this class can call it.
     */
    private PayJumperParams() {
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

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

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    /**
     * After construction through the builder, this value is non-empty as StringUtils2.isEmpty
     * judges it, unless setUniqueNum has since replaced it.
     */
    public String getUniqueNum() {
        return uniqueNum;
    }

    /**
     * Stores the value directly, null or empty included, without the UUID fallback that the
     * constructor applies.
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

    public void setClocation(String clocation){
        this.clocation = clocation;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId){
        this.voucherId = voucherId;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public String getScenesFlag() {
        return scenesFlag;
    }

    public void setScenesFlag(String scenesFlag) {
        this.scenesFlag = scenesFlag;
    }

    public String getProductTypeNew() {
        return productTypeNew;
    }

    public void setProductTypeNew(String productTypeNew) {
        this.productTypeNew = productTypeNew;
    }

    /**
     * A mutable builder whose setters each store one value and return this, so calls chain in any
     * order; a later call for the same field overwrites the earlier one. Example: new
     * PayJumperParamsBuilder().vodId("v1").pos(3).build() yields vodId v1, pos 3 and isSinglePay
     * 0, with every other string null and uniqueNum a fresh UUID.
     */
    public static class PayJumperParamsBuilder {

        private String productType;
        private String categoryId;
        private String vodId;
        private String actid;
        private String ftype;
        private String tvId;
        private String uniqueNum;
        private String quality;
        private String sourceId;
        private String partId;
        private String productId;
        private String srcPlayId;
        private String curPlayId;
        private String clocation;
        private String voucherId;
        private String sceneCode;
        private String packageId;
        private String goodsId;
        private String setId;
        private String scenesFlag;
        private String productTypeNew;

        private int pos;
        private int isSinglePay;

        /**
         * Starts with all strings null and both ints 0; no field is required before build.
         */
        public PayJumperParamsBuilder() {
        }

        public PayJumperParamsBuilder categoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public PayJumperParamsBuilder pos(int pos) {
            this.pos = pos;
            return this;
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

        public PayJumperParamsBuilder clocation(String clocation){
            this.clocation = clocation;
            return this;
        }

        public PayJumperParamsBuilder tvId(String tvId) {
            this.tvId = tvId;
            return this;
        }

        /**
         * Passing null or an empty value here leads build to substitute a random UUID.
         */
        public PayJumperParamsBuilder uniqueNum(String uniqueNum) {
            this.uniqueNum = uniqueNum;
            return this;
        }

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

        public PayJumperParamsBuilder packageId(String packageId) {
            this.packageId = packageId;
            return this;
        }

        public PayJumperParamsBuilder goodsId(String goodsId) {
            this.goodsId = goodsId;
            return this;
        }

        public PayJumperParamsBuilder setId(String setId) {
            this.setId = setId;
            return this;
        }

        public PayJumperParamsBuilder scenesFlag(String scenesFlag) {
            this.scenesFlag = scenesFlag;
            return this;
        }

        public PayJumperParamsBuilder productTypeNew(String productTypeNew){
            this.productTypeNew = productTypeNew;
            return this;
        }

        /**
         * Each call creates a new PayJumperParams from the builder's current values, so one
         * builder can produce several instances. Changing the builder afterwards does not affect
         * instances already built, because the constructor copies the values across at build time.
         */
        public PayJumperParams build() {

            return new PayJumperParams(this);
        }
    }
}

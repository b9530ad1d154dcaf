/*
 * Gathers payment-page values by key and hands them to PayJumperParams through its builder.
 * setValue matches the key against twenty string constants, stores the value in the matching field
 * and then forwards the pair to the base class. The first fourteen typed setters route through
 * setValue. The six for package, goods, set, scenes flag, new product type and voucher assign
 * their fields directly and so bypass the base class. onGetParams passes each of the twenty fields
 * to the builder, including any that are still null.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;

/**
 * <p/>
 * 支付
 */
public class PayUriModel extends BaseUriModel<PayJumperParams> {
    /**
     * setValue compares against the string values, not the constant names; for example TVID holds
     * "tvId" and UNIQUENUM holds "uniqueNum".
     */
    public static final String PRODUCT_TYPE = "productType";
    public static final String VOD_ID = "vodId";
    public static final String QUALITY = "quality";
    public static final String SOURCE_ID = "sourceId";
    public static final String PART_ID = "partId";
    public static final String PRODUCT_ID = "productId";
    public static final String SRC_PLAY_ID = "srcPlayId";
    public static final String CUR_PLAY_ID = "curPlayId";
    public static final String TVID = "tvId";
    public static final String UNIQUENUM = "uniqueNum";
    public static final String SCENE_CODE = "sceneCode";//支付获取的参数1
    public static final String CLOCATION = "clocation";//支付获取的参数2
    public static final String FTYPE = "ftype";//支付获取的参数3
    public static final String ACTID = "actid";//支付获取的参数4
    public static final String PACKAGE_ID = "packageId";
    public static final String GOODS_ID = "goodsId";
    public static final String SET_ID = "setId";
    public static final String SCENES_FLAG = "scenesFlag";
    /**
     * A key separate from productType, with its own field and builder call.
     */
    public static final String PRODUCT_TYPE_NEW = "productTypeNew";
    public static final String VOUCHER_ID = "voucherId";


    /**
     * All twenty fields are strings taken as given; none is parsed or checked, and each starts
     * null.
     */
    private String productType;
    private String vodId;
    private String quality;
    private String sourceId;
    private String partId;
    private String productId;
    private String srcPlayId;
    private String curPlayId;
    private String tvId;
    private String uniqueNum;
    private String clocation;
    private String ftype;
    private String actid;
    private String sceneCode;
    private String packageId;
    private String goodsId;
    private String setId;
    private String scenesFlag;
    private String productTypeNew;
    private String voucherId;

    public String getProductType() {
        return productType;
    }

    /**
     * Same as setValue(PRODUCT_TYPE, x): both the field and the base class receive x.
     */
    public void setProductType(String productType) {
        setValue(PRODUCT_TYPE, productType);
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        setValue(VOD_ID, vodId);
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        setValue(QUALITY, quality);
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        setValue(SOURCE_ID, sourceId);
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        setValue(PART_ID, partId);
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        setValue(PRODUCT_ID, productId);
    }

    public String getSrcPlayId() {
        return srcPlayId;
    }

    public void setSrcPlayId(String srcPlayId) {
        setValue(SRC_PLAY_ID, srcPlayId);
    }

    public String getCurPlayId() {
        return curPlayId;
    }

    public void setCurPlayId(String curPlayId) {
        setValue(CUR_PLAY_ID, curPlayId);
    }

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        setValue(TVID, tvId);
    }

    public String getUniqueNum() {
        return uniqueNum;
    }

    public void setUniqueNum(String uniqueNum) {
        setValue(UNIQUENUM, uniqueNum);
    }

    public String getClocation() {
        return clocation;
    }

    public void setClocation(String clocation) {
        setValue(CLOCATION, clocation);
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        setValue(FTYPE, ftype);
    }

    public String getActid() {
        return actid;
    }

    public void setActid(String actid) {
        setValue(ACTID, actid);
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        setValue(SCENE_CODE, sceneCode);
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * From here down the setters write their field without calling setValue, so super.setValue
     * never sees these six values when they are set this way; the same keys sent through setValue
     * do reach it.
     */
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

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    @Override
    public void setValue(String key, String value) {
        // Each key matches at most one branch because all twenty constants hold distinct strings;
        // an unknown key changes no field.
        if (PRODUCT_TYPE.equals(key)) {
            this.productType = value;
        } else if (VOD_ID.equals(key)) {
            this.vodId = value;
        } else if (QUALITY.equals(key)) {
            this.quality = value;
        } else if (SOURCE_ID.equals(key)) {
            this.sourceId = value;
        } else if (PART_ID.equals(key)) {
            this.partId = value;
        } else if (PRODUCT_ID.equals(key)) {
            this.productId = value;
        } else if (SRC_PLAY_ID.equals(key)) {
            this.srcPlayId = value;
        } else if (CUR_PLAY_ID.equals(key)) {
            this.curPlayId = value;
        } else if (TVID.equals(key)) {
            this.tvId = value;
        } else if (UNIQUENUM.equals(key)) {
            this.uniqueNum = value;
        } else if (CLOCATION.equals(key)) {
            this.clocation = value;
        } else if (FTYPE.equals(key)) {
            this.ftype = value;
        } else if (ACTID.equals(key)) {
            this.actid = value;
        } else if (SCENE_CODE.equals(key)) {
            this.sceneCode = value;
        } else if (PACKAGE_ID.equals(key)) {
            this.packageId = value;
        } else if (GOODS_ID.equals(key)) {
            this.goodsId = value;
        } else if (SET_ID.equals(key)) {
            this.setId = value;
        } else if (SCENES_FLAG.equals(key)) {
            this.scenesFlag = value;
        } else if (PRODUCT_TYPE_NEW.equals(key)) {
            this.productTypeNew = value;
        } else if (VOUCHER_ID.equals(key)) {
            this.voucherId = value;
        }

        // Runs after the field update for every key, known or not.
        super.setValue(key, value);
    }

    @Override
    PayJumperParams onGetParams() {
        // The builder calls follow a different order from the fields, but each sets only its own
        // value, so the result holds the same twenty values; a new object is built on every call.
        return new PayJumperParams.PayJumperParamsBuilder().curPlayId(curPlayId).partId(partId)
                .productId(productId).productType(productType).quality(quality)
                .sourceId(sourceId).srcPlayId(srcPlayId).vodId(vodId).tvId(tvId)
                .uniqueNum(uniqueNum).sceneCode(sceneCode).clocation(clocation).ftype(ftype)
                .actid(actid).packageId(packageId).goodsId(goodsId).setId(setId)
                .scenesFlag(scenesFlag).productTypeNew(productTypeNew).voucherId(voucherId).build();

    }
}

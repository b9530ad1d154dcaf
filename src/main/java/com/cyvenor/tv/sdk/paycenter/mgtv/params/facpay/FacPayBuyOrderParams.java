/*
 * Builds the string map sent to the Fac order-creation call. Each Builder setter writes one key
 * into the builder's inherited mRequestParams and returns the builder, so calls chain and a
 * repeated setter replaces the earlier value. build() then applies flavor-specific overrides and
 * wraps the map in a FacPayBuyOrderParams. Because those overrides are written last, they win over
 * anything the setters stored under the same keys.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.params.facpay;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterBaseBuilder;
import com.cyvenor.tv.sdk.paycenter.mgtv.params.PayCenterBaseParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Fac创建订单接口请求参数类
 *
 */
public class FacPayBuyOrderParams extends PayCenterBaseParams {

    /**
     * System property read first for card_id under the Hnyx flavor; HNYX_PERSIST_CARD_ID is only
     * consulted when this one comes back empty.
     */
    private static final String HNYX_SYS_CARD_ID = "sys.ca.cardid";
    /**
     * System property whose value build() copies into other_user_id under the Hnyx flavor.
     */
    private static final String HNYX_USER_ID = "persist.sys.partnerUserId";
    private static final String HNYX_PERSIST_CARD_ID = "persist.sys.ca.card_id";

    private static final String KEY_APPID = "app_id";
    private static final String KEY_CARD_ID = "card_id";
    private static final String KEY_OTHER_TICKET = "other_ticket";
    private static final String KEY_OTHER_USER_ID = "other_user_id";
    private static final String KEY_OTHER_CPS_NO = "other_cps_no";
    private static final String KEY_OTHER_CODE_NO = "other_code_no";
    private static final String KEY_CODE = "code";
    private static final String KEY_CLIENT_TYPE = "client_type";
    private static final String KEY_DNUM = "dnum";
    private static final String KEY_EXTEND = "extend";
    private static final String KEY_PAYVER = "payVer";

    /**
     * Value build() forces into product_id under the Letv flavor, whatever productId() stored.
     */
    private static final String LETV_PRODUCT_ID = "0";

    public FacPayBuyOrderParams(Map<String, String> params) {
        super(params);
    }

    public static class Builder extends PayCenterBaseBuilder {

        public Builder() {
            super(null);
        }

        public Builder(HashMap<String, String> params) {
            super(params);
        }

        public Builder appId(String appId) {
            mRequestParams.put(KEY_APPID, appId);
            return this;
        }

        /**
         * 传递用户token
         *
         * @param otherTicket token
         */
        public Builder otherTicket(String otherTicket) {
            mRequestParams.put(KEY_OTHER_TICKET, otherTicket);
            return this;
        }

        /**
         * 展示用户账号
         *
         * @param otherUserId 展示用户账号
         */
        public Builder otherUserId(String otherUserId) {
            mRequestParams.put(KEY_OTHER_USER_ID, otherUserId);
            return this;
        }

        /**
         * 渠道号
         *
         * @param otherCpsNo 渠道号
         */
        public Builder otherCpsNo(String otherCpsNo) {
            mRequestParams.put(KEY_OTHER_CPS_NO, otherCpsNo);
            return this;
        }

        public Builder otherCodeNo(String otherCodeNo) {
            mRequestParams.put(KEY_OTHER_CODE_NO, otherCodeNo);
            return this;
        }

        /**
         * Uses the literal key rather than a constant; build() writes the same "product_id" key
         * under the Letv flavor, replacing this value.
         */
        public Builder productId(String productId) {
            mRequestParams.put("product_id", productId);
            return this;
        }

        public Builder code(String code) {
            mRequestParams.put(KEY_CODE, code);
            return this;
        }

        public Builder clientType(String clientType) {
            mRequestParams.put(KEY_CLIENT_TYPE, clientType);
            return this;
        }

        /**
         * 唯一识别号
         *
         * @param dnum 唯一识别号
         */
        public Builder dnum(String dnum) {
            mRequestParams.put(KEY_DNUM, dnum);
            return this;
        }

        public Builder extend(String extend) {
            mRequestParams.put(KEY_EXTEND, extend);
            return this;
        }

        public Builder payVer(String payVer) {
            mRequestParams.put(KEY_PAYVER, payVer);
            return this;
        }

        @Override
        public FacPayBuyOrderParams build() {
            // Letv is checked before Hnyx and only one branch runs; builds of any other flavor
            // send exactly what the setters stored.
            if (FlavorUtil.isLetvFlavor()) {
                mRequestParams.put("product_id", LETV_PRODUCT_ID);
            } else if (FlavorUtil.isHnyxFlavor()) {
                // Overwrites any otherUserId() value with the property, read with an empty
                // default, so this key is always put under the Hnyx flavor.
                mRequestParams.put(KEY_OTHER_USER_ID,
                        ChannelUtils.getProperty(HNYX_USER_ID, ""));
                String cardId = ChannelUtils.getProperty(HNYX_SYS_CARD_ID, "");
                // Fallback order: if sys.ca.cardid yields "abc", card_id is "abc"; if it is empty
                // and persist.sys.ca.card_id yields "xyz", card_id is "xyz"; otherwise card_id is
                // put with whatever the second lookup returned.
                if (StringUtils2.isEmpty(cardId)) {
                    cardId = ChannelUtils.getProperty(HNYX_PERSIST_CARD_ID, "");
                }
                mRequestParams.put(KEY_CARD_ID, cardId);
            }
            return new FacPayBuyOrderParams(mRequestParams);
        }
    }

}

/*
 * Packs a message pair into a PayDetailInfo: the fixed product code "2010210", the tip as product
 * type, and the order message as product name.
 */
package com.cyvenor.tv.third.common.userpay;

import com.cyvenor.tv.adapter.userpay.pay.model.PayDetailInfo;

public class PayDetailBuilder {

    public static PayDetailInfo createPayDetail(String orderMsg, String tipMsg) {
        PayDetailInfo buyInfo = new PayDetailInfo();
        buyInfo.setProductCode("2010210");
        buyInfo.setProductType(tipMsg);
        buyInfo.setProductName(orderMsg);
        return buyInfo;
    }

}

/*
 * Builds a new PayDetailInfo on each call, with the given product name and product type and a
 * fixed product code.
 */
package com.cyvenor.tv.third.common.sharp;

import com.cyvenor.tv.adapter.userpay.pay.model.PayDetailInfo;

/**
 * 创建支付请求参数
 */
public class ShareRequestFactory {

    /**
     * 创建请求对象
     */
    public static PayDetailInfo create(String product,String productType) {

        PayDetailInfo request;

        request = new PayDetailInfo();


        request.setProductCode("2010210");
        request.setProductType(productType);
        request.setProductName(product);
        return request;
    }



}

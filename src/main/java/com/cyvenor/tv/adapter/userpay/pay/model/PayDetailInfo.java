/*
 * Mutable holder of a product's code, name, price and type, passed to PayController.notifyProduct
 * together with a content type and mode name. All four fields, the price included, are plain
 * strings, so no numeric parsing or validation happens here and each stays null until its setter
 * is called.
 */
package com.cyvenor.tv.adapter.userpay.pay.model;

public class PayDetailInfo {
    private String productCode;
    private String productName;
    private String productPrice;
    private String productType;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}

/*
 * Identifies one payment by product id and order number and is handed to PayListener callbacks.
 * The product id is fixed at construction; the order number and the checked flag, which starts
 * false, can change later.
 */
package com.cyvenor.tv.adapter.userpay.pay.model;

public class PayParams {
    private String productId;
    private String orderNo;
    private boolean checked;

    public PayParams(String productId, String orderNo) {
        this.productId = productId;
        this.orderNo = orderNo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

}

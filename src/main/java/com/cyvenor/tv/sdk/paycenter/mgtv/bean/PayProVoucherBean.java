/*
 * Describes one voucher on a product: an id, a name and an amount.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.bean;

/**
 * A voucher that applies to a product; amount in cents.
 */
public class PayProVoucherBean {
    private String voucherId;
    private String name;
    /**
     * amount is an int and reads 0 until it is set; for example, 500 stands for 5.00.
     */
    private int amount;

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}

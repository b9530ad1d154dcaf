package com.cyvenor.tv.sdk.paycenter.mgtv.bean;

/**
 * A pay channel of a product.
 */
public class PayProChannelBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

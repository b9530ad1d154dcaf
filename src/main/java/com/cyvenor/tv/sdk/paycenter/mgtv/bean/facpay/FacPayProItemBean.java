/*
 * One entry of FacPayProListBean's product_list, which fastjson fills from the list's JSON objects
 * through these setters; unlike the other beans it does not extend PayCenterBaseBean, so it
 * carries no code or msg of its own.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.bean.facpay;

/**
 * A vendor pay product; price in yuan.
 */
public class FacPayProItemBean {
    private String product_id;
    private String mark;
    /**
     * Kept as text, like every field here, so whatever the server sends is stored unparsed;
     * nothing in this class turns it into a boolean.
     */
    private String isDefault;
    private String button_name;
    private String cornerText;
    private String description;
    /**
     * price and price_show are two separate strings; neither is derived from the other here.
     */
    private String price;
    private String price_show;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public String getCornerText() {
        return cornerText;
    }

    public void setCornerText(String cornerText) {
        this.cornerText = cornerText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_show() {
        return price_show;
    }

    public void setPrice_show(String price_show) {
        this.price_show = price_show;
    }
}

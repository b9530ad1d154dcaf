/*
 * The vendor pay product answer as parsed by FacPayProRequest: the image address and the product
 * entries sit side by side in the answer's "data" object.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.bean.facpay;

import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;
import java.util.List;

/**
 * Vendor pay products.
 */
public class FacPayProListBean extends PayCenterBaseBean {
    private String cashierDeskImgurl;
    /**
     * Null when "data" lacks the list, as in the empty bean that parseData makes.
     */
    private List<FacPayProItemBean> product_list;

    public String getCashierDeskImgurl() {
        return cashierDeskImgurl;
    }

    public void setCashierDeskImgurl(String cashierDeskImgurl) {
        this.cashierDeskImgurl = cashierDeskImgurl;
    }

    public List<FacPayProItemBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<FacPayProItemBean> product_list) {
        this.product_list = product_list;
    }
}

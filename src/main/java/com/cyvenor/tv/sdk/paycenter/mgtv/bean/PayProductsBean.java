/*
 * A data holder for one cashier product: ids, the order and pay kind, display texts and images,
 * the prices, flags, and the lists of vouchers and pay channels. Each field has one getter and one
 * setter, with no checks or derived values.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.bean;

import java.util.List;

/**
 * A product of the cashier; prices in cents.
 */
public class PayProductsBean {
    /**
     * The ids are all Strings, so numeric-looking ids keep any leading zeros and are compared as
     * text.
     */
    private String productId;
    private String goodsId;
    private String packageId;
    private String payType;
    private String productLevel;
    private String orderAccountType;
    private String mobile;
    private String packageShowName;
    private String packageDesc;
    private String desUp;
    private String desDown;
    private String iconDesc;
    private String saleDesc;
    /**
     * price is an int in cents that reads 0 until set; for example, 1990 stands for 19.90.
     */
    private int price;
    /**
     * priceShow is held apart from price; this class never computes one from the other.
     */
    private int priceShow;
    private String priceDesc;
    /**
     * vipDiscount is a bare int; no code here applies it to price or priceShow.
     */
    private int vipDiscount;
    private String headerUrl;
    private String clipImageUrl;
    private String descImageUrl;
    private String packImageUrl;
    private String formTips;
    private String formTips2;
    /**
     * selected and isVoucher are Strings, not booleans, so test their text with equals; both read
     * null until set.
     */
    private String selected;
    private String isVoucher;
    private String voucherTips;
    /**
     * Both lists stay null until set, so an answer without vouchers or channels gives null here,
     * not an empty list.
     */
    private List<PayProVoucherBean> voucherList;
    private List<PayProChannelBean> channels;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getProductLevel() {
        return productLevel;
    }

    public void setProductLevel(String productLevel) {
        this.productLevel = productLevel;
    }

    public String getOrderAccountType() {
        return orderAccountType;
    }

    public void setOrderAccountType(String orderAccountType) {
        this.orderAccountType = orderAccountType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPackageShowName() {
        return packageShowName;
    }

    public void setPackageShowName(String packageShowName) {
        this.packageShowName = packageShowName;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public String getDesUp() {
        return desUp;
    }

    public void setDesUp(String desUp) {
        this.desUp = desUp;
    }

    public String getDesDown() {
        return desDown;
    }

    public void setDesDown(String desDown) {
        this.desDown = desDown;
    }

    public String getIconDesc() {
        return iconDesc;
    }

    public void setIconDesc(String iconDesc) {
        this.iconDesc = iconDesc;
    }

    public String getSaleDesc() {
        return saleDesc;
    }

    public void setSaleDesc(String saleDesc) {
        this.saleDesc = saleDesc;
    }

    public int getPrice() {
        return price;
    }

    /**
     * The setter accepts any int, including zero or a negative value, with no range check.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public int getPriceShow() {
        return priceShow;
    }

    public void setPriceShow(int priceShow) {
        this.priceShow = priceShow;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public int getVipDiscount() {
        return vipDiscount;
    }

    public void setVipDiscount(int vipDiscount) {
        this.vipDiscount = vipDiscount;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getClipImageUrl() {
        return clipImageUrl;
    }

    public void setClipImageUrl(String clipImageUrl) {
        this.clipImageUrl = clipImageUrl;
    }

    public String getDescImageUrl() {
        return descImageUrl;
    }

    public void setDescImageUrl(String descImageUrl) {
        this.descImageUrl = descImageUrl;
    }

    public String getPackImageUrl() {
        return packImageUrl;
    }

    public void setPackImageUrl(String packImageUrl) {
        this.packImageUrl = packImageUrl;
    }

    public String getFormTips() {
        return formTips;
    }

    public void setFormTips(String formTips) {
        this.formTips = formTips;
    }

    public String getFormTips2() {
        return formTips2;
    }

    public void setFormTips2(String formTips2) {
        this.formTips2 = formTips2;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getIsVoucher() {
        return isVoucher;
    }

    public void setIsVoucher(String isVoucher) {
        this.isVoucher = isVoucher;
    }

    public String getVoucherTips() {
        return voucherTips;
    }

    public void setVoucherTips(String voucherTips) {
        this.voucherTips = voucherTips;
    }

    public List<PayProVoucherBean> getVoucherList() {
        return voucherList;
    }

    /**
     * The list is stored without a copy, so the getter returns the same list and edits through it
     * change this product.
     */
    public void setVoucherList(List<PayProVoucherBean> voucherList) {
        this.voucherList = voucherList;
    }

    public List<PayProChannelBean> getChannels() {
        return channels;
    }

    public void setChannels(List<PayProChannelBean> channels) {
        this.channels = channels;
    }
}

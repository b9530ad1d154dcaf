/*
 * Describes one cashier page: its type, its texts and images, the display flags and the products
 * it shows. Besides the accessors, only two checks exist, and both test the type text.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.bean;

import java.util.List;

/**
 * A page of the cashier: its kind, texts and products.
 */
public class PayProPageItemBean {
    /**
     * The type is a String that the two checks below compare with literals; any other value makes
     * both of them return false.
     */
    private String type;
    private String title;
    private String subTitle;
    private String backgroundUrl;
    private String preTips;
    private String nextTips;
    private String isShowCard;
    private String showTemplate;
    /**
     * A primitive boolean, so it reads false until set; it can never be null, unlike the String
     * flags beside it.
     */
    private boolean payForVip;
    /**
     * The product list stays null until set; the setter keeps the given list by reference.
     */
    private List<PayProductsBean> feePackages;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getPreTips() {
        return preTips;
    }

    public void setPreTips(String preTips) {
        this.preTips = preTips;
    }

    public String getNextTips() {
        return nextTips;
    }

    public void setNextTips(String nextTips) {
        this.nextTips = nextTips;
    }

    public String getIsShowCard() {
        return isShowCard;
    }

    public void setIsShowCard(String isShowCard) {
        this.isShowCard = isShowCard;
    }

    public String getShowTemplate() {
        return showTemplate;
    }

    public void setShowTemplate(String showTemplate) {
        this.showTemplate = showTemplate;
    }

    /**
     * Type "2" is the page of a single video.
     */
    public boolean isSingleType() {
        // Because equals is called on the literal, a null type returns false rather than throwing;
        // for example, type "2" gives true and "02" gives false.
        return "2".equals(type);
    }

    /**
     * Type "3" is the upgrade page.
     */
    public boolean isUpgradeType() {
        // Works like isSingleType: only the exact text "3" matches, and null gives false.
        return "3".equals(type);
    }

    public boolean isPayForVip() {
        return payForVip;
    }

    public void setPayForVip(boolean payForVip) {
        this.payForVip = payForVip;
    }

    public List<PayProductsBean> getFeePackages() {
        return feePackages;
    }

    /**
     * The list is not copied, so later edits to the passed list change this page's products.
     */
    public void setFeePackages(List<PayProductsBean> feePackages) {
        this.feePackages = feePackages;
    }
}

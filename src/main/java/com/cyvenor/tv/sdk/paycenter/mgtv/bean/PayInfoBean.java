/*
 * Holds the cashier answer: a scene code and the list of pages that PayProPageItemBean describes.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.bean;

import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;
import java.util.List;

/**
 * The cashier's pages.
 */
public class PayInfoBean extends PayCenterBaseBean {
    private String sceneCode;
    /**
     * The list is stored and returned by reference; an answer with no pages leaves it null, not
     * empty.
     */
    private List<PayProPageItemBean> pageItem;

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public List<PayProPageItemBean> getPageItem() {
        return pageItem;
    }

    public void setPageItem(List<PayProPageItemBean> pageItem) {
        this.pageItem = pageItem;
    }
}

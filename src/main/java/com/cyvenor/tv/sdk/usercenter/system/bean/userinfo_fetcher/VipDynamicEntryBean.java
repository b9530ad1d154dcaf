/*
 * Holds a ret string and a list of ActBannerBean elements; ret is kept as text and not interpreted
 * here, and elements is null until set.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import java.util.List;

/**
 * VIP entries of the mine page.
 */
public class VipDynamicEntryBean extends UserCenterBaseBean {
    private String ret;
    private List<ActBannerBean> elements;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public List<ActBannerBean> getElements() {
        return elements;
    }

    public void setElements(List<ActBannerBean> elements) {
        this.elements = elements;
    }
}

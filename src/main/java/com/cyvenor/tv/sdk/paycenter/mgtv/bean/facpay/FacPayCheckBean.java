/*
 * Carries the answer of the vendor pay check; parseData in PayBaseRequest fills it from the
 * answer's "data" object through these setters, so each property name has to match the server's
 * key.
 */
package com.cyvenor.tv.sdk.paycenter.mgtv.bean.facpay;

import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterBaseBean;

/**
 * Whether vendor pay is open for a video, and whether it sells the single video or an upgrade (1).
 */
public class FacPayCheckBean extends PayCenterBaseBean {
    private String open_factory_pay;
    private String isFactoryCashier;
    /**
     * When "data" is missing, parseData returns a new instance, so both int flags read 0 and both
     * string flags are null.
     */
    private int is_single;
    private int isUpgrade;

    public String getOpen_factory_pay() {
        return open_factory_pay;
    }

    public void setOpen_factory_pay(String open_factory_pay) {
        this.open_factory_pay = open_factory_pay;
    }

    public String getIsFactoryCashier() {
        return isFactoryCashier;
    }

    public void setIsFactoryCashier(String isFactoryCashier) {
        this.isFactoryCashier = isFactoryCashier;
    }

    public int getIs_single() {
        return is_single;
    }

    public void setIs_single(int is_single) {
        this.is_single = is_single;
    }

    public int getIsUpgrade() {
        return isUpgrade;
    }

    public void setIsUpgrade(int isUpgrade) {
        this.isUpgrade = isUpgrade;
    }
}

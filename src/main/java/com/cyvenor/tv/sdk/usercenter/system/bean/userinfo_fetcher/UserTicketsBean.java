/*
 * Holds one ticket as six strings: assetName, type, from, status and its create and expire times.
 * It extends no base bean and appears as an element of UserTicketsListBean's couponList.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

/**
 * One ticket of the user.
 */
public class UserTicketsBean {
    private String assetName;
    private String type;
    private String from;
    private String status;
    /**
     * Both times are text, so compare them only after parsing, as string order may differ from
     * time order.
     */
    private String createTime;
    private String expireTime;

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}

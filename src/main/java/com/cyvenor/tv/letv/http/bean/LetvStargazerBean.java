/*
 * One entry of a LetvResultBean slot: an errno string, the promotion it carries, and an update
 * time.
 */
package com.cyvenor.tv.letv.http.bean;

public class LetvStargazerBean {
    private String errno;
    private LetvPromotionBean promotion;
    /**
     * A long, so it reads 0 when never set. The String and bean fields read null instead.
     */
    private long updateTime;

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public LetvPromotionBean getPromotion() {
        return promotion;
    }

    public void setPromotion(LetvPromotionBean promotion) {
        this.promotion = promotion;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}

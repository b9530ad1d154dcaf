/*
 * Holds the signed-in user as string and boolean fields with getters only. With no setters or
 * constructor, the fields can only be filled by reflection, as fastjson does with its non-public
 * field feature. The one derived value is getLeftDays, which parses the first ten characters of
 * the end date and counts the whole days still left against the current time.
 */
package com.cyvenor.tv.adapter.userpay.userpayobserver;

import com.cyvenor.tv.base.core.TimeUtils2;

import java.util.List;

/**
 * The signed-in user as the pay SDK reports it.
 */
public class UserInfo {
    private String uuid;
    private String ticket;
    private String nickName;
    private String loginAccount;
    private String avatar;
    private String vipTag;
    private String endData;
    private String relateMobile;
    private String youthMode;
    private String currentUser;
    private String email;
    private String firstTime;
    private String loginOutTime;
    private String loginTime;
    private String loginType;
    private String rtype;
    private String wechatType;
    /**
     * Primitive booleans read false when the source gave no value, so absent VIP data looks the
     * same as not VIP.
     */
    private boolean vip;
    private boolean allVip;
    private boolean mppVip;
    private List<UserTryVipInfo> tryVipInfo;

    /**
     * The account's youth mode ("1" on), as the user centre keeps it.
     */
    public String getYouthMode() {
        return youthMode;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTicket() {
        return ticket;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVipTag() {
        return vipTag;
    }

    public String getEndData() {
        return endData;
    }

    /**
     * Days left until the VIP end date (its yyyy-MM-dd part), counting a started day; 0 once it has
     * passed or when it can't be read.
     */
    public int getLeftDays() {
        // Text shorter than ten characters cannot hold a yyyy-MM-dd date, so null or short text
        // returns 0 before any parsing.
        if (endData == null || endData.length() < 10) {
            return 0;
        }
        // Only the first ten characters are parsed, so any time of day after the date is dropped.
        long end = TimeUtils2.parseTime(endData.substring(0, 10), "yyyy-MM-dd");
        long left = end - TimeUtils2.getSystemTime();
        // Milliseconds in a day, 86,400,000; the L suffix makes the whole product a long.
        long day = 24L * 60 * 60 * 1000;
        // Rounds up, so a started day counts as a full one: with 36 hours left, (left + day - 1) /
        // day gives 2. An end of 0 or less is treated as unreadable, and an end already past gives
        // 0.
        return end <= 0 || left <= 0 ? 0 : (int) ((left + day - 1) / day);
    }

    public String getRelateMobile() {
        return relateMobile;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isAllVip() {
        return allVip;
    }

    public boolean isMppVip() {
        return mppVip;
    }

    public List<UserTryVipInfo> getTryVipInfo() {
        return tryVipInfo;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public String getLoginOutTime() {
        return loginOutTime;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getRtype() {
        return rtype;
    }

    public String getWechatType() {
        return wechatType;
    }
}

/*
 * Describes one control in the top status bar: its type code, two titles, two local icon ids and
 * two icon URLs, a jump link and reporting URLs, plus display flags. TopStatusManager builds these
 * items, and its getVisibleItems drops any item whose wait-check flag is set. The isXxxItem
 * helpers compare the string type code, so a null or unknown type makes all of them return false.
 */
package com.cyvenor.tv.channel.data.bean;

import java.util.List;

/**
 * 状态栏控件
 */
public class TopStatusItem {

    /**
     * Type codes are strings matched with equals, not numbers. TopStatusManager treats a missing
     * server code as TYPE_DIY, and any code outside this set also becomes a custom item.
     */
    public static final String TYPE_TIME = "7"; //时间
    public static final String TYPE_LOGIN = "4";
    public static final String TYPE_VIP = "1";
    public static final String TYPE_TASK = "3";
    public static final String TYPE_SEARCH = "2";
    public static final String TYPE_HISTORY = "5";
    public static final String TYPE_DIY = "6";
    public static final String TYPE_AD = "8";//广告
    /**
     * TopStatusManager adds this item itself when UserPayManager reports loaded, and places it
     * right after the login item.
     */
    public static final String TYPE_BIND_PHONE = "77";//绑定手机

    /**
     * When true, the item stays in the manager's list but is left out of getVisibleItems.
     * buildItem sets it for task and ad items.
     */
    private boolean mWaitCheck;
    /**
     * Local drawable resource ids. A value of 0 means no local icon, as used for bind-phone, time,
     * ad and custom items.
     */
    private int mIconId1;
    private int mIconId2;
    private String mIconUrl1;
    private String mIconUrl2;
    /**
     * Title2 carries a second text, for example the renew text on the VIP button when the server
     * gives none.
     */
    private String mTitle1;
    private String mTitle2;
    private String mType;
    private boolean mShowHotNote;
    private String mJumpUrl;
    private List<String> mShowReportUrls;
    private List<String> mClickReportUrls;
    private String mSubTitle;
    private String mShowTitle;

    public int getIconId1() {
        return mIconId1;
    }

    public void setIconId1(int iconId1) {
        mIconId1 = iconId1;
    }

    public int getIconId2() {
        return mIconId2;
    }

    public void setIconId2(int iconId2) {
        mIconId2 = iconId2;
    }

    public String getIconUrl1() {
        return mIconUrl1;
    }

    public void setIconUrl1(String iconUrl1) {
        mIconUrl1 = iconUrl1;
    }

    public String getIconUrl2() {
        return mIconUrl2;
    }

    public void setIconUrl2(String iconUrl2) {
        mIconUrl2 = iconUrl2;
    }

    public String getTitle1() {
        return mTitle1;
    }

    public void setTitle1(String title1) {
        mTitle1 = title1;
    }

    public String getTitle2() {
        return mTitle2;
    }

    public void setTitle2(String title2) {
        mTitle2 = title2;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public boolean isWaitCheck() {
        return mWaitCheck;
    }

    public void setWaitCheck(boolean waitCheck) {
        mWaitCheck = waitCheck;
    }

    public boolean isShowHotNote() {
        return mShowHotNote;
    }

    public void setShowHotNote(boolean showHotNote) {
        mShowHotNote = showHotNote;
    }

    public String getJumpUrl() {
        return mJumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        mJumpUrl = jumpUrl;
    }

    public List<String> getShowReportUrls() {
        return mShowReportUrls;
    }

    public void setShowReportUrls(List<String> showReportUrls) {
        mShowReportUrls = showReportUrls;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public String getShowTitle() {
        return mShowTitle;
    }

    public void setShowTitle(String showTitle) {
        mShowTitle = showTitle;
    }

    public boolean isTimeItem() {
        return TYPE_TIME.equals(mType);
    }

    public boolean isLoginItem() {
        return TYPE_LOGIN.equals(mType);
    }

    public boolean isSearchItem() {
        return TYPE_SEARCH.equals(mType);
    }

    public boolean isTaskItem() {
        return TYPE_TASK.equals(mType);
    }

    public boolean isHistoryItem() {
        return TYPE_HISTORY.equals(mType);
    }

    public boolean isVipItem() {
        return TYPE_VIP.equals(mType);
    }

    public boolean isAdItem() {
        return TYPE_AD.equals(mType);
    }

    public boolean isBindPhoneItem() {
        return TYPE_BIND_PHONE.equals(mType);
    }
}

/*
 * Serializable record of the logged-in user, mapped to a database table through ORMLite's
 * DatabaseField annotations, with uuid as the id column. Most members are plain accessors. The
 * logic lies in the VIP checks, which read vipTag, in getVipTag, which never returns null, and in
 * setEndData, which caps the stored value at ten characters.
 */
package com.cyvenor.tv.sdk.usercenter.common;

import com.j256.ormlite.field.DatabaseField;
import com.cyvenor.tv.base.core.StringUtils2;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * id = true makes uuid the table's primary key, so two stored records cannot share a uuid.
     */
    @DatabaseField(columnName = "uuid", id = true)
    private String uuid;

    @DatabaseField(columnName = "loginaccount")
    private String loginAccount;

    @DatabaseField
    private String avatar; // 用户头像

    @DatabaseField
    private String rtype;

    /**
     * The column names given here are the ones the stored table uses, and some differ from the
     * field names. Renaming a column stops existing rows from being read into this field.
     */
    @DatabaseField(columnName = "wechatype")
    private String wechatType;

    @DatabaseField(columnName = "logintype")
    private String loginType;

    @DatabaseField(columnName = "nickname")
    private String nickName; // 用户昵称

    @DatabaseField(columnName = "firsttime")
    private String firstTime;

    @DatabaseField(columnName = "relatemobile")
    private String relateMobile; // 已绑定的手机号

    @DatabaseField(columnName = "logintime")
    private String loginTime; // 最后登录时间

    @DatabaseField(columnName = "currentuser")
    private String currentUser;

    @DatabaseField
    private String email;

    @DatabaseField(columnName = "loginouttime")
    private String loginOutTime;

    /**
     * getTicket returns this value unchanged. TicketChecker checks the ticket from the
     * adapter-level user info, not this one.
     */
    @DatabaseField
    private String ticket;// 记录用户登录成功后的用户Ticket。

    /**
     * Read by isAllVip and isVip as a string code. "1" counts for both, "2" counts only for isVip,
     * and any other value, null included, counts for neither.
     */
    @DatabaseField(columnName = "viptag")
    private String vipTag;

    @DatabaseField(columnName = "enddata")
    private String endData;

    @DatabaseField
    private String youthMode;

    @DatabaseField
    private String tryVipInfo;

    public boolean isAllVip() {
        return "1".equals(vipTag);
    }

    public boolean isVip() {
        return "1".equals(vipTag) || "2".equals(vipTag);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getRtype() {
        return rtype;
    }

    public void setRtype(String rtype) {
        this.rtype = rtype;
    }

    public String getWechatType() {
        return wechatType;
    }

    public void setWechatType(String wechatType) {
        this.wechatType = wechatType;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRelateMobile() {
        return relateMobile;
    }

    public void setRelateMobile(String relateMobile) {
        this.relateMobile = relateMobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLoginOutTime() {
        return loginOutTime;
    }

    public void setLoginOutTime(String loginOutTime) {
        this.loginOutTime = loginOutTime;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * Writes an empty string into the field itself when it is null. After one call the object
     * stores and serializes "" instead of null.
     */
    public String getVipTag() {
        if (vipTag == null) {
            vipTag = "";
        }
        return vipTag;
    }

    public void setVipTag(String vipTag) {
        this.vipTag = vipTag;
    }

    public String getEndData() {
        return endData;
    }

    public void setEndData(String endData) {
        // Empty input is stored as given. If the trimmed value is longer than ten characters, its
        // first ten trimmed characters are kept: "abcdefghijkl" becomes "abcdefghij". Shorter
        // values are stored untrimmed, so " abc " keeps its spaces.
        this.endData = StringUtils2.isEmpty(endData) ? endData : (endData.trim().length() > 10 ? endData.trim().substring(0, 10) : endData);
    }

    public void setYouthMode(String youthMode) {
        this.youthMode = youthMode;
    }

    public String getYouthMode() {
        return youthMode;
    }

    public void setTryVipInfo(String tryVipInfo) {
        this.tryVipInfo = tryVipInfo;
    }

    public String getTryVipInfo() {
        return tryVipInfo;
    }
}

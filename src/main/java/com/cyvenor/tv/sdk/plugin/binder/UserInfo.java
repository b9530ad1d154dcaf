/*
 * Carries the logged-in user's details as a Parcelable, so they can cross processes between the
 * host and its plug-ins. Every field is a plain string that is stored and returned as given, with
 * no parsing or checks. writeToParcel and readFromParcel must handle the fields in the same order.
 * A field added to one but not the other, or in a different position, shifts every later value
 * into the wrong field. CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.cyvenor.tv.sdk.plugin.binder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user as the host hands it to plug-ins over IHostHandler/IUserLoginCallback.
 */
public class UserInfo implements Parcelable {
    /**
     * Fields left unset stay null, and writeString and readString carry a null through the parcel
     * unchanged.
     */
    private String uuid;
    private String ticket;
    private String nickName;
    private String loginAccount;
    private String avatar;
    private String vipTag;
    private String endData;
    private String relateMobile;
    private String currentUser;
    private String email;
    private String firstTime;
    private String loginOutTime;
    private String loginTime;
    private String loginType;
    private String rtype;
    private String wechatType;

    /**
     * This lets a caller build an empty instance and fill it through the setters before sending
     * it.
     */
    public UserInfo() {
    }

    /**
     * CREATOR uses this constructor to rebuild an instance from a parcel.
     */
    protected UserInfo(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields back in writeToParcel's order (the callback's answer). */
    public void readFromParcel(Parcel in) {
        uuid = in.readString();
        ticket = in.readString();
        nickName = in.readString();
        loginAccount = in.readString();
        avatar = in.readString();
        vipTag = in.readString();
        endData = in.readString();
        relateMobile = in.readString();
        currentUser = in.readString();
        email = in.readString();
        firstTime = in.readString();
        loginOutTime = in.readString();
        loginTime = in.readString();
        loginType = in.readString();
        rtype = in.readString();
        wechatType = in.readString();
    }

    /**
     * flags are ignored because every field is written the same way whatever the context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(ticket);
        dest.writeString(nickName);
        dest.writeString(loginAccount);
        dest.writeString(avatar);
        dest.writeString(vipTag);
        dest.writeString(endData);
        dest.writeString(relateMobile);
        dest.writeString(currentUser);
        dest.writeString(email);
        dest.writeString(firstTime);
        dest.writeString(loginOutTime);
        dest.writeString(loginTime);
        dest.writeString(loginType);
        dest.writeString(rtype);
        dest.writeString(wechatType);
    }

    /**
     * Zero means the parcel carries no file descriptors, since every field is a string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static field to be named CREATOR, because Android looks it up by
     * that name when it unparcels a UserInfo.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVipTag() {
        return vipTag;
    }

    public void setVipTag(String vipTag) {
        this.vipTag = vipTag;
    }

    public String getEndData() {
        return endData;
    }

    public void setEndData(String endData) {
        this.endData = endData;
    }

    public String getRelateMobile() {
        return relateMobile;
    }

    public void setRelateMobile(String relateMobile) {
        this.relateMobile = relateMobile;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getLoginOutTime() {
        return loginOutTime;
    }

    public void setLoginOutTime(String loginOutTime) {
        this.loginOutTime = loginOutTime;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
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
}

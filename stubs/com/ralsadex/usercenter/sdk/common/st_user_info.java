/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask calls.
 */
package com.ralsadex.usercenter.sdk.common;

/** A user as the account server answers it. */
public class st_user_info {
    private String huanId;
    private String userToken;
    private String defaultLogin;
    private String userMobile;
    private String loginput;
    private String headurl;
    private String userNickname;

    public String get_huan_id() { return huanId; }
    public String get_user_token() { return userToken; }
    public String get_default_login() { return defaultLogin; }
    public String get_user_mobile() { return userMobile; }
    public String get_loginput() { return loginput; }
    public String get_headurl() { return headurl; }
    public String get_user_nickname() { return userNickname; }
}

/*
 * Stand-in for a class of the device maker's user-centre SDK (sign-in and pay through its own
 * user-centre app; no registry serves it): only the members that LoginPayTask and TclLogin call.
 */
package com.ralsadex.usercenter.sdk;

/** The signed-in user as the user centre reports it. */
public class UserInfo {
    private boolean userLogin;
    private String loginType;
    private String huanId;
    private String nickname;
    private String headurl;
    private String token;
    private String loginAccount;
    private String externalParams;

    public boolean get_user_logIn() { return userLogin; }
    public void set_user_login(boolean login) { userLogin = login; }
    public void set_login_type(String type) { loginType = type; }
    public String get_huan_id() { return huanId; }
    public void set_huan_id(String id) { huanId = id; }
    public String get_user_nickname() { return nickname; }
    public void set_user_nickname(String name) { nickname = name; }
    public String get_headurl() { return headurl; }
    public void set_headurl(String url) { headurl = url; }
    public String get_user_token() { return token; }
    public void set_user_token(String userToken) { token = userToken; }
    public String get_login_account() { return loginAccount; }
    public void set_login_account(String account) { loginAccount = account; }
    public void set_external_params(String params) { externalParams = params; }

    @Override
    public String toString() {
        return "UserInfo[login=" + userLogin + ", type=" + loginType + ", huanid=" + huanId
                + ", account=" + loginAccount + ", nickname=" + nickname + "]";
    }
}

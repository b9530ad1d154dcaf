/*
 * Reads a login target, a binding flag, an access token and another user id from key/value pairs
 * and builds a UserLoginJumpParams from them, adding the inherited getFrom value. The target
 * setter routes through setValue, so the field and the superclass stay in step.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;

/**
 * 用户登录模块跳转参数模型
 */
public class UserLoginUriModel extends BaseUriModel<UserLoginJumpParams> {
    public static final String KEY_LOGIN_SUC_TARGET = "loginSucTarget";
    /**
     * Final instance fields with literal initialisers count as constant variables, which is what
     * lets them serve as switch case labels below.
     */
    private final String KEY_IS_BIND_FACUSER = "isBindFacUser";
    private final String KEY_ACCESS_TOKEN = "accessToken";
    private final String KEY_OTHER_USERID = "otherUserId";
    private String loginSucTarget;
    private boolean isBindFacUser;
    private String accessToken;
    private String otherUserId;

    public String getLoginSucTarget() {
        return loginSucTarget;
    }

    public void setLoginSucTarget(String target) {
        setValue(KEY_LOGIN_SUC_TARGET, target);
    }

    @Override
    public void setValue(String key, String value) {
        // Keys that StringUtils2.isStringEmpty flags return here, before the switch, so neither
        // the fields nor the superclass setValue see them.
        if (StringUtils2.isStringEmpty(key)) {
            return;
        }
        switch (key) {
            case KEY_LOGIN_SUC_TARGET:
                this.loginSucTarget = value;
                break;
            case KEY_IS_BIND_FACUSER:
                // Only "true", ignoring case, sets the flag; any other text leaves it false.
                this.isBindFacUser = Boolean.parseBoolean(value);
                break;
            case KEY_ACCESS_TOKEN:
                this.accessToken = value;
                break;
            case KEY_OTHER_USERID:
                this.otherUserId = value;
                break;
            default:
                break;
        }
        super.setValue(key, value);
    }

    @Override
    UserLoginJumpParams onGetParams() {
        UserLoginJumpParams params = new UserLoginJumpParams();
        params.setLoginSucTarget(loginSucTarget);
        params.setBindFacUser(isBindFacUser);
        params.setAccessToken(accessToken);
        params.setOtherUserId(otherUserId);
        params.setFrom(getFrom());
        return params;
    }

}

/*
 * Carries the parameters for a jump to the login page: the source tag, the checkout page's
 * roleCode, the page to open after a successful login, the fused account's token and user id, and
 * flags for binding, refreshing and allowing the phone-login page. The caller fills it through the
 * setters and the opened page reads it through the getters. The from value is kept in a field
 * declared in this class.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 * 跳转登录参数
 */
public class UserLoginJumpParams extends JumpParams2 {
    /**
     * 页面来源标识from.
     */
    private String from;
    /**
     * 收银台页面roleCode.
     */
    private String roleCode;
    /**
     * 登录成功后跳转页面.
     */
    private String loginSucTarget;
    /**
     * 融合账号的 access token.
     */
    private String accessToken;
    /**
     * 融合账号的用户 id.
     */
    private String otherUserId;
    /**
     * 登录成功后绑定融合账号.
     */
    private boolean bindFacUser;
    /**
     * 刷新已绑定的融合账号.
     */
    private boolean refreshBindUser;
    /**
     * 融合登录后刷新用户信息.
     */
    private boolean flagFacLoginRefresh;
    /**
     * 可跳转手机号登录页.
     */
    private boolean canJumpPhonePage;

    /**
     * Overrides the parent's accessor. It returns the field declared in this class and does not
     * call the parent's version.
     */
    @Override
    public String getFrom() {
        return from;
    }

    /**
     * Stores from only in this class's own field. It does not call the parent's setter, so
     * whatever the parent keeps for from is left as it was.
     */
    @Override
    public void setFrom(String from) {
        this.from = from;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getLoginSucTarget() {
        return loginSucTarget;
    }

    public void setLoginSucTarget(String loginSucTarget) {
        this.loginSucTarget = loginSucTarget;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public boolean isBindFacUser() {
        return bindFacUser;
    }

    public void setBindFacUser(boolean bindFacUser) {
        this.bindFacUser = bindFacUser;
    }

    public boolean isRefreshBindUser() {
        return refreshBindUser;
    }

    public void setRefreshBindUser(boolean refreshBindUser) {
        this.refreshBindUser = refreshBindUser;
    }

    public boolean isFlagFacLoginRefresh() {
        return flagFacLoginRefresh;
    }

    public void setFlagFacLoginRefresh(boolean flagFacLoginRefresh) {
        // Only sets the flag. Any refresh after a fused login is up to whichever code reads
        // isFlagFacLoginRefresh.
        this.flagFacLoginRefresh = flagFacLoginRefresh;
    }

    public boolean isCanJumpPhonePage() {
        return canJumpPhonePage;
    }

    public void setCanJumpPhonePage(boolean canJumpPhonePage) {
        this.canJumpPhonePage = canJumpPhonePage;
    }
}

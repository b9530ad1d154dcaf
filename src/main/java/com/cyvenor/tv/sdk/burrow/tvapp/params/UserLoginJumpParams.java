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

    @Override
    public String getFrom() {
        return from;
    }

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
}

package com.cyvenor.tv.adapter.userpay.userpayobserver;

/**
 * The user's role on a TVOS device.
 */
public class UserRoleInfo {
    private String roleUuid;
    private String roleCode;

    public String getRoleUuid() {
        return roleUuid;
    }

    public String getRoleCode() {
        return roleCode;
    }
}

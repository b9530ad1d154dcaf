/*
 * ORMLite maps each annotated field to a column of USER_ROLE, with roleCode as the row id, so rows
 * are looked up and replaced by role code. The getters and setters hold no logic.
 */
package com.cyvenor.tv.sdk.usercenter.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A role of the logged-in user, as stored in the USER_ROLE table, which SdkUserCenterDbProvider
 * shares. isCurRole is 1 for the current role and -1 for the others.
 */
@DatabaseTable(tableName = "USER_ROLE")
public class RoleInfoBean {
    /**
     * Because roleCode is the id, two roles with the same code stand for one row.
     */
    @DatabaseField(id = true)
    private String roleCode;

    @DatabaseField
    private String roleIcon;

    @DatabaseField
    private String roleName;

    @DatabaseField
    private String roleUuid;

    /**
     * Left unset, this int stays 0, which is neither of the two documented values.
     */
    @DatabaseField
    private int isCurRole;

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleIcon() {
        return roleIcon;
    }

    public void setRoleIcon(String roleIcon) {
        this.roleIcon = roleIcon;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleUuid() {
        return roleUuid;
    }

    public void setRoleUuid(String roleUuid) {
        this.roleUuid = roleUuid;
    }

    public int getIsCurRole() {
        return isCurRole;
    }

    public void setIsCurRole(int isCurRole) {
        this.isCurRole = isCurRole;
    }
}

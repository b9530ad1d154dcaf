/*
 * Holds the user's roles as a list of RoleInfoBean; the setter stores and the getter returns that
 * same list object, which is null until set.
 */
package com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher;

import com.cyvenor.tv.sdk.usercenter.database.bean.RoleInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import java.util.List;

/**
 * The user's roles.
 */
public class UserRoleBean extends UserCenterBaseBean {
    private List<RoleInfoBean> userList;

    public List<RoleInfoBean> getUserList() {
        return userList;
    }

    public void setUserList(List<RoleInfoBean> userList) {
        this.userList = userList;
    }
}

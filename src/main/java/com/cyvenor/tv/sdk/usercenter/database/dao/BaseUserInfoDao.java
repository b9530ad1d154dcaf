/*
 * Provides a generic DAO for a table that stores one current user record. updateFromBean merges a
 * server response into the stored record, or into a new one, without writing it. saveUserInfo then
 * writes it by removing every row and inserting the record. Each save or notifying delete tells
 * content observers through UserDataNotifier that the user data changed.
 */
package com.cyvenor.tv.sdk.usercenter.database.dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.lib.database.dao.BaseDao;
import com.cyvenor.tv.lib.database.helper.BaseDatabaseHelper;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.provider.UserDataNotifier;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;

import java.sql.SQLException;
import java.util.List;

public class BaseUserInfoDao<E extends UserInfo> extends BaseDao<E, String> {
    public BaseUserInfoDao(BaseDatabaseHelper database, Class clazz) {
        super(database, clazz);
    }

    /**
     * Only changes the object in memory, so callers must pass the result to saveUserInfo to keep
     * it. A null bean returns the stored record, or a new empty one, unchanged.
     */
    public UserInfo updateFromBean(UserInfoBean userInfoBean) {
        UserInfo userInfo = queryUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        if (userInfoBean != null) {
            userInfo.setUuid(userInfoBean.getUuid());
            userInfo.setNickName(userInfoBean.getNickName());
            userInfo.setTicket(userInfoBean.getTicket());
            userInfo.setAvatar(userInfoBean.getAvatar());
            userInfo.setEmail(userInfoBean.getEmail());
            userInfo.setLoginAccount(userInfoBean.getLoginAccount());
            userInfo.setWechatType(userInfoBean.getWechatType());
            // Prefers relateMobile and falls back to mobile. If both are empty, an empty string is
            // stored rather than a null or empty value from the bean.
            String mobileStr = StringUtils2.isStringEmpty(userInfoBean.getRelateMobile()) ? userInfoBean.getMobile() : userInfoBean.getRelateMobile();
            userInfo.setRelateMobile(StringUtils2.isStringEmpty(mobileStr) ? "" : mobileStr);
            userInfo.setLoginType(userInfoBean.getLoginType());
            userInfo.setRtype(userInfoBean.getRtype());
            // The login time is the current time at merge, turned into a string, and is not taken
            // from the bean.
            userInfo.setLoginTime("" + TimeUtils2.getCurrentTime2());
            userInfo.setFirstTime(userInfoBean.getFirstTime());
            userInfo.setYouthMode(userInfoBean.getYouthMode());
        }
        return userInfo;
    }

    /**
     * Deletes every row before the insert so that the table holds only this record. It passes
     * false to deleteAll so observers get a single notification, sent after the create. A null
     * argument returns null and changes nothing.
     */
    public UserInfo saveUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            deleteAll(false);
            create((E) userInfo);
            UserDataNotifier.notifyUserChanged(AppContext.getContext());
            return userInfo;
        }
        return null;
    }

    /**
     * Returns the first row the query yields, or null when the table is empty or the query throws.
     */
    public UserInfo queryUserInfo() {
        UserInfo userInfo = null;
        try {
            List<E> userInfoList = queryBuilder().query();
            if (userInfoList != null && userInfoList.size() > 0) {
                userInfo = userInfoList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }


    /**
     * Returns the number of rows deleted, or -1 when no builder is available or the delete throws.
     * Observers are notified only when needNotify is true and the delete succeeded.
     */
    public int deleteAll(boolean needNotify) {
        DeleteBuilder builder = null;
        try {
            builder = deleteBuilder();
            if (builder != null) {
                int i = builder.delete();
                if (needNotify) {
                    UserDataNotifier.notifyUserChanged(AppContext.getContext());
                }
                return i;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }
}

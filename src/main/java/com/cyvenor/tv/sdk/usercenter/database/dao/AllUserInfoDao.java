/*
 * Keeps one shared DAO for AllUserInfoBean rows in the user database and inherits all of its
 * user-record operations from the generic user-info DAO.
 */
package com.cyvenor.tv.sdk.usercenter.database.dao;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.database.helper.BaseDatabaseHelper;
import com.cyvenor.tv.sdk.usercenter.database.UserDatabase;
import com.cyvenor.tv.sdk.usercenter.database.bean.AllUserInfoBean;

public class AllUserInfoDao extends BaseUserInfoDao<AllUserInfoBean> {

    /**
     * Held in a volatile field so the double-checked locking below publishes a fully built DAO.
     */
    private static volatile AllUserInfoDao instance;

    private AllUserInfoDao(BaseDatabaseHelper database, Class clazz) {
        super(database, clazz);
    }

    /**
     * Builds the DAO lazily on the application context's database helper, so later callers share
     * the same instance and connection.
     */
    public static AllUserInfoDao getInstance() {
        if (instance == null) {
            synchronized (AllUserInfoDao.class) {
                if (instance == null) {
                    instance = new AllUserInfoDao(UserDatabase.getInstance(AppContext.getContext()), AllUserInfoBean.class);
                }
            }
        }
        return instance;
    }
}

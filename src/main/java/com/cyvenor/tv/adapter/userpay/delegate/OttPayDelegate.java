package com.cyvenor.tv.adapter.userpay.delegate;

import android.database.ContentObserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.callback.ExtendedStringCallback;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserRoleInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.provider.UserDataNotifier;

/**
 * Stand-in for the OTT account and pay SDK (a sign-in and billing service, not rebuilt): its user
 * is the one the app's own sign-in keeps in the user centre's store (UserCenter.getUserInfo), and
 * each change of that store reaches UserPayManager; release signs the user out; every purchase
 * answers unpaid.
 */
public class OttPayDelegate implements PayDelegate {

    @Override
    public void start() {
        AppContext.getContext().getContentResolver().registerContentObserver(UserDataNotifier.getUserUri(), true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        UserPayManager.getInstance().setUserInfo(getUserInfo());
                    }
                });
    }

    @Override
    public void release() {
        AllUserInfoDao.getInstance().deleteAll(false);
        UserPayManager.getInstance().setUserInfo(null);
    }

    @Override
    public UserInfo getUserInfo() {
        com.cyvenor.tv.sdk.usercenter.common.UserInfo user = UserCenter.getInstance().getUserInfo();
        if (user == null) {
            return null;
        }
        JSONObject fields = (JSONObject) JSON.toJSON(user);
        fields.put("tryVipInfo", JSON.parse(user.getTryVipInfo()));
        return JSON.parseObject(fields.toJSONString(), UserInfo.class, Feature.SupportNonPublicField);
    }

    @Override
    public void refreshUserInfo() {
    }

    @Override
    public UserRoleInfo getUserRoleInfo() {
        return null;
    }

    @Override
    public void refreshRoleInfo() {
    }

    @Override
    public void pay(ExtendedStringCallback callback, String context, String extendParams, String payItem, String auth, boolean isTrailSupport) {
        if (callback != null) {
            callback.onResultDetail("-1", "unpaid", "no pay service");
        }
    }
}

/*
 * A remote host interface that plugins call into: it answers user-info queries, opens host pages
 * from a URI string, and sends login changes back to a plugin callback. Host UserInfo is copied
 * field by field into the plugin SDK's UserInfo before it is returned or sent. registerCallback
 * stores one remote callback and adds a single observer to UserPayManager; unregisterCallback
 * removes that observer and clears the callback whichever callback is passed. Only one callback is
 * held at a time, so a second registration replaces the first.
 */
package com.cyvenor.tv.plugin;

import android.os.RemoteException;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.UriUtils;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.jump.uri.PageDispatcher;
import com.cyvenor.tv.sdk.plugin.binder.IHostHandler;
import com.cyvenor.tv.sdk.plugin.binder.IUserLoginCallback;

import java.util.Observable;

/**
 * 用于插件所需要与主程序交互，包括：
 * 1、插件与主程序的页面间的跳转;
 * 2、提供登录用户的用户信息查询;
 */
public class PluginHostHandler extends IHostHandler.HostHandlerStub {
    /**
     * Created on the first registration and kept while registered; null means no observer is
     * added.
     */
    private BaseObserver<UserInfo> observer;
    /**
     * The one plugin callback that observer updates go to; the observer reads it on every update.
     */
    private IUserLoginCallback remoteCallback;

    @Override
    public com.cyvenor.tv.sdk.plugin.binder.UserInfo getUserInfo() throws RemoteException {
        // Returns null when the manager has no user info, since toPluginUserInfo maps null to
        // null.
        return toPluginUserInfo(UserPayManager.getInstance().getUserInfo());
    }

    @Override
    public void sendHostMessage(String parameter) throws RemoteException {
        Logger.i("HostHandler", "第三方插件跳转到主程序指定页面！uri：" + parameter);
        // Empty URIs are logged above and then ignored.
        if (StringUtils2.isEmpty(parameter)) {
            return;
        }
        PageDispatcher.dispatchJumpToPage(UriUtils.parseUri(parameter), null);
    }

    @Override
    public void registerCallback(IUserLoginCallback callback) throws RemoteException {
        this.remoteCallback = callback;
        // A repeat registration keeps the existing observer, so updates then go only to the newest
        // callback.
        registerObserver();
    }

    @Override
    public void unregisterCallback(IUserLoginCallback callback) throws RemoteException {
        // The passed callback is not compared; the stored one is cleared whatever it is.
        unregisterObserver();
    }

    private com.cyvenor.tv.sdk.plugin.binder.UserInfo toPluginUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }

        com.cyvenor.tv.sdk.plugin.binder.UserInfo pluginUserInfo = new com.cyvenor.tv.sdk.plugin.binder.UserInfo();
        pluginUserInfo.setAvatar(userInfo.getAvatar());
        pluginUserInfo.setCurrentUser(userInfo.getCurrentUser());
        pluginUserInfo.setEmail(userInfo.getEmail());
        pluginUserInfo.setEndData(userInfo.getEndData());
        pluginUserInfo.setFirstTime(userInfo.getFirstTime());
        pluginUserInfo.setLoginAccount(userInfo.getLoginAccount());
        pluginUserInfo.setLoginOutTime(userInfo.getLoginOutTime());
        pluginUserInfo.setLoginTime(userInfo.getLoginTime());
        pluginUserInfo.setLoginType(userInfo.getLoginType());
        pluginUserInfo.setNickName(userInfo.getNickName());
        pluginUserInfo.setRelateMobile(userInfo.getRelateMobile());
        pluginUserInfo.setRtype(userInfo.getRtype());
        pluginUserInfo.setTicket(userInfo.getTicket());
        pluginUserInfo.setUuid(userInfo.getUuid());
        pluginUserInfo.setVipTag(userInfo.getVipTag());
        pluginUserInfo.setWechatType(userInfo.getWechatType());
        return pluginUserInfo;
    }

    private void registerObserver() {
        if (observer == null) {
            observer = new BaseObserver() {
                @Override
                public void onUpdate(Observable observable, Object object, int object2) {
                    // The payload is taken as host UserInfo, and the int is passed on unchanged as
                    // the second argument of onUserLoginResult.
                    onUserInfoChanged(observable, (UserInfo) object, object2);
                }

                public void onUserInfoChanged(Observable observable, UserInfo data, int what) {
                    if (remoteCallback != null) {
                        try {
                            remoteCallback.onUserLoginResult(toPluginUserInfo(data), what);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            UserPayManager.getInstance().addUserObserver(observer);
        }
    }

    private void unregisterObserver() {
        if (observer != null) {
            UserPayManager.getInstance().removeUserObserver(observer);
            // Nulled so the next registerCallback creates and adds a new observer.
            observer = null;
        }
        remoteCallback = null;
    }
}

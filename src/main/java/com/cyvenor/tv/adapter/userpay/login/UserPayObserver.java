package com.cyvenor.tv.adapter.userpay.login;

import com.cyvenor.tv.adapter.userpay.callback.ExtendedStringCallback;
import com.cyvenor.tv.adapter.userpay.userinfo.UserInfoBean2;

import java.util.Observable;
import java.util.Observer;

/**
 * An observer of the signed-in user, registered with UserPayObserverManager: each change of the
 * user reaches onUpdate with the new user info.
 */
public abstract class UserPayObserver implements ExtendedStringCallback, Observer {

    @Override
    public void update(Observable observable, Object arg) {
        onUpdate(observable, (UserInfoBean2) arg);
    }

    public abstract void onUpdate(Observable observable, UserInfoBean2 userInfo);

    @Override
    public void onResult(String result) {
    }

    @Override
    public void onResultDetail(String tag, String type, String orderId) {
    }
}

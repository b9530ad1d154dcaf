/*
 * Singleton that relays user-info changes from UserPayManager to registered callbacks. For each
 * callback, registerObserver adds the callback itself to an internal observable and registers an
 * adapter with UserPayManager that converts each UserInfo to a UserInfoBean2 and pushes it into
 * that observable. The map from callback to adapter lets unregisterObserver remove the same
 * adapter it added. Each callback must also implement java.util.Observer, or the casts throw
 * ClassCastException. Building the singleton initializes UserPayManager's pay mode with its
 * current pay type, and the query methods delegate to UserPayManager.
 */
package com.cyvenor.tv.adapter.userpay.userinfo;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.callback.ExtendedStringCallback;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObservable;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

public class UserPayObserverManager {
    private static UserPayObserverManager instance;
    private ConcurrentHashMap<ExtendedStringCallback, BaseObserver> observerMap;
    private BaseObservable<UserInfoBean2> observable;

    private UserPayObserverManager() {
        observerMap = new ConcurrentHashMap<ExtendedStringCallback, BaseObserver>();
        observable = new BaseObservable<UserInfoBean2>();
        UserPayManager.getInstance().initPayMode(UserPayManager.getInstance().getPayType());
    }

    public static UserPayObserverManager getInstance() {
        // Every call takes the class lock, so construction, including the pay-mode setup, happens
        // once.
        synchronized (UserPayObserverManager.class) {
            if (instance == null) {
                synchronized (UserPayObserverManager.class) {
                    if (instance == null) {
                        instance = new UserPayObserverManager();
                    }
                }
            }
            return instance;
        }
    }

    public String getUuid() {
        return UserPayManager.getInstance().getUuidOrMac();
    }

    public String getTicket() {
        return UserPayManager.getInstance().getTicket();
    }

    /**
     * Answers with UserPayManager's logged-in state.
     */
    public boolean isVip() {
        return UserPayManager.getInstance().isLoggedIn();
    }

    public String getVipTag() {
        return UserPayManager.getInstance().getNickName();
    }

    public void registerObserver(ExtendedStringCallback observer) {
        if (observable == null || observer == null) {
            return;
        }

        // The update argument is cast to UserInfo, so any other type throws; a null argument
        // converts to null and is still pushed to observers.
        BaseObserver observerReal = new BaseObserver() {
            @Override
            public void onUpdate(Observable o, Object arg) {
                onUserInfoChanged(o, (UserInfo) arg);
            }

            public void onUserInfoChanged(Observable o, UserInfo newUserInfo) {
                if (UserPayObserverManager.this.observable != null) {
                    UserPayObserverManager.this.observable.setResultChange(UserInfoConverter.convert(newUserInfo));
                }
            }
        };

        observable.addObserver((Observer) observer);

        UserPayManager.getInstance().addUserObserver(observerReal);
        
        // Registering the same callback again replaces its entry, and the earlier adapter is
        // removed from UserPayManager so only the newest one forwards updates.
        BaseObserver previous = observerMap.put(observer, observerReal);
        if (previous != null) {
            UserPayManager.getInstance().removeUserObserver(previous);
        }
    }

    public void unregisterObserver(ExtendedStringCallback observer) {
        if (observable == null || observer == null) {
            return;
        }

        // For a callback never registered, the lookup yields null and that null is passed to
        // removeUserObserver.
        UserPayManager.getInstance().removeUserObserver(observerMap.get(observer));
        observable.deleteObserver((Observer) observer);
        
        observerMap.remove(observer);
    }

}

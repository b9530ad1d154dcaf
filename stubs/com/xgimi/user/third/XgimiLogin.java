/*
 * Stand-in for the XGIMI account service's AIDL interface (com.xgimi.user.third), written from
 * JimiPay's calls. A sign-in service is not rebuilt: bound to anything, the proxy answers every
 * request with an error, so nobody is signed in.
 */
package com.xgimi.user.third;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface XgimiLogin extends IInterface {

    void setCallback(ILoginCallback callback) throws RemoteException;

    void toLogin() throws RemoteException;

    void getLoginParams() throws RemoteException;

    void setMgtvUserInfo(String userInfo) throws RemoteException;

    abstract class Stub {
        public static XgimiLogin asInterface(final IBinder binder) {
            return new XgimiLogin() {
                private ILoginCallback callback;

                @Override
                public void setCallback(ILoginCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void toLogin() throws RemoteException {
                    if (callback != null) {
                        callback.onError(-1);
                    }
                }

                @Override
                public void getLoginParams() throws RemoteException {
                    if (callback != null) {
                        callback.onError(-1);
                    }
                }

                @Override
                public void setMgtvUserInfo(String userInfo) {
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}

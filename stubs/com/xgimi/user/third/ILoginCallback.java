/*
 * Stand-in for the XGIMI account service's AIDL callback (com.xgimi.user.third), written from
 * JimiPay's use.
 */
package com.xgimi.user.third;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILoginCallback extends IInterface {

    void onSuccess(int errCode, String params) throws RemoteException;

    void onError(int errCode) throws RemoteException;

    abstract class Stub extends Binder implements ILoginCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

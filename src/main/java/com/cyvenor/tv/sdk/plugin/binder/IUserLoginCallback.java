/*
 * Defines a login-result callback that can cross process boundaries over Binder.
 * UserLoginCallbackProxy sends onUserLoginResult as transaction 1, writing the interface token, a
 * presence flag with the optional UserInfo, then the result code. The stub's onTransact reads them
 * in that same order, calls the implementation, and writes the UserInfo back so the proxy can copy
 * changes into the caller's object. asInterface picks which of the two sides a caller gets for a
 * given binder.
 */
package com.cyvenor.tv.sdk.plugin.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUserLoginCallback extends IInterface {
    void onUserLoginResult(UserInfo userInfo, int code) throws RemoteException;

    abstract class UserLoginCallbackStub extends Binder implements IUserLoginCallback {

        /**
         * Returns null for a null binder; otherwise the object attached under the descriptor if it
         * is local and implements this interface, else a new proxy wrapping the binder.
         */
        public static IUserLoginCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            else {
                IInterface localInterface = binder.queryLocalInterface("com.cyvenor.tv.sdk.plugin.binder.IUserLoginCallback");
                return (IUserLoginCallback) (localInterface != null && localInterface instanceof IUserLoginCallback
                        ? (IUserLoginCallback) localInterface : new UserLoginCallbackProxy(binder));
            }
        }

        @Override
        public boolean onTransact(int code, Parcel p1, Parcel p2, int flags) throws RemoteException {
            switch (code) {

                case INTERFACE_TRANSACTION:{
                    p2.writeString("com.cyvenor.tv.sdk.plugin.binder.IUserLoginCallback");
                    return true;
                }
                case 1:{
                    p1.enforceInterface("com.cyvenor.tv.sdk.plugin.binder.IUserLoginCallback");
                    UserInfo _arg0;
                    // Reads the presence flag the proxy wrote; 0 means the caller passed a null
                    // UserInfo.
                    if (p1.readInt() != 0) {
                        _arg0 = UserInfo.CREATOR.createFromParcel(p1);
                    }
                    else {
                        _arg0 = null;
                    }

                    // The result code sits after the optional UserInfo in the parcel, so this read
                    // must come after it.
                    int _arg1 = p1.readInt();
                    this.onUserLoginResult(_arg0,_arg1);
                    p2.writeNoException();
                    // The UserInfo, possibly changed by the implementation, is written after the
                    // exception header, matching what the proxy reads after readException.
                    if (_arg0 != null) {
                        p2.writeInt(1);
                        _arg0.writeToParcel(p2, 1);
                    }
                    else {
                        p2.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, p1, p2, flags);
        }

        private static class UserLoginCallbackProxy implements IUserLoginCallback {
            private IBinder mRemote;

            UserLoginCallbackProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onUserLoginResult(UserInfo userInfo, int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cyvenor.tv.sdk.plugin.binder.IUserLoginCallback");
                    if (userInfo != null) {
                        data.writeInt(1);
                        userInfo.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }

                    data.writeInt(code);
                    // Flags 0 makes a blocking call that waits for the reply parcel.
                    mRemote.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side reported before the reply body is
                    // read.
                    reply.readException();
                    // the callee may have updated the user info
                    if (reply.readInt() != 0) {
                        userInfo.readFromParcel(reply);
                    }
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

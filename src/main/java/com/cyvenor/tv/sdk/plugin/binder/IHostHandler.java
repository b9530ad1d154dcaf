/*
 * Defines the host-side Binder interface that lets a caller send a message, read user info and
 * register or unregister login callbacks. HostHandlerStub is the receiving end: a subclass
 * implements the four methods, and onTransact decodes each incoming transaction code, calls the
 * matching method and writes the reply. Codes 1 to 4 map to getUserInfo, sendHostMessage,
 * registerCallback and unregisterCallback in that order, and any other code falls through to
 * Binder's default handling.
 */
package com.cyvenor.tv.sdk.plugin.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHostHandler extends IInterface {
    void sendHostMessage(String message) throws RemoteException;

    void registerCallback(IUserLoginCallback callback) throws RemoteException;

    void unregisterCallback(IUserLoginCallback callback) throws RemoteException;

    UserInfo getUserInfo() throws RemoteException;

    abstract class HostHandlerStub extends Binder implements IHostHandler {
        public HostHandlerStub() {
            // Registering under the descriptor makes queryLocalInterface on this binder return the
            // stub itself, so in-process callers can skip parceling.
            attachInterface(this, "com.cyvenor.tv.sdk.plugin.binder.IHostHandler");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel p1, Parcel p2, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    p2.writeString("com.cyvenor.tv.sdk.plugin.binder.IHostHandler");
                    return true;
                }
                case 1: {
                    // Throws unless the caller wrote this same descriptor as its interface token,
                    // so a mismatched client cannot reach getUserInfo.
                    p1.enforceInterface("com.cyvenor.tv.sdk.plugin.binder.IHostHandler");
                    UserInfo result = this.getUserInfo();
                    p2.writeNoException();
                    // A leading int of 1 or 0 tells the reader whether a UserInfo follows, so a
                    // null result survives the round trip.
                    if (result != null) {
                        p2.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object
                        // as a return value.
                        result.writeToParcel(p2, 1);
                    }
                    else {
                        p2.writeInt(0);
                    }

                    return true;
                }
                case 2: {
                    p1.enforceInterface("com.cyvenor.tv.sdk.plugin.binder.IHostHandler");
                    this.sendHostMessage(p1.readString());
                    p2.writeNoException();
                    return true;
                }
                case 3: {
                    p1.enforceInterface("com.cyvenor.tv.sdk.plugin.binder.IHostHandler");
                    // asInterface gives null if no binder was written, the local callback if one
                    // is attached in this process, or a proxy otherwise.
                    this.registerCallback(IUserLoginCallback.UserLoginCallbackStub
                                                  .asInterface(p1.readStrongBinder()));
                    p2.writeNoException();
                    return true;
                }
                case 4: {
                    p1.enforceInterface("com.cyvenor.tv.sdk.plugin.binder.IHostHandler");
                    this.unregisterCallback(IUserLoginCallback.UserLoginCallbackStub
                                                    .asInterface(p1.readStrongBinder()));
                    p2.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, p1, p2, flags);
        }
    }
}

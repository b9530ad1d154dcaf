/*
 * Carries the two results of a play-address request across processes. A caller holds a Proxy,
 * which packs each call into a Parcel and sends it through the remote IBinder. The implementing
 * side extends Stub, whose onTransact unpacks the Parcel and calls the matching method. Both sides
 * must agree on the descriptor, the transaction codes and the order in which arguments are written
 * and read.
 */
package com.cyvenor.tv.h5.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback for RemoteH5Manager.getVodPlayUrl, in the form the aidl tool generates.
 */
public interface GetVodPlayUrlCallback extends IInterface {

    void onGetPlayUrlSuccess(String playUrl, int bitStream) throws RemoteException;

    void onGetPlayUrlFail(String errorCode) throws RemoteException;

    abstract class Stub extends Binder implements GetVodPlayUrlCallback {
        private static final String DESCRIPTOR = "com.cyvenor.tv.h5.aidl.GetVodPlayUrlCallback";
        /**
         * Codes follow the method order; both ends must use the same numbers, or a call lands on
         * the wrong method.
         */
        static final int TRANSACTION_onGetPlayUrlSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onGetPlayUrlFail = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * When the binder lives in this process, the local object is returned and calls skip
         * parceling; otherwise calls go through a Proxy, and a null binder gives null.
         */
        public static GetVodPlayUrlCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof GetVodPlayUrlCallback) {
                return (GetVodPlayUrlCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Throws SecurityException when the Parcel's interface token differs from DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onGetPlayUrlSuccess: {
                    // Read in the same order the Proxy writes them: the address string, then the
                    // bit stream int.
                    String playUrl = data.readString();
                    int bitStream = data.readInt();
                    this.onGetPlayUrlSuccess(playUrl, bitStream);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGetPlayUrlFail: {
                    String errorCode = data.readString();
                    this.onGetPlayUrlFail(errorCode);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes are left to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements GetVodPlayUrlCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onGetPlayUrlSuccess(String playUrl, int bitStream) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Flags 0 make transact wait for the other side to finish; readException then
                // rethrows any exception that side wrote in place of writeNoException.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(playUrl);
                    data.writeInt(bitStream);
                    remote.transact(Stub.TRANSACTION_onGetPlayUrlSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally so the pooled Parcels go back even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGetPlayUrlFail(String errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(errorCode);
                    remote.transact(Stub.TRANSACTION_onGetPlayUrlFail, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

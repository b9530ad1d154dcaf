/*
 * Defines the calls H5 pages make on the remote service, plus the binder plumbing that carries
 * them. A client wraps the service's IBinder with Stub.asInterface and calls methods on the
 * resulting Proxy. The Proxy writes an interface token and the arguments into a Parcel, sends it
 * under the method's transaction code, then reads back any exception and return value. On the
 * service side, Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * implementation and writes the result. Play addresses come back through a GetVodPlayUrlCallback
 * binder instead of a return value.
 */
package com.cyvenor.tv.h5.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface between the H5 pages and RemoteH5Service, in the form the aidl tool generates.
 */
public interface RemoteH5Manager extends IInterface {

    /**
     * Returns nothing itself; the address or error code is delivered by calling the passed
     * callback, which may be a binder from another process.
     */
    void getVodPlayUrl(int videoId, int clipId, int plId, GetVodPlayUrlCallback callback) throws RemoteException;

    /**
     * Booleans here and in reportPlayProgress travel as an int, 1 for true and 0 for false, and
     * any nonzero int reads back as true.
     */
    void setEnabled(boolean enabled) throws RemoteException;

    void release() throws RemoteException;

    void setParameter(String key, String value) throws RemoteException;

    /**
     * A null array written by the service reaches the caller as null, not as an empty array.
     */
    String[] getPlayList() throws RemoteException;

    void notifyEvent(String appId, String jumpUri) throws RemoteException;

    void reportPlayProgress(long duration, boolean buffering, String currentVV, String currentCID) throws RemoteException;

    int getStatus() throws RemoteException;

    String getParameter(String key) throws RemoteException;

    abstract class Stub extends Binder implements RemoteH5Manager {
        private static final String DESCRIPTOR = "com.cyvenor.tv.h5.aidl.RemoteH5Manager";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, 0 to 8; adding or moving
         * a method changes the codes, so both processes need the same definition of this
         * interface.
         */
        static final int TRANSACTION_getVodPlayUrl = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setEnabled = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setParameter = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getPlayList = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_notifyEvent = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_reportPlayProgress = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getParameter = IBinder.FIRST_CALL_TRANSACTION + 8;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in the same process
         * finds it.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same-process callers get the service object itself, a null binder yields null, and
         * anything else is wrapped in a Proxy.
         */
        public static RemoteH5Manager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteH5Manager) {
                return (RemoteH5Manager) local;
            }
            return new Proxy(obj);
        }

        /**
         * On the service side the binder is the Stub itself; in the Proxy it is the remote
         * reference.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's query for the descriptor, and it is
            // answered before the token check because such queries carry no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Every other code must carry DESCRIPTOR as its interface token, or a
            // SecurityException is thrown before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_getVodPlayUrl: {
                    int videoId = data.readInt();
                    int clipId = data.readInt();
                    int plId = data.readInt();
                    // The callback arrives as a raw binder and is turned back into an interface;
                    // if the caller sent none, the service method gets null.
                    GetVodPlayUrlCallback callback = GetVodPlayUrlCallback.Stub.asInterface(data.readStrongBinder());
                    this.getVodPlayUrl(videoId, clipId, plId, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setEnabled: {
                    boolean enabled = data.readInt() != 0;
                    this.setEnabled(enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    this.release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setParameter: {
                    String key = data.readString();
                    String value = data.readString();
                    this.setParameter(key, value);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPlayList: {
                    // writeNoException goes first because the Proxy calls readException before it
                    // reads the array.
                    String[] result = this.getPlayList();
                    reply.writeNoException();
                    reply.writeStringArray(result);
                    return true;
                }
                case TRANSACTION_notifyEvent: {
                    String appId = data.readString();
                    String jumpUri = data.readString();
                    this.notifyEvent(appId, jumpUri);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportPlayProgress: {
                    // The order must match the Proxy: long, int flag, then the two strings;
                    // swapping any of them shifts every later read.
                    long duration = data.readLong();
                    boolean buffering = data.readInt() != 0;
                    String currentVV = data.readString();
                    String currentCID = data.readString();
                    this.reportPlayProgress(duration, buffering, currentVV, currentCID);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStatus: {
                    int result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getParameter: {
                    String key = data.readString();
                    String result = this.getParameter(key);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    // Codes this interface does not define fall through to Binder.onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side of the service: each method blocks on transact until the service has run the
         * call, because it passes flags 0 rather than FLAG_ONEWAY.
         */
        private static class Proxy implements RemoteH5Manager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void getVodPlayUrl(int videoId, int clipId, int plId, GetVodPlayUrlCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(videoId);
                    data.writeInt(clipId);
                    data.writeInt(plId);
                    // Only the callback's binder is sent; a null callback is written as a null
                    // binder so the slot still lines up with the Stub's read.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getVodPlayUrl, data, reply, 0);
                    // Turns an exception the service reported into one thrown here; for void
                    // calls, nothing else is in the reply.
                    reply.readException();
                } finally {
                    // Recycled in finally so both pooled Parcels go back even if transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 or 0, matching the != 0 test in onTransact.
                    data.writeInt(enabled ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setEnabled, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // release sends only the token; the reply still carries the exception marker.
                    remote.transact(Stub.TRANSACTION_release, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setParameter(String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Key, then value; onTransact reads them back in this order, so swapping the
                    // writes here would swap them in the service.
                    data.writeString(key);
                    data.writeString(value);
                    remote.transact(Stub.TRANSACTION_setParameter, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String[] getPlayList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getPlayList, data, reply, 0);
                    reply.readException();
                    // Read only after readException, matching the Stub's write order.
                    return reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyEvent(String appId, String jumpUri) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    data.writeString(jumpUri);
                    remote.transact(Stub.TRANSACTION_notifyEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportPlayProgress(long duration, boolean buffering, String currentVV, String currentCID) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order onTransact reads them.
                    data.writeLong(duration);
                    data.writeInt(buffering ? 1 : 0);
                    data.writeString(currentVV);
                    data.writeString(currentCID);
                    remote.transact(Stub.TRANSACTION_reportPlayProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getStatus, data, reply, 0);
                    reply.readException();
                    // The status int follows the no-exception marker that the Stub writes first.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getParameter(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    remote.transact(Stub.TRANSACTION_getParameter, data, reply, 0);
                    reply.readException();
                    // May be null when the service returned null for this key.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

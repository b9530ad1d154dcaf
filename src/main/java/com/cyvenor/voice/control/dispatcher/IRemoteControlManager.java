/*
 * Defines a Binder interface through which clients register and unregister
 * IOnVoiceCmdDispatchListener callbacks under an integer function id and push recognized text to
 * the service. Stub decodes each incoming transaction by code, turns a received binder back into a
 * listener via IOnVoiceCmdDispatchListener.Stub.asInterface, and calls the matching abstract
 * method. Proxy encodes the same arguments in the same order, sends them synchronously, and
 * rethrows any exception the remote side wrote into the reply. Both sides depend on sharing the
 * descriptor string and the three transaction codes.
 */
package com.cyvenor.voice.control.dispatcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteControlManager extends IInterface {

    /**
     * The listener travels as a binder, so the implementing side can call back into the
     * registering process.
     */
    void registerObserver(int functionId,
                          IOnVoiceCmdDispatchListener listener) throws RemoteException;

    void unRegisterObserver(int functionId,
                            IOnVoiceCmdDispatchListener listener) throws RemoteException;

    /**
     * 发送识别到的文字
     */
    void onResult(String text) throws RemoteException;

    public static abstract class Stub extends Binder implements IRemoteControlManager {
        /**
         * Proxy writes this descriptor as an interface token and Stub checks it on every method
         * transaction.
         */
        private static final String DESCRIPTOR = "com.cyvenor.voice.control.dispatcher.IRemoteControlManager";
        static final int TRANSACTION_registerObserver = 1;
        static final int TRANSACTION_unRegisterObserver = 2;
        static final int TRANSACTION_onResult = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteControlManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // A local implementation found in this process is used directly, which skips
                // Parcel marshalling.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof IRemoteControlManager)
                        ? (IRemoteControlManager) iin : new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code,
                                  Parcel data,
                                  Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_registerObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    int functionId = data.readInt();
                    // A null binder yields a null listener here, which is what Proxy sends when
                    // registering a null listener.
                    IOnVoiceCmdDispatchListener listener = IOnVoiceCmdDispatchListener.Stub
                            .asInterface(data.readStrongBinder());
                    registerObserver(functionId, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    int functionId = data.readInt();
                    // Unregistration decodes the listener the same way, so a same-process listener
                    // arrives as its original object and a remote one as a fresh Proxy.
                    IOnVoiceCmdDispatchListener listener = IOnVoiceCmdDispatchListener.Stub
                            .asInterface(data.readStrongBinder());
                    unRegisterObserver(functionId, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    String text = data.readString();
                    onResult(text);
                    // Only the exception header goes into the reply, since onResult returns
                    // nothing.
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteControlManager {
            private IBinder remote;

            Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerObserver(int functionId,
                                    IOnVoiceCmdDispatchListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(functionId);
                    // A null listener is sent as a null binder rather than failing on asBinder.
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerObserver, data, reply, 0);
                    // readException rethrows an exception the remote side recorded, so remote
                    // failures surface to the caller.
                    reply.readException();
                } finally {
                    // Recycling in finally releases both Parcels even if the transaction throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unRegisterObserver(int functionId,
                                      IOnVoiceCmdDispatchListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(functionId);
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_unRegisterObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResult(String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(text);
                    // The call is synchronous, so the caller waits until the service has handled
                    // the text.
                    remote.transact(Stub.TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the same descriptor Stub checks, without a remote call.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

    }

}

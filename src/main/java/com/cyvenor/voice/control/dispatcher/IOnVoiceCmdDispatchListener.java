/*
 * Defines a two-method Binder interface through which a remote side receives dispatched voice
 * command results and is asked for current player information. Stub is the receiving side: it
 * registers itself under the descriptor and unpacks each incoming transaction by code into the
 * abstract methods. Proxy is the calling side: it writes the descriptor token and arguments into a
 * Parcel, sends the transaction, and reads back the exception header and any return value. The
 * descriptor, the transaction codes and the write and read order must match on both sides for
 * calls to decode.
 */
package com.cyvenor.voice.control.dispatcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnVoiceCmdDispatchListener extends IInterface {

    void onVoiceCmdDispatched(String result) throws RemoteException;

    String getCurrentPlayerInfo() throws RemoteException;

    public static abstract class Stub extends Binder implements IOnVoiceCmdDispatchListener {
        private static final String DESCRIPTOR = "com.cyvenor.voice.control.dispatcher.IOnVoiceCmdDispatchListener";
        /**
         * Codes are identifiers shared with Proxy, and a peer using a different value for a method
         * would dispatch to the wrong case or none.
         */
        static final int TRANSACTION_onVoiceCmdDispatched = 1;
        static final int TRANSACTION_getCurrentPlayerInfo = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IOnVoiceCmdDispatchListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // In the same process the local Stub is returned directly; otherwise calls go
                // through a new Proxy over the binder.
                return (iin != null && iin instanceof IOnVoiceCmdDispatchListener)
                        ? (IOnVoiceCmdDispatchListener) iin : new Proxy(obj);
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

                case TRANSACTION_onVoiceCmdDispatched: {
                    // The token check rejects a Parcel written for a different interface before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String result = data.readString();
                    onVoiceCmdDispatched(result);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentPlayerInfo:
                    data.enforceInterface(DESCRIPTOR);
                    String playerInfo = getCurrentPlayerInfo();
                    // The exception header is written before the string, matching the order in
                    // which Proxy reads them.
                    reply.writeNoException();
                    reply.writeString(playerInfo);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IOnVoiceCmdDispatchListener {
            private IBinder remote;

            Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void
                    onVoiceCmdDispatched(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    // Flags 0 make this a synchronous call that blocks until the remote side
                    // replies.
                    remote.transact(Stub.TRANSACTION_onVoiceCmdDispatched, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both Parcels are recycled in finally so pooled Parcels are returned even
                    // when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getCurrentPlayerInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCurrentPlayerInfo, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

    }

}

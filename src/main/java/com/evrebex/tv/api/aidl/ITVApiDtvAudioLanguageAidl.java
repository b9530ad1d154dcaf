/*
 * Carries digital-TV audio language calls between processes over Binder: choosing an audio
 * channel, listing the active language options, reading and setting the current language as an
 * int, and resetting at a given level. A caller gets an implementation from Stub.asInterface. That
 * call returns the local object when it lives in the same process, or a Proxy otherwise. Each
 * Proxy method writes the interface token and its arguments into a Parcel, sends them under a
 * fixed transaction code, and reads the reply. Stub.onTransact reads the same fields in the same
 * order, calls the real implementation and writes the result, so both sides must keep that field
 * order and the code numbers in step.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiDtvAudioLanguageAidl extends IInterface {


    /**
     * A null channel crosses the wire as a 0 presence flag and reaches the implementation as null;
     * the boolean result travels as the int 1 or 0.
     */
    public boolean eventDtvAudioSetChannel(EnumAudioChannel enumAudioChannel) throws RemoteException;


    /**
     * The list is sent as a typed list, so a null list on the serving side reaches the caller as
     * null rather than as an empty list.
     */
    public List<EntityAudioLanguageOption> eventDtvAudioGetActiveOptions() throws RemoteException;


    public int eventDtvAudioGetCurrentAudioLanguage() throws RemoteException;


    /**
     * The int is passed through unchanged, with no range check in this code; for example 3 is
     * written as one int and read back as 3 by the serving side.
     */
    public boolean eventDtvAudioSetCurrentAudioLanguage(int option) throws RemoteException;


    public boolean eventDtvAudioLanguageReset(EnumResetLevel level) throws RemoteException;


    /**
     * Extended on the serving side, which supplies the five methods; Binder delivers each incoming
     * call to onTransact, which unpacks it and dispatches to them.
     */
    public static abstract class Stub extends Binder implements ITVApiDtvAudioLanguageAidl {
        /**
         * The proxy writes this string first in every request and enforceInterface checks it, so
         * both processes must use exactly the same string or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguageAidl";
        /**
         * Requests are matched by these numbers, not by method name, so renumbering or reordering
         * them routes calls to the wrong handler in any process built with different numbers.
         */
        static final int TRANSACTION_eventDtvAudioSetChannel = 1;
        static final int TRANSACTION_eventDtvAudioGetActiveOptions = 2;
        static final int TRANSACTION_eventDtvAudioGetCurrentAudioLanguage = 3;
        static final int TRANSACTION_eventDtvAudioSetCurrentAudioLanguage = 4;
        static final int TRANSACTION_eventDtvAudioLanguageReset = 5;

        /**
         * Registering under DESCRIPTOR is what lets asInterface hand this same object to callers
         * in the same process instead of wrapping it in a Proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. When queryLocalInterface finds a local object of this
         * interface, calls run directly with no parceling; otherwise the binder is wrapped in a
         * new Proxy that marshals each call.
         */
        public static ITVApiDtvAudioLanguageAidl asInterface(IBinder obj) {
            return obj == null ? null : (((obj.queryLocalInterface("com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguageAidl") != null) && ((obj.queryLocalInterface("com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguageAidl")) instanceof ITVApiDtvAudioLanguageAidl)) ? ((ITVApiDtvAudioLanguageAidl) ((obj.queryLocalInterface("com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguageAidl")))) : (new ITVApiDtvAudioLanguageAidl.Stub.Proxy(obj)));
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query, so a caller can learn which interface
                // this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_eventDtvAudioSetChannel:
                    // Checks the token the proxy wrote before any argument is read, so a request
                    // meant for another interface is rejected here.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence flag the proxy wrote: 0 gives null, and any other value
                    // means a channel follows and is rebuilt through its CREATOR.
                    EnumAudioChannel _arg00 = (0 != data.readInt()) ? EnumAudioChannel.CREATOR.createFromParcel(data) : null;
                    boolean _result = this.eventDtvAudioSetChannel(_arg00);
                    // The no-exception header must come before the result, because the proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_eventDtvAudioGetActiveOptions:
                    data.enforceInterface(DESCRIPTOR);
                    List<EntityAudioLanguageOption> _result2 = this.eventDtvAudioGetActiveOptions();
                    reply.writeNoException();
                    reply.writeTypedList(_result2);
                    return true;
                case TRANSACTION_eventDtvAudioGetCurrentAudioLanguage:
                    data.enforceInterface(DESCRIPTOR);
                    int _result1 = this.eventDtvAudioGetCurrentAudioLanguage();
                    reply.writeNoException();
                    reply.writeInt(_result1);
                    return true;
                case TRANSACTION_eventDtvAudioSetCurrentAudioLanguage:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg01 = data.readInt();
                    boolean _result3 = this.eventDtvAudioSetCurrentAudioLanguage(_arg01);
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
                case TRANSACTION_eventDtvAudioLanguageReset:
                    data.enforceInterface(DESCRIPTOR);
                    EnumResetLevel _arg02 = (0 != data.readInt()) ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
                    boolean _result4 = this.eventDtvAudioLanguageReset(_arg02);
                    reply.writeNoException();
                    reply.writeInt(_result4 ? 1 : 0);
                    return true;
            }
            // Codes not handled above fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side: holds the remote binder and turns each method call into one blocking
         * transaction (flags 0), waiting for the reply.
         */
        private static class Proxy implements ITVApiDtvAudioLanguageAidl {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean eventDtvAudioSetChannel(EnumAudioChannel enumAudioChannel) throws RemoteException {
                // Parcels come from a pool and go back in the finally block, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (null != enumAudioChannel) {
                        _data.writeInt(1);
                        enumAudioChannel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_eventDtvAudioSetChannel, _data, _reply, 0);
                    // Rethrows any exception the serving side recorded in the reply, before the
                    // result is read.
                    _reply.readException();
                    // Any nonzero int counts as true; the serving side writes 1 or 0.
                    return 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public List<EntityAudioLanguageOption> eventDtvAudioGetActiveOptions() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<EntityAudioLanguageOption> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_eventDtvAudioGetActiveOptions, _data, _reply, 0);
                    _reply.readException();
                    // A list the server wrote as null comes back as null here, so callers can get
                    // null as well as an empty list.
                    _result = _reply.createTypedArrayList(EntityAudioLanguageOption.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public int eventDtvAudioGetCurrentAudioLanguage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_eventDtvAudioGetCurrentAudioLanguage, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean eventDtvAudioSetCurrentAudioLanguage(int audioLanguage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written right after the token, the same position where onTransact reads it.
                    _data.writeInt(audioLanguage);
                    this.mRemote.transact(TRANSACTION_eventDtvAudioSetCurrentAudioLanguage, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean eventDtvAudioLanguageReset(EnumResetLevel resetLevel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (null != resetLevel) {
                        _data.writeInt(1);
                        resetLevel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_eventDtvAudioLanguageReset, _data, _reply, 0);
                    _reply.readException();
                    return 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}

/*
 * Carries digital-TV audio preference-language calls between processes over Binder: reading an int
 * count, reading or setting the language stored at an int index, listing the languages on offer,
 * and resetting at a given level. Stub.asInterface gives callers either the local implementation
 * or a Proxy around a remote binder. Each Proxy method writes the interface token and then its
 * arguments, sends them under a fixed transaction code and unpacks the reply. Stub.onTransact
 * reads the same fields in the same order and writes the result back. A null EnumLanguage or
 * EnumResetLevel travels as a 0 presence flag in both directions.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface ITVApiDtvAudioLanguagePreferenceAidl extends IInterface {


    /**
     * The count is sent as a single int; nothing in this code ties it to the indexes passed to the
     * get and set calls.
     */
    public int eventDtvAudioGetPreferenceLanguageGroupCount() throws RemoteException;


    /**
     * Can return null: the server writes a 0 flag for a null language, and the proxy turns that
     * back into null.
     */
    public EnumLanguage eventDtvAudioGetPreferenceLanguage(int index) throws RemoteException;


    public List<EnumLanguage> eventDtvAudioGetPreferenceLanguageOptions() throws RemoteException;




    /**
     * Arguments go index first, then the language's presence flag and fields; for index 2 and a
     * null language the request holds the token, then 2, then 0.
     */
    public boolean eventDtvAudioSetPreferenceLanguage(int index, EnumLanguage language) throws RemoteException;


    public boolean eventDtvAudioLanguagePreferenceReset(EnumResetLevel resetLevel) throws RemoteException;


    /**
     * Extended on the serving side, which supplies the five methods; Binder delivers each incoming
     * call to onTransact.
     */
    public static abstract class Stub extends Binder implements ITVApiDtvAudioLanguagePreferenceAidl {
        /**
         * Written by the proxy as the first field of every request and checked by
         * enforceInterface, so the string must match exactly in both processes.
         */
        private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguagePreferenceAidl";
        /**
         * Calls are routed by these numbers alone, so changing or reordering them sends requests
         * to the wrong handler in a process built with different numbers.
         */
        static final int TRANSACTION_eventDtvAudioGetPreferenceLanguageGroupCount = 1;
        static final int TRANSACTION_eventDtvAudioGetPreferenceLanguage = 2;
        static final int TRANSACTION_eventDtvAudioGetPreferenceLanguageOptions = 3;
        static final int TRANSACTION_eventDtvAudioSetPreferenceLanguage = 4;
        static final int TRANSACTION_eventDtvAudioLanguagePreferenceReset = 5;

        /**
         * Registering under DESCRIPTOR lets asInterface return this object directly to callers in
         * the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITVApiDtvAudioLanguagePreferenceAidl asInterface(IBinder obj) {
            // A null binder yields null. A local object found by queryLocalInterface is returned
            // as is, with no parceling; any other binder is wrapped in a new Proxy.
            return (obj == null) ? null : ((obj.queryLocalInterface(DESCRIPTOR) != null) && ((obj.queryLocalInterface(DESCRIPTOR)) instanceof ITVApiDtvAudioLanguagePreferenceAidl)) ? ((ITVApiDtvAudioLanguagePreferenceAidl) ((obj.queryLocalInterface(DESCRIPTOR)))) : (new ITVApiDtvAudioLanguagePreferenceAidl.Stub.Proxy(obj));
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
                case TRANSACTION_eventDtvAudioGetPreferenceLanguageGroupCount:
                    data.enforceInterface(DESCRIPTOR);
                    int _result0 = this.eventDtvAudioGetPreferenceLanguageGroupCount();
                    reply.writeNoException();
                    reply.writeInt(_result0);
                    return true;
                case TRANSACTION_eventDtvAudioGetPreferenceLanguage:
                    data.enforceInterface(DESCRIPTOR);
                    // The index is passed to the implementation without a range check here.
                    int _arg01 = data.readInt();
                    EnumLanguage _result = this.eventDtvAudioGetPreferenceLanguage(_arg01);
                    reply.writeNoException();
                    // A leading 1 tells the proxy a language follows, and 0 tells it to return
                    // null; the proxy reads this flag before anything else in the result.
                    if (_result != null) {
                        reply.writeInt(1);
                        // The flag marks this as a return value rather than an argument.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_eventDtvAudioGetPreferenceLanguageOptions:
                    data.enforceInterface(DESCRIPTOR);
                    List<EnumLanguage> _result2 = this.eventDtvAudioGetPreferenceLanguageOptions();
                    reply.writeNoException();
                    // A null list is written so that the proxy's createTypedArrayList rebuilds it
                    // as null, not as an empty list.
                    reply.writeTypedList(_result2);
                    return true;
                case TRANSACTION_eventDtvAudioSetPreferenceLanguage:
                    data.enforceInterface(DESCRIPTOR);
                    // Read order must match the proxy's writes: the index first, then the presence
                    // flag, then the language fields when the flag is nonzero.
                    int _arg02 = data.readInt();
                    EnumLanguage _arg1 = (0 != data.readInt()) ? EnumLanguage.CREATOR.createFromParcel(data) : null;
                    boolean _result5 = this.eventDtvAudioSetPreferenceLanguage(_arg02, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result5 ? 1 : 0);
                    return true;
                case TRANSACTION_eventDtvAudioLanguagePreferenceReset:
                    data.enforceInterface(DESCRIPTOR);
                    // Same presence-flag scheme as the language, so a null level reaches the
                    // implementation as null.
                    EnumResetLevel _arg03 = (0 != data.readInt()) ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
                    boolean _result6 = this.eventDtvAudioLanguagePreferenceReset(_arg03);
                    reply.writeNoException();
                    reply.writeInt(_result6 ? 1 : 0);
                    return true;
            }
            // Codes not handled above fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side: keeps the remote binder and turns each call into one blocking transaction
         * (flags 0), waiting for the reply before it returns.
         */
        private static class Proxy implements ITVApiDtvAudioLanguagePreferenceAidl {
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
            public int eventDtvAudioGetPreferenceLanguageGroupCount() throws RemoteException {
                // Parcels come from a pool and are returned in the finally block, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_eventDtvAudioGetPreferenceLanguageGroupCount, _data, _reply, 0);
                    // Rethrows any exception the serving side recorded, so the count is read only
                    // after a successful call.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public EnumLanguage eventDtvAudioGetPreferenceLanguage(int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                EnumLanguage _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The index goes right after the token, where onTransact reads it.
                    _data.writeInt(index);
                    this.mRemote.transact(TRANSACTION_eventDtvAudioGetPreferenceLanguage, _data, _reply, 0);
                    _reply.readException();
                    // Mirrors the server's flag: 0 means the server returned null, and anything
                    // else means language fields follow.
                    if (0 != _reply.readInt()) {
                        _result = EnumLanguage.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<EnumLanguage> eventDtvAudioGetPreferenceLanguageOptions() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<EnumLanguage> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_eventDtvAudioGetPreferenceLanguageOptions, _data, _reply, 0);
                    _reply.readException();
                    // A list the server wrote as null comes back as null, so callers should handle
                    // null as well as an empty list.
                    _result = _reply.createTypedArrayList(EnumLanguage.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean eventDtvAudioSetPreferenceLanguage(int index, EnumLanguage language) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(index);
                    // The flag lets the server tell a null language from a real one before it
                    // reads any language fields.
                    if (null != language) {
                        _data.writeInt(1);
                        language.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_eventDtvAudioSetPreferenceLanguage, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero reply counts as true; the server writes 1 or 0.
                    return 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean eventDtvAudioLanguagePreferenceReset(EnumResetLevel resetLevel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null reset level is sent as 0 and no further fields follow; otherwise 1
                    // precedes the level's own fields.
                    if (null != resetLevel) {
                        _data.writeInt(1);
                        resetLevel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_eventDtvAudioLanguagePreferenceReset, _data, _reply, 0);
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

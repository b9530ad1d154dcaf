/*
 * Exposes a key/value property service across a Binder boundary with two string calls, set and
 * get. A caller wraps an IBinder with Stub.asInterface. That returns the in-process implementation
 * directly, or a Proxy that packs the arguments into a Parcel and sends them under a numeric
 * transaction code. On the service side, Stub.onTransact reads that Parcel in the same order,
 * calls the concrete set or get, and writes a status header plus the result back. Proxy and Stub
 * share the descriptor and both codes, so they must change together.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITVApiSystemPropertiesAidl extends IInterface
{
    boolean set(String key, String val) throws RemoteException;
    String get(String key, String def) throws RemoteException;
    public static abstract class Stub extends Binder implements ITVApiSystemPropertiesAidl
    {
        /**
         * Written as the first token of every request and checked by enforceInterface on receipt;
         * if the strings differ, the service rejects the call.
         */
        private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemPropertiesAidl";
        /**
         * Each code pairs a Proxy method with its onTransact case; renumbering breaks any client
         * built against the old values.
         */
        static final int TRANSACTION_set = 1;
        static final int TRANSACTION_get = 2;

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITVApiSystemPropertiesAidl asInterface(IBinder obj)
        {
            // A null binder, for example from a service that is not yet connected, yields null
            // rather than a Proxy.
            if (obj==null) return null;

            // When the binder lives in this process, this returns the object attached in the Stub
            // constructor, so same-process calls skip marshalling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin!=null && iin instanceof ITVApiSystemPropertiesAidl)
            {
                return (ITVApiSystemPropertiesAidl)iin;
            }

            return new ITVApiSystemPropertiesAidl.Stub.Proxy(obj);
        }

        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_set:
                {
                    data.enforceInterface(DESCRIPTOR);

                    final String _arg0;
                    // Reads must follow the Proxy's write order, key first and then val; swapping
                    // them would silently exchange the two arguments.
                    _arg0 = data.readString();

                    final String _arg1;
                    _arg1 = data.readString();

                    final boolean _result;
                    _result = this.set(_arg0, _arg1);

                    reply.writeNoException();
                    // Booleans cross as an int, 1 for true and 0 for false.
                    reply.writeInt(!_result ? 0 : 1);

                    return true;
                }
                case TRANSACTION_get:
                {
                    data.enforceInterface(DESCRIPTOR);

                    final String _arg0;
                    _arg0 = data.readString();

                    final String _arg1;
                    _arg1 = data.readString();

                    final String _result;
                    _result = this.get(_arg0, _arg1);

                    reply.writeNoException();
                    reply.writeString(_result);

                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITVApiSystemPropertiesAidl
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public boolean set(String key, String val) throws RemoteException
            {
                final Parcel _data;
                final Parcel _reply;

                _data = Parcel.obtain();
                _reply = Parcel.obtain();

                final boolean _result;

                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeString(key);
                    _data.writeString(val);

                    // Flags 0 makes this a blocking two-way call that waits for the reply.
                    this.mRemote.transact(TRANSACTION_set, _data, _reply, 0);

                    // Rethrows any exception the service recorded in the reply header, before the
                    // result is read.
                    _reply.readException();
                    // Any non-zero int counts as true.
                    _result = _reply.readInt()==0?false:true;
                }
                finally
                {
                    // The finally block returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String get(String key, String def) throws RemoteException
            {
                final Parcel _data;
                final Parcel _reply;

                _data = Parcel.obtain();
                _reply = Parcel.obtain();

                final String _result;

                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeString(key);
                    // def travels to the service alongside key, so the value returned for an
                    // absent key is decided by the service's get; a null string written back
                    // arrives here as null.
                    _data.writeString(def);

                    this.mRemote.transact(TRANSACTION_get, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readString();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

        }
    }
}

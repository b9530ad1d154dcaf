/*
 * Defines a Binder IPC contract with five calls that each return a boolean, along with both ends
 * of its transport. Stub receives transactions in the serving process and dispatches them to the
 * abstract methods. Proxy, which asInterface returns for a remote binder, writes the arguments
 * into a Parcel, sends them with the matching transaction code and reads back the result. Both
 * sides must write and read fields in the same order, and each call first carries the descriptor
 * token that the receiving side checks. An optional LapAd travels as a presence flag followed by
 * its parcel form, and a LapCallback travels as a binder.
 */
package eui.tv.lap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface LapBinderInterface
        extends IInterface
{
    public abstract boolean addAdType(String type, int value)
            throws RemoteException;

    public abstract boolean click(String first, String second, LapAd ad, String extra)
            throws RemoteException;

    public abstract boolean exposure(String first, String second, LapAd ad, String extra)
            throws RemoteException;

    public abstract boolean request(int value, String param)
            throws RemoteException;

    public abstract boolean setCallback(String key, LapCallback callback)
            throws RemoteException;

    public static abstract class Stub
            extends Binder
            implements LapBinderInterface
    {
        private static final String DESCRIPTOR = "eui.tv.lap.LapBinderInterface";
        /**
         * These codes must match the literal numbers Proxy passes to transact; if one side changes
         * without the other, calls reach the wrong method.
         */
        static final int TRANSACTION_addAdType = 2;
        static final int TRANSACTION_click = 5;
        static final int TRANSACTION_exposure = 4;
        static final int TRANSACTION_request = 3;
        static final int TRANSACTION_setCallback = 1;

        public Stub()
        {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // return this same instance when the caller and the service share a process.
            attachInterface(this, "eui.tv.lap.LapBinderInterface");
        }

        /**
         * Returns null for a null binder, and the local implementation when the binder lives in
         * this process and implements the interface; otherwise it returns a Proxy that marshals
         * every call across processes.
         */
        public static LapBinderInterface asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("eui.tv.lap.LapBinderInterface");
            if ((localInterface != null) && ((localInterface instanceof LapBinderInterface))) {
                return (LapBinderInterface)localInterface;
            }
            return new Proxy(binder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Reads arguments in the exact order Proxy wrote them and calls the matching abstract
         * method. It then writes a no-exception marker and the result as 1 for true or 0 for
         * false, which Proxy reads back in that order. Codes not handled here go to Binder's
         * default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            // Stays null unless the sender set the presence flag, so exposure and click receive a
            // null ad when the proxy was given none.
            LapAd ad = null;
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                // Descriptor query: replies with the interface name, without first checking an
                // interface token.
                case 1598968902:
                    reply.writeString("eui.tv.lap.LapBinderInterface");
                    return true;
                case 1:
                    data.enforceInterface("eui.tv.lap.LapBinderInterface");
                    // The incoming binder is wrapped by LapCallback.Stub.asInterface, so a null
                    // binder becomes a null callback and a binder from another process becomes a
                    // callback proxy.
                    boolean callbackResult = setCallback(data.readString(), LapCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(callbackResult ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("eui.tv.lap.LapBinderInterface");
                    boolean addResult = addAdType(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(addResult ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface("eui.tv.lap.LapBinderInterface");
                    boolean requestResult = request(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(requestResult ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface("eui.tv.lap.LapBinderInterface");
                    String exposureFirst = data.readString();
                    String exposureSecond = data.readString();
                    // A nonzero flag means an ad parcel follows; the trailing extra string is read
                    // only after it, so the read position matches the proxy's write order.
                    if (data.readInt() != 0) {
                        ad = LapAd.CREATOR.createFromParcel(data);
                    }
                    boolean exposureResult = exposure(exposureFirst, exposureSecond, ad, data.readString());
                    reply.writeNoException();
                    reply.writeInt(exposureResult ? 1 : 0);
                    return true;
                // Code 5 leaves the switch without returning and continues into the click handling
                // below, so any case added here must return on its own.
                case 5:
            }
            data.enforceInterface("eui.tv.lap.LapBinderInterface");
            String clickFirst = data.readString();
            String clickSecond = data.readString();
            if (data.readInt() != 0) {
                ad = LapAd.CREATOR.createFromParcel(data);
            }
            boolean clickResult = click(clickFirst, clickSecond, ad, data.readString());
            reply.writeNoException();
            reply.writeInt(clickResult ? 1 : 0);
            return true;
        }

        private static class Proxy
                implements LapBinderInterface
        {
            /**
             * Every call is sent through this binder; asBinder returns it so the proxy itself can
             * be passed over Binder.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            public IBinder asBinder()
            {
                return this.mRemote;
            }

            public boolean addAdType(String type, int value)
                    throws RemoteException
            {
                // Starts true and turns false only when the reply's int is 0, so any nonzero
                // value, not just 1, counts as success.
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("eui.tv.lap.LapBinderInterface");
                    data.writeString(type);
                    data.writeInt(value);
                    // Flags 0 makes this a synchronous call, so the thread blocks until the
                    // service replies. readException then rethrows any failure the service
                    // reported, before the result is read.
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                }
                finally
                {
                    // Both parcels come from the shared pool and are returned here even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean click(String first, String second, LapAd ad, String extra)
                    throws RemoteException
            {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("eui.tv.lap.LapBinderInterface");
                    data.writeString(first);
                    data.writeString(second);
                    // The 1/0 flag before the ad must mirror the stub, which reads it to decide
                    // whether an ad parcel follows.
                    if (ad != null)
                    {
                        data.writeInt(1);
                        ad.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    data.writeString(extra);
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor()
            {
                return "eui.tv.lap.LapBinderInterface";
            }

            public boolean exposure(String first, String second, LapAd ad, String extra)
                    throws RemoteException
            {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("eui.tv.lap.LapBinderInterface");
                    data.writeString(first);
                    data.writeString(second);
                    if (ad != null)
                    {
                        data.writeInt(1);
                        ad.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    data.writeString(extra);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean request(int value, String param)
                    throws RemoteException
            {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("eui.tv.lap.LapBinderInterface");
                    data.writeInt(value);
                    data.writeString(param);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean setCallback(String key, LapCallback callback)
                    throws RemoteException
            {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    // A null callback is sent as a null binder, which the stub turns back into a
                    // null LapCallback.
                    IBinder callbackBinder = null;
                    data.writeInterfaceToken("eui.tv.lap.LapBinderInterface");
                    data.writeString(key);
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(callbackBinder);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

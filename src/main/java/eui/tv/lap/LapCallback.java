/*
 * Defines the callback contract a client hands to the ad service. Stub unpacks incoming
 * transactions in the client process, and Proxy is what the service uses to send them. onUpdated
 * carries a key, a code, a typed list of LapAd and an extra string. The list also comes back in
 * the reply, so changes the receiver makes to it reach the caller's list. onTimeout carries a key
 * and a flag encoded as 1 or 0.
 */
package eui.tv.lap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public abstract interface LapCallback
        extends IInterface
{
    public abstract void onTimeout(String key, boolean timedOut)
            throws RemoteException;

    public abstract void onUpdated(String key, int code, List<LapAd> ads, String extra)
            throws RemoteException;

    public static abstract class Stub
            extends Binder
            implements LapCallback
    {
        private static final String DESCRIPTOR = "eui.tv.lap.LapCallback";
        static final int TRANSACTION_onTimeout = 2;
        static final int TRANSACTION_onUpdated = 1;

        public Stub()
        {
            attachInterface(this, "eui.tv.lap.LapCallback");
        }

        public static LapCallback asInterface(IBinder binder)
        {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("eui.tv.lap.LapCallback");
            if ((localInterface != null) && ((localInterface instanceof LapCallback))) {
                return (LapCallback)localInterface;
            }
            return new Proxy(binder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Code 1 unpacks onUpdated and then writes the possibly modified ad list into the reply.
         * Code 2 leaves the switch, unpacks onTimeout and replies with only the no-exception
         * marker. The descriptor query answers with the interface name.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);
                case 1598968902:
                    reply.writeString("eui.tv.lap.LapCallback");
                    return true;
                case 1:
                    data.enforceInterface("eui.tv.lap.LapCallback");
                    String updatedKey = data.readString();
                    int updatedCode = data.readInt();
                    // Built with LapAd.CREATOR in the order Proxy's writeTypedList wrote it. The
                    // same list object is passed to onUpdated and then written back, so edits made
                    // inside onUpdated go out in the reply.
                    ArrayList ads = data.createTypedArrayList(LapAd.CREATOR);
                    onUpdated(updatedKey, updatedCode, ads, data.readString());
                    reply.writeNoException();
                    reply.writeTypedList(ads);
                    return true;
                case 2:
            }
            data.enforceInterface("eui.tv.lap.LapCallback");
            String timeoutKey = data.readString();
            // Any nonzero int becomes true, matching the proxy's encoding of 1 for true and 0 for
            // false.
            onTimeout(timeoutKey, data.readInt() != 0);
            reply.writeNoException();
            return true;
        }

        private static class Proxy
                implements LapCallback
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            public IBinder asBinder()
            {
                return this.mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return "eui.tv.lap.LapCallback";
            }

            public void onTimeout(String key, boolean timedOut)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("eui.tv.lap.LapCallback");
                    data.writeString(key);
                    data.writeInt(timedOut ? 1 : 0);
                    // Synchronous transact, so the caller blocks until onTimeout returns in the
                    // other process; readException rethrows any failure reported there.
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onUpdated(String key, int code, List<LapAd> ads, String extra)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("eui.tv.lap.LapCallback");
                    data.writeString(key);
                    data.writeInt(code);
                    data.writeTypedList(ads);
                    data.writeString(extra);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    // Copies the list the receiver wrote back into the caller's ads, so after this
                    // call ads holds the receiver's version rather than what was sent.
                    reply.readTypedList(ads, LapAd.CREATOR);
                    return;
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

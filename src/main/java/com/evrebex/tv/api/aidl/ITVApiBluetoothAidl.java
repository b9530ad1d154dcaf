/*
 * Wraps a single no-argument Binder call that returns a boolean. The Proxy sends only the
 * interface token under code 1, and Stub.onTransact checks the token, calls eventCheckBluetoothAT,
 * and replies with an exception status plus 1 or 0.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's Bluetooth module: the methods of TVApiBluetoothService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiBluetoothAidl extends IInterface
{
	boolean eventCheckBluetoothAT() throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiBluetoothAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiBluetoothAidl";
		static final int TRANSACTION_eventCheckBluetoothAT = 1;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiBluetoothAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// A local Stub is returned directly, so in-process callers make a plain method call
			// with no Parcel.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiBluetoothAidl)
			{
				return (ITVApiBluetoothAidl) iin;
			}
			return new ITVApiBluetoothAidl.Stub.Proxy(obj);
		}

		@Override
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
				case TRANSACTION_eventCheckBluetoothAT:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventCheckBluetoothAT();
					// The status must come before the result, because Proxy calls readException
					// before readInt.
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes other than 1 and INTERFACE_TRANSACTION go to Binder's own onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiBluetoothAidl
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public boolean eventCheckBluetoothAT() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Blocks until the serving process has run the method and replied, since flags
					// is 0.
					mRemote.transact(Stub.TRANSACTION_eventCheckBluetoothAT, _data, _reply, 0);
					_reply.readException();
					// Any nonzero reply int is read as true.
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Returning the pooled parcels in finally keeps them from leaking when
					// transact throws RemoteException.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}

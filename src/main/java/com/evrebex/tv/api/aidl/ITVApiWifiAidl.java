/*
 * Binder interface with a single boolean call. A client gets a Proxy from asInterface, which
 * writes the interface token and the transaction code. The service subclasses Stub, and its
 * onTransact checks the token, runs the method and writes the reply.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITVApiWifiAidl extends IInterface
{
	public boolean eventCheckWifiAutoTest() throws RemoteException ;

	public static abstract class Stub extends Binder implements ITVApiWifiAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiWifiAidl";

		/**
		 * This is the only code, so a new call would need FIRST_CALL_TRANSACTION + 1 on both the
		 * Stub and the Proxy side.
		 */
		static final int TRANSACTION_eventCheckWifiAutoTest =(IBinder.FIRST_CALL_TRANSACTION);

		public Stub()
		{ this.attachInterface(this, DESCRIPTOR); }

		public static ITVApiWifiAidl asInterface(IBinder obj)
		{
			if ((obj == null))
			{ return null; }

			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Same-process callers get the local object directly; all others get a Proxy that
			// parcels each call.
			if ((iin != null) && ((iin instanceof ITVApiWifiAidl)))
			{ return ((ITVApiWifiAidl) iin); }

			return new ITVApiWifiAidl.Stub.Proxy(obj);
		}

		@Override public IBinder asBinder()
		{ return this; }

		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case ITVApiWifiAidl.Stub.TRANSACTION_eventCheckWifiAutoTest:
			{
				data.enforceInterface(DESCRIPTOR);
				boolean _result = eventCheckWifiAutoTest();
				reply.writeNoException();
				// The boolean is sent as 1 or 0, and Proxy reads any nonzero int as true.
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiWifiAidl
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{ mRemote = remote; }

			@Override public IBinder asBinder()
			{ return mRemote; }

			public String getInterfaceDescriptor()
			{ return DESCRIPTOR; }

			@Override public boolean eventCheckWifiAutoTest() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventCheckWifiAutoTest, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Recycling in finally returns both pooled parcels even if transact throws
					// RemoteException.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}

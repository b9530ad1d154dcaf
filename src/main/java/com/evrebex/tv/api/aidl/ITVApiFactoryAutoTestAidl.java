/*
 * Offers two calls over Binder, one answering a boolean and one a string. A service subclasses
 * Stub to answer them, and asInterface hands clients a Proxy when the binder is in another
 * process. A Proxy call writes the interface token into a pooled Parcel and sends it under the
 * method's code. onTransact checks the token, runs the subclass method and replies with a
 * no-exception header followed by the result.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's FactoryAutoTest module: the methods of TVApiFactoryAutoTestService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiFactoryAutoTestAidl extends IInterface
{
	boolean eventFactoryAutoTestIsEnabled() throws RemoteException;

	String eventFactoryAutoTestGetTtyDevName() throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiFactoryAutoTestAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiFactoryAutoTestAidl";
		static final int TRANSACTION_eventFactoryAutoTestIsEnabled = 1;
		static final int TRANSACTION_eventFactoryAutoTestGetTtyDevName = 2;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Gives null for a null binder and the object itself when it lives in this process with
		 * this descriptor attached, so those calls skip marshalling. Otherwise it wraps the binder
		 * in a new Proxy.
		 */
		public static ITVApiFactoryAutoTestAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiFactoryAutoTestAidl)
			{
				return (ITVApiFactoryAutoTestAidl) iin;
			}
			return new ITVApiFactoryAutoTestAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventFactoryAutoTestIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventFactoryAutoTestIsEnabled();
					reply.writeNoException();
					// The boolean travels as an int, 1 or 0, and the Proxy takes any nonzero value
					// as true.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventFactoryAutoTestGetTtyDevName:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.eventFactoryAutoTestGetTtyDevName();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiFactoryAutoTestAidl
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
			public boolean eventFactoryAutoTestIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventFactoryAutoTestIsEnabled, _data, _reply, 0);
					// Rethrows an exception the service wrote in place of the no-exception header,
					// so the result is read only after a normal reply.
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Runs even when transact or readException throws, returning both Parcels to
					// the pool; neither may be used after this.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public String eventFactoryAutoTestGetTtyDevName() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventFactoryAutoTestGetTtyDevName, _data, _reply, 0);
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

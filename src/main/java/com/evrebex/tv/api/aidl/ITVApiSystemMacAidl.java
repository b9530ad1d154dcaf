/*
 * Carries three calls across Android Binder, passing a byte array in one direction and returning
 * one in the other. The Proxy packs each call and sends it through the remote binder, and the
 * Stub's onTransact unpacks it and calls the implementation. asInterface picks the local Stub or a
 * new Proxy. Both sides must share the descriptor, the codes, and the field order.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemMac module: the methods of TVApiSystemMacService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemMacAidl extends IInterface
{
	boolean eventSystemMacSetValue(byte[] mac) throws RemoteException;

	byte[] eventSystemMacGetValue() throws RemoteException;

	boolean eventSystemMacReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemMacAidl
	{
		/**
		 * The descriptor is written at the head of every request and checked by enforceInterface,
		 * and it is also the key for finding a local implementation.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemMacAidl";
		/**
		 * Both sides must keep these code values identical for calls to reach the right method.
		 */
		static final int TRANSACTION_eventSystemMacSetValue = 1;
		static final int TRANSACTION_eventSystemMacGetValue = 2;
		static final int TRANSACTION_eventSystemMacReset = 3;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Null gives null, an in-process Stub is returned directly, and any other binder is
		 * wrapped in a Proxy.
		 */
		public static ITVApiSystemMacAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemMacAidl)
			{
				return (ITVApiSystemMacAidl) iin;
			}
			return new ITVApiSystemMacAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventSystemMacSetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					// createByteArray reads a length and then the bytes. A length of -1, which is
					// what writeByteArray(null) writes, gives null, so the implementation can
					// receive null.
					byte[] _arg0 = data.createByteArray();
					boolean _result = this.eventSystemMacSetValue(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemMacGetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					byte[] _result = this.eventSystemMacGetValue();
					reply.writeNoException();
					// The array goes back as length plus bytes, and a null array is written as
					// length -1.
					reply.writeByteArray(_result);
					return true;
				}
				case TRANSACTION_eventSystemMacReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemMacReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemMacAidl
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
			public boolean eventSystemMacSetValue(byte[] mac) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The whole array is copied into the parcel with its length. No length check
					// on the MAC is made at this layer.
					_data.writeByteArray(mac);
					mRemote.transact(Stub.TRANSACTION_eventSystemMacSetValue, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public byte[] eventSystemMacGetValue() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemMacGetValue, _data, _reply, 0);
					_reply.readException();
					// A length of -1 in the reply gives null, so callers must allow for a null
					// array.
					_result = _reply.createByteArray();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemMacReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A presence flag comes before the reset level, so the Stub can pass null
					// through to the implementation.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemMacReset, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Both pooled parcels are recycled even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}

/*
 * Carries three calls across a Binder boundary: switching the freeze setting on or off, reading it
 * back, and resetting it. Stub.asInterface returns the Stub itself for an in-process binder and a
 * Proxy otherwise. Each Proxy method writes the interface token and argument, sends its code, and
 * reads an exception header then a 1-or-0 result. Stub.onTransact produces that reply after
 * calling the subclass implementation. Booleans travel as ints in both directions.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's ScreenFreeze module: the methods of TVApiScreenFreezeService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiScreenFreezeAidl extends IInterface
{
	boolean eventScreenFreezeEnable(boolean bEnable) throws RemoteException;

	boolean eventScreenIsFreezeEnabled() throws RemoteException;

	boolean eventScreenFreezeReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiScreenFreezeAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiScreenFreezeAidl";
		/**
		 * Each code pairs one onTransact case with one Proxy method; changing a value on only one
		 * side sends the call to the wrong method.
		 */
		static final int TRANSACTION_eventScreenFreezeEnable = 1;
		static final int TRANSACTION_eventScreenIsFreezeEnabled = 2;
		static final int TRANSACTION_eventScreenFreezeReset = 3;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiScreenFreezeAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// queryLocalInterface returns null for a binder from another process, which then gets
			// wrapped in a Proxy.
			if (iin != null && iin instanceof ITVApiScreenFreezeAidl)
			{
				return (ITVApiScreenFreezeAidl) iin;
			}
			return new ITVApiScreenFreezeAidl.Stub.Proxy(obj);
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
					// The framework's request for the interface name is answered with the same
					// string the Proxy sends as its token.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventScreenFreezeEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// Any nonzero int counts as true; the Proxy writes 1 or 0.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventScreenFreezeEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreenIsFreezeEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventScreenIsFreezeEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreenFreezeReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// With a leading 0 the implementation receives null; a 1 means an
					// EnumResetLevel follows.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventScreenFreezeReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiScreenFreezeAidl
		{
			/**
			 * The remote binder all calls go through, fixed at construction.
			 */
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
			public boolean eventScreenFreezeEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bEnable ? 1 : 0);
					// Flag 0 makes the call two-way, so this thread waits until the service has
					// written its reply.
					mRemote.transact(Stub.TRANSACTION_eventScreenFreezeEnable, _data, _reply, 0);
					// Rethrows an exception recorded by the service before the result int is read.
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
			public boolean eventScreenIsFreezeEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreenIsFreezeEnabled, _data, _reply, 0);
					_reply.readException();
					// Reads the 1 or 0 the Stub wrote after its exception header.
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
			public boolean eventScreenFreezeReset(EnumResetLevel level) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A 1 marker and the level, or just 0 for null, in the order onTransact reads
					// them.
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventScreenFreezeReset, _data, _reply, 0);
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
		}
	}
}

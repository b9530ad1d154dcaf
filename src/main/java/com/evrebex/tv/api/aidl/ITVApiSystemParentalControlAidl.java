/*
 * Carries three parental-control calls between processes over Binder: set a level, read it back
 * and reset it. Stub.asInterface returns the local object or wraps a remote binder in a Proxy. On
 * each call the Proxy writes the interface token and any argument, transacts with that method's
 * code, then reads an exception header and the result. Stub.onTransact consumes and produces the
 * same fields in the same order before calling the subclass's method.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemParentalControl module: the methods of TVApiSystemParentalControlService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemParentalControlAidl extends IInterface
{
	/**
	 * The int named watershed crosses as a raw int; neither side here checks its range, so any
	 * limit rests with the implementation.
	 */
	boolean eventSystemParentalControlSetLevel(int watershed) throws RemoteException;

	/**
	 * Returned as a plain int with no presence marker, since a primitive cannot be null.
	 */
	int eventSystemParentalControlGetLevel() throws RemoteException;

	boolean eventSystemParentalControlReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemParentalControlAidl
	{
		/**
		 * Both the token the Proxy writes and the check the Stub makes use this string, so the two
		 * must match exactly.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemParentalControlAidl";
		/**
		 * The Stub dispatches on this number alone, so both sides need the same table.
		 */
		static final int TRANSACTION_eventSystemParentalControlSetLevel = 1;
		static final int TRANSACTION_eventSystemParentalControlGetLevel = 2;
		static final int TRANSACTION_eventSystemParentalControlReset = 3;

		public Stub()
		{
			// Lets asInterface in the same process find this object and call it directly, without
			// parcels.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemParentalControlAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Yields null for a binder from another process, which leads to the Proxy below.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemParentalControlAidl)
			{
				return (ITVApiSystemParentalControlAidl) iin;
			}
			return new ITVApiSystemParentalControlAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventSystemParentalControlSetLevel:
				{
					// Throws if the token at the head of data is not DESCRIPTOR, so a parcel meant
					// for another interface never reaches the implementation.
					data.enforceInterface(DESCRIPTOR);
					// Reads in the Proxy's write order: the token first, then this int.
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemParentalControlSetLevel(_arg0);
					// Header first, so the Proxy's readException finds it before the boolean.
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemParentalControlGetLevel:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemParentalControlGetLevel();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemParentalControlReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// Marker 0 passes null to the implementation; marker 1 lets EnumResetLevel's
					// CREATOR read the fields its writeToParcel wrote.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemParentalControlReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Falls back to Binder's default handling for codes this switch does not cover.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemParentalControlAidl
		{
			/**
			 * Remote binder that every call below transacts on.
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
			public boolean eventSystemParentalControlSetLevel(int watershed) throws RemoteException
			{
				// Taken from the pool and recycled in finally, so they are returned even when the
				// call throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Example: setting level 12 sends the token and 12; a true result comes back
					// as the header followed by int 1.
					_data.writeInt(watershed);
					mRemote.transact(Stub.TRANSACTION_eventSystemParentalControlSetLevel, _data, _reply, 0);
					// Rethrows an exception the service wrote instead of the no-exception header.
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
			public int eventSystemParentalControlGetLevel() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemParentalControlGetLevel, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemParentalControlReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes marker 1 and the object, or just 0 for null, matching the Stub's read
					// of the same case.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemParentalControlReset, _data, _reply, 0);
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

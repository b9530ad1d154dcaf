/*
 * Carries country selection across processes: setting and reading the current country, listing the
 * countries offered, and resetting. Callers obtain an instance from Stub.asInterface, which
 * returns the local implementation or wraps a remote binder in Proxy. Proxy writes DESCRIPTOR and
 * then the arguments, and Stub.onTransact reads them back in the same order before calling the
 * subclass. A single EnumCountry is sent with a 1/0 null marker, and the options list as a typed
 * list with a count, so both sides must keep these layouts in step.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's SystemCountry module: the methods of TVApiSystemCountryService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemCountryAidl extends IInterface
{
	boolean eventSystemCountrySetCountry(EnumCountry enumCountry) throws RemoteException;

	EnumCountry eventSystemCountryGetCountry() throws RemoteException;

	List<EnumCountry> eventSystemCountryGetOptions() throws RemoteException;

	boolean eventSystemCountryReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemCountryAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemCountryAidl";
		static final int TRANSACTION_eventSystemCountrySetCountry = 1;
		static final int TRANSACTION_eventSystemCountryGetCountry = 2;
		static final int TRANSACTION_eventSystemCountryGetOptions = 3;
		static final int TRANSACTION_eventSystemCountryReset = 4;

		public Stub()
		{
			// Registering under DESCRIPTOR is what makes the in-process shortcut in asInterface
			// work.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemCountryAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Returns the local object when the binder belongs to this process, so calls skip
			// parceling; any other binder gets a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemCountryAidl)
			{
				return (ITVApiSystemCountryAidl) iin;
			}
			return new ITVApiSystemCountryAidl.Stub.Proxy(obj);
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
				// The descriptor query has no interface token, so it is answered without
				// enforceInterface.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSystemCountrySetCountry:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 marker passes null to the implementation; a 1 means an EnumCountry
					// follows and is rebuilt through its CREATOR.
					EnumCountry _arg0 = data.readInt() != 0 ? EnumCountry.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemCountrySetCountry(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemCountryGetCountry:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumCountry _result = this.eventSystemCountryGetCountry();
					reply.writeNoException();
					// A null country is sent as a lone 0, so Proxy can return null instead of
					// reading a body that is not there.
					if (_result != null)
					{
						reply.writeInt(1);
						_result.writeToParcel(reply, 0);
					}
					else
					{
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_eventSystemCountryGetOptions:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumCountry> _result = this.eventSystemCountryGetOptions();
					reply.writeNoException();
					// writeTypedList writes the count and then each entry; a null list is written
					// as -1, and an empty list as 0.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventSystemCountryReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemCountryReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes other than 1 to 4 fall back to Binder.onTransact, which returns false for
			// codes it does not handle.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemCountryAidl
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
			public boolean eventSystemCountrySetCountry(EnumCountry enumCountry) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The marker tells onTransact whether an EnumCountry body follows, so a null
					// argument still leaves the Parcel readable.
					if (enumCountry != null)
					{
						_data.writeInt(1);
						enumCountry.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Flags 0 means the caller's thread waits for the service's reply.
					mRemote.transact(Stub.TRANSACTION_eventSystemCountrySetCountry, _data, _reply, 0);
					// A failure in the implementation comes back here as an exception before any
					// result is read.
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
			public EnumCountry eventSystemCountryGetCountry() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumCountry _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemCountryGetCountry, _data, _reply, 0);
					_reply.readException();
					// Mirrors the marker written by onTransact: 0 gives null, and 1 reads an
					// EnumCountry from the rest of the reply.
					_result = _reply.readInt() != 0 ? EnumCountry.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public List<EnumCountry> eventSystemCountryGetOptions() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumCountry> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemCountryGetOptions, _data, _reply, 0);
					_reply.readException();
					// createTypedArrayList reads the count written by writeTypedList; a count of
					// -1 gives null, so callers must allow for a null options list.
					_result = _reply.createTypedArrayList(EnumCountry.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemCountryReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The same null-marker layout as the reset argument in the other contracts,
					// which the reset case in onTransact reads back.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemCountryReset, _data, _reply, 0);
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

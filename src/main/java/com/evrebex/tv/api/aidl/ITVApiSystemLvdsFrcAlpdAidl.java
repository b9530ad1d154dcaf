/*
 * Carries six calls across Android Binder, one of them returning a list of EnumModeOptionId
 * values. The Proxy packs arguments and unpacks replies, and the Stub's onTransact reverses that
 * and dispatches to its implementation. asInterface returns the in-process Stub when there is one
 * and a Proxy otherwise. Client and service must agree on the descriptor, the codes, and the field
 * order.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's SystemLvdsFrcAlpd module: the methods of TVApiSystemLvdsFrcAlpdService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemLvdsFrcAlpdAidl extends IInterface
{
	/**
	 * The version string may arrive as null, because null survives writeString and readString.
	 */
	String eventGetVersion() throws RemoteException;

	int eventGetLighterWorkingTime() throws RemoteException;

	boolean eventSetAlpdMode(EnumModeOptionId enumModeOptionId) throws RemoteException;

	EnumModeOptionId eventGetAlpdMode() throws RemoteException;

	List<EnumModeOptionId> eventGetAlpdModeOptions() throws RemoteException;

	boolean eventSystemLvdsFrcAlpdReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemLvdsFrcAlpdAidl
	{
		/**
		 * The descriptor is the token that each request starts with and that enforceInterface
		 * checks, and it is also the key for finding a local implementation. Both sides must use
		 * the same string.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemLvdsFrcAlpdAidl";
		/**
		 * onTransact and the Proxy share these codes, so changing any value breaks calls between a
		 * client and a service built separately.
		 */
		static final int TRANSACTION_eventGetVersion = 1;
		static final int TRANSACTION_eventGetLighterWorkingTime = 2;
		static final int TRANSACTION_eventSetAlpdMode = 3;
		static final int TRANSACTION_eventGetAlpdMode = 4;
		static final int TRANSACTION_eventGetAlpdModeOptions = 5;
		static final int TRANSACTION_eventSystemLvdsFrcAlpdReset = 6;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null, a binder in the same process gives the Stub itself with no
		 * marshalling, and any other binder gets a Proxy.
		 */
		public static ITVApiSystemLvdsFrcAlpdAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemLvdsFrcAlpdAidl)
			{
				return (ITVApiSystemLvdsFrcAlpdAidl) iin;
			}
			return new ITVApiSystemLvdsFrcAlpdAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventGetVersion:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.eventGetVersion();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_eventGetLighterWorkingTime:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventGetLighterWorkingTime();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSetAlpdMode:
				{
					data.enforceInterface(DESCRIPTOR);
					// A nonzero flag means an EnumModeOptionId payload follows, and flag 0 hands
					// null to the implementation.
					EnumModeOptionId _arg0 = data.readInt() != 0 ? EnumModeOptionId.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSetAlpdMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventGetAlpdMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumModeOptionId _result = this.eventGetAlpdMode();
					reply.writeNoException();
					// A null mode is written as just 0, which the Proxy reads back as null.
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
				case TRANSACTION_eventGetAlpdModeOptions:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumModeOptionId> _result = this.eventGetAlpdModeOptions();
					reply.writeNoException();
					// writeTypedList writes a count and then each element with its own presence
					// flag. A null list is written as count -1.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcAlpdReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemLvdsFrcAlpdReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes that are not listed go to Binder, which returns false for any code it does not
			// handle.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * On the client side, each method makes a blocking two-way transact and unpacks the reply
		 * in the order the Stub wrote it.
		 */
		private static class Proxy implements ITVApiSystemLvdsFrcAlpdAidl
		{
			/**
			 * mRemote is the binder passed to asInterface, and all calls go through it.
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
			public String eventGetVersion() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetVersion, _data, _reply, 0);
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

			@Override
			public int eventGetLighterWorkingTime() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetLighterWorkingTime, _data, _reply, 0);
					// readException comes before the result, so any exception thrown in the
					// service is rethrown here instead of its header being misread as the value.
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
			public boolean eventSetAlpdMode(EnumModeOptionId enumModeOptionId) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (enumModeOptionId != null)
					{
						_data.writeInt(1);
						enumModeOptionId.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSetAlpdMode, _data, _reply, 0);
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
			public EnumModeOptionId eventGetAlpdMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumModeOptionId _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetAlpdMode, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0 ? EnumModeOptionId.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public List<EnumModeOptionId> eventGetAlpdModeOptions() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumModeOptionId> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetAlpdModeOptions, _data, _reply, 0);
					_reply.readException();
					// createTypedArrayList rebuilds each element through CREATOR and keeps null
					// entries as null. A count of -1 gives a null list, so callers must handle
					// null as well as empty.
					_result = _reply.createTypedArrayList(EnumModeOptionId.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemLvdsFrcAlpdReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The reset level travels with a presence flag, so null is allowed and reaches
					// the service as null.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcAlpdReset, _data, _reply, 0);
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

/*
 * Defines a Binder interface for listing input source entries, reading and setting the current and
 * boot entries by int id, renaming one, locking one and resetting, along with a Stub that serves
 * transactions and a Proxy that sends them. Stub.asInterface returns the in-process implementation
 * or wraps a remote binder in a Proxy. A Proxy call writes the descriptor token and arguments,
 * transacts under its code, and reads an exception marker and then the result; Stub.onTransact
 * reverses each step in the same order. Single entries travel behind a presence flag and the list
 * travels as a typed list, and both are rebuilt with EntityInputSource.CREATOR.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's SystemInputSource module: the methods of TVApiSystemInputSourceService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemInputSourceAidl extends IInterface
{
	/**
	 * The list may come back null. A null list is written as a count of -1, which
	 * createTypedArrayList turns back into null rather than an empty list.
	 */
	List<EntityInputSource> eventSystemInputSourceGetList() throws RemoteException;

	EntityInputSource eventSystemInputSourceGetInputSource() throws RemoteException;

	boolean eventSystemInputSourceSetInputSource(int id) throws RemoteException;

	/**
	 * The id is written before the name and read back in that order, so changing the wire order on
	 * only one side would misread both values.
	 */
	boolean eventSystemInputSourceSetInputSourceName(int id, String newName) throws RemoteException;

	boolean eventSystemInputSourceSetBootInputSource(int id) throws RemoteException;

	EntityInputSource eventSystemInputSourceGetBootInputSource() throws RemoteException;

	/**
	 * Sent as the id followed by the lock flag as 1 or 0.
	 */
	boolean eventSystemInputSourceSetLock(int id, boolean lock) throws RemoteException;

	boolean eventSystemInputSourceReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemInputSourceAidl
	{
		/**
		 * Written into every request and checked in onTransact. A request bearing any other token
		 * is rejected before the implementation is called.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl";
		static final int TRANSACTION_eventSystemInputSourceGetList = 1;
		static final int TRANSACTION_eventSystemInputSourceGetInputSource = 2;
		static final int TRANSACTION_eventSystemInputSourceSetInputSource = 3;
		static final int TRANSACTION_eventSystemInputSourceSetInputSourceName = 4;
		static final int TRANSACTION_eventSystemInputSourceSetBootInputSource = 5;
		static final int TRANSACTION_eventSystemInputSourceGetBootInputSource = 6;
		static final int TRANSACTION_eventSystemInputSourceSetLock = 7;
		static final int TRANSACTION_eventSystemInputSourceReset = 8;

		public Stub()
		{
			// Lets asInterface find this object through queryLocalInterface, so in-process callers
			// skip marshalling and their arguments are passed directly.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemInputSourceAidl asInterface(IBinder obj)
		{
			// A null binder gives null, so callers must check the result before use.
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemInputSourceAidl)
			{
				return (ITVApiSystemInputSourceAidl) iin;
			}
			return new ITVApiSystemInputSourceAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventSystemInputSourceGetList:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EntityInputSource> _result = this.eventSystemInputSourceGetList();
					reply.writeNoException();
					// writeTypedList writes the count and then each element behind its own
					// presence marker. Proxy reads this with createTypedArrayList and the same
					// CREATOR.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventSystemInputSourceGetInputSource:
				{
					data.enforceInterface(DESCRIPTOR);
					EntityInputSource _result = this.eventSystemInputSourceGetInputSource();
					reply.writeNoException();
					// Example: an entry is sent as 1 followed by its fields, and a null entry as
					// the single int 0, which Proxy maps back to null.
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
				case TRANSACTION_eventSystemInputSourceSetInputSource:
				{
					data.enforceInterface(DESCRIPTOR);
					// The id is passed through as a raw int, and this layer does no range check on
					// it.
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemInputSourceSetInputSource(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemInputSourceSetInputSourceName:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String _arg1 = data.readString();
					boolean _result = this.eventSystemInputSourceSetInputSourceName(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemInputSourceSetBootInputSource:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemInputSourceSetBootInputSource(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemInputSourceGetBootInputSource:
				{
					data.enforceInterface(DESCRIPTOR);
					EntityInputSource _result = this.eventSystemInputSourceGetBootInputSource();
					reply.writeNoException();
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
				case TRANSACTION_eventSystemInputSourceSetLock:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					// The read order matches the Proxy's writes: the id first, then the lock flag,
					// where any nonzero int means true.
					boolean _arg1 = data.readInt() != 0;
					boolean _result = this.eventSystemInputSourceSetLock(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemInputSourceReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the presence flag first. Only a nonzero flag makes CREATOR consume the
					// level's fields from the same Parcel.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemInputSourceReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes outside 1 to 8, other than INTERFACE_TRANSACTION, fall through to Binder's
			// default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemInputSourceAidl
		{
			/**
			 * The remote binder that every method transacts on. asBinder returns it rather than
			 * the Proxy itself.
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
			public List<EntityInputSource> eventSystemInputSourceGetList() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EntityInputSource> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Blocks until the service replies. readException then rethrows any failure
					// the service reported before the list is read.
					mRemote.transact(Stub.TRANSACTION_eventSystemInputSourceGetList, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createTypedArrayList(EntityInputSource.CREATOR);
				}
				finally
				{
					// Runs even when transact or readException throws, so both pooled parcels are
					// always returned.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public EntityInputSource eventSystemInputSourceGetInputSource() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EntityInputSource _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemInputSourceGetInputSource, _data, _reply, 0);
					_reply.readException();
					// The leading int decides between null and a new entry built by CREATOR from
					// the remaining reply data.
					_result = _reply.readInt() != 0 ? EntityInputSource.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemInputSourceSetInputSource(int id) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(id);
					mRemote.transact(Stub.TRANSACTION_eventSystemInputSourceSetInputSource, _data, _reply, 0);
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
			public boolean eventSystemInputSourceSetInputSourceName(int id, String newName) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(id);
					_data.writeString(newName);
					mRemote.transact(Stub.TRANSACTION_eventSystemInputSourceSetInputSourceName, _data, _reply, 0);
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
			public boolean eventSystemInputSourceSetBootInputSource(int id) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(id);
					mRemote.transact(Stub.TRANSACTION_eventSystemInputSourceSetBootInputSource, _data, _reply, 0);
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
			public EntityInputSource eventSystemInputSourceGetBootInputSource() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EntityInputSource _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemInputSourceGetBootInputSource, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0 ? EntityInputSource.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemInputSourceSetLock(int id, boolean lock) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(id);
					// Example: id 3 with lock true is written as 3 and then 1.
					_data.writeInt(lock ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSystemInputSourceSetLock, _data, _reply, 0);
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
			public boolean eventSystemInputSourceReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Null is sent as 0 alone and a level as 1 plus its fields, which is the form
					// the Stub's readInt check expects.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemInputSourceReset, _data, _reply, 0);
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

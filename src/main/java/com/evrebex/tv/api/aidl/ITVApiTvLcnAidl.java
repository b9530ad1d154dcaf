/*
 * Carries this interface's enable switch, its query and its reset across a binder.
 * Stub.asInterface picks the in-process Stub or a Proxy around a remote IBinder. Each Proxy call
 * writes the descriptor token and its arguments under a fixed code. Stub.onTransact checks the
 * token, unpacks the same fields in the same order and calls the implementation. It replies with a
 * no-exception header and an int-encoded boolean.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's TvLcn module: the methods of TVApiTvLcnService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiTvLcnAidl extends IInterface
{
	/**
	 * The boolean argument and the boolean result both travel as ints, 1 for true and 0 for false.
	 */
	boolean eventSetLcnEnable(boolean bEnable) throws RemoteException;

	boolean eventIsLcnEnabled() throws RemoteException;

	boolean eventTvLcnReset(EnumResetLevel eResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiTvLcnAidl
	{
		/**
		 * Compared by enforceInterface against the token written by every Proxy call, so both
		 * sides need the same string.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiTvLcnAidl";
		static final int TRANSACTION_eventSetLcnEnable = 1;
		static final int TRANSACTION_eventIsLcnEnabled = 2;
		static final int TRANSACTION_eventTvLcnReset = 3;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiTvLcnAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// An in-process Stub is returned as is, and any other binder is wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiTvLcnAidl)
			{
				return (ITVApiTvLcnAidl) iin;
			}
			return new ITVApiTvLcnAidl.Stub.Proxy(obj);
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
				// Answers descriptor queries without checking a token.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSetLcnEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// Any nonzero int reads as true, so a peer that writes 2 still passes true.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSetLcnEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventIsLcnEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventIsLcnEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvLcnReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// Flag 0 yields a null reset level for the implementation; otherwise CREATOR
					// reads the value that follows.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvLcnReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiTvLcnAidl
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
			public boolean eventSetLcnEnable(boolean bEnable) throws RemoteException
			{
				// The Parcels from the pool are recycled in finally, even if transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Example: eventSetLcnEnable(true) sends the token and int 1 under code 1, and
					// onTransact reads that 1 as true.
					_data.writeInt(bEnable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSetLcnEnable, _data, _reply, 0);
					// Rethrows an exception written by the service before the result is read.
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
			public boolean eventIsLcnEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventIsLcnEnabled, _data, _reply, 0);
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
			public boolean eventTvLcnReset(EnumResetLevel eResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eResetLevel != null)
					{
						_data.writeInt(1);
						eResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTvLcnReset, _data, _reply, 0);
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

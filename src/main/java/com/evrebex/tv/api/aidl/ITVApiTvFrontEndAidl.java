/*
 * Carries this interface's four int queries and its reset across a binder. Stub.asInterface
 * returns the in-process Stub or wraps a remote IBinder in Proxy. The Proxy sends a descriptor
 * token and any argument under a per-method code. Stub.onTransact checks the token, calls the
 * service's implementation and writes a no-exception header before the result. Only the reset call
 * takes an argument.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's TvFrontEnd module: the methods of TVApiTvFrontEndService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiTvFrontEndAidl extends IInterface
{
	/**
	 * The int returned is the service's value copied from the reply, with no scaling or range
	 * check on either side of the binder.
	 */
	int eventTvFrontEndGetBER() throws RemoteException;

	int eventTvFrontEndGetSNR() throws RemoteException;

	int eventTvFrontEndGetSignalStrength() throws RemoteException;

	int eventTvFrontEndGetUncorrectedBlocks() throws RemoteException;

	/**
	 * Accepts null: the Proxy sends a 0 flag, and onTransact passes null on to the implementation.
	 */
	boolean eventTvFrontEndReset(EnumResetLevel eResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiTvFrontEndAidl
	{
		/**
		 * Must be the same string on both sides, because enforceInterface in onTransact compares
		 * it with the token each Proxy call writes first.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiTvFrontEndAidl";
		static final int TRANSACTION_eventTvFrontEndGetBER = 1;
		static final int TRANSACTION_eventTvFrontEndGetSNR = 2;
		static final int TRANSACTION_eventTvFrontEndGetSignalStrength = 3;
		static final int TRANSACTION_eventTvFrontEndGetUncorrectedBlocks = 4;
		/**
		 * Only these numbers cross the binder, so changing one breaks peers built with the old
		 * value.
		 */
		static final int TRANSACTION_eventTvFrontEndReset = 5;

		public Stub()
		{
			// Lets queryLocalInterface find this object, so in-process callers bypass Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiTvFrontEndAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Non-null only for a binder in this process, and that object is then used directly
			// with no parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiTvFrontEndAidl)
			{
				return (ITVApiTvFrontEndAidl) iin;
			}
			return new ITVApiTvFrontEndAidl.Stub.Proxy(obj);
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
				// Returns the descriptor without a token check, because the request carries none.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventTvFrontEndGetBER:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventTvFrontEndGetBER();
					// The header precedes the value because Proxy reads it with readException
					// before reading the int.
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventTvFrontEndGetSNR:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventTvFrontEndGetSNR();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventTvFrontEndGetSignalStrength:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventTvFrontEndGetSignalStrength();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventTvFrontEndGetUncorrectedBlocks:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventTvFrontEndGetUncorrectedBlocks();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventTvFrontEndReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// Example: a null reset level arrives as flag 0 and yields null here, while a
					// non-null one arrives as 1 followed by its parcel form.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvFrontEndReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Other codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiTvFrontEndAidl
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
			public int eventTvFrontEndGetBER() throws RemoteException
			{
				// The Parcels are pooled and released in finally, even when transact throws
				// RemoteException.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 make a blocking two-way call that waits for the reply.
					mRemote.transact(Stub.TRANSACTION_eventTvFrontEndGetBER, _data, _reply, 0);
					// Rethrows any exception the service wrote into the reply header.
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
			public int eventTvFrontEndGetSNR() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvFrontEndGetSNR, _data, _reply, 0);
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
			public int eventTvFrontEndGetSignalStrength() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvFrontEndGetSignalStrength, _data, _reply, 0);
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
			public int eventTvFrontEndGetUncorrectedBlocks() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvFrontEndGetUncorrectedBlocks, _data, _reply, 0);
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
			public boolean eventTvFrontEndReset(EnumResetLevel eResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The presence flag lets a null reset level cross the binder, and onTransact
					// reads it before the value.
					if (eResetLevel != null)
					{
						_data.writeInt(1);
						eResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTvFrontEndReset, _data, _reply, 0);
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

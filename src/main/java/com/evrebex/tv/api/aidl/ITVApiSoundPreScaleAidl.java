/*
 * Lets a client set, read and reset the prescale value across a Binder boundary. asInterface
 * returns either the in-process Stub implementation or a Proxy. The Proxy packs the interface
 * token and arguments into a Parcel, sends a blocking transaction under a fixed code, and unpacks
 * the reply. Stub.onTransact reads the same fields in the same order, calls the abstract method,
 * and writes a no-exception marker before the result. Both sides must agree on codes and field
 * order, or the receiver reads misaligned data.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SoundPreScale module: the methods of TVApiSoundPreScaleService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSoundPreScaleAidl extends IInterface
{
	boolean eventSoundPreScalerSetValue(int value) throws RemoteException;

	int eventSoundPreScalerGetValue() throws RemoteException;

	boolean eventSoundPreScalerReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSoundPreScaleAidl
	{
		/**
		 * Written first into each request and checked by enforceInterface on receipt, so both ends
		 * must use the identical string.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSoundPreScaleAidl";
		static final int TRANSACTION_eventSoundPreScalerSetValue = 1;
		static final int TRANSACTION_eventSoundPreScalerGetValue = 2;
		static final int TRANSACTION_eventSoundPreScalerReset = 3;

		public Stub()
		{
			// Registers this object under DESCRIPTOR, so queryLocalInterface on it returns this
			// and same-process callers bypass marshalling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSoundPreScaleAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A local match is returned as is; any other binder is wrapped in a Proxy that talks
			// over transactions.
			if (iin != null && iin instanceof ITVApiSoundPreScaleAidl)
			{
				return (ITVApiSoundPreScaleAidl) iin;
			}
			return new ITVApiSoundPreScaleAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventSoundPreScalerSetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSoundPreScalerSetValue(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundPreScalerGetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSoundPreScalerGetValue();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundPreScalerReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A leading int says whether a parcelable follows: 0 means the caller passed
					// null and no payload was written, so the implementation receives null.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSoundPreScalerReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSoundPreScaleAidl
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
			public boolean eventSoundPreScalerSetValue(int value) throws RemoteException
			{
				// Both parcels come from a pool and go back in the finally block, even when
				// transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(value);
					mRemote.transact(Stub.TRANSACTION_eventSoundPreScalerSetValue, _data, _reply, 0);
					// Rethrows an exception the remote side wrote in place of writeNoException;
					// the result is read only on success, and there any nonzero int, say 1 or 7,
					// means true.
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
			public int eventSoundPreScalerGetValue() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundPreScalerGetValue, _data, _reply, 0);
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
			public boolean eventSoundPreScalerReset(EnumResetLevel level) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSoundPreScalerReset, _data, _reply, 0);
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

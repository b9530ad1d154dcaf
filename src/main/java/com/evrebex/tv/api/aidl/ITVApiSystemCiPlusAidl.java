/*
 * Carries CI Plus key handling across processes: burning a key, reading its name, checking its
 * status, and resetting it. Callers get a local implementation or a Proxy from Stub.asInterface.
 * Each Proxy method writes DESCRIPTOR and its arguments to a Parcel and transacts under its code,
 * and Stub.onTransact reads them back in the same order before calling the subclass. Results come
 * back after a status word, and enum-like results use a 1/0 marker so that null survives the round
 * trip.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemCiPlus module: the methods of TVApiSystemCiPlusService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemCiPlusAidl extends IInterface
{
	boolean eventSystemCiPlusKeyBurning(String url, byte[] sKBKey, int u32KBKeyLen) throws RemoteException;

	String eventSystemCiPlusKeyGetName() throws RemoteException;

	EnumBurningKeyStatus eventSystemCiPlusKeyCheck() throws RemoteException;

	boolean eventSystemCiPlusKeyReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemCiPlusAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemCiPlusAidl";
		static final int TRANSACTION_eventSystemCiPlusKeyBurning = 1;
		static final int TRANSACTION_eventSystemCiPlusKeyGetName = 2;
		static final int TRANSACTION_eventSystemCiPlusKeyCheck = 3;
		static final int TRANSACTION_eventSystemCiPlusKeyReset = 4;

		public Stub()
		{
			// This registration lets asInterface hand back this object directly when the caller
			// runs in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemCiPlusAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// A local match skips parceling entirely, so the byte array given to a burning call
			// reaches the implementation as the same array object.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemCiPlusAidl)
			{
				return (ITVApiSystemCiPlusAidl) iin;
			}
			return new ITVApiSystemCiPlusAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventSystemCiPlusKeyBurning:
				{
					// The token check runs before the three arguments are read, so a Parcel from a
					// different interface is rejected before it is parsed.
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					// createByteArray reads the length written by writeByteArray and then the
					// bytes; a null array sent by Proxy arrives as null.
					byte[] _arg1 = data.createByteArray();
					// The length travels as its own int and is not derived from the array, so the
					// implementation receives both values exactly as the caller passed them.
					int _arg2 = data.readInt();
					boolean _result = this.eventSystemCiPlusKeyBurning(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemCiPlusKeyGetName:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.eventSystemCiPlusKeyGetName();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_eventSystemCiPlusKeyCheck:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumBurningKeyStatus _result = this.eventSystemCiPlusKeyCheck();
					reply.writeNoException();
					// A null status is sent as a single 0 with no body, which Proxy turns back
					// into null.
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
				case TRANSACTION_eventSystemCiPlusKeyReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 marker gives the implementation a null reset level; a 1 means an
					// EnumResetLevel follows.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemCiPlusKeyReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes other than 1 to 4 are handed to Binder.onTransact, which returns false for
			// codes it does not know.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemCiPlusAidl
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
			public boolean eventSystemCiPlusKeyBurning(String url, byte[] sKBKey, int u32KBKeyLen) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					// The interface token comes first because onTransact checks it before reading
					// url, the key bytes and the length.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(url);
					// writeByteArray writes the array's length before its bytes, which is what
					// createByteArray on the other side reads.
					_data.writeByteArray(sKBKey);
					_data.writeInt(u32KBKeyLen);
					// Flags 0 makes the call synchronous, so the caller blocks until the service
					// reports success or failure.
					mRemote.transact(Stub.TRANSACTION_eventSystemCiPlusKeyBurning, _data, _reply, 0);
					// Rethrows any exception the service wrote, before the boolean result is read.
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
			public String eventSystemCiPlusKeyGetName() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemCiPlusKeyGetName, _data, _reply, 0);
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
			public EnumBurningKeyStatus eventSystemCiPlusKeyCheck() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumBurningKeyStatus _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemCiPlusKeyCheck, _data, _reply, 0);
					_reply.readException();
					// Reads the 1/0 marker written by onTransact, so a null status from the
					// service comes back as null rather than as an empty object.
					_result = _reply.readInt() != 0 ? EnumBurningKeyStatus.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemCiPlusKeyReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Without the marker, onTransact could not tell whether an EnumResetLevel body
					// follows in the Parcel.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemCiPlusKeyReset, _data, _reply, 0);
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

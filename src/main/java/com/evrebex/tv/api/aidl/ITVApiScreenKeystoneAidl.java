/*
 * Carries three calls across a Binder boundary: setting, reading and resetting an int keystone
 * value. Stub.asInterface gives a client the in-process Stub or a Proxy around a remote IBinder.
 * Each Proxy method writes the interface token and argument, sends its transaction code and reads
 * the reply. Stub.onTransact checks the token, calls the subclass implementation, and writes an
 * exception header followed by the result.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's ScreenKeystone module: the methods of TVApiScreenKeystoneService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiScreenKeystoneAidl extends IInterface
{
	boolean eventScreenKeystoneSetValue(int value) throws RemoteException;

	int eventScreenKeystoneGetValue() throws RemoteException;

	boolean eventScreenKeystoneReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiScreenKeystoneAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiScreenKeystoneAidl";
		static final int TRANSACTION_eventScreenKeystoneSetValue = 1;
		static final int TRANSACTION_eventScreenKeystoneGetValue = 2;
		static final int TRANSACTION_eventScreenKeystoneReset = 3;

		public Stub()
		{
			// Registers this object under DESCRIPTOR so asInterface can return it without a Proxy
			// when client and service share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiScreenKeystoneAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiScreenKeystoneAidl)
			{
				return (ITVApiScreenKeystoneAidl) iin;
			}
			return new ITVApiScreenKeystoneAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventScreenKeystoneSetValue:
				{
					// Throws SecurityException unless the caller's token equals DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					// A primitive needs no presence marker and cannot be null; no range check is
					// made here, so any int, negative included, reaches the implementation.
					int _arg0 = data.readInt();
					boolean _result = this.eventScreenKeystoneSetValue(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreenKeystoneGetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventScreenKeystoneGetValue();
					reply.writeNoException();
					// The int is written raw after the exception header, so the Proxy returns
					// exactly what the implementation returned, 0 included.
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventScreenKeystoneReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventScreenKeystoneReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes not handled above fall to Binder's own handling, which returns false for a
			// code it does not know.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiScreenKeystoneAidl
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
			public boolean eventScreenKeystoneSetValue(int value) throws RemoteException
			{
				// Both parcels come from a pool and go back in finally, even when transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Written as the raw int that case 1 of onTransact reads back with readInt.
					_data.writeInt(value);
					mRemote.transact(Stub.TRANSACTION_eventScreenKeystoneSetValue, _data, _reply, 0);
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
			public int eventScreenKeystoneGetValue() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreenKeystoneGetValue, _data, _reply, 0);
					// Any exception recorded by the service is rethrown here, so _result is never
					// read from a failed reply.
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
			public boolean eventScreenKeystoneReset(EnumResetLevel level) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A 1 marker then the level, or just 0 for null, matching the read in case 3
					// of onTransact.
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventScreenKeystoneReset, _data, _reply, 0);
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

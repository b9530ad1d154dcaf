/*
 * Lets a caller set and read one int setting of the SystemNoActionAutoPowerOff service and reset
 * it by level, through Binder. Stub.asInterface returns the service object itself in its own
 * process and a Proxy elsewhere. Each Proxy call writes the descriptor token and its arguments
 * into a pooled Parcel and transacts under codes 1 to 3. It then reads back an exception header
 * and the result. On the service side, onTransact reads in the same order and writes that reply.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemNoActionAutoPowerOff module: the methods of TVApiSystemNoActionAutoPowerOffService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemNoActionAutoPowerOffAidl extends IInterface
{
	/**
	 * timerOfSeconds is passed through as a raw int with no range check here, so zero or negative
	 * values reach the service unchanged.
	 */
	boolean eventSystemNoActionAutoPowerOffSetSettings(int timerOfSeconds) throws RemoteException;

	int eventSystemNoActionAutoPowerOffGetSettings() throws RemoteException;

	/**
	 * Takes a nullable level; null is sent as a 0 flag and arrives as null.
	 */
	boolean eventSystemNoActionAutoPowerOffReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemNoActionAutoPowerOffAidl
	{
		/**
		 * Must be the same string on both ends, since enforceInterface compares each request's
		 * token with it.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemNoActionAutoPowerOffAidl";
		static final int TRANSACTION_eventSystemNoActionAutoPowerOffSetSettings = 1;
		static final int TRANSACTION_eventSystemNoActionAutoPowerOffGetSettings = 2;
		static final int TRANSACTION_eventSystemNoActionAutoPowerOffReset = 3;

		public Stub()
		{
			// Registering under the descriptor is what makes asInterface return this object
			// directly in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemNoActionAutoPowerOffAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Only a matching local object is cast; otherwise a Proxy is built, and callers use
			// either one through the same interface.
			if (iin != null && iin instanceof ITVApiSystemNoActionAutoPowerOffAidl)
			{
				return (ITVApiSystemNoActionAutoPowerOffAidl) iin;
			}
			return new ITVApiSystemNoActionAutoPowerOffAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventSystemNoActionAutoPowerOffSetSettings:
				{
					data.enforceInterface(DESCRIPTOR);
					// A single int follows the token: for SetSettings(600) the Stub reads 600,
					// passes it on and replies 1 or 0.
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemNoActionAutoPowerOffSetSettings(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemNoActionAutoPowerOffGetSettings:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemNoActionAutoPowerOffGetSettings();
					reply.writeNoException();
					// The setting comes back as a plain int after the no-exception header.
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemNoActionAutoPowerOffReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// Flag 0 gives null; any other flag means the EnumResetLevel's fields follow
					// for its CREATOR to read.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemNoActionAutoPowerOffReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Unknown codes get Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemNoActionAutoPowerOffAidl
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
			public boolean eventSystemNoActionAutoPowerOffSetSettings(int timerOfSeconds) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(timerOfSeconds);
					// Blocks until the service replies; flags 0 means a normal two-way call.
					mRemote.transact(Stub.TRANSACTION_eventSystemNoActionAutoPowerOffSetSettings, _data, _reply, 0);
					// Throws here if the service side reported an exception, before the result is
					// read.
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Both parcels go back to the pool even when the call fails.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int eventSystemNoActionAutoPowerOffGetSettings() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemNoActionAutoPowerOffGetSettings, _data, _reply, 0);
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
			public boolean eventSystemNoActionAutoPowerOffReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes the presence flag the Stub expects before the level: 1 and the
					// fields, or only 0.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemNoActionAutoPowerOffReset, _data, _reply, 0);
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

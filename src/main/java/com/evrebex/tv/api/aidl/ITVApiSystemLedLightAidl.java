/*
 * Routes three LED-status calls between client and service over Binder, with Stub.asInterface
 * picking direct calls in-process and a Proxy otherwise. A Proxy call packs the token and
 * argument, transacts with the matching code, and unpacks the reply; Stub.onTransact mirrors each
 * step in the same order before calling the subclass. Status and reset level are parcelables that
 * may be null, so each is preceded by a presence int on both requests and replies.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemLedLight module: the methods of TVApiSystemLedLightService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemLedLightAidl extends IInterface
{
	boolean eventSystemLedLightSetStatus(EnumLedStatus enumLedLightStatus) throws RemoteException;

	EnumLedStatus eventSystemLedLightGetStatus() throws RemoteException;

	boolean eventSystemLedLightReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemLedLightAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemLedLightAidl";
		/**
		 * Shared with Proxy through the Stub prefix; a client and service that disagree on these
		 * values would run the wrong method.
		 */
		static final int TRANSACTION_eventSystemLedLightSetStatus = 1;
		static final int TRANSACTION_eventSystemLedLightGetStatus = 2;
		static final int TRANSACTION_eventSystemLedLightReset = 3;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemLedLightAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Only a local object implementing this interface is returned as is; anything else is
			// wrapped, so calls through it go through transact.
			if (iin != null && iin instanceof ITVApiSystemLedLightAidl)
			{
				return (ITVApiSystemLedLightAidl) iin;
			}
			return new ITVApiSystemLedLightAidl.Stub.Proxy(obj);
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
					// Replies with the descriptor for the framework's interface query, without any
					// token check.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSystemLedLightSetStatus:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the presence int before the status fields; if the Proxy sent 0, the
					// implementation gets null and nothing more is read.
					EnumLedStatus _arg0 = data.readInt() != 0 ? EnumLedStatus.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemLedLightSetStatus(_arg0);
					// The no-exception header must precede the result, since the Proxy's
					// readException consumes it first.
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLedLightGetStatus:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumLedStatus _result = this.eventSystemLedLightGetStatus();
					reply.writeNoException();
					// A null status from the service is sent as a lone 0 and comes back to the
					// caller as null rather than an exception.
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
				case TRANSACTION_eventSystemLedLightReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemLedLightReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemLedLightAidl
		{
			/**
			 * Every Proxy method sends through this binder and keeps no other state.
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
			public boolean eventSystemLedLightSetStatus(EnumLedStatus enumLedLightStatus) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes 1 and the status, or just 0 for null, matching the Stub's read.
					if (enumLedLightStatus != null)
					{
						_data.writeInt(1);
						enumLedLightStatus.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Flag 0 blocks until the service replies; a dead remote surfaces as a
					// RemoteException from this call.
					mRemote.transact(Stub.TRANSACTION_eventSystemLedLightSetStatus, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Both parcels return to the pool whatever happens, so nothing may read them
					// after this block.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public EnumLedStatus eventSystemLedLightGetStatus() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumLedStatus _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemLedLightGetStatus, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0 ? EnumLedStatus.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemLedLightReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemLedLightReset, _data, _reply, 0);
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

/*
 * Carries three calls across a Binder boundary: reading, switching and resetting the 3D-to-2D
 * setting. Stub.asInterface hands a client either the in-process Stub or a Proxy. Each Proxy
 * method writes the interface token and its argument into a Parcel, sends it under its code, and
 * reads an exception header followed by the result. Stub.onTransact reads the same fields in the
 * same order, calls the abstract method a subclass implements, and writes the reply.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's Screen3DTo2D module: the methods of TVApiScreen3DTo2DService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiScreen3DTo2DAidl extends IInterface
{
	boolean eventScreen3DTo2DIsEnabled() throws RemoteException;

	boolean eventScreen3DTo2DSetEnable(boolean enable) throws RemoteException;

	boolean eventScreen3DTo2DReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiScreen3DTo2DAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiScreen3DTo2DAidl";
		static final int TRANSACTION_eventScreen3DTo2DIsEnabled = 1;
		static final int TRANSACTION_eventScreen3DTo2DSetEnable = 2;
		static final int TRANSACTION_eventScreen3DTo2DReset = 3;

		public Stub()
		{
			// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
			// returns it when client and service share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiScreen3DTo2DAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// A binder from this process yields the Stub itself, so calls run directly without
			// parceling; a remote binder yields null here and is wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiScreen3DTo2DAidl)
			{
				return (ITVApiScreen3DTo2DAidl) iin;
			}
			return new ITVApiScreen3DTo2DAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventScreen3DTo2DIsEnabled:
				{
					// Throws SecurityException when the token the caller wrote differs from
					// DESCRIPTOR, so a parcel meant for another interface never reaches the
					// implementation.
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventScreen3DTo2DIsEnabled();
					// The exception header has to come before the result, because the Proxy calls
					// readException before readInt.
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreen3DTo2DSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventScreen3DTo2DSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreen3DTo2DReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A leading 0 means the caller passed null, and the implementation then
					// receives null; a 1 means an EnumResetLevel follows.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventScreen3DTo2DReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiScreen3DTo2DAidl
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
			public boolean eventScreen3DTo2DIsEnabled() throws RemoteException
			{
				// Both parcels come from a pool and are returned in finally, even when transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreen3DTo2DIsEnabled, _data, _reply, 0);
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
			public boolean eventScreen3DTo2DSetEnable(boolean enable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(enable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventScreen3DTo2DSetEnable, _data, _reply, 0);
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
			public boolean eventScreen3DTo2DReset(EnumResetLevel level) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes a 1 marker then the level, or a lone 0 for null, matching what
					// onTransact reads for this code.
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventScreen3DTo2DReset, _data, _reply, 0);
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

/*
 * Defines the cross-process interface for reading, setting and resetting a ScreenMemc mode, with
 * Stub as the receiving side that a service subclasses and its nested Proxy as the calling side. A
 * client turns an IBinder into this interface with asInterface. Each Proxy method then writes the
 * interface token and its arguments into a Parcel, sends it under its transaction code and reads
 * the reply. Stub.onTransact reads the same fields in the same order, calls the abstract method
 * and writes the result back, so a change to one side must be mirrored on the other.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's ScreenMemc module: the methods of TVApiScreenMemcService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiScreenMemcAidl extends IInterface
{
	EnumMemc eventScreenMemcGetMode() throws RemoteException;

	boolean eventScreenMemcSetMode(EnumMemc mode) throws RemoteException;

	boolean eventScreenMemcReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiScreenMemcAidl
	{
		/**
		 * This token links attachInterface, queryLocalInterface, writeInterfaceToken and
		 * enforceInterface; if the two processes disagree on it, enforceInterface throws
		 * SecurityException and the call fails.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiScreenMemcAidl";
		static final int TRANSACTION_eventScreenMemcGetMode = 1;
		static final int TRANSACTION_eventScreenMemcSetMode = 2;
		static final int TRANSACTION_eventScreenMemcReset = 3;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the object itself when the binder lives in this process
		 * so calls skip parceling, and otherwise a Proxy; the instanceof check keeps a different
		 * interface registered under the same token from being cast.
		 */
		public static ITVApiScreenMemcAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiScreenMemcAidl)
			{
				return (ITVApiScreenMemcAidl) iin;
			}
			return new ITVApiScreenMemcAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventScreenMemcGetMode:
				{
					// enforceInterface must run first because it reads the token the Proxy wrote
					// before any argument; reading an argument earlier would misalign every later
					// field.
					data.enforceInterface(DESCRIPTOR);
					EnumMemc _result = this.eventScreenMemcGetMode();
					reply.writeNoException();
					// A nullable parcelable travels as a presence int followed by its fields: 1
					// plus the mode, or 0 alone for null, which the Proxy's readInt check turns
					// back into null.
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
				case TRANSACTION_eventScreenMemcSetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 marker passes null to the implementation, which therefore has to accept
					// a null mode.
					EnumMemc _arg0 = data.readInt() != 0 ? EnumMemc.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventScreenMemcSetMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreenMemcReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventScreenMemcReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Each method obtains two pooled parcels and calls transact with flags 0, so the caller
		 * blocks until the service replies. It recycles both parcels in finally so they go back to
		 * the pool even when transact or readException throws.
		 */
		private static class Proxy implements ITVApiScreenMemcAidl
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
			public EnumMemc eventScreenMemcGetMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumMemc _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreenMemcGetMode, _data, _reply, 0);
					// readException throws if the reply carries an exception in place of the
					// no-exception header, so the result is read only after a successful call.
					_reply.readException();
					_result = _reply.readInt() != 0 ? EnumMemc.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventScreenMemcSetMode(EnumMemc mode) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (mode != null)
					{
						_data.writeInt(1);
						mode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventScreenMemcSetMode, _data, _reply, 0);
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
			public boolean eventScreenMemcReset(EnumResetLevel level) throws RemoteException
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
					mRemote.transact(Stub.TRANSACTION_eventScreenMemcReset, _data, _reply, 0);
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

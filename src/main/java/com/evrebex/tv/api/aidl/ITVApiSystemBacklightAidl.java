/*
 * Carries the ten SystemBacklight calls across a binder: Stub.asInterface returns the service
 * object in the same process and a Proxy around the binder otherwise. Enable, duty and frequency
 * values travel as plain ints, reset takes an enum behind a 0/1 presence flag, and the item-status
 * getter returns an enum framed the same way. Each Proxy method writes the token and arguments,
 * sends them under its code and reads the success marker then the result; Stub.onTransact reads in
 * the same order and writes the reply. Codes and field order must match on both sides.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemBacklight module: the methods of TVApiSystemBacklightService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemBacklightAidl extends IInterface
{
	/**
	 * Sent as int 1 or 0; returns the service's 0/1 answer as a boolean.
	 */
	boolean eventSystemBacklightEnable(boolean bEnable) throws RemoteException;

	boolean eventSystemBacklightIsEnabled() throws RemoteException;

	/**
	 * percent is sent as a raw int; no range is enforced on either side here.
	 */
	boolean eventSystemBacklightDimmingPWMSetDuty(int percent) throws RemoteException;

	int eventSystemBacklightDimmingPWMGetDuty() throws RemoteException;

	/**
	 * hz is sent as a raw int with no range check on either side here.
	 */
	boolean eventSystemBacklightDimmingPWMSetFrequency(int hz) throws RemoteException;

	int eventSystemBacklightDimmingPWMGetFrequency() throws RemoteException;

	boolean eventSystemBacklightRefPWMSetDuty(int percent) throws RemoteException;

	int eventSystemBacklightRefPWMGetDuty() throws RemoteException;

	boolean eventSystemBacklightReset(EnumResetLevel resetLevel) throws RemoteException;

	/**
	 * Returns null when the service returned null, since the reply then holds only a 0 flag.
	 */
	EnumItemStatus eventSystemBacklightGetItemStatus() throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemBacklightAidl
	{
		/**
		 * First token of every request, checked by enforceInterface, and the key for same-process
		 * lookup.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemBacklightAidl";
		/**
		 * Wire codes 1 to 10, shared by Proxy and onTransact; renumbering one side alone calls the
		 * wrong method.
		 */
		static final int TRANSACTION_eventSystemBacklightEnable = 1;
		static final int TRANSACTION_eventSystemBacklightIsEnabled = 2;
		static final int TRANSACTION_eventSystemBacklightDimmingPWMSetDuty = 3;
		static final int TRANSACTION_eventSystemBacklightDimmingPWMGetDuty = 4;
		static final int TRANSACTION_eventSystemBacklightDimmingPWMSetFrequency = 5;
		static final int TRANSACTION_eventSystemBacklightDimmingPWMGetFrequency = 6;
		static final int TRANSACTION_eventSystemBacklightRefPWMSetDuty = 7;
		static final int TRANSACTION_eventSystemBacklightRefPWMGetDuty = 8;
		static final int TRANSACTION_eventSystemBacklightReset = 9;
		static final int TRANSACTION_eventSystemBacklightGetItemStatus = 10;

		public Stub()
		{
			// Registers this object under DESCRIPTOR so same-process callers get it back from
			// asInterface.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemBacklightAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				// A null binder gives null rather than a Proxy.
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Same process: the service is called directly and nothing is parceled.
			if (iin != null && iin instanceof ITVApiSystemBacklightAidl)
			{
				return (ITVApiSystemBacklightAidl) iin;
			}
			return new ITVApiSystemBacklightAidl.Stub.Proxy(obj);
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
				// Descriptor query from the binder framework, answered without a token check.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSystemBacklightEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// Any non-zero int counts as true; Proxy writes exactly 1 or 0.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSystemBacklightEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemBacklightIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemBacklightIsEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemBacklightDimmingPWMSetDuty:
				{
					data.enforceInterface(DESCRIPTOR);
					// The duty value is forwarded unchanged, so an out-of-range int reaches the
					// service as is.
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemBacklightDimmingPWMSetDuty(_arg0);
					reply.writeNoException();
					// The success marker is written before the result so Proxy's readException
					// sees it first.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemBacklightDimmingPWMGetDuty:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemBacklightDimmingPWMGetDuty();
					reply.writeNoException();
					// The int result is passed back unchanged, negative values included.
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemBacklightDimmingPWMSetFrequency:
				{
					data.enforceInterface(DESCRIPTOR);
					// The frequency is forwarded as the raw int the caller sent.
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemBacklightDimmingPWMSetFrequency(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemBacklightDimmingPWMGetFrequency:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemBacklightDimmingPWMGetFrequency();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemBacklightRefPWMSetDuty:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemBacklightRefPWMSetDuty(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemBacklightRefPWMGetDuty:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemBacklightRefPWMGetDuty();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemBacklightReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 flag means null was sent, and the service receives null; otherwise the
					// EnumResetLevel fields follow.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemBacklightReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemBacklightGetItemStatus:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumItemStatus _result = this.eventSystemBacklightGetItemStatus();
					reply.writeNoException();
					// The result gets a 1 flag before its fields, or a lone 0 for null, after the
					// success marker.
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
			}
			// Codes not handled above fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemBacklightAidl
		{
			/**
			 * Binder that each call is sent to and that asBinder returns.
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
			public boolean eventSystemBacklightEnable(boolean bEnable) throws RemoteException
			{
				// Both parcels come from the pool and are recycled in finally, even if transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bEnable ? 1 : 0);
					// Flags 0 makes the call two-way: it blocks until the service replies.
					mRemote.transact(Stub.TRANSACTION_eventSystemBacklightEnable, _data, _reply, 0);
					// Rethrows an exception written by the service; otherwise the next int is the
					// result.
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
			public boolean eventSystemBacklightIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemBacklightIsEnabled, _data, _reply, 0);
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
			public boolean eventSystemBacklightDimmingPWMSetDuty(int percent) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Example: percent 150 is written as 150 and read by the Stub as 150; any
					// limit is up to the service.
					_data.writeInt(percent);
					mRemote.transact(Stub.TRANSACTION_eventSystemBacklightDimmingPWMSetDuty, _data, _reply, 0);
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
			public int eventSystemBacklightDimmingPWMGetDuty() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemBacklightDimmingPWMGetDuty, _data, _reply, 0);
					_reply.readException();
					// Read directly as an int, with no flag, because the Stub writes the int
					// result alone.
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
			public boolean eventSystemBacklightDimmingPWMSetFrequency(int hz) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Written after the token and read by the Stub as the only argument.
					_data.writeInt(hz);
					mRemote.transact(Stub.TRANSACTION_eventSystemBacklightDimmingPWMSetFrequency, _data, _reply, 0);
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
			public int eventSystemBacklightDimmingPWMGetFrequency() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemBacklightDimmingPWMGetFrequency, _data, _reply, 0);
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
			public boolean eventSystemBacklightRefPWMSetDuty(int percent) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(percent);
					mRemote.transact(Stub.TRANSACTION_eventSystemBacklightRefPWMSetDuty, _data, _reply, 0);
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
			public int eventSystemBacklightRefPWMGetDuty() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemBacklightRefPWMGetDuty, _data, _reply, 0);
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
			public boolean eventSystemBacklightReset(EnumResetLevel resetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Example: resetLevel null writes token then 0, and the Stub passes null to
					// eventSystemBacklightReset.
					if (resetLevel != null)
					{
						_data.writeInt(1);
						resetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemBacklightReset, _data, _reply, 0);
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
			public EnumItemStatus eventSystemBacklightGetItemStatus() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumItemStatus _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemBacklightGetItemStatus, _data, _reply, 0);
					_reply.readException();
					// Flag first, then the enum only if the flag is non-zero, mirroring the Stub's
					// write order; a 0 flag returns null.
					_result = _reply.readInt() != 0 ? EnumItemStatus.CREATOR.createFromParcel(_reply) : null;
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

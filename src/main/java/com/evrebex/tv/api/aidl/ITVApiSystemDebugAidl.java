/*
 * Routes debug and system-control calls over Binder with the same Stub and Proxy pattern.
 * asInterface hands out the local Stub inside one process or a Proxy around a remote binder. The
 * Proxy writes the interface token before anything else. onTransact checks that token, decodes the
 * arguments, calls the implementation, and writes a status followed by the result. Nine of the ten
 * calls take nothing or a single boolean, only the reset call carries a nullable Parcelable, and
 * all ten return a boolean sent as an int.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemDebug module: the methods of TVApiSystemDebugService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemDebugAidl extends IInterface
{
	boolean eventSystemDebugUartSetEnable(boolean bEnable) throws RemoteException;

	boolean eventSystemDebugUartIsEnabled() throws RemoteException;

	boolean eventSystemDebugTimeTestSetEnable(boolean bEnable) throws RemoteException;

	boolean eventSystemDebugTimeTestIsEnabled() throws RemoteException;

	/**
	 * Takes no arguments, so the request holds only the interface token and the reply holds the
	 * status and one int.
	 */
	boolean eventSystemReboot() throws RemoteException;

	boolean eventSystemStandby() throws RemoteException;

	boolean eventSystemDebugPermissionEnable() throws RemoteException;

	boolean eventSystemDebugSetStrEnable(boolean bEnable) throws RemoteException;

	boolean eventSystemDebugStrIsEnabled() throws RemoteException;

	/**
	 * Accepts null, which is carried as a 0 presence marker with no body.
	 */
	boolean eventSystemDebugReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemDebugAidl
	{
		/**
		 * Every Proxy request starts with this token, and every Stub case checks it with
		 * enforceInterface before reading anything else, so both sides must use the same string.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemDebugAidl";
		/**
		 * onTransact dispatches on these numbers. Renumbering one side only would send calls to
		 * the wrong method, so added methods take new codes.
		 */
		static final int TRANSACTION_eventSystemDebugUartSetEnable = 1;
		static final int TRANSACTION_eventSystemDebugUartIsEnabled = 2;
		static final int TRANSACTION_eventSystemDebugTimeTestSetEnable = 3;
		static final int TRANSACTION_eventSystemDebugTimeTestIsEnabled = 4;
		static final int TRANSACTION_eventSystemReboot = 5;
		static final int TRANSACTION_eventSystemStandby = 6;
		static final int TRANSACTION_eventSystemDebugPermissionEnable = 7;
		static final int TRANSACTION_eventSystemDebugSetStrEnable = 8;
		static final int TRANSACTION_eventSystemDebugStrIsEnabled = 9;
		static final int TRANSACTION_eventSystemDebugReset = 10;

		public Stub()
		{
			// Registering under DESCRIPTOR is what makes queryLocalInterface find this object, so
			// that in-process callers bypass parcels altogether.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null, a local binder gives the Stub itself, and anything else gets
		 * wrapped in a new Proxy on each call.
		 */
		public static ITVApiSystemDebugAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemDebugAidl)
			{
				return (ITVApiSystemDebugAidl) iin;
			}
			return new ITVApiSystemDebugAidl.Stub.Proxy(obj);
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
				// Replies with DESCRIPTOR to the framework's standard descriptor query.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSystemDebugUartSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// Any nonzero int decodes as true. The Proxy itself writes only 1 or 0.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSystemDebugUartSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemDebugUartIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemDebugUartIsEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemDebugTimeTestSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSystemDebugTimeTestSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemDebugTimeTestIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemDebugTimeTestIsEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				// Like every case here, the token is checked before the implementation is called,
				// so a request under another descriptor never reaches eventSystemReboot.
				case TRANSACTION_eventSystemReboot:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemReboot();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemStandby:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemStandby();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemDebugPermissionEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemDebugPermissionEnable();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemDebugSetStrEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSystemDebugSetStrEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemDebugStrIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemDebugStrIsEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemDebugReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 marker yields a null level, otherwise CREATOR reads the body the Proxy
					// wrote after the marker.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemDebugReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Unknown codes go to Binder's own onTransact, which returns false for a user code it
			// does not handle.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemDebugAidl
		{
			/**
			 * The remote binder that every call transacts on and that asBinder returns.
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
			public boolean eventSystemDebugUartSetEnable(boolean bEnable) throws RemoteException
			{
				// Both parcels are pooled and are returned in the finally block even if the call
				// throws. The result is copied out first because a recycled parcel must not be
				// read.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// true is written as 1 and false as 0; the Stub reads the int back with != 0.
					_data.writeInt(bEnable ? 1 : 0);
					// Flag 0 makes this a blocking call that returns only after the Stub has
					// written the reply.
					mRemote.transact(Stub.TRANSACTION_eventSystemDebugUartSetEnable, _data, _reply, 0);
					// The status comes first in the reply, so any remote exception is rethrown
					// here before the result int is read.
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
			public boolean eventSystemDebugUartIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemDebugUartIsEnabled, _data, _reply, 0);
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
			public boolean eventSystemDebugTimeTestSetEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bEnable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSystemDebugTimeTestSetEnable, _data, _reply, 0);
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
			public boolean eventSystemDebugTimeTestIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemDebugTimeTestIsEnabled, _data, _reply, 0);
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
			public boolean eventSystemReboot() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					// Only the token is written; the call's meaning lies entirely in the
					// transaction code.
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemReboot, _data, _reply, 0);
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
			public boolean eventSystemStandby() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemStandby, _data, _reply, 0);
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
			public boolean eventSystemDebugPermissionEnable() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemDebugPermissionEnable, _data, _reply, 0);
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
			public boolean eventSystemDebugSetStrEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bEnable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSystemDebugSetStrEnable, _data, _reply, 0);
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
			public boolean eventSystemDebugStrIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemDebugStrIsEnabled, _data, _reply, 0);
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
			public boolean eventSystemDebugReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The presence int lets the Stub tell a null level from a real one: 1 with a
					// body, or 0 alone.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemDebugReset, _data, _reply, 0);
					_reply.readException();
					// Any nonzero int from the Stub becomes true.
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

/*
 * Sends five lock calls across Binder: setting and reading a master switch, changing and
 * confirming a password, and a reset. Stub.asInterface returns the in-process Stub or a Proxy over
 * the IBinder. Each Proxy method writes the token and arguments, transacts under its code, and
 * reads the reply, while Stub.onTransact reads them back in the same order and calls the subclass.
 * Booleans travel as 0 or 1 ints, strings through Parcel's string encoding, and the reset level
 * with a presence int before it.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemLock module: the methods of TVApiSystemLockService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemLockAidl extends IInterface
{
	boolean eventSystemLockSetMasterSwitchEnable(boolean enable) throws RemoteException;

	boolean eventSystemLockIsMasterSwitchEnabled() throws RemoteException;

	boolean eventSystemLockChangePassword(String oldPassword, String newPassword) throws RemoteException;

	boolean eventSystemLockConfirmPassword(String password) throws RemoteException;

	boolean eventSystemLockReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemLockAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemLockAidl";
		/**
		 * Fixed wire codes; Proxy and Stub both use these names, and a client built with different
		 * numbers would reach a different method.
		 */
		static final int TRANSACTION_eventSystemLockSetMasterSwitchEnable = 1;
		static final int TRANSACTION_eventSystemLockIsMasterSwitchEnabled = 2;
		static final int TRANSACTION_eventSystemLockChangePassword = 3;
		static final int TRANSACTION_eventSystemLockConfirmPassword = 4;
		static final int TRANSACTION_eventSystemLockReset = 5;

		public Stub()
		{
			// Lets asInterface in the same process find this object, so calls there run directly
			// without parcels.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemLockAidl asInterface(IBinder obj)
		{
			// No binder means no interface; callers get null and must check for it.
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemLockAidl)
			{
				return (ITVApiSystemLockAidl) iin;
			}
			return new ITVApiSystemLockAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventSystemLockSetMasterSwitchEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// Any nonzero int is true; the Proxy only ever writes 1 or 0.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSystemLockSetMasterSwitchEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLockIsMasterSwitchEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemLockIsMasterSwitchEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLockChangePassword:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reading order matters: the first string is the old password and the second
					// the new, exactly as the Proxy wrote them, and readString gives null for a
					// string written as null.
					String _arg0 = data.readString();
					String _arg1 = data.readString();
					boolean _result = this.eventSystemLockChangePassword(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLockConfirmPassword:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					// The result is whatever the subclass returns for this password; this layer
					// only carries it back as 1 or 0.
					boolean _result = this.eventSystemLockConfirmPassword(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLockReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 presence flag means the caller passed null, which reaches the
					// implementation unchanged.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemLockReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemLockAidl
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
			public boolean eventSystemLockSetMasterSwitchEnable(boolean enable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(enable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSystemLockSetMasterSwitchEnable, _data, _reply, 0);
					_reply.readException();
					// The reply holds a single int after the header; any nonzero value means true.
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
			public boolean eventSystemLockIsMasterSwitchEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemLockIsMasterSwitchEnabled, _data, _reply, 0);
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
			public boolean eventSystemLockChangePassword(String oldPassword, String newPassword) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Swapping these two writes would silently swap old and new on the service
					// side, since the Stub reads them by position.
					_data.writeString(oldPassword);
					_data.writeString(newPassword);
					mRemote.transact(Stub.TRANSACTION_eventSystemLockChangePassword, _data, _reply, 0);
					// An exception the service recorded in the reply is rethrown here before the
					// result is read.
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Recycled in finally, so the parcels go back even when the call fails; the
					// boolean was already copied out.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemLockConfirmPassword(String password) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(password);
					mRemote.transact(Stub.TRANSACTION_eventSystemLockConfirmPassword, _data, _reply, 0);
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
			public boolean eventSystemLockReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Same presence convention as every other parcelable here: 1 then the fields,
					// or 0 for null.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Blocks until the service has run the reset and replied.
					mRemote.transact(Stub.TRANSACTION_eventSystemLockReset, _data, _reply, 0);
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

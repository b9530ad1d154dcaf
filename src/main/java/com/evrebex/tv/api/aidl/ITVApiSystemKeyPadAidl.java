/*
 * Carries four key-pad calls over Binder. Callers obtain an implementation through
 * Stub.asInterface, which returns the Stub itself when it lives in the caller's process and
 * otherwise wraps the IBinder in a Proxy. Each Proxy method writes an interface token and its
 * arguments into a Parcel, sends them under the method's transaction code and reads the reply.
 * Stub.onTransact reads the same fields in the same order, calls the concrete subclass and writes
 * the result back, so both sides must change together.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemKeyPad module: the methods of TVApiSystemKeyPadService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemKeyPadAidl extends IInterface
{
	EnumKeyPad eventSystemKeyPadGetPressingKey() throws RemoteException;

	boolean eventKeyPadLockSetLock(boolean lock) throws RemoteException;

	boolean eventKeyPadIsLocked() throws RemoteException;

	boolean eventKeyPadReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemKeyPadAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemKeyPadAidl";
		/**
		 * These numbers are what crosses the wire, so reordering or renumbering them breaks
		 * clients built against the old values.
		 */
		static final int TRANSACTION_eventSystemKeyPadGetPressingKey = 1;
		static final int TRANSACTION_eventKeyPadLockSetLock = 2;
		static final int TRANSACTION_eventKeyPadIsLocked = 3;
		static final int TRANSACTION_eventKeyPadReset = 4;

		public Stub()
		{
			// Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
			// this object, so same-process callers skip marshalling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemKeyPadAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Any other binder, such as one from another process, gets a fresh Proxy on every
			// call; a null binder above gives null, not a Proxy.
			if (iin != null && iin instanceof ITVApiSystemKeyPadAidl)
			{
				return (ITVApiSystemKeyPadAidl) iin;
			}
			return new ITVApiSystemKeyPadAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventSystemKeyPadGetPressingKey:
				{
					// Throws before any argument is read if the caller's token differs from
					// DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					EnumKeyPad _result = this.eventSystemKeyPadGetPressingKey();
					reply.writeNoException();
					// A nullable parcelable travels as a presence int and then its fields: 1 plus
					// the key, or 0 alone, which the Proxy turns back into null.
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
				case TRANSACTION_eventKeyPadLockSetLock:
				{
					data.enforceInterface(DESCRIPTOR);
					// Booleans travel as ints and any nonzero value reads as true: setLock(true)
					// arrives as 1 and becomes true here, and a false result returns as 0.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventKeyPadLockSetLock(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventKeyPadIsLocked:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventKeyPadIsLocked();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventKeyPadReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// For a null level the Proxy wrote only 0, so CREATOR is skipped and the
					// implementation receives null.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventKeyPadReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes not listed fall to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemKeyPadAidl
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
			public EnumKeyPad eventSystemKeyPadGetPressingKey() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumKeyPad _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemKeyPadGetPressingKey, _data, _reply, 0);
					// Rethrows any exception the service recorded; otherwise it consumes the
					// no-exception header so the following readInt lands on the presence flag.
					_reply.readException();
					_result = _reply.readInt() != 0 ? EnumKeyPad.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					// Runs even when transact or readException throws, which is why the result is
					// read into a local inside the try before the reply is recycled.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventKeyPadLockSetLock(boolean lock) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(lock ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventKeyPadLockSetLock, _data, _reply, 0);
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
			public boolean eventKeyPadIsLocked() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventKeyPadIsLocked, _data, _reply, 0);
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
			public boolean eventKeyPadReset(EnumResetLevel enumResetLevel) throws RemoteException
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
					mRemote.transact(Stub.TRANSACTION_eventKeyPadReset, _data, _reply, 0);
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

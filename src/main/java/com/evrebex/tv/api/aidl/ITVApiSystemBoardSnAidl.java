/*
 * Lets a client read, write and reset a board serial number from another process. A caller turns
 * an IBinder into an ITVApiSystemBoardSnAidl with Stub.asInterface, which returns the in-process
 * implementation or wraps the binder in Proxy. Proxy writes each call into a Parcel headed by
 * DESCRIPTOR and sends it under the method's transaction code. On the serving side Stub.onTransact
 * reads the arguments back in the same order, calls the concrete subclass, and writes a status
 * followed by the result. Both sides must agree on argument order and codes, so changing either
 * one breaks clients built against the other.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemBoardSn module: the methods of TVApiSystemBoardSnService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemBoardSnAidl extends IInterface
{
	String eventSystemBoardSnGetSerialNumber() throws RemoteException;

	boolean eventSystemBoardSnSetSerialNumber(String SerialNumber) throws RemoteException;

	boolean eventSystemBoardSnReset(EnumResetLevel resetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemBoardSnAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemBoardSnAidl";
		static final int TRANSACTION_eventSystemBoardSnGetSerialNumber = 1;
		static final int TRANSACTION_eventSystemBoardSnSetSerialNumber = 2;
		static final int TRANSACTION_eventSystemBoardSnReset = 3;

		public Stub()
		{
			// Registering this object under DESCRIPTOR is what lets queryLocalInterface in
			// asInterface find it when caller and service share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemBoardSnAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// A non-null match means the service lives in this process, so calls go straight to it
			// with no parceling; any other binder is wrapped in Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemBoardSnAidl)
			{
				return (ITVApiSystemBoardSnAidl) iin;
			}
			return new ITVApiSystemBoardSnAidl.Stub.Proxy(obj);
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
				// The framework's descriptor query carries no interface token, so it is answered
				// before any enforceInterface check.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSystemBoardSnGetSerialNumber:
				{
					// enforceInterface checks the token that Proxy wrote first and throws
					// SecurityException if it names another interface, before any argument is
					// read.
					data.enforceInterface(DESCRIPTOR);
					String _result = this.eventSystemBoardSnGetSerialNumber();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_eventSystemBoardSnSetSerialNumber:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					boolean _result = this.eventSystemBoardSnSetSerialNumber(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemBoardSnReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A leading 0 means the caller passed null and no EnumResetLevel body follows,
					// so the implementation must accept null; a 1 means the object is parceled
					// right after it.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemBoardSnReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes other than 1 to 3 fall through to Binder.onTransact, which handles the
			// framework's own codes and returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemBoardSnAidl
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
			public String eventSystemBoardSnGetSerialNumber() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes the call synchronous, so this thread blocks until the service
					// has filled _reply.
					mRemote.transact(Stub.TRANSACTION_eventSystemBoardSnGetSerialNumber, _data, _reply, 0);
					// Rethrows an exception that the service wrote in place of writeNoException,
					// so it must run before the result is read.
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
			public boolean eventSystemBoardSnSetSerialNumber(String SerialNumber) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(SerialNumber);
					mRemote.transact(Stub.TRANSACTION_eventSystemBoardSnSetSerialNumber, _data, _reply, 0);
					_reply.readException();
					// Booleans travel as ints: onTransact writes 1 or 0, and any non-zero value
					// reads back as true.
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
			public boolean eventSystemBoardSnReset(EnumResetLevel resetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The 1/0 marker written here is what lets onTransact tell a null resetLevel
					// from a real one.
					if (resetLevel != null)
					{
						_data.writeInt(1);
						resetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemBoardSnReset, _data, _reply, 0);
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

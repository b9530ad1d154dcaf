/*
 * Defines the cross-process interface for the ScreenWindow calls: setting a window rectangle from
 * x, y, width and height, switching to full, muting, reading the mute state and resetting. Proxy
 * methods marshal arguments into a Parcel and block on transact. Stub.onTransact reads them back
 * in the same order, calls the abstract method a service implements and writes the reply. Every
 * one of the five calls answers with a boolean sent as an int.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's ScreenWindow module: the methods of TVApiScreenWindowService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiScreenWindowAidl extends IInterface
{
	boolean eventScreenWindowSetPipValue(int x, int y, int width, int height) throws RemoteException;

	boolean eventScreenWindowSetFull() throws RemoteException;

	boolean eventScreenWindowMute(boolean bMuteOn) throws RemoteException;

	boolean eventScreenWindowGetMute() throws RemoteException;

	boolean eventScreenWindowReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiScreenWindowAidl
	{
		/**
		 * Besides tagging every request, this string is the key asInterface uses to find a local
		 * implementation, so both processes must hold the same value.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiScreenWindowAidl";
		static final int TRANSACTION_eventScreenWindowSetPipValue = 1;
		static final int TRANSACTION_eventScreenWindowSetFull = 2;
		static final int TRANSACTION_eventScreenWindowMute = 3;
		static final int TRANSACTION_eventScreenWindowGetMute = 4;
		static final int TRANSACTION_eventScreenWindowReset = 5;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for null, and the local object when one is found under DESCRIPTOR.
		 * Otherwise it returns a Proxy; each call wraps the binder in a new one.
		 */
		public static ITVApiScreenWindowAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiScreenWindowAidl)
			{
				return (ITVApiScreenWindowAidl) iin;
			}
			return new ITVApiScreenWindowAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventScreenWindowSetPipValue:
				{
					data.enforceInterface(DESCRIPTOR);
					// The four ints are read in the order the Proxy writes them: x, y, width,
					// height. A call with (100, 50, 640, 360) arrives as _arg0=100, _arg1=50,
					// _arg2=640, _arg3=360. No range check happens here, so negative or zero sizes
					// reach the implementation unchanged.
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg3 = data.readInt();
					boolean _result = this.eventScreenWindowSetPipValue(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreenWindowSetFull:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventScreenWindowSetFull();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreenWindowMute:
				{
					data.enforceInterface(DESCRIPTOR);
					// Booleans travel as ints: the Proxy sends 1 or 0, and any nonzero value reads
					// as true.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventScreenWindowMute(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreenWindowGetMute:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventScreenWindowGetMute();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreenWindowReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 marker means a null reset level reaches the implementation.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventScreenWindowReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Caller-side wrapper. Every method obtains two parcels, transacts with flags 0 so it
		 * waits for the reply, and recycles both in finally.
		 */
		private static class Proxy implements ITVApiScreenWindowAidl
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
			public boolean eventScreenWindowSetPipValue(int x, int y, int width, int height) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// This order defines the wire layout. Ints carry no names, so swapping two
					// writes would silently swap the values the service receives.
					_data.writeInt(x);
					_data.writeInt(y);
					_data.writeInt(width);
					_data.writeInt(height);
					mRemote.transact(Stub.TRANSACTION_eventScreenWindowSetPipValue, _data, _reply, 0);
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
			public boolean eventScreenWindowSetFull() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreenWindowSetFull, _data, _reply, 0);
					// readException must come before readInt. It consumes the status header
					// written by writeNoException and throws if the service side reported an
					// exception.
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
			public boolean eventScreenWindowMute(boolean bMuteOn) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// true goes out as 1 and false as 0, matching the != 0 test in onTransact.
					_data.writeInt(bMuteOn ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventScreenWindowMute, _data, _reply, 0);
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
			public boolean eventScreenWindowGetMute() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreenWindowGetMute, _data, _reply, 0);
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
			public boolean eventScreenWindowReset(EnumResetLevel level) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes a presence int so the Stub can tell a null level from a parcelled
					// one.
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventScreenWindowReset, _data, _reply, 0);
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

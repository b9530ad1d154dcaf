/*
 * Carries sleep-timer calls over Binder: set a time, read the set time, read the remaining time
 * and reset. Stub.asInterface hands back the local object in the same process and a Proxy for a
 * remote binder. Each Proxy method writes the interface token and its argument, transacts with the
 * method's code and reads an exception header then the result. Stub.onTransact mirrors that order
 * on the service side, calls the subclass's method and writes back the header and result.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemSleepTime module: the methods of TVApiSystemSleepTimeService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemSleepTimeAidl extends IInterface
{
	/**
	 * The int named timeOfSecond crosses unchanged; no range check happens on either side here.
	 */
	boolean eventSystemSleepTimeSetSleepTime(int timeOfSecond) throws RemoteException;

	/**
	 * Returns an int with no presence marker; a primitive cannot be null.
	 */
	int eventSystemSleepTimeGetSleepTime() throws RemoteException;

	/**
	 * A separate call from the get above, with its own transaction code, so the two values are
	 * read in two distinct round trips.
	 */
	int eventSystemSleepTimeGetRemaining() throws RemoteException;

	/**
	 * The argument is marshalled with a presence marker, so null can be passed and reaches the
	 * implementation as null.
	 */
	boolean eventSystemSleepTimeReset(EnumResetLevel mode) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemSleepTimeAidl
	{
		/**
		 * Compared by enforceInterface against the token from writeInterfaceToken, so both ends
		 * must use this exact string.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemSleepTimeAidl";
		/**
		 * The numbers pick the method on the receiving side, so Stub and Proxy must agree on every
		 * one.
		 */
		static final int TRANSACTION_eventSystemSleepTimeSetSleepTime = 1;
		static final int TRANSACTION_eventSystemSleepTimeGetSleepTime = 2;
		static final int TRANSACTION_eventSystemSleepTimeGetRemaining = 3;
		static final int TRANSACTION_eventSystemSleepTimeReset = 4;

		public Stub()
		{
			// Registers this object so that queryLocalInterface finds it for in-process callers.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemSleepTimeAidl asInterface(IBinder obj)
		{
			// A null binder gives a null interface rather than a Proxy.
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemSleepTimeAidl)
			{
				return (ITVApiSystemSleepTimeAidl) iin;
			}
			// Any binder that is not a local Stub of this interface gets wrapped, so every call on
			// it is marshalled.
			return new ITVApiSystemSleepTimeAidl.Stub.Proxy(obj);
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
					// Descriptor query from the framework; answered without a token check.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSystemSleepTimeSetSleepTime:
				{
					// Rejects a parcel whose leading token differs from DESCRIPTOR before any
					// argument is read.
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemSleepTimeSetSleepTime(_arg0);
					// The no-exception header precedes the result, because the Proxy reads it
					// first.
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemSleepTimeGetSleepTime:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemSleepTimeGetSleepTime();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemSleepTimeGetRemaining:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemSleepTimeGetRemaining();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemSleepTimeReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the marker first; with 0 the implementation receives null and no
					// object fields are read.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemSleepTimeReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes not listed here go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemSleepTimeAidl
		{
			/**
			 * Binder of the remote service; every call transacts on it.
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
			public boolean eventSystemSleepTimeSetSleepTime(int timeOfSecond) throws RemoteException
			{
				// Recycled in finally, so both parcels return to the pool even when transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Example: setting 600 sends the token then 600; the Stub reads them back in
					// that order.
					_data.writeInt(timeOfSecond);
					// Flags 0 makes the call synchronous: the thread waits until the reply is
					// filled.
					mRemote.transact(Stub.TRANSACTION_eventSystemSleepTimeSetSleepTime, _data, _reply, 0);
					_reply.readException();
					// Any non-zero int reads as true, matching the 1 or 0 the Stub writes.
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
			public int eventSystemSleepTimeGetSleepTime() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemSleepTimeGetSleepTime, _data, _reply, 0);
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
			public int eventSystemSleepTimeGetRemaining() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemSleepTimeGetRemaining, _data, _reply, 0);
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
			public boolean eventSystemSleepTimeReset(EnumResetLevel mode) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Marker 1 then the object's fields, or just 0 for null; the Stub reads the
					// same shape.
					if (mode != null)
					{
						_data.writeInt(1);
						mode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemSleepTimeReset, _data, _reply, 0);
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

/*
 * Exposes four hearing-impaired calls over Binder, three of which exchange only booleans.
 * Stub.asInterface returns the object itself when the binder lives in this process and wraps it in
 * a Proxy otherwise. The Proxy writes the descriptor token and the arguments into a Parcel and
 * makes a blocking transact with the call's code. Stub.onTransact validates the token, decodes the
 * arguments, runs the subclass's implementation and replies with a status header followed by the
 * result. Booleans cross the link as ints of 1 or 0, and the optional reset level crosses as a
 * presence marker plus its fields.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's DtvHearingImpaired module: the methods of TVApiDtvHearingImpairedService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiDtvHearingImpairedAidl extends IInterface
{
	boolean eventDtvHearingImpairedExist() throws RemoteException;

	boolean eventDtvHearingImpairedSetEnable(boolean value) throws RemoteException;

	boolean eventDtvHearingImpairedIsEnabled() throws RemoteException;

	boolean eventDtvHearingImpairedReset(EnumResetLevel value) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiDtvHearingImpairedAidl
	{
		/**
		 * Interface token sent before every request; the Proxy and the stub must use the same
		 * value, or enforceInterface rejects the call.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiDtvHearingImpairedAidl";
		/**
		 * Wire codes one to four, one per method; both ends map a code to the same method, so
		 * numbers must not be swapped or reused.
		 */
		static final int TRANSACTION_eventDtvHearingImpairedExist = 1;
		static final int TRANSACTION_eventDtvHearingImpairedSetEnable = 2;
		static final int TRANSACTION_eventDtvHearingImpairedIsEnabled = 3;
		static final int TRANSACTION_eventDtvHearingImpairedReset = 4;

		public Stub()
		{
			// Lets queryLocalInterface find this object, so in-process callers invoke it directly
			// without parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiDtvHearingImpairedAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Returns the local object only if it really implements this interface; any other
			// binder, including one in another process, is wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiDtvHearingImpairedAidl)
			{
				return (ITVApiDtvHearingImpairedAidl) iin;
			}
			return new ITVApiDtvHearingImpairedAidl.Stub.Proxy(obj);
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
				// Answers the descriptor query that Binder sends with its own built-in code.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventDtvHearingImpairedExist:
				{
					// Throws SecurityException if the request was not written with this
					// descriptor, before any argument is read.
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventDtvHearingImpairedExist();
					reply.writeNoException();
					// The boolean result is written as 1 for true and 0 for false, after the
					// status header that the Proxy's readException expects first.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvHearingImpairedSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// The Proxy writes 1 or 0, and any non-zero int is read as true.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventDtvHearingImpairedSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvHearingImpairedIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventDtvHearingImpairedIsEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvHearingImpairedReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// 0 stands for a null level; otherwise the level is rebuilt from the fields
					// that follow the marker.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventDtvHearingImpairedReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes outside one to four go to Binder's default handler, which returns false for
			// those it does not recognise.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiDtvHearingImpairedAidl
		{
			/**
			 * Binder of the service in another process; every method sends its request through it.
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
			public boolean eventDtvHearingImpairedExist() throws RemoteException
			{
				// Both parcels come from a pool and go back in the finally block even if the
				// transaction fails.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 means a blocking two-way call; the reply is readable once transact
					// returns.
					mRemote.transact(Stub.TRANSACTION_eventDtvHearingImpairedExist, _data, _reply, 0);
					// Rethrows an exception the service wrote into the header, so no result is
					// read after a remote failure.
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
			public boolean eventDtvHearingImpairedSetEnable(boolean value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sent as an int because the stub reads an int: true becomes 1 and false 0.
					_data.writeInt(value ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventDtvHearingImpairedSetEnable, _data, _reply, 0);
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
			public boolean eventDtvHearingImpairedIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventDtvHearingImpairedIsEnabled, _data, _reply, 0);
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
			public boolean eventDtvHearingImpairedReset(EnumResetLevel value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (value != null)
					{
						// Marker 1 tells the stub that the level's fields follow; a null value
						// sends only 0.
						_data.writeInt(1);
						value.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventDtvHearingImpairedReset, _data, _reply, 0);
					_reply.readException();
					// Any non-zero int counts as success, mirroring how the stub encodes its
					// boolean.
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

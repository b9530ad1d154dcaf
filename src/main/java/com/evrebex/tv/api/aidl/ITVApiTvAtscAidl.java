/*
 * Carries ATSC scan control over Binder: ask whether a scan is running, start and stop an
 * automatic scan, and reset. Stub.asInterface returns the local object in the same process and
 * wraps a remote binder in a Proxy otherwise. Each Proxy method writes the interface token and any
 * argument, transacts with the method's code and reads an exception header then a boolean.
 * Stub.onTransact reads the same fields, calls the subclass's method and writes the header and the
 * boolean back. Three of the four calls carry nothing but the token.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's TvAtsc module: the methods of TVApiTvAtscService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiTvAtscAidl extends IInterface
{
	/**
	 * Each call is a separate round trip, so a result can already be stale when a following start
	 * or stop arrives.
	 */
	boolean eventTvAtscIsScanning() throws RemoteException;

	boolean eventTvAtscStartAutoScan() throws RemoteException;

	boolean eventTvAtscStopAutoScan() throws RemoteException;

	/**
	 * Accepts null; a 0 marker is sent and the implementation receives null.
	 */
	boolean eventTvAtscReset(EnumResetLevel eLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiTvAtscAidl
	{
		/**
		 * Proxy.writeInterfaceToken and Stub.enforceInterface compare this string, so it must
		 * match on both sides.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiTvAtscAidl";
		/**
		 * Dispatch on the receiving side depends on these numbers alone, so both sides must share
		 * them.
		 */
		static final int TRANSACTION_eventTvAtscIsScanning = 1;
		static final int TRANSACTION_eventTvAtscStartAutoScan = 2;
		static final int TRANSACTION_eventTvAtscStopAutoScan = 3;
		static final int TRANSACTION_eventTvAtscReset = 4;

		public Stub()
		{
			// Registers this object so that in-process callers get it directly from asInterface.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiTvAtscAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Null for a binder from another process, which then gets a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiTvAtscAidl)
			{
				return (ITVApiTvAtscAidl) iin;
			}
			return new ITVApiTvAtscAidl.Stub.Proxy(obj);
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
					// Framework descriptor query, answered before any token check since it carries
					// none.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventTvAtscIsScanning:
				{
					// Only the token is in data here; enforceInterface rejects any other
					// descriptor.
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTvAtscIsScanning();
					// Header before result, so the Proxy's readException consumes it first.
					reply.writeNoException();
					// true crosses as 1 and false as 0.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvAtscStartAutoScan:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTvAtscStartAutoScan();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvAtscStopAutoScan:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTvAtscStopAutoScan();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvAtscReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// Marker 0 means null; marker 1 means EnumResetLevel's fields follow.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvAtscReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes not matched above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiTvAtscAidl
		{
			/**
			 * Binder of the remote service that every call transacts on.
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
			public boolean eventTvAtscIsScanning() throws RemoteException
			{
				// Pooled parcels are recycled in finally, so they return to the pool even when the
				// call throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes this a blocking two-way call.
					mRemote.transact(Stub.TRANSACTION_eventTvAtscIsScanning, _data, _reply, 0);
					// Rethrows any exception the service reported before the boolean is read.
					_reply.readException();
					// Any non-zero int counts as true.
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
			public boolean eventTvAtscStartAutoScan() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvAtscStartAutoScan, _data, _reply, 0);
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
			public boolean eventTvAtscStopAutoScan() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvAtscStopAutoScan, _data, _reply, 0);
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
			public boolean eventTvAtscReset(EnumResetLevel eLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Marker and object, or 0 alone, in the same shape the Stub reads.
					if (eLevel != null)
					{
						_data.writeInt(1);
						eLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTvAtscReset, _data, _reply, 0);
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

/*
 * Carries two Binder calls that each take an optional EnumDataImportsAndExports and return a
 * boolean. The Proxy writes the interface token and a 0/1 presence flag, followed by the enum's
 * parcelled form when the flag is 1. It then transacts under code 1 for export or code 2 for
 * import. Stub.onTransact reads the same fields, calls the implementation, and replies with an
 * exception status and 1 or 0. Both calls share one argument layout and differ only in their code.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's DataImportsAndExports module: the methods of TVApiDataImportsAndExportsService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiDataImportsAndExportsAidl extends IInterface
{
	boolean eventDataExport(EnumDataImportsAndExports eType) throws RemoteException;

	boolean eventDataImport(EnumDataImportsAndExports eType) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiDataImportsAndExportsAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiDataImportsAndExportsAidl";
		static final int TRANSACTION_eventDataExport = 1;
		/**
		 * If two peers disagreed on these two numbers, an import would run where an export was
		 * asked for, since both calls carry identical arguments.
		 */
		static final int TRANSACTION_eventDataImport = 2;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiDataImportsAndExportsAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiDataImportsAndExportsAidl)
			{
				return (ITVApiDataImportsAndExportsAidl) iin;
			}
			return new ITVApiDataImportsAndExportsAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventDataExport:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 flag becomes a null argument for the implementation; otherwise the
					// enum's CREATOR reads the value that follows.
					EnumDataImportsAndExports _arg0 = data.readInt() != 0 ? EnumDataImportsAndExports.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventDataExport(_arg0);
					reply.writeNoException();
					// Written after writeNoException, which the Proxy consumes with readException
					// before it reads this int.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDataImport:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumDataImportsAndExports _arg0 = data.readInt() != 0 ? EnumDataImportsAndExports.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventDataImport(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiDataImportsAndExportsAidl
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
			public boolean eventDataExport(EnumDataImportsAndExports eType) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Null is sent as a lone 0 so the Stub side can rebuild it as null.
					if (eType != null)
					{
						_data.writeInt(1);
						eType.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Flags 0 means the call blocks until the remote side replies.
					mRemote.transact(Stub.TRANSACTION_eventDataExport, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Both pooled parcels are recycled whether or not the call throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventDataImport(EnumDataImportsAndExports eType) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eType != null)
					{
						_data.writeInt(1);
						eType.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Identical to eventDataExport except for the code, so the code alone decides
					// which method runs remotely.
					mRemote.transact(Stub.TRANSACTION_eventDataImport, _data, _reply, 0);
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

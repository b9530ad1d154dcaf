/*
 * Moves factory-data reads, writes and resets between processes over Binder. A client calls
 * Stub.asInterface and gets either the local Stub or a Proxy. The Proxy writes the token, a
 * presence-marked Parcelable key and, for writes, a String, and onTransact reads them back in that
 * order before calling the implementation. Results return as a String or as a boolean int after
 * the exception status.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemFactoryData module: the methods of TVApiSystemFactoryDataService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemFactoryDataAidl extends IInterface
{
	String eventSystemGetFactoryData(EnumFactoryDataType enumFactoryDataType) throws RemoteException;

	boolean eventSystemSetFactoryData(EnumFactoryDataType enumFactoryDataType, String data) throws RemoteException;

	boolean eventSystemResetFactoryData(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemFactoryDataAidl
	{
		/**
		 * Sent first by the Proxy and checked first by each Stub case, so both sides must carry
		 * the same string.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemFactoryDataAidl";
		/**
		 * Wire numbers that onTransact switches on; a peer using other numbers would reach the
		 * wrong method.
		 */
		static final int TRANSACTION_eventSystemGetFactoryData = 1;
		static final int TRANSACTION_eventSystemSetFactoryData = 2;
		static final int TRANSACTION_eventSystemResetFactoryData = 3;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemFactoryDataAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Finds the Stub itself when the binder lives in this process, so local calls bypass
			// parcels. Otherwise a Proxy is created.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemFactoryDataAidl)
			{
				return (ITVApiSystemFactoryDataAidl) iin;
			}
			return new ITVApiSystemFactoryDataAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventSystemGetFactoryData:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 marker gives a null type, which is passed on to the implementation as
					// is.
					EnumFactoryDataType _arg0 = data.readInt() != 0 ? EnumFactoryDataType.CREATOR.createFromParcel(data) : null;
					String _result = this.eventSystemGetFactoryData(_arg0);
					reply.writeNoException();
					// writeString carries a null result as null, and the Proxy's readString
					// returns it unchanged.
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_eventSystemSetFactoryData:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumFactoryDataType _arg0 = data.readInt() != 0 ? EnumFactoryDataType.CREATOR.createFromParcel(data) : null;
					// The String is read after the type because the Proxy writes it after the
					// type's marker and body. Swapping the order on either side would misread both
					// values.
					String _arg1 = data.readString();
					boolean _result = this.eventSystemSetFactoryData(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemResetFactoryData:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemResetFactoryData(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes not listed fall to Binder's own handling, which returns false for an unknown
			// user code.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemFactoryDataAidl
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
			public String eventSystemGetFactoryData(EnumFactoryDataType enumFactoryDataType) throws RemoteException
			{
				// Pooled parcels are recycled in finally even when transact or readException
				// throws, after the result has been copied out.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (enumFactoryDataType != null)
					{
						_data.writeInt(1);
						enumFactoryDataType.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// A blocking call with flag 0: the reply holds the status, then the String.
					mRemote.transact(Stub.TRANSACTION_eventSystemGetFactoryData, _data, _reply, 0);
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
			public boolean eventSystemSetFactoryData(EnumFactoryDataType enumFactoryDataType, String data) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (enumFactoryDataType != null)
					{
						_data.writeInt(1);
						enumFactoryDataType.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Written after the key's marker and body to match the Stub's read order. A
					// null value is allowed and arrives as null.
					_data.writeString(data);
					mRemote.transact(Stub.TRANSACTION_eventSystemSetFactoryData, _data, _reply, 0);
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
			public boolean eventSystemResetFactoryData(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null level is sent as a lone 0 and decoded by the Stub as null.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemResetFactoryData, _data, _reply, 0);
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

package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's TvChannelEditChName module: the methods of TVApiTvChannelEditChNameService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiTvChannelEditChNameAidl extends IInterface
{
	boolean eventTVChannelsIsAllowEditChannelName(int iChannelNum) throws RemoteException;

	boolean eventTVChannelsSetChannelName(int iChannelNum, String strName) throws RemoteException;

	String eventTVChannelsGetChannelName(int iChannelNum) throws RemoteException;

	boolean eventTvChannelEditChNameReset(EnumResetLevel eLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiTvChannelEditChNameAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiTvChannelEditChNameAidl";
		static final int TRANSACTION_eventTVChannelsIsAllowEditChannelName = 1;
		static final int TRANSACTION_eventTVChannelsSetChannelName = 2;
		static final int TRANSACTION_eventTVChannelsGetChannelName = 3;
		static final int TRANSACTION_eventTvChannelEditChNameReset = 4;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiTvChannelEditChNameAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiTvChannelEditChNameAidl)
			{
				return (ITVApiTvChannelEditChNameAidl) iin;
			}
			return new ITVApiTvChannelEditChNameAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventTVChannelsIsAllowEditChannelName:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventTVChannelsIsAllowEditChannelName(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTVChannelsSetChannelName:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String _arg1 = data.readString();
					boolean _result = this.eventTVChannelsSetChannelName(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTVChannelsGetChannelName:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					String _result = this.eventTVChannelsGetChannelName(_arg0);
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_eventTvChannelEditChNameReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvChannelEditChNameReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiTvChannelEditChNameAidl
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
			public boolean eventTVChannelsIsAllowEditChannelName(int iChannelNum) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iChannelNum);
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsIsAllowEditChannelName, _data, _reply, 0);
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
			public boolean eventTVChannelsSetChannelName(int iChannelNum, String strName) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iChannelNum);
					_data.writeString(strName);
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsSetChannelName, _data, _reply, 0);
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
			public String eventTVChannelsGetChannelName(int iChannelNum) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iChannelNum);
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsGetChannelName, _data, _reply, 0);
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
			public boolean eventTvChannelEditChNameReset(EnumResetLevel eLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eLevel != null)
					{
						_data.writeInt(1);
						eLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTvChannelEditChNameReset, _data, _reply, 0);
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

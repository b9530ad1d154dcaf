package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's TvChannelFavorite module: the methods of TVApiTvChannelFavoriteService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiTvChannelFavoriteAidl extends IInterface
{
	boolean eventTVChannelsSetChannelFavorite(int iChannelNum, int iFavoriteIndex) throws RemoteException;

	int eventTVChannelsGetChannelFavorite(int iChannelNum) throws RemoteException;

	boolean eventTvChannelFavoriteReset(EnumResetLevel eLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiTvChannelFavoriteAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiTvChannelFavoriteAidl";
		static final int TRANSACTION_eventTVChannelsSetChannelFavorite = 1;
		static final int TRANSACTION_eventTVChannelsGetChannelFavorite = 2;
		static final int TRANSACTION_eventTvChannelFavoriteReset = 3;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiTvChannelFavoriteAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiTvChannelFavoriteAidl)
			{
				return (ITVApiTvChannelFavoriteAidl) iin;
			}
			return new ITVApiTvChannelFavoriteAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventTVChannelsSetChannelFavorite:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					boolean _result = this.eventTVChannelsSetChannelFavorite(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTVChannelsGetChannelFavorite:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _result = this.eventTVChannelsGetChannelFavorite(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventTvChannelFavoriteReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvChannelFavoriteReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiTvChannelFavoriteAidl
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
			public boolean eventTVChannelsSetChannelFavorite(int iChannelNum, int iFavoriteIndex) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iChannelNum);
					_data.writeInt(iFavoriteIndex);
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsSetChannelFavorite, _data, _reply, 0);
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
			public int eventTVChannelsGetChannelFavorite(int iChannelNum) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iChannelNum);
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsGetChannelFavorite, _data, _reply, 0);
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
			public boolean eventTvChannelFavoriteReset(EnumResetLevel eLevel) throws RemoteException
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
					mRemote.transact(Stub.TRANSACTION_eventTvChannelFavoriteReset, _data, _reply, 0);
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

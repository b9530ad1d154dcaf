package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's TvChannelMoveSwapSkipDelete module: the methods of TVApiTvChannelMoveSwapSkipDeleteService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiTvChannelMoveSwapSkipDeleteAidl extends IInterface
{
	boolean eventTVChannelsSwapChannel(int iChannelNumA, int iChannelNumB) throws RemoteException;

	boolean eventTVChannelsMoveChannel(int iMoveChannelNum, int iMoveToChannelNum) throws RemoteException;

	boolean eventTVChannelsSetChannelSkip(int iChannelNum, boolean bSkipChannel) throws RemoteException;

	boolean eventTVChannelsDeleteChannel(int iChannelNum) throws RemoteException;

	boolean eventTvChannelMoveSwapSkipDeleteReset(EnumResetLevel eLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiTvChannelMoveSwapSkipDeleteAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiTvChannelMoveSwapSkipDeleteAidl";
		static final int TRANSACTION_eventTVChannelsSwapChannel = 1;
		static final int TRANSACTION_eventTVChannelsMoveChannel = 2;
		static final int TRANSACTION_eventTVChannelsSetChannelSkip = 3;
		static final int TRANSACTION_eventTVChannelsDeleteChannel = 4;
		static final int TRANSACTION_eventTvChannelMoveSwapSkipDeleteReset = 5;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiTvChannelMoveSwapSkipDeleteAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiTvChannelMoveSwapSkipDeleteAidl)
			{
				return (ITVApiTvChannelMoveSwapSkipDeleteAidl) iin;
			}
			return new ITVApiTvChannelMoveSwapSkipDeleteAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventTVChannelsSwapChannel:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					boolean _result = this.eventTVChannelsSwapChannel(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTVChannelsMoveChannel:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					boolean _result = this.eventTVChannelsMoveChannel(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTVChannelsSetChannelSkip:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _arg1 = data.readInt() != 0;
					boolean _result = this.eventTVChannelsSetChannelSkip(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTVChannelsDeleteChannel:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventTVChannelsDeleteChannel(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvChannelMoveSwapSkipDeleteReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvChannelMoveSwapSkipDeleteReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiTvChannelMoveSwapSkipDeleteAidl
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
			public boolean eventTVChannelsSwapChannel(int iChannelNumA, int iChannelNumB) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iChannelNumA);
					_data.writeInt(iChannelNumB);
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsSwapChannel, _data, _reply, 0);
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
			public boolean eventTVChannelsMoveChannel(int iMoveChannelNum, int iMoveToChannelNum) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iMoveChannelNum);
					_data.writeInt(iMoveToChannelNum);
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsMoveChannel, _data, _reply, 0);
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
			public boolean eventTVChannelsSetChannelSkip(int iChannelNum, boolean bSkipChannel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iChannelNum);
					_data.writeInt(bSkipChannel ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsSetChannelSkip, _data, _reply, 0);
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
			public boolean eventTVChannelsDeleteChannel(int iChannelNum) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iChannelNum);
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsDeleteChannel, _data, _reply, 0);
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
			public boolean eventTvChannelMoveSwapSkipDeleteReset(EnumResetLevel eLevel) throws RemoteException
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
					mRemote.transact(Stub.TRANSACTION_eventTvChannelMoveSwapSkipDeleteReset, _data, _reply, 0);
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

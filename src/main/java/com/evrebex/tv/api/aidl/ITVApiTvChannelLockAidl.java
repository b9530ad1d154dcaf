package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's TvChannelLock module: the methods of TVApiTvChannelLockService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiTvChannelLockAidl extends IInterface
{
	boolean eventTVChannelsSetChannelLock(int iChannelNum, boolean bLocked) throws RemoteException;

	boolean eventTVChannelsGetChannelLock(int iChannelNum) throws RemoteException;

	boolean eventTVChannelsSetChannelTempUnLock(boolean bUnLock, int iAutoRevertTimeOfSec) throws RemoteException;

	boolean eventTvChannelLockReset(EnumResetLevel eLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiTvChannelLockAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiTvChannelLockAidl";
		static final int TRANSACTION_eventTVChannelsSetChannelLock = 1;
		static final int TRANSACTION_eventTVChannelsGetChannelLock = 2;
		static final int TRANSACTION_eventTVChannelsSetChannelTempUnLock = 3;
		static final int TRANSACTION_eventTvChannelLockReset = 4;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiTvChannelLockAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiTvChannelLockAidl)
			{
				return (ITVApiTvChannelLockAidl) iin;
			}
			return new ITVApiTvChannelLockAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventTVChannelsSetChannelLock:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _arg1 = data.readInt() != 0;
					boolean _result = this.eventTVChannelsSetChannelLock(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTVChannelsGetChannelLock:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventTVChannelsGetChannelLock(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTVChannelsSetChannelTempUnLock:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = data.readInt() != 0;
					int _arg1 = data.readInt();
					boolean _result = this.eventTVChannelsSetChannelTempUnLock(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvChannelLockReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvChannelLockReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiTvChannelLockAidl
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
			public boolean eventTVChannelsSetChannelLock(int iChannelNum, boolean bLocked) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iChannelNum);
					_data.writeInt(bLocked ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsSetChannelLock, _data, _reply, 0);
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
			public boolean eventTVChannelsGetChannelLock(int iChannelNum) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(iChannelNum);
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsGetChannelLock, _data, _reply, 0);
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
			public boolean eventTVChannelsSetChannelTempUnLock(boolean bUnLock, int iAutoRevertTimeOfSec) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bUnLock ? 1 : 0);
					_data.writeInt(iAutoRevertTimeOfSec);
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsSetChannelTempUnLock, _data, _reply, 0);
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
			public boolean eventTvChannelLockReset(EnumResetLevel eLevel) throws RemoteException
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
					mRemote.transact(Stub.TRANSACTION_eventTvChannelLockReset, _data, _reply, 0);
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

/*
 * Lets a client read, set and reset a picture noise-reduction mode held by an implementation that
 * may live in another process. On the client side, Proxy turns each method into a transact call
 * that carries the interface token and an enum argument that may be null. On the service side,
 * Stub.onTransact checks the token, rebuilds the argument, and calls the abstract method a
 * subclass supplies. It then writes an exception marker followed by the result. Stub.asInterface
 * decides which side a caller talks to: the subclass itself when it is in the same process,
 * otherwise a Proxy.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's PictureNr module: the methods of TVApiPictureNrService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiPictureNrAidl extends IInterface
{
	EnumNr eventPictureNrGetMode() throws RemoteException;

	/**
	 * Returns whatever the implementation reports; the transport adds no success check of its own.
	 */
	boolean eventPictureNrSetMode(EnumNr eNrMode) throws RemoteException;

	boolean eventPictureNrReset(EnumResetLevel eEnumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiPictureNrAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiPictureNrAidl";
		/**
		 * Each constant selects one case in onTransact, and a code with no case falls through to
		 * Binder's default handling.
		 */
		static final int TRANSACTION_eventPictureNrGetMode = 1;
		static final int TRANSACTION_eventPictureNrSetMode = 2;
		static final int TRANSACTION_eventPictureNrReset = 3;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiPictureNrAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A match means the Stub subclass lives in this process, so calls run directly on the
			// caller's thread without marshalling.
			if (iin != null && iin instanceof ITVApiPictureNrAidl)
			{
				return (ITVApiPictureNrAidl) iin;
			}
			return new ITVApiPictureNrAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventPictureNrGetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumNr _result = this.eventPictureNrGetMode();
					reply.writeNoException();
					if (_result != null)
					{
						reply.writeInt(1);
						_result.writeToParcel(reply, 0);
					}
					else
					{
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_eventPictureNrSetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the presence int first: with 1 the EnumNr is rebuilt from the
					// remaining data, and with 0 the implementation receives null.
					EnumNr _arg0 = data.readInt() != 0 ? EnumNr.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPictureNrSetMode(_arg0);
					reply.writeNoException();
					// Encodes the boolean as 1 or 0, and Proxy reads back any non-zero int as
					// true.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureNrReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPictureNrReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiPictureNrAidl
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
			public EnumNr eventPictureNrGetMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumNr _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventPictureNrGetMode, _data, _reply, 0);
					_reply.readException();
					// Mirrors the Stub's nullable encoding: flag 1 followed by the EnumNr, or flag
					// 0 for null.
					_result = _reply.readInt() != 0 ? EnumNr.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventPictureNrSetMode(EnumNr eNrMode) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eNrMode != null)
					{
						_data.writeInt(1);
						eNrMode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureNrSetMode, _data, _reply, 0);
					_reply.readException();
					// readException has already thrown if the remote side reported an exception,
					// so reaching this line means a result int follows.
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
			public boolean eventPictureNrReset(EnumResetLevel eEnumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eEnumResetLevel != null)
					{
						_data.writeInt(1);
						eEnumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureNrReset, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Recycling in finally returns both Parcels to the pool even when transact
					// throws RemoteException.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}

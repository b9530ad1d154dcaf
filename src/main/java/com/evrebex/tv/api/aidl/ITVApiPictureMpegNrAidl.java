/*
 * Forwards MPEG noise-reduction requests over Binder: reading the current EnumNr, setting one, and
 * resetting by EnumResetLevel. Stub.asInterface chooses between the local implementation and a
 * Proxy around a remote IBinder. Each Proxy method fills a fresh Parcel with the interface token
 * and its argument, blocks on transact, and unpacks the reply. Stub.onTransact performs the
 * matching reads and writes around the call to the implementation. Enum arguments and results are
 * marshalled by their own writeToParcel and CREATOR, so those types define their wire form.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's PictureMpegNr module: the methods of TVApiPictureMpegNrService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiPictureMpegNrAidl extends IInterface
{
	/**
	 * May yield null: the reply then holds only a 0 flag, and Proxy returns null without touching
	 * the CREATOR.
	 */
	EnumNr eventPictureMpegNrGetMode() throws RemoteException;

	boolean eventPictureMpegNrSetMode(EnumNr mode) throws RemoteException;

	boolean eventPictureMpegNrReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiPictureMpegNrAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiPictureMpegNrAidl";
		/**
		 * Proxy sends these same constants, so one build agrees with itself, but a peer built with
		 * different values would reach the wrong method.
		 */
		static final int TRANSACTION_eventPictureMpegNrGetMode = 1;
		static final int TRANSACTION_eventPictureMpegNrSetMode = 2;
		static final int TRANSACTION_eventPictureMpegNrReset = 3;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the registered local object when one matching this
		 * interface exists in this process, and otherwise a new Proxy on every call.
		 */
		public static ITVApiPictureMpegNrAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiPictureMpegNrAidl)
			{
				return (ITVApiPictureMpegNrAidl) iin;
			}
			return new ITVApiPictureMpegNrAidl.Stub.Proxy(obj);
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
					// Answers the standard descriptor query without enforceInterface, because that
					// request carries no interface token.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventPictureMpegNrGetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumNr _result = this.eventPictureMpegNrGetMode();
					reply.writeNoException();
					// A null mode is sent as a single 0 so that the reader knows not to call the
					// CREATOR.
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
				case TRANSACTION_eventPictureMpegNrSetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumNr _arg0 = data.readInt() != 0 ? EnumNr.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPictureMpegNrSetMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureMpegNrReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// Uses the same flag scheme as the set-mode case, so a 0 flag hands null to
					// the implementation's reset.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPictureMpegNrReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiPictureMpegNrAidl
		{
			/**
			 * Every call on this Proxy goes through this one binder, which the constructor sets
			 * once.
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
			public EnumNr eventPictureMpegNrGetMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumNr _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes the call synchronous, so transact returns only after the remote
					// onTransact has filled _reply.
					mRemote.transact(Stub.TRANSACTION_eventPictureMpegNrGetMode, _data, _reply, 0);
					_reply.readException();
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
			public boolean eventPictureMpegNrSetMode(EnumNr mode) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (mode != null)
					{
						_data.writeInt(1);
						mode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureMpegNrSetMode, _data, _reply, 0);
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
			public boolean eventPictureMpegNrReset(EnumResetLevel level) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureMpegNrReset, _data, _reply, 0);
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

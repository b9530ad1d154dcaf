/*
 * Carries three color-enhance calls over Binder: set an enabled flag by boolean, ask whether it is
 * set, and reset by level, each returning a boolean. The Proxy encodes the arguments after the
 * interface token and blocks on the reply. The Stub's onTransact checks the token, decodes the
 * arguments, calls the subclass method and writes the result after a no-exception header.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's PictureColorEnhance module: the methods of TVApiPictureColorEnhanceService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiPictureColorEnhanceAidl extends IInterface
{
	boolean eventPictureColorEnhanceSetEnabel(boolean bEnable) throws RemoteException;

	boolean eventPictureColorEnhanceIsEnabled() throws RemoteException;

	boolean eventPictureColorEnhanceReset(EnumResetLevel eEnumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiPictureColorEnhanceAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiPictureColorEnhanceAidl";
		/**
		 * Codes follow the interface's method order; renumbering one side alone would run the
		 * wrong method on the other.
		 */
		static final int TRANSACTION_eventPictureColorEnhanceSetEnabel = 1;
		static final int TRANSACTION_eventPictureColorEnhanceIsEnabled = 2;
		static final int TRANSACTION_eventPictureColorEnhanceReset = 3;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiPictureColorEnhanceAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Finds the Stub object when the binder is in this process, so calls run directly
			// without Parcels.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiPictureColorEnhanceAidl)
			{
				return (ITVApiPictureColorEnhanceAidl) iin;
			}
			return new ITVApiPictureColorEnhanceAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventPictureColorEnhanceSetEnabel:
				{
					data.enforceInterface(DESCRIPTOR);
					// The boolean argument arrives as an int, so any nonzero value becomes true;
					// the Proxy sends only 1 or 0.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventPictureColorEnhanceSetEnabel(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureColorEnhanceIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventPictureColorEnhanceIsEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureColorEnhanceReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 presence int gives the service a null level; otherwise the CREATOR reads
					// the level's fields.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPictureColorEnhanceReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Other codes go to Binder's default handling, which returns false for codes it does
			// not know.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiPictureColorEnhanceAidl
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				// Returns the remote binder, not the Proxy, so callers can pass it on or watch it
				// for death.
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public boolean eventPictureColorEnhanceSetEnabel(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Booleans have no presence flag: a single int is written, 1 for true and 0
					// for false.
					_data.writeInt(bEnable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventPictureColorEnhanceSetEnabel, _data, _reply, 0);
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
			public boolean eventPictureColorEnhanceIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventPictureColorEnhanceIsEnabled, _data, _reply, 0);
					_reply.readException();
					// Read only after readException, which throws instead if the service replied
					// with an exception.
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
			public boolean eventPictureColorEnhanceReset(EnumResetLevel eEnumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null level is sent as a lone 0 with no fields after it.
					if (eEnumResetLevel != null)
					{
						_data.writeInt(1);
						eEnumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureColorEnhanceReset, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Recycled even when an exception is thrown, so both pooled Parcels return;
					// they are not used after this.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}

/*
 * Lets a caller set and read an enable flag of the SystemOadUpgrade service and trigger its
 * upgrade call, through Binder, each call returning a boolean. Stub.asInterface picks between the
 * local service object and a Proxy. The Proxy writes the boolean argument as an int after the
 * descriptor token. onTransact decodes it, runs the service method and replies with a no-exception
 * header and the result as 1 or 0.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemOadUpgrade module: the methods of TVApiSystemOadUpgradeService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemOadUpgradeAidl extends IInterface
{
	boolean eventSystemOadUpgradeSetEnable(boolean bEnable) throws RemoteException;

	boolean eventSystemOadUpgradeIsEnable() throws RemoteException;

	boolean eventSystemOadUpgradeDoUpgrade() throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemOadUpgradeAidl
	{
		/**
		 * Both ends must use this exact string: the Proxy writes it first in every request and
		 * enforceInterface checks it.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemOadUpgradeAidl";
		static final int TRANSACTION_eventSystemOadUpgradeSetEnable = 1;
		static final int TRANSACTION_eventSystemOadUpgradeIsEnable = 2;
		static final int TRANSACTION_eventSystemOadUpgradeDoUpgrade = 3;

		public Stub()
		{
			// Registering under the descriptor lets queryLocalInterface find this object, so
			// in-process calls skip parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemOadUpgradeAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A matching local object is returned directly; any other binder gets a Proxy.
			if (iin != null && iin instanceof ITVApiSystemOadUpgradeAidl)
			{
				return (ITVApiSystemOadUpgradeAidl) iin;
			}
			return new ITVApiSystemOadUpgradeAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventSystemOadUpgradeSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// Any nonzero int counts as true, so SetEnable(true) sent as 1 arrives as true
					// and 0 arrives as false.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSystemOadUpgradeSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemOadUpgradeIsEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads nothing after the token; the reply is the flag as 1 or 0.
					boolean _result = this.eventSystemOadUpgradeIsEnable();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemOadUpgradeDoUpgrade:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemOadUpgradeDoUpgrade();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes other than 1 to 3 and the descriptor query go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemOadUpgradeAidl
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
			public boolean eventSystemOadUpgradeSetEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The boolean is written as an int, 1 for true and 0 for false, which is the
					// form the Stub decodes.
					_data.writeInt(bEnable ? 1 : 0);
					// A blocking two-way call: the thread waits for the service's reply.
					mRemote.transact(Stub.TRANSACTION_eventSystemOadUpgradeSetEnable, _data, _reply, 0);
					// Rethrows an exception the service side reported, before the result int is
					// read.
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Both pooled parcels are recycled even if transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemOadUpgradeIsEnable() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemOadUpgradeIsEnable, _data, _reply, 0);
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
			public boolean eventSystemOadUpgradeDoUpgrade() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sends only the token, since the upgrade call has no arguments.
					mRemote.transact(Stub.TRANSACTION_eventSystemOadUpgradeDoUpgrade, _data, _reply, 0);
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

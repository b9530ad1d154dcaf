/*
 * Carries the three SystemBlueScreen calls across a binder: Stub.asInterface returns the service
 * object in the same process and a Proxy otherwise. Proxy methods write the interface token and
 * arguments into a Parcel and send them under the method's code; Stub.onTransact reads them back
 * in the same order, calls the service and writes the success marker followed by a 0/1 result. The
 * codes and field layout must match on both sides.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemBlueScreen module: the methods of TVApiSystemBlueScreenService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemBlueScreenAidl extends IInterface
{
	boolean eventSystemBlueScreenSetEnable(boolean bEnable) throws RemoteException;

	boolean eventSystemBlueScreenIsEnabled() throws RemoteException;

	boolean eventSystemBlueScreenReset(EnumResetLevel resetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemBlueScreenAidl
	{
		/**
		 * Written first in every request and checked by enforceInterface; also the key the Stub
		 * registers under for local lookup.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemBlueScreenAidl";
		/**
		 * Wire codes shared by Proxy and onTransact; changing one side alone misroutes calls.
		 */
		static final int TRANSACTION_eventSystemBlueScreenSetEnable = 1;
		static final int TRANSACTION_eventSystemBlueScreenIsEnabled = 2;
		static final int TRANSACTION_eventSystemBlueScreenReset = 3;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemBlueScreenAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				// A null binder gives null, not a Proxy.
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Same-process binder: its methods run as direct calls without parceling.
			if (iin != null && iin instanceof ITVApiSystemBlueScreenAidl)
			{
				return (ITVApiSystemBlueScreenAidl) iin;
			}
			return new ITVApiSystemBlueScreenAidl.Stub.Proxy(obj);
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
				// Descriptor query from the binder framework, answered without a token check.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSystemBlueScreenSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// Any non-zero int counts as true; Proxy writes exactly 1 or 0.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSystemBlueScreenSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemBlueScreenIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemBlueScreenIsEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemBlueScreenReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 flag means the caller passed null, which the service receives as null;
					// otherwise the EnumResetLevel fields follow.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemBlueScreenReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemBlueScreenAidl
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
			public boolean eventSystemBlueScreenSetEnable(boolean bEnable) throws RemoteException
			{
				// Parcels are taken from the pool and recycled in finally whether or not transact
				// throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bEnable ? 1 : 0);
					// Flags 0: the call blocks until the service replies.
					mRemote.transact(Stub.TRANSACTION_eventSystemBlueScreenSetEnable, _data, _reply, 0);
					// Rethrows an exception written by the service before the result is read.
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
			public boolean eventSystemBlueScreenIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the token is sent; the result is the single int after the success
					// marker.
					mRemote.transact(Stub.TRANSACTION_eventSystemBlueScreenIsEnabled, _data, _reply, 0);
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
			public boolean eventSystemBlueScreenReset(EnumResetLevel resetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Example: resetLevel null writes token then 0, and the Stub passes null to
					// eventSystemBlueScreenReset.
					if (resetLevel != null)
					{
						_data.writeInt(1);
						resetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemBlueScreenReset, _data, _reply, 0);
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

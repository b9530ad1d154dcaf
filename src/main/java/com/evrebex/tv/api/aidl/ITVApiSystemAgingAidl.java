/*
 * Carries the five SystemAging calls across a binder: Stub.asInterface returns the service object
 * in the same process and a Proxy around the binder otherwise. Setters send an enum argument
 * preceded by a 0/1 presence flag and get a 0/1 result back, while the two getters receive an enum
 * result framed the same way after the success marker. Proxy writes and Stub.onTransact reads each
 * field in the same order, so both sides must keep the codes and the layout in step.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemAging module: the methods of TVApiSystemAgingService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemAgingAidl extends IInterface
{
	/**
	 * A null agingMode is sent as a 0 flag and reaches the service as null.
	 */
	boolean eventSystemAgingSetMode(EnumAgingMode agingMode) throws RemoteException;

	/**
	 * Returns null when the service returned null, because the reply then carries a 0 flag instead
	 * of an enum.
	 */
	EnumAgingMode eventSystemAgingGetMode() throws RemoteException;

	boolean eventSystemAgingSetPowerMode(EnumAcPowerMode acMode) throws RemoteException;

	EnumAcPowerMode eventSystemAgingGetPowerMode() throws RemoteException;

	boolean eventSystemAgingReset(EnumResetLevel resetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemAgingAidl
	{
		/**
		 * Written first in every request and checked by enforceInterface; also the key under which
		 * the Stub is found in its own process.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemAgingAidl";
		/**
		 * Wire codes: Proxy sends them and onTransact switches on them, so they must stay
		 * identical on both sides.
		 */
		static final int TRANSACTION_eventSystemAgingSetMode = 1;
		static final int TRANSACTION_eventSystemAgingGetMode = 2;
		static final int TRANSACTION_eventSystemAgingSetPowerMode = 3;
		static final int TRANSACTION_eventSystemAgingGetPowerMode = 4;
		static final int TRANSACTION_eventSystemAgingReset = 5;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemAgingAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				// A null binder yields null.
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Same process: the service object is returned and called directly, without Parcels.
			if (iin != null && iin instanceof ITVApiSystemAgingAidl)
			{
				return (ITVApiSystemAgingAidl) iin;
			}
			return new ITVApiSystemAgingAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventSystemAgingSetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					// Flag 0 means the caller sent null; any other value is followed by the
					// EnumAgingMode fields.
					EnumAgingMode _arg0 = data.readInt() != 0 ? EnumAgingMode.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemAgingSetMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemAgingGetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumAgingMode _result = this.eventSystemAgingGetMode();
					reply.writeNoException();
					// The result is framed like an argument: 1 then the enum fields, or 0 alone
					// for null, after the success marker written above.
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
				case TRANSACTION_eventSystemAgingSetPowerMode:
				{
					data.enforceInterface(DESCRIPTOR);
					// Same presence-flag framing as the aging mode, here for EnumAcPowerMode.
					EnumAcPowerMode _arg0 = data.readInt() != 0 ? EnumAcPowerMode.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemAgingSetPowerMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemAgingGetPowerMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumAcPowerMode _result = this.eventSystemAgingGetPowerMode();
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
				case TRANSACTION_eventSystemAgingReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemAgingReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Unhandled codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemAgingAidl
		{
			/**
			 * The binder that all calls are sent to and that asBinder returns.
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
			public boolean eventSystemAgingSetMode(EnumAgingMode agingMode) throws RemoteException
			{
				// Parcels come from the pool and are recycled in finally even if transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Example: agingMode null writes token then 0, so the Stub skips the enum read
					// and passes null.
					if (agingMode != null)
					{
						_data.writeInt(1);
						agingMode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Flags 0: a two-way call that blocks until the reply arrives.
					mRemote.transact(Stub.TRANSACTION_eventSystemAgingSetMode, _data, _reply, 0);
					// Rethrows an exception written by the service; the result int is read only if
					// there is none.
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
			public EnumAgingMode eventSystemAgingGetMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumAgingMode _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemAgingGetMode, _data, _reply, 0);
					_reply.readException();
					// The flag must be read before the enum fields, matching the order the Stub
					// wrote them; a 0 flag gives null without reading further.
					_result = _reply.readInt() != 0 ? EnumAgingMode.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemAgingSetPowerMode(EnumAcPowerMode acMode) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (acMode != null)
					{
						_data.writeInt(1);
						acMode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemAgingSetPowerMode, _data, _reply, 0);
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
			public EnumAcPowerMode eventSystemAgingGetPowerMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumAcPowerMode _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemAgingGetPowerMode, _data, _reply, 0);
					_reply.readException();
					// Same framing as the aging-mode getter: a 0 flag returns null, otherwise the
					// EnumAcPowerMode is read from the reply.
					_result = _reply.readInt() != 0 ? EnumAcPowerMode.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemAgingReset(EnumResetLevel resetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null resetLevel is sent as a lone 0 and arrives as null.
					if (resetLevel != null)
					{
						_data.writeInt(1);
						resetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemAgingReset, _data, _reply, 0);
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

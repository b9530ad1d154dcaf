/*
 * Carries the five SoundSrs calls across a binder. Callers get an implementation through
 * Stub.asInterface, which returns the service object itself when it lives in the same process and
 * otherwise wraps the binder in Proxy. Each Proxy method writes the interface token and its
 * arguments into a Parcel, sends them under the method's transaction code and reads the reply.
 * Stub.onTransact reads the same fields in the same order, calls the matching abstract method on
 * the service side and writes the result back. Both sides must agree on the codes, the field order
 * and the 0/1 flag written before each nullable enum argument.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SoundSrs module: the methods of TVApiSoundSrsService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSoundSrsAidl extends IInterface
{
	/**
	 * A null srs is sent as a 0 flag and reaches the service as null; the boolean return is
	 * whatever the service wrote into the reply.
	 */
	boolean eventSoundSrsSetEnable(EnumSrs srs, boolean bEnable) throws RemoteException;

	boolean eventSoundSrsIsEnabled(EnumSrs srs) throws RemoteException;

	boolean eventSoundSrsSetParam(EnumSrs srs, int value) throws RemoteException;

	int eventSoundSrsGetParam(EnumSrs srs) throws RemoteException;

	boolean eventSoundSrsReset(EnumResetLevel resetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSoundSrsAidl
	{
		/**
		 * Sent as the first token of every request and checked by enforceInterface. It is also the
		 * key the Stub registers under, so asInterface finds a local object only when it was
		 * attached with this exact string.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSoundSrsAidl";
		/**
		 * Proxy sends these values and onTransact switches on them, so renumbering one side alone
		 * routes calls to the wrong method.
		 */
		static final int TRANSACTION_eventSoundSrsSetEnable = 1;
		static final int TRANSACTION_eventSoundSrsIsEnabled = 2;
		static final int TRANSACTION_eventSoundSrsSetParam = 3;
		static final int TRANSACTION_eventSoundSrsGetParam = 4;
		static final int TRANSACTION_eventSoundSrsReset = 5;

		public Stub()
		{
			// Registers this object under DESCRIPTOR so that a same-process queryLocalInterface
			// returns it and calls skip parceling entirely.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSoundSrsAidl asInterface(IBinder obj)
		{
			// A null binder yields null rather than a Proxy, so callers must check the result.
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Same process: the service object is returned directly, and its methods run as plain
			// calls without any Parcel.
			if (iin != null && iin instanceof ITVApiSoundSrsAidl)
			{
				return (ITVApiSoundSrsAidl) iin;
			}
			// Otherwise every call goes through transact on the given binder.
			return new ITVApiSoundSrsAidl.Stub.Proxy(obj);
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
				// Descriptor query from the binder framework: answered with DESCRIPTOR, without a
				// token check.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSoundSrsSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// The leading int says whether an EnumSrs follows: 0 means the caller passed
					// null, which reaches the implementation as null, and any other value reads
					// the enum from the fields after it.
					EnumSrs _arg0 = data.readInt() != 0 ? EnumSrs.CREATOR.createFromParcel(data) : null;
					// Read after the enum because Proxy writes it after the enum; any non-zero int
					// counts as true, while Proxy writes exactly 1 or 0.
					boolean _arg1 = data.readInt() != 0;
					boolean _result = this.eventSoundSrsSetEnable(_arg0, _arg1);
					// Written before the result so that the Proxy's readException finds the
					// success marker first and the next int is the result.
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSrsIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumSrs _arg0 = data.readInt() != 0 ? EnumSrs.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSoundSrsIsEnabled(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSrsSetParam:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumSrs _arg0 = data.readInt() != 0 ? EnumSrs.CREATOR.createFromParcel(data) : null;
					int _arg1 = data.readInt();
					boolean _result = this.eventSoundSrsSetParam(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSrsGetParam:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumSrs _arg0 = data.readInt() != 0 ? EnumSrs.CREATOR.createFromParcel(data) : null;
					int _result = this.eventSoundSrsGetParam(_arg0);
					reply.writeNoException();
					// The int is passed through unchanged, so any value the service returns,
					// negative ones included, reaches the caller as is.
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundSrsReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSoundSrsReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes not handled above fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSoundSrsAidl
		{
			/**
			 * The binder every call is sent to; asBinder hands it back to the caller.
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
			public boolean eventSoundSrsSetEnable(EnumSrs srs, boolean bEnable) throws RemoteException
			{
				// Both parcels come from the shared pool and are recycled in finally, even when
				// transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Example: srs null and bEnable true writes token, 0, 1; the Stub reads the 0,
					// leaves the enum null, then reads 1 as true.
					if (srs != null)
					{
						_data.writeInt(1);
						srs.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeInt(bEnable ? 1 : 0);
					// Flags 0 makes this a two-way call that blocks until the service has written
					// its reply.
					mRemote.transact(Stub.TRANSACTION_eventSoundSrsSetEnable, _data, _reply, 0);
					// Rethrows an exception the service side wrote into the reply; only when there
					// is none is the next int read as the result.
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
			public boolean eventSoundSrsIsEnabled(EnumSrs srs) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (srs != null)
					{
						_data.writeInt(1);
						srs.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSoundSrsIsEnabled, _data, _reply, 0);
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
			public boolean eventSoundSrsSetParam(EnumSrs srs, int value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (srs != null)
					{
						_data.writeInt(1);
						srs.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// value is sent as written; no range check is made on this side.
					_data.writeInt(value);
					mRemote.transact(Stub.TRANSACTION_eventSoundSrsSetParam, _data, _reply, 0);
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
			public int eventSoundSrsGetParam(EnumSrs srs) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (srs != null)
					{
						_data.writeInt(1);
						srs.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSoundSrsGetParam, _data, _reply, 0);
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
			public boolean eventSoundSrsReset(EnumResetLevel resetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (resetLevel != null)
					{
						_data.writeInt(1);
						resetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSoundSrsReset, _data, _reply, 0);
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

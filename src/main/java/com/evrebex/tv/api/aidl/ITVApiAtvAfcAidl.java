/*
 * Carries three boolean-returning calls between processes over Binder. asInterface gives a caller
 * either the local Stub subclass or a Proxy. Each Proxy method writes the interface token and its
 * argument, sends them under its method's code, then reads an exception status and an int that
 * becomes the boolean. On the serving side, onTransact switches on that code, reads the fields in
 * the same order, calls the implementation, and writes the status followed by 1 or 0.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's AtvAfc module: the methods of TVApiAtvAfcService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiAtvAfcAidl extends IInterface
{
	boolean eventTVScanATVSetAutoFrequencyTuningEnable(boolean bEnable) throws RemoteException;

	boolean eventTVScanATVIsAutoFrequencyTuningEnabled() throws RemoteException;

	boolean eventAtvAfcReset(EnumResetLevel resetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiAtvAfcAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiAtvAfcAidl";
		/**
		 * Proxy sends these raw ints and Stub switches on them, so both processes must be built
		 * with the same numbering.
		 */
		static final int TRANSACTION_eventTVScanATVSetAutoFrequencyTuningEnable = 1;
		static final int TRANSACTION_eventTVScanATVIsAutoFrequencyTuningEnabled = 2;
		static final int TRANSACTION_eventAtvAfcReset = 3;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiAtvAfcAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiAtvAfcAidl)
			{
				return (ITVApiAtvAfcAidl) iin;
			}
			return new ITVApiAtvAfcAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventTVScanATVSetAutoFrequencyTuningEnable:
				{
					// Throws SecurityException if the token the Proxy wrote names a different
					// interface.
					data.enforceInterface(DESCRIPTOR);
					// Any nonzero int counts as true, so a sender that writes 2 is read as true.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventTVScanATVSetAutoFrequencyTuningEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTVScanATVIsAutoFrequencyTuningEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTVScanATVIsAutoFrequencyTuningEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventAtvAfcReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 flag passes a null reset level on to the implementation; any other flag
					// means EnumResetLevel.CREATOR reads the value that follows.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventAtvAfcReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiAtvAfcAidl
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
			public boolean eventTVScanATVSetAutoFrequencyTuningEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bEnable ? 1 : 0);
					// Flags 0 means the caller blocks until the remote onTransact has written the
					// reply.
					mRemote.transact(Stub.TRANSACTION_eventTVScanATVSetAutoFrequencyTuningEnable, _data, _reply, 0);
					_reply.readException();
					// The result int is read only after readException, because the Stub writes
					// writeNoException before the result.
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Recycled in finally so the pooled parcels return to the pool even when
					// transact throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventTVScanATVIsAutoFrequencyTuningEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTVScanATVIsAutoFrequencyTuningEnabled, _data, _reply, 0);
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
			public boolean eventAtvAfcReset(EnumResetLevel resetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Null goes out as a lone 0, and a value goes out as 1 followed by its own
					// parcelled form, which is the order that case 3 of onTransact reads.
					if (resetLevel != null)
					{
						_data.writeInt(1);
						resetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventAtvAfcReset, _data, _reply, 0);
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

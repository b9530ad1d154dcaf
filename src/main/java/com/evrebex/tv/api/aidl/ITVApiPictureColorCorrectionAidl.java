/*
 * Carries three color-correction calls over Binder: set an int for a color and option pair, read
 * that int back, and reset by level. The Proxy writes the token and then each argument in
 * declaration order, and waits for the reply. The Stub's onTransact checks the token, rebuilds the
 * arguments in the same order, calls the subclass method, and writes a no-exception header plus
 * the result. A Proxy keeps no state other than the remote binder.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's PictureColorCorrection module: the methods of TVApiPictureColorCorrectionService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiPictureColorCorrectionAidl extends IInterface
{
	boolean eventPictureColorCorrectionSetValue(EnumColorCorrection colorId, EnumColorCorrectionOption option, int value) throws RemoteException;

	int eventPictureColorCorrectionGetValue(EnumColorCorrection colorId, EnumColorCorrectionOption option) throws RemoteException;

	boolean eventPictureColorCorrectionReset(EnumResetLevel value) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiPictureColorCorrectionAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiPictureColorCorrectionAidl";
		static final int TRANSACTION_eventPictureColorCorrectionSetValue = 1;
		static final int TRANSACTION_eventPictureColorCorrectionGetValue = 2;
		static final int TRANSACTION_eventPictureColorCorrectionReset = 3;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiPictureColorCorrectionAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// A non-null local interface means the binder is this process's Stub, so calls go
			// straight to its methods with no Parcel traffic.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiPictureColorCorrectionAidl)
			{
				return (ITVApiPictureColorCorrectionAidl) iin;
			}
			return new ITVApiPictureColorCorrectionAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventPictureColorCorrectionSetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					// colorId and then option each start with their own presence int, so a null in
					// either slot is rebuilt as null; the int value is read only after both.
					EnumColorCorrection _arg0 = data.readInt() != 0 ? EnumColorCorrection.CREATOR.createFromParcel(data) : null;
					EnumColorCorrectionOption _arg1 = data.readInt() != 0 ? EnumColorCorrectionOption.CREATOR.createFromParcel(data) : null;
					int _arg2 = data.readInt();
					boolean _result = this.eventPictureColorCorrectionSetValue(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureColorCorrectionGetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumColorCorrection _arg0 = data.readInt() != 0 ? EnumColorCorrection.CREATOR.createFromParcel(data) : null;
					EnumColorCorrectionOption _arg1 = data.readInt() != 0 ? EnumColorCorrectionOption.CREATOR.createFromParcel(data) : null;
					// The service's int goes back raw, with no presence flag.
					int _result = this.eventPictureColorCorrectionGetValue(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventPictureColorCorrectionReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPictureColorCorrectionReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiPictureColorCorrectionAidl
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
			public boolean eventPictureColorCorrectionSetValue(EnumColorCorrection colorId, EnumColorCorrectionOption option, int value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Example: colorId null, option present and value 12 give the token, 0, 1,
					// option's fields, 12. The Stub reads 0 and leaves colorId null, reads 1 and
					// rebuilds option, then reads 12.
					if (colorId != null)
					{
						_data.writeInt(1);
						colorId.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Must follow colorId because the Stub reads the two presence flags in this
					// order; swapping them would pair each flag with the wrong CREATOR.
					if (option != null)
					{
						_data.writeInt(1);
						option.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeInt(value);
					// Flags 0 blocks this thread until the service's onTransact returns and _reply
					// holds its answer.
					mRemote.transact(Stub.TRANSACTION_eventPictureColorCorrectionSetValue, _data, _reply, 0);
					_reply.readException();
					// Any nonzero int counts as true; the Stub writes 1 or 0.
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
			public int eventPictureColorCorrectionGetValue(EnumColorCorrection colorId, EnumColorCorrectionOption option) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (colorId != null)
					{
						_data.writeInt(1);
						colorId.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					if (option != null)
					{
						_data.writeInt(1);
						option.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureColorCorrectionGetValue, _data, _reply, 0);
					_reply.readException();
					// readException has already thrown if the service failed, so this int is the
					// service's returned value.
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
			public boolean eventPictureColorCorrectionReset(EnumResetLevel value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (value != null)
					{
						_data.writeInt(1);
						value.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Reset sends only the level, encoded with the same presence int as the other
					// enum arguments.
					mRemote.transact(Stub.TRANSACTION_eventPictureColorCorrectionReset, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Runs on both normal and thrown returns and gives the pooled Parcels back;
					// they must not be used afterwards.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}

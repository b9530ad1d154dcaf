/*
 * Carries three calls across a Binder boundary: setting, reading and resetting an EntityCrop
 * value. A client obtains the interface through Stub.asInterface. A Proxy turns each call into a
 * token, a transaction code and a parceled argument. Stub.onTransact reverses those steps, calls
 * the subclass implementation, and writes an exception header and the result. EntityCrop moves in
 * both directions behind a 1-or-0 marker, so null survives the trip either way.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's ScreenCrop module: the methods of TVApiScreenCropService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiScreenCropAidl extends IInterface
{
	boolean eventScreenCropSetValue(EntityCrop value) throws RemoteException;

	EntityCrop eventScreenCropGetValue() throws RemoteException;

	boolean eventScreenCropReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiScreenCropAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiScreenCropAidl";
		static final int TRANSACTION_eventScreenCropSetValue = 1;
		static final int TRANSACTION_eventScreenCropGetValue = 2;
		static final int TRANSACTION_eventScreenCropReset = 3;

		public Stub()
		{
			// Attaching the descriptor lets queryLocalInterface find this object, which is how
			// asInterface skips the Proxy inside one process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiScreenCropAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiScreenCropAidl)
			{
				return (ITVApiScreenCropAidl) iin;
			}
			return new ITVApiScreenCropAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventScreenCropSetValue:
				{
					// Rejects the parcel with SecurityException unless its token equals
					// DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					// A 0 marker gives the implementation null without calling the CREATOR; 1
					// means an EntityCrop follows.
					EntityCrop _arg0 = data.readInt() != 0 ? EntityCrop.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventScreenCropSetValue(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreenCropGetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					EntityCrop _result = this.eventScreenCropGetValue();
					// writeNoException goes first so the Proxy's readException finds the header
					// before the marker.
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
				case TRANSACTION_eventScreenCropReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventScreenCropReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Unknown codes fall to Binder's own handling, which returns false for them.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiScreenCropAidl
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
			public boolean eventScreenCropSetValue(EntityCrop value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					// The token must be written before the arguments, as enforceInterface reads it
					// first on the other side.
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
					mRemote.transact(Stub.TRANSACTION_eventScreenCropSetValue, _data, _reply, 0);
					_reply.readException();
					// Any nonzero reply int counts as success; onTransact writes 1 or 0.
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Both parcels go back to the pool here, even when transact or readException
					// throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public EntityCrop eventScreenCropGetValue() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EntityCrop _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreenCropGetValue, _data, _reply, 0);
					_reply.readException();
					// Reads the marker and then, only when it is 1, the EntityCrop; otherwise the
					// result is null.
					_result = _reply.readInt() != 0 ? EntityCrop.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventScreenCropReset(EnumResetLevel level) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes 1 then the level, or just 0 for null, the layout that case 3 of
					// onTransact expects.
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventScreenCropReset, _data, _reply, 0);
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

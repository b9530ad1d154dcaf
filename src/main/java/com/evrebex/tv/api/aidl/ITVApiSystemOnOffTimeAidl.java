/*
 * Lets a caller set and read an on time and an off time, each an EntityCycleTime, and reset them
 * by level on the SystemOnOffTime service through Binder. Stub.asInterface gives the local object
 * in the service's process and a Proxy elsewhere. Every EntityCycleTime or EnumResetLevel, in
 * either direction, crosses as a presence int followed by the object's own fields. Null is carried
 * as a lone 0 and comes out as null on the other side. The Proxy and onTransact must write and
 * read these items in the same order for each call to line up.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemOnOffTime module: the methods of TVApiSystemOnOffTimeService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemOnOffTimeAidl extends IInterface
{
	/**
	 * cycleTime may be null: it is sent as a 0 flag and the service receives null.
	 */
	boolean eventSystemOnOffTimeSetOnTime(EntityCycleTime cycleTime) throws RemoteException;

	/**
	 * Returns null whenever the service returns null, because the reply then carries only a 0
	 * flag.
	 */
	EntityCycleTime eventSystemOnOffTimeGetOnTime() throws RemoteException;

	boolean eventSystemOnOffTimeSetOffTime(EntityCycleTime cycleTime) throws RemoteException;

	EntityCycleTime eventSystemOnOffTimeGetOffTime() throws RemoteException;

	boolean eventSystemOnOffTimeReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemOnOffTimeAidl
	{
		/**
		 * Both ends must use this exact string, since the Proxy writes it first in every request
		 * and enforceInterface checks it.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemOnOffTimeAidl";
		static final int TRANSACTION_eventSystemOnOffTimeSetOnTime = 1;
		static final int TRANSACTION_eventSystemOnOffTimeGetOnTime = 2;
		static final int TRANSACTION_eventSystemOnOffTimeSetOffTime = 3;
		static final int TRANSACTION_eventSystemOnOffTimeGetOffTime = 4;
		static final int TRANSACTION_eventSystemOnOffTimeReset = 5;

		public Stub()
		{
			// Registering under the descriptor lets asInterface return this object directly in the
			// same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemOnOffTimeAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Only a matching local object is cast; any other binder is wrapped in a Proxy.
			if (iin != null && iin instanceof ITVApiSystemOnOffTimeAidl)
			{
				return (ITVApiSystemOnOffTimeAidl) iin;
			}
			return new ITVApiSystemOnOffTimeAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventSystemOnOffTimeSetOnTime:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the presence flag and, if it is nonzero, lets EntityCycleTime.CREATOR
					// read the fields that writeToParcel wrote on the Proxy side. The two must
					// consume the same items, or every later read in the parcel goes out of step.
					EntityCycleTime _arg0 = data.readInt() != 0 ? EntityCycleTime.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemOnOffTimeSetOnTime(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemOnOffTimeGetOnTime:
				{
					data.enforceInterface(DESCRIPTOR);
					EntityCycleTime _result = this.eventSystemOnOffTimeGetOnTime();
					reply.writeNoException();
					// The result uses the same layout as an argument, after the no-exception
					// header: 1 and the object's fields, or only 0 for null.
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
				case TRANSACTION_eventSystemOnOffTimeSetOffTime:
				{
					data.enforceInterface(DESCRIPTOR);
					EntityCycleTime _arg0 = data.readInt() != 0 ? EntityCycleTime.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemOnOffTimeSetOffTime(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemOnOffTimeGetOffTime:
				{
					data.enforceInterface(DESCRIPTOR);
					EntityCycleTime _result = this.eventSystemOnOffTimeGetOffTime();
					reply.writeNoException();
					// Same reply layout as GetOnTime, so the Proxy decodes both results with the
					// same code.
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
				case TRANSACTION_eventSystemOnOffTimeReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// Flag 0 gives a null level; otherwise EnumResetLevel.CREATOR reads its
					// fields.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemOnOffTimeReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes other than 1 to 5 and the descriptor query are left to Binder.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemOnOffTimeAidl
		{
			/**
			 * The remote service's binder: each Proxy call transacts on it, and asBinder returns
			 * it.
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
			public boolean eventSystemOnOffTimeSetOnTime(EntityCycleTime cycleTime) throws RemoteException
			{
				// Pooled parcels are recycled in finally, so they are returned even when the call
				// throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes the presence flag the Stub reads first: 1 followed by the time's
					// fields, or only 0 for null.
					if (cycleTime != null)
					{
						_data.writeInt(1);
						cycleTime.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// A blocking two-way call: the thread waits until the service has written the
					// reply.
					mRemote.transact(Stub.TRANSACTION_eventSystemOnOffTimeSetOnTime, _data, _reply, 0);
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
			public EntityCycleTime eventSystemOnOffTimeGetOnTime() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EntityCycleTime _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemOnOffTimeGetOnTime, _data, _reply, 0);
					_reply.readException();
					// Mirrors the Stub's reply: readException first, then a 0 flag gives null, and
					// any other flag lets CREATOR read the object before the reply is recycled.
					_result = _reply.readInt() != 0 ? EntityCycleTime.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemOnOffTimeSetOffTime(EntityCycleTime cycleTime) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (cycleTime != null)
					{
						_data.writeInt(1);
						cycleTime.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemOnOffTimeSetOffTime, _data, _reply, 0);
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
			public EntityCycleTime eventSystemOnOffTimeGetOffTime() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EntityCycleTime _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemOnOffTimeGetOffTime, _data, _reply, 0);
					_reply.readException();
					// Decoded the same way as the on time: a 0 flag gives null, otherwise CREATOR
					// reads the fields.
					_result = _reply.readInt() != 0 ? EntityCycleTime.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemOnOffTimeReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Same presence flag as the time setters, so a null level arrives at the
					// service as null.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemOnOffTimeReset, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// The reply and request parcels are recycled only after the result has been
					// read out of the reply.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}

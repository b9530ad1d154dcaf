/*
 * Carries four calls across a Binder boundary: listing the available aspect modes, reading and
 * setting the current mode, and resetting it. Stub.asInterface hands a client either the
 * in-process Stub or a Proxy around a remote IBinder. Each Proxy method fills a Parcel with the
 * interface token and arguments, sends it under its code and unpacks the reply. Stub.onTransact
 * reads the same fields, calls the subclass implementation and writes the result. Enum values and
 * lists travel through the CREATOR and writeToParcel of their own types.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's ScreenAspect module: the methods of TVApiScreenAspectService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiScreenAspectAidl extends IInterface
{
	List<EnumAspect> eventScreenAspectGetOptionsList() throws RemoteException;

	EnumAspect eventScreenAspectGetMode() throws RemoteException;

	boolean eventScreenAspectSetMode(EnumAspect mode) throws RemoteException;

	boolean eventScreenAspectReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiScreenAspectAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiScreenAspectAidl";
		/**
		 * Each value selects one case in onTransact and is the code one Proxy method sends;
		 * changing it on one side only sends calls to the wrong method.
		 */
		static final int TRANSACTION_eventScreenAspectGetOptionsList = 1;
		static final int TRANSACTION_eventScreenAspectGetMode = 2;
		static final int TRANSACTION_eventScreenAspectSetMode = 3;
		static final int TRANSACTION_eventScreenAspectReset = 4;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiScreenAspectAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiScreenAspectAidl)
			{
				return (ITVApiScreenAspectAidl) iin;
			}
			return new ITVApiScreenAspectAidl.Stub.Proxy(obj);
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
				// Answers the framework's request for the interface name with the same string the
				// Proxy writes as its token.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventScreenAspectGetOptionsList:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumAspect> _result = this.eventScreenAspectGetOptionsList();
					reply.writeNoException();
					// writeTypedList writes a count and then each element; a null list is written
					// as count -1, which createTypedArrayList in the Proxy turns back into null
					// rather than an empty list.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventScreenAspectGetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumAspect _result = this.eventScreenAspectGetMode();
					reply.writeNoException();
					// Replies use the same 1-or-0 presence marker as arguments, so a null mode
					// from the implementation reaches the caller as null.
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
				case TRANSACTION_eventScreenAspectSetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the 1-or-0 marker the Proxy wrote and only then the mode, so a null
					// argument reaches eventScreenAspectSetMode as null.
					EnumAspect _arg0 = data.readInt() != 0 ? EnumAspect.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventScreenAspectSetMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreenAspectReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventScreenAspectReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes not matched above fall to Binder's own handling, which returns false for a
			// code it does not know.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiScreenAspectAidl
		{
			/**
			 * Remote binder that every Proxy call is sent through; set once when asInterface
			 * builds the Proxy.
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
			public List<EnumAspect> eventScreenAspectGetOptionsList() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumAspect> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes the call two-way, so the calling thread blocks until the
					// service has written its reply.
					mRemote.transact(Stub.TRANSACTION_eventScreenAspectGetOptionsList, _data, _reply, 0);
					// Rethrows an exception the service recorded, so the list is read only from a
					// successful reply.
					_reply.readException();
					_result = _reply.createTypedArrayList(EnumAspect.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public EnumAspect eventScreenAspectGetMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumAspect _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreenAspectGetMode, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0 ? EnumAspect.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventScreenAspectSetMode(EnumAspect mode) throws RemoteException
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
					mRemote.transact(Stub.TRANSACTION_eventScreenAspectSetMode, _data, _reply, 0);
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
			public boolean eventScreenAspectReset(EnumResetLevel level) throws RemoteException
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
					mRemote.transact(Stub.TRANSACTION_eventScreenAspectReset, _data, _reply, 0);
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

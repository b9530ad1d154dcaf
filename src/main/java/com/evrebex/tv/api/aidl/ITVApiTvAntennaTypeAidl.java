/*
 * Carries antenna-type calls over Binder: list the allowed types, set one, read the current one
 * and reset. Stub.asInterface returns the local object for an in-process service or wraps a remote
 * binder in a Proxy. Each Proxy method writes the interface token and its argument, transacts with
 * the method's code and then reads an exception header followed by the result. Stub.onTransact
 * reads and writes the same fields in the same order and calls the subclass's implementation. Enum
 * values travel through their own writeToParcel and CREATOR, each behind a 1 or 0 presence marker.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's TvAntennaType module: the methods of TVApiTvAntennaTypeService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiTvAntennaTypeAidl extends IInterface
{
	/**
	 * A null list on the service side reaches the caller as null rather than as an empty list.
	 */
	List<EnumAntennaType> eventGetAntennaTypeOptions() throws RemoteException;

	/**
	 * Accepts null; the Proxy sends marker 0 and the implementation receives null.
	 */
	boolean eventSetAntennaType(EnumAntennaType eAntennaType) throws RemoteException;

	/**
	 * May return null, which the Stub signals with marker 0.
	 */
	EnumAntennaType eventGetAntennaType() throws RemoteException;

	boolean eventTvAntennaTypeReset(EnumResetLevel eLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiTvAntennaTypeAidl
	{
		/**
		 * writeInterfaceToken and enforceInterface both use this string, so the two sides must
		 * match exactly.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl";
		/**
		 * Unlike the method order of some other modules, the options list comes first here; what
		 * matters is that Stub and Proxy use the same numbers.
		 */
		static final int TRANSACTION_eventGetAntennaTypeOptions = 1;
		static final int TRANSACTION_eventSetAntennaType = 2;
		static final int TRANSACTION_eventGetAntennaType = 3;
		static final int TRANSACTION_eventTvAntennaTypeReset = 4;

		public Stub()
		{
			// Lets asInterface in the same process find this object and call it without
			// marshalling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiTvAntennaTypeAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Non-null only for a local Stub registered under this descriptor.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiTvAntennaTypeAidl)
			{
				return (ITVApiTvAntennaTypeAidl) iin;
			}
			// Wraps any other binder, so each call on the result is marshalled and can throw
			// RemoteException.
			return new ITVApiTvAntennaTypeAidl.Stub.Proxy(obj);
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
					// Framework descriptor query; it carries no token, so none is checked.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventGetAntennaTypeOptions:
				{
					// Throws if the parcel's token is not DESCRIPTOR, before the implementation
					// runs.
					data.enforceInterface(DESCRIPTOR);
					List<EnumAntennaType> _result = this.eventGetAntennaTypeOptions();
					reply.writeNoException();
					// Writes a count and then each entry with its own presence marker; a null list
					// is written as -1.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventSetAntennaType:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the marker the Proxy wrote, then the object only if the marker is
					// non-zero.
					EnumAntennaType _arg0 = data.readInt() != 0 ? EnumAntennaType.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSetAntennaType(_arg0);
					reply.writeNoException();
					// Boolean crosses as 1 or 0, after the header the Proxy reads first.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventGetAntennaType:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumAntennaType _result = this.eventGetAntennaType();
					reply.writeNoException();
					// Marker 1 followed by the value, or just 0 for null; the Proxy reads the same
					// shape.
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
				case TRANSACTION_eventTvAntennaTypeReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvAntennaTypeReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes outside this switch go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiTvAntennaTypeAidl
		{
			/**
			 * Binder of the remote service; every call transacts on it.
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
			public List<EnumAntennaType> eventGetAntennaTypeOptions() throws RemoteException
			{
				// Pooled parcels, recycled in finally even when the call throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumAntennaType> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes the call two-way; the thread blocks for the reply.
					mRemote.transact(Stub.TRANSACTION_eventGetAntennaTypeOptions, _data, _reply, 0);
					// Rethrows an exception the service wrote in place of the no-exception header.
					_reply.readException();
					// Builds a new ArrayList from the count and entries, or null when the count is
					// -1.
					_result = _reply.createTypedArrayList(EnumAntennaType.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSetAntennaType(EnumAntennaType eAntennaType) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Example: setting a type sends the token, int 1 and that type's fields;
					// passing null sends the token and int 0.
					if (eAntennaType != null)
					{
						_data.writeInt(1);
						eAntennaType.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSetAntennaType, _data, _reply, 0);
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
			public EnumAntennaType eventGetAntennaType() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumAntennaType _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetAntennaType, _data, _reply, 0);
					_reply.readException();
					// Marker 0 gives null; otherwise the CREATOR rebuilds the value from the
					// reply.
					_result = _reply.readInt() != 0 ? EnumAntennaType.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventTvAntennaTypeReset(EnumResetLevel eLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eLevel != null)
					{
						_data.writeInt(1);
						eLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTvAntennaTypeReset, _data, _reply, 0);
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

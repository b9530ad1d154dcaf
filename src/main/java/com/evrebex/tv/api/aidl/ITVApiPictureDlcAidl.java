/*
 * Marshals four calls that list, read, set and reset a picture mode across a Binder.
 * Stub.asInterface yields the local implementation or a Proxy. The Proxy writes the interface
 * token and any argument and sends a code. Stub.onTransact checks the token, calls the subclass,
 * and writes a status header followed by the result, which the Proxy reads back in that order. The
 * mode list travels as a typed list, and a single mode as a 1/0 presence flag followed by its
 * fields.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's PictureDlc module: the methods of TVApiPictureDlcService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiPictureDlcAidl extends IInterface
{
	List<EnumDlcMode> eventPictureDlcGetOptionsList() throws RemoteException;

	EnumDlcMode eventPictureDlcGetMode() throws RemoteException;

	boolean eventPictureDlcSetMode(EnumDlcMode eDlcMode) throws RemoteException;

	boolean eventPictureDlcReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiPictureDlcAidl
	{
		/**
		 * Heads every request and keys asInterface's local lookup; both sides must use the same
		 * string or enforceInterface rejects the call.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiPictureDlcAidl";
		static final int TRANSACTION_eventPictureDlcGetOptionsList = 1;
		static final int TRANSACTION_eventPictureDlcGetMode = 2;
		static final int TRANSACTION_eventPictureDlcSetMode = 3;
		static final int TRANSACTION_eventPictureDlcReset = 4;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Null gives null, a same-process object registered under DESCRIPTOR is returned as is,
		 * and anything else is wrapped in a Proxy.
		 */
		public static ITVApiPictureDlcAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiPictureDlcAidl)
			{
				return (ITVApiPictureDlcAidl) iin;
			}
			return new ITVApiPictureDlcAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventPictureDlcGetOptionsList:
				{
					// Only the token precedes this request, so the list is fetched right after the
					// check.
					data.enforceInterface(DESCRIPTOR);
					List<EnumDlcMode> _result = this.eventPictureDlcGetOptionsList();
					reply.writeNoException();
					// A null list is written as length -1 and reaches the Proxy as null; otherwise
					// each element follows with its own presence flag.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventPictureDlcGetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumDlcMode _result = this.eventPictureDlcGetMode();
					reply.writeNoException();
					// A null mode is sent as a single 0 so the Proxy can return null instead of
					// reading fields.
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
				case TRANSACTION_eventPictureDlcSetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 flag delivers null to eventPictureDlcSetMode, so the implementation must
					// accept a missing mode.
					EnumDlcMode _arg0 = data.readInt() != 0 ? EnumDlcMode.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPictureDlcSetMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureDlcReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPictureDlcReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Unknown codes go to Binder's default handling, which returns false for them.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiPictureDlcAidl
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
			public List<EnumDlcMode> eventPictureDlcGetOptionsList() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumDlcMode> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventPictureDlcGetOptionsList, _data, _reply, 0);
					_reply.readException();
					// Gives null, not an empty list, when the serving side returned a null list.
					_result = _reply.createTypedArrayList(EnumDlcMode.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public EnumDlcMode eventPictureDlcGetMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumDlcMode _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventPictureDlcGetMode, _data, _reply, 0);
					_reply.readException();
					// A 0 flag after the status header gives null.
					_result = _reply.readInt() != 0 ? EnumDlcMode.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventPictureDlcSetMode(EnumDlcMode eDlcMode) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eDlcMode != null)
					{
						_data.writeInt(1);
						eDlcMode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureDlcSetMode, _data, _reply, 0);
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
			public boolean eventPictureDlcReset(EnumResetLevel level) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null level is sent as 0 and reaches eventPictureDlcReset as null.
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureDlcReset, _data, _reply, 0);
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

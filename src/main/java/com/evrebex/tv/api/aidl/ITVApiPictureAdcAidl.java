/*
 * Carries five picture-ADC calls over Binder: two with no arguments, one writing an int for an
 * item, one reading that int back, and a reset that takes a level. Every call except the read
 * returns a boolean. A client gets a Proxy from asInterface, which writes the arguments after the
 * interface token and sends them under the method's code. The Stub's onTransact reads them back in
 * the same order, calls the subclass method and writes the result after a no-exception header.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's PictureAdc module: the methods of TVApiPictureAdcService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiPictureAdcAidl extends IInterface
{
	boolean eventPictureAdcDoAutoColorGainOffset() throws RemoteException;

	boolean eventPictureAdcDoPCAutoScreenPosition() throws RemoteException;

	boolean eventPictureAdcSetValue(EnumAdcItem Item, int value) throws RemoteException;

	int eventPictureAdcGetValue(EnumAdcItem Item) throws RemoteException;

	boolean eventPictureAdcReset(EnumResetLevel value) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiPictureAdcAidl
	{
		/**
		 * Also the token at the head of every request. enforceInterface rejects a request whose
		 * token differs, so both ends must use the same string.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiPictureAdcAidl";
		static final int TRANSACTION_eventPictureAdcDoAutoColorGainOffset = 1;
		static final int TRANSACTION_eventPictureAdcDoPCAutoScreenPosition = 2;
		static final int TRANSACTION_eventPictureAdcSetValue = 3;
		static final int TRANSACTION_eventPictureAdcGetValue = 4;
		static final int TRANSACTION_eventPictureAdcReset = 5;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiPictureAdcAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Finds the Stub when the binder belongs to this process, letting calls run directly
			// without Parcels.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiPictureAdcAidl)
			{
				return (ITVApiPictureAdcAidl) iin;
			}
			return new ITVApiPictureAdcAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventPictureAdcDoAutoColorGainOffset:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventPictureAdcDoAutoColorGainOffset();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureAdcDoPCAutoScreenPosition:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventPictureAdcDoPCAutoScreenPosition();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureAdcSetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					// Each enum argument is preceded by a presence int. A 0 stands for null and no
					// fields follow; any other value means the CREATOR reads the object's fields
					// next.
					EnumAdcItem _arg0 = data.readInt() != 0 ? EnumAdcItem.CREATOR.createFromParcel(data) : null;
					// Read after the item's fields because the Proxy writes value last; reading it
					// first would take an int out of the item's encoding.
					int _arg1 = data.readInt();
					boolean _result = this.eventPictureAdcSetValue(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureAdcGetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumAdcItem _arg0 = data.readInt() != 0 ? EnumAdcItem.CREATOR.createFromParcel(data) : null;
					int _result = this.eventPictureAdcGetValue(_arg0);
					reply.writeNoException();
					// The int result is written as is, with no presence flag, so the Proxy reads
					// it with one readInt.
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventPictureAdcReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPictureAdcReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes outside 1 to 5, other than INTERFACE_TRANSACTION, fall to Binder's own
			// handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiPictureAdcAidl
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
			public boolean eventPictureAdcDoAutoColorGainOffset() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventPictureAdcDoAutoColorGainOffset, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Recycled in finally so a failed transact still returns the pooled Parcels.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventPictureAdcDoPCAutoScreenPosition() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventPictureAdcDoPCAutoScreenPosition, _data, _reply, 0);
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
			public boolean eventPictureAdcSetValue(EnumAdcItem Item, int value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null Item is sent as a single 0, which the Stub turns back into null for
					// the service method; otherwise 1 goes out, then the item's own fields.
					// Example: a non-null Item with value 40 gives the token, 1, the item's
					// fields, then 40.
					if (Item != null)
					{
						_data.writeInt(1);
						Item.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeInt(value);
					mRemote.transact(Stub.TRANSACTION_eventPictureAdcSetValue, _data, _reply, 0);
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
			public int eventPictureAdcGetValue(EnumAdcItem Item) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (Item != null)
					{
						_data.writeInt(1);
						Item.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureAdcGetValue, _data, _reply, 0);
					_reply.readException();
					// Unlike the boolean calls, the reply int is returned without a nonzero test,
					// so the service's value reaches the caller unchanged.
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
			public boolean eventPictureAdcReset(EnumResetLevel value) throws RemoteException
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
					mRemote.transact(Stub.TRANSACTION_eventPictureAdcReset, _data, _reply, 0);
					// readException must come before readInt because the reply starts with the
					// exception header, and a thrown remote exception ends the read here.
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

/*
 * Manages 3D input display over Binder: listing the supported EnumInput3DMode values, swapping the
 * left and right images, reading and setting the 3D mode, and resetting by EnumResetLevel.
 * Stub.asInterface returns the local implementation when it shares the process and a Proxy
 * otherwise. Proxy serializes each call as the interface token plus arguments and decodes the
 * reply after readException. Stub.onTransact reverses each step, calls the abstract method, and
 * writes an exception marker and then the result. The option list is the one call that carries a
 * collection, and it uses Parcel's typed-list encoding instead of a single presence flag.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's Screen3DGeneral module: the methods of TVApiScreen3DGeneralService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiScreen3DGeneralAidl extends IInterface
{
	/**
	 * The list may come back null, because writeTypedList records a null list as count -1 and
	 * createTypedArrayList turns that back into null; an empty list arrives as an empty ArrayList.
	 */
	List<EnumInput3DMode> eventScreen3DGeneralGetOptionsList() throws RemoteException;

	/**
	 * bExchange is sent as 1 or 0, and the returned boolean is the implementation's reply.
	 */
	boolean eventScreen3DGeneralSetLRExchange(boolean bExchange) throws RemoteException;

	boolean eventScreen3DGeneralIsLRExchanged() throws RemoteException;

	/**
	 * Null is a legal result and reaches the caller as null through the 0 flag.
	 */
	EnumInput3DMode eventScreen3DGeneralGetMode() throws RemoteException;

	boolean eventScreen3DGeneralSetMode(EnumInput3DMode mode) throws RemoteException;

	boolean eventScreen3DGeneralGeneralReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiScreen3DGeneralAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiScreen3DGeneralAidl";
		/**
		 * Only the number goes on the wire, so renaming a method keeps compatibility but
		 * renumbering breaks it.
		 */
		static final int TRANSACTION_eventScreen3DGeneralGetOptionsList = 1;
		static final int TRANSACTION_eventScreen3DGeneralSetLRExchange = 2;
		static final int TRANSACTION_eventScreen3DGeneralIsLRExchanged = 3;
		static final int TRANSACTION_eventScreen3DGeneralGetMode = 4;
		static final int TRANSACTION_eventScreen3DGeneralSetMode = 5;
		static final int TRANSACTION_eventScreen3DGeneralGeneralReset = 6;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiScreen3DGeneralAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiScreen3DGeneralAidl)
			{
				return (ITVApiScreen3DGeneralAidl) iin;
			}
			return new ITVApiScreen3DGeneralAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventScreen3DGeneralGetOptionsList:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumInput3DMode> _result = this.eventScreen3DGeneralGetOptionsList();
					reply.writeNoException();
					// writeTypedList writes the element count, then each element behind its own
					// presence flag, so null entries inside the list survive the trip.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventScreen3DGeneralSetLRExchange:
				{
					data.enforceInterface(DESCRIPTOR);
					// A boolean argument has no presence flag, so the first int after the token is
					// the value itself.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventScreen3DGeneralSetLRExchange(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreen3DGeneralIsLRExchanged:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventScreen3DGeneralIsLRExchanged();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreen3DGeneralGetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumInput3DMode _result = this.eventScreen3DGeneralGetMode();
					reply.writeNoException();
					// Writes flag 1 then the mode, or a lone 0, which matches the decoding in
					// Proxy's eventScreen3DGeneralGetMode.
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
				case TRANSACTION_eventScreen3DGeneralSetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 flag here means the caller passed null, and the implementation is still
					// called, with null.
					EnumInput3DMode _arg0 = data.readInt() != 0 ? EnumInput3DMode.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventScreen3DGeneralSetMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreen3DGeneralGeneralReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventScreen3DGeneralGeneralReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Any code not matched above falls back to Binder, so an unknown code makes this
			// method return false instead of throwing here.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiScreen3DGeneralAidl
		{
			/**
			 * Holds the remote binder given to the constructor; asBinder returns it, so callers
			 * comparing asBinder results see the underlying remote object and not the Proxy.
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
			public List<EnumInput3DMode> eventScreen3DGeneralGetOptionsList() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumInput3DMode> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Blocks until the remote onTransact has written the no-exception marker and
					// the typed list into _reply.
					mRemote.transact(Stub.TRANSACTION_eventScreen3DGeneralGetOptionsList, _data, _reply, 0);
					_reply.readException();
					// Builds a new ArrayList with one element per entry, using
					// EnumInput3DMode.CREATOR for each non-null entry.
					_result = _reply.createTypedArrayList(EnumInput3DMode.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventScreen3DGeneralSetLRExchange(boolean bExchange) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bExchange ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventScreen3DGeneralSetLRExchange, _data, _reply, 0);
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
			public boolean eventScreen3DGeneralIsLRExchanged() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreen3DGeneralIsLRExchanged, _data, _reply, 0);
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
			public EnumInput3DMode eventScreen3DGeneralGetMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumInput3DMode _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreen3DGeneralGetMode, _data, _reply, 0);
					_reply.readException();
					// With flag 1 the mode is rebuilt from the reply, and with 0 the method
					// returns null, so callers need a null check.
					_result = _reply.readInt() != 0 ? EnumInput3DMode.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventScreen3DGeneralSetMode(EnumInput3DMode mode) throws RemoteException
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
						// The enum writes itself after the flag, and the Stub reads it back with
						// EnumInput3DMode.CREATOR in the same order.
						mode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventScreen3DGeneralSetMode, _data, _reply, 0);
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
			public boolean eventScreen3DGeneralGeneralReset(EnumResetLevel level) throws RemoteException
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
					mRemote.transact(Stub.TRANSACTION_eventScreen3DGeneralGeneralReset, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Recycling in finally releases both Parcels even if transact or readException
					// throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}

/*
 * Carries eight color-temperature calls over Binder: set and read an int per item, read an item's
 * status, commit the current mode's data as default, set and read the current mode, list the mode
 * options, and reset by level. The Proxy writes the interface token and arguments, blocks on the
 * reply and decodes it. The Stub's onTransact checks the token, rebuilds the arguments, calls the
 * subclass method, and writes a no-exception header and the result. Three calls return objects:
 * two single Parcelables sent after a presence int, and a list sent as a typed list.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's PictureColorTemp module: the methods of TVApiPictureColorTempService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiPictureColorTempAidl extends IInterface
{
	boolean eventPictureColorTempSetValue(EnumColorTempItem eColorTempItem, int nValue) throws RemoteException;

	int eventPictureColorTempGetValue(EnumColorTempItem eColorTempItem) throws RemoteException;

	/**
	 * May return null across Binder: the Stub sends null as a lone 0, and the Proxy turns it back
	 * into null.
	 */
	EnumItemStatus eventPictureColorTempGetItemStatus(EnumColorTempItem eColorTempItem) throws RemoteException;

	boolean eventCommitCurrentColorTempModeDataAsDefault() throws RemoteException;

	boolean eventSetCurrentColorTempMode(EnumModeOptionId eModeOptionId) throws RemoteException;

	EnumModeOptionId eventGetCurrentColorTempMode() throws RemoteException;

	/**
	 * The list may come back null or empty, and its elements may be null; the typed-list encoding
	 * keeps each case distinct.
	 */
	List<EnumModeOptionId> eventGetColorTempModeOptions() throws RemoteException;

	boolean eventPictureColorTempReset(EnumResetLevel eEnumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiPictureColorTempAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiPictureColorTempAidl";
		static final int TRANSACTION_eventPictureColorTempSetValue = 1;
		static final int TRANSACTION_eventPictureColorTempGetValue = 2;
		static final int TRANSACTION_eventPictureColorTempGetItemStatus = 3;
		static final int TRANSACTION_eventCommitCurrentColorTempModeDataAsDefault = 4;
		static final int TRANSACTION_eventSetCurrentColorTempMode = 5;
		static final int TRANSACTION_eventGetCurrentColorTempMode = 6;
		static final int TRANSACTION_eventGetColorTempModeOptions = 7;
		/**
		 * Renumbering one side alone would make the peer run a different method and misread its
		 * arguments.
		 */
		static final int TRANSACTION_eventPictureColorTempReset = 8;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiPictureColorTempAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// When this process holds the Stub, its object is returned and calls bypass Parcels
			// entirely.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiPictureColorTempAidl)
			{
				return (ITVApiPictureColorTempAidl) iin;
			}
			return new ITVApiPictureColorTempAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventPictureColorTempSetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					// The item's presence int comes first, then its fields, then nValue; reading
					// in any other order would misalign every later read.
					EnumColorTempItem _arg0 = data.readInt() != 0 ? EnumColorTempItem.CREATOR.createFromParcel(data) : null;
					int _arg1 = data.readInt();
					boolean _result = this.eventPictureColorTempSetValue(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureColorTempGetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumColorTempItem _arg0 = data.readInt() != 0 ? EnumColorTempItem.CREATOR.createFromParcel(data) : null;
					int _result = this.eventPictureColorTempGetValue(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventPictureColorTempGetItemStatus:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumColorTempItem _arg0 = data.readInt() != 0 ? EnumColorTempItem.CREATOR.createFromParcel(data) : null;
					EnumItemStatus _result = this.eventPictureColorTempGetItemStatus(_arg0);
					reply.writeNoException();
					// The reply mirrors the argument encoding. After the no-exception header comes
					// either 1 and what the status's writeToParcel writes, or a lone 0 for null.
					// Example: a null status gives a reply of header then 0, and the Proxy returns
					// null.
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
				case TRANSACTION_eventCommitCurrentColorTempModeDataAsDefault:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventCommitCurrentColorTempModeDataAsDefault();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSetCurrentColorTempMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumModeOptionId _arg0 = data.readInt() != 0 ? EnumModeOptionId.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSetCurrentColorTempMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventGetCurrentColorTempMode:
				{
					data.enforceInterface(DESCRIPTOR);
					// The current mode may be null; it is sent with the same presence int as the
					// item status.
					EnumModeOptionId _result = this.eventGetCurrentColorTempMode();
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
				case TRANSACTION_eventGetColorTempModeOptions:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumModeOptionId> _result = this.eventGetColorTempModeOptions();
					reply.writeNoException();
					// writeTypedList writes the element count, or -1 for a null list, then each
					// element after its own presence int. Example: two modes give 2, 1, the first
					// mode's fields, 1, the second mode's fields; an empty list gives just 0.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventPictureColorTempReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPictureColorTempReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes other than 1 to 8 and INTERFACE_TRANSACTION go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiPictureColorTempAidl
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				// Hands back the remote binder rather than the Proxy, matching what asInterface
				// wrapped.
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public boolean eventPictureColorTempSetValue(EnumColorTempItem eColorTempItem, int nValue) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null item goes out as a lone 0, which the Stub turns back into null;
					// otherwise 1 precedes the item's fields.
					if (eColorTempItem != null)
					{
						_data.writeInt(1);
						eColorTempItem.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Written after the item because the Stub reads the item first.
					_data.writeInt(nValue);
					mRemote.transact(Stub.TRANSACTION_eventPictureColorTempSetValue, _data, _reply, 0);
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
			public int eventPictureColorTempGetValue(EnumColorTempItem eColorTempItem) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eColorTempItem != null)
					{
						_data.writeInt(1);
						eColorTempItem.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureColorTempGetValue, _data, _reply, 0);
					_reply.readException();
					// The returned int is passed through unchanged, with no nonzero test.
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
			public EnumItemStatus eventPictureColorTempGetItemStatus(EnumColorTempItem eColorTempItem) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumItemStatus _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eColorTempItem != null)
					{
						_data.writeInt(1);
						eColorTempItem.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureColorTempGetItemStatus, _data, _reply, 0);
					_reply.readException();
					// A presence int of 0 yields null without touching the CREATOR; any other
					// value makes it read the status's fields from the reply.
					_result = _reply.readInt() != 0 ? EnumItemStatus.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventCommitCurrentColorTempModeDataAsDefault() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// No arguments follow the token; the reply carries only the header and a
					// boolean int.
					mRemote.transact(Stub.TRANSACTION_eventCommitCurrentColorTempModeDataAsDefault, _data, _reply, 0);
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
			public boolean eventSetCurrentColorTempMode(EnumModeOptionId eModeOptionId) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Example: a present mode gives the token, 1, then the mode's fields; null
					// gives the token and 0, and the service receives null.
					if (eModeOptionId != null)
					{
						_data.writeInt(1);
						eModeOptionId.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSetCurrentColorTempMode, _data, _reply, 0);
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
			public EnumModeOptionId eventGetCurrentColorTempMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumModeOptionId _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetCurrentColorTempMode, _data, _reply, 0);
					_reply.readException();
					// Decoded the same way as the item status: 0 gives null, otherwise the CREATOR
					// reads the mode.
					_result = _reply.readInt() != 0 ? EnumModeOptionId.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public List<EnumModeOptionId> eventGetColorTempModeOptions() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumModeOptionId> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetColorTempModeOptions, _data, _reply, 0);
					_reply.readException();
					// createTypedArrayList reads the count first. It returns null for -1 and an
					// empty list for 0, and otherwise rebuilds each element, leaving null where
					// that element's presence int is 0.
					_result = _reply.createTypedArrayList(EnumModeOptionId.CREATOR);
				}
				finally
				{
					// Recycling happens even if transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventPictureColorTempReset(EnumResetLevel eEnumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Reset sends only the level, with the same presence int as the other enum
					// arguments.
					if (eEnumResetLevel != null)
					{
						_data.writeInt(1);
						eEnumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureColorTempReset, _data, _reply, 0);
					_reply.readException();
					// The Stub writes 1 or 0, read here as nonzero for true.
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

/*
 * Moves subtitle-language preference calls across processes through Binder: set or get the
 * language at an index, list the language options, read a group count, and reset. A client gets
 * its handle from Stub.asInterface, the service object itself when it is in the same process,
 * otherwise a Proxy. The Proxy writes the descriptor token and the arguments into a Parcel, makes
 * a blocking transact with the method's code and decodes the reply. Stub.onTransact mirrors that
 * order and calls the methods a concrete service implements. Single languages and reset levels may
 * be null and travel behind a 1-or-0 marker; the options list travels as a typed list.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's DtvSubtitlePreference module: the methods of TVApiDtvSubtitlePreferenceService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiDtvSubtitlePreferenceAidl extends IInterface
{
	boolean eventDtvSubtitleSetPreferenceLanguage(int index, EnumLanguage value) throws RemoteException;

	EnumLanguage eventDtvSubtitleGetPreferenceLanguage(int value) throws RemoteException;

	List<EnumLanguage> eventDtvSubtitleGetPreferenceLanguageOptions() throws RemoteException;

	int eventDtvSubtitleGetPreferenceLanguageGroupCount() throws RemoteException;

	boolean eventDtvSubtitlePreferenceReset(EnumResetLevel value) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiDtvSubtitlePreferenceAidl
	{
		/**
		 * Sent at the head of each request; enforceInterface rejects a call whose token differs
		 * from this value.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiDtvSubtitlePreferenceAidl";
		/**
		 * Codes one to five must map to the same methods in the Proxy and the stub, or a call
		 * would run the wrong method.
		 */
		static final int TRANSACTION_eventDtvSubtitleSetPreferenceLanguage = 1;
		static final int TRANSACTION_eventDtvSubtitleGetPreferenceLanguage = 2;
		static final int TRANSACTION_eventDtvSubtitleGetPreferenceLanguageOptions = 3;
		static final int TRANSACTION_eventDtvSubtitleGetPreferenceLanguageGroupCount = 4;
		static final int TRANSACTION_eventDtvSubtitlePreferenceReset = 5;

		public Stub()
		{
			// Registers this object under the descriptor so an in-process queryLocalInterface
			// returns it directly.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiDtvSubtitlePreferenceAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Only a local object that implements this interface is returned as is; any other
			// binder is wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiDtvSubtitlePreferenceAidl)
			{
				return (ITVApiDtvSubtitlePreferenceAidl) iin;
			}
			return new ITVApiDtvSubtitlePreferenceAidl.Stub.Proxy(obj);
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
				// Built-in Binder code that asks for the descriptor; it is answered without a
				// token check.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventDtvSubtitleSetPreferenceLanguage:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					// Read after the index because the Proxy writes the index first; a 0 marker
					// gives null and nothing further is read for the language.
					EnumLanguage _arg1 = data.readInt() != 0 ? EnumLanguage.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventDtvSubtitleSetPreferenceLanguage(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvSubtitleGetPreferenceLanguage:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					EnumLanguage _result = this.eventDtvSubtitleGetPreferenceLanguage(_arg0);
					reply.writeNoException();
					// A null language is sent as a lone 0 and a present one as 1 followed by its
					// fields, which is how the Proxy tells the two apart.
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
				case TRANSACTION_eventDtvSubtitleGetPreferenceLanguageOptions:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumLanguage> _result = this.eventDtvSubtitleGetPreferenceLanguageOptions();
					reply.writeNoException();
					// Count then each language, or -1 for a null list, after the status header the
					// Proxy reads first.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventDtvSubtitleGetPreferenceLanguageGroupCount:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventDtvSubtitleGetPreferenceLanguageGroupCount();
					reply.writeNoException();
					// The count is written as a plain int with no null case.
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventDtvSubtitlePreferenceReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 marker means the caller passed no level; otherwise the level's fields
					// follow.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventDtvSubtitlePreferenceReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes outside one to five fall to Binder's default handling, which returns false for
			// codes it does not know.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiDtvSubtitlePreferenceAidl
		{
			/**
			 * The service's binder; every call is sent through it and asBinder returns it.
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
			public boolean eventDtvSubtitleSetPreferenceLanguage(int index, EnumLanguage value) throws RemoteException
			{
				// Pooled parcels; the finally block recycles both even when transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The index must be written before the language's marker, matching the stub's
					// read order.
					_data.writeInt(index);
					if (value != null)
					{
						_data.writeInt(1);
						value.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Flag 0 makes the call two-way, so this thread waits until the reply is
					// filled.
					mRemote.transact(Stub.TRANSACTION_eventDtvSubtitleSetPreferenceLanguage, _data, _reply, 0);
					// Rethrows an exception the service wrote into the reply before any result is
					// decoded.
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
			public EnumLanguage eventDtvSubtitleGetPreferenceLanguage(int value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumLanguage _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The lookup key is a single int; the service decides which index values are
					// valid.
					_data.writeInt(value);
					mRemote.transact(Stub.TRANSACTION_eventDtvSubtitleGetPreferenceLanguage, _data, _reply, 0);
					_reply.readException();
					// Marker 0 gives null, and any non-zero marker rebuilds the language from the
					// fields after it.
					_result = _reply.readInt() != 0 ? EnumLanguage.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public List<EnumLanguage> eventDtvSubtitleGetPreferenceLanguageOptions() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumLanguage> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventDtvSubtitleGetPreferenceLanguageOptions, _data, _reply, 0);
					_reply.readException();
					// Rebuilds the options with EnumLanguage.CREATOR; a count of -1 gives null and
					// 0 an empty list.
					_result = _reply.createTypedArrayList(EnumLanguage.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int eventDtvSubtitleGetPreferenceLanguageGroupCount() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventDtvSubtitleGetPreferenceLanguageGroupCount, _data, _reply, 0);
					_reply.readException();
					// The int is returned as the service wrote it, with no marker before it.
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
			public boolean eventDtvSubtitlePreferenceReset(EnumResetLevel value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (value != null)
					{
						// Marker 1 followed by the level's fields, or just 0 for null, the layout
						// the stub expects.
						_data.writeInt(1);
						value.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventDtvSubtitlePreferenceReset, _data, _reply, 0);
					_reply.readException();
					// Any non-zero int the stub wrote is read as success.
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

/*
 * Bridges six subtitle calls across processes through Binder: a list of language options, get and
 * set of the current language by int id, an on/off switch and a reset. A client gets an
 * implementation from Stub.asInterface, a direct reference if the service shares its process and a
 * Proxy if not. Each Proxy method writes the descriptor token and its arguments, calls transact
 * with its own code and then decodes the reply. Stub.onTransact reverses those steps and calls the
 * abstract method a concrete service supplies. Lists travel as typed lists, booleans as ints of 1
 * or 0, and the reset level behind a null marker.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's DtvSubtitle module: the methods of TVApiDtvSubtitleService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiDtvSubtitleAidl extends IInterface
{
	List<EntitySubtitleLanguageOption> eventDtvSubtitleGetActiveOptions() throws RemoteException;

	boolean eventDtvSubtitleSetCurrentLanguage(int id) throws RemoteException;

	int eventDtvSubtitleGetCurrentLanguage() throws RemoteException;

	boolean eventDtvSubtitleSetEnable(boolean value) throws RemoteException;

	boolean eventDtvSubtitleIsEnabled() throws RemoteException;

	boolean eventDtvSubtitleReset(EnumResetLevel value) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiDtvSubtitleAidl
	{
		/**
		 * Token checked at the start of every request; the client and service copies must match
		 * for enforceInterface to accept a call.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl";
		/**
		 * Codes one to six name the method on the wire, so any change must be made identically in
		 * Proxy and stub.
		 */
		static final int TRANSACTION_eventDtvSubtitleGetActiveOptions = 1;
		static final int TRANSACTION_eventDtvSubtitleSetCurrentLanguage = 2;
		static final int TRANSACTION_eventDtvSubtitleGetCurrentLanguage = 3;
		static final int TRANSACTION_eventDtvSubtitleSetEnable = 4;
		static final int TRANSACTION_eventDtvSubtitleIsEnabled = 5;
		static final int TRANSACTION_eventDtvSubtitleReset = 6;

		public Stub()
		{
			// Binds this object to the descriptor so queryLocalInterface can return it to callers
			// in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiDtvSubtitleAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// A local hit skips marshalling entirely; a remote binder gets a Proxy, and a null
			// binder yields null.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiDtvSubtitleAidl)
			{
				return (ITVApiDtvSubtitleAidl) iin;
			}
			return new ITVApiDtvSubtitleAidl.Stub.Proxy(obj);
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
				// Built-in code that returns the descriptor so a caller can find out which
				// interface the binder serves.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventDtvSubtitleGetActiveOptions:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EntitySubtitleLanguageOption> _result = this.eventDtvSubtitleGetActiveOptions();
					reply.writeNoException();
					// writeTypedList writes the count and then each option, or -1 if the list is
					// null; this follows writeNoException because the Proxy reads the status
					// first.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventDtvSubtitleSetCurrentLanguage:
				{
					data.enforceInterface(DESCRIPTOR);
					// The id is read as the single int the Proxy wrote and passed on unchanged;
					// this layer does not check its range.
					int _arg0 = data.readInt();
					boolean _result = this.eventDtvSubtitleSetCurrentLanguage(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvSubtitleGetCurrentLanguage:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventDtvSubtitleGetCurrentLanguage();
					reply.writeNoException();
					// The int result is written raw, with no null case, so any value the
					// implementation returns reaches the caller.
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventDtvSubtitleSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// The Proxy sends 1 for true and 0 for false; any non-zero int counts as true.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventDtvSubtitleSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvSubtitleIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventDtvSubtitleIsEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvSubtitleReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 marker stands for null; a non-zero marker means the level's fields
					// follow in the parcel.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventDtvSubtitleReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes outside one to six go to Binder's default handling, which returns false for
			// codes it does not know.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiDtvSubtitleAidl
		{
			/**
			 * Remote binder that carries every transaction; asBinder returns it so the proxy can
			 * be compared or re-wrapped.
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
			public List<EntitySubtitleLanguageOption> eventDtvSubtitleGetActiveOptions() throws RemoteException
			{
				// Pooled parcels; the finally block returns them to the pool whether the call
				// succeeds or throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EntitySubtitleLanguageOption> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes the call synchronous: the thread blocks until the service
					// replies.
					mRemote.transact(Stub.TRANSACTION_eventDtvSubtitleGetActiveOptions, _data, _reply, 0);
					// Rethrows an exception the service recorded, before any part of the result is
					// read.
					_reply.readException();
					// Rebuilds each option with its CREATOR; a count of -1 gives null and a count
					// of 0 gives an empty list.
					_result = _reply.createTypedArrayList(EntitySubtitleLanguageOption.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventDtvSubtitleSetCurrentLanguage(int id) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The id is the only argument and must follow the token, since the stub reads
					// it right after enforceInterface.
					_data.writeInt(id);
					mRemote.transact(Stub.TRANSACTION_eventDtvSubtitleSetCurrentLanguage, _data, _reply, 0);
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
			public int eventDtvSubtitleGetCurrentLanguage() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventDtvSubtitleGetCurrentLanguage, _data, _reply, 0);
					_reply.readException();
					// The reply holds just the int, so it is returned as written, with no null
					// marker to read.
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
			public boolean eventDtvSubtitleSetEnable(boolean value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Booleans cross as ints because the stub decodes the argument with readInt.
					_data.writeInt(value ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventDtvSubtitleSetEnable, _data, _reply, 0);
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
			public boolean eventDtvSubtitleIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventDtvSubtitleIsEnabled, _data, _reply, 0);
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
			public boolean eventDtvSubtitleReset(EnumResetLevel value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Marker 1 then the level's fields, or just 0 for null, matching the stub's
					// readInt check.
					if (value != null)
					{
						_data.writeInt(1);
						value.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventDtvSubtitleReset, _data, _reply, 0);
					_reply.readException();
					// A non-zero int from the stub is read as success.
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

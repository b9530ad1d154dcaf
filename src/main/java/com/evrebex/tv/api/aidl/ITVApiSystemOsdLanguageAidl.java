/*
 * Carries calls that read, list, set and reset the on-screen-display language across a Binder
 * boundary between processes. A caller turns an IBinder into this interface through
 * Stub.asInterface. That returns the service object itself when it lives in the same process, and
 * a Proxy otherwise. Each Proxy method writes the interface token and its arguments into a Parcel,
 * transacts with the method's code, then reads an exception header and the result. Stub.onTransact
 * reads and writes the same fields in the same order on the service side and calls the method a
 * subclass implements.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's SystemOsdLanguage module: the methods of TVApiSystemOsdLanguageService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemOsdLanguageAidl extends IInterface
{
	/**
	 * May return null; the Stub then sends a 0 marker and the Proxy returns null to its caller.
	 */
	EnumLanguage eventSystemOsdLanguageGetLanguage() throws RemoteException;

	/**
	 * Crosses as a typed list: a null list on the service side reaches the caller as null, not as
	 * an empty list.
	 */
	List<EnumLanguage> eventSystemOsdLanguageGetLanguageOptions() throws RemoteException;

	boolean eventSystemOsdLanguageSetLanguage(EnumLanguage enumLanguage) throws RemoteException;

	boolean eventSystemOsdLanguageReset(EnumResetLevel enumResetLevel) throws RemoteException;

	/**
	 * Service code extends this class and supplies the four methods; the Binder framework calls
	 * onTransact once for each incoming call.
	 */
	public static abstract class Stub extends Binder implements ITVApiSystemOsdLanguageAidl
	{
		/**
		 * Proxy.writeInterfaceToken and Stub.enforceInterface compare this string, so it must be
		 * identical on both sides, or enforceInterface throws a SecurityException.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemOsdLanguageAidl";
		/**
		 * The receiving side picks the method from this number alone, so renumbering breaks any
		 * peer built against the old table.
		 */
		static final int TRANSACTION_eventSystemOsdLanguageGetLanguage = 1;
		static final int TRANSACTION_eventSystemOsdLanguageGetLanguageOptions = 2;
		static final int TRANSACTION_eventSystemOsdLanguageSetLanguage = 3;
		static final int TRANSACTION_eventSystemOsdLanguageReset = 4;

		public Stub()
		{
			// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
			// finds it and in-process callers skip marshalling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemOsdLanguageAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Non-null only for a local Stub registered under this descriptor; a binder from
			// another process yields null here.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemOsdLanguageAidl)
			{
				return (ITVApiSystemOsdLanguageAidl) iin;
			}
			return new ITVApiSystemOsdLanguageAidl.Stub.Proxy(obj);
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
				// Answers the framework's descriptor query before any token check, since that
				// query carries no token.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSystemOsdLanguageGetLanguage:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumLanguage _result = this.eventSystemOsdLanguageGetLanguage();
					// The no-exception header must come before the result, because
					// Proxy.readException consumes it first.
					reply.writeNoException();
					if (_result != null)
					{
						// Marker 1 tells the Proxy that an EnumLanguage follows; marker 0 stands
						// for null and nothing else is written.
						reply.writeInt(1);
						_result.writeToParcel(reply, 0);
					}
					else
					{
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_eventSystemOsdLanguageGetLanguageOptions:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumLanguage> _result = this.eventSystemOsdLanguageGetLanguageOptions();
					reply.writeNoException();
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventSystemOsdLanguageSetLanguage:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the presence marker the Proxy wrote; on 0 the implementation receives
					// null and no object data is read.
					EnumLanguage _arg0 = data.readInt() != 0 ? EnumLanguage.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemOsdLanguageSetLanguage(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemOsdLanguageReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemOsdLanguageReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes not handled above go to Binder's default handling, which covers the
			// framework's own codes and reports the rest as unhandled.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemOsdLanguageAidl
		{
			/**
			 * Binder of the remote Stub; every call on this Proxy transacts on it.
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

			/**
			 * Answered locally from the constant, with no transaction.
			 */
			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public EnumLanguage eventSystemOsdLanguageGetLanguage() throws RemoteException
			{
				// Both parcels come from the shared pool and are recycled in finally, so they go
				// back to the pool even when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumLanguage _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes this a two-way call: the thread blocks until the service has
					// filled _reply.
					mRemote.transact(Stub.TRANSACTION_eventSystemOsdLanguageGetLanguage, _data, _reply, 0);
					// Rethrows an exception that the service reported in place of the no-exception
					// header, before any result is read.
					_reply.readException();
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
			public List<EnumLanguage> eventSystemOsdLanguageGetLanguageOptions() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumLanguage> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemOsdLanguageGetLanguageOptions, _data, _reply, 0);
					_reply.readException();
					// A list count of -1, which is what a null list produces, gives null here;
					// otherwise a new ArrayList of the decoded entries.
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
			public boolean eventSystemOsdLanguageSetLanguage(EnumLanguage enumLanguage) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// For a non-null language the parcel holds the token, int 1, then the object's
					// own fields; for null it holds the token and int 0.
					if (enumLanguage != null)
					{
						_data.writeInt(1);
						enumLanguage.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemOsdLanguageSetLanguage, _data, _reply, 0);
					_reply.readException();
					// Any non-zero int counts as true, matching the 1 or 0 the Stub writes.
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
			public boolean eventSystemOsdLanguageReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemOsdLanguageReset, _data, _reply, 0);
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

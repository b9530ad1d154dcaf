/*
 * Defines a Binder interface for channel operations and the two classes that carry its calls
 * between processes. The operations are a program change, the channel list for a category, the
 * current channel, tuning by id or by LCN plus sub id, and a reset. A client passes an IBinder to
 * Stub.asInterface and gets back either the service object itself or a Proxy. Each Proxy method
 * writes the interface token and its arguments into a Parcel, calls transact with a fixed code and
 * decodes the reply. Stub.onTransact checks the token, reads the arguments in the same order,
 * calls the implementing subclass, and writes an exception header followed by the result.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's TvChannels module: the methods of TVApiTvChannelsService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiTvChannelsAidl extends IInterface
{
	/**
	 * Through the Proxy, a null programChangeType reaches the implementation as null, because only
	 * a 0 flag is sent for it.
	 */
	boolean eventTVChannelsProgramChange(EnumProgramChangeType programChangeType) throws RemoteException;

	List<EntityChannel> eventTVChannelsGetChannelList(EnumInputSourceCategory category) throws RemoteException;

	EntityChannel eventTVChannelsGetChannel() throws RemoteException;

	boolean eventTVChannelsTuneChannelById(int uuid) throws RemoteException;

	boolean eventTVChannelsTuneChannelByLcn(int lcn, int subUid) throws RemoteException;

	boolean eventTvChannelsReset(EnumResetLevel eResetLevel) throws RemoteException;

	/**
	 * The service process subclasses this and implements the six interface methods; onTransact
	 * turns each incoming code into one of those calls.
	 */
	public static abstract class Stub extends Binder implements ITVApiTvChannelsAidl
	{
		/**
		 * Every request carries this string first and enforceInterface checks it, so client and
		 * service must use the same value; queryLocalInterface also uses it as the lookup key.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl";
		/**
		 * A client and a service only work together if both use the same numbers; changing one
		 * code on one side sends that call to a different method or to the default handler.
		 */
		static final int TRANSACTION_eventTVChannelsProgramChange = 1;
		static final int TRANSACTION_eventTVChannelsGetChannelList = 2;
		static final int TRANSACTION_eventTVChannelsGetChannel = 3;
		static final int TRANSACTION_eventTVChannelsTuneChannelById = 4;
		static final int TRANSACTION_eventTVChannelsTuneChannelByLcn = 5;
		static final int TRANSACTION_eventTvChannelsReset = 6;

		public Stub()
		{
			// Registers this object under DESCRIPTOR so that queryLocalInterface, called in the
			// same process, returns it and calls skip parceling altogether.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiTvChannelsAidl asInterface(IBinder obj)
		{
			// A null binder yields null rather than a Proxy, so callers must check the result
			// before using it.
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// The lookup is non-null only when the binder is a Stub in this process, and the
			// method then returns that object so calls run directly.
			if (iin != null && iin instanceof ITVApiTvChannelsAidl)
			{
				return (ITVApiTvChannelsAidl) iin;
			}
			// For a remote binder, each method call on the returned Proxy becomes one transact on
			// obj.
			return new ITVApiTvChannelsAidl.Stub.Proxy(obj);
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
				// Answers the framework's descriptor query, which carries no interface token, so
				// the token check is skipped for this code.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventTVChannelsProgramChange:
				{
					// Throws SecurityException when the token the caller wrote first does not
					// match DESCRIPTOR, before any argument is read.
					data.enforceInterface(DESCRIPTOR);
					// A leading 0 stands for a null argument; any other value means the
					// parcelable's own data follows.
					EnumProgramChangeType _arg0 = data.readInt() != 0 ? EnumProgramChangeType.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTVChannelsProgramChange(_arg0);
					// Must precede the result, because Proxy calls readException first and only
					// then reads the value.
					reply.writeNoException();
					// A boolean travels as an int; the Proxy treats any non-zero value as true.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTVChannelsGetChannelList:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumInputSourceCategory _arg0 = data.readInt() != 0 ? EnumInputSourceCategory.CREATOR.createFromParcel(data) : null;
					List<EntityChannel> _result = this.eventTVChannelsGetChannelList(_arg0);
					reply.writeNoException();
					// Writes the element count and then each element; a null list is written as
					// count -1, and createTypedArrayList turns that back into null.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventTVChannelsGetChannel:
				{
					data.enforceInterface(DESCRIPTOR);
					EntityChannel _result = this.eventTVChannelsGetChannel();
					reply.writeNoException();
					// A 1 or 0 presence flag lets a null channel reach the client as null instead
					// of failing in writeToParcel.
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
				case TRANSACTION_eventTVChannelsTuneChannelById:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventTVChannelsTuneChannelById(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTVChannelsTuneChannelByLcn:
				{
					data.enforceInterface(DESCRIPTOR);
					// Arguments come off the parcel in write order: for lcn 5 and subUid 2, the
					// first readInt gives 5 and the second gives 2, so swapping either side swaps
					// the values.
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					boolean _result = this.eventTVChannelsTuneChannelByLcn(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvChannelsReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvChannelsReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes not listed fall through to Binder's default handling, which returns false for
			// codes it does not know.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiTvChannelsAidl
		{
			/**
			 * The remote service's binder; every method of this Proxy transacts on it.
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
			public boolean eventTVChannelsProgramChange(EnumProgramChangeType programChangeType) throws RemoteException
			{
				// Both parcels come from a shared pool and go back to it in the finally block,
				// even when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					// Must be written first, because enforceInterface on the service side reads
					// the token before anything else.
					_data.writeInterfaceToken(DESCRIPTOR);
					if (programChangeType != null)
					{
						_data.writeInt(1);
						programChangeType.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Flags 0 make this a two-way call that blocks until the reply is filled; a
					// failure of the binder link is thrown as RemoteException.
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsProgramChange, _data, _reply, 0);
					// Rethrows an exception reported in the reply header, so the result is read
					// only after a normal return.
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
			public List<EntityChannel> eventTVChannelsGetChannelList(EnumInputSourceCategory category) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EntityChannel> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (category != null)
					{
						_data.writeInt(1);
						category.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsGetChannelList, _data, _reply, 0);
					_reply.readException();
					// Rebuilds the list from the count and elements; a count of -1 gives null
					// rather than an empty list.
					_result = _reply.createTypedArrayList(EntityChannel.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public EntityChannel eventTVChannelsGetChannel() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EntityChannel _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsGetChannel, _data, _reply, 0);
					_reply.readException();
					// Mirrors the presence flag written by the Stub: 0 returns null without
					// reading any channel data.
					_result = _reply.readInt() != 0 ? EntityChannel.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventTVChannelsTuneChannelById(int uuid) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The id is sent unchanged; this side does no range check.
					_data.writeInt(uuid);
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsTuneChannelById, _data, _reply, 0);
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
			public boolean eventTVChannelsTuneChannelByLcn(int lcn, int subUid) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The write order must match the two readInt calls in the Stub's LCN case.
					_data.writeInt(lcn);
					_data.writeInt(subUid);
					mRemote.transact(Stub.TRANSACTION_eventTVChannelsTuneChannelByLcn, _data, _reply, 0);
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
			public boolean eventTvChannelsReset(EnumResetLevel eResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Uses the same presence-flag layout that the reset case in onTransact reads.
					if (eResetLevel != null)
					{
						_data.writeInt(1);
						eResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTvChannelsReset, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				// _result is copied out of the reply before the finally block recycles the
				// parcels, so it is still valid after they are reused.
				return _result;
			}
		}
	}
}

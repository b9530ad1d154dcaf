/*
 * Carries three programme-guide calls between processes over Binder. A client wraps an IBinder
 * with Stub.asInterface, which returns the service object itself when it lives in the same process
 * and a Proxy otherwise. The Proxy writes each call's arguments into a Parcel after the descriptor
 * token and sends it synchronously under that call's transaction code. On the service side,
 * Stub.onTransact checks the token, reads the arguments back in the same order, runs the
 * subclass's implementation, and writes a status header before the result. The codes and the field
 * order of each call form the wire format both sides must agree on.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's DtvEpg module: the methods of TVApiDtvEpgService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiDtvEpgAidl extends IInterface
{
	List<EntityEpgEvent> eventDtvEpgGetEventList(int position, long time, int duration) throws RemoteException;

	List<EntityEpgEvent> eventDtvEpgGetCurrentChannelPresentAndFollowingEvent() throws RemoteException;

	boolean eventDtvEpgReset(EnumResetLevel value) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiDtvEpgAidl
	{
		/**
		 * Written at the head of every request and checked by enforceInterface, which throws
		 * SecurityException on a mismatch, so both sides must hold the same string.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiDtvEpgAidl";
		/**
		 * Proxy and onTransact must use the same number for each method; a peer built with
		 * different numbers would run the wrong method or reach the default handler.
		 */
		static final int TRANSACTION_eventDtvEpgGetEventList = 1;
		static final int TRANSACTION_eventDtvEpgGetCurrentChannelPresentAndFollowingEvent = 2;
		static final int TRANSACTION_eventDtvEpgReset = 3;

		public Stub()
		{
			// Registers this object under the descriptor so that queryLocalInterface in the same
			// process returns it and calls skip parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiDtvEpgAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// A non-null match means the binder is local, so it is used directly; otherwise every
			// call is marshalled through a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiDtvEpgAidl)
			{
				return (ITVApiDtvEpgAidl) iin;
			}
			return new ITVApiDtvEpgAidl.Stub.Proxy(obj);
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
				// Built-in query code: it answers with the descriptor so a caller can learn which
				// interface this binder serves, and it needs no token check.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventDtvEpgGetEventList:
				{
					// Reads in write order: int position, long time, int duration; reading the
					// long as an int would shift every later field.
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					long _arg1 = data.readLong();
					int _arg2 = data.readInt();
					List<EntityEpgEvent> _result = this.eventDtvEpgGetEventList(_arg0, _arg1, _arg2);
					// The status header must come before the result, because the Proxy's
					// readException consumes it first; writeTypedList writes -1 for a null list.
					reply.writeNoException();
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventDtvEpgGetCurrentChannelPresentAndFollowingEvent:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EntityEpgEvent> _result = this.eventDtvEpgGetCurrentChannelPresentAndFollowingEvent();
					reply.writeNoException();
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventDtvEpgReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A leading 0 means the caller passed null; only a non-zero marker is followed
					// by the level's own parceled fields.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventDtvEpgReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Other codes fall to Binder's default handling, which returns false for codes it does
			// not know.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiDtvEpgAidl
		{
			/**
			 * Remote binder that every call is sent through; asBinder hands it back so the proxy
			 * can be compared or re-wrapped.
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
			public List<EntityEpgEvent> eventDtvEpgGetEventList(int position, long time, int duration) throws RemoteException
			{
				// Pooled parcels; the finally block returns both to the pool even when transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EntityEpgEvent> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(position);
					_data.writeLong(time);
					_data.writeInt(duration);
					// Flag 0 makes the call two-way, so this thread blocks until the service has
					// filled _reply.
					mRemote.transact(Stub.TRANSACTION_eventDtvEpgGetEventList, _data, _reply, 0);
					_reply.readException();
					// Yields null when the service wrote a null list and an empty list when it
					// wrote zero items.
					_result = _reply.createTypedArrayList(EntityEpgEvent.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public List<EntityEpgEvent> eventDtvEpgGetCurrentChannelPresentAndFollowingEvent() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EntityEpgEvent> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventDtvEpgGetCurrentChannelPresentAndFollowingEvent, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createTypedArrayList(EntityEpgEvent.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventDtvEpgReset(EnumResetLevel value) throws RemoteException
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
						// Marker 1 and then the level's fields, the exact layout onTransact reads
						// back.
						value.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventDtvEpgReset, _data, _reply, 0);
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

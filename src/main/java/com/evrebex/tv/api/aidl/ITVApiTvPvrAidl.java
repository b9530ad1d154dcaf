/*
 * Carries nine calls across a binder. Two of them take Parcelable arguments and two return typed
 * lists. Stub.asInterface returns the in-process Stub or wraps a remote IBinder in Proxy. Each
 * Proxy method packs the descriptor token and its arguments into a pooled Parcel and makes a
 * blocking transact under its code. Stub.onTransact verifies the token, unpacks the arguments in
 * the same order, calls the implementation and writes a no-exception header ahead of the result.
 * Parcelable arguments carry a presence flag, lists travel in typed-list form, and booleans travel
 * as ints 1 or 0.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's TvPvr module: the methods of TVApiTvPvrService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiTvPvrAidl extends IInterface
{
	/**
	 * Null is allowed for action, and it reaches the implementation as null.
	 */
	boolean eventPvrControlAction(EnumPlayerControlAction action) throws RemoteException;

	/**
	 * Across processes the task is copied by its own writeToParcel, so the service gets a separate
	 * object built by CREATOR, and its changes are not seen by the caller; an in-process caller
	 * passes its own object.
	 */
	boolean eventPvrAddScheduleTask(EntityPvrScheduleRecordTask task) throws RemoteException;

	/**
	 * A null list from the service reaches the caller as null, not as an empty list.
	 */
	List<EntityPvrScheduleRecordTask> eventPvrGetScheduleTaskList() throws RemoteException;

	List<EntityPvrRecordFile> eventGetRecordedList() throws RemoteException;

	boolean eventPlayRecorded(int recordListId) throws RemoteException;

	boolean eventDeleteRecorded(int recordListId) throws RemoteException;

	/**
	 * The duration int is passed through unchanged, with no bounds checked on either side of the
	 * binder.
	 */
	boolean eventSetPvrBufferDurationTimeLimit(int duration) throws RemoteException;

	int eventGetPvrBufferDurationTimeLimit() throws RemoteException;

	int eventPvrGetStatus() throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiTvPvrAidl
	{
		/**
		 * Must be the same string in client and service, because enforceInterface compares it with
		 * each request's token.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiTvPvrAidl";
		static final int TRANSACTION_eventPvrControlAction = 1;
		static final int TRANSACTION_eventPvrAddScheduleTask = 2;
		static final int TRANSACTION_eventPvrGetScheduleTaskList = 3;
		static final int TRANSACTION_eventGetRecordedList = 4;
		static final int TRANSACTION_eventPlayRecorded = 5;
		static final int TRANSACTION_eventDeleteRecorded = 6;
		static final int TRANSACTION_eventSetPvrBufferDurationTimeLimit = 7;
		static final int TRANSACTION_eventGetPvrBufferDurationTimeLimit = 8;
		/**
		 * The codes identify the method on the wire, so renumbering breaks peers built with the
		 * old values.
		 */
		static final int TRANSACTION_eventPvrGetStatus = 9;

		public Stub()
		{
			// Registers this object so that queryLocalInterface finds it for in-process callers.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiTvPvrAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Non-null only when the binder is in this process, and calls then skip parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiTvPvrAidl)
			{
				return (ITVApiTvPvrAidl) iin;
			}
			return new ITVApiTvPvrAidl.Stub.Proxy(obj);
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
					// Replies with the descriptor without a token check, because this request has
					// none.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventPvrControlAction:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumPlayerControlAction _arg0 = data.readInt() != 0 ? EnumPlayerControlAction.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPvrControlAction(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPvrAddScheduleTask:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the flag the Proxy wrote: 0 gives a null task, and otherwise CREATOR
					// rebuilds the task from the bytes that follow, which must match writeToParcel
					// field for field.
					EntityPvrScheduleRecordTask _arg0 = data.readInt() != 0 ? EntityPvrScheduleRecordTask.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPvrAddScheduleTask(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPvrGetScheduleTaskList:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EntityPvrScheduleRecordTask> _result = this.eventPvrGetScheduleTaskList();
					reply.writeNoException();
					// writeTypedList records the size, or -1 for a null list, followed by each
					// element, and createTypedArrayList in the Proxy reads that layout back.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventGetRecordedList:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EntityPvrRecordFile> _result = this.eventGetRecordedList();
					reply.writeNoException();
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventPlayRecorded:
				{
					data.enforceInterface(DESCRIPTOR);
					// Example: eventPlayRecorded(3) sends the token and int 3 under code 5; this
					// line reads 3, and the reply carries int 1 for true or 0 for false.
					int _arg0 = data.readInt();
					boolean _result = this.eventPlayRecorded(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDeleteRecorded:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventDeleteRecorded(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSetPvrBufferDurationTimeLimit:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSetPvrBufferDurationTimeLimit(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventGetPvrBufferDurationTimeLimit:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventGetPvrBufferDurationTimeLimit();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventPvrGetStatus:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventPvrGetStatus();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiTvPvrAidl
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
			public boolean eventPvrControlAction(EnumPlayerControlAction action) throws RemoteException
			{
				// The Parcels are pooled and recycled in finally, even if transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes flag 1 and then the value's parcel form, or flag 0 alone for null,
					// and onTransact tests the flag first.
					if (action != null)
					{
						_data.writeInt(1);
						action.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Flags 0 block the calling thread until the service replies.
					mRemote.transact(Stub.TRANSACTION_eventPvrControlAction, _data, _reply, 0);
					// Rethrows any exception the service wrote into the reply header before the
					// result is read.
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
			public boolean eventPvrAddScheduleTask(EntityPvrScheduleRecordTask task) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (task != null)
					{
						_data.writeInt(1);
						task.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPvrAddScheduleTask, _data, _reply, 0);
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
			public List<EntityPvrScheduleRecordTask> eventPvrGetScheduleTaskList() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EntityPvrScheduleRecordTask> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventPvrGetScheduleTaskList, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createTypedArrayList(EntityPvrScheduleRecordTask.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public List<EntityPvrRecordFile> eventGetRecordedList() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EntityPvrRecordFile> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetRecordedList, _data, _reply, 0);
					_reply.readException();
					// Builds a new ArrayList through EntityPvrRecordFile.CREATOR, or returns null
					// when the service sent a null list.
					_result = _reply.createTypedArrayList(EntityPvrRecordFile.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventPlayRecorded(int recordListId) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(recordListId);
					mRemote.transact(Stub.TRANSACTION_eventPlayRecorded, _data, _reply, 0);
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
			public boolean eventDeleteRecorded(int recordListId) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(recordListId);
					mRemote.transact(Stub.TRANSACTION_eventDeleteRecorded, _data, _reply, 0);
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
			public boolean eventSetPvrBufferDurationTimeLimit(int duration) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(duration);
					mRemote.transact(Stub.TRANSACTION_eventSetPvrBufferDurationTimeLimit, _data, _reply, 0);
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
			public int eventGetPvrBufferDurationTimeLimit() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetPvrBufferDurationTimeLimit, _data, _reply, 0);
					_reply.readException();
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
			public int eventPvrGetStatus() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventPvrGetStatus, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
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

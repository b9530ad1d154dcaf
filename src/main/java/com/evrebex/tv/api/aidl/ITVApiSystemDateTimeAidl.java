/*
 * Carries SystemDateTime calls between processes through Binder. A client gets an instance from
 * Stub.asInterface. Inside one process that instance is the Stub subclass itself, and calls go
 * straight to it. Otherwise a Proxy packs each call into a Parcel and transacts it, and
 * Stub.onTransact on the receiving side unpacks the values in the same order, calls the
 * implementation and packs the result. Every call is synchronous. Proxy and Stub must agree on the
 * transaction code, the descriptor, and the order and kind of every value written.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's SystemDateTime module: the methods of TVApiSystemDateTimeService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemDateTimeAidl extends IInterface
{
	/**
	 * The offset travels as a plain int with no range check on either side, so any value, such as
	 * -3600 or 3600, reaches the implementation unchanged.
	 */
	boolean eventSystemDateTimeSetTimeZone(int offsetOfSeconds) throws RemoteException;

	int eventSystemDateTimeGetTimeZone() throws RemoteException;

	/**
	 * May return null; the reply then holds only a 0 marker after the status, and the Proxy gives
	 * null back.
	 */
	EnumTimeSyncMode eventSystemDateTimeGetTimeSyncMode() throws RemoteException;

	boolean eventSystemDateTimeSetTimeSyncMode(EnumTimeSyncMode enumTimeSyncMode) throws RemoteException;

	/**
	 * A null list crosses as null and an empty list as an empty list, because writeTypedList and
	 * createTypedArrayList keep the two cases apart.
	 */
	List<EnumTimeSyncMode> eventSystemDateTimeGetTimeSyncModeOptions() throws RemoteException;

	boolean eventSystemDateTimeSetDaylightSavingEnable(boolean bEnable) throws RemoteException;

	boolean eventSystemDateTimeIsDaylightSavingEnabled() throws RemoteException;

	/**
	 * The value crosses as a signed 64-bit long written with writeLong and read with readLong,
	 * with no conversion on either side.
	 */
	boolean eventSystemDateTimeSetDateTime(long u64TimeSeconds) throws RemoteException;

	long eventSystemDateTimeGetDateTime() throws RemoteException;

	boolean eventSystemDateTimeReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemDateTimeAidl
	{
		/**
		 * Written first into every request by the Proxy and checked first by the Stub with
		 * enforceInterface, so a request carrying any other descriptor is rejected before its
		 * arguments are read. Changing it on one side alone breaks every call.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl";
		/**
		 * Each code selects one case in onTransact. A peer built with a different number for a
		 * method would run the wrong method or fall through to super.onTransact, so a new method
		 * needs a new code rather than a renumbering.
		 */
		static final int TRANSACTION_eventSystemDateTimeSetTimeZone = 1;
		static final int TRANSACTION_eventSystemDateTimeGetTimeZone = 2;
		static final int TRANSACTION_eventSystemDateTimeGetTimeSyncMode = 3;
		static final int TRANSACTION_eventSystemDateTimeSetTimeSyncMode = 4;
		static final int TRANSACTION_eventSystemDateTimeGetTimeSyncModeOptions = 5;
		static final int TRANSACTION_eventSystemDateTimeSetDaylightSavingEnable = 6;
		static final int TRANSACTION_eventSystemDateTimeIsDaylightSavingEnabled = 7;
		static final int TRANSACTION_eventSystemDateTimeSetDateTime = 8;
		static final int TRANSACTION_eventSystemDateTimeGetDateTime = 9;
		static final int TRANSACTION_eventSystemDateTimeReset = 10;

		public Stub()
		{
			// Registers this object under DESCRIPTOR so that queryLocalInterface returns the
			// object itself, which lets asInterface skip the Proxy inside one process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local Stub when the binder lives in this process,
		 * and otherwise a new Proxy around it. A remote binder gets a fresh Proxy on every call,
		 * and the instanceof check prevents a cast of a local object that is not of this
		 * interface.
		 */
		public static ITVApiSystemDateTimeAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemDateTimeAidl)
			{
				return (ITVApiSystemDateTimeAidl) iin;
			}
			return new ITVApiSystemDateTimeAidl.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			// Each case reads the arguments from data in exactly the order the matching Proxy
			// method wrote them after its token. It then writes writeNoException followed by the
			// result, which the Proxy reads back in that order.
			switch (code)
			{
				// Answers the framework's standard descriptor query by writing DESCRIPTOR into the
				// reply.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSystemDateTimeSetTimeZone:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemDateTimeSetTimeZone(_arg0);
					reply.writeNoException();
					// Booleans travel as ints: true as 1 and false as 0. The Proxy treats any
					// nonzero value as true.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemDateTimeGetTimeZone:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemDateTimeGetTimeZone();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemDateTimeGetTimeSyncMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumTimeSyncMode _result = this.eventSystemDateTimeGetTimeSyncMode();
					reply.writeNoException();
					// A nullable Parcelable is sent as a presence int followed by its body: either
					// 1 and then the fields from writeToParcel, or 0 alone for null. This tells
					// the reader whether to call CREATOR.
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
				case TRANSACTION_eventSystemDateTimeSetTimeSyncMode:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the presence int the Proxy wrote; a 0 gives a null argument, so the
					// implementation receives null here.
					EnumTimeSyncMode _arg0 = data.readInt() != 0 ? EnumTimeSyncMode.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemDateTimeSetTimeSyncMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemDateTimeGetTimeSyncModeOptions:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumTimeSyncMode> _result = this.eventSystemDateTimeGetTimeSyncModeOptions();
					reply.writeNoException();
					// writeTypedList writes the element count, or -1 for a null list, and then
					// each element with its own presence marker; the Proxy rebuilds the list with
					// createTypedArrayList.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventSystemDateTimeSetDaylightSavingEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSystemDateTimeSetDaylightSavingEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemDateTimeIsDaylightSavingEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemDateTimeIsDaylightSavingEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemDateTimeSetDateTime:
				{
					data.enforceInterface(DESCRIPTOR);
					// readLong pairs with the Proxy's writeLong. Reading an int here would take
					// only half the value and misalign anything read after it.
					long _arg0 = data.readLong();
					boolean _result = this.eventSystemDateTimeSetDateTime(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemDateTimeGetDateTime:
				{
					data.enforceInterface(DESCRIPTOR);
					long _result = this.eventSystemDateTimeGetDateTime();
					reply.writeNoException();
					reply.writeLong(_result);
					return true;
				}
				case TRANSACTION_eventSystemDateTimeReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// Decoded like the sync-mode argument: a 0 marker yields null, otherwise
					// CREATOR reads the body that follows.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemDateTimeReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes this switch does not handle go to Binder's own onTransact, which returns false
			// for a user code it does not know.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemDateTimeAidl
		{
			/**
			 * The remote binder every call is sent through; asBinder returns it so callers can
			 * reach the underlying binder.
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
			public boolean eventSystemDateTimeSetTimeZone(int offsetOfSeconds) throws RemoteException
			{
				// Both parcels come from the shared pool and go back in the finally block even
				// when transact or readException throws. Neither may be touched after recycle,
				// which is why the result is first copied into a local.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(offsetOfSeconds);
					// Flag 0 makes the call synchronous: the thread blocks until the Stub has
					// filled _reply, and a failed transaction surfaces as RemoteException.
					mRemote.transact(Stub.TRANSACTION_eventSystemDateTimeSetTimeZone, _data, _reply, 0);
					// Rethrows any exception the remote side recorded in the reply. It must run
					// before readInt because the status is written ahead of the result.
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
			public int eventSystemDateTimeGetTimeZone() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemDateTimeGetTimeZone, _data, _reply, 0);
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
			public EnumTimeSyncMode eventSystemDateTimeGetTimeSyncMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumTimeSyncMode _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemDateTimeGetTimeSyncMode, _data, _reply, 0);
					_reply.readException();
					// Reads the presence int first; 0 gives null, otherwise CREATOR rebuilds the
					// value from the bytes that follow.
					_result = _reply.readInt() != 0 ? EnumTimeSyncMode.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemDateTimeSetTimeSyncMode(EnumTimeSyncMode enumTimeSyncMode) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null mode is sent as a lone 0, so it reaches the implementation as null
					// instead of failing here.
					if (enumTimeSyncMode != null)
					{
						_data.writeInt(1);
						enumTimeSyncMode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemDateTimeSetTimeSyncMode, _data, _reply, 0);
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
			public List<EnumTimeSyncMode> eventSystemDateTimeGetTimeSyncModeOptions() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumTimeSyncMode> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemDateTimeGetTimeSyncModeOptions, _data, _reply, 0);
					_reply.readException();
					// Rebuilds the list from the count and the per-element markers; a count of -1
					// yields null.
					_result = _reply.createTypedArrayList(EnumTimeSyncMode.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemDateTimeSetDaylightSavingEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// true is written as 1 and false as 0, which the Stub turns back into a
					// boolean with != 0.
					_data.writeInt(bEnable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSystemDateTimeSetDaylightSavingEnable, _data, _reply, 0);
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
			public boolean eventSystemDateTimeIsDaylightSavingEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemDateTimeIsDaylightSavingEnabled, _data, _reply, 0);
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
			public boolean eventSystemDateTimeSetDateTime(long u64TimeSeconds) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// writeLong sends all 64 bits, so a negative value such as -1 arrives as -1
					// without being clamped.
					_data.writeLong(u64TimeSeconds);
					mRemote.transact(Stub.TRANSACTION_eventSystemDateTimeSetDateTime, _data, _reply, 0);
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
			public long eventSystemDateTimeGetDateTime() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemDateTimeGetDateTime, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemDateTimeReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Mirrors the Stub's decoding for the reset code: a presence int, then the
					// body only when the level is non-null.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemDateTimeReset, _data, _reply, 0);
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

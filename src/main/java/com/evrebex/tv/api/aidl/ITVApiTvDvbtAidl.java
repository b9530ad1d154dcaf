/*
 * Carries this interface's scan calls across a binder. Stub.asInterface returns the in-process
 * Stub when caller and service share a process, and otherwise wraps the IBinder in Proxy. Each
 * Proxy method writes the descriptor token and its arguments into pooled Parcels and sends them
 * under the method's code. Stub.onTransact checks the token and reads the arguments in the same
 * order. It then calls the abstract method that a service subclass supplies, and writes a
 * no-exception header followed by the result. Booleans travel as ints 1 or 0, and a nullable
 * Parcelable argument is preceded by a presence flag.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's TvDvbt module: the methods of TVApiTvDvbtService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiTvDvbtAidl extends IInterface
{
	boolean eventTvScanDvbtIsScanning() throws RemoteException;

	boolean eventTvScanDvbtStartAutoScan() throws RemoteException;

	boolean eventTvScanDvbtStopAutoScan() throws RemoteException;

	boolean eventTvScanDvbtSetManualScanRf(int frequencyIndex) throws RemoteException;

	boolean eventTvScanDvbtStartManualScan(int frequencyId) throws RemoteException;

	int eventTvScanDvbtGetCurrentFrequencyId() throws RemoteException;

	/**
	 * The reply holds the list in typed-list form, so a null list returned by the service reaches
	 * the caller as null, not as an empty list.
	 */
	List<EntityTvFrequencyData> eventTvScanDvbtGetFrequencyTable() throws RemoteException;

	/**
	 * A null reset level is allowed: it is sent as a 0 flag and reaches the service implementation
	 * as null.
	 */
	boolean eventTvScanDvbtReset(EnumResetLevel eResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiTvDvbtAidl
	{
		/**
		 * Written as the token at the head of every request and checked by enforceInterface, so
		 * client and service must use the same string or each call fails with a SecurityException.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiTvDvbtAidl";
		/**
		 * Only the number crosses the binder, so renumbering these codes breaks a client and a
		 * service built against different numberings.
		 */
		static final int TRANSACTION_eventTvScanDvbtIsScanning = 1;
		static final int TRANSACTION_eventTvScanDvbtStartAutoScan = 2;
		static final int TRANSACTION_eventTvScanDvbtStopAutoScan = 3;
		static final int TRANSACTION_eventTvScanDvbtSetManualScanRf = 4;
		static final int TRANSACTION_eventTvScanDvbtStartManualScan = 5;
		static final int TRANSACTION_eventTvScanDvbtGetCurrentFrequencyId = 6;
		static final int TRANSACTION_eventTvScanDvbtGetFrequencyTable = 7;
		static final int TRANSACTION_eventTvScanDvbtReset = 8;

		public Stub()
		{
			// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
			// finds it when the caller is in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiTvDvbtAidl asInterface(IBinder obj)
		{
			// A null binder yields null rather than a Proxy, so callers must check the result.
			if (obj == null)
			{
				return null;
			}
			// A non-null result means the binder lives in this process, and calls then go straight
			// to the object with no parceling; a remote binder yields null here and is wrapped in
			// a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiTvDvbtAidl)
			{
				return (ITVApiTvDvbtAidl) iin;
			}
			return new ITVApiTvDvbtAidl.Stub.Proxy(obj);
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
				// Answers a descriptor query without enforceInterface, because this request
				// carries no token.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventTvScanDvbtIsScanning:
				{
					// Reads and checks the token written by the Proxy, so a mismatched descriptor
					// throws before the implementation runs.
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTvScanDvbtIsScanning();
					// The no-exception header must precede the result because the Proxy calls
					// readException first and only then reads the value.
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanDvbtStartAutoScan:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTvScanDvbtStartAutoScan();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanDvbtStopAutoScan:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTvScanDvbtStopAutoScan();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanDvbtSetManualScanRf:
				{
					data.enforceInterface(DESCRIPTOR);
					// Example: eventTvScanDvbtSetManualScanRf(5) on the Proxy sends the token and
					// int 5 under code 4; this line reads back 5, and a true result returns as int
					// 1.
					int _arg0 = data.readInt();
					boolean _result = this.eventTvScanDvbtSetManualScanRf(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanDvbtStartManualScan:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventTvScanDvbtStartManualScan(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanDvbtGetCurrentFrequencyId:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventTvScanDvbtGetCurrentFrequencyId();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventTvScanDvbtGetFrequencyTable:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EntityTvFrequencyData> _result = this.eventTvScanDvbtGetFrequencyTable();
					reply.writeNoException();
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventTvScanDvbtReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// Mirrors the Proxy's flag: 0 gives a null argument, and any other value makes
					// CREATOR read the reset level from the bytes that follow.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvScanDvbtReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes not handled above go to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiTvDvbtAidl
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
			public boolean eventTvScanDvbtIsScanning() throws RemoteException
			{
				// The Parcels come from a pool and are returned by recycle in the finally block,
				// so they are released even when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 make a blocking two-way call, so the thread waits here until the
					// service writes its reply.
					mRemote.transact(Stub.TRANSACTION_eventTvScanDvbtIsScanning, _data, _reply, 0);
					// Rethrows an exception that the service side wrote into the reply header;
					// otherwise the result follows it.
					_reply.readException();
					// Any nonzero int counts as true, matching the 1 or 0 written by onTransact.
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
			public boolean eventTvScanDvbtStartAutoScan() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanDvbtStartAutoScan, _data, _reply, 0);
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
			public boolean eventTvScanDvbtStopAutoScan() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanDvbtStopAutoScan, _data, _reply, 0);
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
			public boolean eventTvScanDvbtSetManualScanRf(int frequencyIndex) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(frequencyIndex);
					mRemote.transact(Stub.TRANSACTION_eventTvScanDvbtSetManualScanRf, _data, _reply, 0);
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
			public boolean eventTvScanDvbtStartManualScan(int frequencyId) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(frequencyId);
					mRemote.transact(Stub.TRANSACTION_eventTvScanDvbtStartManualScan, _data, _reply, 0);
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
			public int eventTvScanDvbtGetCurrentFrequencyId() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanDvbtGetCurrentFrequencyId, _data, _reply, 0);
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
			public List<EntityTvFrequencyData> eventTvScanDvbtGetFrequencyTable() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EntityTvFrequencyData> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanDvbtGetFrequencyTable, _data, _reply, 0);
					_reply.readException();
					// Builds a new ArrayList with each element read through
					// EntityTvFrequencyData.CREATOR; a list written as null comes back as null.
					_result = _reply.createTypedArrayList(EntityTvFrequencyData.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventTvScanDvbtReset(EnumResetLevel eResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes 1 followed by the enum's own parcel form, or 0 alone for null, and
					// onTransact reads this flag first to decide.
					if (eResetLevel != null)
					{
						_data.writeInt(1);
						eResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTvScanDvbtReset, _data, _reply, 0);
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

/*
 * Defines a Binder interface for DTMB scanning and the classes that carry its calls between
 * processes. The operations query whether a scan is running, start and stop the automatic scan,
 * set a manual RF frequency and start a manual scan by frequency id. They also read the current
 * frequency id, fetch the frequency table and reset. Stub.asInterface gives same-process callers
 * the Stub itself and wraps any other binder in a Proxy. Each Proxy call sends the token and its
 * arguments under its own code, and Stub.onTransact decodes them in the same order before calling
 * the subclass. Both sides must agree on the codes, on int-encoded booleans and on the null flag
 * placed before a reset level.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's TvDtmb module: the methods of TVApiTvDtmbService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiTvDtmbAidl extends IInterface
{
	/**
	 * Most methods return a boolean flag, which the Proxy sends as an int and reads back as true
	 * for any non-zero value.
	 */
	boolean eventTvScanDtmbIsScanning() throws RemoteException;

	boolean eventTvScanDtmbStartAutoScan() throws RemoteException;

	boolean eventTvScanDtmbStopAutoScan() throws RemoteException;

	/**
	 * The same frequencyId is carried as a plain int both here and in
	 * eventTvScanDtmbStartManualScan; nothing on this layer links the two calls or checks the
	 * value.
	 */
	boolean eventTvScanDtmbSetManualScanRf(int frequencyId) throws RemoteException;

	boolean eventTvScanDtmbStartManualScan(int frequencyId) throws RemoteException;

	int eventTvScanDtmbGetCurrentFrequencyId() throws RemoteException;

	List<EntityTvFrequencyData> eventTvScanDtmbGetFrequencyTable() throws RemoteException;

	boolean eventTvScanDtmbReset(EnumResetLevel eResetLevel) throws RemoteException;

	/**
	 * The service side implements the eight interface methods in a subclass; the constructor makes
	 * it findable by queryLocalInterface.
	 */
	public static abstract class Stub extends Binder implements ITVApiTvDtmbAidl
	{
		/**
		 * Checked by enforceInterface on every request, so both ends must carry the same string.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiTvDtmbAidl";
		/**
		 * Wire codes 1 to 8 are matched by value between Proxy and Stub; a client built against
		 * different numbers would reach the wrong method.
		 */
		static final int TRANSACTION_eventTvScanDtmbIsScanning = 1;
		static final int TRANSACTION_eventTvScanDtmbStartAutoScan = 2;
		static final int TRANSACTION_eventTvScanDtmbStopAutoScan = 3;
		static final int TRANSACTION_eventTvScanDtmbSetManualScanRf = 4;
		static final int TRANSACTION_eventTvScanDtmbStartManualScan = 5;
		static final int TRANSACTION_eventTvScanDtmbGetCurrentFrequencyId = 6;
		static final int TRANSACTION_eventTvScanDtmbGetFrequencyTable = 7;
		static final int TRANSACTION_eventTvScanDtmbReset = 8;

		public Stub()
		{
			// Without this registration, queryLocalInterface would return null and even
			// same-process callers would go through a Proxy and parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiTvDtmbAidl asInterface(IBinder obj)
		{
			// A null binder gives a null interface, so callers must handle that before making
			// calls.
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A non-null local interface means the service lives in this process, so the cast
			// object is returned and calls avoid transact.
			if (iin != null && iin instanceof ITVApiTvDtmbAidl)
			{
				return (ITVApiTvDtmbAidl) iin;
			}
			// Remote binders are wrapped so that each interface call becomes a synchronous
			// transaction.
			return new ITVApiTvDtmbAidl.Stub.Proxy(obj);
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
				// The framework's descriptor query is answered with the descriptor alone, without
				// a token check.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventTvScanDtmbIsScanning:
				{
					// Rejects a request whose leading token differs from DESCRIPTOR with
					// SecurityException, so a request meant for a different interface never runs
					// this method.
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTvScanDtmbIsScanning();
					// The exception header goes before the value because the Proxy reads the
					// header first.
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanDtmbStartAutoScan:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTvScanDtmbStartAutoScan();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanDtmbStopAutoScan:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTvScanDtmbStopAutoScan();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanDtmbSetManualScanRf:
				{
					data.enforceInterface(DESCRIPTOR);
					// The frequency id arrives as the single int the Proxy wrote after the token.
					int _arg0 = data.readInt();
					boolean _result = this.eventTvScanDtmbSetManualScanRf(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanDtmbStartManualScan:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventTvScanDtmbStartManualScan(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanDtmbGetCurrentFrequencyId:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventTvScanDtmbGetCurrentFrequencyId();
					reply.writeNoException();
					// An int result is written unchanged with no presence flag, since a primitive
					// cannot be null.
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventTvScanDtmbGetFrequencyTable:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EntityTvFrequencyData> _result = this.eventTvScanDtmbGetFrequencyTable();
					reply.writeNoException();
					// The table goes out as a count followed by each entry; a null table is
					// encoded as count -1.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventTvScanDtmbReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A leading 0 yields a null reset level; otherwise EnumResetLevel's creator
					// reads the data that follows.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvScanDtmbReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Unknown codes are passed to Binder's default handler, which returns false for codes
			// it does not recognise.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiTvDtmbAidl
		{
			/**
			 * Binder of the remote service; each method sends exactly one transaction to it.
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
			public boolean eventTvScanDtmbIsScanning() throws RemoteException
			{
				// Every method takes both parcels from the pool and returns them in finally, so an
				// exception does not leak them.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					// The token must lead the request because the Stub's enforceInterface reads it
					// first.
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 make the call block until the service has written its reply.
					mRemote.transact(Stub.TRANSACTION_eventTvScanDtmbIsScanning, _data, _reply, 0);
					// Any exception the service recorded in the reply is rethrown here, before the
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
			public boolean eventTvScanDtmbStartAutoScan() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanDtmbStartAutoScan, _data, _reply, 0);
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
			public boolean eventTvScanDtmbStopAutoScan() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanDtmbStopAutoScan, _data, _reply, 0);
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
			public boolean eventTvScanDtmbSetManualScanRf(int frequencyId) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Written right after the token, which is the only position the Stub reads the
					// id from.
					_data.writeInt(frequencyId);
					mRemote.transact(Stub.TRANSACTION_eventTvScanDtmbSetManualScanRf, _data, _reply, 0);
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
			public boolean eventTvScanDtmbStartManualScan(int frequencyId) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(frequencyId);
					mRemote.transact(Stub.TRANSACTION_eventTvScanDtmbStartManualScan, _data, _reply, 0);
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
			public int eventTvScanDtmbGetCurrentFrequencyId() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanDtmbGetCurrentFrequencyId, _data, _reply, 0);
					_reply.readException();
					// The raw int is returned as is; this layer attaches no meaning to any value.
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
			public List<EntityTvFrequencyData> eventTvScanDtmbGetFrequencyTable() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EntityTvFrequencyData> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanDtmbGetFrequencyTable, _data, _reply, 0);
					_reply.readException();
					// A count of -1 in the reply comes back as null, any other count as a new
					// ArrayList of that size.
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
			public boolean eventTvScanDtmbReset(EnumResetLevel eResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The presence flag matches the reset case in onTransact: 1 then the level's
					// data, or 0 alone for null.
					if (eResetLevel != null)
					{
						_data.writeInt(1);
						eResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTvScanDtmbReset, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				// The result is read before the parcels are recycled, so the returned value does
				// not depend on them.
				return _result;
			}
		}
	}
}

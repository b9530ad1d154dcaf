/*
 * Defines a Binder interface for DVB-C scanning and the classes that carry its calls between
 * processes. The operations reset, read the modulation, symbol rate, frequency and network id,
 * list the scan type options, and query, start and stop a scan. A client gets a Proxy, or the
 * local Stub when both share a process, from Stub.asInterface. Each Proxy call writes the
 * interface token, then its arguments in declaration order, and sends them under a fixed code.
 * Stub.onTransact reads them back in that order, calls the implementing subclass, and returns an
 * exception header followed by the result. Parcelable arguments and results use a leading 1/0 flag
 * for null, ints travel raw, and booleans travel as ints.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's TvDvbc module: the methods of TVApiTvDvbcService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiTvDvbcAidl extends IInterface
{
	/**
	 * A null resetLevel is allowed on the wire: the Proxy sends a 0 flag and the implementation
	 * receives null.
	 */
	boolean eventTvScanDvbcReset(EnumResetLevel resetLevel) throws RemoteException;

	/**
	 * The result may be null; the Stub sends a 0 flag and the Proxy returns null.
	 */
	EnumModulation eventGetTvScanDvbcModulation() throws RemoteException;

	int eventGetTvScanDvbcSymbolRate() throws RemoteException;

	int eventGetTvScanDvbcFrequency() throws RemoteException;

	int eventGetNetworkId() throws RemoteException;

	List<EnumDvbcScanType> eventTvScanDvbcGetScanTypeOptionsList() throws RemoteException;

	boolean eventTvScanDvbcIsScanning() throws RemoteException;

	/**
	 * The call sends five arguments in this order: scan type, network id, frequency, symbol rate
	 * and modulation. The two enums may be null; the three ints are sent unchanged with no range
	 * check on this layer.
	 */
	boolean eventTvScanDvbcStartScan(EnumDvbcScanType enumDvbcScanType, int networkId, int frequency, int symbolRate, EnumModulation modulation) throws RemoteException;

	boolean eventTvScanDvbcStopScan() throws RemoteException;

	/**
	 * The service subclass implements the nine interface methods; onTransact selects one by code
	 * and decodes its arguments.
	 */
	public static abstract class Stub extends Binder implements ITVApiTvDvbcAidl
	{
		/**
		 * Written first in every request and verified by enforceInterface; a mismatch rejects the
		 * call before the implementation runs.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiTvDvbcAidl";
		/**
		 * Codes 1 to 9 must be identical in client and service builds; renumbering one side sends
		 * its calls to another method.
		 */
		static final int TRANSACTION_eventTvScanDvbcReset = 1;
		static final int TRANSACTION_eventGetTvScanDvbcModulation = 2;
		static final int TRANSACTION_eventGetTvScanDvbcSymbolRate = 3;
		static final int TRANSACTION_eventGetTvScanDvbcFrequency = 4;
		static final int TRANSACTION_eventGetNetworkId = 5;
		static final int TRANSACTION_eventTvScanDvbcGetScanTypeOptionsList = 6;
		static final int TRANSACTION_eventTvScanDvbcIsScanning = 7;
		static final int TRANSACTION_eventTvScanDvbcStartScan = 8;
		static final int TRANSACTION_eventTvScanDvbcStopScan = 9;

		public Stub()
		{
			// Registers this object so that same-process callers get it back from
			// queryLocalInterface and call it directly.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiTvDvbcAidl asInterface(IBinder obj)
		{
			// A null binder maps to a null interface instead of a Proxy around null.
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A local Stub is returned directly, and its methods then run on the caller's thread
			// without parceling.
			if (iin != null && iin instanceof ITVApiTvDvbcAidl)
			{
				return (ITVApiTvDvbcAidl) iin;
			}
			// For a binder in another process, the Proxy turns each call into one transaction.
			return new ITVApiTvDvbcAidl.Stub.Proxy(obj);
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
				// Replies with the descriptor for the framework's interface query; no token is
				// expected for this code.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventTvScanDvbcReset:
				{
					// Throws SecurityException if the caller's leading token does not equal
					// DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					// The flag decides whether a reset level follows: 0 gives null, anything else
					// reads it with EnumResetLevel's creator.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvScanDvbcReset(_arg0);
					// The exception header must come before the result because the Proxy reads the
					// header first.
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventGetTvScanDvbcModulation:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumModulation _result = this.eventGetTvScanDvbcModulation();
					reply.writeNoException();
					// A 1 flag followed by the modulation's data, or a single 0 for null, matches
					// what the Proxy reads back.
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
				case TRANSACTION_eventGetTvScanDvbcSymbolRate:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventGetTvScanDvbcSymbolRate();
					reply.writeNoException();
					// Ints go out raw with no flag; the Proxy reads exactly one int after the
					// header.
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventGetTvScanDvbcFrequency:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventGetTvScanDvbcFrequency();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventGetNetworkId:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventGetNetworkId();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventTvScanDvbcGetScanTypeOptionsList:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumDvbcScanType> _result = this.eventTvScanDvbcGetScanTypeOptionsList();
					reply.writeNoException();
					// The options list is written as a count and then each entry; a null list
					// becomes count -1.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventTvScanDvbcIsScanning:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTvScanDvbcIsScanning();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanDvbcStartScan:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads back the five start-scan arguments in the order the Proxy wrote them.
					// For a null scan type, network id 1, frequency 2, symbol rate 3 and a present
					// modulation, the data is 0, 1, 2, 3, then 1 and the modulation's data, and
					// the reads below recover exactly that.
					EnumDvbcScanType _arg0 = data.readInt() != 0 ? EnumDvbcScanType.CREATOR.createFromParcel(data) : null;
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg3 = data.readInt();
					// The second flag is read only after the three ints, so moving any field on
					// either side would misalign every later read.
					EnumModulation _arg4 = data.readInt() != 0 ? EnumModulation.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvScanDvbcStartScan(_arg0, _arg1, _arg2, _arg3, _arg4);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanDvbcStopScan:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTvScanDvbcStopScan();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes not listed go to Binder's default onTransact, which returns false for unknown
			// codes.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiTvDvbcAidl
		{
			/**
			 * The remote binder that every Proxy method sends its transaction to.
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
			public boolean eventTvScanDvbcReset(EnumResetLevel resetLevel) throws RemoteException
			{
				// Both parcels come from the pool and are recycled in finally, whether the call
				// succeeds or throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					// Token first, because enforceInterface on the Stub reads it before any
					// argument.
					_data.writeInterfaceToken(DESCRIPTOR);
					if (resetLevel != null)
					{
						_data.writeInt(1);
						resetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Flags 0 make a blocking two-way call; transport failures reach the caller as
					// RemoteException.
					mRemote.transact(Stub.TRANSACTION_eventTvScanDvbcReset, _data, _reply, 0);
					// Rethrows an exception the service recorded, so a failed call never reads a
					// result.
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
			public EnumModulation eventGetTvScanDvbcModulation() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumModulation _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetTvScanDvbcModulation, _data, _reply, 0);
					_reply.readException();
					// A 0 flag returns null without reading further; otherwise EnumModulation's
					// creator reads the data that follows.
					_result = _reply.readInt() != 0 ? EnumModulation.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int eventGetTvScanDvbcSymbolRate() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetTvScanDvbcSymbolRate, _data, _reply, 0);
					_reply.readException();
					// The int is returned exactly as the service wrote it; this layer does not
					// interpret or validate it.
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
			public int eventGetTvScanDvbcFrequency() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetTvScanDvbcFrequency, _data, _reply, 0);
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
			public int eventGetNetworkId() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetNetworkId, _data, _reply, 0);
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
			public List<EnumDvbcScanType> eventTvScanDvbcGetScanTypeOptionsList() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumDvbcScanType> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanDvbcGetScanTypeOptionsList, _data, _reply, 0);
					_reply.readException();
					// Rebuilds the options as a new ArrayList; a -1 count in the reply yields
					// null.
					_result = _reply.createTypedArrayList(EnumDvbcScanType.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventTvScanDvbcIsScanning() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanDvbcIsScanning, _data, _reply, 0);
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
			public boolean eventTvScanDvbcStartScan(EnumDvbcScanType enumDvbcScanType, int networkId, int frequency, int symbolRate, EnumModulation modulation) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The scan type needs a flag because it may be null; the three ints that
					// follow are always written, with no flag.
					if (enumDvbcScanType != null)
					{
						_data.writeInt(1);
						enumDvbcScanType.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// These three writes must stay in this order to match the Stub's _arg1, _arg2
					// and _arg3 reads.
					_data.writeInt(networkId);
					_data.writeInt(frequency);
					_data.writeInt(symbolRate);
					// The modulation's flag comes last, which is where the Stub reads its second
					// presence flag.
					if (modulation != null)
					{
						_data.writeInt(1);
						modulation.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTvScanDvbcStartScan, _data, _reply, 0);
					_reply.readException();
					// True for any non-zero reply int, which matches the 1/0 the Stub writes.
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
			public boolean eventTvScanDvbcStopScan() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanDvbcStopScan, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				// _result was set inside try before the parcels were recycled, so returning it
				// here is unaffected by their reuse.
				return _result;
			}
		}
	}
}

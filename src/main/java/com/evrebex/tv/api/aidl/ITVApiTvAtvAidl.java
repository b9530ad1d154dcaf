/*
 * Carries analog TV scan calls across a Binder boundary: scan status, start and stop, saving a
 * manual scan result to a channel, frequency setting and lookup, the channel-number range, and
 * manual-scan video and audio standards with their option lists, plus reset. Stub.asInterface
 * returns the local object for an in-process service and wraps a remote binder in a Proxy
 * otherwise. Each Proxy method writes the interface token and its argument, transacts with that
 * method's code, then reads an exception header followed by the result. Stub.onTransact reads the
 * same fields in the same order, calls the subclass's method and writes the header and result
 * back. Enum values travel behind a 1 or 0 presence marker; lists go as a count and then the
 * entries.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's TvAtv module: the methods of TVApiTvAtvService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiTvAtvAidl extends IInterface
{
	/**
	 * Returns the remote state at the moment of the call; each later call is a separate round
	 * trip.
	 */
	boolean eventTvScanAtvIsScanning() throws RemoteException;

	/**
	 * Accepts null; the Proxy sends marker 0 and the implementation receives null.
	 */
	boolean eventTvScanAtvStartScan(EnumAtvScanType mode) throws RemoteException;

	boolean eventTvScanAtvStopScan() throws RemoteException;

	/**
	 * The int named chNum crosses unchanged; nothing on either side here checks it against the min
	 * and max channel calls below.
	 */
	boolean eventTvScanAtvSaveManualScanResultToChannel(int chNum) throws RemoteException;

	/**
	 * The frequency int is passed through raw, with no range check or unit conversion in this
	 * code.
	 */
	boolean eventTvScanAtvSetFrequency(int frequency) throws RemoteException;

	/**
	 * Takes one int and returns one int, each with no presence marker.
	 */
	int eventTvScanAtvGetFrequencyByChannel(int channelNumber) throws RemoteException;

	/**
	 * The min and max calls are two separate transactions, so together they are not one atomic
	 * snapshot of the range.
	 */
	int eventTvScanAtvGetMinChNum() throws RemoteException;

	int eventTvScanAtvGetMaxChNum() throws RemoteException;

	/**
	 * Set and get for the manual-scan video standard use separate codes, 9 and 10, and each
	 * marshals the value with a presence marker.
	 */
	boolean eventTvScanAtvSetManualScanVideoStandard(EnumVideoStandard videoStandard) throws RemoteException;

	EnumVideoStandard eventTvScanAtvGetManualScanVideoStandard() throws RemoteException;

	/**
	 * A null list on the service side reaches the caller as null rather than as an empty list.
	 */
	List<EnumVideoStandard> eventTvScanAtvGetVideoStandardOptionsList() throws RemoteException;

	/**
	 * Same marshalling as the video-standard setter, with EnumAudioStandard's own CREATOR and
	 * writeToParcel.
	 */
	boolean eventTvScanAtvSetManualScanAudioStandard(EnumAudioStandard audioStandard) throws RemoteException;

	EnumAudioStandard eventTvScanAtvGetManualScanAudioStandard() throws RemoteException;

	List<EnumAudioStandard> eventTvScanAtvGetAudioStandardOptionsList() throws RemoteException;

	/**
	 * Accepts a null level, which reaches the implementation as null.
	 */
	boolean eventTvScanAtvReset(EnumResetLevel eLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiTvAtvAidl
	{
		/**
		 * The Proxy's writeInterfaceToken and the Stub's enforceInterface compare this string, so
		 * both sides must use it exactly.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiTvAtvAidl";
		/**
		 * Fifteen codes in the same order as the methods above; the receiving side picks the
		 * method by number alone, so inserting or renumbering breaks peers built against the old
		 * table.
		 */
		static final int TRANSACTION_eventTvScanAtvIsScanning = 1;
		static final int TRANSACTION_eventTvScanAtvStartScan = 2;
		static final int TRANSACTION_eventTvScanAtvStopScan = 3;
		static final int TRANSACTION_eventTvScanAtvSaveManualScanResultToChannel = 4;
		static final int TRANSACTION_eventTvScanAtvSetFrequency = 5;
		static final int TRANSACTION_eventTvScanAtvGetFrequencyByChannel = 6;
		static final int TRANSACTION_eventTvScanAtvGetMinChNum = 7;
		static final int TRANSACTION_eventTvScanAtvGetMaxChNum = 8;
		static final int TRANSACTION_eventTvScanAtvSetManualScanVideoStandard = 9;
		static final int TRANSACTION_eventTvScanAtvGetManualScanVideoStandard = 10;
		static final int TRANSACTION_eventTvScanAtvGetVideoStandardOptionsList = 11;
		static final int TRANSACTION_eventTvScanAtvSetManualScanAudioStandard = 12;
		static final int TRANSACTION_eventTvScanAtvGetManualScanAudioStandard = 13;
		static final int TRANSACTION_eventTvScanAtvGetAudioStandardOptionsList = 14;
		static final int TRANSACTION_eventTvScanAtvReset = 15;

		public Stub()
		{
			// Registers this object so queryLocalInterface finds it and in-process callers skip
			// parcels.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiTvAtvAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Non-null only for a local Stub registered under this descriptor.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiTvAtvAidl)
			{
				return (ITVApiTvAtvAidl) iin;
			}
			// Any other binder is wrapped, so calls on the result are marshalled and can throw
			// RemoteException.
			return new ITVApiTvAtvAidl.Stub.Proxy(obj);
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
					// Framework descriptor query, which carries no token and so skips
					// enforceInterface.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventTvScanAtvIsScanning:
				{
					// Rejects a parcel whose token is not DESCRIPTOR before the implementation
					// runs.
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTvScanAtvIsScanning();
					// The header must precede the result because the Proxy's readException reads
					// it first.
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanAtvStartScan:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the marker, then the scan type only when the marker is non-zero; with
					// 0 the implementation gets null.
					EnumAtvScanType _arg0 = data.readInt() != 0 ? EnumAtvScanType.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvScanAtvStartScan(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanAtvStopScan:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTvScanAtvStopScan();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanAtvSaveManualScanResultToChannel:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the single int that follows the token, matching the Proxy's write
					// order.
					int _arg0 = data.readInt();
					boolean _result = this.eventTvScanAtvSaveManualScanResultToChannel(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanAtvSetFrequency:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventTvScanAtvSetFrequency(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanAtvGetFrequencyByChannel:
				{
					data.enforceInterface(DESCRIPTOR);
					// Example: a lookup for channel 5 arrives as the token then 5, and the
					// implementation's int goes back after the header unchanged.
					int _arg0 = data.readInt();
					int _result = this.eventTvScanAtvGetFrequencyByChannel(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventTvScanAtvGetMinChNum:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventTvScanAtvGetMinChNum();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventTvScanAtvGetMaxChNum:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventTvScanAtvGetMaxChNum();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventTvScanAtvSetManualScanVideoStandard:
				{
					data.enforceInterface(DESCRIPTOR);
					// Same marker rule as the other enum arguments: 0 gives null, 1 means the
					// fields follow.
					EnumVideoStandard _arg0 = data.readInt() != 0 ? EnumVideoStandard.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvScanAtvSetManualScanVideoStandard(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanAtvGetManualScanVideoStandard:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumVideoStandard _result = this.eventTvScanAtvGetManualScanVideoStandard();
					reply.writeNoException();
					// Marker 1 followed by the standard, or 0 alone for null; the Proxy reads
					// exactly this shape.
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
				case TRANSACTION_eventTvScanAtvGetVideoStandardOptionsList:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumVideoStandard> _result = this.eventTvScanAtvGetVideoStandardOptionsList();
					reply.writeNoException();
					// Writes a count, then each entry behind its own presence marker; a null list
					// is written as count -1.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventTvScanAtvSetManualScanAudioStandard:
				{
					data.enforceInterface(DESCRIPTOR);
					// Marker first, then EnumAudioStandard's fields only when the marker is
					// non-zero.
					EnumAudioStandard _arg0 = data.readInt() != 0 ? EnumAudioStandard.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvScanAtvSetManualScanAudioStandard(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTvScanAtvGetManualScanAudioStandard:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumAudioStandard _result = this.eventTvScanAtvGetManualScanAudioStandard();
					reply.writeNoException();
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
				case TRANSACTION_eventTvScanAtvGetAudioStandardOptionsList:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumAudioStandard> _result = this.eventTvScanAtvGetAudioStandardOptionsList();
					reply.writeNoException();
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventTvScanAtvReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// Marker 0 passes null to the implementation.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTvScanAtvReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes outside this switch go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiTvAtvAidl
		{
			/**
			 * Binder of the remote service; every call below transacts on it.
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
			 * Answered locally from the constant, without a transaction.
			 */
			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public boolean eventTvScanAtvIsScanning() throws RemoteException
			{
				// Both parcels come from the pool and are recycled in finally, even when transact
				// or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes this a two-way call; the thread blocks until the service fills
					// the reply.
					mRemote.transact(Stub.TRANSACTION_eventTvScanAtvIsScanning, _data, _reply, 0);
					// Rethrows an exception the service wrote in place of the no-exception header.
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
			public boolean eventTvScanAtvStartScan(EnumAtvScanType mode) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Example: a non-null scan type sends the token, int 1 and the type's fields;
					// null sends the token and int 0.
					if (mode != null)
					{
						_data.writeInt(1);
						mode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTvScanAtvStartScan, _data, _reply, 0);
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
			public boolean eventTvScanAtvStopScan() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanAtvStopScan, _data, _reply, 0);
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
			public boolean eventTvScanAtvSaveManualScanResultToChannel(int chNum) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The channel number follows the token directly, with no marker.
					_data.writeInt(chNum);
					mRemote.transact(Stub.TRANSACTION_eventTvScanAtvSaveManualScanResultToChannel, _data, _reply, 0);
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
			public boolean eventTvScanAtvSetFrequency(int frequency) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Written as a plain int; the Stub reads it back in the same position.
					_data.writeInt(frequency);
					mRemote.transact(Stub.TRANSACTION_eventTvScanAtvSetFrequency, _data, _reply, 0);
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
			public int eventTvScanAtvGetFrequencyByChannel(int channelNumber) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(channelNumber);
					mRemote.transact(Stub.TRANSACTION_eventTvScanAtvGetFrequencyByChannel, _data, _reply, 0);
					_reply.readException();
					// Returned as is, with no marker, since an int cannot be null.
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
			public int eventTvScanAtvGetMinChNum() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanAtvGetMinChNum, _data, _reply, 0);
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
			public int eventTvScanAtvGetMaxChNum() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanAtvGetMaxChNum, _data, _reply, 0);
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
			public boolean eventTvScanAtvSetManualScanVideoStandard(EnumVideoStandard videoStandard) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Marker and object, or 0 alone, matching what the Stub reads for this code.
					if (videoStandard != null)
					{
						_data.writeInt(1);
						videoStandard.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTvScanAtvSetManualScanVideoStandard, _data, _reply, 0);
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
			public EnumVideoStandard eventTvScanAtvGetManualScanVideoStandard() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumVideoStandard _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanAtvGetManualScanVideoStandard, _data, _reply, 0);
					_reply.readException();
					// Marker 0 gives null; otherwise the CREATOR rebuilds the standard from the
					// reply.
					_result = _reply.readInt() != 0 ? EnumVideoStandard.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public List<EnumVideoStandard> eventTvScanAtvGetVideoStandardOptionsList() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumVideoStandard> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanAtvGetVideoStandardOptionsList, _data, _reply, 0);
					_reply.readException();
					// Builds a new ArrayList from the count and entries, or returns null when the
					// count is -1.
					_result = _reply.createTypedArrayList(EnumVideoStandard.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventTvScanAtvSetManualScanAudioStandard(EnumAudioStandard audioStandard) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (audioStandard != null)
					{
						_data.writeInt(1);
						audioStandard.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTvScanAtvSetManualScanAudioStandard, _data, _reply, 0);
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
			public EnumAudioStandard eventTvScanAtvGetManualScanAudioStandard() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumAudioStandard _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanAtvGetManualScanAudioStandard, _data, _reply, 0);
					_reply.readException();
					// Null when the service returned null; otherwise a value rebuilt by
					// EnumAudioStandard's CREATOR.
					_result = _reply.readInt() != 0 ? EnumAudioStandard.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public List<EnumAudioStandard> eventTvScanAtvGetAudioStandardOptionsList() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumAudioStandard> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTvScanAtvGetAudioStandardOptionsList, _data, _reply, 0);
					_reply.readException();
					// Each entry is decoded through its own presence marker, so a null entry in
					// the service's list comes back as null.
					_result = _reply.createTypedArrayList(EnumAudioStandard.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventTvScanAtvReset(EnumResetLevel eLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The reset level goes as marker plus fields, or 0 alone for null.
					if (eLevel != null)
					{
						_data.writeInt(1);
						eLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTvScanAtvReset, _data, _reply, 0);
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

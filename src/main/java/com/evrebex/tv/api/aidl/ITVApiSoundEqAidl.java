/*
 * Defines the cross-process interface for the SoundEq settings: the EQ mode, per-band gain, range
 * and curve values, the current sound mode and its options, committing the mode data, and
 * resetting. Proxy methods write the interface token and then each argument in declared order,
 * with a presence int before every parcelable, then block on transact. Stub.onTransact reads that
 * layout back, calls the abstract method a service implements and writes a status header followed
 * by the result. The Proxy reads the reply in that same order.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's SoundEq module: the methods of TVApiSoundEqService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSoundEqAidl extends IInterface
{
	EnumSoundEqMode eventSoundEqGetMode() throws RemoteException;

	boolean eventSoundEqSetMode(EnumSoundEqMode mode) throws RemoteException;

	EntityEqBand eventSoundEqGetBand(EnumEqBand eqBand) throws RemoteException;

	boolean eventSoundEqSetBand(EnumEqBand bandName, int bandGain) throws RemoteException;

	boolean eventSoundEqSetBandRange(EnumEqBand bandName, int maxRange) throws RemoteException;

	boolean eventSoundEqSetCurveValue(EnumEqBand bandName, EnumCurveKeyPoint keyPoint, int value) throws RemoteException;

	int eventSoundEqGetCurveValue(EnumEqBand bandName, EnumCurveKeyPoint keyPoint) throws RemoteException;

	boolean eventCommitCurrentSoundModeDataAsDefault() throws RemoteException;

	boolean eventSetCurrentSoundMode(EnumModeOptionId soundModeID) throws RemoteException;

	EnumModeOptionId eventGetCurrentSoundMode() throws RemoteException;

	List<EnumModeOptionId> eventGetSoundModeOptions() throws RemoteException;

	boolean eventSoundEqReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSoundEqAidl
	{
		/**
		 * The token is checked by enforceInterface in every case below; a client built with a
		 * different string gets SecurityException on each call.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSoundEqAidl";
		/**
		 * Inserting a method in the middle and renumbering would shift every later code, so a
		 * client built against the old numbers would reach the wrong case.
		 */
		static final int TRANSACTION_eventSoundEqGetMode = 1;
		static final int TRANSACTION_eventSoundEqSetMode = 2;
		static final int TRANSACTION_eventSoundEqGetBand = 3;
		static final int TRANSACTION_eventSoundEqSetBand = 4;
		static final int TRANSACTION_eventSoundEqSetBandRange = 5;
		static final int TRANSACTION_eventSoundEqSetCurveValue = 6;
		static final int TRANSACTION_eventSoundEqGetCurveValue = 7;
		static final int TRANSACTION_eventCommitCurrentSoundModeDataAsDefault = 8;
		static final int TRANSACTION_eventSetCurrentSoundMode = 9;
		static final int TRANSACTION_eventGetCurrentSoundMode = 10;
		static final int TRANSACTION_eventGetSoundModeOptions = 11;
		static final int TRANSACTION_eventSoundEqReset = 12;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null, and a local Stub is returned as is, so its methods run without
		 * parcels. Anything else is wrapped in a new Proxy.
		 */
		public static ITVApiSoundEqAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSoundEqAidl)
			{
				return (ITVApiSoundEqAidl) iin;
			}
			return new ITVApiSoundEqAidl.Stub.Proxy(obj);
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
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSoundEqGetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumSoundEqMode _result = this.eventSoundEqGetMode();
					reply.writeNoException();
					// The mode goes back as 1 plus its fields, or as 0 alone when the
					// implementation returns null.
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
				case TRANSACTION_eventSoundEqSetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumSoundEqMode _arg0 = data.readInt() != 0 ? EnumSoundEqMode.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSoundEqSetMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundEqGetBand:
				{
					data.enforceInterface(DESCRIPTOR);
					// The band to look up is null when the marker is 0, and the implementation
					// receives it that way.
					EnumEqBand _arg0 = data.readInt() != 0 ? EnumEqBand.CREATOR.createFromParcel(data) : null;
					EntityEqBand _result = this.eventSoundEqGetBand(_arg0);
					reply.writeNoException();
					// A null EntityEqBand is sent as a lone 0 and reaches the caller as null.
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
				case TRANSACTION_eventSoundEqSetBand:
				{
					data.enforceInterface(DESCRIPTOR);
					// Fields are read in the Proxy's write order: the marker and band first, then
					// the gain int. Reading the int first would take the marker as the gain.
					EnumEqBand _arg0 = data.readInt() != 0 ? EnumEqBand.CREATOR.createFromParcel(data) : null;
					int _arg1 = data.readInt();
					boolean _result = this.eventSoundEqSetBand(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundEqSetBandRange:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumEqBand _arg0 = data.readInt() != 0 ? EnumEqBand.CREATOR.createFromParcel(data) : null;
					int _arg1 = data.readInt();
					boolean _result = this.eventSoundEqSetBandRange(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundEqSetCurveValue:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumEqBand _arg0 = data.readInt() != 0 ? EnumEqBand.CREATOR.createFromParcel(data) : null;
					// Two nullable parcelables come before the value, each with its own marker. A
					// call with a band, a null key point and value 5 arrives as 1, band fields, 0,
					// 5, giving _arg1 = null and _arg2 = 5.
					EnumCurveKeyPoint _arg1 = data.readInt() != 0 ? EnumCurveKeyPoint.CREATOR.createFromParcel(data) : null;
					int _arg2 = data.readInt();
					boolean _result = this.eventSoundEqSetCurveValue(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundEqGetCurveValue:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumEqBand _arg0 = data.readInt() != 0 ? EnumEqBand.CREATOR.createFromParcel(data) : null;
					EnumCurveKeyPoint _arg1 = data.readInt() != 0 ? EnumCurveKeyPoint.CREATOR.createFromParcel(data) : null;
					// The curve value returns as a raw int with no marker.
					int _result = this.eventSoundEqGetCurveValue(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventCommitCurrentSoundModeDataAsDefault:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventCommitCurrentSoundModeDataAsDefault();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSetCurrentSoundMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumModeOptionId _arg0 = data.readInt() != 0 ? EnumModeOptionId.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSetCurrentSoundMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventGetCurrentSoundMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumModeOptionId _result = this.eventGetCurrentSoundMode();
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
				case TRANSACTION_eventGetSoundModeOptions:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumModeOptionId> _result = this.eventGetSoundModeOptions();
					reply.writeNoException();
					// A null options list is written as count -1; anything else is written as its
					// count followed by the elements.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventSoundEqReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSoundEqReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Any code other than 1 to 12 and the interface query is handed to Binder.onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Caller-side implementation. Each method obtains a request parcel and a reply parcel and
		 * transacts with flags 0, so the thread waits for the service. It recycles both in finally
		 * even when the call throws.
		 */
		private static class Proxy implements ITVApiSoundEqAidl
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
			public EnumSoundEqMode eventSoundEqGetMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumSoundEqMode _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundEqGetMode, _data, _reply, 0);
					// readException consumes the status header written by writeNoException and
					// throws if the service reported an exception instead, so the result fields
					// are never read from a failed reply.
					_reply.readException();
					// A 0 marker becomes null, so callers must allow for a null mode.
					_result = _reply.readInt() != 0 ? EnumSoundEqMode.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSoundEqSetMode(EnumSoundEqMode mode) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (mode != null)
					{
						_data.writeInt(1);
						mode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSoundEqSetMode, _data, _reply, 0);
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
			public EntityEqBand eventSoundEqGetBand(EnumEqBand eqBand) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EntityEqBand _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null band is sent as a lone 0; otherwise the request carries 1 and the
					// band's fields.
					if (eqBand != null)
					{
						_data.writeInt(1);
						eqBand.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSoundEqGetBand, _data, _reply, 0);
					_reply.readException();
					// The band entity is rebuilt through EntityEqBand.CREATOR when the marker is
					// nonzero, and is null otherwise.
					_result = _reply.readInt() != 0 ? EntityEqBand.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSoundEqSetBand(EnumEqBand bandName, int bandGain) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (bandName != null)
					{
						_data.writeInt(1);
						bandName.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// The gain int comes after the band block: for a null band the request is
					// token, 0, gain, and for a set band it is token, 1, band fields, gain.
					_data.writeInt(bandGain);
					mRemote.transact(Stub.TRANSACTION_eventSoundEqSetBand, _data, _reply, 0);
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
			public boolean eventSoundEqSetBandRange(EnumEqBand bandName, int maxRange) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (bandName != null)
					{
						_data.writeInt(1);
						bandName.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Same layout as eventSoundEqSetBand and different only in its code, so
					// swapping codes 4 and 5 on one side would set the range where the gain was
					// meant.
					_data.writeInt(maxRange);
					mRemote.transact(Stub.TRANSACTION_eventSoundEqSetBandRange, _data, _reply, 0);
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
			public boolean eventSoundEqSetCurveValue(EnumEqBand bandName, EnumCurveKeyPoint keyPoint, int value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (bandName != null)
					{
						_data.writeInt(1);
						bandName.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// The key point has its own marker after the band block. Both markers are
					// written even when both objects are null, giving token, 0, 0, value.
					if (keyPoint != null)
					{
						_data.writeInt(1);
						keyPoint.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeInt(value);
					mRemote.transact(Stub.TRANSACTION_eventSoundEqSetCurveValue, _data, _reply, 0);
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
			public int eventSoundEqGetCurveValue(EnumEqBand bandName, EnumCurveKeyPoint keyPoint) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (bandName != null)
					{
						_data.writeInt(1);
						bandName.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					if (keyPoint != null)
					{
						_data.writeInt(1);
						keyPoint.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSoundEqGetCurveValue, _data, _reply, 0);
					_reply.readException();
					// The result is a plain int read right after the status header.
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
			public boolean eventCommitCurrentSoundModeDataAsDefault() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sends only the token; the boolean reply is the only outcome this call
					// reports.
					mRemote.transact(Stub.TRANSACTION_eventCommitCurrentSoundModeDataAsDefault, _data, _reply, 0);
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
			public boolean eventSetCurrentSoundMode(EnumModeOptionId soundModeID) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null sound mode id goes out as a lone 0 and reaches the implementation as
					// null.
					if (soundModeID != null)
					{
						_data.writeInt(1);
						soundModeID.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSetCurrentSoundMode, _data, _reply, 0);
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
			public EnumModeOptionId eventGetCurrentSoundMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumModeOptionId _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetCurrentSoundMode, _data, _reply, 0);
					_reply.readException();
					// A 0 marker yields null, so the current sound mode may come back null.
					_result = _reply.readInt() != 0 ? EnumModeOptionId.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public List<EnumModeOptionId> eventGetSoundModeOptions() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumModeOptionId> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetSoundModeOptions, _data, _reply, 0);
					_reply.readException();
					// createTypedArrayList reads the count written by writeTypedList and rebuilds
					// each element through EnumModeOptionId.CREATOR. A count of -1 returns null,
					// so an empty list and a null list stay distinct for the caller.
					_result = _reply.createTypedArrayList(EnumModeOptionId.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSoundEqReset(EnumResetLevel level) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes the presence int and then the level, matching the Stub's
					// TRANSACTION_eventSoundEqReset case.
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSoundEqReset, _data, _reply, 0);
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

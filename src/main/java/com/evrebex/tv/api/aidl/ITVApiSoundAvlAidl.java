/*
 * Defines the cross-process interface for the SoundAvl settings: switching the feature on or off,
 * getting and setting its release time, attack time and threshold as plain ints, and resetting it.
 * Each setter returns a boolean and each getter an int or boolean, all carried as ints after the
 * interface token. Proxy methods write the token and arguments, block on transact and read the
 * reply. Stub.onTransact reads the same layout, calls the abstract method a service implements and
 * writes the result, so both sides rely on identical codes and field order.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SoundAvl module: the methods of TVApiSoundAvlService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSoundAvlAidl extends IInterface
{
	boolean eventSoundAvlSetEnable(boolean bEnable) throws RemoteException;

	boolean eventSoundAvlIsEnabled() throws RemoteException;

	boolean eventSoundAvlSetReleaseTime(int releaseTime) throws RemoteException;

	int eventSoundAvlGetReleaseTime() throws RemoteException;

	boolean eventSoundAvlSetAttackTime(int attackTime) throws RemoteException;

	int eventSoundAvlGetAttackTime() throws RemoteException;

	boolean eventSoundAvlSetThershold(int threshold) throws RemoteException;

	int eventSoundAvlGetThershold() throws RemoteException;

	boolean eventSoundAvlReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSoundAvlAidl
	{
		/**
		 * Written as the first field of every request and checked by enforceInterface before any
		 * argument is read; a mismatch throws SecurityException.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSoundAvlAidl";
		/**
		 * Several setters share the same one-int layout, so a code that differs between the two
		 * sides can run a different setter without any parse error. For example, swapping codes 3
		 * and 5 would store a release time as the attack time.
		 */
		static final int TRANSACTION_eventSoundAvlSetEnable = 1;
		static final int TRANSACTION_eventSoundAvlIsEnabled = 2;
		static final int TRANSACTION_eventSoundAvlSetReleaseTime = 3;
		static final int TRANSACTION_eventSoundAvlGetReleaseTime = 4;
		static final int TRANSACTION_eventSoundAvlSetAttackTime = 5;
		static final int TRANSACTION_eventSoundAvlGetAttackTime = 6;
		static final int TRANSACTION_eventSoundAvlSetThershold = 7;
		static final int TRANSACTION_eventSoundAvlGetThershold = 8;
		static final int TRANSACTION_eventSoundAvlReset = 9;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A local binder gives the service object itself, so calls run directly without parcels.
		 * Any other binder is wrapped in a Proxy, and null gives null.
		 */
		public static ITVApiSoundAvlAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSoundAvlAidl)
			{
				return (ITVApiSoundAvlAidl) iin;
			}
			return new ITVApiSoundAvlAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventSoundAvlSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// The enable flag arrives as an int; any nonzero value reads as true.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSoundAvlSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundAvlIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSoundAvlIsEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundAvlSetReleaseTime:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSoundAvlSetReleaseTime(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundAvlGetReleaseTime:
				{
					data.enforceInterface(DESCRIPTOR);
					// Int results go back without a presence marker, so the getter's value is
					// written raw; a release time of 0 is sent as 0 and read back as 0.
					int _result = this.eventSoundAvlGetReleaseTime();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundAvlSetAttackTime:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSoundAvlSetAttackTime(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundAvlGetAttackTime:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSoundAvlGetAttackTime();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundAvlSetThershold:
				{
					data.enforceInterface(DESCRIPTOR);
					// No range check happens here; the threshold reaches the implementation
					// exactly as sent.
					int _arg0 = data.readInt();
					boolean _result = this.eventSoundAvlSetThershold(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundAvlGetThershold:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSoundAvlGetThershold();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundAvlReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A presence int of 0 turns into a null level for the implementation; 1 is
					// followed by the level's own fields.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSoundAvlReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes 1 to 9 and the interface query are answered above; any other code goes to
			// Binder.onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Each method pairs two pooled parcels with one blocking transact and recycles them in
		 * finally, reply first and then data. This way no parcel leaks when transact or
		 * readException throws.
		 */
		private static class Proxy implements ITVApiSoundAvlAidl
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
			public boolean eventSoundAvlSetEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// true is sent as 1 and false as 0; the Stub reads it back with a != 0 test.
					_data.writeInt(bEnable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSoundAvlSetEnable, _data, _reply, 0);
					// readException consumes the status header and throws if the service reported
					// an exception, so _result is read only after success.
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
			public boolean eventSoundAvlIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundAvlIsEnabled, _data, _reply, 0);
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
			public boolean eventSoundAvlSetReleaseTime(int releaseTime) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// One int follows the token: a call with 300 writes the token and then 300,
					// which the Stub reads as _arg0 = 300.
					_data.writeInt(releaseTime);
					mRemote.transact(Stub.TRANSACTION_eventSoundAvlSetReleaseTime, _data, _reply, 0);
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
			public int eventSoundAvlGetReleaseTime() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundAvlGetReleaseTime, _data, _reply, 0);
					_reply.readException();
					// The getter's result is the raw int after the status header, with no null
					// case.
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
			public boolean eventSoundAvlSetAttackTime(int attackTime) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(attackTime);
					mRemote.transact(Stub.TRANSACTION_eventSoundAvlSetAttackTime, _data, _reply, 0);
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
			public int eventSoundAvlGetAttackTime() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundAvlGetAttackTime, _data, _reply, 0);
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
			public boolean eventSoundAvlSetThershold(int threshold) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Written after the token exactly like the other setters, so only code 7 tells
					// the Stub that this int is the threshold.
					_data.writeInt(threshold);
					mRemote.transact(Stub.TRANSACTION_eventSoundAvlSetThershold, _data, _reply, 0);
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
			public int eventSoundAvlGetThershold() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundAvlGetThershold, _data, _reply, 0);
					_reply.readException();
					// Same layout as the other getters: the status header, then one int.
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
			public boolean eventSoundAvlReset(EnumResetLevel level) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null level is sent as a lone 0, otherwise as 1 followed by the level,
					// matching the Stub's TRANSACTION_eventSoundAvlReset case.
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSoundAvlReset, _data, _reply, 0);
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

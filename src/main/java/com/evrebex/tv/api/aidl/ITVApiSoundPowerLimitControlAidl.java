/*
 * Carries the sound power-limit settings (enable flag, release time, attack time, threshold,
 * reset) between processes over Binder. Stub.asInterface hands a caller either the local
 * implementation or a Proxy. The Proxy writes the interface token and the arguments into a Parcel
 * and sends them under the method's transaction code. Stub.onTransact on the service side verifies
 * the token, reads the arguments back in the same order, calls the concrete method, and replies
 * with a no-exception header and the result. Each setter reports its outcome as a boolean and each
 * getter returns an int, both carried as plain ints on the wire.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SoundPowerLimitControl module: the methods of TVApiSoundPowerLimitControlService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSoundPowerLimitControlAidl extends IInterface
{
	boolean eventSoundPowerLimitControlSetEnable(boolean bEnable) throws RemoteException;

	boolean eventSoundPowerLimitControlIsEnabled() throws RemoteException;

	boolean eventSoundPowerLimitControlSetReleaseTime(int releaseTime) throws RemoteException;

	int eventSoundPowerLimitControlGetReleaseTime() throws RemoteException;

	boolean eventSoundPowerLimitControlSetAttackTime(int attackTime) throws RemoteException;

	int eventSoundPowerLimitControlGetAttackTime() throws RemoteException;

	boolean eventSoundPowerLimitControlSetThershold(int threshold) throws RemoteException;

	int eventSoundPowerLimitControlGetThershold() throws RemoteException;

	boolean eventSoundPowerLimitControlReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSoundPowerLimitControlAidl
	{
		/**
		 * Must equal the string the other side uses: the Proxy writes it as the token of every
		 * call and enforceInterface in onTransact rejects any other value.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSoundPowerLimitControlAidl";
		/**
		 * A Proxy and Stub compiled with different numbers would reach the wrong method; for
		 * example, a sender using 3 for the release-time setter would hit whatever the service
		 * maps to 3. New codes must therefore be appended rather than existing ones renumbered.
		 */
		static final int TRANSACTION_eventSoundPowerLimitControlSetEnable = 1;
		static final int TRANSACTION_eventSoundPowerLimitControlIsEnabled = 2;
		static final int TRANSACTION_eventSoundPowerLimitControlSetReleaseTime = 3;
		static final int TRANSACTION_eventSoundPowerLimitControlGetReleaseTime = 4;
		static final int TRANSACTION_eventSoundPowerLimitControlSetAttackTime = 5;
		static final int TRANSACTION_eventSoundPowerLimitControlGetAttackTime = 6;
		static final int TRANSACTION_eventSoundPowerLimitControlSetThershold = 7;
		static final int TRANSACTION_eventSoundPowerLimitControlGetThershold = 8;
		static final int TRANSACTION_eventSoundPowerLimitControlReset = 9;

		public Stub()
		{
			// This registration lets asInterface return this object directly to callers in the
			// same process, where calls are plain method calls.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null; a binder whose local interface has this type is cast and
		 * returned; anything else is wrapped in a new Proxy on each call of this method.
		 */
		public static ITVApiSoundPowerLimitControlAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSoundPowerLimitControlAidl)
			{
				return (ITVApiSoundPowerLimitControlAidl) iin;
			}
			return new ITVApiSoundPowerLimitControlAidl.Stub.Proxy(obj);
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
				// Descriptor queries carry no interface token, so this case replies before any
				// enforceInterface.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				// Token first, then arguments in Proxy order; writeNoException must precede the
				// result because the Proxy's readException consumes that header before reading the
				// result.
				case TRANSACTION_eventSoundPowerLimitControlSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSoundPowerLimitControlSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundPowerLimitControlIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSoundPowerLimitControlIsEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundPowerLimitControlSetReleaseTime:
				{
					data.enforceInterface(DESCRIPTOR);
					// Ints pass through unchanged in both directions: setReleaseTime(200) hands
					// the implementation exactly 200, and a getter's value, negative or not,
					// reaches the caller as is.
					int _arg0 = data.readInt();
					boolean _result = this.eventSoundPowerLimitControlSetReleaseTime(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundPowerLimitControlGetReleaseTime:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSoundPowerLimitControlGetReleaseTime();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundPowerLimitControlSetAttackTime:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSoundPowerLimitControlSetAttackTime(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundPowerLimitControlGetAttackTime:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSoundPowerLimitControlGetAttackTime();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundPowerLimitControlSetThershold:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSoundPowerLimitControlSetThershold(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundPowerLimitControlGetThershold:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSoundPowerLimitControlGetThershold();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundPowerLimitControlReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the presence flag the Proxy wrote; 0 yields a null level for the
					// implementation, while nonzero means the level's parcel data follows.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSoundPowerLimitControlReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Unknown codes fall to Binder's default, which handles system transactions and
			// otherwise reports the code as unhandled.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Used when the service lives in another process; every call is a synchronous round trip
		 * through mRemote.
		 */
		private static class Proxy implements ITVApiSoundPowerLimitControlAidl
		{
			/**
			 * Target of every transact and the value asBinder returns, so the caller can compare
			 * or pass on the remote binder.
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
			 * Returns the same token that every call writes first.
			 */
			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public boolean eventSoundPowerLimitControlSetEnable(boolean bEnable) throws RemoteException
			{
				// Pooled parcels; the finally block returns both to the pool even if the remote
				// call throws, so neither may be kept past this method.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// true goes out as 1 and false as 0, matching the readInt() != 0 test in
					// onTransact.
					_data.writeInt(bEnable ? 1 : 0);
					// Flag 0 waits for the service to finish and fill the reply; a service that
					// has died surfaces here as a RemoteException.
					mRemote.transact(Stub.TRANSACTION_eventSoundPowerLimitControlSetEnable, _data, _reply, 0);
					// If the service side wrote an exception into the reply, it is rethrown here
					// before any result is read.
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
			public boolean eventSoundPowerLimitControlIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundPowerLimitControlIsEnabled, _data, _reply, 0);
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
			public boolean eventSoundPowerLimitControlSetReleaseTime(int releaseTime) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(releaseTime);
					mRemote.transact(Stub.TRANSACTION_eventSoundPowerLimitControlSetReleaseTime, _data, _reply, 0);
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
			public int eventSoundPowerLimitControlGetReleaseTime() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundPowerLimitControlGetReleaseTime, _data, _reply, 0);
					_reply.readException();
					// Getters return the int written by onTransact without conversion.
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
			public boolean eventSoundPowerLimitControlSetAttackTime(int attackTime) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(attackTime);
					mRemote.transact(Stub.TRANSACTION_eventSoundPowerLimitControlSetAttackTime, _data, _reply, 0);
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
			public int eventSoundPowerLimitControlGetAttackTime() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundPowerLimitControlGetAttackTime, _data, _reply, 0);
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
			public boolean eventSoundPowerLimitControlSetThershold(int threshold) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sent as a raw int; no range is checked on either side of the wire in this
					// code.
					_data.writeInt(threshold);
					mRemote.transact(Stub.TRANSACTION_eventSoundPowerLimitControlSetThershold, _data, _reply, 0);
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
			public int eventSoundPowerLimitControlGetThershold() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundPowerLimitControlGetThershold, _data, _reply, 0);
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
			public boolean eventSoundPowerLimitControlReset(EnumResetLevel level) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null level is encoded as a single 0; otherwise 1 is followed by the
					// level's own writeToParcel output, which onTransact decodes with
					// EnumResetLevel.CREATOR.
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSoundPowerLimitControlReset, _data, _reply, 0);
					_reply.readException();
					// The reset outcome comes back as 1 or 0, like every other boolean result.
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

/*
 * Carries the line-out audio calls (delay, volume, mute, reset) across a Binder boundary. A client
 * gets an object through Stub.asInterface. When the service is in another process, that object is
 * a Proxy: it packs the interface token and each argument into a Parcel and sends it with the
 * method's transaction code. On the service side, Stub.onTransact checks the token, unpacks the
 * arguments in the same order, calls the concrete implementation, and writes a no-exception header
 * followed by the result. Booleans travel as ints and the reset level as a presence flag plus its
 * own parcel form, so both ends must agree on this layout and on each code.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SoundLineOut module: the methods of TVApiSoundLineOutService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSoundLineOutAidl extends IInterface
{
	boolean eventSoundLineOutSetAudioDelay(int delayTime) throws RemoteException;

	int eventSoundLineOutGetAudioDelay() throws RemoteException;

	boolean eventSoundLineOutSetVolume(int vol) throws RemoteException;

	int eventSoundLineOutGetVolume() throws RemoteException;

	boolean eventSoundLineOutSetMute(boolean bMute) throws RemoteException;

	boolean eventSoundLineOutIsMute() throws RemoteException;

	boolean eventSoundLineOutReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSoundLineOutAidl
	{
		/**
		 * The Proxy writes this as the token of every call, and enforceInterface in onTransact
		 * throws on any other string, so both sides must use the identical value.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSoundLineOutAidl";
		/**
		 * A peer built with different numbers would dispatch a call to the wrong method, so
		 * existing values must not be renumbered; the switch in onTransact and every Proxy method
		 * refer to these constants.
		 */
		static final int TRANSACTION_eventSoundLineOutSetAudioDelay = 1;
		static final int TRANSACTION_eventSoundLineOutGetAudioDelay = 2;
		static final int TRANSACTION_eventSoundLineOutSetVolume = 3;
		static final int TRANSACTION_eventSoundLineOutGetVolume = 4;
		static final int TRANSACTION_eventSoundLineOutSetMute = 5;
		static final int TRANSACTION_eventSoundLineOutIsMute = 6;
		static final int TRANSACTION_eventSoundLineOutReset = 7;

		public Stub()
		{
			// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
			// finds it when caller and service share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the object itself for a same-process service (no
		 * parceling at all), and otherwise a new Proxy that marshals each call.
		 */
		public static ITVApiSoundLineOutAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSoundLineOutAidl)
			{
				return (ITVApiSoundLineOutAidl) iin;
			}
			return new ITVApiSoundLineOutAidl.Stub.Proxy(obj);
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
				// Answers a descriptor query before any enforceInterface, since such a query
				// carries no interface token.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				// Each case reads the token, then the arguments in the exact order the Proxy wrote
				// them, and writes the no-exception header before the result because the Proxy
				// reads that header first.
				case TRANSACTION_eventSoundLineOutSetAudioDelay:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSoundLineOutSetAudioDelay(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundLineOutGetAudioDelay:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSoundLineOutGetAudioDelay();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundLineOutSetVolume:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSoundLineOutSetVolume(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundLineOutGetVolume:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSoundLineOutGetVolume();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundLineOutSetMute:
				{
					data.enforceInterface(DESCRIPTOR);
					// Any nonzero int counts as true; the Proxy sends 1 or 0, so setMute(true)
					// arrives as 1 and is read back as true.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSoundLineOutSetMute(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundLineOutIsMute:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSoundLineOutIsMute();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundLineOutReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A leading 0 means the caller passed null and the implementation receives
					// null; otherwise the level is rebuilt from the bytes that follow.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSoundLineOutReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes outside this switch, including system ones, go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Used for a service in another process: every method packs its arguments into a Parcel
		 * and blocks in transact until the service's reply arrives.
		 */
		private static class Proxy implements ITVApiSoundLineOutAidl
		{
			/**
			 * Remote binder that every call is sent through; also what asBinder returns.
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
			public boolean eventSoundLineOutSetAudioDelay(int delayTime) throws RemoteException
			{
				// Both parcels come from the shared pool and are recycled in finally even when
				// transact or readException throws, so neither may be used after this method
				// returns.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(delayTime);
					// Flag 0 makes the call synchronous: transact returns only after the service
					// has filled _reply.
					mRemote.transact(Stub.TRANSACTION_eventSoundLineOutSetAudioDelay, _data, _reply, 0);
					// Rethrows an exception the service reported in its reply header; only after
					// that is the result int read.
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
			public int eventSoundLineOutGetAudioDelay() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundLineOutGetAudioDelay, _data, _reply, 0);
					_reply.readException();
					// The int the service wrote comes back unchanged; no range is checked on
					// either side in this code.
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
			public boolean eventSoundLineOutSetVolume(int vol) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(vol);
					mRemote.transact(Stub.TRANSACTION_eventSoundLineOutSetVolume, _data, _reply, 0);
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
			public int eventSoundLineOutGetVolume() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundLineOutGetVolume, _data, _reply, 0);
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
			public boolean eventSoundLineOutSetMute(boolean bMute) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Booleans are sent as 1 or 0 to match the readInt() != 0 test in onTransact.
					_data.writeInt(bMute ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSoundLineOutSetMute, _data, _reply, 0);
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
			public boolean eventSoundLineOutIsMute() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundLineOutIsMute, _data, _reply, 0);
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
			public boolean eventSoundLineOutReset(EnumResetLevel level) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The presence flag lets null cross the boundary: 1 followed by the level's
					// own parcel data, or just 0.
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSoundLineOutReset, _data, _reply, 0);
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

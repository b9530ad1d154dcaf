/*
 * Exposes eleven SPDIF output calls to a client in another process: audio delay, balance, volume,
 * mute, output mode and reset. asInterface returns the in-process Stub implementation when one is
 * registered under the descriptor, otherwise a Proxy over the binder. Each Proxy method writes the
 * interface token and its argument into a request Parcel, makes a blocking transact with its code,
 * checks for a remote exception and decodes the reply. Stub.onTransact reverses each step and
 * calls the matching abstract method. The mode is the only type that travels as a parcelable in
 * both directions, each time behind a presence flag.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SoundSpdifOut module: the methods of TVApiSoundSpdifOutService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSoundSpdifOutAidl extends IInterface
{
	boolean eventSoundSpdifOutSetAudioDelay(int delayTime) throws RemoteException;

	int eventSoundSpdifOutGetAudioDelay() throws RemoteException;

	boolean eventSoundSpdifOutSetBalance(int balance) throws RemoteException;

	int eventSoundSpdifOutGetBalance() throws RemoteException;

	boolean eventSoundSpdifOutSetVolume(int vol) throws RemoteException;

	int eventSoundSpdifOutGetVolume() throws RemoteException;

	boolean eventSoundSpdifOutSetMute(boolean bMute) throws RemoteException;

	boolean eventGetSoundSpdifOutIsMute() throws RemoteException;

	EnumSoundSpdifOutMode eventSoundSpdifOutGetMode() throws RemoteException;

	boolean eventSoundSpdifOutSetMode(EnumSoundSpdifOutMode mode) throws RemoteException;

	boolean eventSoundSpdifOutReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSoundSpdifOutAidl
	{
		/**
		 * Token carried at the head of each request; enforceInterface in onTransact rejects a
		 * request whose token differs.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSoundSpdifOutAidl";
		/**
		 * These codes select the method on the receiving side; renumbering one on only one end
		 * routes calls to the wrong method.
		 */
		static final int TRANSACTION_eventSoundSpdifOutSetAudioDelay = 1;
		static final int TRANSACTION_eventSoundSpdifOutGetAudioDelay = 2;
		static final int TRANSACTION_eventSoundSpdifOutSetBalance = 3;
		static final int TRANSACTION_eventSoundSpdifOutGetBalance = 4;
		static final int TRANSACTION_eventSoundSpdifOutSetVolume = 5;
		static final int TRANSACTION_eventSoundSpdifOutGetVolume = 6;
		static final int TRANSACTION_eventSoundSpdifOutSetMute = 7;
		static final int TRANSACTION_eventGetSoundSpdifOutIsMute = 8;
		static final int TRANSACTION_eventSoundSpdifOutGetMode = 9;
		static final int TRANSACTION_eventSoundSpdifOutSetMode = 10;
		static final int TRANSACTION_eventSoundSpdifOutReset = 11;

		public Stub()
		{
			// Attaching this under DESCRIPTOR is what lets asInterface find the object locally and
			// skip Parcel traffic in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSoundSpdifOutAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Non-null only when the binder is a local object attached under this same descriptor.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSoundSpdifOutAidl)
			{
				return (ITVApiSoundSpdifOutAidl) iin;
			}
			// Any other binder, including one from another process, is wrapped so that each call
			// becomes a transaction.
			return new ITVApiSoundSpdifOutAidl.Stub.Proxy(obj);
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
					// Replies to the standard descriptor query; this request carries no token, so
					// enforceInterface is not called.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSoundSpdifOutSetAudioDelay:
				{
					// enforceInterface must run before any argument is read, since the token sits
					// ahead of the arguments in the Parcel.
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSoundSpdifOutSetAudioDelay(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSpdifOutGetAudioDelay:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSoundSpdifOutGetAudioDelay();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundSpdifOutSetBalance:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSoundSpdifOutSetBalance(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSpdifOutGetBalance:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSoundSpdifOutGetBalance();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundSpdifOutSetVolume:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSoundSpdifOutSetVolume(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSpdifOutGetVolume:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSoundSpdifOutGetVolume();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundSpdifOutSetMute:
				{
					data.enforceInterface(DESCRIPTOR);
					// The Proxy encodes mute as 1 or 0; here any nonzero int counts as true.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSoundSpdifOutSetMute(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventGetSoundSpdifOutIsMute:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventGetSoundSpdifOutIsMute();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSpdifOutGetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumSoundSpdifOutMode _result = this.eventSoundSpdifOutGetMode();
					reply.writeNoException();
					// The result is preceded by a presence flag: 1 followed by the parcelable's
					// fields, or just 0 when the implementation returned null.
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
				case TRANSACTION_eventSoundSpdifOutSetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the presence flag first, and CREATOR consumes the following fields
					// only when it is nonzero, so a null mode sent by the Proxy arrives as null.
					EnumSoundSpdifOutMode _arg0 = data.readInt() != 0 ? EnumSoundSpdifOutMode.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSoundSpdifOutSetMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSpdifOutReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSoundSpdifOutReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Unmatched codes fall to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSoundSpdifOutAidl
		{
			/**
			 * The binder every call is sent through; asInterface builds a Proxy only after
			 * rejecting null, so it is not null here.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				// Returns the remote binder rather than this wrapper, so callers that compare or
				// pass on binders deal with the service's binder.
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public boolean eventSoundSpdifOutSetAudioDelay(int delayTime) throws RemoteException
			{
				// Request and reply parcels are taken from a pool and must be recycled exactly
				// once, which the finally block ensures even on failure.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(delayTime);
					// Flags 0 make this a blocking two-way call, so the reply is complete when
					// transact returns.
					mRemote.transact(Stub.TRANSACTION_eventSoundSpdifOutSetAudioDelay, _data, _reply, 0);
					// Must come before readInt: it consumes the no-exception marker the Stub
					// wrote, or rethrows the remote exception, and then no result is read.
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				// Reached only when neither transact nor readException threw, so _result has been
				// assigned.
				return _result;
			}

			@Override
			public int eventSoundSpdifOutGetAudioDelay() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpdifOutGetAudioDelay, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				// The int is passed through unchanged; neither the Proxy nor the Stub checks its
				// range.
				return _result;
			}

			@Override
			public boolean eventSoundSpdifOutSetBalance(int balance) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Balance travels as a raw int: for example, -10 is written here and read back
					// as -10 by the Stub, with no clamping in this layer.
					_data.writeInt(balance);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpdifOutSetBalance, _data, _reply, 0);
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
			public int eventSoundSpdifOutGetBalance() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpdifOutGetBalance, _data, _reply, 0);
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
			public boolean eventSoundSpdifOutSetVolume(int vol) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(vol);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpdifOutSetVolume, _data, _reply, 0);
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
			public int eventSoundSpdifOutGetVolume() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpdifOutGetVolume, _data, _reply, 0);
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
			public boolean eventSoundSpdifOutSetMute(boolean bMute) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Encodes true as 1 and false as 0 to match the Stub's nonzero test.
					_data.writeInt(bMute ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpdifOutSetMute, _data, _reply, 0);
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
			public boolean eventGetSoundSpdifOutIsMute() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetSoundSpdifOutIsMute, _data, _reply, 0);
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
			public EnumSoundSpdifOutMode eventSoundSpdifOutGetMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumSoundSpdifOutMode _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpdifOutGetMode, _data, _reply, 0);
					_reply.readException();
					// Mirrors the Stub's reply layout: a flag of 0 yields null, otherwise CREATOR
					// reads the mode fields that follow.
					_result = _reply.readInt() != 0 ? EnumSoundSpdifOutMode.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSoundSpdifOutSetMode(EnumSoundSpdifOutMode mode) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Null is sent as a single 0 with no payload; a non-null mode is written as 1
					// followed by its own fields, the order the Stub reads back.
					if (mode != null)
					{
						_data.writeInt(1);
						mode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSoundSpdifOutSetMode, _data, _reply, 0);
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
			public boolean eventSoundSpdifOutReset(EnumResetLevel level) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Uses the same presence-flag layout for the reset level, so null is allowed
					// on the wire and reaches the implementation as null.
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSoundSpdifOutReset, _data, _reply, 0);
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

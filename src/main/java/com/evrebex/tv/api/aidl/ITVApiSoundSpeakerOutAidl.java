/*
 * Carries thirteen speaker output calls from a client over Binder: enable, audio delay, balance,
 * volume, mute, per-point volume curve values and reset. asInterface yields the in-process Stub
 * implementation when available, or a Proxy around the remote binder. A Proxy method writes the
 * interface token, then each argument in declaration order, makes a blocking transact with the
 * method's code, checks for a remote exception and decodes the reply. Stub.onTransact reads the
 * same fields in that order and invokes the matching abstract method. Each parcelable argument is
 * preceded by a 1 or 0 presence flag, which is how null crosses the boundary.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SoundSpeakerOut module: the methods of TVApiSoundSpeakerOutService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSoundSpeakerOutAidl extends IInterface
{
	boolean eventSoundSpeakerOutSetEnable(boolean bEnable) throws RemoteException;

	boolean eventSoundSpeakerOutIsEnabled() throws RemoteException;

	boolean eventSoundSpeakerOutSetAudioDelay(int n) throws RemoteException;

	int eventSoundSpeakerOutGetAudioDelay() throws RemoteException;

	boolean eventSoundSpeakerOutSetBalance(int nbalance) throws RemoteException;

	int eventSoundSpeakerOutGetBalance() throws RemoteException;

	boolean eventSoundSpeakerOutSetVolume(int vol) throws RemoteException;

	int eventSoundSpeakerOutGetVolume() throws RemoteException;

	boolean eventSoundSpeakerOutSetMute(boolean bMute) throws RemoteException;

	boolean eventSoundSpeakerOutIsMute() throws RemoteException;

	boolean eventSoundSpeakerOutSetVolumeCurveValue(EnumCurveKeyPoint keyPoint, int fvalue) throws RemoteException;

	int eventSoundSpeakerOutGetVolumeCurveValue(EnumCurveKeyPoint keyPoint) throws RemoteException;

	boolean eventSoundSpeakerOutReset(EnumResetLevel resetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSoundSpeakerOutAidl
	{
		/**
		 * Must match on both ends: every request starts with this token, and enforceInterface
		 * checks it before any argument is read.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSoundSpeakerOutAidl";
		/**
		 * The codes alone identify the method on the wire; the Stub switch and each Proxy transact
		 * must use the same constant.
		 */
		static final int TRANSACTION_eventSoundSpeakerOutSetEnable = 1;
		static final int TRANSACTION_eventSoundSpeakerOutIsEnabled = 2;
		static final int TRANSACTION_eventSoundSpeakerOutSetAudioDelay = 3;
		static final int TRANSACTION_eventSoundSpeakerOutGetAudioDelay = 4;
		static final int TRANSACTION_eventSoundSpeakerOutSetBalance = 5;
		static final int TRANSACTION_eventSoundSpeakerOutGetBalance = 6;
		static final int TRANSACTION_eventSoundSpeakerOutSetVolume = 7;
		static final int TRANSACTION_eventSoundSpeakerOutGetVolume = 8;
		static final int TRANSACTION_eventSoundSpeakerOutSetMute = 9;
		static final int TRANSACTION_eventSoundSpeakerOutIsMute = 10;
		static final int TRANSACTION_eventSoundSpeakerOutSetVolumeCurveValue = 11;
		static final int TRANSACTION_eventSoundSpeakerOutGetVolumeCurveValue = 12;
		static final int TRANSACTION_eventSoundSpeakerOutReset = 13;

		public Stub()
		{
			// Registering this object under DESCRIPTOR lets asInterface on its own binder return
			// it directly, with no Parcel round trip.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSoundSpeakerOutAidl asInterface(IBinder obj)
		{
			// A null binder yields null rather than a Proxy, so a Proxy's remote reference is
			// never null.
			if (obj == null)
			{
				return null;
			}
			// Finds an implementation in this process only; for a binder from another process it
			// returns null, and the Proxy path below is taken.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSoundSpeakerOutAidl)
			{
				return (ITVApiSoundSpeakerOutAidl) iin;
			}
			return new ITVApiSoundSpeakerOutAidl.Stub.Proxy(obj);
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
					// Standard descriptor query, answered without a token check because the
					// request holds no token.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSoundSpeakerOutSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// Enable arrives as 1 or 0; any nonzero int is taken as true.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSoundSpeakerOutSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSpeakerOutIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSoundSpeakerOutIsEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSpeakerOutSetAudioDelay:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSoundSpeakerOutSetAudioDelay(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSpeakerOutGetAudioDelay:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSoundSpeakerOutGetAudioDelay();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundSpeakerOutSetBalance:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSoundSpeakerOutSetBalance(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSpeakerOutGetBalance:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSoundSpeakerOutGetBalance();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundSpeakerOutSetVolume:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSoundSpeakerOutSetVolume(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSpeakerOutGetVolume:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSoundSpeakerOutGetVolume();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundSpeakerOutSetMute:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSoundSpeakerOutSetMute(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSpeakerOutIsMute:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSoundSpeakerOutIsMute();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSpeakerOutSetVolumeCurveValue:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads in the Proxy's write order: the presence flag, then the key point's
					// fields if the flag is nonzero, then the int value. A null key point leaves
					// only the flag, so the value is the next int.
					EnumCurveKeyPoint _arg0 = data.readInt() != 0 ? EnumCurveKeyPoint.CREATOR.createFromParcel(data) : null;
					int _arg1 = data.readInt();
					boolean _result = this.eventSoundSpeakerOutSetVolumeCurveValue(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSoundSpeakerOutGetVolumeCurveValue:
				{
					data.enforceInterface(DESCRIPTOR);
					// The getter takes the same flagged key point, so a null key point reaches the
					// implementation as null, and the int result is sent back unchanged.
					EnumCurveKeyPoint _arg0 = data.readInt() != 0 ? EnumCurveKeyPoint.CREATOR.createFromParcel(data) : null;
					int _result = this.eventSoundSpeakerOutGetVolumeCurveValue(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSoundSpeakerOutReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// The reset level uses the same flag-then-fields layout; a flag of 0 delivers
					// null.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSoundSpeakerOutReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Unmatched codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSoundSpeakerOutAidl
		{
			/**
			 * The binder all calls go through; it is set once in the constructor.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				// Hands back the remote binder itself, not this wrapper, so it identifies the
				// service rather than the Proxy.
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				// Same token as the Stub; the Proxy does not query the remote side for it.
				return DESCRIPTOR;
			}

			@Override
			public boolean eventSoundSpeakerOutSetEnable(boolean bEnable) throws RemoteException
			{
				// Both parcels are pooled, and the finally block returns them even if transact or
				// readException throws, so the obtain, try, recycle order must stay.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// true goes out as 1 and false as 0, matching the Stub's nonzero test.
					_data.writeInt(bEnable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpeakerOutSetEnable, _data, _reply, 0);
					// Consumes the Stub's no-exception marker or rethrows what the remote side
					// reported; the boolean is read only afterwards.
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
			public boolean eventSoundSpeakerOutIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpeakerOutIsEnabled, _data, _reply, 0);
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
			public boolean eventSoundSpeakerOutSetAudioDelay(int n) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The delay is sent as a plain int; neither side of this layer checks its
					// range.
					_data.writeInt(n);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpeakerOutSetAudioDelay, _data, _reply, 0);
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
			public int eventSoundSpeakerOutGetAudioDelay() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpeakerOutGetAudioDelay, _data, _reply, 0);
					_reply.readException();
					// Returns the int as the Stub wrote it, with no conversion.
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
			public boolean eventSoundSpeakerOutSetBalance(int nbalance) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(nbalance);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpeakerOutSetBalance, _data, _reply, 0);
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
			public int eventSoundSpeakerOutGetBalance() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpeakerOutGetBalance, _data, _reply, 0);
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
			public boolean eventSoundSpeakerOutSetVolume(int vol) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(vol);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpeakerOutSetVolume, _data, _reply, 0);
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
			public int eventSoundSpeakerOutGetVolume() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpeakerOutGetVolume, _data, _reply, 0);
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
			public boolean eventSoundSpeakerOutSetMute(boolean bMute) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bMute ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpeakerOutSetMute, _data, _reply, 0);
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
			public boolean eventSoundSpeakerOutIsMute() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSoundSpeakerOutIsMute, _data, _reply, 0);
					_reply.readException();
					// The Stub writes 1 for true and 0 for false, so this test yields the
					// implementation's boolean.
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
			public boolean eventSoundSpeakerOutSetVolumeCurveValue(EnumCurveKeyPoint keyPoint, int fvalue) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes 1 and the key point's fields, or a lone 0 for null, before the value,
					// so the Stub's reads stay aligned.
					if (keyPoint != null)
					{
						_data.writeInt(1);
						keyPoint.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// The value must follow the key point, or the Stub would read the flag as the
					// value. For example, with a null key point the body after the token is 0 and
					// then fvalue.
					_data.writeInt(fvalue);
					// Flags 0 mean a blocking two-way call; the reply is filled by the time
					// transact returns.
					mRemote.transact(Stub.TRANSACTION_eventSoundSpeakerOutSetVolumeCurveValue, _data, _reply, 0);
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
			public int eventSoundSpeakerOutGetVolumeCurveValue(EnumCurveKeyPoint keyPoint) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Null key points are allowed: the lone 0 flag tells the Stub to pass null to
					// the implementation.
					if (keyPoint != null)
					{
						_data.writeInt(1);
						keyPoint.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSoundSpeakerOutGetVolumeCurveValue, _data, _reply, 0);
					_reply.readException();
					// The int comes back exactly as the implementation returned it; this layer
					// adds no failure code, so errors surface only as exceptions from transact or
					// readException.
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
			public boolean eventSoundSpeakerOutReset(EnumResetLevel resetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Same presence-flag layout as the other parcelable arguments: a null reset
					// level is sent as a single 0.
					if (resetLevel != null)
					{
						_data.writeInt(1);
						resetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSoundSpeakerOutReset, _data, _reply, 0);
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
		}
	}
}

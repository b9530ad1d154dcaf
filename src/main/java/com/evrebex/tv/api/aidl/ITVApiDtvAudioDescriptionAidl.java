/*
 * Carries six Binder calls: three that return a boolean and take nothing or a boolean, an int
 * setter and getter, and a reset that takes an optional EnumResetLevel. For a binder in another
 * process, asInterface returns a Proxy, which writes the interface token and any argument,
 * transacts under the method's code, and then reads an exception status and the result.
 * Stub.onTransact reads the same fields in the same order, calls the implementation, and writes
 * the status and then the result. Booleans travel as the ints 1 and 0, plain ints travel
 * unchanged, and the reset level travels behind a 0/1 presence flag.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's DtvAudioDescription module: the methods of TVApiDtvAudioDescriptionService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiDtvAudioDescriptionAidl extends IInterface
{
	boolean eventDtvAudioSetDescriptionExist() throws RemoteException;

	boolean eventDtvAudioSetDescriptionEnable(boolean bEnable) throws RemoteException;

	boolean eventDtvAudioIsDescriptionEnabled() throws RemoteException;

	boolean eventDtvAudioSetDescriptionVolume(int volume) throws RemoteException;

	int eventDtvAudioGetDescriptionVolume() throws RemoteException;

	boolean eventDtvAudioDescriptionReset(EnumResetLevel resetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiDtvAudioDescriptionAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiDtvAudioDescriptionAidl";
		/**
		 * Proxy and Stub must agree on every code. Codes 2 and 4 both read one int, so if the
		 * peers disagreed on those two, a call to eventDtvAudioSetDescriptionEnable with true
		 * would reach eventDtvAudioSetDescriptionVolume as volume 1.
		 */
		static final int TRANSACTION_eventDtvAudioSetDescriptionExist = 1;
		static final int TRANSACTION_eventDtvAudioSetDescriptionEnable = 2;
		static final int TRANSACTION_eventDtvAudioIsDescriptionEnabled = 3;
		static final int TRANSACTION_eventDtvAudioSetDescriptionVolume = 4;
		static final int TRANSACTION_eventDtvAudioGetDescriptionVolume = 5;
		static final int TRANSACTION_eventDtvAudioDescriptionReset = 6;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiDtvAudioDescriptionAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiDtvAudioDescriptionAidl)
			{
				return (ITVApiDtvAudioDescriptionAidl) iin;
			}
			return new ITVApiDtvAudioDescriptionAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventDtvAudioSetDescriptionExist:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventDtvAudioSetDescriptionExist();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvAudioSetDescriptionEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventDtvAudioSetDescriptionEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvAudioIsDescriptionEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventDtvAudioIsDescriptionEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvAudioSetDescriptionVolume:
				{
					data.enforceInterface(DESCRIPTOR);
					// The volume int reaches the implementation exactly as sent; neither side
					// limits its range, so -5 or 1000 arrive as -5 or 1000.
					int _arg0 = data.readInt();
					boolean _result = this.eventDtvAudioSetDescriptionVolume(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvAudioGetDescriptionVolume:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventDtvAudioGetDescriptionVolume();
					reply.writeNoException();
					// The int result has no presence flag and no boolean mapping, so 0 and
					// negative values come back to the caller unchanged.
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventDtvAudioDescriptionReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 flag hands null to the implementation; otherwise EnumResetLevel.CREATOR
					// reads the value that follows.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventDtvAudioDescriptionReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiDtvAudioDescriptionAidl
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
			public boolean eventDtvAudioSetDescriptionExist() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventDtvAudioSetDescriptionExist, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Recycling in finally returns both pooled parcels even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventDtvAudioSetDescriptionEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bEnable ? 1 : 0);
					// Flags 0 keeps the call synchronous, so it returns only after the remote
					// implementation has replied.
					mRemote.transact(Stub.TRANSACTION_eventDtvAudioSetDescriptionEnable, _data, _reply, 0);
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
			public boolean eventDtvAudioIsDescriptionEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventDtvAudioIsDescriptionEnabled, _data, _reply, 0);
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
			public boolean eventDtvAudioSetDescriptionVolume(int volume) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Written as a plain int with no flag, matching the single readInt in case 4
					// of onTransact.
					_data.writeInt(volume);
					mRemote.transact(Stub.TRANSACTION_eventDtvAudioSetDescriptionVolume, _data, _reply, 0);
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
			public int eventDtvAudioGetDescriptionVolume() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventDtvAudioGetDescriptionVolume, _data, _reply, 0);
					_reply.readException();
					// Read as a raw int because the Stub writes the result with writeInt and no
					// flag.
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
			public boolean eventDtvAudioDescriptionReset(EnumResetLevel resetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Null becomes a lone 0 flag, and a value becomes 1 followed by its parcelled
					// form, which is the layout that case 6 reads.
					if (resetLevel != null)
					{
						_data.writeInt(1);
						resetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventDtvAudioDescriptionReset, _data, _reply, 0);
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

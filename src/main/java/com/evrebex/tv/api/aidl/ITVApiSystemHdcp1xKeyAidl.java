/*
 * Carries Hdcp1x key operations across processes over Binder: sending a String, a byte array and
 * an int, and reading back a name, a byte array and a status, plus a reset. Stub.asInterface
 * yields the local Stub inside one process, or a Proxy otherwise. The Proxy packs each call after
 * the interface token, and onTransact reads it back in the same order, calls the implementation,
 * and writes the exception status before the result. Byte arrays travel as a length followed by
 * their bytes; the status and the reset level travel as presence-marked Parcelables.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemHdcp1xKey module: the methods of TVApiSystemHdcp1xKeyService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemHdcp1xKeyAidl extends IInterface
{
	/**
	 * For a 3-byte array with a length of 3, the request holds the token, the String, the count 3
	 * followed by three bytes, and then the int 3.
	 */
	boolean eventSystemHdcp1xKeyBurning(String url, byte[] sHDCP1xKey, int u32HDCP1xKeyLen) throws RemoteException;

	String eventSystemHdcp1xKeyGetKeyName() throws RemoteException;

	byte[] eventSystemHdcp1xKeyGetKSV() throws RemoteException;

	EnumBurningKeyStatus eventSystemHdcp1xKeyCheck() throws RemoteException;

	boolean eventSystemHdcp1xKeyReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemHdcp1xKeyAidl
	{
		/**
		 * Every Proxy request begins with this token, and every Stub case checks it before reading
		 * arguments.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemHdcp1xKeyAidl";
		/**
		 * onTransact dispatches on these values, so Stub and Proxy must be built from the same
		 * numbering.
		 */
		static final int TRANSACTION_eventSystemHdcp1xKeyBurning = 1;
		static final int TRANSACTION_eventSystemHdcp1xKeyGetKeyName = 2;
		static final int TRANSACTION_eventSystemHdcp1xKeyGetKSV = 3;
		static final int TRANSACTION_eventSystemHdcp1xKeyCheck = 4;
		static final int TRANSACTION_eventSystemHdcp1xKeyReset = 5;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemHdcp1xKeyAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// Returns the Stub itself for an in-process binder, so calls skip parcels. A remote
			// binder is wrapped in a new Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemHdcp1xKeyAidl)
			{
				return (ITVApiSystemHdcp1xKeyAidl) iin;
			}
			return new ITVApiSystemHdcp1xKeyAidl.Stub.Proxy(obj);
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
					// Answers the framework's descriptor query with DESCRIPTOR.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSystemHdcp1xKeyBurning:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					// createByteArray reads the length written by writeByteArray and then that
					// many bytes. A length of -1, written for a null array, yields null.
					byte[] _arg1 = data.createByteArray();
					// Read last because the Proxy writes this int after the array.
					int _arg2 = data.readInt();
					boolean _result = this.eventSystemHdcp1xKeyBurning(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemHdcp1xKeyGetKeyName:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.eventSystemHdcp1xKeyGetKeyName();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_eventSystemHdcp1xKeyGetKSV:
				{
					data.enforceInterface(DESCRIPTOR);
					byte[] _result = this.eventSystemHdcp1xKeyGetKSV();
					reply.writeNoException();
					// writeByteArray writes -1 for a null array, so the Proxy's createByteArray
					// returns null rather than an empty array.
					reply.writeByteArray(_result);
					return true;
				}
				case TRANSACTION_eventSystemHdcp1xKeyCheck:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumBurningKeyStatus _result = this.eventSystemHdcp1xKeyCheck();
					reply.writeNoException();
					// A null status is sent as 0 alone; otherwise 1 is followed by the body, which
					// the Proxy decodes with CREATOR.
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
				case TRANSACTION_eventSystemHdcp1xKeyReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemHdcp1xKeyReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Unhandled codes go to Binder's own onTransact, which returns false for a user code
			// it does not know.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemHdcp1xKeyAidl
		{
			/**
			 * The remote binder all calls transact on; asBinder returns it.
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
			public boolean eventSystemHdcp1xKeyBurning(String url, byte[] sHDCP1xKey, int u32HDCP1xKeyLen) throws RemoteException
			{
				// Both parcels are pooled and returned in finally even on failure, so the result
				// is copied into a local before recycle.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(url);
					// Writes the array's length and then its bytes; the Stub reads them with
					// createByteArray before the int that follows.
					_data.writeByteArray(sHDCP1xKey);
					_data.writeInt(u32HDCP1xKeyLen);
					mRemote.transact(Stub.TRANSACTION_eventSystemHdcp1xKeyBurning, _data, _reply, 0);
					// The reply carries the status first, so a remote exception is rethrown before
					// the boolean int is read.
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
			public String eventSystemHdcp1xKeyGetKeyName() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemHdcp1xKeyGetKeyName, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public byte[] eventSystemHdcp1xKeyGetKSV() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemHdcp1xKeyGetKSV, _data, _reply, 0);
					_reply.readException();
					// Yields a new array built from the reply, or null when the Stub sent -1 as
					// the length.
					_result = _reply.createByteArray();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public EnumBurningKeyStatus eventSystemHdcp1xKeyCheck() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumBurningKeyStatus _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemHdcp1xKeyCheck, _data, _reply, 0);
					_reply.readException();
					// Reads the presence int first; 0 gives null, otherwise CREATOR rebuilds the
					// status from the bytes after it.
					_result = _reply.readInt() != 0 ? EnumBurningKeyStatus.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemHdcp1xKeyReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The marker tells the Stub whether a body follows: 1 with the level's fields,
					// or 0 alone for null.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemHdcp1xKeyReset, _data, _reply, 0);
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

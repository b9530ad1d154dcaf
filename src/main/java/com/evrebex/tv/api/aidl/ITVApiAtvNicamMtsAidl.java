/*
 * Carries four calls over Binder: one that returns a list of EnumNicamMts values, one that returns
 * a single value, one that sets a value, and a reset that takes a level. For a binder in another
 * process, asInterface returns a Proxy, which writes the interface token and any argument,
 * transacts under the method's code, and reads back an exception status and the result.
 * Stub.onTransact mirrors those reads and writes in the same order around calls to the
 * implementation. Single enum values in either direction are preceded by a 0/1 presence flag,
 * while the list uses Parcel's typed-list encoding.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's AtvNicamMts module: the methods of TVApiAtvNicamMtsService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiAtvNicamMtsAidl extends IInterface
{
	List<EnumNicamMts> eventAtvNicamMtsGetOptionsList() throws RemoteException;

	EnumNicamMts eventAtvNicamMtsGetValue() throws RemoteException;

	boolean eventAtvNicamMtsSetValue(EnumNicamMts eNicamMts) throws RemoteException;

	boolean eventAtvNicamMtsReset(EnumResetLevel resetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiAtvNicamMtsAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiAtvNicamMtsAidl";
		/**
		 * These wire codes are shared with every peer process, so renumbering them would send
		 * calls to the wrong method on a peer built with the old numbers.
		 */
		static final int TRANSACTION_eventAtvNicamMtsGetOptionsList = 1;
		static final int TRANSACTION_eventAtvNicamMtsGetValue = 2;
		static final int TRANSACTION_eventAtvNicamMtsSetValue = 3;
		static final int TRANSACTION_eventAtvNicamMtsReset = 4;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiAtvNicamMtsAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiAtvNicamMtsAidl)
			{
				return (ITVApiAtvNicamMtsAidl) iin;
			}
			return new ITVApiAtvNicamMtsAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventAtvNicamMtsGetOptionsList:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumNicamMts> _result = this.eventAtvNicamMtsGetOptionsList();
					reply.writeNoException();
					// writeTypedList writes the element count and then each element behind its own
					// presence flag; a null list is written as count -1.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventAtvNicamMtsGetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumNicamMts _result = this.eventAtvNicamMtsGetValue();
					reply.writeNoException();
					// The returned value gets the same 0/1 flag as arguments do, so a null result
					// reaches the caller as null rather than failing.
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
				case TRANSACTION_eventAtvNicamMtsSetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					// A null argument from the Proxy arrives here as null and is handed on
					// unchecked.
					EnumNicamMts _arg0 = data.readInt() != 0 ? EnumNicamMts.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventAtvNicamMtsSetValue(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventAtvNicamMtsReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventAtvNicamMtsReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiAtvNicamMtsAidl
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
			public List<EnumNicamMts> eventAtvNicamMtsGetOptionsList() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumNicamMts> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventAtvNicamMtsGetOptionsList, _data, _reply, 0);
					_reply.readException();
					// createTypedArrayList rebuilds the list with EnumNicamMts.CREATOR; a count of
					// -1 gives null and a count of 0 gives an empty ArrayList.
					_result = _reply.createTypedArrayList(EnumNicamMts.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public EnumNicamMts eventAtvNicamMtsGetValue() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumNicamMts _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes the call synchronous, so the reply is complete when transact
					// returns.
					mRemote.transact(Stub.TRANSACTION_eventAtvNicamMtsGetValue, _data, _reply, 0);
					_reply.readException();
					// The flag is read first, and only when it is nonzero does the CREATOR read
					// the value that follows.
					_result = _reply.readInt() != 0 ? EnumNicamMts.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventAtvNicamMtsSetValue(EnumNicamMts eNicamMts) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes 0 for null, or 1 followed by the value, which is the layout case 3 of
					// onTransact expects.
					if (eNicamMts != null)
					{
						_data.writeInt(1);
						eNicamMts.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventAtvNicamMtsSetValue, _data, _reply, 0);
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
			public boolean eventAtvNicamMtsReset(EnumResetLevel resetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Uses the same flag layout as above; case 4 of onTransact reads it back into
					// an EnumResetLevel or null.
					if (resetLevel != null)
					{
						_data.writeInt(1);
						resetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventAtvNicamMtsReset, _data, _reply, 0);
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

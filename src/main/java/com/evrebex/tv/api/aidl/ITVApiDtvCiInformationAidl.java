/*
 * Carries seven Binder calls: three that take nothing and return a boolean, one that returns an
 * EntityCiInformationPage, two that each send one int, and a reset that takes an optional
 * EnumResetLevel. asInterface yields the Stub itself in its own process or a Proxy elsewhere. The
 * Proxy writes the interface token and argument, transacts under the method's code, and reads an
 * exception status and the result. Stub.onTransact reads and writes the same fields in the same
 * order around the implementation. The page and the reset level travel behind a 0/1 presence flag,
 * so a null value survives the trip.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's DtvCiInformation module: the methods of TVApiDtvCiInformationService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiDtvCiInformationAidl extends IInterface
{
	boolean eventDtvCiIsInserted() throws RemoteException;

	EntityCiInformationPage eventDtvCiInformationGetCurrentPage() throws RemoteException;

	boolean eventDtvCiInformationClose() throws RemoteException;

	boolean eventDtvCiInformationBackMenu() throws RemoteException;

	boolean eventDtvCiInformationSetSelect(int value) throws RemoteException;

	boolean eventDtvCiInformationSetInputNumber(int InputNumber) throws RemoteException;

	boolean eventDtvCiInformationReset(EnumResetLevel value) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiDtvCiInformationAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiDtvCiInformationAidl";
		/**
		 * Codes 5 and 6 both carry one plain int, so a peer using different numbers would pass the
		 * same value to the other method without any error; for example, a select of 3 would
		 * arrive as an input number of 3.
		 */
		static final int TRANSACTION_eventDtvCiIsInserted = 1;
		static final int TRANSACTION_eventDtvCiInformationGetCurrentPage = 2;
		static final int TRANSACTION_eventDtvCiInformationClose = 3;
		static final int TRANSACTION_eventDtvCiInformationBackMenu = 4;
		static final int TRANSACTION_eventDtvCiInformationSetSelect = 5;
		static final int TRANSACTION_eventDtvCiInformationSetInputNumber = 6;
		static final int TRANSACTION_eventDtvCiInformationReset = 7;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiDtvCiInformationAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Returning the local object avoids parceling, so in-process callers get the
			// implementation's page object itself rather than a parcelled copy.
			if (iin != null && iin instanceof ITVApiDtvCiInformationAidl)
			{
				return (ITVApiDtvCiInformationAidl) iin;
			}
			return new ITVApiDtvCiInformationAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventDtvCiIsInserted:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventDtvCiIsInserted();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvCiInformationGetCurrentPage:
				{
					data.enforceInterface(DESCRIPTOR);
					// A null page from the implementation is sent as a lone 0 and comes back to
					// the Proxy's caller as null.
					EntityCiInformationPage _result = this.eventDtvCiInformationGetCurrentPage();
					reply.writeNoException();
					if (_result != null)
					{
						reply.writeInt(1);
						// Written after the 1 flag and after writeNoException, which is the order
						// the Proxy reads them in.
						_result.writeToParcel(reply, 0);
					}
					else
					{
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_eventDtvCiInformationClose:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventDtvCiInformationClose();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvCiInformationBackMenu:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventDtvCiInformationBackMenu();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvCiInformationSetSelect:
				{
					data.enforceInterface(DESCRIPTOR);
					// The int is passed on as received, and neither side checks its range.
					int _arg0 = data.readInt();
					boolean _result = this.eventDtvCiInformationSetSelect(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvCiInformationSetInputNumber:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventDtvCiInformationSetInputNumber(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventDtvCiInformationReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 flag means the Proxy was given null, which is handed on as null; a
					// nonzero flag makes EnumResetLevel.CREATOR read the value after it.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventDtvCiInformationReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes not listed above go to Binder's own onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiDtvCiInformationAidl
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
			public boolean eventDtvCiIsInserted() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventDtvCiIsInserted, _data, _reply, 0);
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
			public EntityCiInformationPage eventDtvCiInformationGetCurrentPage() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EntityCiInformationPage _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 means the call blocks until the serving process has built the page
					// and written the reply.
					mRemote.transact(Stub.TRANSACTION_eventDtvCiInformationGetCurrentPage, _data, _reply, 0);
					_reply.readException();
					// EntityCiInformationPage.CREATOR reads the page only when the flag is
					// nonzero, so the caller must handle a null page.
					_result = _reply.readInt() != 0 ? EntityCiInformationPage.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					// Recycled only after the page has been read, since createFromParcel consumes
					// _reply before it goes back to the pool.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventDtvCiInformationClose() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventDtvCiInformationClose, _data, _reply, 0);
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
			public boolean eventDtvCiInformationBackMenu() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventDtvCiInformationBackMenu, _data, _reply, 0);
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
			public boolean eventDtvCiInformationSetSelect(int value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sent raw with no flag, matching the single readInt in case 5.
					_data.writeInt(value);
					mRemote.transact(Stub.TRANSACTION_eventDtvCiInformationSetSelect, _data, _reply, 0);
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
			public boolean eventDtvCiInformationSetInputNumber(int InputNumber) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Uses the same raw-int layout as eventDtvCiInformationSetSelect, so only the
					// transaction code tells the Stub which method to run.
					_data.writeInt(InputNumber);
					mRemote.transact(Stub.TRANSACTION_eventDtvCiInformationSetInputNumber, _data, _reply, 0);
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
			public boolean eventDtvCiInformationReset(EnumResetLevel value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Null is sent as a lone 0, and a value as 1 followed by its parcelled form,
					// which is the layout that case 7 reads back.
					if (value != null)
					{
						_data.writeInt(1);
						value.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventDtvCiInformationReset, _data, _reply, 0);
					_reply.readException();
					// The reply int counts as true whenever it is nonzero.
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

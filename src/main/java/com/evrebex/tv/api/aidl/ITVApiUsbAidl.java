/*
 * Defines a Binder interface with four calls about USB devices and upgrades, along with both of
 * its sides. Stub is what a service subclasses to receive transactions, and Proxy is what a client
 * gets from asInterface to send them. Each proxy call writes the interface token, sends a
 * transaction code, checks the reply for a remote exception and then reads the result. The stub's
 * onTransact reads and writes in the same order. Both sides must agree on DESCRIPTOR and the four
 * codes, and booleans travel as an int where any nonzero value reads as true.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITVApiUsbAidl extends IInterface
{
	public java.util.List<String> eventUsbGetDevicesPath() throws RemoteException ;
	public boolean eventUsbUpgradeCheckUpgrade() throws RemoteException ;
	public boolean eventUsbUpgradeDoUpgrade() throws RemoteException ;
	public int eventUsbGetStorageDeviceInsertedCount() throws RemoteException ;

	public static abstract class Stub extends Binder implements ITVApiUsbAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiUsbAidl";
		/**
		 * The codes run from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 3, and onTransact
		 * dispatches only on this value, so a proxy and stub numbered differently would run the
		 * wrong method.
		 */
		static final int TRANSACTION_eventUsbGetDevicesPath = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_eventUsbUpgradeCheckUpgrade = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_eventUsbUpgradeDoUpgrade = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_eventUsbGetStorageDeviceInsertedCount = IBinder.FIRST_CALL_TRANSACTION + 3;

		/**
		 * Attaching itself under DESCRIPTOR lets asInterface, in the same process, find this
		 * object through queryLocalInterface.
		 */
		public Stub()
		{ this.attachInterface(this, DESCRIPTOR); }

		public static ITVApiUsbAidl asInterface(IBinder obj)
		{
			if ((obj == null))
			{ return null; }

			// A binder from this process yields the local object and skips parceling; any other
			// binder, or one attached under another descriptor, gets wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && ((iin instanceof ITVApiUsbAidl)))
			{ return ((ITVApiUsbAidl) iin); }

			return new ITVApiUsbAidl.Stub.Proxy(obj);
		}

		@Override public IBinder asBinder()
		{ return this; }

		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
			// Answered without enforceInterface, so a caller can ask which interface this binder
			// implements before sending a token.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case ITVApiUsbAidl.Stub.TRANSACTION_eventUsbGetDevicesPath:
				// Checks that the caller wrote the same token that Proxy writes first; a mismatch
				// throws before the method runs.
				data.enforceInterface(DESCRIPTOR);
				java.util.List<String> _usb_devices = this.eventUsbGetDevicesPath();
				// The no-exception header must come before the value because Proxy calls
				// readException before reading the result.
				reply.writeNoException();
				reply.writeStringList(_usb_devices);
				return true;
			case ITVApiUsbAidl.Stub.TRANSACTION_eventUsbUpgradeCheckUpgrade:
				data.enforceInterface(DESCRIPTOR);
				boolean _check_upgrade = this.eventUsbUpgradeCheckUpgrade();
				reply.writeNoException();
				reply.writeInt((_check_upgrade ? 1 : 0));
				return true;
			case ITVApiUsbAidl.Stub.TRANSACTION_eventUsbUpgradeDoUpgrade:
				data.enforceInterface(DESCRIPTOR);
				boolean _do_upgrade = this.eventUsbUpgradeDoUpgrade();
				reply.writeNoException();
				reply.writeInt((_do_upgrade ? 1 : 0));
				return true;
			case ITVApiUsbAidl.Stub.TRANSACTION_eventUsbGetStorageDeviceInsertedCount:
				data.enforceInterface(DESCRIPTOR);
				int _storage_dev_inserted_count = this.eventUsbGetStorageDeviceInsertedCount();
				reply.writeNoException();
				reply.writeInt(_storage_dev_inserted_count);
				return true;
			}
			// Codes not handled above go to Binder.onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiUsbAidl
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{ mRemote = remote; }

			@Override public IBinder asBinder()
			{ return mRemote; }

			public String getInterfaceDescriptor()
			{ return DESCRIPTOR; }

			@Override public java.util.List<String> eventUsbGetDevicesPath() throws RemoteException
			{
				java.util.List<String> _usb_devices;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventUsbGetDevicesPath, _data, _reply, 0);
					_reply.readException();
					// Returns null if the stub wrote a null list, so callers can get null as well
					// as an empty list.
					_usb_devices = _reply.createStringArrayList();
				}
				finally
				{
					// Both pooled parcels are recycled in finally, even when transact or
					// readException throws, and the result is returned only after that.
					_reply.recycle();
					_data.recycle();
				}
				return _usb_devices;
			}

			@Override public boolean eventUsbUpgradeCheckUpgrade() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _check_upgrade;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventUsbUpgradeCheckUpgrade, _data, _reply, 0);
					_reply.readException();
					_check_upgrade = _reply.readInt() != 0;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _check_upgrade;
			}

			@Override public boolean eventUsbUpgradeDoUpgrade() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _do_upgrade;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventUsbUpgradeDoUpgrade, _data, _reply, 0);
					_reply.readException();
					_do_upgrade = _reply.readInt() != 0;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _do_upgrade;
			}

			@Override public int eventUsbGetStorageDeviceInsertedCount() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _storage_dev_inserted_count;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventUsbGetStorageDeviceInsertedCount, _data, _reply, 0);
					_reply.readException();
					_storage_dev_inserted_count = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _storage_dev_inserted_count;
			}
		}
	}
}

/*
 * Carries the HDMI-CEC settings across processes: reset, the master enable switch, two
 * power-related switches, connecting to a listed slave device, fetching that list, and sending a
 * key code. Stub.asInterface gives callers either the local implementation or a Proxy. Each Proxy
 * method writes DESCRIPTOR and its arguments into a Parcel and transacts under the matching code.
 * Stub.onTransact reads them back in the same order, calls the subclass, and writes a status
 * followed by the result. The setters and getters here have no link beyond the wire format; any
 * ordering or pairing between them is up to the implementation behind Stub.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's SystemCec module: the methods of TVApiSystemCecService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemCecAidl extends IInterface
{
	boolean eventSystemCecReset(EnumResetLevel resetLevel) throws RemoteException;

	boolean eventSystemCecSetEnable(boolean bEnable) throws RemoteException;

	boolean eventSystemCecIsEnabled() throws RemoteException;

	boolean eventSystemCecSetAutoPowerConnectedDeviceEnable(boolean bEnable) throws RemoteException;

	boolean eventSystemCecIsAutoPowerConnectedDeviceEnabled() throws RemoteException;

	boolean eventSystemCecSetAllowDeviceCtrlTVPowerOnEnable(boolean bEnable) throws RemoteException;

	boolean eventSystemCecIsAllowDeviceCtrlTVPowerOnEnabled() throws RemoteException;

	boolean eventSystemCecConnectSlaveDevice(EntityCecDevice device) throws RemoteException;

	List<EntityCecDevice> eventSystemCecGetSlaveDevicesList() throws RemoteException;

	boolean eventSystemCecSetKeyEvent(int eKey) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemCecAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemCecAidl";
		static final int TRANSACTION_eventSystemCecReset = 1;
		static final int TRANSACTION_eventSystemCecSetEnable = 2;
		static final int TRANSACTION_eventSystemCecIsEnabled = 3;
		static final int TRANSACTION_eventSystemCecSetAutoPowerConnectedDeviceEnable = 4;
		static final int TRANSACTION_eventSystemCecIsAutoPowerConnectedDeviceEnabled = 5;
		static final int TRANSACTION_eventSystemCecSetAllowDeviceCtrlTVPowerOnEnable = 6;
		static final int TRANSACTION_eventSystemCecIsAllowDeviceCtrlTVPowerOnEnabled = 7;
		static final int TRANSACTION_eventSystemCecConnectSlaveDevice = 8;
		static final int TRANSACTION_eventSystemCecGetSlaveDevicesList = 9;
		static final int TRANSACTION_eventSystemCecSetKeyEvent = 10;

		public Stub()
		{
			// Without this registration queryLocalInterface would find nothing, and even
			// in-process callers would go through Proxy and Parcel copies.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemCecAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// When the binder belongs to this process, the local object is returned as is. Objects
			// passed to it are then shared rather than copied through a Parcel.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemCecAidl)
			{
				return (ITVApiSystemCecAidl) iin;
			}
			return new ITVApiSystemCecAidl.Stub.Proxy(obj);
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
				// No interface token accompanies this framework query, so it is answered before
				// enforceInterface.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSystemCecReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A marker int of 0 stands for a null resetLevel with nothing after it; 1
					// means an EnumResetLevel follows and is rebuilt through its CREATOR.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemCecReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemCecSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// Proxy sends true as 1 and false as 0; any non-zero value is taken as true
					// here.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSystemCecSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemCecIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					// The getters take no arguments, so after the token check the reply holds only
					// the status and one int.
					boolean _result = this.eventSystemCecIsEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemCecSetAutoPowerConnectedDeviceEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSystemCecSetAutoPowerConnectedDeviceEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemCecIsAutoPowerConnectedDeviceEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemCecIsAutoPowerConnectedDeviceEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemCecSetAllowDeviceCtrlTVPowerOnEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSystemCecSetAllowDeviceCtrlTVPowerOnEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemCecIsAllowDeviceCtrlTVPowerOnEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemCecIsAllowDeviceCtrlTVPowerOnEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemCecConnectSlaveDevice:
				{
					data.enforceInterface(DESCRIPTOR);
					// Same null-marker scheme as the reset level: a 0 gives the implementation a
					// null device rather than an empty one.
					EntityCecDevice _arg0 = data.readInt() != 0 ? EntityCecDevice.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemCecConnectSlaveDevice(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemCecGetSlaveDevicesList:
				{
					data.enforceInterface(DESCRIPTOR);
					// Whatever list the implementation returns, including null, is passed to
					// writeTypedList.
					List<EntityCecDevice> _result = this.eventSystemCecGetSlaveDevicesList();
					reply.writeNoException();
					// writeTypedList writes the element count and then each device; a null list is
					// written as -1, which createTypedArrayList on the Proxy side turns back into
					// null.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventSystemCecSetKeyEvent:
				{
					data.enforceInterface(DESCRIPTOR);
					// The key code is passed through unchanged; nothing here checks its range, so
					// any checking happens in the implementation.
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemCecSetKeyEvent(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes other than 1 to 10 go to Binder.onTransact, which serves the framework's own
			// codes and returns false for unknown ones.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemCecAidl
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
			public boolean eventSystemCecReset(EnumResetLevel resetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					// The token must be written first, because enforceInterface on the serving
					// side reads it before any argument.
					_data.writeInterfaceToken(DESCRIPTOR);
					// The marker int keeps the Parcel layout readable when resetLevel is null,
					// since no object body is written in that case.
					if (resetLevel != null)
					{
						_data.writeInt(1);
						resetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Flags 0 makes this a blocking call: the thread waits until the service has
					// replied or the binder has failed.
					mRemote.transact(Stub.TRANSACTION_eventSystemCecReset, _data, _reply, 0);
					// An exception thrown by the implementation and written by the service comes
					// back here as an exception, so the result is read only on success.
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Both Parcels go back to the pool in finally, even when transact or
					// readException throws; the result has already been copied out of them by
					// then.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemCecSetEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Encodes the flag as 1 or 0 to match the readInt() != 0 decoding in
					// onTransact.
					_data.writeInt(bEnable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSystemCecSetEnable, _data, _reply, 0);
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
			public boolean eventSystemCecIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemCecIsEnabled, _data, _reply, 0);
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
			public boolean eventSystemCecSetAutoPowerConnectedDeviceEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bEnable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSystemCecSetAutoPowerConnectedDeviceEnable, _data, _reply, 0);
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
			public boolean eventSystemCecIsAutoPowerConnectedDeviceEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemCecIsAutoPowerConnectedDeviceEnabled, _data, _reply, 0);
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
			public boolean eventSystemCecSetAllowDeviceCtrlTVPowerOnEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bEnable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSystemCecSetAllowDeviceCtrlTVPowerOnEnable, _data, _reply, 0);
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
			public boolean eventSystemCecIsAllowDeviceCtrlTVPowerOnEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemCecIsAllowDeviceCtrlTVPowerOnEnabled, _data, _reply, 0);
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
			public boolean eventSystemCecConnectSlaveDevice(EntityCecDevice device) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (device != null)
					{
						_data.writeInt(1);
						// The device is written with flags 0, the default used for call arguments.
						device.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemCecConnectSlaveDevice, _data, _reply, 0);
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
			public List<EntityCecDevice> eventSystemCecGetSlaveDevicesList() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EntityCecDevice> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemCecGetSlaveDevicesList, _data, _reply, 0);
					_reply.readException();
					// Rebuilds each element with EntityCecDevice.CREATOR. A -1 count in the reply
					// yields null, so callers must handle a null list as well as an empty one.
					_result = _reply.createTypedArrayList(EntityCecDevice.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemCecSetKeyEvent(int eKey) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The raw int goes on the wire as is, so the caller and the implementation
					// must agree on what each key value means.
					_data.writeInt(eKey);
					mRemote.transact(Stub.TRANSACTION_eventSystemCecSetKeyEvent, _data, _reply, 0);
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

/*
 * Defines a Binder interface for reading several identification strings, getting and setting one
 * boolean flag and resetting with a level, along with a Stub that serves transactions and a Proxy
 * that sends them. Stub.asInterface gives a caller the in-process implementation directly or wraps
 * a remote binder in a Proxy. Every Proxy method writes the descriptor token and then its
 * arguments, transacts under its own code, and reads the exception marker before the result.
 * Stub.onTransact checks the token, reads arguments in that order, calls the implementation and
 * writes the marker and result. The seven string getters share one layout: no arguments and one
 * string back.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemInformation module: the methods of TVApiSystemInformationService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemInformationAidl extends IInterface
{
	/**
	 * May return null, because writeString and readString carry a null string through unchanged.
	 */
	String eventSystemInformationGetFirmwareVersion() throws RemoteException;

	String eventSystemInformationGetBootLoaderVersion() throws RemoteException;

	String eventSystemInformationGetFWUpgradeFileName() throws RemoteException;

	String eventSystemInformationGetChipName() throws RemoteException;

	String eventSystemInformationGetPanelModel() throws RemoteException;

	String eventSystemInformationGetBoardModel() throws RemoteException;

	String eventSystemInformationGetTunerModel() throws RemoteException;

	/**
	 * The flag crosses the wire as an int, 1 for true and 0 for false, and the boolean result
	 * comes back the same way.
	 */
	boolean eventSystemInformationSetFTIBootUpShowFlag(boolean bShow) throws RemoteException;

	boolean eventSystemInformationGetFTIBootUpShowFlag() throws RemoteException;

	boolean eventSystemInformationReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemInformationAidl
	{
		/**
		 * Identifies this contract in every request and in the reply to INTERFACE_TRANSACTION.
		 * Proxy and Stub must hold the same string.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemInformationAidl";
		/**
		 * Each code must equal the value the Proxy side sends. Renumbering one here without the
		 * other routes calls to the wrong method.
		 */
		static final int TRANSACTION_eventSystemInformationGetFirmwareVersion = 1;
		static final int TRANSACTION_eventSystemInformationGetBootLoaderVersion = 2;
		static final int TRANSACTION_eventSystemInformationGetFWUpgradeFileName = 3;
		static final int TRANSACTION_eventSystemInformationGetChipName = 4;
		static final int TRANSACTION_eventSystemInformationGetPanelModel = 5;
		static final int TRANSACTION_eventSystemInformationGetBoardModel = 6;
		static final int TRANSACTION_eventSystemInformationGetTunerModel = 7;
		static final int TRANSACTION_eventSystemInformationSetFTIBootUpShowFlag = 8;
		static final int TRANSACTION_eventSystemInformationGetFTIBootUpShowFlag = 9;
		static final int TRANSACTION_eventSystemInformationReset = 10;

		public Stub()
		{
			// After this, queryLocalInterface with the descriptor returns this object, which is
			// what lets asInterface skip the Proxy in process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemInformationAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// The instanceof test covers a local interface registered under this descriptor that
			// is not of this type. Such a binder falls through to a Proxy.
			if (iin != null && iin instanceof ITVApiSystemInformationAidl)
			{
				return (ITVApiSystemInformationAidl) iin;
			}
			return new ITVApiSystemInformationAidl.Stub.Proxy(obj);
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
				// Only the descriptor string goes back here, with no token check and no exception
				// marker.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSystemInformationGetFirmwareVersion:
				{
					// Each request starts with the token check, so a request built for another
					// interface is rejected here before the implementation runs.
					data.enforceInterface(DESCRIPTOR);
					String _result = this.eventSystemInformationGetFirmwareVersion();
					// The marker goes first and then the string, matching the
					// readException-then-readString order in Proxy.
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_eventSystemInformationGetBootLoaderVersion:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.eventSystemInformationGetBootLoaderVersion();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_eventSystemInformationGetFWUpgradeFileName:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.eventSystemInformationGetFWUpgradeFileName();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_eventSystemInformationGetChipName:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.eventSystemInformationGetChipName();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_eventSystemInformationGetPanelModel:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.eventSystemInformationGetPanelModel();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_eventSystemInformationGetBoardModel:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.eventSystemInformationGetBoardModel();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_eventSystemInformationGetTunerModel:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.eventSystemInformationGetTunerModel();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_eventSystemInformationSetFTIBootUpShowFlag:
				{
					data.enforceInterface(DESCRIPTOR);
					// Any nonzero int reads as true, so a sender writing 1 for true and 0 for
					// false maps back exactly.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSystemInformationSetFTIBootUpShowFlag(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemInformationGetFTIBootUpShowFlag:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemInformationGetFTIBootUpShowFlag();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemInformationReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A leading 0 means the caller passed null and nothing else follows. A leading
					// 1 means EnumResetLevel's CREATOR must consume the fields that follow.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemInformationReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Unmatched codes go to Binder.onTransact, which handles the framework's own codes and
			// reports others as not handled.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemInformationAidl
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				// Holds the service's binder. Each call below transacts on it, and asBinder hands
				// it back.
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
			public String eventSystemInformationGetFirmwareVersion() throws RemoteException
			{
				// Parcels come from the pool with obtain and go back in the finally block, so none
				// leaks when the remote call throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 means the calling thread waits for the reply. A dead remote process
					// surfaces here as a RemoteException.
					mRemote.transact(Stub.TRANSACTION_eventSystemInformationGetFirmwareVersion, _data, _reply, 0);
					// Rethrows any exception the service reported, so a failure is never read as a
					// string result.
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
			public String eventSystemInformationGetBootLoaderVersion() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemInformationGetBootLoaderVersion, _data, _reply, 0);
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
			public String eventSystemInformationGetFWUpgradeFileName() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemInformationGetFWUpgradeFileName, _data, _reply, 0);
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
			public String eventSystemInformationGetChipName() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemInformationGetChipName, _data, _reply, 0);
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
			public String eventSystemInformationGetPanelModel() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemInformationGetPanelModel, _data, _reply, 0);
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
			public String eventSystemInformationGetBoardModel() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemInformationGetBoardModel, _data, _reply, 0);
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
			public String eventSystemInformationGetTunerModel() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemInformationGetTunerModel, _data, _reply, 0);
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
			public boolean eventSystemInformationSetFTIBootUpShowFlag(boolean bShow) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Example: bShow true is written as 1, and the Stub's readInt() != 0 turns it
					// back into true.
					_data.writeInt(bShow ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSystemInformationSetFTIBootUpShowFlag, _data, _reply, 0);
					_reply.readException();
					// The service's boolean comes back as an int, where 0 maps to false and
					// anything else to true.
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
			public boolean eventSystemInformationGetFTIBootUpShowFlag() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemInformationGetFTIBootUpShowFlag, _data, _reply, 0);
					_reply.readException();
					// Uses the same int encoding as the setter's reply. The value is whatever the
					// service reports on each call, since nothing is cached on this side.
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
			public boolean eventSystemInformationReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null level is sent as 0 alone; otherwise 1 is written, followed by
					// writeToParcel's fields, in the layout the Stub reads.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemInformationReset, _data, _reply, 0);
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

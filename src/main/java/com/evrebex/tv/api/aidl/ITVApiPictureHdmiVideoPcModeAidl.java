/*
 * Carries two HDMI PC/video mode calls across a Binder boundary. Callers get an implementation
 * from Stub.asInterface, which returns the in-process object directly or wraps a remote IBinder in
 * Proxy. Proxy writes the interface token, a presence flag and the argument into a Parcel, sends
 * it under a transaction code, and reads back an exception marker and then the result.
 * Stub.onTransact reads the same fields in the same order and calls the concrete implementation.
 * Field order and codes must change on both sides together, or the peer misreads the Parcel.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's PictureHdmiVideoPcMode module: the methods of TVApiPictureHdmiVideoPcModeService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiPictureHdmiVideoPcModeAidl extends IInterface
{
	/**
	 * A null mode crosses the wire as a lone 0 flag and reaches the implementation as null.
	 */
	boolean eventPictureHdmiSetVideoPcMode(EnumHdmiPcVideoMode eHdmiPcVideoMode) throws RemoteException;

	EnumHdmiPcVideoMode eventPictureHdmiGetPcVideoMode() throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiPictureHdmiVideoPcModeAidl
	{
		/**
		 * Proxy writes this token first and enforceInterface checks it, so a transaction carrying
		 * any other token is rejected before its arguments are read.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiPictureHdmiVideoPcModeAidl";
		static final int TRANSACTION_eventPictureHdmiSetVideoPcMode = 1;
		static final int TRANSACTION_eventPictureHdmiGetPcVideoMode = 2;

		public Stub()
		{
			// Registering under DESCRIPTOR lets queryLocalInterface find this object, which is how
			// asInterface skips Proxy for callers in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiPictureHdmiVideoPcModeAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiPictureHdmiVideoPcModeAidl)
			{
				return (ITVApiPictureHdmiVideoPcModeAidl) iin;
			}
			return new ITVApiPictureHdmiVideoPcModeAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventPictureHdmiSetVideoPcMode:
				{
					data.enforceInterface(DESCRIPTOR);
					// The leading int is the presence flag written by Proxy: non-zero means a mode
					// follows, and 0 means the caller passed null.
					EnumHdmiPcVideoMode _arg0 = data.readInt() != 0 ? EnumHdmiPcVideoMode.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPictureHdmiSetVideoPcMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureHdmiGetPcVideoMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumHdmiPcVideoMode _result = this.eventPictureHdmiGetPcVideoMode();
					reply.writeNoException();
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
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiPictureHdmiVideoPcModeAidl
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
			public boolean eventPictureHdmiSetVideoPcMode(EnumHdmiPcVideoMode eHdmiPcVideoMode) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eHdmiPcVideoMode != null)
					{
						_data.writeInt(1);
						eHdmiPcVideoMode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureHdmiSetVideoPcMode, _data, _reply, 0);
					// Rethrows an exception reported by the remote side before the result is read,
					// which is why onTransact writes its no-exception marker ahead of the result.
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Runs even when transact or readException throws, so both Parcels are
					// recycled on every path; the result was already read into _result, so
					// recycling cannot lose it.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public EnumHdmiPcVideoMode eventPictureHdmiGetPcVideoMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumHdmiPcVideoMode _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventPictureHdmiGetPcVideoMode, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0 ? EnumHdmiPcVideoMode.CREATOR.createFromParcel(_reply) : null;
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

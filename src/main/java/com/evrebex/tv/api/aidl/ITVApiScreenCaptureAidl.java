/*
 * Carries one call that returns an EntityPictureData from the service across a Binder boundary.
 * The Proxy's request holds nothing but the interface token. Stub.onTransact calls the subclass
 * implementation and writes either the picture or a null marker into the reply.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's ScreenCapture module: the methods of TVApiScreenCaptureService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiScreenCaptureAidl extends IInterface
{
	EntityPictureData eventScreenCapture() throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiScreenCaptureAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiScreenCaptureAidl";
		static final int TRANSACTION_eventScreenCapture = 1;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiScreenCaptureAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// In-process callers get the Stub itself, so the picture object is handed over
			// directly instead of being parceled and rebuilt.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiScreenCaptureAidl)
			{
				return (ITVApiScreenCaptureAidl) iin;
			}
			return new ITVApiScreenCaptureAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventScreenCapture:
				{
					data.enforceInterface(DESCRIPTOR);
					EntityPictureData _result = this.eventScreenCapture();
					reply.writeNoException();
					// A 0 marker with no data follows for a null picture; otherwise a 1 and the
					// picture's own writeToParcel output.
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

		private static class Proxy implements ITVApiScreenCaptureAidl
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
			public EntityPictureData eventScreenCapture() throws RemoteException
			{
				// Both parcels come from a pool and go back in finally, even when transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EntityPictureData _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreenCapture, _data, _reply, 0);
					_reply.readException();
					// A 0 marker yields null without touching the CREATOR, so callers must handle
					// a null picture.
					_result = _reply.readInt() != 0 ? EntityPictureData.CREATOR.createFromParcel(_reply) : null;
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

/*
 * Defines a one-method Binder callback and both of its ends. asInterface gives callers either the
 * local Stub or a Proxy. The Proxy packs an action string and an optional Bundle into a Parcel and
 * sends it as code 1, and Stub.onTransact unpacks them in the same order and calls onNotify.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback through which the TV platform service sends a notification: an action name and its values.
 */
public interface INotifyListener extends IInterface
{
	void onNotify(String action, Bundle value) throws RemoteException;

	public static abstract class Stub extends Binder implements INotifyListener
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.INotifyListener";
		static final int TRANSACTION_onNotify = 1;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static INotifyListener asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			// A binder owned by this process returns the Stub itself, so local callers skip
			// parceling; only a binder from another process is wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof INotifyListener)
			{
				return (INotifyListener) iin;
			}
			return new INotifyListener.Stub.Proxy(obj);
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
				case TRANSACTION_onNotify:
				{
					data.enforceInterface(DESCRIPTOR);
					String _arg0 = data.readString();
					// The int before the Bundle is a presence flag, and 0 means the sender passed
					// null.
					Bundle _arg1 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
					this.onNotify(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements INotifyListener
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
			public void onNotify(String action, Bundle value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(action);
					if (value != null)
					{
						_data.writeInt(1);
						value.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Flags 0 makes this a blocking two-way call that returns after onNotify
					// finishes on the other side.
					mRemote.transact(Stub.TRANSACTION_onNotify, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					// The pooled parcels go back to the pool even when transact or readException
					// throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}

/*
 * Carries three remote-control calls over Binder: set a lock flag, query it, and request a reset
 * at a given level. Stub.asInterface gives callers either the in-process implementation or a
 * Proxy. The Proxy writes the interface token and arguments into a Parcel and transacts with one
 * of three codes. Stub.onTransact on the service side reads them back in the same order, invokes
 * the concrete method, and replies with a status header and a boolean encoded as an int. The reset
 * level is a Parcelable sent after a presence flag, so a null level survives the trip.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITVApiSystemRemoteControlAidl extends IInterface
{
	boolean eventRemoteControlLockSetLock(boolean bLock) throws RemoteException;

	boolean eventRemoteControlIsLocked() throws RemoteException;

	boolean eventRemoteControlReset(EnumResetLevel resetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemRemoteControlAidl
	{
		/**
		 * Used both when the Proxy writes requests and when the Stub checks them; both sides must
		 * hold the same string or enforceInterface rejects the request.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemRemoteControlAidl";
		static final int TRANSACTION_eventRemoteControlLockSetLock = 1;
		static final int TRANSACTION_eventRemoteControlIsLocked = 2;
		static final int TRANSACTION_eventRemoteControlReset = 3;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemRemoteControlAidl asInterface(IBinder obj)
		{
			// A null binder yields null, so callers must check the result before use.
			if (obj==null)
			{
				return null;
			}

			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

			if (iin!=null && iin instanceof ITVApiSystemRemoteControlAidl)
			{
				return (ITVApiSystemRemoteControlAidl)iin;
			}

	 		return new ITVApiSystemRemoteControlAidl.Stub.Proxy(obj);
		}

		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			// Each case assigns this final local once and then returns, so only one assignment
			// runs per call.
			final boolean _result;

	        switch (code)
	        {
       			case INTERFACE_TRANSACTION:
       			{
	                reply.writeString(DESCRIPTOR);

	                return true;
       			}
	            case TRANSACTION_eventRemoteControlLockSetLock:
	            {
	                data.enforceInterface(DESCRIPTOR);

	                final boolean _arg0;
	                // bLock arrives as an int; any non-zero value means lock.
	                _arg0 = data.readInt()!=0;

	                _result = this.eventRemoteControlLockSetLock(_arg0);

	                reply.writeNoException();
	                reply.writeInt(!_result?0:1);

	                return true;
	            }
	            case TRANSACTION_eventRemoteControlIsLocked:
	            {
	                data.enforceInterface(DESCRIPTOR);

	                _result = this.eventRemoteControlIsLocked();

	                reply.writeNoException();
	                reply.writeInt(!_result?0:1);

	                return true;
	            }
	            case TRANSACTION_eventRemoteControlReset:
	            {
	                data.enforceInterface(DESCRIPTOR);

	                final EnumResetLevel _arg0;
	                // This leading int is a presence flag written by the Proxy: 0 means a null
	                // level, and non-zero means the data that EnumResetLevel.CREATOR reads
	                // follows, e.g. flag 1 and then the level's own fields.
	                if (data.readInt()!=0)
	                {
	                    _arg0 = EnumResetLevel.CREATOR.createFromParcel(data);
	                }
	                else
	                {
	                    _arg0 = null;
	                }

	                // A null level is passed on to the implementation unchanged.
	                _result = this.eventRemoteControlReset(_arg0);

	                reply.writeNoException();
	                reply.writeInt(!_result?0:1);

	                return true;
	            }
	        }

	        // Codes other than INTERFACE_TRANSACTION and the three above go to Binder's default
	        // handling.
	        return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemRemoteControlAidl
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			public IBinder asBinder()
			{
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public boolean eventRemoteControlLockSetLock(boolean bLock) throws RemoteException
			{
				final Parcel _data;
				final Parcel _reply;

				_data = Parcel.obtain();
				_reply = Parcel.obtain();

				final boolean _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);

					_data.writeInt(!bLock?0:1);

					// Flags 0 makes this a synchronous call; the thread blocks until the service
					// replies.
					this.mRemote.transact(TRANSACTION_eventRemoteControlLockSetLock, _data, _reply, 0);
					// Rethrows an exception recorded by the service before the boolean is read.
					_reply.readException();
					_result = _reply.readInt()==0?false:true;
				}
				finally
				{
					// Parcels are recycled in finally, so a thrown RemoteException does not leave
					// them unreturned.
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public boolean eventRemoteControlIsLocked() throws RemoteException
			{
				final Parcel _data;
				final Parcel _reply;

				_data = Parcel.obtain();
				_reply = Parcel.obtain();

				final boolean _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);

					// No arguments are sent beyond the interface token; the reply holds only the
					// status header and the lock state.
					this.mRemote.transact(TRANSACTION_eventRemoteControlIsLocked, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt()==0?false:true;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public boolean eventRemoteControlReset(EnumResetLevel resetLevel) throws RemoteException
			{
				final Parcel _data;
				final Parcel _reply;

				_data = Parcel.obtain();
				_reply = Parcel.obtain();

				final boolean _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);

					// The flag lets the Stub tell null from an actual level; the 0 passed to
					// writeToParcel marks the object as an argument rather than a return value.
					if (resetLevel!=null)
					{
					    _data.writeInt(1);
					    resetLevel.writeToParcel(_data, 0);
					}
					else
					{
					    _data.writeInt(0);
					}

					this.mRemote.transact(TRANSACTION_eventRemoteControlReset, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt()==0?false:true;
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

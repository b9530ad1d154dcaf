/*
 * Lets clients work with a service's signal state over Binder. They can read the current
 * resolution and signal status, set and read the LostPowerOff enable flag, and request a reset at
 * a given level. Stub.asInterface returns the local implementation in-process, or a Proxy
 * otherwise. Each Proxy method writes the interface token and its arguments, transacts under its
 * own code, rethrows any remote exception and decodes the reply, while Stub.onTransact mirrors
 * that layout on the service side. Objects are framed by a 0/1 presence int so null can be sent;
 * this covers the EnumResetLevel argument and the EntityResolution and EnumSignalStatus results.
 * Booleans travel as ints.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ITVApiSystemSignalAidl extends IInterface
{
	EntityResolution eventSystemSignalGetResolution() throws RemoteException;

	EnumSignalStatus eventSystemSignalGetSignalState() throws RemoteException;

	boolean eventSystemSignalLostPowerOffSetEnable(boolean bEnable) throws RemoteException;

	boolean eventSystemSignalLostPowerOffIsEnabled() throws RemoteException;

	boolean eventSystemSignalReset(EnumResetLevel resetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemSignalAidl
	{
		/**
		 * Token written first by every Proxy call and verified by enforceInterface in onTransact;
		 * Proxy and Stub must agree on it.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemSignalAidl";
		/**
		 * Codes 1 to 5 pair each Proxy method with its onTransact case; reordering them breaks
		 * clients compiled against other values.
		 */
		static final int TRANSACTION_eventSystemSignalGetResolution = 1;
		static final int TRANSACTION_eventSystemSignalGetSignalState = 2;
		static final int TRANSACTION_eventSystemSignalLostPowerOffSetEnable = 3;
		static final int TRANSACTION_eventSystemSignalLostPowerOffIsEnabled = 4;
		static final int TRANSACTION_eventSystemSignalReset = 5;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemSignalAidl asInterface(IBinder obj)
		{
			// A null binder yields null, so callers must check before use.
			if (obj==null)
			{
				return null;
			}

			// Same-process binders return the object attached by the Stub constructor, which
			// avoids any Parcel work.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

			if (iin!=null && iin instanceof ITVApiSystemSignalAidl)
			{
				return (ITVApiSystemSignalAidl)iin;
			}

	 		return new ITVApiSystemSignalAidl.Stub.Proxy(obj);
		}

		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			// Holds only the boolean results; the two object-returning cases use their own
			// _result_0 locals.
			final boolean _result;

	        switch (code)
	        {
       			case INTERFACE_TRANSACTION:
       			{
	                reply.writeString(DESCRIPTOR);
	                return true;
       			}
	            case TRANSACTION_eventSystemSignalGetResolution:
	            {
	                data.enforceInterface(DESCRIPTOR);

					final EntityResolution _result_0;
	                _result_0 = this.eventSystemSignalGetResolution();
	                // writeNoException must come before the payload, because the Proxy calls
	                // readException first and only then reads the presence flag.
	                reply.writeNoException();
	                // A null result is sent as the single int 0; otherwise the reply holds 1
	                // followed by the object's own data.
	                if (_result_0!=null)
	                {
	                    reply.writeInt(1);
	                    // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is a
	                    // return value rather than an argument.
	                    _result_0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	                }
	                else
	                {
	                    reply.writeInt(0);
	                }
	                return true;
	            }
	            case TRANSACTION_eventSystemSignalGetSignalState:
	            {
	                data.enforceInterface(DESCRIPTOR);

					final EnumSignalStatus _result_0;
	                _result_0 = this.eventSystemSignalGetSignalState();
	                reply.writeNoException();
	                if (_result_0!=null)
	                {
	                    reply.writeInt(1);
	                    _result_0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	                }
	                else
	                {
	                    reply.writeInt(0);
	                }
	                return true;
	            }
	            case TRANSACTION_eventSystemSignalLostPowerOffSetEnable:
	            {
	                data.enforceInterface(DESCRIPTOR);

	                final boolean _arg0;
	                // A non-zero int is read as true, matching the 0/1 the Proxy writes.
	                _arg0 = data.readInt()!=0;

	                _result = this.eventSystemSignalLostPowerOffSetEnable(_arg0);
	                reply.writeNoException();
	                reply.writeInt(!_result?0:1);
	                return true;
	            }
	            case TRANSACTION_eventSystemSignalLostPowerOffIsEnabled:
	            {
	                data.enforceInterface(DESCRIPTOR);

	                _result = this.eventSystemSignalLostPowerOffIsEnabled();
	                reply.writeNoException();
	                reply.writeInt(!_result?0:1);
	                return true;
	            }
	            case TRANSACTION_eventSystemSignalReset:
	            {
	                data.enforceInterface(DESCRIPTOR);

	                final EnumResetLevel _arg0;
	                // Presence flag from the Proxy; 0 hands null to eventSystemSignalReset.
	                if (data.readInt()!=0)
	                {
	                    _arg0 = EnumResetLevel.CREATOR.createFromParcel(data);
	                }
	                else
	                {
	                    _arg0 = null;
	                }

	                _result = this.eventSystemSignalReset(_arg0);
	                reply.writeNoException();
	                reply.writeInt(!_result?0:1);
	                return true;
	            }
	        }

	        // Any other code goes to Binder's default handling.
	        return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemSignalAidl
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
			public EntityResolution eventSystemSignalGetResolution() throws RemoteException
			{
				final Parcel _data;
				final Parcel _reply;

				_data = Parcel.obtain();
				_reply = Parcel.obtain();

				final EntityResolution _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);

					// Flags 0 makes the call block until the service replies.
					this.mRemote.transact(TRANSACTION_eventSystemSignalGetResolution, _data, _reply, 0);

					// Rethrows an exception the service recorded; on success, the next int is the
					// presence flag.
					_reply.readException();
					// A reply of flag 1 plus resolution data yields a new EntityResolution built
					// by its CREATOR, while flag 0 yields null, so callers must handle a null
					// resolution.
					if (_reply.readInt()!=0)
					{
						_result = EntityResolution.CREATOR.createFromParcel(_reply);
					}
					else
					{
						_result = null;
					}
				}
				finally
				{
					// Recycling in finally returns both parcels to the pool even if transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public EnumSignalStatus eventSystemSignalGetSignalState() throws RemoteException
			{
				final Parcel _data;
				final Parcel _reply;

				_data = Parcel.obtain();
				_reply = Parcel.obtain();

				final EnumSignalStatus _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					this.mRemote.transact(TRANSACTION_eventSystemSignalGetSignalState, _data, _reply, 0);

					_reply.readException();
					// Same framing as the resolution: 0 means the service returned null.
					if (_reply.readInt()!=0)
					{
						_result = EnumSignalStatus.CREATOR.createFromParcel(_reply);
					}
					else
					{
						_result = null;
					}
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public boolean eventSystemSignalLostPowerOffSetEnable(boolean bEnable) throws RemoteException
			{
				final Parcel _data;
				final Parcel _reply;

				_data = Parcel.obtain();
				_reply = Parcel.obtain();

				final boolean _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);

					// true is sent as 1 and false as 0.
					_data.writeInt(!bEnable?0:1);

					this.mRemote.transact(TRANSACTION_eventSystemSignalLostPowerOffSetEnable, _data, _reply, 0);
					_reply.readException();
					// Returns the boolean the service reported; any non-zero int counts as true.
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
			public boolean eventSystemSignalLostPowerOffIsEnabled() throws RemoteException
			{
				final Parcel _data;
				final Parcel _reply;

				_data = Parcel.obtain();
				_reply = Parcel.obtain();

				final boolean _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);

					// The request carries only the token; the reply holds the status header and
					// the flag.
					this.mRemote.transact(TRANSACTION_eventSystemSignalLostPowerOffIsEnabled, _data, _reply, 0);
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
			public boolean eventSystemSignalReset(EnumResetLevel resetLevel) throws RemoteException
			{
				final Parcel _data;
				final Parcel _reply;

				_data = Parcel.obtain();
				_reply = Parcel.obtain();

				final boolean _result;

				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);

					// The presence int lets the Stub recreate null; the 0 passed to writeToParcel
					// marks the object as an argument, not a return value.
					if (resetLevel!=null)
					{
					    _data.writeInt(1);
					    resetLevel.writeToParcel(_data, 0);
					}
					else
					{
					    _data.writeInt(0);
					}

					this.mRemote.transact(TRANSACTION_eventSystemSignalReset, _data, _reply, 0);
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

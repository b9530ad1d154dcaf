/*
 * Defines the cross-process interface for listing ScreenMirror options and for reading, setting
 * and resetting the current mode, with Stub on the service side and Proxy on the caller side.
 * Proxy methods marshal the token and arguments into a Parcel and transact under a fixed code.
 * Stub.onTransact unmarshals them in the same order, calls the abstract method a service
 * implements and marshals the result back. Lists, single nullable parcelables and booleans each
 * use their own wire layout, which both sides must keep identical.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's ScreenMirror module: the methods of TVApiScreenMirrorService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiScreenMirrorAidl extends IInterface
{
	List<EnumMirror> eventScreenMirrorGetOptionsList() throws RemoteException;

	EnumMirror eventScreenMirrorGetMode() throws RemoteException;

	boolean eventScreenMirrorSetMode(EnumMirror mode) throws RemoteException;

	boolean eventScreenMirrorReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiScreenMirrorAidl
	{
		/**
		 * Shared by the constructor, asInterface, every Proxy call and every Stub check, so
		 * changing it on one side makes enforceInterface reject the other side's calls.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiScreenMirrorAidl";
		static final int TRANSACTION_eventScreenMirrorGetOptionsList = 1;
		static final int TRANSACTION_eventScreenMirrorGetMode = 2;
		static final int TRANSACTION_eventScreenMirrorSetMode = 3;
		static final int TRANSACTION_eventScreenMirrorReset = 4;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Hands back the service object directly when it lives in this process and wraps any other
		 * binder in a Proxy; a null binder yields null.
		 */
		public static ITVApiScreenMirrorAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiScreenMirrorAidl)
			{
				return (ITVApiScreenMirrorAidl) iin;
			}
			return new ITVApiScreenMirrorAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventScreenMirrorGetOptionsList:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumMirror> _result = this.eventScreenMirrorGetOptionsList();
					reply.writeNoException();
					// writeTypedList writes the element count followed by the elements, and writes
					// a null list as count -1. The Proxy's createTypedArrayList reads that layout
					// and returns null for -1, so an empty list and a null list stay distinct.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventScreenMirrorGetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumMirror _result = this.eventScreenMirrorGetMode();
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
				case TRANSACTION_eventScreenMirrorSetMode:
				{
					data.enforceInterface(DESCRIPTOR);
					// The leading int says whether a mode follows; 0 means the implementation
					// receives null.
					EnumMirror _arg0 = data.readInt() != 0 ? EnumMirror.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventScreenMirrorSetMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreenMirrorReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventScreenMirrorReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Wraps a binder from another process. Every call is a blocking round trip, and the two
		 * parcels are recycled in finally whether or not the call throws.
		 */
		private static class Proxy implements ITVApiScreenMirrorAidl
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
			public List<EnumMirror> eventScreenMirrorGetOptionsList() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumMirror> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreenMirrorGetOptionsList, _data, _reply, 0);
					_reply.readException();
					// Must read the same layout that writeTypedList produced on the Stub side;
					// each element is rebuilt through EnumMirror.CREATOR.
					_result = _reply.createTypedArrayList(EnumMirror.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public EnumMirror eventScreenMirrorGetMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumMirror _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreenMirrorGetMode, _data, _reply, 0);
					_reply.readException();
					// A 0 presence int yields null, so callers of eventScreenMirrorGetMode must
					// handle a null mode.
					_result = _reply.readInt() != 0 ? EnumMirror.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventScreenMirrorSetMode(EnumMirror mode) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes 1 and the mode, or 0 alone for null, matching the readInt check in
					// the Stub's TRANSACTION_eventScreenMirrorSetMode case.
					if (mode != null)
					{
						_data.writeInt(1);
						mode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventScreenMirrorSetMode, _data, _reply, 0);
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
			public boolean eventScreenMirrorReset(EnumResetLevel level) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventScreenMirrorReset, _data, _reply, 0);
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

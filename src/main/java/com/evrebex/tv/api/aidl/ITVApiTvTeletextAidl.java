/*
 * Carries eight teletext calls over Binder between a client and the service that implements them.
 * A caller gets an ITVApiTvTeletextAidl from Stub.asInterface. When both sides share a process
 * that is the service object itself; otherwise it is a Proxy wrapping the IBinder. Each Proxy
 * method writes the interface token and its arguments into a Parcel, sends it under the method's
 * transaction code, then reads an exception marker followed by the result. Stub.onTransact reads
 * the same fields in the same order, calls the concrete subclass, and writes its reply in the
 * order Proxy reads it.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's TvTeletext module: the methods of TVApiTvTeletextService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiTvTeletextAidl extends IInterface
{
	/**
	 * A null charset is allowed: it crosses the wire as a lone 0 flag and reaches the service as
	 * null.
	 */
	boolean eventTVTeletextSetCharset(EnumTeletextCharset eCharset) throws RemoteException;

	EnumTeletextCharset eventTVTeletextGetCharset() throws RemoteException;

	/**
	 * Across processes the caller gets a new list built by createTypedArrayList from the reply, so
	 * changing it does not touch the service's own list.
	 */
	List<EnumTeletextCharset> eventGetTVTeletextCharsetOptions() throws RemoteException;

	boolean eventTVTeletextExist() throws RemoteException;

	boolean eventTVTeletextIsOn() throws RemoteException;

	EnumTtxMode eventTVTeletextGetShowMode() throws RemoteException;

	/**
	 * The key code is passed through as a plain int; neither side checks its range.
	 */
	boolean eventTVTeletextTransmitKeyEvent(int key) throws RemoteException;

	boolean eventTVTeletextReset(EnumResetLevel eResetLevel) throws RemoteException;

	/**
	 * Service code extends Stub and supplies the eight method bodies. The constructor registers
	 * the object under DESCRIPTOR, so asInterface in the same process hands back this object
	 * instead of a Proxy.
	 */
	public static abstract class Stub extends Binder implements ITVApiTvTeletextAidl
	{
		/**
		 * Sent as the interface token on every Proxy call and compared by enforceInterface in
		 * onTransact. On a mismatch enforceInterface throws SecurityException, so both ends must
		 * hold the same string.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiTvTeletextAidl";
		/**
		 * One wire code per method: Proxy sends them and onTransact switches on them. Renumbering
		 * or inserting one breaks any peer still using the old numbers.
		 */
		static final int TRANSACTION_eventTVTeletextSetCharset = 1;
		static final int TRANSACTION_eventTVTeletextGetCharset = 2;
		static final int TRANSACTION_eventGetTVTeletextCharsetOptions = 3;
		static final int TRANSACTION_eventTVTeletextExist = 4;
		static final int TRANSACTION_eventTVTeletextIsOn = 5;
		static final int TRANSACTION_eventTVTeletextGetShowMode = 6;
		static final int TRANSACTION_eventTVTeletextTransmitKeyEvent = 7;
		static final int TRANSACTION_eventTVTeletextReset = 8;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Null in, null out. A Stub in the same process comes back as is, and any other binder is
		 * wrapped in a new Proxy.
		 */
		public static ITVApiTvTeletextAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiTvTeletextAidl)
			{
				return (ITVApiTvTeletextAidl) iin;
			}
			return new ITVApiTvTeletextAidl.Stub.Proxy(obj);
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
				// The descriptor query carries no interface token, so it is answered before any
				// enforceInterface check.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventTVTeletextSetCharset:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the presence flag first and builds the enum only when the flag is
					// non-zero. This mirrors Proxy, which writes 1 plus the value, or just 0 for
					// null.
					EnumTeletextCharset _arg0 = data.readInt() != 0 ? EnumTeletextCharset.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTVTeletextSetCharset(_arg0);
					// The no-exception marker must come before the result, because Proxy calls
					// readException before it reads the int.
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTVTeletextGetCharset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumTeletextCharset _result = this.eventTVTeletextGetCharset();
					reply.writeNoException();
					// A null charset goes back as a single 0, which Proxy turns back into null.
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
				case TRANSACTION_eventGetTVTeletextCharsetOptions:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumTeletextCharset> _result = this.eventGetTVTeletextCharsetOptions();
					reply.writeNoException();
					// writeTypedList also carries a null list, which createTypedArrayList on the
					// Proxy side reads back as null.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventTVTeletextExist:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTVTeletextExist();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTVTeletextIsOn:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventTVTeletextIsOn();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTVTeletextGetShowMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumTtxMode _result = this.eventTVTeletextGetShowMode();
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
				case TRANSACTION_eventTVTeletextTransmitKeyEvent:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventTVTeletextTransmitKeyEvent(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventTVTeletextReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventTVTeletextReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Any other code goes to Binder's own handler: codes outside 1 to 8 that are not the
			// descriptor query.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side of every call. Each method packs its arguments into a Parcel and blocks in
		 * transact until the service replies, because flags 0 asks for a two-way call.
		 */
		private static class Proxy implements ITVApiTvTeletextAidl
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
			public boolean eventTVTeletextSetCharset(EnumTeletextCharset eCharset) throws RemoteException
			{
				// Both parcels come from the shared pool and go back in the finally block, even
				// when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eCharset != null)
					{
						_data.writeInt(1);
						eCharset.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTVTeletextSetCharset, _data, _reply, 0);
					// Rethrows an exception the service reported, before the result is read. A
					// dead service shows up earlier, as a RemoteException thrown from transact.
					_reply.readException();
					// The service writes 1 for true and 0 for false; any non-zero int reads as
					// true.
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
			public EnumTeletextCharset eventTVTeletextGetCharset() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumTeletextCharset _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTVTeletextGetCharset, _data, _reply, 0);
					_reply.readException();
					// A 0 flag from the service yields null; otherwise the enum is rebuilt from
					// the bytes that follow.
					_result = _reply.readInt() != 0 ? EnumTeletextCharset.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public List<EnumTeletextCharset> eventGetTVTeletextCharsetOptions() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumTeletextCharset> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetTVTeletextCharsetOptions, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createTypedArrayList(EnumTeletextCharset.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventTVTeletextExist() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTVTeletextExist, _data, _reply, 0);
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
			public boolean eventTVTeletextIsOn() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTVTeletextIsOn, _data, _reply, 0);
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
			public EnumTtxMode eventTVTeletextGetShowMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumTtxMode _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventTVTeletextGetShowMode, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0 ? EnumTtxMode.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventTVTeletextTransmitKeyEvent(int key) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The key goes in right after the token, matching the single readInt that
					// onTransact does before calling the service.
					_data.writeInt(key);
					mRemote.transact(Stub.TRANSACTION_eventTVTeletextTransmitKeyEvent, _data, _reply, 0);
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
			public boolean eventTVTeletextReset(EnumResetLevel eResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eResetLevel != null)
					{
						_data.writeInt(1);
						eResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventTVTeletextReset, _data, _reply, 0);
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

/*
 * Controls 2D-to-3D conversion through Binder: switching it on or off, asking whether it is on,
 * reading the maximum depth, setting and reading the current depth, and resetting by
 * EnumResetLevel. Booleans and ints go straight into the Parcel as bare ints with no presence
 * flag. Only the EnumResetLevel argument uses the flag-then-object scheme. Proxy and
 * Stub.onTransact must write and read these fields in matching order. asInterface decides whether
 * a caller gets the local object or a Proxy.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's Screen2DTo3D module: the methods of TVApiScreen2DTo3DService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiScreen2DTo3DAidl extends IInterface
{
	/**
	 * bEnable travels as int 1 or 0, and the returned boolean is whatever the implementation
	 * decides.
	 */
	boolean eventScreen2DTo3DSetEnable(boolean bEnable) throws RemoteException;

	boolean eventScreen2DTo3DIsEnabled() throws RemoteException;

	/**
	 * Reported as a plain int; this layer neither caches it nor links it to the setter below.
	 */
	int eventScreen2DTo3DMaxDepthLevel() throws RemoteException;

	/**
	 * The level passes through unchanged and nothing here compares it with
	 * eventScreen2DTo3DMaxDepthLevel, so any range rule has to be enforced by the implementation.
	 */
	boolean eventScreen2DTo3DSetDepthLevel(int depthLevel) throws RemoteException;

	int eventScreen2DTo3DGetDepthLevel() throws RemoteException;

	/**
	 * The transport allows a null level, which arrives at the implementation as null.
	 */
	boolean eventScreen2DTo3DReset(EnumResetLevel level) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiScreen2DTo3DAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiScreen2DTo3DAidl";
		static final int TRANSACTION_eventScreen2DTo3DSetEnable = 1;
		static final int TRANSACTION_eventScreen2DTo3DIsEnabled = 2;
		static final int TRANSACTION_eventScreen2DTo3DMaxDepthLevel = 3;
		static final int TRANSACTION_eventScreen2DTo3DSetDepthLevel = 4;
		static final int TRANSACTION_eventScreen2DTo3DGetDepthLevel = 5;
		static final int TRANSACTION_eventScreen2DTo3DReset = 6;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A second call with the same remote binder builds another Proxy, because instances are
		 * not cached.
		 */
		public static ITVApiScreen2DTo3DAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiScreen2DTo3DAidl)
			{
				return (ITVApiScreen2DTo3DAidl) iin;
			}
			return new ITVApiScreen2DTo3DAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventScreen2DTo3DSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// Any non-zero int counts as true, so a peer that sends 2 enables conversion
					// just as 1 does.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventScreen2DTo3DSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreen2DTo3DIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventScreen2DTo3DIsEnabled();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreen2DTo3DMaxDepthLevel:
				{
					data.enforceInterface(DESCRIPTOR);
					// An int result needs no flag, so it is written directly after the
					// no-exception marker.
					int _result = this.eventScreen2DTo3DMaxDepthLevel();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventScreen2DTo3DSetDepthLevel:
				{
					data.enforceInterface(DESCRIPTOR);
					// A primitive int carries no presence flag, so it is the first value after the
					// interface token; for example, Proxy writing 5 gives depthLevel 5 here.
					int _arg0 = data.readInt();
					boolean _result = this.eventScreen2DTo3DSetDepthLevel(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventScreen2DTo3DGetDepthLevel:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventScreen2DTo3DGetDepthLevel();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventScreen2DTo3DReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// Only the reset level uses a presence flag in this interface, because it is
					// the only object argument.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventScreen2DTo3DReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes outside the six above and the descriptor query go to Binder's default
			// handling, which deals with a few framework codes and otherwise returns false.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiScreen2DTo3DAidl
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
			public boolean eventScreen2DTo3DSetEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Encodes the value the way the Stub decodes it: 1 for true, 0 for false.
					_data.writeInt(bEnable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventScreen2DTo3DSetEnable, _data, _reply, 0);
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
			public boolean eventScreen2DTo3DIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreen2DTo3DIsEnabled, _data, _reply, 0);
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
			public int eventScreen2DTo3DMaxDepthLevel() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreen2DTo3DMaxDepthLevel, _data, _reply, 0);
					_reply.readException();
					// The int is returned as sent, with no decoding; for example, a reply int of
					// 10 gives a maximum depth of 10.
					_result = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventScreen2DTo3DSetDepthLevel(int depthLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(depthLevel);
					mRemote.transact(Stub.TRANSACTION_eventScreen2DTo3DSetDepthLevel, _data, _reply, 0);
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
			public int eventScreen2DTo3DGetDepthLevel() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventScreen2DTo3DGetDepthLevel, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventScreen2DTo3DReset(EnumResetLevel level) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The Stub reads this int before deciding whether a serialized level follows,
					// so it must be written even for null.
					if (level != null)
					{
						_data.writeInt(1);
						level.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventScreen2DTo3DReset, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Runs after the result is read into _result, so the value survives even
					// though the Parcel goes back to the pool.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}

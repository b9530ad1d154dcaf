/*
 * Carries picture-control calls across a Binder between a client and the process that serves them.
 * A client turns an IBinder into this interface with Stub.asInterface, which returns the serving
 * object itself when it lives in the same process and otherwise wraps the binder in a Proxy. Each
 * Proxy method writes its arguments into a Parcel after the interface token, sends it under a
 * numeric code and unpacks the reply. On the serving side, Stub.onTransact reads the same fields
 * in the same order, calls the method a subclass implements, and writes a status header followed
 * by the result. Reads must mirror writes exactly, so a change to one method's parameters has to
 * be made in its Proxy method and its onTransact case together.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's PictureControl module: the methods of TVApiPictureControlService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiPictureControlAidl extends IInterface
{
	boolean eventPictureControlSetValue(EnumPictureControlItem ePictureControlItem, int value) throws RemoteException;

	int eventPictureControlGetValue(EnumPictureControlItem ePictureControlItem) throws RemoteException;

	EnumItemStatus eventPictureControlGetItemStatus(EnumPictureControlItem ePictureControlItem) throws RemoteException;

	boolean eventPictureControlSetCurveValue(EnumPictureControlItem ePictureControlItem, EnumCurveKeyPoint eCurveNode, int value) throws RemoteException;

	int eventPictureControlGetCurveValue(EnumPictureControlItem ePictureControlItem, EnumCurveKeyPoint eCurveNode) throws RemoteException;

	boolean eventSetCurrentPictureMode(EnumModeOptionId eModeOptionId) throws RemoteException;

	EnumModeOptionId eventGetCurrentPictureMode() throws RemoteException;

	List<EnumModeOptionId> eventGetPictureModeOptions() throws RemoteException;

	boolean eventCommitCurrentPictureModeDataAsDefault() throws RemoteException;

	boolean eventPictureControlReset(EnumResetLevel eEnumResetLevel) throws RemoteException;

	/**
	 * Base class for the serving side: a subclass supplies the ten methods, and incoming
	 * transactions reach them through onTransact. Clients also use its static asInterface to get a
	 * callable object from a binder.
	 */
	public static abstract class Stub extends Binder implements ITVApiPictureControlAidl
	{
		/**
		 * The Proxy writes this first into every request, and enforceInterface checks it in each
		 * onTransact case; attachInterface also registers the local object under it. If the two
		 * sides disagree on this string, enforceInterface rejects every call with a
		 * SecurityException.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiPictureControlAidl";
		/**
		 * Each constant is the code onTransact switches on and the Proxy passes to transact. A
		 * client and server built with different numbering would run the wrong method, so
		 * inserting a method shifts every later code on both sides.
		 */
		static final int TRANSACTION_eventPictureControlSetValue = 1;
		static final int TRANSACTION_eventPictureControlGetValue = 2;
		static final int TRANSACTION_eventPictureControlGetItemStatus = 3;
		static final int TRANSACTION_eventPictureControlSetCurveValue = 4;
		static final int TRANSACTION_eventPictureControlGetCurveValue = 5;
		static final int TRANSACTION_eventSetCurrentPictureMode = 6;
		static final int TRANSACTION_eventGetCurrentPictureMode = 7;
		static final int TRANSACTION_eventGetPictureModeOptions = 8;
		static final int TRANSACTION_eventCommitCurrentPictureModeDataAsDefault = 9;
		static final int TRANSACTION_eventPictureControlReset = 10;

		public Stub()
		{
			// Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
			// object itself and asInterface in the same process calls it directly without any
			// parcels.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder registered in this process under DESCRIPTOR yields
		 * the implementation, cast directly. Any other binder, including one from another process
		 * or one registered under a different descriptor, is wrapped in a Proxy that marshals
		 * every call.
		 */
		public static ITVApiPictureControlAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiPictureControlAidl)
			{
				return (ITVApiPictureControlAidl) iin;
			}
			return new ITVApiPictureControlAidl.Stub.Proxy(obj);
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
				// Answers the framework's descriptor query; this request carries no interface
				// token, so nothing is read from data before replying.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventPictureControlSetValue:
				{
					// Reads and checks the token the Proxy wrote with writeInterfaceToken; it must
					// come first because it also moves the read position past the header to the
					// arguments.
					data.enforceInterface(DESCRIPTOR);
					// A leading 0 means the caller passed null, and null is what the
					// implementation receives, so every implementation has to cope with a null
					// item; a non-zero flag is followed by the item's own fields.
					EnumPictureControlItem _arg0 = data.readInt() != 0 ? EnumPictureControlItem.CREATOR.createFromParcel(data) : null;
					int _arg1 = data.readInt();
					boolean _result = this.eventPictureControlSetValue(_arg0, _arg1);
					// The status header goes before the result because the Proxy calls
					// readException before readInt; the boolean result then travels as 1 or 0.
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureControlGetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumPictureControlItem _arg0 = data.readInt() != 0 ? EnumPictureControlItem.CREATOR.createFromParcel(data) : null;
					int _result = this.eventPictureControlGetValue(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventPictureControlGetItemStatus:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumPictureControlItem _arg0 = data.readInt() != 0 ? EnumPictureControlItem.CREATOR.createFromParcel(data) : null;
					EnumItemStatus _result = this.eventPictureControlGetItemStatus(_arg0);
					reply.writeNoException();
					// A null status is sent as a single 0 with no fields after it, which the Proxy
					// turns back into null.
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
				case TRANSACTION_eventPictureControlSetCurveValue:
				{
					data.enforceInterface(DESCRIPTOR);
					// Layout read here: flag and item, flag and curve node, then the int value.
					// For a null item, a present node and value 5, the data after the token is 0,
					// 1, the node's fields, 5.
					EnumPictureControlItem _arg0 = data.readInt() != 0 ? EnumPictureControlItem.CREATOR.createFromParcel(data) : null;
					EnumCurveKeyPoint _arg1 = data.readInt() != 0 ? EnumCurveKeyPoint.CREATOR.createFromParcel(data) : null;
					int _arg2 = data.readInt();
					boolean _result = this.eventPictureControlSetCurveValue(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureControlGetCurveValue:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumPictureControlItem _arg0 = data.readInt() != 0 ? EnumPictureControlItem.CREATOR.createFromParcel(data) : null;
					EnumCurveKeyPoint _arg1 = data.readInt() != 0 ? EnumCurveKeyPoint.CREATOR.createFromParcel(data) : null;
					int _result = this.eventPictureControlGetCurveValue(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSetCurrentPictureMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumModeOptionId _arg0 = data.readInt() != 0 ? EnumModeOptionId.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSetCurrentPictureMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventGetCurrentPictureMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumModeOptionId _result = this.eventGetCurrentPictureMode();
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
				case TRANSACTION_eventGetPictureModeOptions:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumModeOptionId> _result = this.eventGetPictureModeOptions();
					reply.writeNoException();
					// A null list is written as a length of -1 and comes back as null on the Proxy
					// side; otherwise the length is followed by each element, each with its own
					// presence flag.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventCommitCurrentPictureModeDataAsDefault:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventCommitCurrentPictureModeDataAsDefault();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureControlReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPictureControlReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes not listed here go to Binder's own handling, which deals with the framework's
			// system codes and returns false for anything else.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiPictureControlAidl
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				// Returns the remote binder rather than the Proxy, so handing this object's binder
				// to another component passes the same connection on.
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public boolean eventPictureControlSetValue(EnumPictureControlItem ePictureControlItem, int value) throws RemoteException
			{
				// Both parcels come from the shared pool and are given back in the finally block,
				// even when transact or readException throws; neither may be used after recycle.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (ePictureControlItem != null)
					{
						_data.writeInt(1);
						ePictureControlItem.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeInt(value);
					// Flags 0 make this a two-way call: the thread blocks until the serving side
					// has written the reply.
					mRemote.transact(Stub.TRANSACTION_eventPictureControlSetValue, _data, _reply, 0);
					// Throws here if the serving side reported an exception instead of the plain
					// status header, so the result int below is never read in that case.
					_reply.readException();
					// Any non-zero int counts as true, matching the 1 or 0 the Stub writes.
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
			public int eventPictureControlGetValue(EnumPictureControlItem ePictureControlItem) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (ePictureControlItem != null)
					{
						_data.writeInt(1);
						ePictureControlItem.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureControlGetValue, _data, _reply, 0);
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
			public EnumItemStatus eventPictureControlGetItemStatus(EnumPictureControlItem ePictureControlItem) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumItemStatus _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (ePictureControlItem != null)
					{
						_data.writeInt(1);
						ePictureControlItem.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureControlGetItemStatus, _data, _reply, 0);
					_reply.readException();
					// Reads the presence flag the Stub wrote; 0 gives null, so callers of this
					// method must handle a missing status.
					_result = _reply.readInt() != 0 ? EnumItemStatus.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventPictureControlSetCurveValue(EnumPictureControlItem ePictureControlItem, EnumCurveKeyPoint eCurveNode, int value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (ePictureControlItem != null)
					{
						_data.writeInt(1);
						ePictureControlItem.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					if (eCurveNode != null)
					{
						_data.writeInt(1);
						eCurveNode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeInt(value);
					mRemote.transact(Stub.TRANSACTION_eventPictureControlSetCurveValue, _data, _reply, 0);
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
			public int eventPictureControlGetCurveValue(EnumPictureControlItem ePictureControlItem, EnumCurveKeyPoint eCurveNode) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (ePictureControlItem != null)
					{
						_data.writeInt(1);
						ePictureControlItem.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					if (eCurveNode != null)
					{
						_data.writeInt(1);
						eCurveNode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureControlGetCurveValue, _data, _reply, 0);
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
			public boolean eventSetCurrentPictureMode(EnumModeOptionId eModeOptionId) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eModeOptionId != null)
					{
						_data.writeInt(1);
						eModeOptionId.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSetCurrentPictureMode, _data, _reply, 0);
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
			public EnumModeOptionId eventGetCurrentPictureMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumModeOptionId _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetCurrentPictureMode, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0 ? EnumModeOptionId.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public List<EnumModeOptionId> eventGetPictureModeOptions() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumModeOptionId> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetPictureModeOptions, _data, _reply, 0);
					_reply.readException();
					// Rebuilds the list from the length-prefixed elements; the length -1 written
					// for a null list gives null rather than an empty list.
					_result = _reply.createTypedArrayList(EnumModeOptionId.CREATOR);
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventCommitCurrentPictureModeDataAsDefault() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventCommitCurrentPictureModeDataAsDefault, _data, _reply, 0);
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
			public boolean eventPictureControlReset(EnumResetLevel eEnumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null reset level is sent as a lone 0 and reaches the implementation as
					// null.
					if (eEnumResetLevel != null)
					{
						_data.writeInt(1);
						eEnumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureControlReset, _data, _reply, 0);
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

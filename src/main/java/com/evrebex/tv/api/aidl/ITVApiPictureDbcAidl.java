/*
 * Marshals six picture calls across a Binder: an on/off switch and its query, setting and reading
 * one curve point, a status query and a reset. Stub.asInterface gives a client either the local
 * implementation or a Proxy. The Proxy writes the interface token, then each argument in order,
 * and sends the method's code. Stub.onTransact checks the token, reads the arguments back in the
 * same order, calls the subclass's method, and writes a status header before the result. Booleans
 * travel as 1/0 ints, and nullable parcelables as a 1/0 flag followed by their fields.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's PictureDbc module: the methods of TVApiPictureDbcService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiPictureDbcAidl extends IInterface
{
	boolean eventPictureDbcSetEnable(boolean bEnable) throws RemoteException;

	boolean eventPictureDbcIsEnable() throws RemoteException;

	boolean eventPictureDbcSetCurveValue(EnumCurveKeyPoint eCurveNode, int value) throws RemoteException;

	int eventPictureDbcGetCurveValue(EnumCurveKeyPoint eCurveNode) throws RemoteException;

	EnumItemStatus eventPictureDbcGetItemStatus() throws RemoteException;

	boolean eventPictureDbcReset(EnumResetLevel eEnumResetLevel) throws RemoteException;

	/**
	 * Serving-side base: a subclass implements the six methods, and onTransact routes each
	 * incoming code to one of them.
	 */
	public static abstract class Stub extends Binder implements ITVApiPictureDbcAidl
	{
		/**
		 * Heads every request and keys the local lookup in asInterface; a client and server whose
		 * strings differ fail enforceInterface on each call.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiPictureDbcAidl";
		static final int TRANSACTION_eventPictureDbcSetEnable = 1;
		static final int TRANSACTION_eventPictureDbcIsEnable = 2;
		static final int TRANSACTION_eventPictureDbcSetCurveValue = 3;
		static final int TRANSACTION_eventPictureDbcGetCurveValue = 4;
		static final int TRANSACTION_eventPictureDbcGetItemStatus = 5;
		static final int TRANSACTION_eventPictureDbcReset = 6;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the implementation itself when it was registered in this
		 * process under DESCRIPTOR, and a marshalling Proxy otherwise.
		 */
		public static ITVApiPictureDbcAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiPictureDbcAidl)
			{
				return (ITVApiPictureDbcAidl) iin;
			}
			return new ITVApiPictureDbcAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventPictureDbcSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// Any non-zero int decodes as true; the Proxy writes 1 for true and 0 for
					// false.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventPictureDbcSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureDbcIsEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// No arguments follow the token, so the implementation is called right after
					// enforceInterface.
					boolean _result = this.eventPictureDbcIsEnable();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureDbcSetCurveValue:
				{
					data.enforceInterface(DESCRIPTOR);
					// On the wire the node's flag and fields come before the value; reading the
					// value first would take the flag as the value.
					EnumCurveKeyPoint _arg0 = data.readInt() != 0 ? EnumCurveKeyPoint.CREATOR.createFromParcel(data) : null;
					int _arg1 = data.readInt();
					boolean _result = this.eventPictureDbcSetCurveValue(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureDbcGetCurveValue:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumCurveKeyPoint _arg0 = data.readInt() != 0 ? EnumCurveKeyPoint.CREATOR.createFromParcel(data) : null;
					int _result = this.eventPictureDbcGetCurveValue(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventPictureDbcGetItemStatus:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumItemStatus _result = this.eventPictureDbcGetItemStatus();
					reply.writeNoException();
					// A null status goes out as a lone 0, which the Proxy reads back as null.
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
				case TRANSACTION_eventPictureDbcReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPictureDbcReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Unlisted codes fall to Binder's default handling, which returns false for codes it
			// does not know.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Runs each call as one blocking transaction on the remote binder; the parcels it obtains
		 * are recycled in finally whether the call returns or throws.
		 */
		private static class Proxy implements ITVApiPictureDbcAidl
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
			public boolean eventPictureDbcSetEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Sent as 1 or 0, the form the Stub decodes with readInt() != 0.
					_data.writeInt(bEnable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventPictureDbcSetEnable, _data, _reply, 0);
					// Rethrows an exception the serving side reported in place of the status
					// header, before any result is read.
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
			public boolean eventPictureDbcIsEnable() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventPictureDbcIsEnable, _data, _reply, 0);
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
			public boolean eventPictureDbcSetCurveValue(EnumCurveKeyPoint eCurveNode, int value) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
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
					mRemote.transact(Stub.TRANSACTION_eventPictureDbcSetCurveValue, _data, _reply, 0);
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
			public int eventPictureDbcGetCurveValue(EnumCurveKeyPoint eCurveNode) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eCurveNode != null)
					{
						_data.writeInt(1);
						eCurveNode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureDbcGetCurveValue, _data, _reply, 0);
					_reply.readException();
					// The int comes back exactly as the implementation returned it; this code
					// places no range on it.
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
			public EnumItemStatus eventPictureDbcGetItemStatus() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumItemStatus _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventPictureDbcGetItemStatus, _data, _reply, 0);
					_reply.readException();
					// A 0 flag yields null, so callers must handle a missing status.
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
			public boolean eventPictureDbcReset(EnumResetLevel eEnumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null level is sent as 0 and reaches the implementation as null.
					if (eEnumResetLevel != null)
					{
						_data.writeInt(1);
						eEnumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventPictureDbcReset, _data, _reply, 0);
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

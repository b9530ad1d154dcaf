/*
 * Marshals eight picture calls across a Binder: choosing, reading and listing a mode, sending one
 * int, an on/off switch and its query, loading three int arrays as a curve, and a reset.
 * Stub.asInterface returns the local implementation or a Proxy. The Proxy writes the interface
 * token, then the arguments in order, and sends a numeric code. Stub.onTransact checks the token,
 * reads the same fields back, calls the subclass, and writes a status header before the result.
 * Arrays and lists carry their own length prefix, and nullable parcelables a 1/0 presence flag.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder contract of the TV platform's PictureGamma module: the methods of TVApiPictureGammaService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiPictureGammaAidl extends IInterface
{
	boolean eventSetPictureGammaMode(EnumModeOptionId eGammaMode) throws RemoteException;

	EnumModeOptionId eventGetPictureGammaMode() throws RemoteException;

	List<EnumModeOptionId> eventGetPictureGammaOptions() throws RemoteException;

	boolean eventPictureGammaGenColor(int nColor24bits) throws RemoteException;

	boolean eventPictureGammaSetEnable(boolean bEnable) throws RemoteException;

	boolean eventPictureGammaIsEnable() throws RemoteException;

	boolean eventPictureGammaSetGammaCurve(int[] pRValue, int[] pGValue, int[] pBValue) throws RemoteException;

	boolean eventPictureGammaReset(EnumResetLevel eEnumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiPictureGammaAidl
	{
		/**
		 * Heads every request and keys the same-process lookup in asInterface; a mismatch between
		 * the two sides makes enforceInterface reject each call.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiPictureGammaAidl";
		static final int TRANSACTION_eventSetPictureGammaMode = 1;
		static final int TRANSACTION_eventGetPictureGammaMode = 2;
		static final int TRANSACTION_eventGetPictureGammaOptions = 3;
		static final int TRANSACTION_eventPictureGammaGenColor = 4;
		static final int TRANSACTION_eventPictureGammaSetEnable = 5;
		static final int TRANSACTION_eventPictureGammaIsEnable = 6;
		static final int TRANSACTION_eventPictureGammaSetGammaCurve = 7;
		static final int TRANSACTION_eventPictureGammaReset = 8;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Null in gives null; a local object registered under DESCRIPTOR is used directly;
		 * otherwise calls go through a Proxy.
		 */
		public static ITVApiPictureGammaAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiPictureGammaAidl)
			{
				return (ITVApiPictureGammaAidl) iin;
			}
			return new ITVApiPictureGammaAidl.Stub.Proxy(obj);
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
				case TRANSACTION_eventSetPictureGammaMode:
				{
					data.enforceInterface(DESCRIPTOR);
					// A 0 flag passes null to eventSetPictureGammaMode, so the implementation must
					// handle a missing mode.
					EnumModeOptionId _arg0 = data.readInt() != 0 ? EnumModeOptionId.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSetPictureGammaMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventGetPictureGammaMode:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumModeOptionId _result = this.eventGetPictureGammaMode();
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
				case TRANSACTION_eventGetPictureGammaOptions:
				{
					data.enforceInterface(DESCRIPTOR);
					List<EnumModeOptionId> _result = this.eventGetPictureGammaOptions();
					reply.writeNoException();
					// A null list goes out as length -1 and reaches the Proxy as null rather than
					// empty.
					reply.writeTypedList(_result);
					return true;
				}
				case TRANSACTION_eventPictureGammaGenColor:
				{
					data.enforceInterface(DESCRIPTOR);
					// The int arrives exactly as sent; nothing here masks it to fewer bits, so all
					// 32 bits reach the implementation.
					int _arg0 = data.readInt();
					boolean _result = this.eventPictureGammaGenColor(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureGammaSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// Any non-zero int decodes as true.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventPictureGammaSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureGammaIsEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventPictureGammaIsEnable();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureGammaSetGammaCurve:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads the three arrays in the order the Proxy wrote them. Each has its own
					// length prefix, so their lengths can differ, and a null array arrives as
					// null.
					int[] _arg0 = data.createIntArray();
					int[] _arg1 = data.createIntArray();
					int[] _arg2 = data.createIntArray();
					boolean _result = this.eventPictureGammaSetGammaCurve(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventPictureGammaReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventPictureGammaReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Unlisted codes go to Binder's default handling, which returns false for codes it
			// does not know.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiPictureGammaAidl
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
			public boolean eventSetPictureGammaMode(EnumModeOptionId eGammaMode) throws RemoteException
			{
				// Both parcels are taken from the pool here and must reach the finally block so
				// they are returned.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (eGammaMode != null)
					{
						_data.writeInt(1);
						eGammaMode.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSetPictureGammaMode, _data, _reply, 0);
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
			public EnumModeOptionId eventGetPictureGammaMode() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumModeOptionId _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetPictureGammaMode, _data, _reply, 0);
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
			public List<EnumModeOptionId> eventGetPictureGammaOptions() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<EnumModeOptionId> _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventGetPictureGammaOptions, _data, _reply, 0);
					_reply.readException();
					// Rebuilds the list from its length prefix; -1 yields null.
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
			public boolean eventPictureGammaGenColor(int nColor24bits) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Written as a plain 32-bit int with no range check on this side.
					_data.writeInt(nColor24bits);
					mRemote.transact(Stub.TRANSACTION_eventPictureGammaGenColor, _data, _reply, 0);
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
			public boolean eventPictureGammaSetEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Encoded as 1 or 0 to match the Stub's readInt() != 0.
					_data.writeInt(bEnable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventPictureGammaSetEnable, _data, _reply, 0);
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
			public boolean eventPictureGammaIsEnable() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventPictureGammaIsEnable, _data, _reply, 0);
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
			public boolean eventPictureGammaSetGammaCurve(int[] pRValue, int[] pGValue, int[] pBValue) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// writeIntArray writes the length, then the elements, and writes -1 for a null
					// array. The R, G, B order here must match the three createIntArray calls in
					// onTransact.
					_data.writeIntArray(pRValue);
					_data.writeIntArray(pGValue);
					_data.writeIntArray(pBValue);
					mRemote.transact(Stub.TRANSACTION_eventPictureGammaSetGammaCurve, _data, _reply, 0);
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
			public boolean eventPictureGammaReset(EnumResetLevel eEnumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null level is sent as a single 0 and reaches eventPictureGammaReset as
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
					mRemote.transact(Stub.TRANSACTION_eventPictureGammaReset, _data, _reply, 0);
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

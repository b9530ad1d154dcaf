/*
 * Exposes fifteen Lvds calls across Binder: mapping and color depth as parcelable values, port
 * swap and dither as on-off switches, three integer SSC settings named span, step and swing, and a
 * reset. Stub.asInterface gives in-process callers the Stub itself and wraps any other IBinder in
 * a Proxy. A Proxy method writes the interface token and its arguments, transacts under the
 * method's code and reads the reply; Stub.onTransact reads the same fields in the same order,
 * calls the subclass and writes the no-exception header followed by the result. Both sides must
 * agree on every code and field order.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemLvds module: the methods of TVApiSystemLvdsService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemLvdsAidl extends IInterface
{
	boolean eventSystemLvdsMappingSetValue(EnumLvdsMap enumLvdsMap) throws RemoteException;

	EnumLvdsMap eventSystemLvdsMappingGetValue() throws RemoteException;

	boolean eventSystemLvdsColorDepthSetValue(EnumColorDepth enumColorDepth) throws RemoteException;

	EnumColorDepth eventSystemLvdsColorDepthGetValue() throws RemoteException;

	boolean eventSystemLvdsPortSwapSetEnable(boolean bEnable) throws RemoteException;

	boolean eventSystemLvdsPortSwapIsEnabled() throws RemoteException;

	boolean eventSystemLvdsDitherSetEnable(boolean bEnable) throws RemoteException;

	boolean eventSystemLvdsDitherIsEnabled() throws RemoteException;

	boolean eventSystemLvdsSSCSetSpan(int kHz) throws RemoteException;

	int eventSystemLvdsSSCGetSpan() throws RemoteException;

	boolean eventSystemLvdsSSCSetStep(int ppm) throws RemoteException;

	int eventSystemLvdsSSCGetStep() throws RemoteException;

	int eventSystemLvdsSSCGetSwing() throws RemoteException;

	boolean eventSystemLvdsSSCSetSwing(int swing) throws RemoteException;

	boolean eventSystemLvdsReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemLvdsAidl
	{
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemLvdsAidl";
		/**
		 * Codes run 1 to 15 in declaration order; GetSwing is 13 and SetSwing 14, the reverse of
		 * the span and step pairs, and both sides must keep exactly these pairings.
		 */
		static final int TRANSACTION_eventSystemLvdsMappingSetValue = 1;
		static final int TRANSACTION_eventSystemLvdsMappingGetValue = 2;
		static final int TRANSACTION_eventSystemLvdsColorDepthSetValue = 3;
		static final int TRANSACTION_eventSystemLvdsColorDepthGetValue = 4;
		static final int TRANSACTION_eventSystemLvdsPortSwapSetEnable = 5;
		static final int TRANSACTION_eventSystemLvdsPortSwapIsEnabled = 6;
		static final int TRANSACTION_eventSystemLvdsDitherSetEnable = 7;
		static final int TRANSACTION_eventSystemLvdsDitherIsEnabled = 8;
		static final int TRANSACTION_eventSystemLvdsSSCSetSpan = 9;
		static final int TRANSACTION_eventSystemLvdsSSCGetSpan = 10;
		static final int TRANSACTION_eventSystemLvdsSSCSetStep = 11;
		static final int TRANSACTION_eventSystemLvdsSSCGetStep = 12;
		static final int TRANSACTION_eventSystemLvdsSSCGetSwing = 13;
		static final int TRANSACTION_eventSystemLvdsSSCSetSwing = 14;
		static final int TRANSACTION_eventSystemLvdsReset = 15;

		public Stub()
		{
			// Binding this object to DESCRIPTOR lets queryLocalInterface return it, so
			// same-process callers bypass parcels.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemLvdsAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// A binder without a matching local interface, such as one from another process, is
			// wrapped in a new Proxy each time.
			if (iin != null && iin instanceof ITVApiSystemLvdsAidl)
			{
				return (ITVApiSystemLvdsAidl) iin;
			}
			return new ITVApiSystemLvdsAidl.Stub.Proxy(obj);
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
					// Answers the framework's descriptor query; no token is checked for this code.
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSystemLvdsMappingSetValue:
				{
					// Throws before reading arguments if the Proxy's token does not equal
					// DESCRIPTOR, so a caller of another interface cannot reach these methods.
					data.enforceInterface(DESCRIPTOR);
					// Presence int first: 0 means the caller passed null and no map fields follow,
					// 1 means CREATOR reads them.
					EnumLvdsMap _arg0 = data.readInt() != 0 ? EnumLvdsMap.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemLvdsMappingSetValue(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsMappingGetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumLvdsMap _result = this.eventSystemLvdsMappingGetValue();
					reply.writeNoException();
					// A null map from the service goes back as a lone 0 and the Proxy returns
					// null; otherwise 1 precedes the value's fields.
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
				case TRANSACTION_eventSystemLvdsColorDepthSetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					// Same presence handling as the mapping setter, for the color depth value.
					EnumColorDepth _arg0 = data.readInt() != 0 ? EnumColorDepth.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemLvdsColorDepthSetValue(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsColorDepthGetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumColorDepth _result = this.eventSystemLvdsColorDepthGetValue();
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
				case TRANSACTION_eventSystemLvdsPortSwapSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					// Nonzero means enable; the Proxy writes exactly 1 for true and 0 for false.
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSystemLvdsPortSwapSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsPortSwapIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemLvdsPortSwapIsEnabled();
					reply.writeNoException();
					// Writes the switch state as 1 or 0 after the header, the only value in this
					// reply.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsDitherSetEnable:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _arg0 = data.readInt() != 0;
					boolean _result = this.eventSystemLvdsDitherSetEnable(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsDitherIsEnabled:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemLvdsDitherIsEnabled();
					reply.writeNoException();
					// Dither state comes back the same way as port swap: one 0-or-1 int.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsSSCSetSpan:
				{
					data.enforceInterface(DESCRIPTOR);
					// The int is passed through unchanged; this layer applies no range or unit
					// check, so limits are up to the implementation.
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemLvdsSSCSetSpan(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsSSCGetSpan:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemLvdsSSCGetSpan();
					reply.writeNoException();
					// Integer results are written raw, not as a 0-or-1 flag, so the Proxy returns
					// them as is, including negatives.
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemLvdsSSCSetStep:
				{
					data.enforceInterface(DESCRIPTOR);
					// Step arrives as one raw int, read right after the token.
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemLvdsSSCSetStep(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsSSCGetStep:
				{
					data.enforceInterface(DESCRIPTOR);
					// Same raw int result as the span getter.
					int _result = this.eventSystemLvdsSSCGetStep();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemLvdsSSCGetSwing:
				{
					data.enforceInterface(DESCRIPTOR);
					// Swing is read with no argument, and its int result goes back raw.
					int _result = this.eventSystemLvdsSSCGetSwing();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemLvdsSSCSetSwing:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					// The swing value crosses as one int, just like span and step, with no check
					// here.
					boolean _result = this.eventSystemLvdsSSCSetSwing(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A null reset level arrives as a lone 0 and reaches the implementation as
					// null.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemLvdsReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes outside 1 to 15 and the descriptor query go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemLvdsAidl
		{
			/**
			 * The only Proxy state; each method sends its request through this binder.
			 */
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
			public boolean eventSystemLvdsMappingSetValue(EnumLvdsMap enumLvdsMap) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes 1 and the map's fields, or just 0 for null, the layout the Stub reads
					// back.
					if (enumLvdsMap != null)
					{
						_data.writeInt(1);
						enumLvdsMap.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Flag 0 makes this a blocking two-way call that returns after the Stub has
					// written its reply.
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsMappingSetValue, _data, _reply, 0);
					// Rethrows an exception the service recorded; otherwise skips past the header
					// to the result.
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
			public EnumLvdsMap eventSystemLvdsMappingGetValue() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumLvdsMap _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsMappingGetValue, _data, _reply, 0);
					_reply.readException();
					// Reads the presence flag and builds a map only when it is nonzero, so a null
					// from the service returns null here.
					_result = _reply.readInt() != 0 ? EnumLvdsMap.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					// Recycled in finally so the pool gets both parcels back even if transact
					// throws; the result is copied out before this.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemLvdsColorDepthSetValue(EnumColorDepth enumColorDepth) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes 1 and the color depth fields, or 0 for null.
					if (enumColorDepth != null)
					{
						_data.writeInt(1);
						enumColorDepth.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsColorDepthSetValue, _data, _reply, 0);
					_reply.readException();
					// Reads the service's success flag; any nonzero int is true.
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
			public EnumColorDepth eventSystemLvdsColorDepthGetValue() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumColorDepth _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsColorDepthGetValue, _data, _reply, 0);
					_reply.readException();
					// Mirrors the mapping getter: 0 gives null, anything else makes CREATOR read
					// the color depth.
					_result = _reply.readInt() != 0 ? EnumColorDepth.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemLvdsPortSwapSetEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// true becomes 1 and false 0; the Stub turns any nonzero int back into true.
					_data.writeInt(bEnable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsPortSwapSetEnable, _data, _reply, 0);
					_reply.readException();
					// The boolean reply is the setter's outcome as reported by the service.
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
			public boolean eventSystemLvdsPortSwapIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// No arguments follow the token; the reply carries only the header and one
					// int.
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsPortSwapIsEnabled, _data, _reply, 0);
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
			public boolean eventSystemLvdsDitherSetEnable(boolean bEnable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bEnable ? 1 : 0);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsDitherSetEnable, _data, _reply, 0);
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
			public boolean eventSystemLvdsDitherIsEnabled() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Asks for the dither state with only the token in the request.
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsDitherIsEnabled, _data, _reply, 0);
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
			public boolean eventSystemLvdsSSCSetSpan(int kHz) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Example: eventSystemLvdsSSCSetSpan(40) writes 40 after the token, the Stub
					// reads 40 and passes it on, and a true result returns as 1.
					_data.writeInt(kHz);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsSSCSetSpan, _data, _reply, 0);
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
			public int eventSystemLvdsSSCGetSpan() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the token is sent; the span comes back as one int after the header.
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsSSCGetSpan, _data, _reply, 0);
					_reply.readException();
					// Read without a != 0 test, unlike the boolean calls, because the getter
					// returns the number itself.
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
			public boolean eventSystemLvdsSSCSetStep(int ppm) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(ppm);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsSSCSetStep, _data, _reply, 0);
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
			public int eventSystemLvdsSSCGetStep() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Same shape as the span getter, under code 12.
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsSSCGetStep, _data, _reply, 0);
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
			public int eventSystemLvdsSSCGetSwing() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsSSCGetSwing, _data, _reply, 0);
					_reply.readException();
					// Returned exactly as the service wrote it, with no sign or range conversion.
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
			public boolean eventSystemLvdsSSCSetSwing(int swing) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The single argument follows the token; the Stub reads it with one readInt in
					// the same position.
					_data.writeInt(swing);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsSSCSetSwing, _data, _reply, 0);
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
			public boolean eventSystemLvdsReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null reset level is sent as a lone 0, which the Stub hands on as null.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Uses code 15; a service whose table puts Reset elsewhere would run a
					// different method.
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsReset, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Both parcels are released even when the call throws, so nothing reads them
					// past this block.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}

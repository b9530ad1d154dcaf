/*
 * Carries eighteen calls across Android Binder: a client-side Proxy packs each call's arguments
 * into a Parcel, sends it with a numeric code, and unpacks the reply. A service-side Stub receives
 * the code in onTransact, reads the arguments back in the same order, calls its own
 * implementation, and writes the result. asInterface connects the two: it hands a caller either
 * the in-process Stub itself or a Proxy over a remote binder. Both sides must agree on the
 * descriptor, the codes, and the field order of every request and reply. Only the Parcel fields
 * written inside each call carry state between the sides.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemLvdsFrc module: the methods of TVApiSystemLvdsFrcService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemLvdsFrcAidl extends IInterface
{
	/**
	 * Setters report success as a boolean that travels as an int 1 or 0, and enum arguments may be
	 * null: the stub passes null to the implementation when the sender's presence flag is 0.
	 */
	boolean eventSystemLvdsFrcMappingSetValue(EnumLvdsMap enumLvdsMap) throws RemoteException;

	EnumLvdsMap eventSystemLvdsFrcMappingGetValue() throws RemoteException;

	boolean eventSystemLvdsFrcColorDepthSetValue(EnumColorDepth enumColorDepth) throws RemoteException;

	EnumColorDepth eventSystemLvdsFrcColorDepthGetValue() throws RemoteException;

	/**
	 * The channel crosses as a raw int, and this layer does no range check against
	 * eventSystemLvdsFrcPortSwapGetMaxChannelNum, so any bounds must be enforced by the
	 * implementation.
	 */
	boolean eventSystemLvdsFrcPortMapSetChannel(int channel) throws RemoteException;

	int eventSystemLvdsFrcPortSwapGetMaxChannelNum() throws RemoteException;

	int eventSystemLvdsFrcPortSwapGetChannel() throws RemoteException;

	/**
	 * The version string may be null, because writeString and readString keep null as null across
	 * the call.
	 */
	String eventSystemLvdsFrcGetVersion() throws RemoteException;

	boolean eventSystemLvdsFrcDoUpgrade() throws RemoteException;

	boolean eventSystemLvdsFrcSSCSetSpan(int span) throws RemoteException;

	int eventSystemLvdsFrcSSCGetSpan() throws RemoteException;

	boolean eventSystemLvdsFrcSSCSetStep(int step) throws RemoteException;

	int eventSystemLvdsFrcSSCGetStep() throws RemoteException;

	boolean eventSystemLvdsFrcDDRSSCSetSpan(int span) throws RemoteException;

	int eventSystemLvdsFrcDDRSSCGetSpan() throws RemoteException;

	boolean eventSystemLvdsFrcDDRSSCSetStep(int step) throws RemoteException;

	int eventSystemLvdsFrcDDRSSCGetStep() throws RemoteException;

	boolean eventSystemLvdsFrcReset(EnumResetLevel enumResetLevel) throws RemoteException;

	/**
	 * A service implements the interface methods on a subclass of this Stub. Binder delivers each
	 * incoming call to onTransact, which unpacks it and dispatches to those methods.
	 */
	public static abstract class Stub extends Binder implements ITVApiSystemLvdsFrcAidl
	{
		/**
		 * The descriptor does three jobs: it is the token written at the head of each request and
		 * checked on receipt, the answer to INTERFACE_TRANSACTION, and the key that
		 * queryLocalInterface uses. Client and service must use exactly the same string.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemLvdsFrcAidl";
		/**
		 * The switch in onTransact and the Proxy methods both use these codes, so a client and a
		 * service built separately only interoperate while every value stays unchanged. A new
		 * method needs a code that no other method uses, such as 19.
		 */
		static final int TRANSACTION_eventSystemLvdsFrcMappingSetValue = 1;
		static final int TRANSACTION_eventSystemLvdsFrcMappingGetValue = 2;
		static final int TRANSACTION_eventSystemLvdsFrcColorDepthSetValue = 3;
		static final int TRANSACTION_eventSystemLvdsFrcColorDepthGetValue = 4;
		static final int TRANSACTION_eventSystemLvdsFrcPortMapSetChannel = 5;
		static final int TRANSACTION_eventSystemLvdsFrcPortSwapGetMaxChannelNum = 6;
		static final int TRANSACTION_eventSystemLvdsFrcPortSwapGetChannel = 7;
		static final int TRANSACTION_eventSystemLvdsFrcGetVersion = 8;
		static final int TRANSACTION_eventSystemLvdsFrcDoUpgrade = 9;
		static final int TRANSACTION_eventSystemLvdsFrcSSCSetSpan = 10;
		static final int TRANSACTION_eventSystemLvdsFrcSSCGetSpan = 11;
		static final int TRANSACTION_eventSystemLvdsFrcSSCSetStep = 12;
		static final int TRANSACTION_eventSystemLvdsFrcSSCGetStep = 13;
		static final int TRANSACTION_eventSystemLvdsFrcDDRSSCSetSpan = 14;
		static final int TRANSACTION_eventSystemLvdsFrcDDRSSCGetSpan = 15;
		static final int TRANSACTION_eventSystemLvdsFrcDDRSSCSetStep = 16;
		static final int TRANSACTION_eventSystemLvdsFrcDDRSSCGetStep = 17;
		static final int TRANSACTION_eventSystemLvdsFrcReset = 18;

		/**
		 * Registering this object under the descriptor is what lets queryLocalInterface find it,
		 * so asInterface in the same process returns the Stub directly instead of a Proxy.
		 */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder whose local interface is this type is returned as is,
		 * so its calls run as plain Java calls with no parcels. Any other binder, such as one from
		 * another process, is wrapped in a new Proxy.
		 */
		public static ITVApiSystemLvdsFrcAidl asInterface(IBinder obj)
		{
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ITVApiSystemLvdsFrcAidl)
			{
				return (ITVApiSystemLvdsFrcAidl) iin;
			}
			return new ITVApiSystemLvdsFrcAidl.Stub.Proxy(obj);
		}

		/**
		 * The Stub is itself the Binder object, so it is what gets passed to other processes.
		 */
		@Override
		public IBinder asBinder()
		{
			return this;
		}

		/**
		 * Each method case reads the request in the order the matching Proxy method wrote it, then
		 * writes the no-exception header, then the result. Reading in any other order would
		 * misread the fields.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
				// This case answers a descriptor query from the framework without checking a
				// token, since the request carries no arguments.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcMappingSetValue:
				{
					// This checks that the request begins with this interface's descriptor token
					// and throws SecurityException before the implementation runs if it does not.
					data.enforceInterface(DESCRIPTOR);
					// A nonzero flag means a parcelled EnumLvdsMap follows. For example, a client
					// passing null writes token then 0, so the implementation receives null here.
					EnumLvdsMap _arg0 = data.readInt() != 0 ? EnumLvdsMap.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemLvdsFrcMappingSetValue(_arg0);
					// The header must come before the result, because the Proxy's readException
					// consumes it first and only then reads the value.
					reply.writeNoException();
					// The boolean is written as 1 or 0. For example, an implementation returning
					// true puts 1 here and the Proxy turns it back into true.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcMappingGetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumLvdsMap _result = this.eventSystemLvdsFrcMappingGetValue();
					reply.writeNoException();
					// A null result is written as the single int 0 with no payload, and the Proxy
					// maps that back to null.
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
				case TRANSACTION_eventSystemLvdsFrcColorDepthSetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumColorDepth _arg0 = data.readInt() != 0 ? EnumColorDepth.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemLvdsFrcColorDepthSetValue(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcColorDepthGetValue:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumColorDepth _result = this.eventSystemLvdsFrcColorDepthGetValue();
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
				case TRANSACTION_eventSystemLvdsFrcPortMapSetChannel:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemLvdsFrcPortMapSetChannel(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcPortSwapGetMaxChannelNum:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemLvdsFrcPortSwapGetMaxChannelNum();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcPortSwapGetChannel:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemLvdsFrcPortSwapGetChannel();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcGetVersion:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.eventSystemLvdsFrcGetVersion();
					reply.writeNoException();
					// A null version is written as a null string and read back as null.
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcDoUpgrade:
				{
					data.enforceInterface(DESCRIPTOR);
					boolean _result = this.eventSystemLvdsFrcDoUpgrade();
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcSSCSetSpan:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemLvdsFrcSSCSetSpan(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcSSCGetSpan:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemLvdsFrcSSCGetSpan();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcSSCSetStep:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemLvdsFrcSSCSetStep(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcSSCGetStep:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemLvdsFrcSSCGetStep();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcDDRSSCSetSpan:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemLvdsFrcDDRSSCSetSpan(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcDDRSSCGetSpan:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemLvdsFrcDDRSSCGetSpan();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcDDRSSCSetStep:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					boolean _result = this.eventSystemLvdsFrcDDRSSCSetStep(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcDDRSSCGetStep:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemLvdsFrcDDRSSCGetStep();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemLvdsFrcReset:
				{
					data.enforceInterface(DESCRIPTOR);
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemLvdsFrcReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Codes that are not listed fall to Binder's own handling, which deals with the
			// framework's standard codes and returns false for anything else.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * The Proxy is the client side. Each method packs its arguments, makes a blocking transact
		 * on mRemote, unpacks the reply, and returns the value to the caller.
		 */
		private static class Proxy implements ITVApiSystemLvdsFrcAidl
		{
			/**
			 * mRemote is the binder passed to asInterface, and every call from this Proxy goes
			 * through it.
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

			/**
			 * This returns the same descriptor that each request writes as its token.
			 */
			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public boolean eventSystemLvdsFrcMappingSetValue(EnumLvdsMap enumLvdsMap) throws RemoteException
			{
				// Both parcels come from the Parcel pool and go back to it in the finally block.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writing the presence flag before the payload lets the Stub tell null from a
					// value. The payload is only written when the argument is non-null.
					if (enumLvdsMap != null)
					{
						_data.writeInt(1);
						enumLvdsMap.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Flags 0 makes this a two-way call: the thread blocks until the Stub has
					// written the reply. If the remote process is gone, transact throws a
					// RemoteException.
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcMappingSetValue, _data, _reply, 0);
					// readException rethrows any exception the service wrote into the reply.
					// Otherwise it consumes the no-exception header so the result can be read
					// next.
					_reply.readException();
					// Any nonzero int counts as true, which matches the Stub writing 1 or 0.
					_result = _reply.readInt() != 0;
				}
				finally
				{
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws. The result has already been copied into a local
					// variable by then.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public EnumLvdsMap eventSystemLvdsFrcMappingGetValue() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumLvdsMap _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcMappingGetValue, _data, _reply, 0);
					_reply.readException();
					// The reply carries the same flag-then-payload layout that the Stub wrote, so
					// a 0 gives null.
					_result = _reply.readInt() != 0 ? EnumLvdsMap.CREATOR.createFromParcel(_reply) : null;
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemLvdsFrcColorDepthSetValue(EnumColorDepth enumColorDepth) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (enumColorDepth != null)
					{
						_data.writeInt(1);
						enumColorDepth.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcColorDepthSetValue, _data, _reply, 0);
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
			public EnumColorDepth eventSystemLvdsFrcColorDepthGetValue() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				EnumColorDepth _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcColorDepthGetValue, _data, _reply, 0);
					_reply.readException();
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
			public boolean eventSystemLvdsFrcPortMapSetChannel(int channel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The int goes straight after the token with no presence flag, because a
					// primitive cannot be null.
					_data.writeInt(channel);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcPortMapSetChannel, _data, _reply, 0);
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
			public int eventSystemLvdsFrcPortSwapGetMaxChannelNum() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcPortSwapGetMaxChannelNum, _data, _reply, 0);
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
			public int eventSystemLvdsFrcPortSwapGetChannel() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcPortSwapGetChannel, _data, _reply, 0);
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
			public String eventSystemLvdsFrcGetVersion() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcGetVersion, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean eventSystemLvdsFrcDoUpgrade() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The caller blocks for the whole of whatever the service does on this call,
					// because the transact is synchronous.
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcDoUpgrade, _data, _reply, 0);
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
			public boolean eventSystemLvdsFrcSSCSetSpan(int span) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(span);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcSSCSetSpan, _data, _reply, 0);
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
			public int eventSystemLvdsFrcSSCGetSpan() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcSSCGetSpan, _data, _reply, 0);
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
			public boolean eventSystemLvdsFrcSSCSetStep(int step) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(step);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcSSCSetStep, _data, _reply, 0);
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
			public int eventSystemLvdsFrcSSCGetStep() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcSSCGetStep, _data, _reply, 0);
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
			public boolean eventSystemLvdsFrcDDRSSCSetSpan(int span) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(span);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcDDRSSCSetSpan, _data, _reply, 0);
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
			public int eventSystemLvdsFrcDDRSSCGetSpan() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcDDRSSCGetSpan, _data, _reply, 0);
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
			public boolean eventSystemLvdsFrcDDRSSCSetStep(int step) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(step);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcDDRSSCSetStep, _data, _reply, 0);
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
			public int eventSystemLvdsFrcDDRSSCGetStep() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcDDRSSCGetStep, _data, _reply, 0);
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
			public boolean eventSystemLvdsFrcReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The reset level uses the same nullable flag layout as the other enum
					// arguments.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemLvdsFrcReset, _data, _reply, 0);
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

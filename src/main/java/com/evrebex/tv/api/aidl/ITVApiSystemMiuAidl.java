/*
 * Lets a caller use the SystemMiu service through Binder with six calls: read a group count, set
 * and read a span and a step for a group number, and reset by level. Stub.asInterface hands back
 * the service object itself in its own process and a Proxy anywhere else. Each Proxy call writes
 * the descriptor token and then its arguments into a pooled Parcel, and sends them under a
 * transaction code. The service's Stub subclass reads them back in the same order in onTransact,
 * runs the method and writes a reply. The only state is the descriptor and the codes both ends
 * must agree on, plus the remote binder each Proxy holds.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the TV platform's SystemMiu module: the methods of TVApiSystemMiuService, in its
 * order. Codes 1 to N are wire values shared by Stub and Proxy.
 */
public interface ITVApiSystemMiuAidl extends IInterface
{
	int eventSystemMiuGetGroupCount() throws RemoteException;

	/**
	 * The int arguments groupNumber and kHz cross the wire unchanged; the marshalling code does no
	 * range check on either.
	 */
	boolean eventSystemMiuSSCSetSpan(int groupNumber, int kHz) throws RemoteException;

	int eventSystemMiuSSCGetSpan(int groupNumber) throws RemoteException;

	boolean eventSystemMiuSSCSetStep(int groupNumber, int ppm) throws RemoteException;

	int eventSystemMiuSSCGetStep(int groupNumber) throws RemoteException;

	/**
	 * A null level is allowed: it is sent as a 0 flag and reaches the service as null.
	 */
	boolean eventSystemMiuReset(EnumResetLevel enumResetLevel) throws RemoteException;

	public static abstract class Stub extends Binder implements ITVApiSystemMiuAidl
	{
		/**
		 * Must be the same string on both ends: the Proxy writes it first in every request,
		 * onTransact checks it with enforceInterface, and asInterface uses it to look for a local
		 * implementation.
		 */
		private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSystemMiuAidl";
		/**
		 * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION. A client and a service
		 * built with different numbering would run the wrong method.
		 */
		static final int TRANSACTION_eventSystemMiuGetGroupCount = 1;
		static final int TRANSACTION_eventSystemMiuSSCSetSpan = 2;
		static final int TRANSACTION_eventSystemMiuSSCGetSpan = 3;
		static final int TRANSACTION_eventSystemMiuSSCSetStep = 4;
		static final int TRANSACTION_eventSystemMiuSSCGetStep = 5;
		static final int TRANSACTION_eventSystemMiuReset = 6;

		public Stub()
		{
			// Registers this object under the descriptor so that queryLocalInterface returns it,
			// which lets asInterface skip the Proxy inside the service's own process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ITVApiSystemMiuAidl asInterface(IBinder obj)
		{
			// A null binder gives null, so callers must check the result before use.
			if (obj == null)
			{
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// In the same process the binder is the Stub itself, and calls go straight to the
			// implementation without parceling; otherwise each call is marshalled through a new
			// Proxy.
			if (iin != null && iin instanceof ITVApiSystemMiuAidl)
			{
				return (ITVApiSystemMiuAidl) iin;
			}
			return new ITVApiSystemMiuAidl.Stub.Proxy(obj);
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
				// Answers the descriptor query so a remote caller can learn which interface this
				// binder serves.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_eventSystemMiuGetGroupCount:
				{
					// enforceInterface reads the token the Proxy wrote first and throws
					// SecurityException if it differs from this descriptor; this also moves the
					// read position to the first argument.
					data.enforceInterface(DESCRIPTOR);
					int _result = this.eventSystemMiuGetGroupCount();
					// The no-exception header must come before the result, because the Proxy calls
					// readException before readInt.
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemMiuSSCSetSpan:
				{
					data.enforceInterface(DESCRIPTOR);
					// Arguments are read in the order the Proxy writes them. For SSCSetSpan(2, 30)
					// the parcel holds token, 2, 30, so _arg0 is 2 and _arg1 is 30. Swapping the
					// order on either side would swap the group and the value.
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					boolean _result = this.eventSystemMiuSSCSetSpan(_arg0, _arg1);
					reply.writeNoException();
					// Booleans travel as ints: true becomes 1, and the Proxy maps any nonzero
					// value back to true.
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemMiuSSCGetSpan:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _result = this.eventSystemMiuSSCGetSpan(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemMiuSSCSetStep:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					boolean _result = this.eventSystemMiuSSCSetStep(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
				case TRANSACTION_eventSystemMiuSSCGetStep:
				{
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = data.readInt();
					int _result = this.eventSystemMiuSSCGetStep(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_eventSystemMiuReset:
				{
					data.enforceInterface(DESCRIPTOR);
					// A leading int marks presence: 0 means the Proxy sent null; otherwise the
					// EnumResetLevel's own fields follow and its CREATOR rebuilds the object.
					EnumResetLevel _arg0 = data.readInt() != 0 ? EnumResetLevel.CREATOR.createFromParcel(data) : null;
					boolean _result = this.eventSystemMiuReset(_arg0);
					reply.writeNoException();
					reply.writeInt(_result ? 1 : 0);
					return true;
				}
			}
			// Unknown codes fall through to Binder, which handles its own reserved codes and
			// returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ITVApiSystemMiuAidl
		{
			/**
			 * The remote service's binder: every Proxy call transacts on it, and asBinder hands it
			 * back.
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
			public int eventSystemMiuGetGroupCount() throws RemoteException
			{
				// Both parcels come from the platform pool and are recycled in finally, so they go
				// back even when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes this a blocking two-way call: the thread waits until the
					// service has written the reply.
					mRemote.transact(Stub.TRANSACTION_eventSystemMiuGetGroupCount, _data, _reply, 0);
					// Rethrows an exception the service side wrote into the reply header;
					// otherwise it skips the no-exception marker so readInt sees the result.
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
			public boolean eventSystemMiuSSCSetSpan(int groupNumber, int kHz) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(groupNumber);
					_data.writeInt(kHz);
					mRemote.transact(Stub.TRANSACTION_eventSystemMiuSSCSetSpan, _data, _reply, 0);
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
			public int eventSystemMiuSSCGetSpan(int groupNumber) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(groupNumber);
					mRemote.transact(Stub.TRANSACTION_eventSystemMiuSSCGetSpan, _data, _reply, 0);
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
			public boolean eventSystemMiuSSCSetStep(int groupNumber, int ppm) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(groupNumber);
					_data.writeInt(ppm);
					mRemote.transact(Stub.TRANSACTION_eventSystemMiuSSCSetStep, _data, _reply, 0);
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
			public int eventSystemMiuSSCGetStep(int groupNumber) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(groupNumber);
					mRemote.transact(Stub.TRANSACTION_eventSystemMiuSSCGetStep, _data, _reply, 0);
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
			public boolean eventSystemMiuReset(EnumResetLevel enumResetLevel) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes the presence flag the Stub reads first: 1 followed by the level's
					// fields, or only 0 when the argument is null.
					if (enumResetLevel != null)
					{
						_data.writeInt(1);
						enumResetLevel.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_eventSystemMiuReset, _data, _reply, 0);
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

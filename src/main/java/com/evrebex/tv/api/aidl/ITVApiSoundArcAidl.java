/*
 * Defines a Binder IPC contract for sound-arc audio controls (enable, mute, volume, audio delay,
 * an amp-volume query and a reset) and both ends of its transport. On the serving side,
 * Stub.onTransact checks the interface token, picks the method by transaction code, calls the
 * abstract method a subclass implements, and writes a no-exception marker followed by one int. On
 * the calling side, each Proxy method writes the token and its argument, calls transact with the
 * matching code, then reads the exception marker and the int back. asInterface decides which side
 * a caller gets, and both sides must agree on every code and on the order and encoding of every
 * value.
 */
package com.evrebex.tv.api.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method throws RemoteException because a caller may hold a Proxy whose transaction crosses
 * a process boundary; the getters return a raw int and all other methods return a boolean carried
 * as 0 or 1.
 */
public abstract interface ITVApiSoundArcAidl
  extends IInterface
{
  public abstract int eventSoundArcGetAudioDelay()
    throws RemoteException;
  
  public abstract int eventSoundArcGetVolume()
    throws RemoteException;
  
  public abstract boolean eventSoundArcIsAmpVolume()
    throws RemoteException;
  
  public abstract boolean eventSoundArcIsEnabled()
    throws RemoteException;
  
  public abstract boolean eventSoundArcIsMute()
    throws RemoteException;
  
  /**
   * The level may be null, and both ends keep that case by sending a presence flag before the
   * parcelable body.
   */
  public abstract boolean eventSoundArcReset(EnumResetLevel level)
    throws RemoteException;
  
  /**
   * The delay travels unchanged as one int, and no range is checked anywhere in this code.
   */
  public abstract boolean eventSoundArcSetAudioDelay(int delay)
    throws RemoteException;
  
  public abstract boolean eventSoundArcSetEnable(boolean enable)
    throws RemoteException;
  
  public abstract boolean eventSoundArcSetMute(boolean mute)
    throws RemoteException;
  
  public abstract boolean eventSoundArcSetVolume(int volume)
    throws RemoteException;
  
  /**
   * A service subclasses Stub and implements the ten abstract methods, and the Binder framework
   * delivers incoming calls to onTransact.
   */
  public static abstract class Stub
    extends Binder
    implements ITVApiSoundArcAidl
  {
    /**
     * This is the token the proxy writes and enforceInterface checks; the same text also appears
     * as literals throughout the file, so renaming means changing every copy.
     */
    private static final String DESCRIPTOR = "com.evrebex.tv.api.aidl.ITVApiSoundArcAidl";
    /**
     * The codes run from 1 to 10 and must equal both the case labels in onTransact and the literal
     * codes each Proxy method passes to transact; a mismatch would route a call to the wrong
     * method.
     */
    static final int TRANSACTION_eventSoundArcGetAudioDelay = 4;
    static final int TRANSACTION_eventSoundArcGetVolume = 6;
    static final int TRANSACTION_eventSoundArcIsAmpVolume = 7;
    static final int TRANSACTION_eventSoundArcIsEnabled = 2;
    static final int TRANSACTION_eventSoundArcIsMute = 9;
    static final int TRANSACTION_eventSoundArcReset = 10;
    static final int TRANSACTION_eventSoundArcSetAudioDelay = 3;
    static final int TRANSACTION_eventSoundArcSetEnable = 1;
    static final int TRANSACTION_eventSoundArcSetMute = 8;
    static final int TRANSACTION_eventSoundArcSetVolume = 5;
    
    /**
     * Registering this object under the descriptor lets queryLocalInterface in the same process
     * return it directly.
     */
    public Stub()
    {
      attachInterface(this, "com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
    }
    
    /**
     * A null binder gives null, and a binder living in this process gives the object itself, so
     * calls skip parceling. Any other binder is wrapped in a Proxy.
     */
    public static ITVApiSoundArcAidl asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
      if ((iin != null) && ((iin instanceof ITVApiSoundArcAidl))) {
        return (ITVApiSoundArcAidl)iin;
      }
      return new Proxy(obj);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean result;
      int value;
      switch (code)
      {
      // Unknown codes go to Binder, which handles the framework's own transactions.
      default: 
        return super.onTransact(code, data, reply, flags);
      // interface transaction: report the descriptor
      case 1598968902: 
        reply.writeString("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
        return true;
      case 1: 
        // The token is checked before any argument is read, so that the reads after it line up
        // with the order the proxy wrote.
        data.enforceInterface("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
        // The boolean arrives as an int, and any nonzero value counts as true, e.g. 1 gives true
        // and 0 gives false.
        result = eventSoundArcSetEnable(data.readInt() != 0);
        // The marker must come before the result, because the proxy calls readException before
        // readInt.
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      case 2: 
        data.enforceInterface("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
        result = eventSoundArcIsEnabled();
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      case 3: 
        data.enforceInterface("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
        result = eventSoundArcSetAudioDelay(data.readInt());
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      case 4: 
        data.enforceInterface("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
        // Getters send the int value itself, not a 0/1 flag.
        value = eventSoundArcGetAudioDelay();
        reply.writeNoException();
        reply.writeInt(value);
        return true;
      case 5: 
        data.enforceInterface("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
        result = eventSoundArcSetVolume(data.readInt());
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      case 6: 
        data.enforceInterface("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
        value = eventSoundArcGetVolume();
        reply.writeNoException();
        reply.writeInt(value);
        return true;
      case 7: 
        data.enforceInterface("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
        result = eventSoundArcIsAmpVolume();
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      case 8: 
        data.enforceInterface("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
        result = eventSoundArcSetMute(data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      case 9: 
        data.enforceInterface("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
        result = eventSoundArcIsMute();
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      case 10: 
        data.enforceInterface("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
        EnumResetLevel level;
        // A flag of 0 passes null to the implementation; any other value means a parcelable body
        // follows, which CREATOR reads from the same parcel.
        if (data.readInt() != 0) {
          level = EnumResetLevel.CREATOR.createFromParcel(data);
        } else {
          level = null;
        }
        result = eventSoundArcReset(level);
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        return true;
      }
    }
    
    /**
     * Client-side implementation that turns each interface call into one synchronous transaction
     * on the remote binder it wraps.
     */
    private static class Proxy
      implements ITVApiSoundArcAidl
    {
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public int eventSoundArcGetAudioDelay()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
          // Flags 0 make this a two-way call that blocks until the remote reply is filled.
          this.mRemote.transact(4, data, reply, 0);
          // If the remote side wrote an exception this rethrows it; otherwise it consumes the
          // no-exception marker so the next readInt sees the result.
          reply.readException();
          int value = reply.readInt();
          return value;
        }
        finally
        {
          // Both parcels go back to the pool in finally, so they are recycled even when transact
          // or readException throws.
          reply.recycle();
          data.recycle();
        }
      }
      
      public int eventSoundArcGetVolume()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          return value;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Returns the same token string this proxy writes before every call.
       */
      public String getInterfaceDescriptor()
      {
        return "com.evrebex.tv.api.aidl.ITVApiSoundArcAidl";
      }
      
      public boolean eventSoundArcIsAmpVolume()
        throws RemoteException
      {
        // The result starts false and becomes true only when the reply int is nonzero, mirroring
        // how the stub wrote the boolean as 1 or 0.
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0) {
            result = true;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public boolean eventSoundArcIsEnabled()
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0) {
            result = true;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public boolean eventSoundArcIsMute()
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
          this.mRemote.transact(9, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0) {
            result = true;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public boolean eventSoundArcReset(EnumResetLevel level)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
          // The order is the flag, then the body. A non-null level writes 1 and then its fields,
          // and null writes only 0, which case 10 of onTransact reads back as null.
          if (level != null)
          {
            data.writeInt(1);
            // The flags argument 0 writes the plain parcelable; the stub rebuilds it with
            // EnumResetLevel.CREATOR.
            level.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(10, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0) {
            result = true;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public boolean eventSoundArcSetAudioDelay(int n)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
          // The delay follows the token directly, which is where case 3 reads it.
          data.writeInt(n);
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0) {
            result = true;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public boolean eventSoundArcSetEnable(boolean bEnable)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
          // True is sent as 1 and false as 0, and case 1 turns any nonzero value back into true.
          data.writeInt(bEnable ? 1 : 0);
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0) {
            result = true;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public boolean eventSoundArcSetMute(boolean bMute)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
          data.writeInt(bMute ? 1 : 0);
          // Code 8 must match case 8 in onTransact, which reads the mute flag.
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0) {
            result = true;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public boolean eventSoundArcSetVolume(int vol)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.evrebex.tv.api.aidl.ITVApiSoundArcAidl");
          // The volume is sent unchanged under code 5, which case 5 passes to
          // eventSoundArcSetVolume.
          data.writeInt(vol);
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          if (value != 0) {
            result = true;
          }
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}

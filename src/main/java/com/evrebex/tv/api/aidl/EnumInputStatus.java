/*
 * Parcelable input states, passed as ordinal ints and rebuilt through values(). CONNECTED is 0 and
 * HIDE is 3; a peer that declares these constants in another order would read a different status
 * for the same int, for example 2 decoding to something other than LOCKED.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public enum EnumInputStatus implements Parcelable{
        INPUT_STATUS_CONNECTED,     //connect
        INPUT_STATUS_DISCONNECT,    //disconnect
        INPUT_STATUS_LOCKED,        //locked
        INPUT_STATUS_HIDE;          //hidden
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the position is written; flags are unused.
            dest.writeInt(this.ordinal());
        }
        public static final Parcelable.Creator<EnumInputStatus> CREATOR
                                        = new Parcelable.Creator<EnumInputStatus>() {
            @Override
            public EnumInputStatus createFromParcel(Parcel source) {
                // Valid ints are 0 to 3, and others throw ArrayIndexOutOfBoundsException.
                return EnumInputStatus.values()[source.readInt()];
            }

            @Override
            public EnumInputStatus[] newArray(int size) {
                return new EnumInputStatus[size];
            }
        };
}

/*
 * Parcelable enum whose only data on the wire is its ordinal; CREATOR reads that int and returns
 * values() at that position.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumProgramChangeType implements Parcelable {
    ;

    @Override
    public int describeContents() {
        // Zero: nothing written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumProgramChangeType> CREATOR = new Parcelable.Creator<EnumProgramChangeType>() {
        @Override
        public EnumProgramChangeType createFromParcel(Parcel source) {
            // A negative int or one at least values().length throws
            // ArrayIndexOutOfBoundsException.
            return EnumProgramChangeType.values()[source.readInt()];
        }

        @Override
        public EnumProgramChangeType[] newArray(int size) {
            return new EnumProgramChangeType[size];
        }
    };
}

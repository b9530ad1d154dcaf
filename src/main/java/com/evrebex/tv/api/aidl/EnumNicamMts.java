/*
 * A constant is parceled as its ordinal int and unparceled by using that int as an index into
 * values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumNicamMts implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumNicamMts> CREATOR = new Parcelable.Creator<EnumNicamMts>() {
        @Override
        public EnumNicamMts createFromParcel(Parcel source) {
            // Reads one int; a value outside 0 to values().length - 1 throws
            // ArrayIndexOutOfBoundsException.
            return EnumNicamMts.values()[source.readInt()];
        }

        @Override
        public EnumNicamMts[] newArray(int size) {
            return new EnumNicamMts[size];
        }
    };
}

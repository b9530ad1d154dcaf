/*
 * Encodes a constant in a Parcel as its ordinal and decodes it by reading one int and indexing
 * values() with it.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumPlayerControlAction implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumPlayerControlAction> CREATOR = new Parcelable.Creator<EnumPlayerControlAction>() {
        @Override
        public EnumPlayerControlAction createFromParcel(Parcel source) {
            // Throws ArrayIndexOutOfBoundsException when the int read is negative or at least
            // values().length.
            return EnumPlayerControlAction.values()[source.readInt()];
        }

        @Override
        public EnumPlayerControlAction[] newArray(int size) {
            // Elements are null until filled.
            return new EnumPlayerControlAction[size];
        }
    };
}

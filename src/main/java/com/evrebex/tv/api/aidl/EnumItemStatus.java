/*
 * writeToParcel puts one int, the ordinal, into the Parcel; CREATOR reads that int and returns
 * values() at that index.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumItemStatus implements Parcelable {
    ;

    /**
     * No file descriptors are written, hence zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumItemStatus> CREATOR = new Parcelable.Creator<EnumItemStatus>() {
        @Override
        public EnumItemStatus createFromParcel(Parcel source) {
            // Reading an int outside 0 to values().length - 1 throws
            // ArrayIndexOutOfBoundsException.
            return EnumItemStatus.values()[source.readInt()];
        }

        @Override
        public EnumItemStatus[] newArray(int size) {
            return new EnumItemStatus[size];
        }
    };
}

/*
 * Parcelable enum sent as the int from ordinal() and rebuilt by indexing values() with the int
 * read.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumSrs implements Parcelable {
    ;

    /**
     * Zero, because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumSrs> CREATOR = new Parcelable.Creator<EnumSrs>() {
        @Override
        public EnumSrs createFromParcel(Parcel source) {
            // An out-of-range int throws ArrayIndexOutOfBoundsException.
            return EnumSrs.values()[source.readInt()];
        }

        @Override
        public EnumSrs[] newArray(int size) {
            return new EnumSrs[size];
        }
    };
}

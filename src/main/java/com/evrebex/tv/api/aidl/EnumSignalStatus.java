/*
 * Written as its ordinal int, read back by indexing values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumSignalStatus implements Parcelable {
    /**
     * SIGNAL_NORMAL has ordinal 0, so it is written as the int 0 and values()[0] returns it on
     * reading.
     */
    SIGNAL_NORMAL;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumSignalStatus> CREATOR = new Parcelable.Creator<EnumSignalStatus>() {
        @Override
        public EnumSignalStatus createFromParcel(Parcel source) {
            // Any int but 0 throws ArrayIndexOutOfBoundsException.
            return EnumSignalStatus.values()[source.readInt()];
        }

        @Override
        public EnumSignalStatus[] newArray(int size) {
            return new EnumSignalStatus[size];
        }
    };
}

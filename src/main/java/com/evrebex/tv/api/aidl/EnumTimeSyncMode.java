/*
 * Carries a constant of this enum across a Binder call as a single int: writeToParcel writes its
 * ordinal, and CREATOR turns that int back into a constant by indexing values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumTimeSyncMode implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumTimeSyncMode> CREATOR = new Parcelable.Creator<EnumTimeSyncMode>() {
        @Override
        public EnumTimeSyncMode createFromParcel(Parcel source) {
            // An out-of-range int throws ArrayIndexOutOfBoundsException, so this method never
            // produces null.
            return EnumTimeSyncMode.values()[source.readInt()];
        }

        @Override
        public EnumTimeSyncMode[] newArray(int size) {
            return new EnumTimeSyncMode[size];
        }
    };
}

/*
 * Writes itself into a Parcel as a single int, its ordinal, and CREATOR reads that int and indexes
 * values() to rebuild the constant.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumBurningKeyStatus implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumBurningKeyStatus> CREATOR = new Parcelable.Creator<EnumBurningKeyStatus>() {
        @Override
        public EnumBurningKeyStatus createFromParcel(Parcel source) {
            // values() returns a fresh copy each call; an index outside its bounds throws
            // ArrayIndexOutOfBoundsException.
            return EnumBurningKeyStatus.values()[source.readInt()];
        }

        @Override
        public EnumBurningKeyStatus[] newArray(int size) {
            return new EnumBurningKeyStatus[size];
        }
    };
}

/*
 * Lets this enum travel in a Parcel: each constant is written as its ordinal, and createFromParcel
 * looks up the int it reads in values(), so sender and receiver agree only by position.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumTtxMode implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored and only the ordinal is written.
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumTtxMode> CREATOR = new Parcelable.Creator<EnumTtxMode>() {
        @Override
        public EnumTtxMode createFromParcel(Parcel source) {
            return EnumTtxMode.values()[source.readInt()];
        }

        @Override
        public EnumTtxMode[] newArray(int size) {
            return new EnumTtxMode[size];
        }
    };
}

/*
 * Round-trips a constant through a Parcel as its ordinal: written with writeInt, read with
 * readInt, then looked up in values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumLvdsMap implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumLvdsMap> CREATOR = new Parcelable.Creator<EnumLvdsMap>() {
        @Override
        public EnumLvdsMap createFromParcel(Parcel source) {
            // Throws ArrayIndexOutOfBoundsException if the int read falls outside values().
            return EnumLvdsMap.values()[source.readInt()];
        }

        @Override
        public EnumLvdsMap[] newArray(int size) {
            // An all-null array for the Parcel to fill.
            return new EnumLvdsMap[size];
        }
    };
}

/*
 * Parcels a constant as one int, its ordinal, and unparcels it by reading that int and taking
 * values() at that index.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumSoundEqMode implements Parcelable {
    ;

    @Override
    public int describeContents() {
        // Zero: no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumSoundEqMode> CREATOR = new Parcelable.Creator<EnumSoundEqMode>() {
        @Override
        public EnumSoundEqMode createFromParcel(Parcel source) {
            // An int below zero or not below values().length throws
            // ArrayIndexOutOfBoundsException.
            return EnumSoundEqMode.values()[source.readInt()];
        }

        @Override
        public EnumSoundEqMode[] newArray(int size) {
            return new EnumSoundEqMode[size];
        }
    };
}

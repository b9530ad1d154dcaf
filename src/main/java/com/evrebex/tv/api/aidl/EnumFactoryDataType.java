/*
 * Parcelable enum that writes its ordinal as an int and reads it back by indexing values(), so a
 * constant travels as that one number.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumFactoryDataType implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumFactoryDataType> CREATOR = new Parcelable.Creator<EnumFactoryDataType>() {
        @Override
        public EnumFactoryDataType createFromParcel(Parcel source) {
            // Any int that is negative or at least values().length throws
            // ArrayIndexOutOfBoundsException here.
            return EnumFactoryDataType.values()[source.readInt()];
        }

        @Override
        public EnumFactoryDataType[] newArray(int size) {
            return new EnumFactoryDataType[size];
        }
    };
}

/*
 * Makes this enum Parcelable with a one-int encoding: writeToParcel emits ordinal() and
 * CREATOR.createFromParcel maps that int straight back through values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumVideoStandard implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumVideoStandard> CREATOR = new Parcelable.Creator<EnumVideoStandard>() {
        @Override
        public EnumVideoStandard createFromParcel(Parcel source) {
            // An int with no matching constant ends in ArrayIndexOutOfBoundsException rather than
            // a null result.
            return EnumVideoStandard.values()[source.readInt()];
        }

        @Override
        public EnumVideoStandard[] newArray(int size) {
            return new EnumVideoStandard[size];
        }
    };
}

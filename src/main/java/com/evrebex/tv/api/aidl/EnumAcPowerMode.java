/*
 * Maps each constant to its ordinal when written to a Parcel and back through values() when read,
 * so the int on the wire is the only state sent.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumAcPowerMode implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumAcPowerMode> CREATOR = new Parcelable.Creator<EnumAcPowerMode>() {
        @Override
        public EnumAcPowerMode createFromParcel(Parcel source) {
            // An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
            return EnumAcPowerMode.values()[source.readInt()];
        }

        @Override
        public EnumAcPowerMode[] newArray(int size) {
            return new EnumAcPowerMode[size];
        }
    };
}

/*
 * Carries a constant across a Parcel as its ordinal int; createFromParcel indexes values() with
 * that int to get the constant back.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumColorCorrectionOption implements Parcelable {
    ;

    /**
     * Zero: the written data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumColorCorrectionOption> CREATOR = new Parcelable.Creator<EnumColorCorrectionOption>() {
        @Override
        public EnumColorCorrectionOption createFromParcel(Parcel source) {
            // Throws ArrayIndexOutOfBoundsException when the int read is out of range for
            // values().
            return EnumColorCorrectionOption.values()[source.readInt()];
        }

        @Override
        public EnumColorCorrectionOption[] newArray(int size) {
            return new EnumColorCorrectionOption[size];
        }
    };
}

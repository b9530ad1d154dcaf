/*
 * Sends a constant through a Parcel as its ordinal int and gets it back by indexing values() with
 * the int read.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumPvrScheduleTaskType implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumPvrScheduleTaskType> CREATOR = new Parcelable.Creator<EnumPvrScheduleTaskType>() {
        @Override
        public EnumPvrScheduleTaskType createFromParcel(Parcel source) {
            // Consumes one int; any value outside the bounds of values() throws
            // ArrayIndexOutOfBoundsException.
            return EnumPvrScheduleTaskType.values()[source.readInt()];
        }

        @Override
        public EnumPvrScheduleTaskType[] newArray(int size) {
            // Elements start as null.
            return new EnumPvrScheduleTaskType[size];
        }
    };
}

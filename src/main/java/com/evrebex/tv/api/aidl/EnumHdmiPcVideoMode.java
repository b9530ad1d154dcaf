/*
 * Sends a constant through a Parcel as its ordinal and restores it in CREATOR by using the int
 * read as an index into values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumHdmiPcVideoMode implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumHdmiPcVideoMode> CREATOR = new Parcelable.Creator<EnumHdmiPcVideoMode>() {
        @Override
        public EnumHdmiPcVideoMode createFromParcel(Parcel source) {
            // Consumes one int from the Parcel; an out-of-range index throws
            // ArrayIndexOutOfBoundsException rather than returning null.
            return EnumHdmiPcVideoMode.values()[source.readInt()];
        }

        @Override
        public EnumHdmiPcVideoMode[] newArray(int size) {
            return new EnumHdmiPcVideoMode[size];
        }
    };
}

/*
 * Parcelable enum: writeToParcel sends this.ordinal() as one int and CREATOR turns that int back
 * into a constant by indexing values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumAudioChannel implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumAudioChannel> CREATOR = new Parcelable.Creator<EnumAudioChannel>() {
        @Override
        public EnumAudioChannel createFromParcel(Parcel source) {
            // Reads exactly one int; a negative value or one not below values().length throws
            // ArrayIndexOutOfBoundsException.
            return EnumAudioChannel.values()[source.readInt()];
        }

        @Override
        public EnumAudioChannel[] newArray(int size) {
            return new EnumAudioChannel[size];
        }
    };
}

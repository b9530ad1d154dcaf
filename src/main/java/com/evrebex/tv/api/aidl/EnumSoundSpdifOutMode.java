/*
 * Moves a constant through a Parcel as its ordinal only; CREATOR reads the int and returns the
 * constant at that index of values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumSoundSpdifOutMode implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumSoundSpdifOutMode> CREATOR = new Parcelable.Creator<EnumSoundSpdifOutMode>() {
        @Override
        public EnumSoundSpdifOutMode createFromParcel(Parcel source) {
            // values() is indexed directly, so an int outside its bounds throws
            // ArrayIndexOutOfBoundsException.
            return EnumSoundSpdifOutMode.values()[source.readInt()];
        }

        @Override
        public EnumSoundSpdifOutMode[] newArray(int size) {
            // Elements start as null.
            return new EnumSoundSpdifOutMode[size];
        }
    };
}

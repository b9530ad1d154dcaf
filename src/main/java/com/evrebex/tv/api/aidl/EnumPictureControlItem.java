/*
 * Writes a constant to a Parcel as the single int returned by ordinal() and restores it in CREATOR
 * through values() at that index.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sent by ordinal; both processes must share this order.
 */
public enum EnumPictureControlItem implements Parcelable {
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<EnumPictureControlItem> CREATOR = new Parcelable.Creator<EnumPictureControlItem>() {
        @Override
        public EnumPictureControlItem createFromParcel(Parcel source) {
            // values() is indexed directly, so an out-of-range int throws
            // ArrayIndexOutOfBoundsException instead of yielding null.
            return EnumPictureControlItem.values()[source.readInt()];
        }

        @Override
        public EnumPictureControlItem[] newArray(int size) {
            return new EnumPictureControlItem[size];
        }
    };
}

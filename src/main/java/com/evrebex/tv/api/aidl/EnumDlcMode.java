/*
 * Parcelable DLC modes, marshalled over Binder as their ordinals and unmarshalled by indexing
 * values(). DLC_OFF is 0 and DLC_NORMAL is 4, so sender and receiver must declare the five
 * constants in the same order.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public enum EnumDlcMode implements Parcelable{
        DLC_OFF, 
        DLC_ON,
        DLC_BRIGHT, 
        DLC_DARK, 
        DLC_NORMAL;
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The int is the only data, so describeContents can return 0 and flags go unused.
            dest.writeInt(this.ordinal());
        }
        public static final Parcelable.Creator<EnumDlcMode> CREATOR
                                        = new Parcelable.Creator<EnumDlcMode>() {
            @Override
            public EnumDlcMode createFromParcel(Parcel source) {
                // An int other than 0 through 4 throws ArrayIndexOutOfBoundsException.
                return EnumDlcMode.values()[source.readInt()];
            }

            @Override
            public EnumDlcMode[] newArray(int size) {
                return new EnumDlcMode[size];
            }
        };
}

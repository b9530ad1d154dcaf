/*
 * Parcelable 3D input modes, sent as ordinal ints and decoded by indexing values().
 * INPUT_3D_MODE_OFF is 0 and INPUT_3D_MODE_AUTO is 5, so both ends of a Binder call need these six
 * constants in the same order.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public enum EnumInput3DMode implements Parcelable{
        INPUT_3D_MODE_OFF, 
        INPUT_3D_MODE_FRAMEPACKING,
        INPUT_3D_MODE_SIDEBYSIDE,
        INPUT_3D_MODE_TOPBOTTOM,
        INPUT_3D_MODE_LINEBYLINE,
        /**
         * Ordinal 5, the highest int createFromParcel can decode here.
         */
        INPUT_3D_MODE_AUTO;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes one int and nothing else, which is why describeContents returns 0.
            dest.writeInt(this.ordinal());
        }
        public static final Parcelable.Creator<EnumInput3DMode> CREATOR
                                        = new Parcelable.Creator<EnumInput3DMode>() {
            @Override
            public EnumInput3DMode createFromParcel(Parcel source) {
                // Ints below 0 or above 5 throw ArrayIndexOutOfBoundsException.
                return EnumInput3DMode.values()[source.readInt()];
            }

            @Override
            public EnumInput3DMode[] newArray(int size) {
                return new EnumInput3DMode[size];
            }
        };
}

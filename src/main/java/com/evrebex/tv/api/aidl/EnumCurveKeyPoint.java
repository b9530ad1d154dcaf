/*
 * Parcelable constants for a fixed set of curve key points, sent over Binder as their ordinal ints
 * and rebuilt by indexing values(). The number in each name is not what travels: only the position
 * in the list does, so both ends need the same order.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public enum EnumCurveKeyPoint implements Parcelable{
    /**
     * Ordinal 0; up to CURVE_MAP_OSD_10 the suffix equals the ordinal, after that it does not.
     */
    CURVE_MAP_OSD_0, 
    CURVE_MAP_OSD_1, 
    CURVE_MAP_OSD_2, 
    CURVE_MAP_OSD_3,
    CURVE_MAP_OSD_4, 
    CURVE_MAP_OSD_5, 
    CURVE_MAP_OSD_6, 
    CURVE_MAP_OSD_7, 
    CURVE_MAP_OSD_8, 
    CURVE_MAP_OSD_9,
    CURVE_MAP_OSD_10,
    /**
     * Ordinal 11 rather than 20, since only the position counts.
     */
    CURVE_MAP_OSD_20,
    CURVE_MAP_OSD_25,
    CURVE_MAP_OSD_30,
    CURVE_MAP_OSD_40,
    CURVE_MAP_OSD_50,
    CURVE_MAP_OSD_60,
    CURVE_MAP_OSD_70,
    CURVE_MAP_OSD_75,
    CURVE_MAP_OSD_80,
    CURVE_MAP_OSD_90,
    /**
     * Last of 22 constants, ordinal 21; any int outside 0 to 21 cannot be decoded.
     */
    CURVE_MAP_OSD_100;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }
    public static final Parcelable.Creator<EnumCurveKeyPoint> CREATOR
                                    = new Parcelable.Creator<EnumCurveKeyPoint>() {
        @Override
        public EnumCurveKeyPoint createFromParcel(Parcel source) {
            // An int that is out of range throws ArrayIndexOutOfBoundsException.
            return EnumCurveKeyPoint.values()[source.readInt()];
        }

        @Override
        public EnumCurveKeyPoint[] newArray(int size) {
            return new EnumCurveKeyPoint[size];
        }
    };
}

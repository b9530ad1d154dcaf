/*
 * Parcelable list of data kinds for import and export, passed over Binder as ordinal ints and
 * restored through values(). The seven constants are numbered 0 to 6 in declaration order, so
 * adding a kind anywhere but the end changes the int for every kind after it.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public enum EnumDataImportsAndExports implements Parcelable{
    DATA_FACTORY_CHANNELS,         //出厂频道搜索数据
    DATA_CUSTOMER_CHANNELS,         //客户频道搜索数据
    DATA_PQ,           //电视画质搜索数据
    DATA_LOGO,             //台标搜索数据
    DATA_MUSIC,                 //音乐媒体搜索数据
    DATA_PANEL_CONFIG,          //Panel config搜索数据
    DATA_SYSTEM_UPGRADE_IMAGE,  //系统升级image数据
/**
 * The comma before this semicolon is legal Java and adds no constant.
 */
;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written; DATA_SYSTEM_UPGRADE_IMAGE travels as 6.
        dest.writeInt(this.ordinal());
    }
    public static final Parcelable.Creator<EnumDataImportsAndExports> CREATOR
                                    = new Parcelable.Creator<EnumDataImportsAndExports>() {
        @Override
        public EnumDataImportsAndExports createFromParcel(Parcel source) {
            // Ints outside 0 to 6 throw ArrayIndexOutOfBoundsException.
            return EnumDataImportsAndExports.values()[source.readInt()];
        }

        @Override
        public EnumDataImportsAndExports[] newArray(int size) {
            return new EnumDataImportsAndExports[size];
        }
    };
}

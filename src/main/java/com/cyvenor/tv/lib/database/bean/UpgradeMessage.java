/*
 * Carries a bean class and an upgrade type across Android component boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor must read and write in the same order: the class first
 * as a Serializable, then the enum as its ordinal int, with -1 standing for a null type.
 */
package com.cyvenor.tv.lib.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvenor.tv.lib.database.helper.DatabaseUpgradeHelper;

/**
 * 用于升级消息的类
 *
 */
public class UpgradeMessage implements Parcelable {
    public Class beanClass;
    public DatabaseUpgradeHelper.UpgradeType upgradeType;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(beanClass);
        dest.writeInt(this.upgradeType == null ? -1 : upgradeType.ordinal());
    }

    public UpgradeMessage() {
    }

    protected UpgradeMessage(Parcel in) {
        beanClass = (Class) in.readSerializable();
        int tmpUpgradeType = in.readInt();
        // The ordinal is decoded through values(), so reordering the UpgradeType constants changes
        // what an already-parceled message turns into; -1 maps back to null.
        this.upgradeType = tmpUpgradeType == -1 ? null : DatabaseUpgradeHelper.UpgradeType.values()[tmpUpgradeType];
    }

    public static final Parcelable.Creator<UpgradeMessage> CREATOR = new Parcelable.Creator<UpgradeMessage>() {
        public UpgradeMessage createFromParcel(Parcel source) {
            return new UpgradeMessage(source);
        }

        public UpgradeMessage[] newArray(int size) {
            return new UpgradeMessage[size];
        }
    };
}

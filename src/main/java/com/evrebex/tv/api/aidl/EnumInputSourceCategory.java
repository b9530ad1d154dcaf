package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ordinals are the wire values, from INPUTSOURCE_TV = 0 through INPUTSOURCE_APP = 13; for example,
 * INPUTSOURCE_HDMI = 7. The directly selectable entries, ATV through ATSC (1 to 6), sit together.
 * Inserting a constant shifts every later category seen by the peer.
 */
public enum EnumInputSourceCategory implements Parcelable{
    INPUTSOURCE_TV,         // Searched TV source, it can not select directly
    INPUTSOURCE_ATV,        // ATV, it can select directly
    INPUTSOURCE_DVBT,       // DVB-T, it can select directly
    INPUTSOURCE_DTMB,       // DTMB, it can select directly
    INPUTSOURCE_DVBC,       // DVB-C, it can select directly
    INPUTSOURCE_DVBS,       // DVB-S, it can select directly
    INPUTSOURCE_ATSC,       // ATSC, it can select directly
    INPUTSOURCE_HDMI,       // All HDMI, it can not select directly
    INPUTSOURCE_AV,         // A/V, it can not select directly
    INPUTSOURCE_SVIDEO,     // S-Video, it can not select directly
    INPUTSOURCE_YPBPR,      // YPbPr, it can not select directly
    INPUTSOURCE_PC,         // PC, it can not select directly
    INPUTSOURCE_SCART,      // SCART, it can not select directly
    INPUTSOURCE_APP;        // APP, it can not select directly

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written.
        dest.writeInt(this.ordinal());
    }
    public static final Parcelable.Creator<EnumInputSourceCategory> CREATOR
                                    = new Parcelable.Creator<EnumInputSourceCategory>() {
        @Override
        public EnumInputSourceCategory createFromParcel(Parcel source) {
            // An int outside 0 to 13 throws ArrayIndexOutOfBoundsException.
            return EnumInputSourceCategory.values()[source.readInt()];
        }

        @Override
        public EnumInputSourceCategory[] newArray(int size) {
            return new EnumInputSourceCategory[size];
        }
    };
}

/*
 * Parcelable DVB-C scan types, written to a Parcel as their ordinals and read back through
 * values(). FAST is 0 and BLIND is 3; reordering these four constants changes the scan type a peer
 * decodes from the same int.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public enum EnumDvbcScanType implements Parcelable{
	    DVBC_SCAN_TYPE_FAST,
        DVBC_SCAN_TYPE_QUICK,
        DVBC_SCAN_TYPE_FULL,
        DVBC_SCAN_TYPE_BLIND;

		@Override
	    public int describeContents() {
	        return 0;
	    }
	
		@Override
	    public void writeToParcel(Parcel dest, int flags) {
	        // Sends the position only; renaming a constant keeps its int, moving it does not.
	        dest.writeInt(this.ordinal());
	    }
	    public static final Parcelable.Creator<EnumDvbcScanType> CREATOR
	                                    = new Parcelable.Creator<EnumDvbcScanType>() {
	        @Override
	        public EnumDvbcScanType createFromParcel(Parcel source) {
	            // Any int outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	            return EnumDvbcScanType.values()[source.readInt()];
	        }
	
	        @Override
	        public EnumDvbcScanType[] newArray(int size) {
	            return new EnumDvbcScanType[size];
	        }
	    };
}

/*
 * Parcelable LED states, sent over Binder as ordinal ints and restored by indexing values().
 * LED_STATUS_OFF is 0 and LED_STATUS_FULL_ON is 3; keep both ends on this order.
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

//LED状态
public enum EnumLedStatus implements Parcelable{
	LED_STATUS_OFF,  //灭
	LED_STATUS_GREEN_ON, //开绿灯
	LED_STATUS_RED_ON,//开红灯
	/**
	 * Ordinal 3, the last of four constants.
	 */
	LED_STATUS_FULL_ON; 
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.ordinal());
	}
	
	public static final Parcelable.Creator<EnumLedStatus> CREATOR
	                                = new Parcelable.Creator<EnumLedStatus>() {
		@Override
		public EnumLedStatus createFromParcel(Parcel source) {
			// An int outside 0 to 3 throws ArrayIndexOutOfBoundsException.
			return EnumLedStatus.values()[source.readInt()];
		}

		@Override
		public EnumLedStatus[] newArray(int size) {
			return new EnumLedStatus[size];
		}
	};
}

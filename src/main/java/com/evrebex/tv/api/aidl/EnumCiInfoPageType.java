/*
 * Lists the page kinds of a CI message and moves one across a Parcel as its ordinal int, which
 * CREATOR maps back through values().
 */
package com.evrebex.tv.api.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * CI通信消息页面类型
 */ 
public enum EnumCiInfoPageType implements Parcelable
{
	/** 菜单Page */
	CI_PAGE_TYPE_MENU,

	/** 列表Page */
	CI_PAGE_TYPE_LIST,

	/** 密码编辑框Page */
	CI_PAGE_TYPE_PASSWORD_EDIT,

	/** 号码编辑框Page */
	CI_PAGE_TYPE_NUMBER_EDIT;
	
	public static final Creator<EnumCiInfoPageType> CREATOR = new Parcelable.Creator<EnumCiInfoPageType>()
	{
		public EnumCiInfoPageType createFromParcel(Parcel source)
		{
			// For example, CI_PAGE_TYPE_PASSWORD_EDIT is written as 2 and read back as
			// values()[2]. An int outside 0 to 3 throws ArrayIndexOutOfBoundsException.
			return EnumCiInfoPageType.values()[source.readInt()];
		}

		public EnumCiInfoPageType[] newArray(int size)
		{
			return new EnumCiInfoPageType[size];
		}
	};

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int parcelableFlags)
	{
		// Sending the ordinal means both processes must declare the four pages in the same order.
		dest.writeInt(ordinal());
	}
}

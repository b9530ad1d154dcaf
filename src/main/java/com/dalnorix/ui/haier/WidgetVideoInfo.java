/*
 * Holds one recommended video as parsed by WidgetService and moves it between components as a
 * Parcelable. writeToParcel and CREATOR handle the ten fields in the same order with matching
 * types. toString prints every field and expands the arrays through Arrays.toString.
 */
package com.dalnorix.ui.haier;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class WidgetVideoInfo implements Parcelable {
	public String video_id;
	public String video_name;
	public String[] video_kind;
	public int video_ui_style;
	public String[] video_img_list;
	public String[] video_actors;
	public int video_duration;
	public String[] video_director;
	public String video_description;
	public String video_desc;
	/**
	 * Reads by position only, so the order here must match writeToParcel exactly. A null array
	 * written by writeStringArray comes back null from createStringArray, and null strings
	 * likewise survive writeString and readString.
	 */
	public static final Creator<WidgetVideoInfo> CREATOR = new Creator<WidgetVideoInfo>() {
		@Override
		public WidgetVideoInfo createFromParcel(Parcel source) {
			WidgetVideoInfo info = new WidgetVideoInfo();
			info.video_id = source.readString();
			info.video_name = source.readString();
			info.video_kind = source.createStringArray();
			info.video_ui_style = source.readInt();
			info.video_img_list = source.createStringArray();
			info.video_actors = source.createStringArray();
			info.video_duration = source.readInt();
			info.video_director = source.createStringArray();
			info.video_description = source.readString();
			info.video_desc = source.readString();
			return info;
		}

		@Override
		public WidgetVideoInfo[] newArray(int size) {
			return new WidgetVideoInfo[size];
		}
	};


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Arrays.toString prints "null" for a null array, so this works on partly filled objects, such
	 * as ones whose image keys were missing.
	 */
	@Override
	public String toString() {
		return "WidgetVideoInfo{" +
				"video_id='" + video_id + '\'' +
				", video_name='" + video_name + '\'' +
				", video_kind=" + Arrays.toString(video_kind) +
				", video_ui_style=" + video_ui_style +
				", video_img_list=" + Arrays.toString(video_img_list) +
				", video_actors=" + Arrays.toString(video_actors) +
				", video_duration=" + video_duration +
				", video_director=" + Arrays.toString(video_director) +
				", video_description='" + video_description + '\'' +
				", video_desc='" + video_desc + '\'' +
				'}';
	}

	/**
	 * Four fields are String arrays written with writeStringArray. Swapping two writes of the same
	 * type would raise no error, but the reader would then assign the two values to the wrong
	 * fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(video_id);
		dest.writeString(video_name);
		dest.writeStringArray(video_kind);
		dest.writeInt(video_ui_style);
		dest.writeStringArray(video_img_list);
		dest.writeStringArray(video_actors);
		dest.writeInt(video_duration);
		dest.writeStringArray(video_director);
		dest.writeString(video_description);
		dest.writeString(video_desc);
	}
}

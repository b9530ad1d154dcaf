/*
 * Carries one page of widget video data between components as a Parcelable. Four page fields and
 * the video list are written and read back in one fixed order, so writeToParcel and CREATOR must
 * change together.
 */
package com.dalnorix.ui.haier;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class WidgetImageInfo implements Serializable, Parcelable {
	public String src_identification;
	public int version_time;
	public int video_count;
	public int video_total_count;
	public List<WidgetVideoInfo> videoInfos;

	public static final Creator<WidgetImageInfo> CREATOR = new Creator<WidgetImageInfo>() {
		@Override
		public WidgetImageInfo createFromParcel(Parcel source) {
			WidgetImageInfo info = new WidgetImageInfo();
			info.src_identification = source.readString();
			info.version_time = source.readInt();
			info.video_count = source.readInt();
			info.video_total_count = source.readInt();
			// writeTypedList writes a marker for a null list, and createTypedArrayList turns that
			// marker back into null, so a null videoInfos stays null after the round trip. Each
			// element is rebuilt with WidgetVideoInfo.CREATOR.
			info.videoInfos = source.createTypedArrayList(WidgetVideoInfo.CREATOR);
			return info;
		}

		@Override
		public WidgetImageInfo[] newArray(int size) {
			return new WidgetImageInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(src_identification);
		dest.writeInt(version_time);
		dest.writeInt(video_count);
		dest.writeInt(video_total_count);
		// Must stay last and in step with createFromParcel, since the reader has no field tags and
		// takes values only by position.
		dest.writeTypedList(videoInfos);
	}
}

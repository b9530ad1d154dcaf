package com.dalnorix.core.domain;

/** The ids a Huawei video id stands for: the clip (id, name, episode) and the live channel. */
public class CommonVideoIDInfo {
	public String mClipVideoId;
	public String mClipName;
	public String mClipIndex;
	public String mLiveId;
	public String mLiveName;
}

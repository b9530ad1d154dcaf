package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.List;

/**
 * What a page hands the player: the video and its episodes, the episode and position to start,
 * the quality, the play mode (VOD, catch-up, time shift) with the programme's day, start and
 * length, where the play comes from, and which episodes are charged.
 */
public class PlayerIntentParams implements Serializable {
	private static final long serialVersionUID = 1L;
	public VideoInfo nns_videoInfo;
	public List<VideoIndex> nns_mediaIndexList;
	public int nns_index;
	public String nns_video_index_id;
	public String nns_video_preview_type;
	public String hostMediaVideoId;
	public String channel_index;
	public String subfix_title;
	public String mediaQuality;
	public String indexOrder;
	public int mode;
	public int autoPlay;
	public long played_time;
	public String nns_day;
	public String nns_beginTime;
	public String nns_timeLen;
	public TimeMapList nns_timeMap;
	public int real_default_back_pos;
	public int real_max_back_time_len;
	public int real_min_back_time_len;
	public int playbackProgramSource;
	public String out_play;
	public String videoRequestUrl;
	public boolean isAd;
	public boolean is_special;
	public boolean isMediasConPlay;
	public String[] lockChargeListNum;
	public int lockPartialNumber;
	public UserAuth userAuth;

	@Override
	public String toString() {
		return "PlayerIntentParams [video=" + (nns_videoInfo == null ? null : nns_videoInfo.videoId) + ", index="
				+ nns_index + ", mode=" + mode + ", played_time=" + played_time + ", quality=" + mediaQuality + "]";
	}
}

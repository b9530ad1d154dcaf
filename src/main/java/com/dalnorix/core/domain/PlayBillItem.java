package com.dalnorix.core.domain;

/**
 * One programme of a channel's play bill: its start (begin), length in seconds, whether it can be
 * played back, its title (desc), summary and pictures.
 */
public class PlayBillItem {
	public String desc;
	public String summary;
	public String begin;
	public int timeLen;
	public int can_play;
	public String img_big;
	public String img_normal;
	public String img_small;
	/** The programme's content id on a Huawei IPTV platform. */
	public String huawei_cid;
}

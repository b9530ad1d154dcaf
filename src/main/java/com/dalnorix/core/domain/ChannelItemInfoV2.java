package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * One live channel of the channel list: its ids, number, name, category, what it can do (e.g.
 * "TSTV" time-shift) and how far back time-shift reaches.
 */
public class ChannelItemInfoV2 implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String import_id;
	public String tv_channel;
	public int channelNum;
	public String name;
	public String categoryId;
	public String capability;
	public int tsLimitPos;
}

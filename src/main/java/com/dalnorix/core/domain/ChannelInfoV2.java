/*
 * Holds the live channel list as one serializable object, one ChannelItemInfoV2 per channel.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/** The live channel list. */
public class ChannelInfoV2 implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<ChannelItemInfoV2> channelList;
}

/*
 * Serializable holder for one channel's position, number, name, category and type. Every int field
 * starts at -1 and the name at null until a caller assigns them.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

public class ChannelStruct implements Serializable{
	private static final long serialVersionUID = 1L;
	public int index = -1;
	public int channelNO = -1;
	public String channelName = null;
	public int categoryNO = -1;
	public int type = -1;
	
	@Override
	public String toString() {
		// Fields print in declaration order, and a name never assigned prints as the text null.
		return "ChannelStruct [index=" + index + ", channelNO=" + channelNO
				+ ", channelName=" + channelName + ", categoryNO=" + categoryNO
				+ ", type=" + type + "]";
	}
}

package com.dalnorix.core.domain;

/** A recommended programme of the catch-up page: a play-bill programme with its channel's name. */
public class PlayBillRecommendItem extends PlayBillItem {
	public String channel_name;
}

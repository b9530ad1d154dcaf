/*
 * Builds the channel tag list parameters: the base class's common ones plus the channel id under
 * the key channelId.
 */
package com.cyvenor.tv.pianku.http.request;

import com.cyvenor.tv.base.network.RequestParams;

/**
 * 频道标签列表请求参数
 */
public class TagListRequestParams extends BaseRequestParams {
	private static final String KEY_CHANNEL_ID = "channelId";
	private String mChannelId;

	public TagListRequestParams(String channelId) {
		mChannelId = channelId;
	}

	@Override
	public RequestParams combineParams() {
		RequestParams parameter = super.combineParams();
		parameter.put(KEY_CHANNEL_ID, mChannelId);
		return parameter;
	}
}

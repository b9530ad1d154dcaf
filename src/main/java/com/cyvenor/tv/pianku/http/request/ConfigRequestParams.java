/*
 * Builds request parameters for a channel's filter configuration, adding the channel id to
 * whatever the base class supplies.
 */
package com.cyvenor.tv.pianku.http.request;

import com.cyvenor.tv.base.network.RequestParams;

/**
 * 频道筛选配置请求参数
 */
public class ConfigRequestParams extends BaseRequestParams {
	private static final String KEY_CHANNEL_ID = "channelId";
	private String mChannelId;

	public ConfigRequestParams(String channelId) {
		mChannelId = channelId;
	}

	@Override
	public RequestParams combineParams() {
		// Starts from the base parameters so the shared ones are kept. A null channel id is passed
		// to put unchanged.
		RequestParams parameter = super.combineParams();
		parameter.put(KEY_CHANNEL_ID, mChannelId);
		return parameter;
	}
}

/*
 * Adds the shared app, device and account fields to requests. combineParams takes the map built by
 * the parent RequestParams, puts eleven fixed keys into it and returns it. Subclasses call
 * super.combineParams() first and then add their own keys to the map it returns.
 */
package com.cyvenor.tv.pianku.http.request;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.network.RequestParams;

public class BaseRequestParams extends RequestParams {
	/**
	 * Protected, unlike the other keys, so subclasses can refer to it.
	 */
	protected static final String KEY_PLATFORM = "platform";
	private static final String KEY_LICENSE = "license";
	private static final String KEY_DEVICE_ID = "device_id";
	private static final String KEY_VERSION = "version";
	private static final String KEY_BUSS_ID = "buss_id";
	private static final String KEY_UUID = "uuid";
	private static final String KEY_SUPPORT = "_support";
	private static final String KEY_NET_ID = "net_id";
	private static final String KEY_TYPE = "type";
	private static final String KEY_MAC_ID = "mac_id";
	private static final String KEY_TICKET = "ticket";
	private static final String VALUE_PLATFORM = "ott";
	private static final String VALUE_TYPE = "3";
	/**
	 * Keeps the map from the latest combineParams call; each call replaces it.
	 */
	private RequestParams mParameter;

	@Override
	public RequestParams combineParams() {
		mParameter = super.combineParams();
		mParameter.put(KEY_PLATFORM, VALUE_PLATFORM);
		mParameter.put(KEY_SUPPORT, ServerSideConfigs.getSupport());
		mParameter.put(KEY_VERSION, ServerSideConfigs.getAppVerName());
		// The ticket and uuid are read from UserPayManager each time this runs, so params combined
		// before a login change carry the old values.
		mParameter.put(KEY_TICKET, UserPayManager.getInstance().getTicket());
		mParameter.put(KEY_BUSS_ID, ServerSideConfigs.getBussId());
		mParameter.put(KEY_DEVICE_ID, ServerSideConfigs.getDeviceId());
		mParameter.put(KEY_MAC_ID, ChannelUtils.getMacAddress());
		mParameter.put(KEY_UUID, UserPayManager.getInstance().getUuidOrMac());
		mParameter.put(KEY_NET_ID, ServerSideConfigs.getNetId());
		mParameter.put(KEY_LICENSE, ServerSideConfigs.getLicense());
		// Every request built here sends type "3" and platform "ott".
		mParameter.put(KEY_TYPE, VALUE_TYPE);
		return mParameter;
	}
}

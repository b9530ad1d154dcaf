/*
 * Builds the parameter set for Vip requests: ticket and uuid from UserPayManager, local IP, app
 * version, invoker, OS details, MAC and a timestamp, followed by the caller's map. Its
 * combineParams skips the wrapper's combineParams.
 */
package com.cyvenor.tv.sdk.usercenter.system.params;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.NetworkUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.network.RequestParams;

import java.util.Map;

public class UserCenterBaseVipParams extends UserCenterBaseParams {
	public UserCenterBaseVipParams(Map<String, String> mapParam) {
		super(mapParam);
	}

	@Override
	protected void setBaseParams() {
		put(UserCenterBaseParams.KEY_TICKET, UserPayManager.getInstance().getTicket());
		put(UserCenterBaseParams.KEY_UUID, UserPayManager.getInstance().getUuid());
		put(UserCenterBaseParams.KEY_IP, NetworkUtils.getLocalIp());
		put(UserCenterBaseParams.KEY_VERSION, ServerSideConfigs.getAppVerName());
		put(UserCenterBaseParams.KEY_INVOKER, UserCenterBaseParams.VALUE_OTT);
		put(UserCenterBaseParams.KEY_OS, ChannelUtils.getOs());
		put(UserCenterBaseParams.KEY_OS_TYPE, UserCenterBaseParams.VALUE_OS_TYPE);
		put(UserCenterBaseParams.KEY_OS_VERSION, ChannelUtils.getOsVersion());
		String mac = ChannelUtils.getMac();
		// An empty MAC is replaced by VALUE_DEFAULT_MAC before it is put.
		if (StringUtils2.isStringEmpty(mac)) {
			mac = UserCenterBaseParams.VALUE_DEFAULT_MAC;
		}
		put(UserCenterBaseParams.KEY_MAC, mac);
		// The time is read on each combineParams call and turned into a string by concatenation,
		// so calling it again refreshes t.
		put(UserCenterBaseParams.KEY_T, TimeUtils2.getCurrentTime2() + "");
	}

	@Override
	public RequestParams combineParams() {
		setBaseParams();
		putAllParams();
		return this;
	}
}

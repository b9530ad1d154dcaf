/*
 * Builds request parameters from the app version, MAC, the pay platform as invoker and the support
 * flag, then appends the caller's map. Because setBaseParams runs before putAllParams, caller
 * entries are added last.
 */
package com.cyvenor.tv.sdk.usercenter.system.params;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.setting.SettingConfigManager;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.network.RequestParams;

import java.util.Map;

public class UserCenterBaseNucParams extends UserCenterBaseParams {
	public UserCenterBaseNucParams(Map<String, String> mapParam) {
		super(mapParam);
	}

	@Override
	protected void setBaseParams() {
		put(UserCenterBaseParams.KEY_APPVERSION, ServerSideConfigs.getAppVerName());
		put(UserCenterBaseParams.KEY_MAC, ChannelUtils.getMac());
		put(UserCenterBaseParams.KEY_INVOKER, UserPayManager.getInstance().getPlatform());
		put(UserCenterBaseParams.KEY_SUPPORT, ServerSideConfigs.getSupport());
		// The "pre" flag is added only while the settings report debug mode; otherwise the key is
		// left out entirely.
		if (SettingConfigManager.getInstance().isDebugMode()) {
			put(PRE, PRE_OPEN);
		}
	}

	@Override
	public RequestParams combineParams() {
		setBaseParams();
		putAllParams();
		return this;
	}
}

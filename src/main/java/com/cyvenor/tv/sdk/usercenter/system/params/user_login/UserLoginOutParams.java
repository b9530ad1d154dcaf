/*
 * Wraps a ticket in a logout request; the Nuc parent adds app version, MAC, invoker and support
 * before the caller's map.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.user_login;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseNucParams;

import java.util.Map;

public class UserLoginOutParams extends UserCenterBaseNucParams {
	private UserLoginOutParams(Map<String, String> mapParam) {
		super(mapParam);
	}

	public static class Builder extends UserCenterBaseBuilder {

		/**
		 * Without this call the request carries only the Nuc base values.
		 */
		public Builder ticket(String value) {
			mRequestParams.put(KEY_TICKET, value);
			return this;
		}

		public UserLoginOutParams build() {
			return new UserLoginOutParams(mRequestParams);
		}
	}
}

/*
 * Its builder has no setters: build wraps the builder's map as it stands, so the request holds the
 * Nuc base values plus anything already in that map.
 */
package com.cyvenor.tv.sdk.usercenter.system.params.user_login;

import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseBuilder;
import com.cyvenor.tv.sdk.usercenter.system.params.UserCenterBaseNucParams;

import java.util.Map;

public class UserQrConnectParams extends UserCenterBaseNucParams {

	private UserQrConnectParams(Map<String, String> mapParam) {
		super(mapParam);
	}

	public static class Builder extends UserCenterBaseBuilder {

		public UserQrConnectParams build() {
			return new UserQrConnectParams(mRequestParams);
		}
	}
}

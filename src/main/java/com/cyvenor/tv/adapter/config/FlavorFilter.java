/*
 * Turns the server-side channel name and the build flavor into feature switches.
 */
package com.cyvenor.tv.adapter.config;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.StringUtils2;

public class FlavorFilter {

	private static final String FLAVOR_PBS = "PBS";
	private static final String FLAVOR_NUNAI_MGTV = "NUNAI_MGTV";

    /**
     * An empty channel name means DRM is supported; only the PBS channel turns it off.
     */
    public static boolean isSupportDrm(){
    	if(StringUtils2.isStringEmpty(ServerSideConfigs.getChannelName())){
    		return true;
    	}
    	switch (ServerSideConfigs.getChannelName()) {
			case FLAVOR_PBS :
				return false;
			default :
			    return true;
		}
	}

	/**
	 * 是否启用自定义setting页
	 *
	 * @return true：启用nunai os setup，false：不启用
	 */
	public static boolean isUseNunaiOSSetUp() {
		switch (ServerSideConfigs.getChannelName()) {
			case FLAVOR_NUNAI_MGTV:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Youth mode is on for every flavor except WTCL, including when the flavor is empty.
	 */
	public static boolean isSupportYouthMode(){
		if (StringUtils2.isStringEmpty(AppUtils.getFlavor())) {
			return true;
		}
		switch (AppUtils.getFlavor()) {
			case "WTCL":
				return false;
			default:
				return true;
		}
	}
}

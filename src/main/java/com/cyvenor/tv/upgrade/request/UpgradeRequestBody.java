package com.cyvenor.tv.upgrade.request;

import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * 升级接口参数：公共参数中已带版本、渠道与设备信息
 */
public class UpgradeRequestBody extends MgtvParameterWrapper {
}

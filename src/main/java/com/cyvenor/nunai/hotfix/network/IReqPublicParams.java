/*
 * Supplies extra key-value pairs to send with patch-info requests.
 */
package com.cyvenor.nunai.hotfix.network;

import java.util.Map;

/**
 * 拉取补丁信息时附加的公共参数
 */
public interface IReqPublicParams {
    Map<String, Object> getPublicReqParamsMap();
}

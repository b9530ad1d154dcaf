package com.cyvenor.tv.pianku.http.request;

/**
 * 榜单请求参数：只有公共参数
 */
public class RankRequestParams extends BaseRequestParams {
}

package com.dalnorix.report.ad;

/**
 * <p>广告请求错误码模块</p>
 */
public class AdReqErrorCode {
	/**
	 * 0001系列错误码
	 */
	public static final String NET_CONNECT_FAIL = "0001";

	/**
	 * 0002系列错误码
	 */
	public static final String API_REQ_TIMEOUT = "0002";

	/**
	 * 0004系列错误码
	 */
	public static final String XML_PARSE_ERROR = "0004"; /* 解析数据异常 */

	/**
	 * 0006系列错误码
	 */
	public static final String DATA_NOT_VAST = "0006"; /* 非VAST格式数据 */

	/**
	 * http错误码前缀
	 */
	public static final String HTTP_ERROR_PREFIX = "0";

	/**
	 * 默认系统内部错误
	 */
	public static final String DEFAULT_REQ_ERROR = "0000";
}

package com.dalnorix.report.ad;

/**
 * <p>广告监播错误码模块</p>
 */
public enum AdMonitorErrorCode {
	/**
	 * 400系列错误码
	 */
	DEFAULT_PLAY_ERROR("400"), /* 默认视频播放错误 */
	VIDEO_REQ_TIMEOUT("402"), /* 视频请求超时 */
	VIDEO_NOT_SUPPORT("405"), /* 视频格式不支持 */

	/**
	 * 500系列错误码
	 */
	DEFAULT_PIC_SHOW_ERROR("500"), /* 默认图片播放错误 */
	PIC_SIZE_INVALID("501"), /* 图片大小规格无效 */
	LOAD_PIC_FAIL("502"), /* 图片加载失败 */

	/**
	 * 700系列错误码
	 */
	DEFAULT_MONITOR_ERROR("700"), /* 默认监播上报错误 */
	MONITOR_NET_ERROR("701"), /* 监播上报错误 */

	/**
	 * 900系列错误码
	 */
	OTHER_ERROR("900"); /* 其他系列错误 */

	/**
	 * Codes group by hundreds: 400s video playback, 500s images, 700s monitor reporting, 900
	 * other. getValue() gives the string reported.
	 */
	private String value;
	AdMonitorErrorCode(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}

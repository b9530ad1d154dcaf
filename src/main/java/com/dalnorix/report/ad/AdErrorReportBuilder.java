/*
 * Collects ad error details into an ordered list of key/value report parameters. The constructor
 * takes the error code, message and request URL. Optional chained add* setters fill the player, ad
 * slot, video, cid and session fields. build() then empties the shared list and appends the error
 * fields, a fixed business ID, an empty page URL and the device and environment fields. Because
 * the list is a field, every build() call returns the same list instance, rebuilt.
 */
package com.dalnorix.report.ad;

import android.os.Build;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Tools;
import com.dalnorix.hunan.App;
import com.dalnorix.report.ReportParamPair;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>广告错误上报构造辅助类</p>
 */
public class AdErrorReportBuilder {
	/**
	 * build() appends pairs in the same order these keys are declared, first the error group and
	 * then the common group.
	 */
	private static final String KEY_ERROR_CODE = "errc"; //异常编号(错误码)
	private static final String KEY_ERROR_MSG = "errm"; //异常描述信息
	private static final String KEY_ERROR_URL = "erru"; //异常页面URL
	private static final String KEY_PLAYER_ID = "b"; //播放位ID
	private static final String KEY_ADPOS_ID = "s"; //广告位ID
	private static final String KEY_BUSINESS_ID = "pf"; //业务ID
	private static final String KEY_PAGE_URL = "ur"; //页面URL
	private static final String KEY_VIDEO_ID = "v"; //芒果ID
	private static final String KEY_CID = "ci"; //cid
	private static final String KEY_SESSION_ID = "si"; //sessionId

	/**
	 * <p>公共字段请求参数</p>
	 */
	private static final String KEY_DEVICE_ID = "d"; //设备ID
	private static final String KEY_LICENSE_ID = "ld"; //licenseID
	private static final String KEY_USER_ID = "u"; //用户ID
	private static final String KEY_NET = "net"; //联网方式
	private static final String KEY_OS = "os"; //操作系统版本号
	private static final String KEY_MANUFACTURER = "mf"; //生产厂商
	private static final String KEY_MODEL = "mod"; //型号
	private static final String KEY_APP = "app"; //版本号
	private static final String KEY_TIMESTAMP = "ts"; //时间戳

	/**
	 * Sent unchanged under the pf key in every report.
	 */
	private static final String BUSINESS_ID = "020000";

	private String videoId;
	private String videoCid;
	private String sessionId;
	private String playerId;
	private String adPosId;


	private String errorCode;
	private String errorMsg;
	private String reqUrl;

	/**
	 * Reused across build() calls, so a list returned earlier is overwritten when build() runs
	 * again on the same builder.
	 */
	private List<ReportParamPair> reportParamPairs;

	/**
	 * The error code, message and request URL are required up front; the optional fields stay null
	 * until an add* setter sets them.
	 */
	public AdErrorReportBuilder(String errorCode, String errorMsg, String reqUrl) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
		this.reqUrl = reqUrl;
		reportParamPairs = new ArrayList<ReportParamPair>();
	}

	/**
	 * Each add* setter stores one optional field and returns this so calls can be chained; setting
	 * the same field twice keeps the last value.
	 */
	public AdErrorReportBuilder addPlayerId(String playerId) {
		this.playerId = playerId;
		return this;
	}

	public AdErrorReportBuilder addAdPosId(String adPosId) {
		this.adPosId = adPosId;
		return this;
	}

	public AdErrorReportBuilder addVideoId(String videoId) {
		this.videoId = videoId;
		return this;
	}

	public AdErrorReportBuilder addVideoCid(String videoCid) {
		this.videoCid = videoCid;
		return this;
	}

	public AdErrorReportBuilder addSessionId(String sessionId) {
		this.sessionId = sessionId;
		return this;
	}

	public List<ReportParamPair> build() {
		// Clearing first keeps repeated build() calls from duplicating pairs; optional fields that
		// were never set are still added, carrying null.
		reportParamPairs.clear();
		buildItem(KEY_ERROR_CODE, errorCode);
		buildItem(KEY_ERROR_MSG, errorMsg);
		buildItem(KEY_ERROR_URL, reqUrl);
		buildItem(KEY_PLAYER_ID, playerId);
		buildItem(KEY_ADPOS_ID, adPosId);
		buildItem(KEY_BUSINESS_ID, BUSINESS_ID);
		// The page URL is always sent empty.
		buildItem(KEY_PAGE_URL, "");
		buildItem(KEY_VIDEO_ID, videoId);
		buildItem(KEY_CID, videoCid);
		buildItem(KEY_SESSION_ID, sessionId);
		// Common fields are appended after the error-specific ones, so they always end the list.
		buildCommon();
		return reportParamPairs;
	}

	private void buildItem(String key, String value) {
		ReportParamPair reportParamPair = new ReportParamPair(key, value);
		reportParamPairs.add(reportParamPair);
	}

	/**
	 * Appends nine environment fields in a fixed order. The device ID is the MAC with every hyphen
	 * removed, so 00-1A-2B becomes 001A2B. Values are read fresh on each call, so the timestamp is
	 * the build time in epoch milliseconds.
	 */
	private void buildCommon() {
		/* 设备ID */
		buildItem(KEY_DEVICE_ID, DeviceInfo.getMac().replaceAll("-", ""));

		buildItem(KEY_LICENSE_ID, GlobalEnv.getInstance().getAAALicense());
		buildItem(KEY_USER_ID, getUserID());
		buildItem(KEY_NET, getNetType());
		buildItem(KEY_OS, Build.VERSION.RELEASE);
		buildItem(KEY_MANUFACTURER, Build.MANUFACTURER);
		buildItem(KEY_MODEL, Build.MODEL);
		buildItem(KEY_APP, DeviceInfo.getMGTVVersion());
		buildItem(KEY_TIMESTAMP, System.currentTimeMillis() + "");
	}

	private String getUserID() {
		// A user ID that starts with the mac prefix is sent as an empty string; any other ID is
		// sent as returned.
		return GlobalLogic.getInstance().getUserId().startsWith("mgtvmac") ? "" : GlobalLogic.getInstance().getUserId(); //mac账号上报为空
	}

	private String getNetType() {
		// Sends "1" when the app context is on Wi-Fi and "5" otherwise, so every non-Wi-Fi
		// connection shares one value.
		String net = Tools.isWifi(App.getAppContext())? "1" : "5";
		return net;
	}
}

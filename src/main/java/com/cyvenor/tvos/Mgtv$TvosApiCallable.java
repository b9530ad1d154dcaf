/*
 * Requests one EPG api on the thread pool and routes the outcome. It makes up to three GET
 * attempts through dnsUtil.dnsParse and mgtv.epgApi.apiGet, checks errno and data in the JSON
 * envelope, decodes data with EncryptLogic and passes it to mgtv.handleApiResult. Each failed
 * attempt and most exits send feedback to dnsUtil.httpDns; the vod and live play paths also go to
 * the CDN report, and failures to mgtv.errorReportMsg. Results reach the listener, or
 * mgtv.preparePlayer or mgtv.mediaPlayerListener when the listener is null or an ad plays on the
 * vod path.
 */
package com.cyvenor.tvos;

import android.util.Log;

import com.cyvenor.encrypt.EncryptLogic;
import com.cyvenor.util.DnsProcessUrl;
import com.cyvenor.util.HttpResult;
import com.cyvenor.util.HttpUtil;
import com.cyvenor.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class Mgtv$TvosApiCallable implements Runnable {
	private Mgtv mgtv;
	private String apiName;
	private String url;
	private String pageName;
	private CallBack.ResultListener listener;

	public Mgtv$TvosApiCallable(Mgtv mgtv, String url, String apiName, String pageName, CallBack.ResultListener listener, boolean isRetry) {
		this.mgtv = mgtv;
		this.apiName = apiName;
		this.url = url;
		this.pageName = pageName;
		this.listener = listener;
	}

	/**
	 * ext1 carries the api name, ext2 the HTTP code as text and ext3 the host actually used. The
	 * message names the request url together with the file and line from Util. errorReportMsg may
	 * overwrite these keys with same-named reportInfo keys.
	 */
	private void reportApiError(String errCode, HttpResult httpResult, String host, String serverCode) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("serverCode", serverCode);
			jsonObject.put("ext1", apiName);
			jsonObject.put("ext2", Integer.toString(httpResult.httpCode));
			jsonObject.put("ext3", host);
			jsonObject.put("ext4", "");
			jsonObject.put("pagename", pageName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("request_method=get");
		stringBuilder.append(",request_uri=").append(url);
		stringBuilder.append(",file=").append(Util._FILE_());
		stringBuilder.append(",line=").append(Util._LINE_());
		mgtv.errorReportMsg(errCode, stringBuilder.toString(), jsonObject);
	}

	@Override
	public void run() {
		// host starts as the url's own host. Like tmpIp, it keeps the value from the last dnsParse
		// that returned non-null, so the feedback and reports after the loop name the last host
		// tried.
		String host = HttpUtil.getHost(url);
		String tmpIp = "";
		long t0 = 0;
		long t1 = 0;
		// qplay is reported once before any attempt, and only for the two play-url paths.
		if(apiName.equals(Mgtv.vodPlayUrlPath) || apiName.equals(Mgtv.livePlayUrlPath)){
			mgtv.reportVideoQuality("qplay");
		}
		boolean result = false;
		HttpResult httpResult = null;
		for(int retry = 0; retry < 3; retry++){
			// The attempt index 0, 1 or 2 is passed to dnsParse, so it sees which attempt this is.
			DnsProcessUrl dnsProcess = dnsUtil.dnsParse(url, host, retry);
			String mUrl = url;
			if(dnsProcess != null){
				mUrl = dnsProcess.url;
				host = dnsProcess.host;
				tmpIp = dnsProcess.ip;
			}
			t0 = System.currentTimeMillis();
			httpResult = mgtv.epgApi.apiGet(mUrl, host, apiName, pageName);
			t1 = System.currentTimeMillis();
			if(!HttpUtil.isResponseError(httpResult.httpCode)){
				Log.i(Mgtv.TAG, apiName + " debug cost time:" + httpResult.timeCost);
				Log.i(Mgtv.TAG, apiName + " debug result.resultData :" + httpResult.resultData + " retry:" + retry);
				result = true;
				break;
			}
			Log.i(Mgtv.TAG, apiName + " debug request fail:" + httpResult.httpCode);
			Log.i(Mgtv.TAG, apiName + " debug request fail:" + httpResult.resultData + " retry:" + retry);
			// Each failed attempt is fed back as 101000 plus the HTTP code, so 404 gives 101404.
			// Each one is also reported to errorReportMsg, so three failures produce three
			// reports.
			dnsUtil.httpDns.feedBackRequestResult(tmpIp, host, url, 101000 + httpResult.httpCode, (int) (t1 - t0), null);
			reportApiError(Mgtv.CMS_REQUEST_NET_ERR, httpResult, host, "");
			if(apiName.equals(Mgtv.vodPlayUrlPath) || apiName.equals(Mgtv.livePlayUrlPath)){
				// the last attempt is marked as final
				String isFinal = retry == 2 ? "1" : "0";
				// The CDN error is the string 101 joined with the HTTP code, so 404 gives 101404.
				mgtv.reportCdnRequest(url, host, Mgtv.CDN_REPORT_CMS_NET_REQUEST_ERR + httpResult.httpCode, "-1", isFinal);
			}
		}
		// After three failures httpResult holds the last attempt. When an ad plays on the vod
		// path, only the player listener is told. Otherwise the listener, if any, gets -1 with the
		// last HTTP code.
		if(result == false){
			if(mgtv.isAdPlaying && apiName.equals(Mgtv.vodPlayUrlPath)){
				mgtv.mediaPlayerListener.onError(1, -1);
			}else{
				if(listener != null){
					listener.onError(-1, httpResult.httpCode);
				}
			}
			return;
		}
		String respData;
		try {
			// The body must be a JSON object whose errno reads as an integer. A value of 0
			// continues; any other value goes to the listener as the error code and is fed back as
			// 103000.
			JSONObject jsonObject = new JSONObject(httpResult.resultData);
			String errno = jsonObject.getString("errno");
			int errcode = Integer.parseInt(errno);
			if(errcode != 0){
				if(listener != null) {
					listener.onError(errcode, httpResult.httpCode);
				}
				if(mgtv.isAdPlaying && apiName.equals(Mgtv.vodPlayUrlPath)){
					mgtv.mediaPlayerListener.onError(1, -1);
				}
				if(apiName.equals(Mgtv.vodPlayUrlPath) || apiName.equals(Mgtv.livePlayUrlPath)){
					mgtv.reportCdnRequest(url, host, Mgtv.CDN_REPORT_CMS_DATA_JSON_ERR, "-1", "1");
				}
				reportApiError(Mgtv.CMS_REQUEST_SERVER_ERR, httpResult, host, jsonObject.getString("errno"));
				dnsUtil.httpDns.feedBackRequestResult(tmpIp, host, url, 103000, (int) (t1 - t0), null);
				return;
			}
			// A success without data counts as a plain success: the listener gets an empty string
			// and handleApiResult is not called.
			if(!jsonObject.has("data")){
				if(listener != null) {
					listener.onSuccess("");
				}
				dnsUtil.httpDns.feedBackRequestResult(tmpIp, host, url, 0, (int) (t1 - t0), null);
				return;
			}
			respData = jsonObject.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			if(mgtv.isAdPlaying && apiName.equals(Mgtv.vodPlayUrlPath)){
				mgtv.mediaPlayerListener.onError(1, -1);
			}
			if(listener != null) {
				listener.onError(-2, httpResult.httpCode);
			}
			if(apiName.equals(Mgtv.vodPlayUrlPath) || apiName.equals(Mgtv.livePlayUrlPath)){
				mgtv.reportCdnRequest(url, host, Mgtv.CDN_REPORT_CMS_DATA_JSON_ERR, "-1", "1");
			}
			reportApiError(Mgtv.CMS_REQUEST_SERVER_ERR, httpResult, host, "");
			dnsUtil.httpDns.feedBackRequestResult(tmpIp, host, url, 103000, (int) (t1 - t0), null);
			return;
		}

		String str = null;
		// Decoding takes the request url and the api name. Both String conversions use the
		// platform default charset.
		byte[] data = EncryptLogic.decode(respData.getBytes(), url, apiName);
		str = new String(data);
		str = mgtv.handleApiResult(str, apiName);
		// handleApiResult returns null when the payload cannot be parsed for the encrypt or play
		// apis, and that is handled like a malformed body, code -2.
		if(str == null){
			if(mgtv.isAdPlaying && apiName.equals(Mgtv.vodPlayUrlPath)){
				mgtv.mediaPlayerListener.onError(1, -1);
			}
			if(listener != null) {
				listener.onError(-2, httpResult.httpCode);
			}
			if(apiName.equals(Mgtv.vodPlayUrlPath) || apiName.equals(Mgtv.livePlayUrlPath)){
				mgtv.reportCdnRequest(url, host, Mgtv.CDN_REPORT_CMS_DATA_JSON_ERR, "-1", "1");
			}
			reportApiError(Mgtv.CMS_REQUEST_SERVER_ERR, httpResult, host, "");
			dnsUtil.httpDns.feedBackRequestResult(tmpIp, host, url, 103000, (int) (t1 - t0), null);
			return;
		}

		// A play-url success goes to the CDN report with an empty error, label 0 and final 1.
		if(apiName.equals(Mgtv.vodPlayUrlPath) || apiName.equals(Mgtv.livePlayUrlPath)){
			mgtv.reportCdnRequest(url, host, "", "0", "1");
		}
		// While an ad plays on the vod path, the player is prepared with mgtv.videoUrl only when
		// handleApiResult returned urlReady. In this branch the result listener is not called and
		// no feedback is sent.
		if(mgtv.isAdPlaying && apiName.equals(Mgtv.vodPlayUrlPath)){
			if(str.equals("urlReady")){
				mgtv.preparePlayer(mgtv.videoUrl);
			}
		}else{
			dnsUtil.httpDns.feedBackRequestResult(tmpIp, host, url, 0, (int)(t1 - t0), null);
			// Mgtv's own requests from play, preparePlayer and playNextAd pass no listener, so the
			// fetched play url goes straight to the player.
			if (listener != null)
				listener.onSuccess(str);
			else {
				mgtv.preparePlayer(mgtv.playData.url);
			}
		}
	}
}

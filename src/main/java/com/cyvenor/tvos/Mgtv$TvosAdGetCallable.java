/*
 * First step of a vod play-url request, run on the thread pool. It resolves the ad info address
 * through dnsUtil.dnsParse, fetches ad info with adMgr.adInforGet and feeds the result code and
 * elapsed time to dnsUtil.httpDns. On code 100000 the listener gets urlReady and nothing more is
 * requested here; Mgtv.playNextAd asks for the play url after the ads. Any other code queues a
 * Mgtv$TvosApiCallable with the stored url, apiName, pageName and listener.
 */
package com.cyvenor.tvos;

import android.util.Log;

import com.cyvenor.util.DnsProcessUrl;
import com.cyvenor.util.HttpUtil;
import com.cyvenor.util.ThreadPool;

public class Mgtv$TvosAdGetCallable implements Runnable {
	private Mgtv mgtv;
	private String apiName;
	private String url;
	private String pageName;
	private CallBack.ResultListener listener;

	public Mgtv$TvosAdGetCallable(Mgtv mgtv, String url, String apiName, String pageName, CallBack.ResultListener listener, boolean isRetry) {
		this.mgtv = mgtv;
		this.apiName = apiName;
		this.url = url;
		this.pageName = pageName;
		this.listener = listener;
	}

	@Override
	public void run() {
		String adUrl = mgtv.adMgr.adInfoUrl();
		String host = HttpUtil.getHost(adUrl);
		String tmpIp = "";
		DnsProcessUrl dnsProcess = dnsUtil.dnsParse(adUrl, host, 0);
		String requestUrl;
		if(dnsProcess != null){
			requestUrl = dnsProcess.url;
			host = dnsProcess.host;
			tmpIp = dnsProcess.ip;
		}else{
			requestUrl = adUrl;
		}

		long t0 = System.currentTimeMillis();
		int adRet = mgtv.adMgr.adInforGet(requestUrl, host);
		long t1 = System.currentTimeMillis();
		Log.i(Mgtv.TAG, "ad get  ret:" + adRet);
		if(adRet == 100000){
			listener.onSuccess("urlReady");
			// Feedback is keyed on adUrl itself and on the ip that dnsParse chose; tmpIp stays
			// empty when dnsParse returns null.
			dnsUtil.httpDns.feedBackRequestResult(tmpIp, host, adUrl, 0, (int) (t1 - t0), null);
		}else{
			// Codes 101000 to 101998 and 104000 are fed back unchanged, 10001 is fed back as 0,
			// and other codes send no feedback. Every non-success code still goes on to the
			// play-url request.
			if((adRet >= 101000 && adRet < 101999) || adRet == 104000){
				dnsUtil.httpDns.feedBackRequestResult(tmpIp, host, adUrl, adRet, (int) (t1 - t0), null);
			}else if(adRet == 10001){
				dnsUtil.httpDns.feedBackRequestResult(tmpIp, host, adUrl, 0, (int) (t1 - t0), null);
			}
			Mgtv$TvosApiCallable apiCallable = new Mgtv$TvosApiCallable(mgtv, url, apiName, pageName, listener, false);
			ThreadPool.mExecutorService.execute(apiCallable);
		}
	}
}

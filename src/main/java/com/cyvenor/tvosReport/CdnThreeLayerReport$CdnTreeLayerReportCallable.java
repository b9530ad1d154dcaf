/*
 * Runs one report request on a pool thread: it resolves the URL through dnsUtil, sends an HTTP
 * GET, and reports the status and elapsed time back through dnsUtil.httpDns.
 */
package com.cyvenor.tvosReport;

import com.cyvenor.tvos.dnsUtil;
import com.cyvenor.util.DnsProcessUrl;
import com.cyvenor.util.HttpResult;
import com.cyvenor.util.HttpUtil;

import java.net.URI;

public class CdnThreeLayerReport$CdnTreeLayerReportCallable implements Runnable{
	private String url;
	public CdnThreeLayerReport$CdnTreeLayerReportCallable(CdnThreeLayerReport cdn, String url)
	{
		this.url = url;
	}


	@Override
	public void run() {
		String host = URI.create(url).getHost();
		int errorType = 0;
		String popIp = "";
		String requestUrl = url;
		// When dnsParse returns null, the request goes to the original URL and host, and the pop
		// IP stays empty.
		DnsProcessUrl dnsUrl = dnsUtil.dnsParse(url, host, 0);
		if(dnsUrl != null)
		{
			requestUrl = dnsUrl.url;
			host = dnsUrl.host;
			popIp = dnsUrl.ip;
		}
		HttpResult httpRes = HttpUtil.javaHttpGet(requestUrl, host);	
		if(!HttpUtil.isResponseError(httpRes.httpCode))
		{
			dnsUtil.httpDns.feedBackRequestResult(popIp, host, this.url,
					errorType, httpRes.timeCost,null);
		}
		else
		{
			// An error status is offset by 101000, so a 404 judged an error becomes 101404;
			// success reports 0. Both branches feed back the original url, not the rewritten one.
			errorType = 101000 + httpRes.httpCode;
			dnsUtil.httpDns.feedBackRequestResult(popIp, host, this.url,
					errorType, httpRes.timeCost,null);
		}
	}

}

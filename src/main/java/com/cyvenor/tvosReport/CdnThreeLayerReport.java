/*
 * Builds and sends CDN report requests. newPara supplies fixed base fields. report turns a JSON
 * object into a GET query and hands it to a CdnThreeLayerReport$CdnTreeLayerReportCallable on the
 * shared ThreadPool. ThreadGet runs an HttpGetCallable on that pool and waits for its result.
 */
package com.cyvenor.tvosReport;

import com.cyvenor.util.HttpResult;
import com.cyvenor.util.HttpUtil;
import com.cyvenor.util.ThreadPool;
import com.cyvenor.util.Util;

import java.net.URI;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class CdnThreeLayerReport {
	
	public CdnThreeLayerReport()
	{
	}
	
	public static JSONObject newPara()
	{
		JSONObject  mJSON = new JSONObject();
		try {
			mJSON.put("p", "7");
			mJSON.put("v", Util.mVersion);
			// Parameters.guid is static and is set by a Parameters constructor; while it is null,
			// org.json's put removes the key, so "u" is absent.
			mJSON.put("u", Parameters.guid);
			mJSON.put("cv", "20160108");
			mJSON.put("bid", "cdn");
			mJSON.put("act", "report");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJSON;
	}
	
	public HttpResult ThreadGet(String url)
	{
		HttpResult httpRes = null;
		String host = URI.create(url).getHost();
		if(HttpUtil.checkIsIP(host))
			host = null;
		HttpGetCallable httpTest =new HttpGetCallable(this,url,host);
		
		Future future = ThreadPool.mExecutorService.submit(httpTest);
		try {
			// get blocks the caller until the task finishes, so ThreadGet is synchronous; an
			// interruption or a failed task makes it return null.
			httpRes = (HttpResult) future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}  	
		
		return httpRes;
	}
	
	public void report(JSONObject data,int errorType)
	{
			StringBuilder sb = new StringBuilder();
			sb.append("http://10.1.172.95/testBigData/report.php?");
			Iterator it = data.keys();
			while(it.hasNext())
			{
				String key = it.next().toString();
				try {
					sb.append("&").append(key).append("=").append(data.getString(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			String url = sb.toString();
			// Every pair is prefixed with "&", so the first one follows "?" directly; e.g. keys
			// a=1 and b=2 give "?&a=1&b=2", which collapses to "?a=1&b=2".
			url = url.replace("?&", "?");
			url = url.replace("\n", "");
			url = url.trim();
			ThreadPool.mExecutorService.execute(new CdnThreeLayerReport$CdnTreeLayerReportCallable(this,url));

	}
}

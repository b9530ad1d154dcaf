/*
 * Sends one report as an HTTP POST to the base URL with the pocket's data appended, when the task
 * fires through run. The response status is only logged, and failures are logged and swallowed, so
 * the caller never learns the outcome.
 */
package com.dalnorix.core.statistics.reporter;

import com.dalnorix.core.statistics.data.base.DataPocket;
import com.dalnorix.core.utils.Logger;

import java.net.URI;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class P2PDataReporterTask extends TimerTask {

	String url = null;
	DataPocket param = null;
	private String TAG = P2PDataReporterTask.class.getSimpleName();
	
	
	public P2PDataReporterTask(String url,DataPocket param) {
		this.url = url;
		this.param = param;
	}
	@Override
	public void run() {
		startP2PReport(param);
	}
	
	
	public void startP2PReport(DataPocket param) {
		// A null base URL skips the request, but the data is still logged, so param must be
		// non-null here too.
		if (url == null) {
			Logger.i(TAG, "url is null, param=" +	param.getData());
			return;
		}
		HttpClient httpClient = new DefaultHttpClient();  
		HttpResponse httpresponse = null;
		// The data is appended unchanged, so a base ending in "?" plus "a=1 b" becomes
		// "...?a=1%20b" after the next step. Only spaces are escaped, and a string URI.create
		// rejects throws IllegalArgumentException, which the generic catch logs.
		String result = url + param.getData();
		result = result.replaceAll(" ", "%20");
        
		Logger.i(TAG, "P2PReport url="+result);
		HttpPost httpPost = new HttpPost();
        
        try {
        	httpPost.setURI(URI.create(result));
        	httpresponse = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			Logger.i(TAG, "e="+e.toString());
			e.printStackTrace();
		} catch (java.lang.Exception e) {
			Logger.i(TAG, "e="+e.toString());
			e.printStackTrace();
		}
		
		if (httpresponse != null) {
			Logger.i(TAG, "P2P report state="+httpresponse.getStatusLine().getStatusCode());
        }
		// Reached on success and on failure, releasing the connections of the client made for this
		// one report.
		httpClient.getConnectionManager().shutdown();
		
	}

}

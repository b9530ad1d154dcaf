/*
 * Timer task that sends one N600 report as an HTTP GET, built by appending the data's getData text
 * to the base URL. The response status is only logged. Failures are logged and swallowed, and the
 * client's connections are shut down in every case.
 */
package com.dalnorix.core.statistics.reporter;

import com.dalnorix.core.statistics.data.base.DataPocket;
import com.dalnorix.core.utils.Logger;

import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class N600DataReporterTask extends TimerTask {
	String url = null;
	DataPocket param = null;
	private String TAG = N600DataReporterTask.class.getSimpleName();
	
	public N600DataReporterTask(String url, DataPocket param){
		this.url = url;
		this.param = param;
	}
	@Override
	public void run() {
		this.startN600Report(param);
		
	}
	
	public void startN600Report(DataPocket param){
		if(url==null){
			Logger.i(TAG, "url is null param="+param.getData());
		}else{
			String new_url = url+param.getData();
			// Only spaces are escaped. Other characters that are illegal in a URI make HttpGet
			// throw, which is caught below.
			new_url = new_url.replaceAll(" ", "%20");
			Logger.i(TAG, "N600report url="+new_url);
			HttpResponse httpResponse = null;
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpGet request = new HttpGet(new_url);
				httpResponse = client.execute(request);
			} catch (ClientProtocolException e) {
				Logger.i(TAG, "e="+e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				Logger.i(TAG, "e="+e.toString());
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
			// httpResponse stays null when building or executing the request threw, so a status is
			// logged only for a completed request.
			if(httpResponse!=null){
				Logger.i(TAG, "N600 report state="+httpResponse.getStatusLine().getStatusCode());
			}
		}
	}
}

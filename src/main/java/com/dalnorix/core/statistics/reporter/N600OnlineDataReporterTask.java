/*
 * Periodic task for the N600 online report: each run rewrites the play state inside the report,
 * then sends it as an HTTP GET to the base URL with the data's getData text appended. The same
 * DataPocket object is reused on every run, so the play state written here stays in it between
 * runs. Errors are logged and swallowed, so a failed send does not throw out of run and stop the
 * executor's later runs.
 */
package com.dalnorix.core.statistics.reporter;

import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.statistics.data.base.DataPocket;
import com.dalnorix.core.statistics.data.common.ReportN600CommonData;
import com.dalnorix.core.statistics.data.personal.ReportN600Online;
import com.dalnorix.core.utils.Logger;

import java.io.IOException;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class N600OnlineDataReporterTask extends TimerTask {

	String url = null;
	DataPocket param = null;
	private String TAG = N600OnlineDataReporterTask.class.getSimpleName();
	
	public N600OnlineDataReporterTask(String url, DataPocket param){
		this.url = url;
		this.param = param;
	}
	@Override
	public void run() {
		this.startN600Report(param);
	}
	public void startN600Report(DataPocket param){
		if(url==null){
			Logger.i(TAG, "URL =null param="+param.getData());
		}else{
			if(param instanceof ReportN600CommonData){
				Logger.i(TAG, "param is ReportN600CommonData");
				// Assumes the personal data is a ReportN600Online, or the cast throws. Global play
				// states 2 and 4 are swapped, so 2 is sent as "4" and 4 as "2"; any other state is
				// sent as its own number, for example 3 as "3".
				if(GlobalEnv.getReportPlayState()==2){	
					((ReportN600Online)((ReportN600CommonData)param).getPersonalData()).setPlay_state("4");
				}else if(GlobalEnv.getReportPlayState()==4){
					((ReportN600Online)((ReportN600CommonData)param).getPersonalData()).setPlay_state("2");
				}else{
					((ReportN600Online)((ReportN600CommonData)param).getPersonalData()).setPlay_state(""+GlobalEnv.getReportPlayState());
				}
			}
			Logger.i(TAG, "url="+url+",param="+param.getData());
			String new_url = url+param.getData();
			// Only spaces are escaped, turning "a b" into "a%20b".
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
			} catch (IOException e) {
				Logger.i(TAG, "e="+e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				Logger.i(TAG, "e="+e.toString());
			}
			if(httpResponse!=null){
				Logger.i(TAG, "N600 report state="+httpResponse.getStatusLine().getStatusCode());
			}
			client.getConnectionManager().shutdown();
		}
		
	}
}

/*
 * Sends one common-format report as a multipart HTTP POST when run on a timer thread, then may
 * hand control to a follow-up handler. run passes the constructor's data to startReport, which
 * builds a request to the report URL and sends nothing while Tools.isOnline reports offline.
 * Otherwise it posts the data's getData text as a UTF-8 "data" part. After a completed send or any
 * exception, handleOtherLogic forwards to the handler only for an "app" event whose action is "2".
 */
package com.dalnorix.core.statistics.reporter;

import android.content.Context;

import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.statistics.data.personal.ReportAppStartOrExit;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.Tools;
import com.dalnorix.hunan.App;
import com.dalnorix.mgtv.boss.webUrlBuilder;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class DataReportTask extends TimerTask implements HandleReport{

	private Context mcontext = null;

	private ReportCommonData mdata = null;

	HandleReport mhandle = null;

	private String TAG ="DataReportTask";
	
	/**
	 * Status code of the last response; it stays 0 until a send completes, so the exception log
	 * shows 0 when execute failed on the first attempt.
	 */
	int ok = 0;
	
	public DataReportTask(ReportCommonData data,HandleReport handle)
	{
		mdata = data;
        mhandle = handle;
        mcontext = App.getAppContext();
	}
	
	@Override
	public void handleOtherLogic() {
        // The null check comes first, so a task built with a null handler and null data, as
        // DataReporter's online report does, never touches its own data here.
        if(mhandle!=null && "app".equals(mdata.getData_type()))
        {
            if("2".equals(((ReportAppStartOrExit)mdata.getPersonalData()).getAction())){
                Logger.i(TAG,"mhandle.handleSystemExit();");
                mhandle.handleOtherLogic();
            }
        }
	}

	@Override
	public void run() {
	    Logger.i(TAG, "==一般上报！！");
		this.startReport(mdata);
		
	}

	@Override
	public void startReport(ReportCommonData data) {

	    try
        {
	     // 创建HttpPost对象
            HttpPost httppost = new HttpPost();
            httppost.setURI(URI.create(webUrlBuilder.getReportUrl()));

            // Offline means no request and no handleOtherLogic call, so an attached handler is not
            // triggered in that case.
            if(!Tools.isOnline(mcontext))
            {
                Logger.i(TAG, "startReport() net not ok");
            }else//当网络ok的时候，才开始上报
            {

                String reportData = data.getData();
                Logger.i(TAG, "#######==startReport() paramString:"+reportData);
                
                // 设置参数
                MultipartEntity multipartEntity = new MultipartEntity();
                StringBody sb = null;
    			sb = new StringBody(reportData, Charset.forName("UTF-8"));
    		
                multipartEntity.addPart("data", sb);
                
                httppost.setEntity(multipartEntity);
               
                httppost.setHeader("Content-Encoding", "utf-8");
                // 发送POST请求
                DefaultHttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpResponse httpResponse = httpClient.execute(httppost);
                    ok = httpResponse.getStatusLine().getStatusCode();
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
                Logger.i(TAG, "==startReport() report ok: "+ ok+" , url: "+ webUrlBuilder.getReportUrl());
                
                handleOtherLogic();
            }
         
        } catch (Exception e) {
            handleOtherLogic();
            Logger.e(TAG, "startReport() report Exception: "+ ok+" , url: "+ webUrlBuilder.getReportUrl()+",e="+e.toString());
        }
	}

}

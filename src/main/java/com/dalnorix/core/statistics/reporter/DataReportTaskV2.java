/*
 * Sends one DataPocket report to the new report URL by GET or POST, chosen by the method string
 * given at construction. run passes the constructor's data to startReport, which does nothing
 * while offline and otherwise dispatches on the exact strings "get" or "post"; any other value
 * sends nothing. Both paths create a fresh HTTP client, record the status code and shut the
 * client's connection manager down in a finally block. Each path then logs and swallows any
 * exception. handleOtherLogic here has an empty body, so the calls to it after a send do nothing.
 */
package com.dalnorix.core.statistics.reporter;

import android.content.Context;

import com.dalnorix.core.statistics.data.base.DataPocket;
import com.dalnorix.core.statistics.data.common.ReportCommonData;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.Tools;
import com.dalnorix.hunan.App;
import com.dalnorix.mgtv.boss.webUrlBuilder;

import java.net.URI;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class DataReportTaskV2 extends TimerTask implements HandleReport {

    private Context mcontext = null;

    private String new_url = "";
    private DataPocket mdata = null;

    HandleReport mhandle = null;

    private String TAG = "DataReportTaskV2";

    int ok = 0;

	private String method = "";

	private static final String CONTENT_TYPE_TEXT_JSON = "text/json";
    private static final String APPLICATION_JSON = "application/json";

    public DataReportTaskV2(DataPocket data, HandleReport handle, String method)
    {
        mdata = data;
        mhandle = handle;
        this.method = method;
        mcontext = App.getAppContext();
    }

    @Override
    public void handleOtherLogic() {

    }

    /**
     * The payload is appended to the URL with no encoding, so getData must already produce text
     * that URI.create accepts; otherwise URI.create throws and the catch block only logs it.
     */
    public void reportByGet(DataPocket data)
    {
        try
        {
            // 创建HttpGet对象。
            String reportData = data.getData();
            Logger.i(TAG, "#######==startReport() paramString:"+reportData);
            new_url = webUrlBuilder.getNewReportUrl();
            String realurl = webUrlBuilder.getNewReportUrl()+reportData;
            Logger.i(TAG, "#######==startReport() realurl:"+realurl);
            HttpGet get = new HttpGet();

            get.setURI(URI.create(realurl));

            DefaultHttpClient client = new DefaultHttpClient();
            try
            {
                HttpResponse httpResponse = client.execute(get);
                ok = httpResponse.getStatusLine().getStatusCode();
            }finally
            {
                client.getConnectionManager().shutdown();
            }

            Logger.i(TAG, "==get startReport() report ok: "+ ok+" , url: "+ new_url+"request="+get.toString());

            handleOtherLogic();
        }catch(Exception e)
        {
            handleOtherLogic();
            Logger.e(TAG, "startReport() report Exception: "+ ok+" , url: "+ new_url+",e="+e.toString());
        }

    }

    /**
     * The report text travels in the request body as a UTF-8 StringEntity labelled
     * application/json, so getData is expected to return a JSON document here rather than a query
     * string.
     */
    public void reportByPost(DataPocket data)
    {
        try
        {
            String reportData = data.getData();

            Logger.i(TAG, "#######==startReport() paramString:"+reportData);
            StringEntity entity  = new StringEntity(reportData,HTTP.UTF_8);
            HttpPost post = new HttpPost();

            post.setURI(URI.create(webUrlBuilder.getNewReportUrl()));

            post.addHeader("Content-Type", APPLICATION_JSON);
            post.addHeader("Content-Encoding", "utf-8");

            post.setEntity(entity);

            DefaultHttpClient client = new DefaultHttpClient();
            try
            {
                HttpResponse httpResponse = client.execute(post);
                ok = httpResponse.getStatusLine().getStatusCode();
            }finally
            {
                client.getConnectionManager().shutdown();
            }




            Logger.i(TAG, "==post startReport() report ok: "+ ok+" , url: "+ webUrlBuilder.getNewReportUrl());

            handleOtherLogic();
        }catch(Exception e)
        {
            handleOtherLogic();
            Logger.e(TAG, "startReport() report Exception: "+ ok+" , url: "+ webUrlBuilder.getNewReportUrl()+",e="+e.toString());
        }

    }


    @Override
    public void run() {
        Logger.i(TAG, "==一般上报！！");
        this.startReport(mdata);

    }

    public void startReport(DataPocket data)
    {
        if(!Tools.isOnline(mcontext))
        {
            Logger.i(TAG, "startReport() net not ok");
        }else
        {
            // The comparison is case-sensitive, so a method of "GET" or "Post" sends nothing.
            if("get".equals(method))
            {
                reportByGet(data);
            }
            if("post".equals(method))
            {
                reportByPost(data);
            }
        }
    }

    /**
     * This overload only satisfies HandleReport and does nothing; run reaches this class's sending
     * code through the DataPocket overload.
     */
    @Override
	public void startReport(ReportCommonData data) {
	}

}
